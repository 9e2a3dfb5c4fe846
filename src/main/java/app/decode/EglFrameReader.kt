/*
 * Builds an offscreen EGL context with a pbuffer of the given size, an external-texture shader
 * program and a SurfaceTexture, whose Surface receives the frames to decode. Each frame that
 * arrives is latched into the texture, drawn with the renderer and read back into a Bitmap. With a
 * callback set, the bitmap goes straight to the callback. Without one, the frame is stored in
 * lastFrame under lock, frameReady is set and waiting threads are woken. release destroys the EGL
 * objects, the surface and its SurfaceTexture, the cached bitmap, the tracked textures and the program.
 */
package app.decode

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.util.Log
import android.view.Surface
import java.nio.ByteBuffer
import java.nio.ByteOrder
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface

class EglFrameReader(val width: Int, val height: Int): SurfaceTexture.OnFrameAvailableListener {
    var callback: ResultCallback? = null
    /**
     * The one bitmap reused by every capture. Callers and lastFrame get this same instance, so the
     * next frame overwrites it.
     */
    var frameBitmap: Bitmap? = null
    var lastFrame: Bitmap? = null
    /**
     * Set after every frame handled without a callback, even when the capture failed. It is never
     * cleared here.
     */
    var frameReady = false
    /**
     * Holds the SurfaceTexture timestamp of the last drawn frame; until then it stays at this
     * negative start value.
     */
    var timestamp = -1000000000L
    var eglDisplay: EGLDisplay? = EGL14.EGL_NO_DISPLAY
    var eglContext: EGLContext? = EGL14.EGL_NO_CONTEXT
    var eglSurface: EGLSurface? = EGL14.EGL_NO_SURFACE
    val textureRender: OesTextureRenderer
    val surfaceTexture: SurfaceTexture
    val surface: Surface
    val pixelBuffer: ByteBuffer
    val lock = Object()

    /** Throws when a shader attribute or uniform location was not found (negative). */
    fun checkLocation(location: Int, label: String) {
        if (location < 0) {
            throw RuntimeException("Unable to locate '" + label + "' in program")
        }
    }

    /**
     * Reads the pending EGL error code. Any value other than 12288 throws, and the message ends
     * with the code in hex.
     */
    fun checkEglError(name: String) {
        val error = EGL14.eglGetError()
        if (error != 12288) {
            throw RuntimeException(name + ": EGL error: 0x" + Integer.toHexString(error))
        }
    }

    /**
     * Must run while this reader's context is current. glReadPixels fills the buffer from its
     * position, and copyPixelsFromBuffer reads from its position and advances it, so the buffer is
     * rewound before each of them.
     */
    fun captureFrame(): Bitmap {
        pixelBuffer.rewind()
        GLES20.glReadPixels(0, 0, width, height, 6408, 5121, pixelBuffer)
        var bitmap: Bitmap? = frameBitmap
        // A missing or recycled bitmap is created again, so a capture still works after release
        // has recycled it.
        if (bitmap == null || bitmap.isRecycled) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            frameBitmap = bitmap
        }
        pixelBuffer.rewind()
        bitmap.copyPixelsFromBuffer(pixelBuffer)
        return bitmap
    }

    /**
     * EGL objects are destroyed only when a display was obtained, but the handles are reset either
     * way. Recycling the bitmap makes any bitmap handed out earlier unusable.
     */
    fun release() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface)
            EGL14.eglDestroyContext(eglDisplay, eglContext)
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglTerminate(eglDisplay)
        }
        eglSurface = EGL14.EGL_NO_SURFACE
        eglContext = EGL14.EGL_NO_CONTEXT
        eglDisplay = EGL14.EGL_NO_DISPLAY
        surface.release()
        surfaceTexture.release()
        frameBitmap?.recycle()
        frameBitmap = null
        val texId = intArrayOf(0)
        // Deletes every texture id recorded in pendingFrames, which includes the one created in
        // init.
        for (it in textureRender.pendingFrames) {
            texId[0] = (it as Number).toInt()
            GLES20.glDeleteTextures(1, texId, 0)
        }
        GLES20.glDeleteProgram(textureRender.program)
    }

    override fun onFrameAvailable(st: SurfaceTexture) {
        // The callback is read once, so a change from another thread cannot switch branches
        // partway through a frame.
        val callback = callback
        if (callback != null) {
            try {
                surfaceTexture.updateTexImage()
                textureRender.drawFrame(surfaceTexture)
                // The timestamp is updated before the callback runs, so the callback can read the
                // time of its own frame. Any exception is printed and that frame is dropped.
                timestamp = surfaceTexture.timestamp
                callback(captureFrame())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // No callback: store the frame and wake up any thread waiting on the lock.
            synchronized(lock) {
                try {
                    OesTextureRenderer.checkGlError("before updateTexImage")
                    surfaceTexture.updateTexImage()
                    textureRender.drawFrame(surfaceTexture)
                    lastFrame = captureFrame()
                    timestamp = surfaceTexture.timestamp
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Set and notified outside the try, so waiters wake even when the capture failed;
                // lastFrame then keeps its earlier value.
                frameReady = true
                (lock as Object).notifyAll()
            }
        }
    }

    init {
        if (width <= 0 || height <= 0) {
            // Width and height must both be positive, since they size the pbuffer and the pixel
            // buffer.
            throw IllegalArgumentException("Failed requirement.")
        }
        val eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        this.eglDisplay = eglDisplay
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw RuntimeException("unable to get EGL14 display")
        }
        val versionNums = IntArray(2)
        if (!EGL14.eglInitialize(this.eglDisplay, versionNums, 0, versionNums, 1)) {
            this.eglDisplay = null
            throw RuntimeException("unable to initialize EGL14")
        }
        // Attribute and value pairs for the config. Only one matching config is requested, and it
        // is used for both the context and the pbuffer.
        val configAttributes = intArrayOf(12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12339, 1, 12344)
        val configs = arrayOfNulls<EGLConfig?>(1)
        val numConfigs = IntArray(1)
        if (!EGL14.eglChooseConfig(this.eglDisplay, configAttributes, 0, configs, 0, 1, numConfigs, 0)) {
            throw RuntimeException("unable to find RGB888+recordable ES2 EGL config")
        }
        val contextAttributes = intArrayOf(12440, 2, 12344)
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0)
        checkEglError("eglCreateContext")
        if (eglContext == null) {
            throw RuntimeException("null context")
        }
        // The pbuffer matches the reader size, so reading width by height pixels covers it
        // exactly.
        val surfaceAttributes = intArrayOf(12375, width, 12374, height, 12344)
        eglSurface = EGL14.eglCreatePbufferSurface(this.eglDisplay, configs[0], surfaceAttributes, 0)
        checkEglError("eglCreatePbufferSurface")
        val eglSurface = eglSurface
        if (eglSurface == null) {
            throw RuntimeException("surface was null")
        }
        // Making the context current must come before any GL call, because compiling the shaders
        // and creating the texture below need a current context on this thread.
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw RuntimeException("eglMakeCurrent failed")
        }
        textureRender = OesTextureRenderer()
        // The vertex shader applies the MVP matrix to positions and the texture matrix to texture
        // coordinates. The fragment shader samples the external texture.
        val vs = OesTextureRenderer.compileShader(35633, "uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n    gl_Position = uMVPMatrix * aPosition;\n    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n}\n")
        // Evaluates to 0 if either shader fails to compile or the program fails to link, and the
        // throw after this block then stops construction.
        val program = if (vs != 0) {
            val fs = OesTextureRenderer.compileShader(35632, "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n    gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n")
            if (fs != 0) {
                val program = GLES20.glCreateProgram()
                if (program == 0) {
                    Log.e("ExtractMpegFramesTest", "Could not create program")
                }
                GLES20.glAttachShader(program, vs)
                OesTextureRenderer.checkGlError("glAttachShader")
                GLES20.glAttachShader(program, fs)
                OesTextureRenderer.checkGlError("glAttachShader")
                GLES20.glLinkProgram(program)
                val linkStatus = IntArray(1)
                GLES20.glGetProgramiv(program, 35714, linkStatus, 0)
                if (linkStatus[0] != 1) {
                    Log.e("ExtractMpegFramesTest", "Could not link program: ")
                    Log.e("ExtractMpegFramesTest", GLES20.glGetProgramInfoLog(program))
                    GLES20.glDeleteProgram(program)
                    0
                } else {
                    program
                }
            } else {
                0
            }
        } else {
            0
        }
        textureRender.program = program
        if (program == 0) {
            throw RuntimeException("failed creating program")
        }
        textureRender.positionHandle = GLES20.glGetAttribLocation(program, "aPosition")
        checkLocation(textureRender.positionHandle, "aPosition")
        textureRender.texCoordHandle = GLES20.glGetAttribLocation(textureRender.program, "aTextureCoord")
        checkLocation(textureRender.texCoordHandle, "aTextureCoord")
        textureRender.mvpMatrixHandle = GLES20.glGetUniformLocation(textureRender.program, "uMVPMatrix")
        checkLocation(textureRender.mvpMatrixHandle, "uMVPMatrix")
        textureRender.texMatrixHandle = GLES20.glGetUniformLocation(textureRender.program, "uSTMatrix")
        checkLocation(textureRender.texMatrixHandle, "uSTMatrix")
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        val textureId = textures[0]
        textureRender.textureId = textureId
        // Recording the id here is what lets release delete this texture.
        textureRender.pendingFrames.add(textureId)
        GLES20.glBindTexture(36197, textureRender.textureId)
        OesTextureRenderer.checkGlError("glBindTexture mTextureID")
        GLES20.glTexParameterf(36197, 10241, 9728.0f)
        GLES20.glTexParameterf(36197, 10240, 9729.0f)
        GLES20.glTexParameteri(36197, 10242, 33071)
        GLES20.glTexParameteri(36197, 10243, 33071)
        OesTextureRenderer.checkGlError("glTexParameter")
        // The SurfaceTexture is bound to the new texture and reports to this object, so each frame
        // written to the Surface reaches onFrameAvailable.
        val surfaceTexture = SurfaceTexture(textureId)
        this.surfaceTexture = surfaceTexture
        surfaceTexture.setOnFrameAvailableListener(this)
        surface = Surface(this.surfaceTexture)
        // Four bytes per pixel matches an ARGB_8888 bitmap, so 640 by 360 needs 921,600 bytes. A
        // direct buffer is used because it is handed to GL.
        val pixelBuffer = java.nio.ByteBuffer.allocateDirect(width * height * 4)
        pixelBuffer.order(java.nio.ByteOrder.LITTLE_ENDIAN)
        this.pixelBuffer = pixelBuffer
    }
}
