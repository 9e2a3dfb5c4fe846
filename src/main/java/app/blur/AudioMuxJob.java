/*
 * Copies two already-encoded tracks of one input file into a new MPEG-4 file without decoding, as
 * the body of a Kotlin coroutine, and posts progress to the activity's view model. Each track gets
 * its own MediaExtractor, and the track found by findTrackIndex with 1 is written in full before
 * the one found with 0. A total duration is worked out first because progress is each sample's
 * timestamp divided by it. On any error, each resource still open is released and the original
 * throwable is rethrown.
 */
package app.blur;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import com.pellania.calrodor.JNI;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.MediaUtils;

import java.io.File;
import java.nio.ByteBuffer;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class AudioMuxJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String inputPath;
    public final String outputPath;
    public final MainActivity activity;

    public AudioMuxJob(String inputPath, String outputPath, MainActivity activity, Continuation $completion) {
        super(2, $completion);
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.activity = activity;
    }

    /**
     * Runs the body at once on a fresh copy bound to the given continuation, with Unit as the
     * resume result, and returns Unit.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        ((AudioMuxJob) this.create((CoroutineScope) first, (Continuation) second)).invokeSuspend(unit);
        return unit;
    }

    /**
     * Copies the captured paths and activity into a new instance; the scope argument is not used.
     */
    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new AudioMuxJob(inputPath, outputPath, activity, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        MediaExtractor firstExtractor = null;
        MediaExtractor secondExtractor = null;
        MediaMetadataRetriever retriever = null;
        MediaMuxer muxer = null;
        try {
            ResultKt.throwOnFailure($result);
            String outputPath = this.outputPath;
            String inputPath = this.inputPath;
            MainActivity activity = this.activity;
            firstExtractor = new MediaExtractor();
            firstExtractor.setDataSource(inputPath);
            int firstTrack = MediaUtils.findTrackIndex(firstExtractor, 1);
            firstExtractor.selectTrack(firstTrack);
            MediaFormat firstFormat = firstExtractor.getTrackFormat(firstTrack);
            secondExtractor = new MediaExtractor();
            secondExtractor.setDataSource(inputPath);
            int secondTrack = MediaUtils.findTrackIndex(secondExtractor, 0);
            secondExtractor.selectTrack(secondTrack);
            MediaFormat secondFormat = secondExtractor.getTrackFormat(secondTrack);
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(inputPath);
            // Rotation and duration come from container metadata; a missing rotation leaves the
            // muxer's orientation unset, and a missing duration starts at 0.
            String rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Integer rotation;
            if (rotationText != null) {
                rotation = Integer.parseInt(rotationText);
            } else {
                rotation = null;
            }
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long msToUs = 1000;
            // Metadata gives milliseconds, so "5000" becomes 5,000,000 µs.
            long durationUs = durationText != null ? Long.parseLong(durationText) * msToUs : 0L;
            // Released and nulled at once so the catch block does not release it a second time.
            retriever.release();
            retriever = null;
            // Short metadata durations are read again natively
            if (durationUs <= 1000000L) {
                long nativeDurationUs = JNI.companion.getVideoDurationUsecs(inputPath);
                if (nativeDurationUs > 0L) {
                    durationUs = nativeDurationUs;
                }
            }
            // The next fallback is the duration stored in the format of the track found with 0.
            if (durationUs <= 0L && secondFormat.containsKey("durationUs")) {
                durationUs = secondFormat.getLong("durationUs");
            }
            if (durationUs <= 0L) {
                // Estimate the duration from the file size and the bitrate
                File file = new File(inputPath);
                int defaultBitrate = 1000000;
                int bitrate = 1000000;
                try {
                    bitrate = firstFormat.getInteger("bitrate");
                } catch (Exception e) {}
                int usedBitrate = bitrate > 0 ? bitrate : defaultBitrate;
                // Bits divided by bits per second, in µs: a 5,000,000-byte file at the default
                // 1,000,000 bps gives 5e6*8*1e6/1e6 = 40,000,000 µs, i.e. 40 s. A missing or
                // non-positive bitrate falls back to 1,000,000.
                durationUs = file.length() * 8 * msToUs * msToUs / usedBitrate;
            }
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Tracks must be added and the orientation hint set before start(); writeSampleData
            // needs the mux track indices returned here, not the extractor indices.
            int firstMuxTrack = muxer.addTrack(firstFormat);
            int secondMuxTrack = muxer.addTrack(secondFormat);
            if (rotation != null) {
                muxer.setOrientationHint(rotation.intValue());
            }
            muxer.start();
            // One 2 MiB buffer is reused for every sample of both tracks, and readSampleData fills
            // it from offset 0 each time.
            ByteBuffer buffer = ByteBuffer.allocate(2097152);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastPercent = -1;
            while (true) {
                int size = firstExtractor.readSampleData(buffer, 0);
                // A read of 0 or less ends this track; the second loop stops only on a negative
                // size.
                if (size <= 0) {
                    break;
                }
                info.presentationTimeUs = firstExtractor.getSampleTime();
                info.flags = firstExtractor.getSampleFlags();
                info.size = size;
                muxer.writeSampleData(firstMuxTrack, buffer, info);
                firstExtractor.advance();
                // A sample at 10 s of a 40 s file gives 25, which is posted as 12 here and as 62
                // in the second loop. Posting only when the percent changes keeps updates to about
                // one per percent.
                int percent = (int) (info.presentationTimeUs / (durationUs * 1.0) * 100);
                if (percent != lastPercent) {
                    // The first track fills the first half of the progress
                    int progress = percent / 2;
                    Integer value = progress > 100 ? 100 : progress;
                    activity.getViewModel().getProgress().postValue(value);
                    lastPercent = percent;
                }
            }
            int lastPercent2 = -1;
            while (true) {
                int size = secondExtractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                info.presentationTimeUs = secondExtractor.getSampleTime();
                info.flags = secondExtractor.getSampleFlags();
                info.size = size;
                muxer.writeSampleData(secondMuxTrack, buffer, info);
                secondExtractor.advance();
                int percent = (int) (info.presentationTimeUs / (durationUs * 1.0) * 100);
                if (percent != lastPercent2) {
                    // The second track fills the second half of the progress
                    int progress = percent / 2 + 50;
                    // Capped at 100 because the duration used here may be an estimate.
                    if (progress > 100) {
                        progress = 100;
                    }
                    Integer value = progress;
                    activity.getViewModel().getProgress().postValue(value);
                    lastPercent2 = percent;
                }
            }
            // Stopping the muxer finalizes the MP4. Only after that are the muxer and both
            // extractors released and nulled and 100 posted.
            muxer.stop();
            muxer.release();
            muxer = null;
            firstExtractor.release();
            firstExtractor = null;
            secondExtractor.release();
            secondExtractor = null;
            Integer done = 100;
            activity.getViewModel().getProgress().postValue(done);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Each release sits in its own try, so one failing release does not skip the others or
            // replace the original throwable.
            try {
                if (muxer != null) muxer.release();
            } catch (Throwable ignored) {}
            try {
                if (retriever != null) retriever.release();
            } catch (Throwable ignored) {}
            try {
                if (firstExtractor != null) firstExtractor.release();
            } catch (Throwable ignored) {}
            try {
                if (secondExtractor != null) secondExtractor.release();
            } catch (Throwable ignored) {}
            // rethrow itself throws the original throwable, checked or not, unwrapped. The outer
            // throw only marks this path as ending.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
