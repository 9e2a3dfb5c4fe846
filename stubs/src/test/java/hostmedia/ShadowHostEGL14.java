// Host stand-in (Robolectric shadow, not app code) for android.opengl.EGL14: distinct contexts and pbuffer/window
// surfaces over Gl's pixel arrays, the current context and surface per thread; eglSwapBuffers on a window surface made
// from a Surface hands the drawn frame to that Surface's consumer (Frames.post).
package hostmedia;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(EGL14.class)
public class ShadowHostEGL14 {
    static <T> T handle(Class<T> type, long id) {
        return ReflectionHelpers.callConstructor(type, ClassParameter.from(long.class, id));
    }

    @Implementation
    protected static void _nativeClassInit() {
        EGL14.EGL_NO_CONTEXT = handle(EGLContext.class, 0);
        EGL14.EGL_NO_DISPLAY = handle(EGLDisplay.class, 0);
        EGL14.EGL_NO_SURFACE = handle(EGLSurface.class, 0);
    }

    @Implementation
    protected static EGLDisplay eglGetDisplay(int displayId) {
        return handle(EGLDisplay.class, 1);
    }

    @Implementation
    protected static boolean eglInitialize(EGLDisplay display, int[] major, int majorOffset, int[] minor, int minorOffset) {
        major[majorOffset] = 1;
        minor[minorOffset] = 4;
        return true;
    }

    @Implementation
    protected static boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    @Implementation
    protected static boolean eglChooseConfig(EGLDisplay display, int[] attributes, int attributesOffset, EGLConfig[] configs,
            int configsOffset, int configSize, int[] numConfig, int numConfigOffset) {
        // The requested attributes are ignored: exactly one config is always reported, whereas a
        // real display returns only configs matching the attributes.
        if (configs != null && configSize > 0) configs[configsOffset] = handle(EGLConfig.class, 1);
        numConfig[numConfigOffset] = 1;
        return true;
    }

    @Implementation
    protected static EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes, int offset) {
        // The share context and attributes are ignored; textures and programs sit in Gl's static
        // maps, so every context sees them.
        long id = Gl.NAMES.getAndIncrement();
        Gl.CONTEXTS.put(id, new Gl.Context());
        return handle(EGLContext.class, id);
    }

    @Implementation
    protected static EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes, int offset) {
        int width = 0, height = 0;
        for (int i = offset; attributes[i] != EGL14.EGL_NONE; i += 2) {
            if (attributes[i] == EGL14.EGL_WIDTH) width = attributes[i + 1];
            if (attributes[i] == EGL14.EGL_HEIGHT) height = attributes[i + 1];
        }
        return surface(new Gl.Surface(width, height, null));
    }

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes, int offset) {
        return surface(new Gl.Surface(0, 0, (Surface) window));
    }

    private static EGLSurface surface(Gl.Surface surface) {
        long id = Gl.NAMES.getAndIncrement();
        Gl.SURFACES.put(id, surface);
        return handle(EGLSurface.class, id);
    }

    @Implementation
    protected static boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        // Unknown handles are not rejected: the call returns true whatever it is given.
        Gl.makeCurrent(Gl.CONTEXTS.get(context.getNativeHandle()), Gl.SURFACES.get(draw.getNativeHandle()));
        return true;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface eglSurface) {
        Gl.Surface s = Gl.SURFACES.get(eglSurface.getNativeHandle());
        if (s == null) return false;
        if (s.window != null && s.width > 0) {
            Frames.post(s.window, Gl.topFirst(s), s.width, s.height, s.presentationNs >= 0 ? s.presentationNs : System.nanoTime());
        }
        return true;
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return Gl.SURFACES.remove(surface.getNativeHandle()) != null;
    }

    @Implementation
    protected static boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return Gl.CONTEXTS.remove(context.getNativeHandle()) != null;
    }

    @Implementation
    protected static boolean eglReleaseThread() {
        Gl.makeCurrent(null, null);
        return true;
    }

    @Implementation
    protected static int eglGetError() {
        // Always EGL_SUCCESS here, since no call records an error, unlike a real driver.
        return EGL14.EGL_SUCCESS;
    }
}
