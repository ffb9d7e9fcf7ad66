/*
 * Holds twelve static i_2.f fields, each typed by a container class and a value type, plus a
 * method that passes every one of them to a registry. The static initializer builds all twelve on
 * first use of the class, before any call to registerAllExtensions, which passes them in
 * declaration order. Ten fields are built with i_2.n and hold a List of ProtoBuf$Annotation.
 * versionExtension and compileTimeValue are built with i_2.o and hold a single Integer or
 * ProtoBuf$Annotation.Argument.Value.
 */
package app.metadata.extensions;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Annotation;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Class;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.d_2;
import kotlin.reflect.jvm.internal.impl.metadata.e_2;
import kotlin.reflect.jvm.internal.impl.metadata.f;
import kotlin.reflect.jvm.internal.impl.metadata.h_2;
import kotlin.reflect.jvm.internal.impl.metadata.l_2;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;
import kotlin.reflect.jvm.internal.impl.protobuf.g_2;
import kotlin.reflect.jvm.internal.impl.protobuf.i_2;

public final class MetadataExtensions {

    /**
     * Uses container f and INT32 with Integer.class. It is the only field whose value type is not
     * a message.
     */
    public static final i_2.f<f, Integer> versionExtension;
    public static final i_2.f<ProtoBuf$Class, List<ProtoBuf$Annotation>> classAnnotation;
    public static final i_2.f<kotlin.reflect.jvm.internal.impl.metadata.b_2, List<ProtoBuf$Annotation>> constructorAnnotation;
    public static final i_2.f<e_2, List<ProtoBuf$Annotation>> enumEntryAnnotation;
    /**
     * The three property fields share container h_2 but pass 150, 152 and 153. compileTimeValue,
     * on the same container, passes 151, so each h_2 field has its own number.
     */
    public static final i_2.f<h_2, List<ProtoBuf$Annotation>> propertyAnnotation;
    public static final i_2.f<h_2, List<ProtoBuf$Annotation>> propertySetterAnnotation;
    public static final i_2.f<h_2, List<ProtoBuf$Annotation>> propertyFieldAnnotation;
    public static final i_2.f<h_2, ProtoBuf$Annotation.Argument.Value> compileTimeValue;
    public static final i_2.f<d_2, List<ProtoBuf$Annotation>> functionAnnotation;
    public static final i_2.f<l_2, List<ProtoBuf$Annotation>> enumAnnotation;
    public static final i_2.f<ProtoBuf$Type, List<ProtoBuf$Annotation>> typeAnnotation;
    public static final i_2.f<ProtoBuf$TypeParameter, List<ProtoBuf$Annotation>> typeParameterAnnotation;

    /**
     * Passes all twelve fields in the order they are declared. Because the fields are static final
     * and set in the static block, none of them is null by the time this body runs.
     */
    public static void registerAllExtensions(g_2 registry) {
        registry.a(versionExtension);
        registry.a(classAnnotation);
        registry.a(constructorAnnotation);
        registry.a(enumEntryAnnotation);
        registry.a(propertyAnnotation);
        registry.a(propertySetterAnnotation);
        registry.a(propertyFieldAnnotation);
        registry.a(compileTimeValue);
        registry.a(functionAnnotation);
        registry.a(enumAnnotation);
        registry.a(typeAnnotation);
        registry.a(typeParameterAnnotation);
    }

    static {
        // Only this field and compileTimeValue use i_2.o. Here the second argument is 0, the next
        // two are null and the number is 151, which compileTimeValue also passes but on container
        // h_2.
        versionExtension =
                i_2.o(
                        f.L(),
                        0,
                        null,
                        null,
                        151,
                        WireFormat.FieldType.INT32,
                        Integer.class);
        // Each i_2.n call passes ProtoBuf$Annotation.A(), null, MESSAGE, false and
        // ProtoBuf$Annotation.class; only the first argument and the number differ between them.
        classAnnotation =
                i_2.n(
                        ProtoBuf$Class.u0(),
                        ProtoBuf$Annotation.A(),
                        null,
                        150,
                        WireFormat.FieldType.MESSAGE,
                        false,
                        ProtoBuf$Annotation.class);
        constructorAnnotation =
                i_2.n(
                        kotlin.reflect.jvm.internal.impl.metadata.b_2.I(),
                        ProtoBuf$Annotation.A(),
                        null,
                        150,
                        WireFormat.FieldType.MESSAGE,
                        false,
                        ProtoBuf$Annotation.class);
        enumEntryAnnotation =
                i_2.n(
                        e_2.b0(),
                        ProtoBuf$Annotation.A(),
                        null,
                        150,
                        WireFormat.FieldType.MESSAGE,
                        false,
                        ProtoBuf$Annotation.class);
        propertyAnnotation =
                i_2.n(
                        h_2.Z(),
                        ProtoBuf$Annotation.A(),
                        null,
                        150,
                        WireFormat.FieldType.MESSAGE,
                        false,
                        ProtoBuf$Annotation.class);
        // Same arguments as propertyAnnotation except the number, 152 instead of 150.
        propertySetterAnnotation =
                i_2.n(
                        h_2.Z(),
                        ProtoBuf$Annotation.A(),
                        null,
                        152,
                        WireFormat.FieldType.MESSAGE,
                        false,
                        ProtoBuf$Annotation.class);
        // Same arguments again, with 153 as the number.
        propertyFieldAnnotation =
                i_2.n(
                        h_2.Z(),
                        ProtoBuf$Annotation.A(),
                        null,
                        153,
                        WireFormat.FieldType.MESSAGE,
                        false,
                        ProtoBuf$Annotation.class);
        // Unlike the list fields, this passes ProtoBuf$Annotation.Argument.Value.M() as both the
        // second and third argument, with MESSAGE and the Value class. That gives a single Value
        // rather than a List.
        compileTimeValue =
                i_2.o(
                        h_2.Z(),
                        ProtoBuf$Annotation.Argument.Value.M(),
                        ProtoBuf$Annotation.Argument.Value.M(),
                        null,
                        151,
                        WireFormat.FieldType.MESSAGE,
                        ProtoBuf$Annotation.Argument.Value.class);
        // functionAnnotation through typeParameterAnnotation repeat the 150 pattern. Each uses its
        // own container type, so 150 recurs only on different containers.
        functionAnnotation =
                i_2.n(
                        d_2.E(),
                        ProtoBuf$Annotation.A(),
                        null,
                        150,
                        WireFormat.FieldType.MESSAGE,
                        false,
                        ProtoBuf$Annotation.class);
        enumAnnotation =
                i_2.n(
                        l_2.J(),
                        ProtoBuf$Annotation.A(),
                        null,
                        150,
                        WireFormat.FieldType.MESSAGE,
                        false,
                        ProtoBuf$Annotation.class);
        typeAnnotation =
                i_2.n(
                        ProtoBuf$Type.Y(),
                        ProtoBuf$Annotation.A(),
                        null,
                        150,
                        WireFormat.FieldType.MESSAGE,
                        false,
                        ProtoBuf$Annotation.class);
        typeParameterAnnotation =
                i_2.n(
                        ProtoBuf$TypeParameter.L(),
                        ProtoBuf$Annotation.A(),
                        null,
                        150,
                        WireFormat.FieldType.MESSAGE,
                        false,
                        ProtoBuf$Annotation.class);
    }
}
