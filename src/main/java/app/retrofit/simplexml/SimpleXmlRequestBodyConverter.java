package app.retrofit.simplexml;

import java.io.IOException;
import java.io.OutputStreamWriter;

import jh.e_2;

import retrofit2.Converter;

import org.simpleframework.xml.Serializer;

import vg.b0_2;
import vg.x_2;

final class SimpleXmlRequestBodyConverter<T> implements h_2<T, b0_2> {
    private static final x_2 xmlMediaType = x_2.e("application/xml; charset=UTF-8");

    private final Serializer serializer;

    SimpleXmlRequestBodyConverter(Serializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public b0_2 a(T value) throws IOException {
        e_2 buffer = new e_2();
        try {
            // The writer encodes UTF-8 to match the charset declared in xmlMediaType.
            OutputStreamWriter writer = new OutputStreamWriter(buffer.J(), "UTF-8");
            serializer.write(value, writer);
            // Without flush, characters still held by the writer would be missing from the buffer.
            writer.flush();
        } catch (RuntimeException | IOException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return b0_2.e(xmlMediaType, buffer.Z());
    }
}
