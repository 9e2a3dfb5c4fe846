/*
 * Robolectric tests that drive the app's sound screens from a started MainActivity, feeding them
 * audio files placed in shared storage through MediaStore. Helpers build the inputs: wav
 * synthesises a tone, m4a records one with MediaRecorder, and putSound inserts either under a
 * folder and name. Each test grants permissions, starts the activity, walks to a screen and taps
 * rows, menus and dialogs. Because lists are loaded and diffed off the main thread, the tests poll
 * with await, which sleeps and idles the main looper until a condition holds. The idleMainLooper
 * calls with a duration advance the clock, standing in for elapsed playback or recording time.
 */
package com.pellania.calrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.fragments.ChooseSongFragment;
import com.pellania.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.blur.ListItem;

/** Jobs on sound files of the device: the song library (J10), voice recording (J11), My recordings (J12), preview (J22). */
@RunWith(RobolectricTestRunner.class)
public class AudioScreensTest {

    /** A mono 16-bit WAV file of a tone, seconds long. */
    static byte[] wav(double seconds) {
        // For 1 s, frames is 8000 and the buffer holds 44 + 16000 = 16044 bytes: a 44-byte header,
        // then two bytes per sample.
        int rate = 8000, frames = (int) (seconds * rate);
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in WAV order: RIFF size 36 + data bytes, fmt chunk of 16 bytes, PCM format
        // 1, one channel, rate, byte rate rate*2 = 16000, block align 2, 16 bits, then the data
        // chunk's byte count.
        b.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(frames * 2);
        // A sine stepping 0.3 rad a sample, about 382 Hz at 8000 Hz, with amplitude 6000, well
        // inside the 16-bit range.
        for (int i = 0; i < frames; i++) b.putShort((short) (6000 * Math.sin(i * 0.3)));
        return b.array();
    }

    /** An AAC .m4a file, seconds long, recorded by the device's recorder. */
    static byte[] m4a(double seconds) throws Exception {
        // The bytes come from a real recording, so the file's length follows the sleep between
        // start and stop.
        File file = File.createTempFile("take", ".m4a");
        MediaRecorder recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(44100);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        // The wall-clock sleep sets the take's length; stop must follow start, and release frees
        // the recorder before the file is read.
        SystemClock.sleep((long) (seconds * 1000));
        recorder.stop();
        recorder.release();
        return Files.readAllBytes(file.toPath());
    }

    /** Puts a sound file into the device's shared storage through MediaStore, as another app would. */
    static Uri putSound(String folder, String name, byte[] bytes) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        // Inserting into the external audio collection gives the file an entry the app's library
        // queries can list; RELATIVE_PATH picks its folder.
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // The bytes are written through the returned URI, and try-with-resources closes the stream
        // before the URI is returned.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(bytes);
        }
        return uri;
    }

    /** Runs the main looper until done holds (work on background threads included), at most 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s cap; the sleep lets background threads progress and
        // the idle runs what they posted to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more, so a timeout fails the test instead of letting it carry on with an
        // unmet condition.
        assertTrue(done.getAsBoolean());
    }

    static MainActivity startWith(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the activity starts, so its checks at launch already see
        // them.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(permissions);
        return MainActivityTest.start();
    }

    static Fragment shown(MainActivity activity) {
        // Idling first commits pending fragment transactions, so the fragment returned is the
        // current one.
        ShadowLooper.idleMainLooper();
        return MainActivityTest.shownFragment(activity);
    }

    static List<String> titles(List<?> rows) {
        List<String> out = new ArrayList<>();
        // Each row is cast to ListItem; a row of another type throws ClassCastException.
        for (Object row : rows) out.add(((ListItem) row).title);
        return out;
    }

    /** The rows of a list, laid out. */
    static RecyclerView laidOut(RecyclerView rows) {
        // A layout pass is needed before findViewHolderForAdapterPosition returns holders; the
        // 1000 x 2000 box fits every row these tests use.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    /**
     * J10: the library lists the device's songs; two chosen at once join the music track's clip list; the type filter and
     * the search narrow the library.
     */
    @Test
    public void songLibraryAddsChosenSongsFiltersAndSearches() throws Exception {
        // The Ringtones file still counts among the three rows expected, so the library is not
        // limited to the Music folder.
        putSound("Music/", "Birds.wav", wav(1));
        putSound("Music/", "Voice memo.m4a", m4a(1));
        putSound("Ringtones/", "Bell.wav", wav(0.5));
        MainActivity activity = startWith("android.permission.READ_MEDIA_AUDIO");
        new app.export.FragmentActionHandler((MainFragment) shown(activity), 0).invoke(1);   // the music track's tab
        ChooseSongFragment chooser = (ChooseSongFragment) shown(activity);
        await(() -> chooser.adapter.getCurrentList().size() == 3);
        // Titles come without extensions and sorted by name.
        assertEquals(List.of("Bell", "Birds", "Voice memo"), titles(chooser.adapter.getCurrentList()));
        // Rows 0 and 1 are Bell and Birds, which is why the clip list later holds those two.
        laidOut(chooser.binding.recyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        chooser.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();   // a chosen row shows its check box
        assertEquals(android.view.View.VISIBLE, ((adapters.ItemViewHolder) chooser.binding.recyclerView.findViewHolderForAdapterPosition(1)).checkBox.getVisibility());
        // a reloaded row whose selection or icon flag changed is drawn again
        app.blur.ListItem row = (app.blur.ListItem) chooser.adapter.getCurrentList().get(1);
        adapters.SongDiffCallback rows = new adapters.SongDiffCallback(0);
        // The clicked row's selected flag is passed as false, so this copy differs from the row
        // only if that click set it.
        assertFalse(rows.areContentsTheSame(row, row.copy(row.title, row.subtitle, row.detail, row.path, row.mediaId, row.checked, row.starred, row.locked, row.hidden, false, row.internal)));
        assertFalse(rows.areContentsTheSame(row, row.copy(row.title, row.subtitle, row.detail, row.path, row.mediaId, row.checked, !row.starred, row.locked, row.hidden, row.selected, row.internal)));
        activity.findViewById(R.id.libraryAcq).performClick();
        // Waits for both the screen change and the music track's two source filters, one for each
        // chosen song.
        await(() -> shown(activity) instanceof com.pellania.fragments.SoundFilesFragment
                && activity.getViewModel().musicTrack.sourceFilters.size() == 2);
        RecyclerView clips = laidOut(((com.pellania.fragments.SoundFilesFragment) shown(activity)).binding.recyclerView);
        List<String> clipNames = new ArrayList<>();
        // Clip names are read from each laid-out child's sound_item_time view.
        for (int i = 0; i < clips.getChildCount(); i++)
            clipNames.add(((android.widget.TextView) clips.getChildAt(i).findViewById(R.id.sound_item_time)).getText().toString());
        assertEquals(List.of("Bell", "Birds"), clipNames);
        // Songs chosen from the music tab leave the voice track's filters empty.
        assertTrue(activity.getViewModel().voiceTrack.sourceFilters.isEmpty());

        activity.findViewById(R.id.audioURL).performClick();   // more songs: the library again
        ChooseSongFragment screen = (ChooseSongFragment) shown(activity);
        await(() -> screen.adapter.getCurrentList().size() == 3);

        // Opens the type filter dialog; the radio button popup_font_6 leaves only Voice memo, the
        // one .m4a of the three.
        screen.onPositionChanged(R.id.filterSongs);
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.popup_font_6)).setChecked(true);
        dialog.findViewById(R.id.dialogButtonPositive).performClick();
        await(() -> screen.adapter.getCurrentList().size() == 1);
        assertEquals(List.of("Voice memo"), titles(screen.adapter.getCurrentList()));

        // Birds, which the type filter had dropped, is the expected result, so the search here is
        // not limited to the filtered rows.
        activity.toggleSearch(true);
        activity.binding.searchView.setQuery("bir", false);
        await(() -> titles(screen.adapter.getCurrentList()).equals(List.of("Birds")));
    }

    /** J10: from an empty lane the library opens; back there leads to the editor, not to the lane's list and the library again. */
    @Test
    public void backFromTheLibraryOfAnEmptyLaneReturnsToTheEditor() throws Exception {
        MainActivity activity = startWith("android.permission.READ_MEDIA_AUDIO");
        new app.export.FragmentActionHandler((MainFragment) shown(activity), 0).invoke(1);
        assertTrue(shown(activity) instanceof ChooseSongFragment);
        // One back press from the library must land on the editor.
        activity.getOnBackPressedDispatcher().onBackPressed();
        await(() -> shown(activity) instanceof MainFragment);
    }

    static List<String> recordingTitles(com.pellania.fragments.RecordingsFragment screen) {
        List<String> out = new ArrayList<>();
        for (app.blur.MediaItem item : screen.adapter.getCurrentList()) out.add(item.title);
        return out;
    }

    /** The first recording's menu button, then the entry [id] of the contextual menu it opens. */
    static void rowMenu(MainActivity activity, com.pellania.fragments.RecordingsFragment screen, int id) {
        // Tapping button_more on the first row fills the vertical toolbar with ActionItems; the
        // one whose actionId matches id goes to pendingCallback, and if none matches nothing is
        // invoked.
        laidOut(screen.binding.recyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_more).performClick();
        ShadowLooper.idleMainLooper();
        for (Object item : activity.toolbarVerAdapter.differ.getCurrentList())
            if (((app.blur.ActionItem) item).actionId == id) activity.pendingCallback.invoke((app.blur.ActionItem) item);
        ShadowLooper.idleMainLooper();
    }

    /**
     * J11 and J12: a take recorded with a pause is saved under a name into Music and listed in My recordings, where it is
     * renamed and deleted.
     */
    @Test
    public void recordPauseResumeSaveAndList() throws Exception {
        // RECORD_AUDIO is granted as well as READ_MEDIA_AUDIO, so the recorder opens without a
        // permission prompt.
        MainActivity activity = startWith("android.permission.READ_MEDIA_AUDIO", "android.permission.RECORD_AUDIO");
        activity.binding.navView.getMenu().performIdentifierAction(R.id.menu_recordings, 0);
        com.pellania.fragments.RecordingsFragment list = (com.pellania.fragments.RecordingsFragment) shown(activity);
        list.binding.fab.performClick();
        com.pellania.fragments.RecordVoiceFragment recorder = (com.pellania.fragments.RecordVoiceFragment) shown(activity);
        recorder.handleClick(2131362874);
        // Each idle with a duration advances the clock, so the take's length is set by these waits
        // between clicks.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        recorder.handleClick(2131362697);
        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
        recorder.handleClick(2131362767);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        recorder.handleClick(2131362879);
        android.media.MediaPlayer take = android.media.MediaPlayer.create(activity, Uri.fromFile(recorder.recordingFile));
        // 2500 ms equals the 1500 ms and 1000 ms idles together, leaving out the 5000 ms one; the
        // tolerance is 100 ms.
        assertEquals(2500, take.getDuration(), 100);

        recorder.handleClick(2131361807);
        ShadowLooper.idleMainLooper();
        // The naming dialog is found by its fragment tag, RecordingName.
        app.ui.TextInputFragment name = (app.ui.TextInputFragment) activity.getSupportFragmentManager().findFragmentByTag("RecordingName");
        name.binding.input.setText("Interview");
        name.binding.positiveButton.performClick();
        await(() -> shown(activity) instanceof com.pellania.fragments.RecordingsFragment
                && recordingTitles((com.pellania.fragments.RecordingsFragment) shown(activity)).contains("Interview"));
        assertEquals(View.GONE, activity.binding.pleaseWait.getVisibility());
        // The saved take lands as Interview.m4a under Music/Blur Video/Recordings in external
        // storage.
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "Music/Blur Video/Recordings/Interview.m4a");
        assertTrue(saved.length() > 0);

        com.pellania.fragments.RecordingsFragment recordings = (com.pellania.fragments.RecordingsFragment) shown(activity);
        rowMenu(activity, recordings, 2131362051);
        // Renaming uses a dialog tagged AudioName, not the one used for saving.
        app.ui.TextInputFragment rename = (app.ui.TextInputFragment) activity.getSupportFragmentManager().findFragmentByTag("AudioName");
        rename.binding.input.setText("Talk");
        rename.binding.positiveButton.performClick();
        await(() -> recordingTitles(recordings).equals(List.of("Talk")));
        // The rename changes the file on disk as well as the list's title.
        assertTrue(new File(saved.getParentFile(), "Talk.m4a").length() > 0);

        rowMenu(activity, recordings, 2131362049);
        MyVideosTest.allow(activity);
        await(() -> recordingTitles(recordings).isEmpty());
        // Deleting removes the file as well as the row.
        assertTrue(!new File(saved.getParentFile(), "Talk.m4a").exists());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shown(activity) instanceof MainFragment);
    }

    /** J12: My recordings, loaded with none, shows its empty message and no "Please wait"; back returns to the editor. */
    @Test
    public void emptyRecordingsShowTheirMessageAndBackReturns() throws Exception {
        MainActivity activity = startWith("android.permission.READ_MEDIA_AUDIO");
        activity.binding.navView.getMenu().performIdentifierAction(R.id.menu_recordings, 0);
        com.pellania.fragments.RecordingsFragment list = (com.pellania.fragments.RecordingsFragment) shown(activity);
        // The empty message is awaited because the list loads off the main thread.
        await(() -> list.binding.emptyMessage.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.binding.pleaseWait.getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shown(activity) instanceof MainFragment);
    }

    /** J22: a song's preview plays it in the player dialog for its real length, then rewinds. */
    @Test
    public void previewPlaysTheSongForItsLength() throws Exception {
        putSound("Music/", "Birds.wav", wav(1.5));
        MainActivity activity = startWith("android.permission.READ_MEDIA_AUDIO");
        ((MainFragment) shown(activity)).handleMenuItem(2131362165);
        ChooseSongFragment screen = (ChooseSongFragment) shown(activity);
        await(() -> screen.adapter.getCurrentList().size() == 1);
        // The tap goes to the row's thumbnail frame, not the row itself, to start the preview.
        laidOut(screen.binding.recyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_thumbnail_frame).performClick();
        ShadowLooper.idleMainLooper();
        app.ui.AudioPlayerController player = (app.ui.AudioPlayerController)
                activity.getSupportFragmentManager().findFragmentByTag("AudioPlayerController");
        await(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying());
        // A 1.5 s WAV gives a duration of 1500 ms.
        assertEquals(1500, player.mediaPlayer.getDuration());
        // Idling 1600 ms runs past the end; the player is then stopped and back at position 0.
        ShadowLooper.idleMainLooper(1600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(!player.mediaPlayer.isPlaying());
        assertEquals(0, player.mediaPlayer.getCurrentPosition());
    }

    /** J12/J22: a tap on a recording plays it in the player dialog, which shows its length and moves its seek bar along;
     *  one the player can't read opens in another app. */
    @Test
    public void recordingTappedPlaysInTheDialogOrOpensElsewhere() throws Exception {
        putSound("Music/Blur Video/Recordings/", "Talk.wav", wav(2));
        // Sixty-four zero bytes carry no RIFF header, so the player can't read this file.
        Uri broken = putSound("Music/Blur Video/Recordings/", "Broken.wav", new byte[64]);
        MainActivity activity = startWith("android.permission.READ_MEDIA_AUDIO");
        activity.binding.navView.getMenu().performIdentifierAction(R.id.menu_recordings, 0);
        com.pellania.fragments.RecordingsFragment list = (com.pellania.fragments.RecordingsFragment) shown(activity);
        await(() -> list.adapter.getCurrentList().size() == 2);
        RecyclerView rows = laidOut(list.binding.recyclerView);
        // Rows are found by title, since the test doesn't rely on the list's order.
        rows.findViewHolderForAdapterPosition(recordingTitles(list).indexOf("Talk")).itemView.performClick();
        ShadowLooper.idleMainLooper();
        app.ui.AudioPlayerController player = (app.ui.AudioPlayerController)
                activity.getSupportFragmentManager().findFragmentByTag("AudioPlayerController");
        await(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying());
        android.widget.SeekBar bar = (android.widget.SeekBar) player.binding.fourthView;
        // 2000 ms is shown as 0:02, and the seek bar's maximum is the length in milliseconds.
        assertEquals("0:02", ((android.widget.TextView) player.binding.sixthView).getText().toString());
        assertEquals(2000, bar.getMax());
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        // After 1000 ms of playback the bar is within 50 of 1000.
        assertEquals(1000, bar.getProgress(), 50);
        // The dialog is dismissed before the next tap.
        player.dismiss();

        rows.findViewHolderForAdapterPosition(recordingTitles(list).indexOf("Broken")).itemView.performClick();
        ShadowLooper.idleMainLooper();
        android.content.Intent open = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, open.getAction());
        assertEquals(broken, open.getData());
        assertEquals("audio/*", open.getType());
        // The read grant flag lets the receiving app open the content URI.
        assertTrue((open.getFlags() & android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** J11/J23: without the microphone the recorder stays closed; once the user grants it, it opens. */
    @Test
    public void recorderOpensOnlyOnceTheMicrophoneIsGranted() throws Exception {
        MainActivity activity = startWith("android.permission.READ_MEDIA_AUDIO");
        activity.binding.navView.getMenu().performIdentifierAction(R.id.menu_recordings, 0);
        com.pellania.fragments.RecordingsFragment list = (com.pellania.fragments.RecordingsFragment) shown(activity);
        list.binding.fab.performClick();
        String[] microphone = {"android.permission.RECORD_AUDIO"};
        // The fab asks for the microphone with request code 100, which the results below are
        // delivered under.
        assertEquals(100, org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(100, microphone, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(shown(activity) instanceof com.pellania.fragments.RecordingsFragment);
        // The permission is granted on the application too, so the state matches the result
        // delivered next.
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(microphone);
        activity.onRequestPermissionsResult(100, microphone, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertTrue(shown(activity) instanceof com.pellania.fragments.RecordVoiceFragment);
    }

    /** J12: deleting the two selected recordings, once the user confirms, leaves the third. */
    @Test
    public void deletingSelectedRecordingsKeepsTheOthers() throws Exception {
        // Short 0.2 s files of 1600 samples each; only their names matter here.
        for (String name : new String[]{"One.wav", "Two.wav", "Three.wav"}) putSound("Music/Blur Video/Recordings/", name, wav(0.2));
        MainActivity activity = startWith("android.permission.READ_MEDIA_AUDIO");
        activity.binding.navView.getMenu().performIdentifierAction(R.id.menu_recordings, 0);
        com.pellania.fragments.RecordingsFragment list = (com.pellania.fragments.RecordingsFragment) shown(activity);
        await(() -> list.adapter.getCurrentList().size() == 3);
        // inUse marks the rows to delete: One and Three are marked, Two is kept.
        for (app.blur.MediaItem item : list.adapter.getCurrentList()) item.inUse = !item.title.equals("Two");
        list.deleteSelected();
        // Deletion waits for a confirmation request sent through an IntentSender before any file
        // goes.
        await(() -> org.robolectric.Shadows.shadowOf(activity).getLastIntentSenderRequest() != null);
        android.content.Intent confirm = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        hostmedia.MediaProvider.confirm(activity, confirm);
        // Sending RESULT_OK under that request's code completes the delete, after which only Two
        // remains.
        activity.getActivityResultRegistry().dispatchResult(
                org.robolectric.Shadows.shadowOf(activity).getLastIntentSenderRequest().requestCode, android.app.Activity.RESULT_OK, null);
        await(() -> recordingTitles(list).equals(List.of("Two")));
    }
}
