/*
 * Draws an external texture from a SurfaceTexture as a full-screen quad using GLES20. The
 * constructor fills an interleaved vertex buffer. The program, the attribute and uniform handles
 * and textureId must be set elsewhere before drawFrame runs. drawFrame reads the SurfaceTexture
 * transform, adjusts it and draws the quad. checkGlError turns any pending GL error into a
 * RuntimeException, and compileShader returns 0 when compilation fails.
 */
package app.decode;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class OesTextureRenderer {
    public int program;
    public int mvpMatrixHandle;
    public int texMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public final FloatBuffer vertexBuffer;
    public final float[] mvpMatrix = new float[16];
    public final float[] texMatrix = new float[16];
    public int textureId = -12345;
    public final ArrayList pendingFrames;

    public OesTextureRenderer() {
        // 80 bytes hold 20 floats: four vertices of five floats each, x, y and z followed by u and
        // v.
        FloatBuffer buffer = ByteBuffer.allocateDirect(80).order(ByteOrder.nativeOrder()).asFloatBuffer();
        Intrinsics.checkNotNullExpressionValue(buffer, "asFloatBuffer(...)");
        this.vertexBuffer = buffer;
        this.pendingFrames = new ArrayList();
        buffer.put(new float[]{-1.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f}).position(0);
        // texMatrix starts as the identity; drawFrame overwrites it from the SurfaceTexture.
        Matrix.setIdentityM(this.texMatrix, 0);
    }

    public static void checkGlError(String op) {
        Intrinsics.checkNotNullParameter(op, "op");
        // glGetError returns one pending error and clears it; a non-zero value is logged and
        // thrown with the step name.
        int error = GLES20.glGetError();
        if (error != 0) {
            Log.e("ExtractMpegFramesTest", op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    public static int compileShader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        checkGlError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        // The compile status lands in compiled[0]; zero means failure, and the shader is then
        // deleted and 0 returned.
        GLES20.glGetShaderiv(shader, 35713, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("ExtractMpegFramesTest", "Could not compile shader " + type + ":");
            Log.e("ExtractMpegFramesTest", " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Must run on the thread that holds the GL context, with program and handles set; draws with
     * an identity MVP matrix.
     */
    public final void drawFrame(SurfaceTexture surfaceTexture) {
        Intrinsics.checkNotNullParameter(surfaceTexture, "st");
        checkGlError("onDrawFrame start");
        float[] transform = this.texMatrix;
        surfaceTexture.getTransformMatrix(transform);
        // Applied after the SurfaceTexture transform, these four steps map (s, t) to (s, 1 - t).
        // Trace for (0, 0): the translate by (1, -1) gives (1, -1), the Z turn gives (-1, 1), the
        // X translate gives (0, 1) and the Y turn keeps (0, 1). The result is a vertical flip.
        Matrix.rotateM(this.texMatrix, 0, 180.0f, 0.0f, 1.0f, 0.0f);
        Matrix.translateM(transform, 0, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(this.texMatrix, 0, 180.0f, 0.0f, 0.0f, 1.0f);
        Matrix.translateM(transform, 0, 1.0f, -1.0f, 0.0f);
        GLES20.glClearColor(0.0f, 1.0f, 0.0f, 1.0f);
        GLES20.glClear(16384);
        GLES20.glUseProgram(this.program);
        checkGlError("glUseProgram");
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(36197, this.textureId);
        FloatBuffer floatBuffer = this.vertexBuffer;
        // Position 0 feeds x, y and z; position 3 feeds u and v. The 20-byte stride skips one
        // whole five-float vertex.
        floatBuffer.position(0);
        GLES20.glVertexAttribPointer(this.positionHandle, 3, 5126, false, 20, (Buffer) this.vertexBuffer);
        checkGlError("glVertexAttribPointer maPosition");
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        checkGlError("glEnableVertexAttribArray maPositionHandle");
        floatBuffer.position(3);
        GLES20.glVertexAttribPointer(this.texCoordHandle, 2, 5126, false, 20, (Buffer) this.vertexBuffer);
        checkGlError("glVertexAttribPointer maTextureHandle");
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
        checkGlError("glEnableVertexAttribArray maTextureHandle");
        float[] mvp = this.mvpMatrix;
        Matrix.setIdentityM(mvp, 0);
        GLES20.glUniformMatrix4fv(this.mvpMatrixHandle, 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(this.texMatrixHandle, 1, false, transform, 0);
        // The four vertices, in strip order, cover the quad with two triangles.
        GLES20.glDrawArrays(5, 0, 4);
        checkGlError("glDrawArrays");
        // Unbinds the texture so later GL calls don't sample it.
        GLES20.glBindTexture(36197, 0);
    }
}
