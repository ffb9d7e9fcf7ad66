package app.retrofit.simplexml;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.Retrofit;
import retrofit2.Converter;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import vg.d0_2;

/**
 * Builds Simple XML converters for request and response bodies. Both factory methods always pass
 * strict as true.
 */
@Deprecated
public final class SimpleXmlConverterFactory extends h_2.a_2 {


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
    public h_2<?, vg.b0_2> c(Type type, Annotation[] annotations, Annotation[] methodAnnotations, b0_2 retrofit) {
        // Only plain Class types are handled. Parameterized types such as List<Foo> get null here.
        if (!(type instanceof Class)) {
            return null;
        }
        return new SimpleXmlRequestBodyConverter<>(serializer);
    }

    @Override
    public h_2<d0_2, ?> d(Type type, Annotation[] annotations, b0_2 retrofit) {
        // Same rule as for requests: generic types are not converted and yield null.
        if (!(type instanceof Class)) {
            return null;
        }
        Class<?> cls = (Class<?>) type;
        return new SimpleXmlResponseBodyConverter<>(cls, serializer, strict);
    }
}
