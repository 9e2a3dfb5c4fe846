/*
 * When run, builds a VideoEncoder from the stored bitmap, size, frame rate, bitrate and output
 * path and stores it in the EncoderThread's mp4Creator. VideoEncoderTask and EncoderEventTask read
 * that field later, so this task has to run before them.
 */
package app.decode;

import android.graphics.Bitmap;

import app.blur.VideoEncoder;

public final class CreateMp4Task implements Runnable {
    public final EncoderThread holder;
    public final Bitmap bitmap;
    public final int widthPx;
    public final int heightPx;
    public final int frameRate;
    public final int bitrate;
    public final String outputPath;

    public CreateMp4Task(EncoderThread owner, Bitmap bitmap, int widthPx, int heightPx, int frameRate, int bitrate, String outputPath) {
        this.holder = owner;
        this.bitmap = bitmap;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.outputPath = outputPath;
    }

    @Override
    public final void run() {
        Bitmap bitmap = this.bitmap;
        String outputPath = this.outputPath;
        int width = this.widthPx;
        int height = this.heightPx;
        int frameRate = this.frameRate;
        int bitrate = this.bitrate;
        VideoEncoder videoEncoder = new VideoEncoder(bitmap, width, height, frameRate, bitrate, outputPath);
        // Tasks that find mp4Creator null call Intrinsics.throwUninitializedPropertyAccessException and throw, so they depend on this assignment
        // having happened.
        this.holder.mp4Creator = videoEncoder;
    }
}
