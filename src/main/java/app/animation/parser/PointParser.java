/*
 * Converts the next JSON value into a PointF multiplied by the given scale, used through the
 * shared INSTANCE because the constructor is private.
 */
package app.animation.parser;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import app.animation.parser.n0_2;
import app.animation.parser.s_2;

public class PointParser implements n0_2<PointF> {
    public static final PointParser INSTANCE = new PointParser();

    private PointParser() {
    }

    @Override
    public PointF a(JsonReader reader, float scale) throws IOException {
        JsonReader.Token token = reader.peek();

        if (token == JsonReader.Token.BEGIN_ARRAY) {
            return s_2.e(reader, scale);
        } else if (token == JsonReader.Token.BEGIN_OBJECT) {
            return s_2.e(reader, scale);
        } else if (token == JsonReader.Token.NUMBER) {
            PointF point = new PointF(
                    (float) reader.nextDouble() * scale,
                    (float) reader.nextDouble() * scale);
            while (reader.hasNext()) {
                reader.skipValue();
            }
            return point;
        } else {
            throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
        }
    }
}
