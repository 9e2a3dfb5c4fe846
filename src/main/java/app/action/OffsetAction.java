/*
 * Undoable shift of the sound track's extra sample offset by a fixed delta, applied relative to
 * whatever offset is current.
 */
package app.action;

import app.blur.MediaFileUtils;

import com.pellania.calrodor.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

public final class OffsetAction extends EditAction {
    /**
     * Signed sample count added on redo and subtracted on undo.
     */
    public final int offsetDelta;

    public OffsetAction(MainActivity mainActivity, int i, int i2) {
        super(mainActivity, null, null, i, 6);
        this.offsetDelta = i2;
    }

    @Override // app.action.EditAction
    public final void redo() {
        SoundTrackLayout layout = getTrackLayout();
        if (layout != null) {
            // Relative: with a current offset of 100 and a delta of 20, redo sets 120 and undo
            // brings it back to 100. This holds only if nothing else changed the offset in
            // between.
            applyOffset(layout.getExtraOffsetInSamples() + this.offsetDelta);
        }
    }

    @Override // app.action.EditAction
    public final void undo() {
        SoundTrackLayout layout = getTrackLayout();
        if (layout != null) {
            applyOffset(layout.getExtraOffsetInSamples() - this.offsetDelta);
        }
    }

    /**
     * Sets the offset and updates zoom bounds. Only while an activity is attached, it also passes
     * the same value to MediaFileUtils.setSizeOverride and, once the waveform is ready, moves the
     * playback position to the voice track's extraLength.
     */
    public final void applyOffset(int i) {
        SoundTrackLayout layout = getTrackLayout();
        if (layout != null) {
            layout.setExtraOffsetInSamples(i);
        }
        SoundTrackLayout layout2 = getTrackLayout();
        if (layout2 != null) {
            layout2.updateZoomBounds();
        }
        MainActivity mainActivity = this.activity;
        if (mainActivity != null) {
            MediaFileUtils.setSizeOverride(i);
            SoundTrackLayout layout3 = getTrackLayout();
            if (layout3 != null && layout3.getWaveformReady()) {
                SoundTrackLayout layout4 = getTrackLayout();
                if (layout4 != null) {
                    layout4.setPlaybackPx(mainActivity.getViewModel().voiceTrack.extraLength);
                }
            }
        }
    }
}
