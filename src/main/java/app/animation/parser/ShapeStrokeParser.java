/*
 * Reads an object whose "a" member holds the stroke properties. parseStroke opens the outer object
 * and hands "a" to parseStrokeFields, which maps "fc", "sc", "sw" and "t" to the four l.k_2
 * arguments. When "a" is absent the result is an l.k_2 of four nulls, so parseStroke always
 * returns an object, never null.
 */
package app.animation.parser;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import app.animation.parser.d_2;

public class ShapeStrokeParser {
    private static final JsonReader.Options STROKE_NAMES = JsonReader.Options.of("a");
    private static final JsonReader.Options STROKE_PROPERTY_NAMES = JsonReader.Options.of(
            "fc", "sc", "sw", "t"
    );

    public static l.k_2 parseStroke(
            JsonReader reader, com.airbnb.lottie.LottieComposition composition) throws IOException {
        l.k_2 stroke = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(STROKE_NAMES)) {
                case 0:
                    // If "a" appears more than once, only the last one is kept.
                    stroke = parseStrokeFields(reader, composition);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();

        if (stroke == null) {
            return new l.k_2(null, null, null, null);
        }

        return stroke;
    }

    private static l.k_2 parseStrokeFields(
            JsonReader reader, com.airbnb.lottie.LottieComposition composition) throws IOException {
        l.a_2 color = null;
        l.a_2 fillColor = null;
        l.b_2 width = null;
        l.b_2 offset = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(STROKE_PROPERTY_NAMES)) {
                case 0:
                    fillColor = d_2.c(reader, composition);
                    break;
                case 1:
                    color = d_2.c(reader, composition);
                    break;
                case 2:
                    width = d_2.e(reader, composition);
                    break;
                case 3:
                    offset = d_2.e(reader, composition);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // Missing members stay null, and the argument order "fc", "sc", "sw", "t" matches
        // STROKE_PROPERTY_NAMES.
        return new l.k_2(fillColor, color, width, offset);
    }
}
