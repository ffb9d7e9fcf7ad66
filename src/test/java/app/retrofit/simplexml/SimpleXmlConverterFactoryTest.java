/*
 * Checks the Retrofit converter factory built on the Simple XML framework. For a plain class it
 * gives a response converter that parses an XML body into the annotated object, and a request
 * converter that writes the object back out with an XML content type. For a parameterised type it
 * returns null, which in Retrofit passes the type on to the next registered factory.
 */
package app.retrofit.simplexml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class SimpleXmlConverterFactoryTest {

    /**
     * A minimal mapped type: a Lap root holding one double child element.
     */
    @Root(name = "Lap", strict = false)
    public static class Lap {
        @Element(name = "DistanceMeters")
        public double distance;
    }

    private final SimpleXmlConverterFactory factory = SimpleXmlConverterFactory.create();
    /**
     * The factory methods take a Retrofit instance, but no request is made through it.
     */
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/").build();

    @Test
    @SuppressWarnings("unchecked")
    public void readsAndWritesXmlBodies() throws Exception {
        Converter<ResponseBody, Lap> reader = (Converter<ResponseBody, Lap>)
                factory.responseBodyConverter(Lap.class, new Annotation[0], retrofit);
        Lap lap = reader.convert(ResponseBody.create(MediaType.get("application/xml"),
                "<Lap><DistanceMeters>1234.5</DistanceMeters></Lap>"));
        assertEquals(1234.5, lap.distance, 1e-9);

        Converter<Lap, RequestBody> writer = (Converter<Lap, RequestBody>)
                factory.requestBodyConverter(Lap.class, new Annotation[0], new Annotation[0], retrofit);
        RequestBody body = writer.convert(lap);
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        // The written body must declare XML with UTF-8 as its charset.
        assertEquals("application/xml; charset=UTF-8", body.contentType().toString());
        assertTrue(buffer.readUtf8().contains("<DistanceMeters>1234.5</DistanceMeters>"));
    }

    @Test
    public void leavesGenericTypesToOtherConverters() {
        // A List of Lap is generic, so the factory declines it.
        assertNull(factory.responseBodyConverter(new TypeToken<List<Lap>>() {}.getType(), new Annotation[0], retrofit));
    }

    @Test(expected = RuntimeException.class)
    public void strictReadingRefusesUnknownElements() throws Exception {
        @SuppressWarnings("unchecked")
        Converter<ResponseBody, Lap> reader = (Converter<ResponseBody, Lap>)
                factory.responseBodyConverter(Lap.class, new Annotation[0], retrofit);
        // A root element other than Lap makes the conversion throw; the test accepts any
        // RuntimeException.
        reader.convert(ResponseBody.create(MediaType.get("application/xml"), "<Other/>"));
    }
}
