// Host stand-in (Robolectric shadow, not app code) for android.opengl.GLES20, the calls the app makes: 2D and external
// (OES) textures, programs and shaders (sources kept, not compiled), attribute pointers, uniforms, viewport, clear,
// glDrawArrays of textured triangles and glReadPixels (in the host Bitmap's byte order, see Gl.readPixels), drawn on the CPU by Gl.
package hostmedia;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;

@Implements(GLES20.class)
public class ShadowHostGLES20 {
    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            textures[offset + i] = Gl.NAMES.getAndIncrement();
            Gl.texture(textures[offset + i]);
        }
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) Gl.TEXTURES.remove(textures[offset + i]);
    }

    @Implementation
    protected static void glActiveTexture(int texture) {
        Gl.current().activeUnit = texture - Gl.TEXTURE0;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        Gl.bind(target, texture);
    }

    @Implementation
    protected static int glCreateShader(int type) {
        int name = Gl.NAMES.getAndIncrement();
        Gl.SHADERS.put(name, new Gl.Shader());
        return name;
    }

    @Implementation
    protected static void glShaderSource(int shader, String source) {
        Gl.SHADERS.get(shader).source = source;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        // Any shader that still exists reports a successful compile, whatever its source, and the
        // info logs below are always empty, whereas a real driver compiles the source and reports
        // its errors.
        params[offset] = pname == GLES20.GL_COMPILE_STATUS && Gl.SHADERS.containsKey(shader) ? 1 : 0;
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Implementation
    protected static void glDeleteShader(int shader) {
        Gl.SHADERS.remove(shader);
    }

    @Implementation
    protected static int glCreateProgram() {
        int name = Gl.NAMES.getAndIncrement();
        Gl.PROGRAMS.put(name, new Gl.Program());
        return name;
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
        Gl.PROGRAMS.get(program).shaders.add(shader);
    }

    @Implementation
    protected static void glLinkProgram(int program) {
        Gl.link(Gl.PROGRAMS.get(program));
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        Gl.Program p = Gl.PROGRAMS.get(program);
        params[offset] = pname == GLES20.GL_LINK_STATUS && p != null && p.linked ? 1 : 0;
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        return "";
    }

    @Implementation
    protected static void glDeleteProgram(int program) {
        Gl.PROGRAMS.remove(program);
    }

    @Implementation
    protected static void glUseProgram(int program) {
        Gl.current().program = program;
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        return Gl.PROGRAMS.get(program).attributes.getOrDefault(name, -1);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        return Gl.PROGRAMS.get(program).uniforms.getOrDefault(name, -1);
    }

    @Implementation
    protected static void glUniform1i(int location, int x) {
        Gl.Program p = Gl.PROGRAMS.get(Gl.current().program);
        if (p != null) p.values.put(location, new float[] {x});
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        Gl.Program p = Gl.PROGRAMS.get(Gl.current().program);
        // Only the first matrix is stored, whatever count is, and transpose is ignored, where GLES
        // 2.0 requires it to be false.
        if (p != null) p.values.put(location, java.util.Arrays.copyOfRange(value, offset, offset + 16));
    }

    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
        Gl.attribPointer(index, size, stride, ptr);
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        Gl.viewport(x, y, width, height);
    }

    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
        Gl.current().clearColor = new float[] {red, green, blue, alpha};
    }

    @Implementation
    protected static void glClear(int mask) {
        // Depth and stencil bits are ignored; only the color buffer is cleared.
        if ((mask & GLES20.GL_COLOR_BUFFER_BIT) != 0) Gl.clear();
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        // Every mode other than GL_TRIANGLE_STRIP draws nothing here.
        if (mode == GLES20.GL_TRIANGLE_STRIP) Gl.drawStrip(first, count);
    }

    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        Gl.readPixels(x, y, width, height, pixels);
    }
}
