/*
 * Deserializes a response body into the target class with the shared Serializer, and closes the
 * body whether reading succeeds or fails.
 */
package app.retrofit.simplexml;

import java.io.IOException;

import retrofit2.Converter;

import org.simpleframework.xml.Serializer;

import okhttp3.ResponseBody;

final class SimpleXmlResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Class<T> type;
    private final Serializer serializer;
    private final boolean strict;

    SimpleXmlResponseBodyConverter(Class<T> type, Serializer serializer, boolean strict) {
        this.type = type;
        this.serializer = serializer;
        this.strict = strict;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // charStream decodes the body with the charset from the response's content type.
            T read = serializer.read(type, value.charStream(), strict);
            if (read == null) {
                // IllegalStateException is a RuntimeException, so the first catch below rethrows
                // it unchanged instead of wrapping it.
                throw new IllegalStateException("Could not deserialize body as " + type);
            }
            return read;
        } catch (RuntimeException | IOException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            value.close();
        }
    }
}
