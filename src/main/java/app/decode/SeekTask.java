/*
 * Snaps a requested position to a sync sample and decodes the frame there through
 * Player.decodeFrame. With syncSampleTimes present it picks the nearest entry; otherwise the
 * extractor seeks to its closest sync sample. Only kind 0 does work; any other kind returns at
 * once.
 */
package app.decode;

import android.media.MediaExtractor;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class SeekTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final long position;

    public SeekTask(Object obj, long position, int kind) {
        this.kind = kind;
        this.owner = obj;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long seekTime;
        switch (this.kind) {
            case 0:
                Player player = ((DecodeWorker) this.owner).player;
                if (player != null) {
                    long target = this.position;
                    long[] times = player.syncSampleTimes;
                    if (times != null) {
                        // binarySearch needs times sorted ascending; on a miss it returns
                        // -(insertion point) - 1.
                        int index = Arrays.binarySearch(times, 0, times.length, target);
                        if (index < 0) {
                            // Not an exact hit: take the nearer of the two neighbouring sync samples
                            int insertion = -index;
                            // insertion is the insertion point plus one, so lower and upper index
                            // the entries just below and just above target, each clamped into the
                            // array.
                            long[] times2 = player.syncSampleTimes;
                            Intrinsics.checkNotNull(times2);
                            int lower = kotlin.ranges.RangesKt.coerceIn(insertion - 2, 0, times2.length - 1);
                            long[] times3 = player.syncSampleTimes;
                            Intrinsics.checkNotNull(times3);
                            int upper = kotlin.ranges.RangesKt.coerceIn(insertion - 1, 0, times3.length - 1);
                            long[] times4 = player.syncSampleTimes;
                            Intrinsics.checkNotNull(times4);
                            long distance = Math.abs(target - times4[lower]);
                            long[] times5 = player.syncSampleTimes;
                            Intrinsics.checkNotNull(times5);
                            // Example: times {0, 1000, 2000}, target 1400 gives index -3,
                            // insertion 3, lower 1 and upper 2; 400 is less than 600, so 1000
                            // wins. Target 1500 ties at 500 and keeps 2000, target 2500 clamps
                            // both to 2000, and an empty array makes coerceIn throw on the range 0
                            // to -1.
                            if (distance < Math.abs(target - times5[upper])) {
                                upper = lower;
                            }
                            long[] times6 = player.syncSampleTimes;
                            Intrinsics.checkNotNull(times6);
                            seekTime = times6[upper];
                        } else {
                            long[] times7 = player.syncSampleTimes;
                            Intrinsics.checkNotNull(times7);
                            seekTime = times7[index];
                        }
                    } else {
                        MediaExtractor mediaExtractor = player.extractor;
                        if (mediaExtractor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extractor");
                            throw null;
                        }
                        // Seeks only when the extractor is not already on target; mode 2 is
                        // SEEK_TO_CLOSEST_SYNC, so the sample time read next is that sync sample's
                        // time, not target itself.
                        if (mediaExtractor.getSampleTime() != target) {
                            MediaExtractor mediaExtractor2 = player.extractor;
                            if (mediaExtractor2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                                throw null;
                            }
                            mediaExtractor2.seekTo(target, 2);
                        }
                        MediaExtractor mediaExtractor3 = player.extractor;
                        if (mediaExtractor3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extractor");
                            throw null;
                        }
                        seekTime = mediaExtractor3.getSampleTime();
                    }
                    // Replaced before decoding so the previous frame's time no longer equals a
                    // pending SeekJob target.
                    player.lastPtsUs = Long.MAX_VALUE;
                    // A negative time, such as -1 from getSampleTime when no sample is left,
                    // rewinds the extractor to 0 and decodes at half the duration instead, e.g.
                    // durationUs 10000000 gives 5000000.
                    if (seekTime < 0) {
                        MediaExtractor mediaExtractor4 = player.extractor;
                        if (mediaExtractor4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extractor");
                            throw null;
                        }
                        mediaExtractor4.seekTo(0L, 2);
                        player.decodeFrame(player.durationUs / 2, false);
                    } else {
                        player.decodeFrame(seekTime, false);
                    }
                }
                break;
        }
    }
}
