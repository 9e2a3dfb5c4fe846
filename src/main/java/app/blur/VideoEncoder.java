/*
 * Encodes a bitmap into a video track with MediaCodec and MediaMuxer, rendering through OpenGL ES
 * onto an EGL window surface. drawFrame uploads renderState's bitmap as a texture, draws it across
 * the viewport, stamps a presentation time, and swaps buffers to hand the frame to the encoder;
 * then it drains the encoded output. drainEncoder adds the track and starts the muxer on the first
 * format change, then writes samples until no output is waiting or, at end of stream, until the
 * end flag arrives. encoder, muxer, bufferInfo and renderState must be set before either method
 * runs.
 */
package app.blur;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class VideoEncoder {
    public MediaCodec.BufferInfo bufferInfo;
    public final Bitmap bitmap;
    public final int bitRate;
    public final int frameRate;
    public final int height;
    public MediaCodec encoder;

    /**
     * The muxer track index, set when the encoder reports its output format and used for every
     * sample written.
     */
    public int trackIndex;
    public final String outputPath;
    /**
     * Set once the track is added and the muxer started; samples are written only after that.
     */
    public boolean muxerStarted;
    public BitmapEglRenderer renderState;
    public final int width;

    public VideoEncoder(Bitmap bitmap, int width, int height, int frameRate, int bitRate, String outputPath) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.outputPath = outputPath;
    }

    public MediaMuxer muxer;

    public final void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            Intrinsics.checkNotNull(this.encoder);
            // With surface input, signalEndOfInputStream tells the encoder no more frames follow,
            // so it later emits a buffer flagged end of stream.
            this.encoder.signalEndOfInputStream();
        }
        Intrinsics.checkNotNull(this.encoder);
        ByteBuffer[] outputBuffers = this.encoder.getOutputBuffers();
        Intrinsics.checkNotNullExpressionValue(outputBuffers, "getOutputBuffers(...)");
        while (true) {
            Intrinsics.checkNotNull(this.encoder);
            Intrinsics.checkNotNull(this.bufferInfo);
            // Waits up to 10000 microseconds (10 ms) for an output buffer; the negative results
            // are MediaCodec INFO codes.
            int outputBufferIndex = this.encoder.dequeueOutputBuffer(this.bufferInfo, 10000);
            // INFO_TRY_AGAIN_LATER: without end of stream the drain stops here and goes on after
            // the next frame; at end of stream it keeps polling.
            if (outputBufferIndex == -1) {
                if (endOfStream) {
                    continue;
                }
            } else if (outputBufferIndex == -3) {
                // INFO_OUTPUT_BUFFERS_CHANGED: the cached array is fetched again so later indexes
                // point at the right buffers.
                Intrinsics.checkNotNull(this.encoder);
                outputBuffers = this.encoder.getOutputBuffers();
                continue;
            } else if (outputBufferIndex == -2) {
                // INFO_OUTPUT_FORMAT_CHANGED: a track can be added only before start, so a format
                // change after the muxer has started ends the drain.
                if (!this.muxerStarted) {
                    Intrinsics.checkNotNull(this.encoder);
                    MediaFormat outputFormat = this.encoder.getOutputFormat();
                    Intrinsics.checkNotNullExpressionValue(outputFormat, "getOutputFormat(...)");
                    Intrinsics.checkNotNull(this.muxer);
                    this.trackIndex = this.muxer.addTrack(outputFormat);
                    Intrinsics.checkNotNull(this.muxer);
                    this.muxer.start();
                    this.muxerStarted = true;
                    continue;
                }
            } else if (outputBufferIndex < 0) {
                Log.w("info", "unexpected result from encoder.dequeueOutputBuffer: " + outputBufferIndex);
                continue;
            } else {
                // The index addresses outputBuffers, which must be the array fetched most
                // recently.
                ByteBuffer buffer = outputBuffers[outputBufferIndex];
                if (buffer != null) {
                    Intrinsics.checkNotNull(this.bufferInfo);
                    // Codec config data is not written as a sample
                    if ((this.bufferInfo.flags & 2) != 0) {
                        // With size zeroed, the write below is skipped, but the buffer is still
                        // released.
                        this.bufferInfo.size = 0;
                    }
                    if (this.bufferInfo.size != 0) {
                        if (!this.muxerStarted) {
                            return;
                        }
                        ((Buffer) buffer).position(this.bufferInfo.offset);
                        ((Buffer) buffer).limit(this.bufferInfo.offset + this.bufferInfo.size);
                        // Position and limit frame the sample's offset and size, so
                        // writeSampleData reads exactly those bytes.
                        Intrinsics.checkNotNull(this.muxer);
                        this.muxer.writeSampleData(this.trackIndex, buffer, this.bufferInfo);
                    }
                    Intrinsics.checkNotNull(this.encoder);
                    // Each written buffer is handed back to the codec so it can reuse the slot for
                    // later output.
                    this.encoder.releaseOutputBuffer(outputBufferIndex, false);
                    // Flag 4 is BUFFER_FLAG_END_OF_STREAM; the loop keeps draining until it
                    // appears.
                    if ((this.bufferInfo.flags & 4) == 0) {
                        continue;
                    }
                    if (!endOfStream) {
                        Log.w("info", "reached end of stream unexpectedly");
                    }
                }
            }
            return;
        }
    }

    /**
     * Renders one frame and submits it. j is the presentation time in nanoseconds, or negative to
     * derive it from the frame count.
     */
    public final void drawFrame(long j) {
        BitmapEglRenderer renderState = this.renderState;
        Intrinsics.checkNotNull(renderState);
        int[] textures = new int[1];
        int oldTexture = renderState.textureId;
        // Each call deletes the previous texture, then makes a new one and fills it from the
        // bitmap, so every frame uses the bitmap's current pixels.
        if (oldTexture != -1) {
            textures[0] = oldTexture;
            GLES20.glDeleteTextures(1, textures, 0);
            renderState.textureId = -1;
        }

        GLES20.glGenTextures(1, textures, 0);
        int textureId = textures[0];
        GLES20.glBindTexture(3553, textureId);

        GLUtils.texImage2D(3553, 0, renderState.bitmap, 0);

        // GL_TEXTURE_2D parameters: linear minification, nearest magnification, and clamp-to-edge
        // wrapping on both axes.
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10240, 9728);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        renderState.textureId = textureId;
        GlProgram program = renderState.renderTarget;
        Intrinsics.checkNotNull(program);

        GLES20.glUseProgram(program.program);

        GLES20.glViewport(0, 0, renderState.width, renderState.height);

        // Blending is off, so the quad overwrites the surface instead of mixing with the previous
        // frame.
        GLES20.glDisable(3042);

        // Each attribute takes two floats per vertex from tightly packed buffers (stride 0).
        GLES20.glVertexAttribPointer(program.texCoordLocation, 2, 5126, false, 0, (FloatBuffer) program.texCoordBuffer);

        GLES20.glEnableVertexAttribArray(program.texCoordLocation);

        GLES20.glVertexAttribPointer(program.positionLocation, 2, 5126, false, 0, (FloatBuffer) program.vertexBuffer);

        GLES20.glEnableVertexAttribArray(program.positionLocation);

        GLES20.glActiveTexture(33984);

        GLES20.glBindTexture(3553, textureId);

        GLES20.glUniform1i(program.samplerLocation, 0);

        // Four vertices drawn as a triangle strip make one quad, sampled from texture unit 0,
        // which is bound just above.
        GLES20.glDrawArrays(5, 0, 4);

        EglCore eglCore = renderState.eglState;
        // A negative time means the timestamp is derived from the frame index
        if (j < 0) {
            // For example, frame 45 at 30 fps gives 45 * 1000000000 / 30 = 1500000000 ns, which is
            // 1.5 s. The long constant makes the product long.
            j = renderState.frameIndex * 1000000000L / renderState.frameRate;
        }

        // The timestamp is set before eglSwapBuffers, which hands the frame to the encoder's input
        // surface.
        EGLExt.eglPresentationTimeANDROID((EGLDisplay) eglCore.display, (EGLSurface) eglCore.windowSurface, j);
        EglCore.checkEglError();
        EGL14.eglSwapBuffers((EGLDisplay) eglCore.display, (EGLSurface) eglCore.windowSurface);
        EglCore.checkEglError();
        renderState.frameIndex++;
        // Draining after every frame, without end of stream, collects what the encoder has ready
        // and returns once no output is waiting.
        drainEncoder(false);
    }
}
