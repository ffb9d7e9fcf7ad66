/*
 * Turns a string into an Aztec symbol as a BitMatrix. Optional hints set the charset (default
 * ISO-8859-1), the error-correction percent (default 33) and the layer count (default 0). The text
 * is encoded to bytes with that charset and passed to AztecEncoder. The resulting module grid is
 * then scaled by a whole-number factor and centred in the requested size.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;

import writer.BarcodeWriter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.aztec.AztecCode;
import app.aztec.AztecEncoder;

import matrix.BitMatrix;

public final class AztecWriter implements BarcodeWriter {

    @Override
    public BitMatrix encode(String contents,
                            BarcodeFormat format,
                            int width,
                            int height,
                            Map<EncodeHintType,?> hints) {
        Charset charset = StandardCharsets.ISO_8859_1;
        int eccPercent = 33;
        int layers = 0;

        // Hint values are read through toString, so strings and numbers both work. A non-numeric
        // value makes parseInt throw NumberFormatException, and an unknown charset name makes
        // Charset.forName throw.
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
            }
        }
        return encodeToMatrix(contents, format, width, height, charset, eccPercent, layers);
    }

    private static BitMatrix encodeToMatrix(String contents,
                                            BarcodeFormat format,
                                            int width,
                                            int height,
                                            Charset charset,
                                            int eccPercent,
                                            int layers) {
        // The format is checked before any encoding work starts, so a wrong format fails fast.
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
        }
        // String.getBytes replaces characters the charset cannot represent with its replacement
        // bytes instead of throwing.
        AztecCode aztec = AztecEncoder.encode(contents.getBytes(charset), eccPercent, layers);
        return toBitMatrix(aztec, width, height);
    }

    private static BitMatrix toBitMatrix(AztecCode aztec, int width, int height) {
        BitMatrix input = aztec.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        // The output is never smaller than the symbol, so width or height 0 yields the symbol at
        // its native size.
        int outputWidth = Math.max(width, inputWidth);
        int outputHeight = Math.max(height, inputHeight);

        // Example: a 23x23 symbol asked for at 100x80 gives multiple min(4,3)=3, leftPadding
        // (100-69)/2=15 and topPadding (80-69)/2=5.
        int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        // Each dark module becomes a multiple-by-multiple block at its padded position. Light
        // modules and the padding stay unset.
        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.get(inputX, inputY)) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }
}
