/*
 * Parses point-valued animation data. parseKeyframes turns a JSON array of keyframes, or one
 * static point, into an l.e_2. parseSplitPosition reads a position object and returns that l.e_2
 * when a "k" member is present; otherwise it returns an l.i_2 built from the separate "x" and "y"
 * values. LayerTransformParser uses both methods, and PolystarShapeParser uses parseSplitPosition.
 */
package app.animation.parser;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.animation.parser.d_2;
import app.animation.parser.s_2;
import app.animation.parser.u_2;
import app.animation.parser.z_2;

public class PointKeyframesParser {
    private static final JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of("k", "x", "y");

    public static l.e_2 parseKeyframes(
            JsonReader reader, com.airbnb.lottie.LottieComposition composition) throws IOException {
        List<r.a_2<PointF>> keyframes = new ArrayList<>();

        // Each element of an array is read with z_2.a, and the whole list then goes through u_2.b;
        // any other token is read as one point by s_2.e with q.j_2.e() and wrapped as a
        // single-entry list.
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            while (reader.hasNext()) {
                keyframes.add(z_2.a(reader, composition));
            }
            reader.endArray();
            u_2.b(keyframes);
        } else {
            keyframes.add(new r.a_2<>(s_2.e(reader, q.j_2.e())));
        }

        return new l.e_2(keyframes);
    }

    static l.m_2<PointF, PointF> parseSplitPosition(
            JsonReader reader, com.airbnb.lottie.LottieComposition composition) throws IOException {
        l.b_2 xAnimation = null;
        l.b_2 yAnimation = null;
        l.e_2 animatable = null;

        boolean hasExpression = false;
        reader.beginObject();
        while (reader.peek() != JsonReader.Token.END_OBJECT) {
            switch (reader.selectName(PROPERTY_NAMES)) {
                case 0:
                    animatable = parseKeyframes(reader, composition);
                    break;
                case 1:
                    // A string for x or y is skipped and only flagged, so that axis stays null in
                    // the l.i_2.
                    if (reader.peek() == JsonReader.Token.STRING) {
                        hasExpression = true;
                        reader.skipValue();
                    } else {
                        xAnimation = d_2.e(reader, composition);
                    }
                    break;
                case 2:
                    if (reader.peek() == JsonReader.Token.STRING) {
                        hasExpression = true;
                        reader.skipValue();
                    } else {
                        yAnimation = d_2.e(reader, composition);
                    }
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        if (hasExpression) {
            composition.a("Lottie doesn't support expressions.");
        }

        // A "k" member wins over x and y: if both appear, the separate axes are parsed but
        // discarded.
        if (animatable != null) {
            return animatable;
        }

        return new l.i_2(xAnimation, yAnimation);
    }
}
