package com.pellania.calrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.fragments.MainFragment;
import com.pellania.fragments.SoundFilesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

import app.audio.AudioClip;
import app.blur.ActionItem;
import app.export.FragmentActionHandler;
import kotlin.Unit;

/** The audio engine through the app (J8, J9, J13): clips put on the tracks, the mix played, edited and rendered. */
@RunWith(RobolectricTestRunner.class)
public class MixTest {
    static final int RATE = 44100;

    @After
    public void releaseEngine() {
        JNI.companion.release();
    }

    /** A file in the app's own audio folder (where its recordings go), so the picker's file uri is used in place. */
    static File media(String name) {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "my_audios");
        dir.mkdirs();
        return new File(dir, name);
    }

    static double tone(double hz, int amplitude, int i) {
        return amplitude * Math.sin(2 * Math.PI * hz * i / RATE);
    }

    /** A mono 16-bit WAV of a sine tone. */
    static File wav(File file, double hz, int amplitude, double seconds) throws Exception {
        int n = (int) (RATE * seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(RATE).putInt(2 * RATE).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(2 * n);
        for (int i = 0; i < n; i++) b.putShort((short) Math.round(tone(hz, amplitude, i)));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /** An AAC .m4a of a sine tone, encoded by the engine's own renderAudio from a WAV. */
    static File m4a(File file, double hz, int amplitude, double seconds) throws Exception {
        File source = wav(File.createTempFile("tone", ".wav"), hz, amplitude, seconds);
        JNI.Companion engine = JNI.companion;
        engine.setAudioSources(new String[]{source.getPath()});
        engine.setReelSources(0, new int[]{0});
        engine.setNormFactors(new float[]{1f});
        assertEquals(0, engine.renderAudio(file.getPath()));
        engine.release();
        return file;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    static Fragment shown(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return MainActivityTest.shownFragment(activity);
    }

    static boolean allOpen(MainActivity activity) {
        return activity.getViewModel().soundFiles.stream().allMatch(c -> ((AudioClip) c).isOpen);
    }

    /** The user picks a track's tab on the editor, then a file through the system picker, and gets the track's list. */
    static SoundFilesFragment pickFile(MainActivity activity, int tab, File file) throws Exception {
        new FragmentActionHandler((MainFragment) shown(activity), 0).invoke(tab);
        if (shown(activity) instanceof SoundFilesFragment) {
            activity.findViewById(R.id.audioURL).performClick();   // a track with clips shows its list first
            ShadowLooper.idleMainLooper();
        }
        activity.findViewById(R.id.fabOpenFile).performClick();
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("audio/*", picker.getType());
        Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> MainActivityTest.shownFragment(activity) instanceof SoundFilesFragment && allOpen(activity));
        return (SoundFilesFragment) shown(activity);
    }

    /** Adds a file to a track and closes the track's list (back = Done). */
    static void addClip(MainActivity activity, int tab, File file) throws Exception {
        pickFile(activity, tab, file);
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> MainActivityTest.shownFragment(activity) instanceof MainFragment);
    }

    /** Opens the audio editor, presses play and returns the samples the editor writes to its AudioTrack. */
    static short[] play(MainActivity activity) throws Exception {
        if (shown(activity) instanceof MainFragment) ((MainFragment) shown(activity)).handleMenuItem(2131362167);
        EditAudioFragment edit = (EditAudioFragment) shown(activity);
        waitFor(() -> edit.getAudioPlayer().track != null);
        return record(played -> {
            activity.findViewById(R.id.player_play).performClick();
            Thread feed = edit.getAudioPlayer().track.audioPlayer.thread;
            waitFor(() -> !feed.isAlive());
        });
    }

    interface Playing {
        void run(ByteArrayOutputStream played) throws Exception;
    }

    /** The samples written to the AudioTracks while [playing] runs. */
    static short[] record(Playing playing) throws Exception {
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.write(data, 0, data.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            playing.run(played);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
        ByteBuffer bytes = ByteBuffer.wrap(played.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        short[] pcm = new short[bytes.remaining() / 2];
        bytes.asShortBuffer().get(pcm);
        return pcm;
    }

    /** RMS difference of samples [from, to) from the expected ones, over the samples the mix does not clip. */
    static double rmsError(short[] pcm, int from, int to, java.util.function.IntToDoubleFunction expected) {
        double sum = 0;
        int n = 0;
        for (int i = from; i < to; i++) {
            double v = expected.applyAsDouble(i);
            if (Math.abs(v) < 24000) {
                sum += (pcm[i] - v) * (pcm[i] - v);
                n++;
            }
        }
        return Math.sqrt(sum / n);
    }

    /** The voice and song tones mixed with the sources' norm gains (a one-sample shift is off by about 1600, a missing tone by 20000). */
    static double mixError(short[] pcm, int from, int to, float[] norm, boolean withVoice) {
        return rmsError(pcm, from, to, i -> (withVoice ? norm[0] * tone(440, 8000, i) : 0) + norm[1] * tone(660, 6000, i));
    }

    /** J8/J9: a WAV voice clip and an M4A song put on the tracks through the picker play their mix in the audio editor. */
    @Test
    public void voiceAndSongPlayTheirMix() throws Exception {
        File song = m4a(media("song.m4a"), 660, 6000, 2.0);
        File voice = wav(media("voice.wav"), 440, 8000, 1.0);
        MainActivity activity = MainActivityTest.start();
        Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        addClip(activity, 0, voice);
        addClip(activity, 1, song);
        AudioClip voiceClip = (AudioClip) activity.getViewModel().voiceTrack.sourceFilters.get(0);
        // the waveform's gains come from the engine: one peak per gainStep x 1024 frames of the flat tone
        for (int gain : voiceClip.channelOffsets) assertTrue(String.valueOf(gain), gain > 7900 && gain <= 8000);
        short[] pcm = play(activity);
        float[] norm = JNI.companion.getNormFactors();
        assertTrue(pcm.length >= 44000);
        assertTrue(mixError(pcm, 2048, 44000, norm, true) < 400);

        // rendering writes the same mix, the song going on alone after the voice
        File out = new File(ChunkUtils.getTempDir(activity), "audio_stream.m4a");
        out.getParentFile().mkdirs();
        assertEquals(0, JNI.companion.createSongSync(out.getPath(), progress -> Unit.INSTANCE));
        assertEquals(0, JNI.companion.setupSamplesProvider(out.getPath()));
        ByteBuffer rendered = ByteBuffer.allocateDirect(2 * 2 * RATE).order(ByteOrder.nativeOrder());
        JNI.companion.getRawSamples(rendered, 0, rendered.capacity(), () -> Unit.INSTANCE);
        short[] mix = new short[2 * RATE];
        rendered.asShortBuffer().get(mix);
        assertTrue(mixError(mix, 46000, 86000, norm, false) < 400);
        assertTrue(mixError(mix, 2048, 44000, norm, true) < 1200);   // AAC of the clipping mix is coarser
    }

    /** Presses the editor's play button and returns what its lane's AudioTrack plays until the feed ends. */
    static short[] playEditor(MainActivity activity, MainFragment editor) throws Exception {
        return record(played -> {
            activity.findViewById(R.id.play).performClick();
            app.audio.FilterTimeline lane = editor.getPlayer().soundTrack.getSoundTrack();
            // the feed thread ends at the lane's end (stop() joins it and drops it)
            waitFor(() -> played.size() > 0 && (lane.audioPlayer.thread == null || !lane.audioPlayer.thread.isAlive()));
            if (editor.getPlayer().playing) activity.findViewById(R.id.play).performClick();   // pause
            ShadowLooper.idleMainLooper();
        });
    }

    /** Amplitude of the tone in samples [from, to). */
    static double level(short[] pcm, int from, int to, double hz) {
        double s = 0, c = 0;
        for (int i = from; i < to; i++) {
            s += pcm[i] * Math.sin(2 * Math.PI * hz * i / RATE);
            c += pcm[i] * Math.cos(2 * Math.PI * hz * i / RATE);
        }
        return 2 * Math.hypot(s, c) / (to - from);
    }

    /** The entries the contextual menu lists. */
    static java.util.List<Integer> entries(MainActivity activity) {
        return activity.toolbarVerAdapter.getItems().stream().map(item -> item.actionId).collect(java.util.stream.Collectors.toList());
    }

    /** A lane's ▼ (its options button), then a tap on its listed entry [id]; as for a user, once the please-wait overlay
     *  (over the screen while the editor's thumbnails are made) is gone. */
    static void laneMenu(MainActivity activity, int button, int id) throws Exception {
        EditorVideoTest.await(() -> !activity.findViewById(R.id.please_wait).isShown());
        activity.findViewById(button).performClick();
        waitFor(() -> entries(activity).contains(id));
        AudioScreensTest.laidOut(activity.binding.toolbarVer).findViewHolderForAdapterPosition(entries(activity).indexOf(id)).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A lane's ▼, then its Edit audio entry: the audio editor, once its player has the mix. */
    static EditAudioFragment openAudioEditor(MainActivity activity, int button) throws Exception {
        laneMenu(activity, button, button == R.id.qm_voice_options ? R.id.item_cut : R.id.item_cut1);
        EditAudioFragment edit = (EditAudioFragment) shown(activity);
        waitFor(() -> edit.getAudioPlayer().track != null);
        return edit;
    }

    /** The editor with a video, its sound on the voice lane, and a song added to the music lane. */
    static MainActivity videoAndSong() throws Exception {
        File song = m4a(media("song.m4a"), 660, 6000, 2.0);
        MainActivity activity = EditorRegionsTest.openVideo();
        Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        MainFragment editor = (MainFragment) activity.currentFragment;
        EditorVideoTest.await(() -> editor.durationSeconds > 1.9f && editor.getVoiceTrack().getWaveformReady());
        assertEquals(1, activity.getViewModel().voiceTrack.sourceFilters.size());
        addClip(activity, 1, song);
        return activity;
    }

    /** The selected lane's highlight, then its Attenuator: the panel (its centre selection) shows. */
    static void assertAttenuatorPanelOpens(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.ib_highlight).performClick();
        EditorRegionsTest.tapTool(activity, R.string.Attenuator);
        assertTrue(activity.findViewById(R.id.centerSelection).isShown());
    }

    /** J13: the voice lane's ▼ offers the audio editor and a tap opens it on the video's sound, its waveform drawn; the lane's ▼ →
     *  Select audio, then the highlight's Attenuator opens its panel. */
    @Test
    public void voiceLaneMenuOpensAudioEditor() throws Exception {
        EditAudioFragment edit = videoInAudioEditor();
        MainActivity activity = edit.getMainActivity();
        waitFor(() -> edit.binding.voiceTrackLayout.getWaveformReady());
        assertTrue(edit.binding.voiceTrackLayout.getWaveform().mHeightsAtThisZoomLevel[10] > 0.3f);
        laneMenu(activity, R.id.qm_voice_options, R.id.qm_edit_voice);
        assertAttenuatorPanelOpens(activity);
        // the microphone granted here (tab 100) opens the recorder
        String[] microphone = {"android.permission.RECORD_AUDIO"};
        Shadows.shadowOf(activity.getApplication()).grantPermissions(microphone);
        activity.onRequestPermissionsResult(100, microphone, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof com.pellania.fragments.RecordVoiceFragment);
    }

    /** J13: both lanes filled (the video's sound, a song): the music lane's ▼ opens the audio editor with the pencils, zoom and the player enabled; a seek to 1 s, the music lane's ▼ → Select audio and the start marker put the selection's start at 1 s; the highlight's Attenuator opens its panel. */
    @Test
    public void audioEditorWithBothLanesFilled() throws Exception {
        MainActivity activity = videoAndSong();
        com.pellania.calrodor.databinding.FragmentEditAudioBinding b = openAudioEditor(activity, R.id.qm_music_options).binding;
        waitFor(() -> b.voiceTrackLayout.getWaveformReady() && b.musicTrackLayout.getWaveformReady());
        for (android.view.View view : new android.view.View[]{b.qmEditVoice, b.qmEditMusic, b.qmZoom, b.playerPlay, b.playerSeekbar})
            assertTrue(view.isEnabled());

        Shadows.shadowOf(b.playerSeekbar).getOnSeekBarChangeListener().onProgressChanged(b.playerSeekbar, 1000, true);
        laneMenu(activity, R.id.qm_music_options, R.id.qm_edit_music);
        activity.findViewById(R.id.ib_start_marker).performClick();
        app.audio.FilterTimeline music = activity.getViewModel().musicTrack;
        assertEquals(1f, music.pxToSeconds(music.scrollOffset), 0.05f);

        assertAttenuatorPanelOpens(activity);
    }

    /** J13: in the audio editor the music lane's ▼ → Save the music track publishes the song alone (not the video's sound) in
     *  Music/Blur Video/ and says so; then both lanes still play. */
    @Test
    public void savedMusicTrackHoldsTheSongAlone() throws Exception {
        MainActivity activity = videoAndSong();
        EditAudioFragment edit = openAudioEditor(activity, R.id.qm_music_options);
        waitFor(() -> edit.binding.musicTrackLayout.getWaveformReady());
        laneMenu(activity, R.id.qm_music_options, R.id.action_download_sound);
        waitFor(() -> activity.getString(R.string.msg_video_exported).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        String path;
        try (android.database.Cursor rows = activity.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, "relative_path = ?", new String[]{"Music/Blur Video/"}, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            path = rows.getString(0);
        }
        short[] saved = ExportTest.sound(new File(path));
        assertTrue(level(saved, 4096, 80000, 660) > 1000 && level(saved, 4096, 80000, 440) < 50);
        short[] pcm = play(activity);
        assertTrue(level(pcm, 4096, 80000, 440) > 1000 && level(pcm, 4096, 80000, 660) > 1000);
    }

    /** J8: the video's own sound is on the voice lane when it opens, and the editor's play button plays it with a song (music lane); each lane's ▼ lists its entries: original audio off leaves the video's sound out and on puts it back, the music ruler at 50 % halves the song, the voice lane off the timeline leaves the song. */
    @Test
    public void editorPlaysVideoSoundAndSongUntilOriginalAudioIsOff() throws Exception {
        MainActivity activity = videoAndSong();
        MainFragment editor = (MainFragment) shown(activity);
        short[] pcm = playEditor(activity, editor);
        assertTrue(pcm.length >= 80000);
        assertTrue(level(pcm, 4096, 80000, 440) > 1000 && level(pcm, 4096, 80000, 660) > 1000);
        activity.findViewById(R.id.qm_voice_options).performClick();
        waitFor(() -> entries(activity).equals(java.util.Arrays.asList(R.id.item_cut, R.id.rbCutsAdd, R.id.rbCutsReject, R.id.rbCutsAccept,
                R.id.item_stereo, R.id.item_remove_audio_from_timeline)));
        activity.findViewById(R.id.qm_music_options).performClick();
        waitFor(() -> entries(activity).equals(java.util.Arrays.asList(R.id.item_cut1, R.id.rbCutsAddAudio, R.id.item_stereo, R.id.item_clear_cuts)));

        laneMenu(activity, R.id.qm_voice_options, R.id.rbCutsReject);   // original audio off
        pcm = playEditor(activity, editor);
        double song1 = level(pcm, 4096, 80000, 660);
        assertTrue(level(pcm, 4096, 80000, 440) < 50 && song1 > 1000);

        // the music lane's volume ruler (lane menu, volumes) at 50 % halves the song
        laneMenu(activity, R.id.qm_music_options, R.id.rbCutsAddAudio);
        com.pellania.myviews.RulerDecimal ruler = activity.findViewById(R.id.optsRuler2);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));   // a frame: laid out
        assertTrue(ruler.isShown());
        ruler.setCurrentValue(50f);   // set on the laid-out ruler, it moves there
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(50f, ruler.getCurrentVisibleValue(), 1f);
        ruler.getOnVisibleValueChanged().invoke(ruler, 50f);
        assertEquals(0.5, level(playEditor(activity, editor), 4096, 80000, 660) / song1, 0.02);
        ruler.getOnVisibleValueChanged().invoke(ruler, 100f);   // statics and engine gains: later tests start at 100 %

        laneMenu(activity, R.id.qm_voice_options, R.id.item_original_audio);   // on again
        assertTrue(level(playEditor(activity, editor), 4096, 80000, 440) > 1000);
        // the voice lane off the timeline, confirmed: its clip, used by no lane, leaves the project (the song stays)
        assertEquals(2, activity.getViewModel().soundFiles.size());
        laneMenu(activity, R.id.qm_voice_options, R.id.item_remove_audio_from_timeline);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonPositive).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(EditorViewModel.audioBelongsToVideo);
        assertEquals(1, activity.getViewModel().soundFiles.size());
        EditorViewModel.audioBelongsToVideo = true;   // a static: later tests start with the default
        pcm = playEditor(activity, editor);
        assertTrue(level(pcm, 4096, 80000, 440) < 50 && level(pcm, 4096, 80000, 660) > 1000);
    }

    /** J9: moving a clip down the track's list re-orders the engine's reel, and the track plays in the new order. */
    @Test
    public void movedClipPlaysInItsNewPlace() throws Exception {
        File low = wav(media("low.wav"), 440, 8000, 0.5);
        File high = wav(media("high.wav"), 880, 8000, 0.5);
        MainActivity activity = MainActivityTest.start();
        Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        addClip(activity, 0, low);
        SoundFilesFragment list = pickFile(activity, 0, high);
        RecyclerView rows = AudioScreensTest.laidOut(list.binding.recyclerView);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bar_menu).performClick();
        @SuppressWarnings("unchecked")
        java.util.function.Supplier<java.util.List<ActionItem>> menu = () -> activity.toolbarVerAdapter.differ.getCurrentList();
        waitFor(() -> menu.get().stream().anyMatch(item -> item.actionId == 2131362125));
        ActionItem down = menu.get().stream().filter(item -> item.actionId == 2131362125).findFirst().get();
        activity.pendingCallback.invoke(down);
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> MainActivityTest.shownFragment(activity) instanceof MainFragment);
        assertEquals(high.getPath(), ((AudioClip) activity.getViewModel().voiceTrack.sourceFilters.get(0)).path);
        short[] pcm = play(activity);
        float gain = JNI.companion.getNormFactors()[0];
        assertTrue(rmsError(pcm, 0, 22000, i -> gain * tone(880, 8000, i)) < 100);
        assertTrue(rmsError(pcm, 22100, 44000, i -> gain * tone(440, 8000, i - 22050)) < 100);
    }

    /** J13: the fade tool on the voice lane fades the lane's waveform and the mix that plays (smoothstep over the filter). */
    @Test
    public void fadeToolFadesWaveformAndMix() throws Exception {
        File voice = wav(media("voice.wav"), 440, 8000, 1.0);
        MainActivity activity = MainActivityTest.start();
        Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        addClip(activity, 0, voice);
        ((MainFragment) shown(activity)).handleMenuItem(2131362167);
        EditAudioFragment edit = (EditAudioFragment) shown(activity);
        waitFor(() -> edit.getAudioPlayer().track != null);
        activity.findViewById(R.id.qm_edit_voice).performClick();
        activity.findViewById(R.id.ib_attenuator).performClick();
        com.pellania.audio.WaveformView waveform = edit.binding.voiceTrackLayout.getWaveform();
        // the lane's waveform, drawn from the engine's gains of the flat tone, now rises from silence
        assertEquals(1f, waveform.baseHeights[1], 0.01f);
        assertTrue(waveform.mHeightsAtThisZoomLevel[1] < 0.05f && waveform.mHeightsAtThisZoomLevel[10] > 0.3f);
        edit.onPositionChanged(R.id.apply);
        ShadowLooper.idleMainLooper();
        audio.segment.Filter fade = (audio.segment.Filter) activity.getViewModel().voiceTrack.filters.get(0);
        assertTrue(fade instanceof audio.segment.FadeFilter);
        short[] pcm = play(activity);
        float gain = JNI.companion.getNormFactors()[0];
        double span = fade.end - fade.start - 1;
        assertTrue(rmsError(pcm, 0, 44000, i -> gain * tone(440, 8000, i) * smooth(i / span)) < 100);
    }

    /** J13: a silence cut on the music lane takes the marked span out of the waveform and the mix that plays; undo puts it back. */
    @Test
    public void silenceCutShortensWaveformAndMixUntilUndo() throws Exception {
        File song = wav(media("song.wav"), 660, 6000, 1.0);
        MainActivity activity = MainActivityTest.start();
        Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        addClip(activity, 1, song);
        short[] whole = play(activity);
        EditAudioFragment edit = (EditAudioFragment) shown(activity);
        com.pellania.myviews.SoundTrackLayout lane = edit.binding.musicTrackLayout;
        float[] heights = lane.getWaveform().mHeightsAtThisZoomLevel.clone();
        activity.findViewById(R.id.qm_edit_music).performClick();
        activity.findViewById(R.id.ib_silence_cut).performClick();
        app.audio.FilterTimeline track = lane.getSoundTrack();
        track.scrollOffset = track.sampleToPx(10240);   // the user drags the cut's start and end markers
        track.viewWidth = track.sampleToPx(30720);
        edit.onPositionChanged(R.id.apply);
        waitFor(() -> track.activeFilters.stream().anyMatch(f -> f instanceof audio.segment.SilenceFilter));
        assertFalse(java.util.Arrays.equals(heights, lane.getWaveform().mHeightsAtThisZoomLevel));
        short[] cut = play(activity);
        float gain = JNI.companion.getNormFactors()[0];
        assertTrue(whole.length >= 44000 && cut.length < whole.length - 20000);
        assertTrue(rmsError(cut, 0, 23600, i -> gain * tone(660, 6000, i < 10240 ? i : i + 20480)) < 100);

        edit.onPositionChanged(R.id.action_undo);
        ShadowLooper.idleMainLooper();
        assertTrue(java.util.Arrays.equals(heights, lane.getWaveform().mHeightsAtThisZoomLevel));
        short[] undone = play(activity);
        assertTrue(rmsError(undone, 0, 44000, i -> gain * tone(660, 6000, i)) < 100);   // the whole tone again
    }

    /** A video opened from the start (its sound, a 2 s 440 Hz tone, on the voice lane), then the lane's ▼ → the audio editor. */
    static EditAudioFragment videoInAudioEditor() throws Exception {
        MainActivity activity = EditorRegionsTest.openVideo();
        MainFragment editor = (MainFragment) activity.currentFragment;
        EditorVideoTest.await(() -> !activity.getViewModel().vidThumbnails.isEmpty() && editor.getVoiceTrack().getWaveformReady());
        return openAudioEditor(activity, R.id.qm_voice_options);
    }

    /** The voice lane's pencil, its end and start markers dragged to [start, end) (samples), the [tool]'s button, then the toolbar's [item]. */
    static void applyTool(EditAudioFragment edit, int start, int end, int tool, int item) throws InterruptedException {
        MainActivity activity = edit.getMainActivity();
        activity.findViewById(R.id.qm_edit_voice).performClick();
        com.pellania.myviews.SoundTrackLayout lane = edit.binding.voiceTrackLayout;
        app.audio.FilterTimeline track = lane.getSoundTrack();
        drag(lane.getEndMarker(), track.sampleToPx(end) - track.viewWidth);
        drag(lane.getStartMarker(), track.sampleToPx(start) - track.scrollOffset);
        activity.findViewById(tool).performClick();
        EditorRegionsTest.tapTool(activity, item);
    }

    /** Drags a lane's marker by dx pixels: down, one move, up. */
    static void drag(android.view.View marker, float dx) {
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) marker.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, actions[i], i == 0 ? 0 : dx, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    /** J13: on the video's sound, a fade in over the first half second applied, then a fade out over the last: both play; a
     *  third fade taken off by the Volume item (its remove-selection) leaves the tone between them whole. */
    @Test
    public void fadeInThenFadeOutBothPlay() throws Exception {
        EditAudioFragment edit = videoInAudioEditor();
        applyTool(edit, 0, 22050, R.id.ib_attenuator, R.string.apply);
        applyTool(edit, 66150, 88200, R.id.ib_smooth_attenuator, R.string.apply);
        applyTool(edit, 33075, 55125, R.id.ib_attenuator, R.string.volume);
        short[] pcm = play(edit.getMainActivity());
        double whole = level(pcm, 24000, 31000, 440);
        assertTrue(level(pcm, 0, 2205, 440) < whole / 5 && level(pcm, 85000, 88000, 440) < whole / 5);
        assertEquals(whole, level(pcm, 33000, 36000, 440), whole / 20);
    }

    /** Taps the toolbar's item once it shows, the bar swiped back to its start (undo and redo come in at its front). */
    static void tapFromStart(MainActivity activity, int titleRes) throws InterruptedException {
        EditorVideoTest.await(() -> {
            activity.binding.toolbarHor.scrollToPosition(0);
            return EditorRegionsTest.tool(activity, activity.getString(titleRes)) != null;
        });
        EditorRegionsTest.tapTool(activity, titleRes);
    }

    /** The gain of a fade out (smoothstep from 1 down to 0 over its span) at sample i. */
    static double fadeOut(audio.segment.Filter fade, int i) {
        return smooth(1 - Math.min(Math.max((i - fade.start) / (double) (fade.end - fade.start - 1), 0), 1));
    }

    /** J13: undo after an applied fade out plays the video's sound as before it (the fade's gain once, not twice), redo the fade again. */
    @Test
    public void appliedFadeUndoneAndRedone() throws Exception {
        EditAudioFragment edit = videoInAudioEditor();
        MainActivity activity = edit.getMainActivity();
        applyTool(edit, 0, 88200, R.id.ib_smooth_attenuator, R.string.apply);
        audio.segment.Filter fade = (audio.segment.Filter) edit.binding.voiceTrackLayout.getSoundTrack().activeFilters.get(0);
        short[] faded = play(activity);
        tapFromStart(activity, R.string.undo);
        short[] whole = play(activity);
        assertTrue(rmsError(faded, 0, 86000, i -> whole[i] * fadeOut(fade, i)) < 100);
        tapFromStart(activity, R.string.redo);
        assertTrue(rmsError(play(activity), 0, 86000, i -> whole[i] * fadeOut(fade, i)) < 100);
    }

    /** J8/J13: a fade out applied on one video's sound, then another video opened with the app (Choose video takes it):
     *  the new video's sound plays at full level to its end. */
    @Test
    public void nextVideoPlaysWithoutTheLastOnesFade() throws Exception {
        EditAudioFragment edit = videoInAudioEditor();
        MainActivity activity = edit.getMainActivity();
        applyTool(edit, 66150, 88200, R.id.ib_smooth_attenuator, R.string.apply);
        activity.getOnBackPressedDispatcher().onBackPressed();
        BooleanSupplier editorReady = () -> shown(activity) instanceof MainFragment && ((MainFragment) shown(activity)).getVoiceTrack().getWaveformReady();
        EditorVideoTest.await(editorReady);
        File next = EditorVideoTest.makeVideo(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "next.mp4");
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(next), "video/mp4"));
        EditorVideoTest.await(() -> activity.getViewModel().videoPath != null && activity.getViewModel().videoPath.endsWith("next.mp4")
                && editorReady.getAsBoolean());
        short[] pcm = play(activity);
        double whole = level(pcm, 24000, 31000, 440);
        assertEquals(whole, level(pcm, 85000, 88000, 440), whole / 20);
    }

    static double smooth(double f) {
        return f * f * (3 - 2 * f);
    }

    /** J9: a file the engine cannot open is dropped from the track with the code's message, and the app goes on. */
    @Test
    public void unreadableFileIsDroppedWithAMessage() throws Exception {
        File broken = media("broken.m4a");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not audio at all".getBytes());
        }
        MainActivity activity = MainActivityTest.start();
        Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        pickFile(activity, 0, broken);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(2132017834)));
        assertTrue(activity.getViewModel().voiceTrack.sourceFilters.isEmpty());
        assertTrue(activity.getViewModel().soundFiles.isEmpty());
        assertFalse(JNI.companion.isSourceLoaded(broken.getPath()));
    }

    static boolean showsText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (showsText(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
