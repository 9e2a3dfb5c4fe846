/*
 * Decodes frames of one local video file on demand, using a MediaExtractor on the first video
 * track and a MediaCodec decoder held by CodecQueue. openSource reads size, duration, frame rate
 * and bitrate, with several fallbacks for each. configureCodec must run before reset or
 * decodeFrame, because both use codecWrapper. decodeFrame seeks to a sync sample when the target
 * is behind or far ahead, then feeds input and drains output until a frame near the target comes
 * out, rendering into the Surface given to configureCodec. An optional list of TrimRange intervals
 * maps trimmed playback time to source time through the segment fields, which nextTimeRange,
 * updateRangeForTime and advanceBy keep in step.
 */
package app.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Size;
import android.view.Surface;

import com.pellania.calrodor.JNI;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import app.blur.TrimRange;
import app.blur.VideoInfo;
import app.editor.PostLayoutAction;

public final class Player {
    public final Context context;
    public final String videoPath;
    public final int sourceId;
    public MediaExtractor extractor;

    public MediaFormat mediaFormat;
    public int videoWidth;
    public int videoHeight;
    public float durationSeconds;

    public int bitrate;

    public CodecQueue codecWrapper;

    public EglFrameReader codecOutputSurface;

    public long durationUs;
    public float frameRate;
    public long frameDurationUs;

    /**
     * Raw list whose elements are cast to TrimRange; null or empty means no trimming, as
     * hasTimeRanges decides.
     */
    public List timeRanges;
    public int rangeIndex;
    public long segmentBaseUs;
    public long segmentStartUs;
    public long segmentLengthUs;
    public long nextBoundaryUs;
    /**
     * Total length of the trim ranges already passed, in microseconds; getCurrentPosition
     * subtracts it from the surface timestamp.
     */
    public long segmentElapsedUs;
    public long currentSegmentLengthUs;

    public long startOffsetUs;

    public boolean drained;
    public boolean valid;

    /**
     * Starts at Long.MAX_VALUE, so the first decodeFrame call counts as a backward move and always
     * flushes and seeks.
     */
    public long lastPtsUs;
    public long lastOutputPtsUs;

    public final MediaCodec.BufferInfo bufferInfo;

    public final AtomicLong pendingSeekUs;
    public final AtomicBoolean busy;

    public PostLayoutAction errorCallback;

    /**
     * Ascending times of every sync sample, filled only when the constructor finds seeking
     * unreliable; null otherwise.
     */
    public long[] syncSampleTimes;

    /**
     * Stops the decode loops (SeekJob); set by a decode failure, on release (DecodeTask 5) and when
     * a render starts. Static, so it applies to every Player.
     */
    public static boolean stopRequested = false;

    public Player(Context context, String videoPath, int sourceId, boolean insertActualSize) {
        this.context = context;
        this.videoPath = videoPath;
        this.sourceId = sourceId;
        this.rangeIndex = -2;
        this.nextBoundaryUs = Long.MAX_VALUE;
        this.valid = true;
        this.lastPtsUs = Long.MAX_VALUE;
        this.lastOutputPtsUs = Long.MIN_VALUE;
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.pendingSeekUs = new AtomicLong(-1L);
        this.busy = new AtomicBoolean(false);
        boolean opened = openSource();
        videoPath.substring(StringsKt.lastIndexOf(videoPath, "/", StringsKt.getLastIndex(videoPath), false) + 1);
        this.valid = opened;
        if (opened && insertActualSize) {
            // Probe at one second: mode 0 seeks to the previous sync sample and mode 1 to the
            // next, and the two results are compared below.
            extractor.seekTo(1000000L, 0);
            long secFromStart = extractor.getSampleTime();
            extractor.seekTo(1000000L, 1);
            long secFromEnd = extractor.getSampleTime();
            // The only sync sample at or before one second is at 0 and none follows, in a clip
            // under 60 s; no index is built in that case.
            if (secFromStart == 0 && secFromEnd < 0 && durationUs < 60000000) {
            } else {
                // If the extractor has no current sample and cannot advance, the file has no
                // readable video samples and the player is marked invalid.
                if (extractor.getSampleTime() < 0 && !extractor.advance()) {
                    this.valid = false;
                    return;
                }
                if (secFromStart == secFromEnd) {
                    long quarter = durationUs / 4;
                    extractor.seekTo(quarter, 0);
                    long q1 = extractor.getSampleTime();
                    extractor.seekTo(quarter, 1);
                    long q3 = extractor.getSampleTime();
                    // The previous-sync and next-sync seeks agree at one second, and at least one
                    // of them gives the same time again at a quarter of the duration.
                    if (secFromStart == q1 || secFromEnd == q3) {
                        // Seeking is unreliable here, so index the times of all sync samples
                        extractor.seekTo(0L, 0);
                        ArrayList list = new ArrayList();
                        while (true) {
                            // A negative sample time means no current sample, so the loop steps
                            // forward once before reading the flags.
                            if (extractor.getSampleTime() < 0) {
                                extractor.advance();
                            }
                            // Flag bit 1 is MediaExtractor.SAMPLE_FLAG_SYNC.
                            if ((extractor.getSampleFlags() & 1) != 0) {
                                list.add(extractor.getSampleTime());
                            }
                            if (!extractor.advance()) {
                                break;
                            }
                        }
                        syncSampleTimes = CollectionsKt.toLongArray(list);
                    }
                }
            }
        }
    }

    /**
     * Returns decoding to the start of the source; codecWrapper must already be set by
     * configureCodec. Example at 30 fps: 1 / 30 * 1,000,000 gives 33,333 µs, so startOffsetUs is
     * -33,333.
     */
    public final void reset() {
        MediaCodec codecImpl = codecWrapper.codec;

        codecImpl.flush();
        codecWrapper.freeInputIndices.clear();
        codecWrapper.pendingOutputs.clear();
        extractor.seekTo(0, 0);

        long frameUs = (long) (1 / frameRate * 1000000);
        frameDurationUs = frameUs;

        startOffsetUs = -frameUs;

        long segBase = 0L;
        segmentBaseUs = segBase;

        // With no trim ranges the segment start is Long.MAX_VALUE, and nextTimeRange below returns
        // at once.
        long segStart = hasTimeRanges() ? segBase : Long.MAX_VALUE;
        segmentStartUs = segStart;

        long zero = 0L;
        this.segmentLengthUs = zero;
        this.segmentElapsedUs = zero;
        // Set to -1 so that nextTimeRange increments it to the first range, index 0, and loads
        // that range's start and length.
        this.rangeIndex = -1;

        nextTimeRange();

        this.drained = false;
    }

    /**
     * Returns the requested time in seconds, offset by the lengths of the ranges already passed.
     * Example: segmentElapsedUs 2,000,000 and 1.5 s give 3,500,000 µs, returned as 3.5. The range
     * data is recomputed only when that sum passes nextBoundaryUs, and the time is then taken again
     * with the range just passed.
     */
    public final float advanceBy(float seconds) {
        if (!hasTimeRanges()) return seconds;

        long requestedUs = (long) (seconds * 1_000_000.0f);

        long projected = segmentElapsedUs + requestedUs;

        if (projected > nextBoundaryUs) {
            segmentElapsedUs += currentSegmentLengthUs;
            updateRangeForTime(requestedUs);
            projected = segmentElapsedUs + requestedUs;
        }

        return projected / 1_000_000.0f;
    }

    public final EglFrameReader getCodecOutputSurface() {
        EglFrameReader surf = codecOutputSurface;
        return surf;
    }

    /**
     * Called after the preview has drawn the last delivered frame: the frame reader may store the
     * next one.
     */
    public final void frameDrawn() {
        EglFrameReader reader = codecOutputSurface;
        if (reader != null) {
            reader.setFrameReady(false);
        }
    }

    /**
     * Size of the frames this player delivers: the frame reader's size, or the video size before a
     * reader exists.
     */
    public final Size displaySize() {
        EglFrameReader reader = codecOutputSurface;
        if (reader != null) {
            return new Size(reader.getWidth(), reader.getHeight());
        }
        return new Size(videoWidth, videoHeight);
    }

    public final boolean hasTimeRanges() {
        Collection list = timeRanges;
        return !(list == null || list.isEmpty());
    }

    public final long getCurrentPosition() {
        // The factor 1000 puts the microsecond field in the units of timestamp; with 2,000,000 µs
        // elapsed it subtracts 2,000,000,000.
        return getCodecOutputSurface().getTimestamp() - segmentElapsedUs * 1000L;
    }

    public final VideoInfo toVideoInfo() {
        // Uses the full source duration, not the trimmed durationSeconds.
        float duration = durationUs / 1_000_000.0f;
        int width = videoWidth;
        int height = videoHeight;
        return new VideoInfo(timeRanges, width, height, sourceId, duration, videoPath);
    }

    /**
     * Returns true only when width, height, duration and frame rate all come out positive. Every
     * track is unselected first, so only the first track whose mime starts with "video/" is read.
     * When setDataSource fails, or no video track exists, the new extractor is released and false
     * is returned.
     */
    public final boolean openSource() {
        Context dataSource = context;
        MediaExtractor extractor = this.extractor = new MediaExtractor();
        String filePath = videoPath;
        Uri fileUri = Uri.fromFile(new File(filePath));
        try {
            extractor.setDataSource(dataSource, fileUri, null);
        } catch (Exception e) {
            extractor.release();
            return false;
        }

        int trackCount = extractor.getTrackCount();
        for (int t = 0; t < trackCount; t++) {
            extractor.unselectTrack(t);
        }

        for (int t = 0; t < trackCount; t++) {
            MediaFormat fmt = extractor.getTrackFormat(t);
            String mime = fmt.getString("mime");
            Objects.requireNonNull(mime);
            if (StringsKt.contains(mime, "video/", false)) {
                extractor.selectTrack(t);
                this.mediaFormat = fmt;

                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(filePath);
                // Size is taken from the decoded first frame when one can be produced; the
                // format's width and height keys are the fallback, and 0 if they are missing.
                Bitmap bmp = mmr.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);

                if (bmp != null) {
                    this.videoWidth = bmp.getWidth();
                    this.videoHeight = bmp.getHeight();
                    bmp.recycle();
                } else {
                    MediaFormat fm = this.mediaFormat;
                    int w = fm.containsKey("width") ? fm.getInteger("width") : 0;
                    this.videoWidth = w;

                    MediaFormat fmt2 = this.mediaFormat;
                    int h = fmt2.containsKey("height") ? fmt2.getInteger("height") : 0;
                    this.videoHeight = h;
                }

                MediaFormat fm2 = this.mediaFormat;
                long dUs = fm2.containsKey("durationUs") ? fm2.getLong("durationUs") : 0L;
                this.durationUs = dUs;
                // Duration fallbacks in order: format key, MediaPlayer (milliseconds times 1000),
                // first audio track, then JNI.
                if (dUs <= 0L) {
                    Uri uri = Uri.fromFile(new File(videoPath));
                    MediaPlayer mp = MediaPlayer.create(context, uri);
                    long msToUs = mp != null ? mp.getDuration() * 1000L : 0L;
                    this.durationUs = msToUs;
                    if (mp != null) {
                        mp.release();
                    }

                    if (msToUs <= 0L) {
                        // Fall back to the duration of the first audio track
                        for (int ti = 0; ti < trackCount; ti++) {
                            MediaFormat tf = extractor.getTrackFormat(ti);
                            String tmime = tf.getString("mime");
                            Objects.requireNonNull(tmime);
                            if (StringsKt.contains(tmime, "audio/", false)) {
                                long aUs = tf.containsKey("durationUs") ? tf.getLong("durationUs") : 0L;
                                this.durationUs = aUs;
                                break;
                            }
                        }
                    }

                    if (this.durationUs <= 0L) {
                        this.durationUs = JNI.companion.getAudioDurationUsecs();
                    }
                }

                MediaFormat fm3 = this.mediaFormat;
                float fps = fm3.containsKey("frame-rate") ? fm3.getInteger("frame-rate") : 0.0f;
                this.frameRate = fps;

                if (fps <= 0) {
                    String fr = "30";
                    // Before API 23 the string stays "30"; from API 23 the capture frame rate is read,
                    // and a missing value becomes "0", which sends the code to JNI and finally to
                    // 30 fps.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String meta = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
                        fr = meta != null ? meta : "0";
                    }
                    float extracted = Float.parseFloat(fr);
                    this.frameRate = extracted;
                    if (extracted <= 0) {
                        this.frameRate = JNI.companion.getVideoFrameRate();
                    }

                    if (this.frameRate <= 0.0f) {
                        this.frameRate = 30.0f;
                    }
                }

                MediaFormat fm4 = this.mediaFormat;
                int br = fm4.containsKey("bitrate") ? fm4.getInteger("bitrate") : 0;
                this.bitrate = br;
                if (br <= 0) {
                    this.bitrate = JNI.companion.getVideoBitrate();
                }

                // release() may declare IOException; it is rethrown unchanged
                try {
                    mmr.release();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }

                return this.videoWidth > 0
                        && this.videoHeight > 0
                        && this.durationUs > 0
                        && this.frameRate > 0.0f;
            }
        }

        this.extractor.release();
        return false;
    }

    /**
     * Negative times are clamped to 0. With a sync index the extractor ends on the last indexed
     * sync time at or before the target. Example: times [0, 2,000,000, 4,000,000] and target
     * 3,000,000 give binarySearch -3, insertion point 2, so index 1 and key time 2,000,000.
     */
    public final void seekToKeyFrame(long seekTimeUs) {
        long targetTime = Math.max(0L, seekTimeUs);

        long[] syncTimes = syncSampleTimes;
        if (syncTimes != null) {
            extractor.seekTo(targetTime, 0);

            int pos = Arrays.binarySearch(syncTimes, 0, syncTimes.length, targetTime);
            if (pos < 0) {
                int insertionPoint = -pos - 1;
                pos = kotlin.ranges.RangesKt.coerceIn(insertionPoint - 1, 0, syncTimes.length - 1);
            }

            long keyTime = syncTimes[pos];

            // If the previous-sync seek overshot the target, seek again to the indexed key time;
            // then advance sample by sample until reaching it.
            if (extractor.getSampleTime() > targetTime) {
                extractor.seekTo(keyTime, 0);
            }

            while (extractor.getSampleTime() < keyTime) {
                extractor.advance();
            }
            return;
        }

        boolean hasKeyflag = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
        // Skips seeking when the extractor already sits exactly on the target and that sample is a
        // sync sample.
        if (extractor.getSampleTime() != targetTime || !hasKeyflag) {
            extractor.seekTo(targetTime, 0);

            // Step back one second at a time until the extractor lands at or before the target
            int iterations = 1;
            while (true) {
                if (extractor.getSampleTime() <= targetTime) break;

                // Candidates step back by one second each time: target - 1 s, target - 2 s, and so
                // on, until the extractor lands at or before the target or the candidate goes
                // below zero.
                long candidate = targetTime - (1000000L * iterations);

                extractor.seekTo(candidate, 0);

                iterations++;

                if (candidate < 0) break;
            }
        }
    }

    /**
     * Builds a decoder for the selected track's mime type that renders into the given surface, and
     * keeps it in codecWrapper. On any exception, including a null format left by a failed
     * openSource, the extractor is released and false is returned.
     */
    public final boolean configureCodec(Surface surface) {
        try {
            MediaFormat fmt = this.mediaFormat;
            String mime = fmt.getString("mime");
            Objects.requireNonNull(mime);

            MediaCodec created = null;

            if (StringsKt.contains(mime, "video/", false)) {
                MediaCodec mc = MediaCodec.createDecoderByType(mime);
                MediaFormat mf = this.mediaFormat;
                mc.configure(mf, surface, null, 0);
                created = mc;
            }

            CodecQueue wrapper = null;
            if (created != null) {
                wrapper = new CodecQueue(created);
            }

            if (wrapper != null) {
                this.codecWrapper = wrapper;
                return true;
            }
            return false;

        } catch (Exception e) {
            extractor.release();
            return false;
        }
    }

    /**
     * Repeating the last requested time does nothing. A forward move of up to five seconds keeps
     * decoding from where the codec is. Anything else flushes, seeks to a sync sample and decodes
     * forward.
     */
    public final void decodeFrame(long targetTimeUs, boolean render) {
        if (targetTimeUs == lastPtsUs) return;

        boolean needsReconfigure = false;
        boolean decodingSuccess = true;
        boolean reachedEnd = false;
        long lastValidPts = 0L;
        long elapsedMs = 0L;

        try {
            // Half a frame duration; at 30 fps this is 16,666 µs.
            long firstGuessPtsUS = (long) ((1 / frameRate * 1000000) / 2);

            bufferInfo.presentationTimeUs = lastOutputPtsUs;
            bufferInfo.flags = 0;
            bufferInfo.size = 0;
            codecWrapper.getNextOutput(bufferInfo);

            boolean backward = targetTimeUs < lastPtsUs;
            long diff = targetTimeUs - lastPtsUs;
            if (!backward && diff <= 5_000_000L) {
            } else {
                MediaCodec codecImpl = codecWrapper.codec;
                codecImpl.flush();
                codecWrapper.freeInputIndices.clear();
                codecWrapper.pendingOutputs.clear();
                codecWrapper.drainCodec();
                seekToKeyFrame(targetTimeUs);
                bufferInfo.presentationTimeUs = extractor.getSampleTime();
                bufferInfo.flags = 0;
                // True when the seek lands exactly on the target; the threshold then becomes
                // target + 1, so a frame stamped at the target itself must come out.
                needsReconfigure = extractor.getSampleTime() == targetTimeUs;
                if (targetTimeUs == 0) {
                    // For target 0 the start time is set to minus one frame, so the loop cannot
                    // stop before any output arrives.
                    bufferInfo.presentationTimeUs = -2 * firstGuessPtsUS;
                }
            }

            // Otherwise any frame within half a frame before the target is accepted. Example at 30
            // fps: target 1,000,000 gives threshold 983,334.
            long threshold = needsReconfigure ? (targetTimeUs + 1L) : (targetTimeUs - firstGuessPtsUS);

            reachedEnd = false;
            elapsedMs = 0L;
            long lastPositiveElapsedMs = System.currentTimeMillis();
            long sampleTime = -1L;

            while (true) {
                // Stops on a frame at or past the threshold, or after 1024 ms with no new output
                // since the last one.
                if (bufferInfo.presentationTimeUs >= threshold || elapsedMs >= 1024L) break;

                reachedEnd = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                if (reachedEnd) break;

                if (bufferInfo.size > 0) {
                    // Intermediate frames are rendered only while moving forward with render set;
                    // after a backward seek they are released without being shown.
                    boolean last = !backward ? render : false;
                    codecWrapper.drainAndRelease(last);
                    lastValidPts = bufferInfo.presentationTimeUs;
                }

                long currentSample = extractor.getSampleTime();
                // Feeds each sample only once, comparing against the time of the last sample fed.
                if (currentSample != sampleTime) {
                    int baseFlags = extractor.getSampleFlags();
                    // When bit 0x20 accompanies the partial-frame flag, only the partial-frame flag is passed
                    if ((baseFlags & 4) != 0 && (extractor.getSampleFlags() & 0x20) != 0) {
                        baseFlags = 4;
                    } else {
                        baseFlags = extractor.getSampleFlags();
                    }
                    if (codecWrapper.feedInput(extractor, extractor.getSampleTime(), baseFlags)) {
                        sampleTime = extractor.getSampleTime();
                        extractor.advance();
                        long nextTime = extractor.getSampleTime();
                        // When the next sample has the same time as the one just fed, sampleTime
                        // is lowered by one so the next pass still sees a new time and feeds it.
                        if (nextTime == sampleTime) sampleTime -= 1L;
                    }
                }

                if (codecWrapper.getNextOutput(bufferInfo)) {
                    lastPositiveElapsedMs = System.currentTimeMillis();
                }

                elapsedMs = System.currentTimeMillis() - lastPositiveElapsedMs;
            }

            lastPtsUs = targetTimeUs;
            if (!reachedEnd) {
                lastOutputPtsUs = bufferInfo.presentationTimeUs;
                // The frame that ended the loop is always rendered, whatever render says.
                codecWrapper.drainAndRelease(true);
            } else {
                // At end of stream the last output with data, or 0 if there was none, is recorded
                // instead.
                lastOutputPtsUs = lastValidPts;
            }

        } catch (Exception e) {
            decodingSuccess = false;
            e.printStackTrace();
        }

        // Recovery reopens the extractor, replaces the decoder on the existing surface, then
        // notifies errorCallback.
        if (!decodingSuccess) {
            stopRequested = true;
            try {
                extractor.release();
                openSource();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                codecWrapper.stopAndRelease();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (codecOutputSurface != null) {
                Surface s = getCodecOutputSurface().getSurface();
                configureCodec(s);
            }

            if (errorCallback != null) {
                errorCallback.invoke();
            }
        }
    }

    /**
     * Moves to the next trim range. segmentBaseUs becomes the source-time end of the previous
     * range, and its length is added to segmentElapsedUs. Example with ranges 1–3 s and 5–6 s:
     * after reset, start 1,000,000 and length 2,000,000. One call later: base 3,000,000, elapsed
     * 2,000,000, start 5,000,000. Another call: start Long.MAX_VALUE.
     */
    public final void nextTimeRange() {
        if (!hasTimeRanges()) return;
        segmentBaseUs = segmentStartUs + segmentLengthUs;
        segmentElapsedUs += segmentLengthUs;
        rangeIndex++;
        int idx = rangeIndex;
        List sizeCheck = timeRanges;
        if (idx < sizeCheck.size()) {
            long _start = ((TrimRange) timeRanges.get(rangeIndex)).startUs;
            segmentStartUs = _start;
            long _end = ((TrimRange) timeRanges.get(rangeIndex)).endUs;
            _start = ((TrimRange) timeRanges.get(rangeIndex)).startUs;
            segmentLengthUs = _end - _start;
        } else {
            segmentStartUs = Long.MAX_VALUE;
        }
    }

    /**
     * Rebuilds segmentElapsedUs and nextBoundaryUs from scratch for a position. Example with
     * ranges 1–3 s and 5–6 s and position 2,000,000: range 0 compares against 1,000,000, so
     * elapsed becomes 2,000,000. Range 1 compares against 5,000,000 - 2,000,000 = 3,000,000, and
     * the position is below it, so the boundary becomes 5,000,000 with length 1,000,000.
     */
    public final void updateRangeForTime(long positionUs) {
        if (!hasTimeRanges()) return;

        segmentElapsedUs = 0L;
        nextBoundaryUs = Long.MAX_VALUE;

        final List it = timeRanges;
        int i = it.size();
        long sumLen = 0L;
        for (int index = 0; index < i; index++) {
            long _start = ((TrimRange) timeRanges.get(index)).startUs;
            long _end = ((TrimRange) timeRanges.get(index)).endUs;
            long segLen = _end - _start;

            long segStart = sumLen;

            // sumLen still holds only the lengths of earlier ranges here, so the comparison uses
            // the range start minus the trimmed time before it.
            if (positionUs >= _start - segStart) {
                segmentElapsedUs = sumLen + segLen;
            }
            if (positionUs < _start - segStart
                    && nextBoundaryUs == Long.MAX_VALUE) {
                nextBoundaryUs = _start;
                currentSegmentLengthUs = segLen;
            }

            sumLen += segLen;
        }
    }

    /**
     * Keeps the caller's list itself and sets durationSeconds to the summed range lengths, or 0
     * for null. Segment state is left alone until reset.
     */
    public final void setTimeRanges(List sourceTimeRanges) {
        timeRanges = sourceTimeRanges;

        long totalUs = 0L;
        if (sourceTimeRanges != null) {
            for (TrimRange r : (List<TrimRange>) sourceTimeRanges) {
                totalUs += r.endUs - r.startUs;
            }
        }
        durationSeconds = totalUs / 1_000_000f;
    }

    /**
     * The unchecked cast is erased at run time, so any Throwable, checked or not, is rethrown
     * unchanged. The RuntimeException return type only lets callers write throw in front of the
     * call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
