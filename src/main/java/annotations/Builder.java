/*
 * Declares an annotation, kept at runtime, for types and other annotations that names a builder's
 * build method and setter prefix. BuilderConfig holds those two strings as plain fields.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Builder {
    static class BuilderConfig {
        public final String buildMethodName;
        public final String withPrefix;

        /**
         * Copies the annotation's attribute values, so attributes left unset arrive as build and
         * with.
         */
        public BuilderConfig(Builder b) {
            this(b.buildMethodName(), b.withPrefix());
        }

        public BuilderConfig(String buildMethodName, String withPrefix) {
            this.buildMethodName = buildMethodName;
            this.withPrefix = withPrefix;
        }
    }

    String buildMethodName() default "build";

    String withPrefix() default "with";
}
