/*
 * Renders a string as a PDF417 barcode BitMatrix. encode rejects any other format and copies
 * optional hints into the encoder and into local margin and error-correction values. encodeMatrix
 * then runs the encoder, turns the symbol to match the requested box orientation and picks the
 * largest integer scale that fits. buildMatrix finally copies the module bytes into a blank matrix
 * with the margin on all four sides.
 */
package app.barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.pdf417.encoder.Compaction;

import barcode.BarcodeWriter;
import barcode.WriterException;

import java.nio.charset.Charset;
import java.util.Map;

import barcodecommon.BitMatrix;

import pdf417encoder.Pdf417Dimensions;
import pdf417encoder.Pdf417HighLevelEncoder;

public final class Pdf417Writer implements BarcodeWriter {

  /**
   * Rows are written bottom-up, so the image is flipped vertically: with 3 input rows and margin 2
   * the output is 7 high, row 0 lands at y=4 and row 2 at y=2. Input must have at least one row,
   * and only cells equal to 1 set bits.
   */
  private static BitMatrix buildMatrix(byte[][] input, int margin) {
    BitMatrix output = new BitMatrix(input[0].length + 2 * margin, input.length + 2 * margin);
    output.clear();
    for (int y = output.getHeight() - margin - 1, iOutput = 0; iOutput < input.length; iOutput++, y--) {
      byte[] inputRow = input[iOutput];
      for (int x = 0; x < input[0].length; x++) {
        if (inputRow[x] == 1) {
          output.set(x + margin, y);
        }
      }
    }
    return output;
  }

  private static BitMatrix encodeMatrix(Pdf417HighLevelEncoder pdf417, String input, int errorCorrection, int width, int height, int margin)
      throws WriterException {
    pdf417.encode(input, errorCorrection);
    // The base matrix is requested with a 1:4 ratio between its two scale arguments; the later
    // rescale keeps that ratio.
    byte[][] encodedInput = pdf417.getBarcodeMatrix().getScaledMatrix(1, 4);
    boolean rotated = false;
    // Rotates when the box orientation and the symbol orientation disagree: a 100×300 box is
    // taller than wide (true), while a 20-row, 60-column symbol gives false, so it is turned.
    if ((height > width) != (encodedInput[0].length < encodedInput.length)) {
      encodedInput = rotateMatrix(encodedInput);
      rotated = true;
    }
    // Integer division: a 400-wide box over 100 columns gives 4, a 120-high box over 40 rows gives
    // 3, so the scale is 3. A result of 0 or 1 falls through to the unscaled matrix.
    int scaleX = width / encodedInput[0].length;
    int scaleY = height / encodedInput.length;
    int scale = Math.min(scaleX, scaleY);
    if (scale > 1) {
      // A fresh matrix is fetched at the new scale rather than enlarged, so it comes back
      // unrotated and must be rotated again.
      byte[][] scaledInput = pdf417.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);
      if (rotated) {
        scaledInput = rotateMatrix(scaledInput);
      }
      return buildMatrix(scaledInput, margin);
    }
    return buildMatrix(encodedInput, margin);
  }

  /**
   * Old row r becomes new column oldY-r-1, which is a 90° clockwise turn; the result has oldX rows
   * and oldY columns.
   */
  private static byte[][] rotateMatrix(byte[][] matrix) {
    int oldX = matrix[0].length;
    int oldY = matrix.length;
    byte[][] newMatrix = new byte[oldX][oldY];
    for (int oldRow = 0; oldRow < matrix.length; oldRow++) {
      int newColumn = oldY - oldRow - 1;
      for (int oldColumn = 0; oldColumn < matrix[0].length; oldColumn++) {
        newMatrix[oldColumn][newColumn] = matrix[oldRow][oldColumn];
      }
    }
    return newMatrix;
  }

  @Override
  public BitMatrix encode(String contents,
                         BarcodeFormat format,
                         int width,
                         int height,
                         Map<EncodeHintType, ?> hints) throws WriterException {
    if (format != BarcodeFormat.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }

    Pdf417HighLevelEncoder encoder = new Pdf417HighLevelEncoder();
    // These defaults apply whenever hints is null or lacks the matching key.
    int marginSize = 30;
    int errorCorrectionLevel = 2;

    if (hints != null) {
      if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
        // Values are read through toString, so a Boolean or a string such as "true" both work.
        encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
        encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
        // This value must be a Pdf417Dimensions object; any other type makes the cast throw
        // ClassCastException.
        Pdf417Dimensions dimensions = (Pdf417Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
        encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
      }

      if (hints.containsKey(EncodeHintType.MARGIN)) {
        // parseInt throws NumberFormatException for non-numeric hint text.
        marginSize = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        // Charset.forName throws for an unknown or illegal charset name.
        encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
      }
    }
    return encodeMatrix(encoder, contents, errorCorrectionLevel, width, height, marginSize);
  }
}
