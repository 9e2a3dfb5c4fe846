// Host stand-in (Robolectric, not app code): the hand-over of video frames between the media stand-ins and the
// GL stand-ins, in place of a device's graphics buffers. A consumer (a SurfaceTexture's GL stand-in, or an encoder's
// input surface) registers a sink under its SurfaceTexture or Surface; a producer (a decoder rendering an output
// buffer, or eglSwapBuffers on a window surface) posts each frame to the Surface it was given.
package hostmedia;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class Frames {
    /** Receives frames as ARGB_8888 pixels, rows top to bottom, with their presentation time in nanoseconds. */
    public interface Sink {
        void onFrame(int[] argb, int width, int height, long ptsNs);
    }

    private static final Map<Object, Sink> SINKS = Collections.synchronizedMap(new WeakHashMap<>());

    private Frames() {}

    /** key: the consumer's SurfaceTexture or Surface. */
    public static void register(Object key, Sink sink) {
        SINKS.put(key, sink);
    }

    /** Delivers a frame to the consumer behind the surface; false when nothing consumes it. */
    public static boolean post(Surface surface, int[] argb, int width, int height, long ptsNs) {
        Sink sink = SINKS.get(surface);
        if (sink == null) {
            SurfaceTexture texture = textureOf(surface);
            sink = texture == null ? null : SINKS.get(texture);
        }
        if (sink == null) return false;
        sink.onFrame(argb, width, height, ptsNs);
        return true;
    }

    /** The SurfaceTexture a Surface was made from: Robolectric's legacy Surface shadow keeps it; in native graphics mode
     *  the Surface keeps only its name, which is the texture's toString(). */
    private static SurfaceTexture textureOf(Surface surface) {
        Object shadow = Shadow.extract(surface);
        if (shadow instanceof ShadowSurface) return ((ShadowSurface) shadow).getSurfaceTexture();
        String name = ReflectionHelpers.getField(surface, "mName");
        synchronized (SINKS) {
            for (Object key : SINKS.keySet()) {
                if (key instanceof SurfaceTexture && key.toString().equals(name)) return (SurfaceTexture) key;
            }
        }
        return null;
    }
}
