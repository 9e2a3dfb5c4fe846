/*
 * The EGL state of one render target: display, context and window surface, plus the Surface the
 * window surface draws into. Starts with the EGL "no" values; BitmapEglRenderer fills it in and
 * resets it on release.
 */
package app.blur;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

public final class EglCore {
    public EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    public EGLContext context = EGL14.EGL_NO_CONTEXT;
    public EGLSurface windowSurface = EGL14.EGL_NO_SURFACE;
    public Surface surface;

    /** Reads the pending EGL error; logs it and returns true when there was one. */
    public static boolean checkEglError() {
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            Log.e("EglCore", "EGL error: 0x" + Integer.toHexString(error));
            return true;
        }
        return false;
    }
}
