// Host stand-in (Robolectric shadow, not app code) for android.graphics.SurfaceTexture: frames posted to its Surface
// (Frames) are queued and announced on the frame-available listener's handler; updateTexImage latches the oldest queued
// frame into its external texture; the transform matrix is the vertical flip a device reports for decoder buffers.
package hostmedia;

import android.graphics.SurfaceTexture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

@Implements(SurfaceTexture.class)
public class ShadowHostSurfaceTexture {
    @RealObject private SurfaceTexture real;
    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();
    private int texture;
    private long timestamp;
    private boolean released;

    @Implementation
    protected void nativeInit(boolean isDetached, int texName, boolean singleBufferMode, WeakReference<SurfaceTexture> weakSelf) {
        texture = texName;
        Frames.register(real, (argb, width, height, ptsNs) -> {
            synchronized (queue) {
                queue.add(new Object[] {argb, width, height, ptsNs});
            }
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ClassParameter.from(WeakReference.class, weakSelf));
        });
    }

    @Implementation
    protected void nativeUpdateTexImage() {
        Object[] frame;
        synchronized (queue) {
            frame = queue.poll();
        }
        if (frame == null) return;
        Gl.upload(Gl.texture(texture), (int[]) frame[0], (int) frame[1], (int) frame[2]);
        timestamp = (long) frame[3];
    }

    @Implementation
    protected void nativeGetTransformMatrix(float[] matrix) {
        float[] flip = {1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1};
        System.arraycopy(flip, 0, matrix, 0, 16);
    }

    @Implementation
    protected long nativeGetTimestamp() {
        return timestamp;
    }

    @Implementation
    protected void nativeRelease() {
        released = true;
    }

    @Implementation
    protected boolean nativeIsReleased() {
        return released;
    }
}
