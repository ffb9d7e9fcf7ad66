/*
 * Builds a PolystarShape from the members of an object that the caller has already opened and will
 * close, since parsePolystar never calls beginObject or endObject. Each key in PROPERTY_NAMES sets
 * one local, and a later duplicate overwrites an earlier one. Absent keys reach the constructor as
 * null, or as false for hidden.
 */
package app.animation.parser;

import android.graphics.PointF;

import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import app.animation.parser.d_2;

class PolystarShapeParser {

    private static final JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of(
            "nm", "sy", "pt", "p", "r", "or", "os", "ir", "is", "hd", "d"
    );

    static PolystarShape parsePolystar(
            JsonReader reader, com.airbnb.lottie.LottieComposition composition, int d) throws IOException {
        String name = null;
        PolystarShape.Type type = null;
        l.b_2 points = null;
        l.m_2<PointF, PointF> position = null;
        l.b_2 rotation = null;
        l.b_2 outerRadius = null;
        l.b_2 outerRoundedness = null;
        l.b_2 innerRadius = null;
        l.b_2 innerRoundedness = null;

        boolean hidden = false;
        // The d argument sets the starting reversed flag, and a "d" member in the JSON overrides
        // it; in both cases only the value 3 means reversed.
        boolean reversed = d == 3;

        while (reader.hasNext()) {
            switch (reader.selectName(PROPERTY_NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    type = PolystarShape.Type.forValue(reader.nextInt());
                    break;
                case 2:
                    points = d_2.f(reader, composition, false);
                    break;
                case 3:
                    position = PointKeyframesParser.parseSplitPosition(reader, composition);
                    break;
                case 4:
                    rotation = d_2.f(reader, composition, false);
                    break;
                case 5:
                    outerRadius = d_2.e(reader, composition);
                    break;
                case 6:
                    outerRoundedness = d_2.f(reader, composition, false);
                    break;
                case 7:
                    innerRadius = d_2.e(reader, composition);
                    break;
                case 8:
                    innerRoundedness = d_2.f(reader, composition, false);
                    break;
                case 9:
                    hidden = reader.nextBoolean();
                    break;
                case 10:
                    // This reads the "d" member as an int, so a non-integer token there fails
                    // inside nextInt.
                    reversed = reader.nextInt() == 3;
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }

        // The constructor takes the inner radius and roundedness before the outer ones, the
        // reverse of the order they are read in.
        return new PolystarShape(name, type, points, position, rotation, innerRadius, outerRadius,
                innerRoundedness, outerRoundedness, hidden, reversed);
    }
}
