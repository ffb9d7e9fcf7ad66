/*
 * Replaces Resources.getIdentifier in Robolectric tests so one leading '@' is dropped from the
 * name before the real lookup runs. The trimmed name then goes to the unshadowed method through a
 * reflector.
 */
package com.lorrario.rundayfree;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A device's resource table reads a name such as "@drawable/strength_1_01" without its leading '@'
 * (as the strength and stretching screens ask for their frames); Robolectric's copy of that parse
 * keeps the '@' and finds nothing. Registered for every test and the start in robolectric.properties.
 */
@Implements(Resources.class)
public class ResourceNameShadow extends ShadowResources {

    /**
     * Robolectric injects the Resources instance this shadow stands in for, and the reflector
     * needs it to reach the real method.
     */
    @RealObject private Resources resources;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        // @Direct calls the unshadowed getIdentifier on the real object, because calling
        // resources.getIdentifier here would re-enter this shadow. For example, "@drawable/x"
        // becomes "drawable/x", and a name without '@' passes through unchanged.
        return reflector(ResourcesReflector.class, resources)
                .getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
