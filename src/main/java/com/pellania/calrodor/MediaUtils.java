/*
 * Finds the index of the first track in a MediaExtractor whose MIME type contains "audio/" (when
 * trackType is 0) or "video/" (for any other trackType). Returns -1 if no track matches.
 */
package com.pellania.calrodor;

import kotlin.jvm.internal.Intrinsics;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import kotlin.text.StringsKt;

abstract public class MediaUtils {

    static public int findTrackIndex(MediaExtractor extractor, int trackType) {
        String str = trackType == 0 ? "audio/" : "video/";
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            Intrinsics.checkNotNullExpressionValue(format, "getTrackFormat(...)");
            String mediaType = format.getString("mime");
            // The match is case-sensitive because ignoreCase is false. Tracks with no MIME string
            // are skipped, so the scan continues to the next track.
            if (mediaType != null && StringsKt.contains(mediaType, str, false)) {
                return i;
            }
        }

        return -1;
    }
}
