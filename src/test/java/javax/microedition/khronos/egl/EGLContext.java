// Stand-in, on the host only, for the platform's EGL entry point: the platform's own reaches the device's graphics
// driver (native code the host doesn't have) and fails with an Error that callers can't catch. Here asking for EGL
// fails with an exception, as on a device without a driver, so callers (the image cropper's texture size check) fall
// back to their defaults.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

    public static EGL getEGL() {
        // Every call throws an unchecked exception and never returns, so no EGL object is ever
        // handed out from here.
        throw new UnsupportedOperationException("no EGL on this host");
    }

    /**
     * No instance is ever obtained through getEGL, so nothing reaches this method that way.
     */
    public abstract GL getGL();
}
