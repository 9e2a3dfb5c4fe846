package com.pellania.calrodor;

import android.content.Context;

import java.io.File;

abstract public class ChunkUtils {

    static public File getChunksDir(Context context) {
        File file = new File(context.getFilesDir(), "chunks");
        if(!file.exists())
            file.mkdir();

        return file;
    }

    /** Scratch directory of the render worker (holds video_stream.mp4 until the streams are joined). */
    static public File getTempDir(Context context) {
        File file = new File(context.getFilesDir(), "render_temp");
        if(!file.exists())
            file.mkdirs();

        return file;
    }
}
