package com.pellania.calrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.pellania.db.AppDb;
import com.pellania.db.Project;
import com.pellania.fragments.HelpFragment;
import com.pellania.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

import app.blur.MediaFileUtils;

/** Jobs of the shell (J1, J20) and of the project list (J16), run from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class ShellAndProjectsTest {

    private static Fragment shown(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return MainActivityTest.shownFragment(activity);
    }

    /** J1/J20: the drawer's Help entry opens the help screen, which shows its links; back returns to the editor. */
    @Test
    public void drawerOpensHelpAndBackReturns() {
        MainActivity activity = MainActivityTest.start();
        MenuItem help = activity.binding.navView.getMenu().findItem(R.id.menu_help);
        activity.binding.navView.getMenu().performIdentifierAction(help.getItemId(), 0);
        Fragment screen = shown(activity);
        assertTrue(screen instanceof HelpFragment);
        assertTrue(activity.currentFragment instanceof HelpFragment);
        android.widget.TextView tutorial = activity.findViewById(R.id.help_text);
        android.text.Spanned text = (android.text.Spanned) tutorial.getText();
        assertEquals(1, text.getSpans(0, text.length(), android.text.style.URLSpan.class).length);
        activity.findViewById(R.id.privacy_policy).performClick();
        android.content.Intent policy = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().contains("policies"));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shown(activity) instanceof MainFragment);
    }

    /** J1: text typed in the search box reaches the screen on show (My projects, opened from the drawer). */
    @Test
    public void searchBoxReachesTheCurrentScreen() {
        MainActivity activity = MainActivityTest.start();
        activity.binding.navView.getMenu().performIdentifierAction(R.id.menu_my_projects, 0);
        Fragment screen = shown(activity);
        assertTrue(screen instanceof com.pellania.fragments.MyProjectsFragment);
        activity.toggleSearch(true);
        activity.binding.searchView.setQuery("Holi", false);
        ShadowLooper.idleMainLooper();
        assertEquals("Holi", ((com.pellania.fragments.MyProjectsFragment) screen).getViewModel().query);
    }

    /** J24: the render's stale temp streams go at start, but stay while a render is running (pref key_rr). */
    @Test
    public void startCleansStaleRenderTempUnlessARenderRuns() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        File stale = new File(ChunkUtils.getTempDir(context), "video_stream.mp4");
        stale.getParentFile().mkdirs();
        assertTrue(stale.createNewFile());
        app.work.PreferenceUtils.getPreferences(context).edit().putBoolean("key_rr", true).commit();
        MainActivityTest.start();
        assertTrue(stale.exists());
        app.work.PreferenceUtils.getPreferences(context).edit().putBoolean("key_rr", false).commit();
        MainActivityTest.start();
        assertFalse(stale.exists());
    }

    /** J23: a permission denied for good shows the settings message, whose OK opens the app's settings page. */
    @Test
    public void deniedPermissionLeadsToTheSettingsPage() {
        MainActivity activity = MainActivityTest.start();
        String permission = "android.permission.READ_MEDIA_VIDEO";
        assertFalse(activity.checkOrRequestPermission(30, permission));
        activity.onRequestPermissionsResult(30, new String[]{permission},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialogButtonPositive).performClick();
        ShadowLooper.idleMainLooper();
        android.content.Intent settings = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    /** J21: consent runs at launch, then the banner asks, gets no ad, and the native ad it falls back to gets none either. */
    @Test
    public void consentThenBannerAndNativeAdEndWithoutAd() {
        MainActivity activity = MainActivityTest.start();
        ShadowLooper.idleMainLooper();
        assertTrue(app.work.PreferenceUtils.getPreferences(activity).getBoolean("gdpr_obtained", false));
        assertTrue(activity.adView != null);
        assertFalse(activity.nativeAdLoading);
        assertTrue(activity.nativeAd == null);
        // Back on the editor: the leave confirmation asks for its native ad again and shows without it; OK leaves
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        app.ui.NativeAdDialogFragment leave = (app.ui.NativeAdDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("NativeAdDialogFragment");
        assertFalse(activity.nativeAdLoading);
        assertEquals(android.view.View.GONE, leave.binding.adCard.getVisibility());
        assertEquals(android.view.View.VISIBLE, leave.binding.okButton.getVisibility());
        leave.binding.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /** J16: a saved project folder is synced into Room, found by search and deleted again. */
    @Test
    public void projectFolderIsSyncedFoundAndDeleted() throws Exception {
        MainActivity activity = MainActivityTest.start();
        File dir = new File(MediaFileUtils.getProjectsDir(activity), "Holiday");
        MainActivity.writeInfoFile(dir, "Holiday", new File(dir, "video.mp4"), "1 MB", "thumb.webp");
        List<Project> found = Executors.newSingleThreadExecutor().submit(() -> {
            MediaFileUtils.syncProjectsWithDb(activity);
            return AppDb.instance.projectDao().search("%Holi%");
        }).get();
        assertEquals(1, found.size());
        assertEquals("Holiday", found.get(0).title);
        int id = found.get(0).id;
        List<Project> after = Executors.newSingleThreadExecutor().submit(() -> {
            AppDb.instance.projectDao().delete(id);
            return AppDb.instance.projectDao().getAll();
        }).get();
        assertFalse(after.stream().anyMatch(p -> p.id == id));
    }

    /** J19: audio shared from another app goes to the music track, through the audio editor and the track's file list. */
    @Test
    public void sharedAudioReachesTheMusicTrack() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        MainActivityTest.newProcess();
        File wav = new File(app.getCacheDir(), "shared tone.wav");
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + 16000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(16000);
        for (int i = 0; i < 8000; i++) b.putShort((short) (8000 * Math.sin(i * 0.3)));
        java.nio.file.Files.write(wav.toPath(), b.array());
        // another app shares its file as a content uri with a read grant (here through this app's own FileProvider)
        android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(app, "com.pellania.calrodor.provider", wav);
        android.content.Intent share = new android.content.Intent(android.content.Intent.ACTION_SEND)
                .setType("audio/wav").putExtra(android.content.Intent.EXTRA_STREAM, uri);
        share.setClipData(android.content.ClipData.newRawUri(null, uri));   // as the sender's startActivity passes the stream
        MainActivity activity = MainActivityTest.launch(share).get();
        for (int i = 0; i < 100 && activity.getViewModel().soundFiles.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(shown(activity) instanceof com.pellania.fragments.SoundFilesFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        for (int i = 0; i < 100 && activity.getViewModel().musicTrack.sourceFilters.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, activity.getViewModel().musicTrack.sourceFilters.size());
        assertTrue(activity.getViewModel().voiceTrack.sourceFilters.isEmpty());
    }

    /** J19/J14: a tap on the render's done notification (sfn, svt, cvu) opens the render screen with its result and name. */
    @Test
    public void doneNotificationOpensTheRenderResult() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.READ_MEDIA_VIDEO");
        android.content.Intent tap = new android.content.Intent().putExtra("sfn", 2).putExtra("svt", "walk blurred")
                .putExtra("cvu", "content://media/external/video/media/7");
        MainActivity activity = MainActivityTest.launch(tap).get();
        assertTrue(shown(activity) instanceof com.pellania.fragments.VideoRendererFragment);
        assertEquals("walk blurred", activity.getSupportActionBar().getTitle().toString());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.resultLayout).getVisibility());
    }
}
