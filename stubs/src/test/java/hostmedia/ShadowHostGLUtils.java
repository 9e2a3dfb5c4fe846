// Host stand-in (Robolectric shadow, not app code) for android.opengl.GLUtils: texImage2D uploads a Bitmap's pixels
// into the texture bound to the target.
package hostmedia;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLUtils.class)
public class ShadowHostGLUtils {
    @Implementation
    protected static int native_texImage2D(int target, int level, int internalFormat, Bitmap bitmap, int type, int border) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        Gl.upload(Gl.bound(target), argb, w, h);
        return 0;
    }
}
