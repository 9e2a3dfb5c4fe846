package com.pellania.calrodor;

import runtime.Intrinsics;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import text.StringUtils;

abstract public class MediaUtils {

    static public int findTrackIndex(MediaExtractor extractor, int trackType) {
        String str = trackType == 0 ? "audio/" : "video/";
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            Intrinsics.checkNotNullExpressionValue(format, "getTrackFormat(...)");
            String mediaType = format.getString("mime");
            if (mediaType != null && StringUtils.contains(mediaType, str)) {
                return i;
            }
        }

        return -1;
    }
}
