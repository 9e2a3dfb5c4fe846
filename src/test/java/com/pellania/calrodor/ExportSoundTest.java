package com.pellania.calrodor;

import static org.junit.Assert.assertTrue;

import com.pellania.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J8+J14: the exported sound, each export in its own JVM (like ExportCancelTest: the app's statics of an earlier export in the same JVM change the next one). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportSoundTest {

    /** The editor opened on the video (a 440 Hz tone), once its sound is on the voice lane. */
    static MainActivity open() throws Exception {
        MainActivity activity = ExportTest.open();
        EditorVideoTest.await(() -> ((MainFragment) MainActivityTest.shownFragment(activity)).getVoiceTrack().getWaveformReady());
        return activity;
    }

    /** With the original audio off (the voice lane's ▼) the export carries none of the video's sound. */
    @Test
    public void exportWithOriginalAudioOffIsSilent() throws Exception {
        MainActivity activity = open();
        MixTest.laneMenu(activity, R.id.qm_voice_options, R.id.rbCutsReject);
        ExportTest.nameAndRender(activity, "blurred");
        EditorViewModel.audioBelongsToVideo = true;   // a static: later tests start with the default
        short[] off = ExportTest.sound(ExportTest.published(activity));
        assertTrue(off.length > 80000 && MixTest.level(off, 4096, 80000, 440) < 50);
    }
}
