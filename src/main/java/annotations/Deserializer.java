/*
 * Declares an annotation, kept at runtime, that names a Jackson ValueInstantiator class; value has
 * no default, so every use must supply one.
 */
package annotations;

import com.fasterxml.jackson.databind.deser.ValueInstantiator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Deserializer {
    Class<? extends ValueInstantiator> value();
}
