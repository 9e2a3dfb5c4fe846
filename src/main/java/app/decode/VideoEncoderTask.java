/*
 * Performs one encoder lifecycle step on the EncoderThread, chosen by taskType, and invokes
 * callback with F3.n_2.a when finished unless it throws. Type 1 sets up an AVC encoder with
 * surface input, a BitmapEglRenderer over that surface, a MediaMuxer for the output path and a GL
 * program for drawing the bitmap. Type 0 drains the encoder, then releases the encoder, renderer
 * and muxer in that order. Any other type sets Player.stopRequested and quits the handler thread. Type 1
 * comes before frames are drawn, and type 0 comes last.
 */
package app.decode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import app.blur.BitmapEglRenderer;
import app.blur.EglCore;
import app.blur.GlProgram;
import app.blur.VideoEncoder;

import gl.ShaderHelper;

import java.io.IOException;

public final class VideoEncoderTask implements Runnable {
    /**
     * 0 tears down, 1 sets up, and any other value aborts.
     */
    public final int taskType;
    public final EncoderThread holder;
    public final Continuation callback;

    public VideoEncoderTask(EncoderThread owner, Continuation callback, int taskType) {
        this.taskType = taskType;
        this.holder = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                VideoEncoder videoEncoder = this.holder.mp4Creator;
                // mp4Creator is set by CreateMp4Task; when it is null, Intrinsics.throwUninitializedPropertyAccessException is called with the
                // field name and null is thrown.
                if (videoEncoder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mp4Creator");
                    throw null;
                }
                // drainEncoder(true) runs before any release, while the encoder and muxer still
                // exist.
                videoEncoder.drainEncoder(true);
                // Each resource is null-checked so a partial setup can still be torn down. The
                // first exception skips the remaining releases and is only printed; the muxer is
                // released even when its stop throws.
                try {
                    MediaCodec mediaCodec = videoEncoder.encoder;
                    if (mediaCodec != null) {
                        mediaCodec.stop();
                        MediaCodec mediaCodec2 = videoEncoder.encoder;
                        Intrinsics.checkNotNull(mediaCodec2);
                        mediaCodec2.release();
                        videoEncoder.encoder = null;
                    }
                    BitmapEglRenderer renderer = videoEncoder.renderState;
                    if (renderer != null) {
                        renderer.release();
                        videoEncoder.renderState = null;
                    }
                    MediaMuxer mediaMuxer = videoEncoder.muxer;
                    if (mediaMuxer != null) {
                        try {
                            mediaMuxer.stop();
                        } finally {
                            MediaMuxer mediaMuxer2 = videoEncoder.muxer;
                            Intrinsics.checkNotNull(mediaMuxer2);
                            mediaMuxer2.release();
                            videoEncoder.muxer = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The callback fires even when teardown failed.
                this.callback.resumeWith(kotlin.Unit.INSTANCE);
                return;
            case 1:
                VideoEncoder videoEncoder2 = this.holder.mp4Creator;
                if (videoEncoder2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mp4Creator");
                    throw null;
                }
                videoEncoder2.bufferInfo = new MediaCodec.BufferInfo();
                MediaFormat format = MediaFormat.createVideoFormat("video/avc", videoEncoder2.width, videoEncoder2.height);
                Intrinsics.checkNotNullExpressionValue(format, "createVideoFormat(...)");
                format.setInteger("color-format", 2130708361);
                format.setInteger("bitrate", videoEncoder2.bitRate);
                format.setInteger("frame-rate", videoEncoder2.frameRate);
                // Requests one key frame per second.
                format.setInteger("i-frame-interval", 1);
                // Creation is retried once after any exception; an IOException on the retry is
                // rethrown unchecked through rethrowUnchecked.
                try {
                    videoEncoder2.encoder = MediaCodec.createEncoderByType("video/avc");
                } catch (Exception e) {
                    try {
                        videoEncoder2.encoder = MediaCodec.createEncoderByType("video/avc");
                    } catch (IOException retryError) {
                        throw rethrowUnchecked(retryError);
                    }
                }
                MediaCodec mediaCodec3 = videoEncoder2.encoder;
                Intrinsics.checkNotNull(mediaCodec3);
                mediaCodec3.configure(format, null, null, 1);
                MediaCodec mediaCodec4 = videoEncoder2.encoder;
                Intrinsics.checkNotNull(mediaCodec4);
                // The input surface is created after configure and before start, the order
                // MediaCodec requires for surface input.
                Surface inputSurface = mediaCodec4.createInputSurface();
                Intrinsics.checkNotNullExpressionValue(inputSurface, "createInputSurface(...)");
                // The renderer draws onto the encoder's input surface, so every frame it renders
                // becomes encoder input.
                videoEncoder2.renderState = new BitmapEglRenderer(inputSurface, videoEncoder2.bitmap, videoEncoder2.width, videoEncoder2.height, videoEncoder2.frameRate);
                MediaCodec mediaCodec5 = videoEncoder2.encoder;
                Intrinsics.checkNotNull(mediaCodec5);
                mediaCodec5.start();
                try {
                    videoEncoder2.muxer = new MediaMuxer(videoEncoder2.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    // The track index and the started flag are reset before any output is drained
                    // into the new muxer.
                    videoEncoder2.trackIndex = -1;
                    videoEncoder2.muxerStarted = false;
                    BitmapEglRenderer eglRenderer = videoEncoder2.renderState;
                    Intrinsics.checkNotNull(eglRenderer);
                    // The frame counter restarts at zero for the new file.
                    eglRenderer.frameIndex = 0;
                    EglCore eglState = eglRenderer.eglState;
                    EGLDisplay display = (EGLDisplay) eglState.display;
                    EGLSurface surface = (EGLSurface) eglState.windowSurface;
                    // Makes the display, surface and context taken from eglState current on this
                    // thread; the GL calls below need them.
                    EGL14.eglMakeCurrent(display, surface, surface, (EGLContext) eglState.context);
                    // When checkEglError() returns true, the initial drain below is skipped.
                    boolean skipDrain = EglCore.checkEglError();
                    int vertexShader = ShaderHelper.loadShader(35633, "attribute vec4 a_position;\nattribute vec2 a_texcoord;\nvarying vec2 v_texcoord;\nvoid main() {\n  gl_Position = a_position;\n  v_texcoord = a_texcoord;\n}\n");
                    GlProgram target = null;
                    // A failed link leaves the render target unset
                    linkProgram:
                    if (vertexShader != 0) {
                        // A zero result from either loadShader call skips program creation and
                        // leaves target null.
                        int fragmentShader = ShaderHelper.loadShader(35632, "precision mediump float;\nuniform sampler2D tex_sampler;\nvarying vec2 v_texcoord;\nvoid main() {\n  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n}\n");
                        if (fragmentShader != 0) {
                            int glProgram = GLES20.glCreateProgram();
                            if (glProgram != 0) {
                                GLES20.glAttachShader(glProgram, vertexShader);
                                GLES20.glAttachShader(glProgram, fragmentShader);
                                GLES20.glLinkProgram(glProgram);
                                int[] linkStatus = new int[1];
                                GLES20.glGetProgramiv(glProgram, 35714, linkStatus, 0);
                                // Success requires linkStatus[0] to be 1; otherwise the program is
                                // deleted and target stays null.
                                if (linkStatus[0] != 1) {
                                    GLES20.glDeleteProgram(glProgram);
                                    break linkProgram;
                                }
                            }
                            // Records the program, the sampler uniform, both attribute locations
                            // and buffers built from the renderer's texture and vertex
                            // coordinates.
                            GlProgram created = new GlProgram();
                            created.samplerLocation = GLES20.glGetUniformLocation(glProgram, "tex_sampler");
                            created.texCoordLocation = GLES20.glGetAttribLocation(glProgram, "a_texcoord");
                            created.positionLocation = GLES20.glGetAttribLocation(glProgram, "a_position");
                            created.texCoordBuffer = ShaderHelper.toBuffer(BitmapEglRenderer.TEXTURE_COORDS);
                            created.vertexBuffer = ShaderHelper.toBuffer(BitmapEglRenderer.VERTEX_COORDS);
                            created.program = glProgram;
                            target = created;
                        }
                    }
                    eglRenderer.renderTarget = target;
                    // When no program was built, or when skipDrain is set, the callback fires
                    // without draining.
                    if (skipDrain || target == null) {
                        this.callback.resumeWith(kotlin.Unit.INSTANCE);
                        return;
                    }
                    // Otherwise drainEncoder(false) runs once before the callback.
                    videoEncoder2.drainEncoder(false);
                    this.callback.resumeWith(kotlin.Unit.INSTANCE);
                    return;
                } catch (IOException e) {
                    // A muxer failure is wrapped unchecked; by then the encoder has already
                    // started and the callback is not called.
                    throw new RuntimeException("MediaMuxer creation failed", e);
                }
            default:
                // quitSafely lets messages that are already due finish before the looper stops.
                Player.stopRequested = true;
                this.holder.handlerThread.quitSafely();
                this.callback.resumeWith(kotlin.Unit.INSTANCE);
                return;
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the checked exception propagates unchanged.
        // The RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
