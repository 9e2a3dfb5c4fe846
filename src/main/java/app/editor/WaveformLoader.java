/*
 * Builds a normalized amplitude curve for a SoundTrackLayout's waveform from the per-clip offset
 * arrays of its sound track, then returns the track's view state to the start. h makes a fresh
 * copy through i and runs m, which does all the work in one pass. It sizes an output array from
 * the summed clip lengths and fills it with scaled, smoothed per-clip values. Low and high cutoffs
 * taken from a histogram turn those values into squared 0..1 amplitudes in rawAmplitudes. Finally
 * it applies the zoom level, clears cached heights, sets the density-based text size, and resets
 * the play position, scroll offset and view width.
 */
package app.editor;

import android.graphics.Paint;

import app.audio.AudioClip;
import app.audio.FilterTimeline;
import com.pellania.audio.WaveformView;
import com.pellania.myviews.SoundTrackLayout;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class WaveformLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * The layout whose waveform and sound track m reads and updates; i passes it unchanged to
     * every new copy.
     */
    public final SoundTrackLayout $layout;

    public WaveformLoader(SoundTrackLayout soundTrackLayout, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$layout = soundTrackLayout;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance through i, passing the two arguments in swapped order, and runs
        // m on it.
        return ((WaveformLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new WaveformLoader(this.$layout, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        WaveformView waveform = this.$layout.getWaveform();
        FilterTimeline soundTrack = this.$layout.getSoundTrack();
        Intrinsics.checkNotNull(soundTrack);
        ArrayList sourceFilters = soundTrack.sourceFilters;
        FilterTimeline soundTrack2 = this.$layout.getSoundTrack();
        Intrinsics.checkNotNull(soundTrack2);
        int i3 = soundTrack2.zoomLevel;
        Intrinsics.checkNotNullParameter(sourceFilters, "soundFiles");
        // ArrayList.get(0) throws when sourceFilters is empty, so at least one clip is required;
        // the first clip supplies sampleRate and maxQueue for the waveform settings.
        Object obj2 = sourceFilters.get(0);
        Intrinsics.checkNotNullExpressionValue(obj2, "get(...)");
        AudioClip audioClip = (AudioClip) obj2;
        waveform.visibleWidthUnits = audioClip.sampleRate;
        waveform.sampleRate = 1024;
        waveform.pixelsPerFrame = audioClip.maxQueue;
        waveform.mZoomLevel = i3;
        Iterator it = sourceFilters.iterator();
        int i4 = 0;
        while (it.hasNext()) {
            i4 += ((AudioClip) it.next()).totalSamples;
        }
        int frames = com.bumptech.glide.e_2.alignTo1024(i4) / 1024;
        AudioClip audioClip2 = (AudioClip) kotlin.collections.CollectionsKt.first(sourceFilters);
        // The slot count is the frame count divided by the maxQueue of the clip S0 returns, plus
        // one; 1000 frames with maxQueue 10 give 101 slots, and a maxQueue of 0 throws
        // ArithmeticException.
        int i5 = (frames / audioClip2.maxQueue) + 1;
        if (i5 >= 0) {
            int[] iArr = new int[i5];
            Iterator it2 = sourceFilters.iterator();
            Intrinsics.checkNotNullExpressionValue(it2, "iterator(...)");
            int i6 = 0;
            while (it2.hasNext()) {
                Object next = it2.next();
                Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                int[] offsets = ((AudioClip) next).channelOffsets;
                Intrinsics.checkNotNull(offsets);
                i6 += offsets.length;
            }
            // length2 is how many offsets exceed the slot count; while it stays positive each clip
            // drops its last offset, one per clip, so clips of 600 and 500 offsets filling 1099
            // slots lose one offset from the first clip only.
            int length2 = i6 - i5;
            Iterator it3 = sourceFilters.iterator();
            Intrinsics.checkNotNullExpressionValue(it3, "iterator(...)");
            float f2 = 1.0f;
            int i7 = 0;
            while (it3.hasNext()) {
                Object next2 = it3.next();
                Intrinsics.checkNotNullExpressionValue(next2, "next(...)");
                int[] offsets2 = ((AudioClip) next2).channelOffsets;
                Intrinsics.checkNotNull(offsets2);
                int length3 = offsets2.length;
                if (length2 > 0) {
                    length3--;
                    length2--;
                }
                int[] offsets3 = ((AudioClip) next2).channelOffsets;
                Intrinsics.checkNotNull(offsets3);
                float f3 = 0.0f;
                // f3 is this clip's peak among the offsets kept, so each clip is scaled to 0..255
                // against its own peak rather than one shared across clips.
                for (int i8 = 0; i8 < length3; i8++) {
                    int s = offsets3[i8];
                    if (s > f3) {
                        f3 = s;
                    }
                }
                int length;
                if (3 <= offsets3.length) {
                    length = 3;
                } else {
                    length = offsets3.length;
                }
                int i10 = 0;
                // The first up to three offsets are copied unsmoothed, because the window needs
                // three earlier entries.
                while (i10 < length) {
                    iArr[i7] = (int) ((offsets3[i10] / f3) * 255);
                    i10++;
                    i7++;
                }
                int i11 = length3 - length;
                int i12 = length;
                // Six-sample moving window around each position
                while (i12 < i11) {
                    int i13 = offsets3[i12 - 3] + offsets3[i12 - 2] + offsets3[i12 - 1] + offsets3[i12] + offsets3[i12 + 1];
                    int s2 = offsets3[i12 + 2];
                    // With length 3 the divisor is 6, which makes this the mean of the six scaled
                    // values; f2 keeps the largest such mean across all clips, starting from 1.
                    float f4 = (((i13 + s2) / f3) * 255) / (length * 2);
                    if (f4 > f2) {
                        f2 = f4;
                    }
                    iArr[i7] = (int) f4;
                    i7++;
                    // Once the array is full, further values keep overwriting the last slot
                    // instead of running past the end.
                    if (i7 >= i5) {
                        i7 = i5 - 1;
                    }
                    i12++;
                }
                if (i7 > i5 - 1) {
                    i7 = i5 - 1;
                }
                // The last length offsets are copied unsmoothed, since the window would read two
                // entries past the end for them.
                for (int i14 = i11; i14 < length3; i14++) {
                    iArr[i7] = (int) ((offsets3[i14] / f3) * 255);
                    i7++;
                    if (i7 >= i5) {
                        i7 = i5 - 1;
                    }
                }
            }
            int[] iArr2 = new int[256];
            for (int i15 = 0; i15 < i5; i15++) {
                // Counts the scaled values, which lie in 0..255, into 256 bins.
                iArr2[iArr[i15]] = iArr2[iArr[i15]] + 1;
            }
            float f6 = 0.0f;
            // Walks up from bin 0 until at least i5/20 values (5%) are counted, and f6 ends one
            // past that bin; for 1000 slots with bins 0 and 1 holding 30 and 25, the count reaches
            // 55 and f6 becomes 2.
            for (int i16 = 0; f6 < 255.0f && i16 < i5 / 20; f6 += 1.0f) {
                i16 += iArr2[(int) f6];
            }
            int i17 = 0;
            // Walks down from the largest mean until at least i5/100 values (1%) are counted or f2
            // falls to 2; this high cutoff keeps a few peaks from flattening the rest.
            while (f2 > 2.0f && i17 < i5 / 100) {
                i17 += iArr2[(int) f2];
                f2 -= 1.0f;
            }
            waveform.rawAmplitudes = new float[i5];
            float f7 = f2 - f6;
            for (int i18 = 0; i18 < i5; i18++) {
                // Maps values between the cutoffs onto 0..1, clamps those outside and squares the
                // result; with f6 at 2 and f2 at 202, a value of 102 gives 0.5 and then 0.25.
                float f8 = (iArr[i18] - f6) / f7;
                if (f8 < 0.0f) {
                    f8 = 0.0f;
                } else if (f8 > 1.0f) {
                    f8 = 1.0f;
                }
                float[] fArr2 = waveform.rawAmplitudes;
                Intrinsics.checkNotNull(fArr2);
                fArr2[i18] = f8 * f8;
            }
            // mZoomLevel was set from the track's zoomLevel above, so a stored -1 becomes level 2
            // before applyZoomLevel.
            if (waveform.mZoomLevel == -1) {
                i3 = 2;
            }
            waveform.mZoomLevel = i3;
            waveform.numZoomLevels = 5;
            waveform.setZoomLevel(i3);
        }
        waveform.refreshHeights();
        WaveformView waveform2 = this.$layout.getWaveform();
        float f19 = this.$layout.density;
        // Both cached height arrays are cleared and the density is set after the first
        // refreshHeights, so the later call runs with them null and the new density.
        waveform2.mHeightsAtThisZoomLevel = null;
        waveform2.baseHeights = null;
        waveform2.density = f19;
        Paint timeCodePaint = waveform2.mTimeCodePaint;
        if (timeCodePaint != null) {
            timeCodePaint.setTextSize(f19 * 12);
            this.$layout.getWaveform().refreshHeights();
            WaveformView waveform3 = this.$layout.getWaveform();
            FilterTimeline soundTrack3 = this.$layout.getSoundTrack();
            Intrinsics.checkNotNull(soundTrack3);
            waveform3.updateSplits(soundTrack3.activeFilters);
            FilterTimeline soundTrack4 = this.$layout.getSoundTrack();
            Intrinsics.checkNotNull(soundTrack4);
            // updateTotalLength runs before getTotalLength below, so the viewWidth clamp uses the
            // length of the clips just loaded.
            soundTrack4.updateTotalLength();
            FilterTimeline soundTrack5 = this.$layout.getSoundTrack();
            Intrinsics.checkNotNull(soundTrack5);
            soundTrack5.extraLength = 0;
            Intrinsics.checkNotNull(this.$layout.getSoundTrack());
            FilterTimeline soundTrack6 = this.$layout.getSoundTrack();
            Intrinsics.checkNotNull(soundTrack6);
            Intrinsics.checkNotNull(soundTrack6.sourceInfo);
            FilterTimeline soundTrack7 = this.$layout.getSoundTrack();
            Intrinsics.checkNotNull(soundTrack7);
            Intrinsics.checkNotNull(soundTrack7.sourceInfo);
            FilterTimeline filterTimeline = this.$layout.getSoundTrack();
            Intrinsics.checkNotNull(filterTimeline);
            FilterTimeline filterTimeline2 = this.$layout.getSoundTrack();
            Intrinsics.checkNotNull(filterTimeline2);
            // Together with the play position, the scroll offset goes back to the start of the track.
            filterTimeline.scrollOffset = filterTimeline2.secondsToPx(0.0f);
            this.$layout.updateZoomBounds();
            FilterTimeline soundTrack8 = this.$layout.getSoundTrack();
            Intrinsics.checkNotNull(soundTrack8);
            int totalLength = soundTrack8.totalLength;
            FilterTimeline soundTrack9 = this.$layout.getSoundTrack();
            Intrinsics.checkNotNull(soundTrack9);
            if (soundTrack9.viewWidth > totalLength) {
                FilterTimeline soundTrack10 = this.$layout.getSoundTrack();
                Intrinsics.checkNotNull(soundTrack10);
                soundTrack10.viewWidth = totalLength;
            }
            return kotlin.Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mTimeCodePaint");
        // A null mTimeCodePaint ends here without touching the sound track; throw null raises
        // NullPointerException.
        throw null;
    }
}
