/*
 * Connects Simple XML serialization to Retrofit. The factory hands out a request converter that
 * writes objects as XML and a response converter that reads XML into a class, and both share one
 * Serializer. The constructor is private and both public factories pass true, so responses are
 * always read in strict mode.
 */
package app.retrofit.simplexml;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.Retrofit;
import retrofit2.Converter;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

@Deprecated
public final class SimpleXmlConverterFactory extends Converter.Factory {


    public static SimpleXmlConverterFactory create() {
        return createWithSerializer(new Persister());
    }

    public static SimpleXmlConverterFactory createWithSerializer(Serializer serializer) {
        return new SimpleXmlConverterFactory(serializer, true);
    }

    private final Serializer serializer;
    private final boolean strict;

    private SimpleXmlConverterFactory(Serializer serializer, boolean strict) {
        this.serializer = serializer;
        this.strict = strict;
    }

    @Override
    @Nullable
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Returning null for a parameterized type, or any other type that is not a Class, lets
        // Retrofit try the next registered converter factory.
        if (!(type instanceof Class)) {
            return null;
        }
        return new SimpleXmlRequestBodyConverter<>(serializer);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!(type instanceof Class)) {
            return null;
        }
        // The Class is needed because the response converter passes it to serializer.read as the
        // target type.
        Class<?> cls = (Class<?>) type;
        return new SimpleXmlResponseBodyConverter<>(cls, serializer, strict);
    }
}
