/*
 * Reads a layer transform from Lottie JSON into one l.l_2. parseTransform walks the object once
 * and hands each key matched through TRANSFORM_NAMES to PointKeyframesParser or d_2, keeping the
 * last value seen per key. After the loop, the isDefault* helpers check the anchor, position,
 * rotation, scale and both skew values, and each one that is null, or whose i() is true and whose
 * first keyframe holds the neutral value, becomes null. The three opacity values are kept exactly
 * as read.
 */
package app.animation.parser;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import app.animation.parser.d_2;

public class LayerTransformParser {
    /**
     * selectName returns an index in this order, so the case numbers in parseTransform must change
     * with it: 0 is "a", 3 is "rz" and 9 is "sa".
     */
    private static final JsonReader.Options TRANSFORM_NAMES = JsonReader.Options.of(
            "a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa"
    );
    private static final JsonReader.Options KEYFRAME_NAMES = JsonReader.Options.of("k");

    /**
     * Null counts as the default anchor, as does an i() of true with a first keyframe value of (0,
     * 0); the casts read that first entry's b as a PointF.
     */
    private static boolean isDefaultPath(l.e_2 animatablePathValue) {
        return animatablePathValue == null ||
                (animatablePathValue.i() &&
                        ((PointF) ((r.a_2) animatablePathValue.k().get(0)).b).equals(0, 0));
    }

    /**
     * Same test for position, except that an l.i_2, the separate x/y form that parseSplitPosition
     * builds, is never treated as default, whatever it holds.
     */
    private static boolean isDefaultPosition(l.m_2<PointF, PointF> value) {
        return value == null ||
                (!(value instanceof l.i_2) &&
                        value.i() &&
                        value.k().get(0).b.equals(0, 0));
    }

    /**
     * Default when null, or when i() is true and the first keyframe's b is exactly 0;
     * isDefaultRotation and isDefaultOpacity have the same body.
     */
    private static boolean isDefaultFloat(l.b_2 value) {
        return value == null ||
                (value.i() &&
                        value.k().get(0).b == 0f);
    }

    /**
     * Scale passes (1, 1) to b.a, where the float checks compare against zero.
     */
    private static boolean isDefaultScale(l.g_2 value) {
        return value == null ||
                (value.i() &&
                        value.k().get(0).b.a(1, 1));
    }

    private static boolean isDefaultRotation(l.b_2 value) {
        return value == null ||
                (value.i() &&
                        value.k().get(0).b == 0f);
    }

    private static boolean isDefaultOpacity(l.b_2 value) {
        return value == null ||
                (value.i() &&
                        value.k().get(0).b == 0f);
    }

    /**
     * Keys absent from the JSON leave their variable null, and it reaches l.l_2 as null.
     */
    public static l.l_2 parseTransform(
            JsonReader reader, com.airbnb.lottie.LottieComposition composition) throws IOException {
        l.b_2 rotationAnimation = null;
        l.e_2 anchorPoint = null;
        l.m_2<PointF, PointF> position = null;
        l.g_2 scale = null;
        l.b_2 startOpacity = null;
        l.b_2 endOpacity = null;
        l.d_2 opacity = null;
        l.b_2 skew = null;
        l.b_2 skewAngle = null;
        // The caller may have opened the object already, so this method opens it, and later closes
        // it, only when the next token is BEGIN_OBJECT.
        boolean isObject = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
        if (isObject) {
            reader.beginObject();
        }
        while (reader.hasNext()) {
            switch (reader.selectName(TRANSFORM_NAMES)) {
                case 0:
                    // The anchor is wrapped in an object whose "k" member holds the keyframes; its
                    // other members are skipped.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        switch (reader.selectName(KEYFRAME_NAMES)) {
                            case 0:
                                anchorPoint = PointKeyframesParser.parseKeyframes(reader, composition);
                                break;
                            default:
                                // selectName returns -1 without consuming a name it does not
                                // match, so skipName and then skipValue drop the whole pair.
                                reader.skipName();
                                reader.skipValue();
                        }
                    }
                    reader.endObject();
                    break;
                case 1:
                    position = PointKeyframesParser.parseSplitPosition(reader, composition);
                    break;
                case 2:
                    scale = d_2.j(reader, composition);
                    break;
                case 3:
                    // "rz" logs a warning on the composition and then, with no break, falls
                    // through so its value is parsed as the rotation, just as "r" is; whichever
                    // comes last wins.
                    composition.a("Lottie doesn't support 3D layers.");
                case 4:
                    rotationAnimation = d_2.f(reader, composition, false);
                    // An empty list gets one entry built from fixed zeros and composition.f(), and
                    // a null first b is replaced by the same entry, so k().get(0) exists when
                    // isDefaultFloat reads it.
                    if (rotationAnimation.k().isEmpty()) {
                        rotationAnimation.k().add(new r.a_2(composition, 0f, 0f, null, 0f, (float) composition.f()));
                    } else if (rotationAnimation.k().get(0).b == null) {
                        rotationAnimation.k().set(0, new r.a_2(composition, 0f, 0f, null, 0f, (float) composition.f()));
                    }
                    break;
                case 5:
                    opacity = d_2.h(reader, composition);
                    break;
                case 6:
                    startOpacity = d_2.f(reader, composition, false);
                    break;
                case 7:
                    endOpacity = d_2.f(reader, composition, false);
                    break;
                case 8:
                    skew = d_2.f(reader, composition, false);
                    break;
                case 9:
                    skewAngle = d_2.f(reader, composition, false);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        if (isObject) {
            reader.endObject();
        }

        // Each value at its neutral value is dropped here; skew goes through isDefaultOpacity and
        // skewAngle through isDefaultRotation, and both test for 0.
        anchorPoint = isDefaultPath(anchorPoint) ? null : anchorPoint;
        position = isDefaultPosition(position) ? null : position;
        rotationAnimation = isDefaultFloat(rotationAnimation) ? null : rotationAnimation;
        scale = isDefaultScale(scale) ? null : scale;
        skew = isDefaultOpacity(skew) ? null : skew;
        skewAngle = isDefaultRotation(skewAngle) ? null : skewAngle;
        // The constructor order differs from the parse order: scale comes before rotation, and the
        // three opacity values follow them.
        return new l.l_2(anchorPoint, position, scale, rotationAnimation, opacity, startOpacity, endOpacity, skew, skewAngle);
    }
}
