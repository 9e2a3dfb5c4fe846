// Host stand-in (Robolectric, not app code): the state behind the EGL14/GLES20/GLUtils/SurfaceTexture stand-ins, in
// place of a device's GPU driver. EGL surfaces are pixel arrays, textures hold ARGB texels, shader sources are kept and
// read only for which attribute feeds the position, which feeds the texture coordinate through which matrices, and which
// sampler is read; glDrawArrays draws the triangles on the CPU sampling the texture (nearest texel, clamped).
package hostmedia;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Gl {
    static final int TEXTURE_2D = 3553, TEXTURE_EXTERNAL_OES = 36197, TEXTURE0 = 33984;

    /** An EGL surface: pixels with row 0 at the bottom, as GL addresses them. */
    static final class Surface {
        int width, height;
        int[] pixels;
        final android.view.Surface window;
        long presentationNs = -1;

        Surface(int width, int height, android.view.Surface window) {
            this.window = window;
            resize(width, height);
        }

        void resize(int w, int h) {
            width = w;
            height = h;
            pixels = new int[w * h];
        }
    }

    /** Texels in ARGB, row 0 at texture coordinate t = 0 (the first row uploaded). */
    static final class Texture {
        int width, height;
        int[] texels = new int[0];
    }

    static final class Shader {
        String source = "";
    }

    static final class Program {
        final List<Integer> shaders = new ArrayList<>();
        final Map<String, Integer> attributes = new HashMap<>();
        final Map<String, Integer> uniforms = new HashMap<>();
        final Map<Integer, float[]> values = new HashMap<>();
        String position, texCoord, sampler;
        List<String> positionMatrices = new ArrayList<>(), texMatrices = new ArrayList<>();
        boolean linked;
    }

    static final class Attrib {
        FloatBuffer data;
        int start, size, stride;
    }

    /** A context's bindings. */
    static final class Context {
        int program, activeUnit;
        final Map<Integer, Integer> bound = new HashMap<>();
        final Map<Integer, Attrib> attribs = new HashMap<>();
        int viewportX, viewportY, viewportWidth, viewportHeight;
        float[] clearColor = {0, 0, 0, 0};
        Surface draw;
        boolean viewportSet;
    }

    static final AtomicInteger NAMES = new AtomicInteger(1);
    static final Map<Long, Surface> SURFACES = new ConcurrentHashMap<>();
    static final Map<Long, Context> CONTEXTS = new ConcurrentHashMap<>();
    static final Map<Integer, Texture> TEXTURES = new ConcurrentHashMap<>();
    static final Map<Integer, Shader> SHADERS = new ConcurrentHashMap<>();
    static final Map<Integer, Program> PROGRAMS = new ConcurrentHashMap<>();
    /** The context current on each thread; a thread without one draws into a context of its own that has no surface. */
    static final ThreadLocal<Context> CURRENT = ThreadLocal.withInitial(Context::new);

    private Gl() {}

    static Context current() {
        return CURRENT.get();
    }

    static Texture texture(int name) {
        return name == 0 ? null : TEXTURES.computeIfAbsent(name, n -> new Texture());
    }

    static Texture bound(int target) {
        Context c = current();
        Integer name = c.bound.get(target * 64 + c.activeUnit);
        return name == null ? null : texture(name);
    }

    static void bind(int target, int name) {
        Context c = current();
        c.bound.put(target * 64 + c.activeUnit, name);
    }

    static void upload(Texture texture, int[] argbTopFirst, int width, int height) {
        if (texture == null) return;
        texture.width = width;
        texture.height = height;
        texture.texels = argbTopFirst.clone();
    }

    static void viewport(int x, int y, int w, int h) {
        Context c = current();
        c.viewportX = x;
        c.viewportY = y;
        c.viewportWidth = w;
        c.viewportHeight = h;
        c.viewportSet = true;
        // A window surface takes its size from the first viewport drawn into it (the stand-in knows no window size).
        if (c.draw != null && c.draw.width == 0) c.draw.resize(w, h);
    }

    static void makeCurrent(Context context, Surface draw) {
        if (context == null) {
            CURRENT.remove();
            return;
        }
        context.draw = draw;
        if (!context.viewportSet && draw != null) {
            context.viewportWidth = draw.width;
            context.viewportHeight = draw.height;
            context.viewportSet = draw.width > 0;
        }
        CURRENT.set(context);
    }

    static void clear() {
        Context c = current();
        if (c.draw == null) return;
        float[] k = c.clearColor;
        java.util.Arrays.fill(c.draw.pixels, argb(k[0], k[1], k[2], k[3]));
    }

    static int argb(float r, float g, float b, float a) {
        return channel(a) << 24 | channel(r) << 16 | channel(g) << 8 | channel(b);
    }

    private static int channel(float v) {
        return Math.round(Math.max(0f, Math.min(1f, v)) * 255f);
    }

    static void attribPointer(int index, int size, int stride, Buffer data) {
        Attrib a = new Attrib();
        a.data = ((FloatBuffer) data).duplicate();
        a.start = data.position();
        a.size = size;
        a.stride = stride == 0 ? size : stride / 4;
        current().attribs.put(index, a);
    }

    static final Pattern DECLARATION = Pattern.compile("\\b(attribute|uniform)\\s+\\w+\\s+(\\w+)\\s*;");
    static final Pattern ASSIGNMENT = Pattern.compile("(\\w+)\\s*=\\s*([^;]*);");
    static final Pattern SAMPLE = Pattern.compile("texture2D\\s*\\(\\s*(\\w+)");

    /** Assigns locations in declaration order and reads which attribute feeds gl_Position and which the varying. */
    static void link(Program p) {
        p.attributes.clear();
        p.uniforms.clear();
        String vertex = "";
        for (int name : p.shaders) {
            String source = SHADERS.get(name).source;
            if (source.contains("gl_Position")) vertex = source;
            Matcher m = DECLARATION.matcher(source);
            while (m.find()) {
                Map<String, Integer> names = m.group(1).equals("attribute") ? p.attributes : p.uniforms;
                if (!names.containsKey(m.group(2))) names.put(m.group(2), names.size());
            }
            Matcher s = SAMPLE.matcher(source);
            if (s.find()) p.sampler = s.group(1);
        }
        Matcher m = ASSIGNMENT.matcher(vertex);
        while (m.find()) {
            List<String> matrices = new ArrayList<>();
            String attribute = null;
            for (String word : m.group(2).split("\\W+")) {
                if (p.attributes.containsKey(word)) attribute = word;
                else if (p.uniforms.containsKey(word)) matrices.add(word);
            }
            if (attribute == null) continue;
            if (m.group(1).equals("gl_Position")) {
                p.position = attribute;
                p.positionMatrices = matrices;
            } else {
                p.texCoord = attribute;
                p.texMatrices = matrices;
            }
        }
        p.linked = p.position != null && p.texCoord != null && p.sampler != null;
    }

    /** Draws count vertices from first as a triangle strip with the current program. */
    static void drawStrip(int first, int count) {
        Context c = current();
        Program p = PROGRAMS.get(c.program);
        if (p == null || !p.linked || c.draw == null) return;
        Integer unit = p.uniforms.get(p.sampler);
        float[] unitValue = unit == null ? null : p.values.get(unit);
        int sampledUnit = unitValue == null ? 0 : (int) unitValue[0];
        Integer name = c.bound.get(TEXTURE_EXTERNAL_OES * 64 + sampledUnit);
        if (name == null || name == 0) name = c.bound.get(TEXTURE_2D * 64 + sampledUnit);
        Texture t = name == null ? null : TEXTURES.get(name);
        if (t == null || t.width == 0) return;
        float[][] pos = new float[count][], tex = new float[count][];
        for (int i = 0; i < count; i++) {
            pos[i] = vertex(c, p, p.position, p.positionMatrices, first + i);
            tex[i] = vertex(c, p, p.texCoord, p.texMatrices, first + i);
            // clip space to window coordinates
            pos[i][0] = c.viewportX + (pos[i][0] / pos[i][3] + 1f) / 2f * c.viewportWidth;
            pos[i][1] = c.viewportY + (pos[i][1] / pos[i][3] + 1f) / 2f * c.viewportHeight;
        }
        for (int i = 0; i + 2 < count; i++) {
            triangle(c.draw, t, pos[i], pos[i + 1], pos[i + 2], tex[i], tex[i + 1], tex[i + 2]);
        }
    }

    private static float[] vertex(Context c, Program p, String attribute, List<String> matrices, int index) {
        float[] v = {0, 0, 0, 1};
        Attrib a = c.attribs.get(p.attributes.get(attribute));
        if (a != null) {
            for (int k = 0; k < a.size; k++) v[k] = a.data.get(a.start + index * a.stride + k);
        }
        for (int m = matrices.size() - 1; m >= 0; m--) {
            float[] matrix = p.values.get(p.uniforms.get(matrices.get(m)));
            if (matrix == null || matrix.length < 16) continue;
            float[] r = new float[4];
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) r[row] += matrix[col * 4 + row] * v[col];
            }
            v = r;
        }
        return v;
    }

    private static void triangle(Surface s, Texture t, float[] a, float[] b, float[] c, float[] ta, float[] tb, float[] tc) {
        float area = (b[0] - a[0]) * (c[1] - a[1]) - (c[0] - a[0]) * (b[1] - a[1]);
        if (area == 0) return;
        int x0 = Math.max(0, (int) Math.floor(Math.min(a[0], Math.min(b[0], c[0]))));
        int x1 = Math.min(s.width - 1, (int) Math.ceil(Math.max(a[0], Math.max(b[0], c[0]))));
        int y0 = Math.max(0, (int) Math.floor(Math.min(a[1], Math.min(b[1], c[1]))));
        int y1 = Math.min(s.height - 1, (int) Math.ceil(Math.max(a[1], Math.max(b[1], c[1]))));
        for (int y = y0; y <= y1; y++) {
            float py = y + 0.5f;
            for (int x = x0; x <= x1; x++) {
                float px = x + 0.5f;
                float wa = ((b[0] - px) * (c[1] - py) - (c[0] - px) * (b[1] - py)) / area;
                float wb = ((c[0] - px) * (a[1] - py) - (a[0] - px) * (c[1] - py)) / area;
                float wc = 1f - wa - wb;
                if (wa < 0 || wb < 0 || wc < 0) continue;
                float u = wa * ta[0] + wb * tb[0] + wc * tc[0];
                float v = wa * ta[1] + wb * tb[1] + wc * tc[1];
                int tx = Math.max(0, Math.min(t.width - 1, (int) Math.floor(u * t.width)));
                int ty = Math.max(0, Math.min(t.height - 1, (int) Math.floor(v * t.height)));
                s.pixels[y * s.width + x] = t.texels[ty * t.width + tx];
            }
        }
    }

    /** Writes R, G, B, A bytes of the rows from y upwards into the buffer from its position. */
    /** RGBA as a device returns it would reach the app's one reader, Bitmap.copyPixelsFromBuffer, with red and blue
     *  swapped: the host's Bitmaps (legacy and native graphics) take the bytes as B, G, R, A. They are written so. */
    static void readPixels(int x, int y, int w, int h, Buffer out) {
        Surface s = current().draw;
        if (s == null) return;
        ByteBuffer bytes = (ByteBuffer) out;
        int at = bytes.position();
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int sx = x + col, sy = y + row;
                int p = sx < s.width && sy < s.height ? s.pixels[sy * s.width + sx] : 0;
                bytes.put(at++, (byte) p).put(at++, (byte) (p >> 8)).put(at++, (byte) (p >> 16)).put(at++, (byte) (p >>> 24));
            }
        }
    }

    /** The surface's rows top first, as a consumer of a window surface sees them. */
    static int[] topFirst(Surface s) {
        int[] out = new int[s.pixels.length];
        for (int row = 0; row < s.height; row++) {
            System.arraycopy(s.pixels, (s.height - 1 - row) * s.width, out, row * s.width, s.width);
        }
        return out;
    }
}
