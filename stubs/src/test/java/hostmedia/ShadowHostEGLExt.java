// Host stand-in (Robolectric shadow, not app code) for android.opengl.EGLExt: eglPresentationTimeANDROID sets the time
// the next eglSwapBuffers of the surface hands on with its frame.
package hostmedia;

import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EGLExt.class)
public class ShadowHostEGLExt {
    @Implementation
    protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long timeNs) {
        Gl.Surface s = Gl.SURFACES.get(surface.getNativeHandle());
        if (s == null) return false;
        s.presentationNs = timeNs;
        return true;
    }
}
