/*
 * Declares an annotation, kept at runtime, whose value names a Jackson PropertyNamingStrategy
 * class. Left unset, it holds the base PropertyNamingStrategy class itself.
 */
package annotations;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Converter {
    Class<? extends PropertyNamingStrategy> value() default PropertyNamingStrategy.class;
}
