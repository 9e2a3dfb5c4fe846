/*
 * Holds the handler, its thread and the VideoEncoder shared by encoder tasks.
 */
package app.decode;

import android.os.Handler;
import android.os.HandlerThread;

import app.blur.VideoEncoder;

public final class EncoderThread {
    public Handler handler;
    public HandlerThread handlerThread;
    public VideoEncoder mp4Creator;
}
