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
}
