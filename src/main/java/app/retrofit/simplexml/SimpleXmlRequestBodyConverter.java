/*
 * Serializes a value to UTF-8 XML in an okio Buffer and wraps the bytes as an application/xml
 * request body.
 */
package app.retrofit.simplexml;

import java.io.IOException;
import java.io.OutputStreamWriter;

import okio.Buffer;

import retrofit2.Converter;

import org.simpleframework.xml.Serializer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

final class SimpleXmlRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType xmlMediaType = MediaType.get("application/xml; charset=UTF-8");

    private final Serializer serializer;

    SimpleXmlRequestBodyConverter(Serializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        try {
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), "UTF-8");
            serializer.write(value, writer);
            // OutputStreamWriter buffers characters, so without flush the end of the XML might not
            // reach the Buffer before readByteString takes its bytes.
            writer.flush();
        } catch (RuntimeException | IOException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return RequestBody.create(xmlMediaType, buffer.readByteString());
    }
}
