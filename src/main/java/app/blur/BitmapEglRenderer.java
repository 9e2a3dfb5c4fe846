/*
 * Sets up an EGL14 display, an OpenGL ES context and a window surface on a given Surface, and
 * tears them down in release. The constructor stores the display, context and surface in an
 * EglCore, with the Surface. These fields first hold the EGL 'no' values, then
 * the created handles. release undoes the setup in reverse order and puts the 'no' values back.
 */
package app.blur;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapEglRenderer {
    /**
     * Pairs each VERTEX_COORDS corner with a texture corner. The v value is flipped, so vertex
     * (-1,-1) samples texture (0,1).
     */
    public static final float[] TEXTURE_COORDS = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * The four corners of the full clip-space square, from -1 to 1 on each axis.
     */
    public static final float[] VERTEX_COORDS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public final Bitmap bitmap;
    public final int height;
    public int frameIndex;
    public GlProgram renderTarget;
    public final int frameRate;
    public int textureId;
    public final EglCore eglState;
    public final int width;

    public BitmapEglRenderer(Surface surface, Bitmap bitmap, int width, int height, int frameRate) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        // A textureId of -1 means no texture is held; release resets it to this value.
        this.textureId = -1;
        EglCore egl = new EglCore();
        EGLDisplay noDisplay = EGL14.EGL_NO_DISPLAY;
        Intrinsics.checkNotNullExpressionValue(noDisplay, "EGL_NO_DISPLAY");
        egl.display = noDisplay;
        EGLContext noContext = EGL14.EGL_NO_CONTEXT;
        Intrinsics.checkNotNullExpressionValue(noContext, "EGL_NO_CONTEXT");
        egl.context = noContext;
        EGLSurface noSurface = EGL14.EGL_NO_SURFACE;
        Intrinsics.checkNotNullExpressionValue(noSurface, "EGL_NO_SURFACE");
        egl.windowSurface = noSurface;
        egl.surface = surface;
        EGLDisplay eglGetDisplay = EGL14.eglGetDisplay(0);
        egl.display = eglGetDisplay;
        // Failure to get or initialize the display throws a RuntimeException, and eglState is then
        // never assigned.
        if (eglGetDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        if (EGL14.eglInitialize(eglGetDisplay, version, 0, version, 1)) {
            int[] configAttribs = {12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12610, 1, 12344};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            // Only one config is requested, and configs[0] serves both the context and the window
            // surface, so the two stay compatible.
            EGL14.eglChooseConfig((EGLDisplay) egl.display, configAttribs, 0, configs, 0, 1, numConfigs, 0);
            EglCore.checkEglError();
            int[] contextAttribs = {12440, 2, 12344};
            egl.context = EGL14.eglCreateContext((EGLDisplay) egl.display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
            EglCore.checkEglError();
            int[] surfaceAttribs = {12344};
            egl.windowSurface = EGL14.eglCreateWindowSurface((EGLDisplay) egl.display, configs[0], (Surface) egl.surface, surfaceAttribs, 0);
            EglCore.checkEglError();
            this.eglState = egl;
            return;
        }
        throw new RuntimeException("unable to initialize EGL14");
    }

    public final void release() {
        // The texture is deleted first, while the context still exists.
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
        this.textureId = -1;
        EglCore egl = this.eglState;
        EGLDisplay eglDisplay = (EGLDisplay) egl.display;
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
            // The surface and context are unbound before they are destroyed, and the display is
            // terminated last.
            EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface((EGLDisplay) egl.display, (EGLSurface) egl.windowSurface);
            EGL14.eglDestroyContext((EGLDisplay) egl.display, (EGLContext) egl.context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate((EGLDisplay) egl.display);
        }
        Surface surface = (Surface) egl.surface;
        Intrinsics.checkNotNull(surface);
        surface.release();
        // Resetting to the 'no' values makes a later display check skip the EGL teardown.
        egl.display = EGL14.EGL_NO_DISPLAY;
        egl.context = EGL14.EGL_NO_CONTEXT;
        egl.windowSurface = EGL14.EGL_NO_SURFACE;
        egl.surface = null;
    }
}
