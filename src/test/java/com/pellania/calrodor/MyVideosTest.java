/*
 * Robolectric tests drive the My videos screen against MediaStore. putVideo writes a small MP4
 * under a relative folder, the activity starts with the video read permission, and the gallery
 * drawer entry opens the fragment. rowMenu always acts on the first row: it clicks that row's menu
 * button and passes the chosen action to the activity's pending callback. allow answers the
 * consent request that renaming and deleting raise. After each step the tests poll the listed
 * names with await, because the list changes later.
 */
package com.pellania.calrodor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;


import com.pellania.fragments.MyVideosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.blur.MediaItem2;
import hostmedia.MediaProvider;

/** J15: My videos lists the app's exported videos; a row is renamed, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {

    /** A tiny MP4 put into the device's shared storage through MediaStore, as an export does. */
    static Uri putVideo(String folder, String name) throws Exception {
        File mp4 = EditorVideoTest.makeVideo(Files.createTempDirectory("v").toFile(), "clip.mp4");
        android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        // The row is created with only a name and a folder; the clip's bytes are then written
        // through the returned uri.
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(Files.readAllBytes(mp4.toPath()));
        }
        return uri;
    }

    static MyVideosFragment open(MainActivity activity) {
        activity.binding.navView.getMenu().performIdentifierAction(R.id.menu_gallery, 0);
        return (MyVideosFragment) AudioScreensTest.shown(activity);
    }

    static List<String> names(MyVideosFragment screen) {
        List<String> out = new ArrayList<>();
        // Names are compared without extension: a clip stored as "Clip.mp4" is expected in this
        // list as "Clip".
        for (MediaItem2 item : screen.adapter.getItems()) out.add(item.name);
        return out;
    }

    /** The row's menu button, then the entry [id] of the contextual menu it opens. */
    static void rowMenu(MainActivity activity, MyVideosFragment screen, int id) {
        // laidOut comes first because findViewHolderForAdapterPosition finds holders only for rows
        // that have been laid out.
        AudioScreensTest.laidOut(screen.binding.recycler).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_button).performClick();
        ShadowLooper.idleMainLooper();
        // Idling before this loop lets the contextual menu's list fill; each entry whose actionId
        // matches is passed to the callback.
        for (Object item : activity.toolbarVerAdapter.differ.getCurrentList())
            if (((app.blur.ActionItem) item).actionId == id) activity.pendingCallback.invoke((app.blur.ActionItem) item);
        ShadowLooper.idleMainLooper();
    }

    /** The user allows the system's consent screen the app started for a write or delete request. */
    static void allow(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentSenderRequest request = Shadows.shadowOf(activity).getLastIntentSenderRequest();
        // The consent request is sent, the consent screen it starts is confirmed in MediaProvider,
        // and RESULT_OK is then dispatched under the request's code; this order completes the
        // request before the app receives its result.
        request.send();
        MediaProvider.confirm(activity, Shadows.shadowOf(activity).getNextStartedActivity());
        activity.getActivityResultRegistry().dispatchResult(request.requestCode, Activity.RESULT_OK, null);
    }

    @Test
    public void exportedVideoListedRenamedSharedAndDeleted() throws Exception {
        Uri uri = putVideo("Movies/Blur Video/", "Clip.mp4");
        MainActivity activity = AudioScreensTest.startWith("android.permission.READ_MEDIA_VIDEO");
        MyVideosFragment screen = open(activity);
        AudioScreensTest.await(() -> names(screen).equals(List.of("Clip")));

        rowMenu(activity, screen, R.id.action_rename);
        app.ui.TextInputFragment rename = (app.ui.TextInputFragment) activity.getSupportFragmentManager().findFragmentByTag("RenameVideo");
        rename.binding.input.setText("Beach");
        rename.binding.positiveButton.performClick();
        // Renaming a shared video needs the user's consent, so the new name appears only after
        // allow.
        allow(activity);
        AudioScreensTest.await(() -> names(screen).equals(List.of("Beach")));

        rowMenu(activity, screen, R.id.action_share);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        // The chooser carries the send intent in EXTRA_INTENT, and its stream is still the uri
        // from putVideo after the rename.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        rowMenu(activity, screen, R.id.action_delete);
        allow(activity);
        AudioScreensTest.await(() -> names(screen).isEmpty());
        // After the delete, querying the old uri must return no rows.
        try (Cursor rows = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    /** J15: other apps' videos show only when "only this app's videos" is off; the search narrows the list. */
    @Test
    public void toggleShowsOtherVideosAndSearchNarrows() throws Exception {
        putVideo("Movies/Blur Video/", "Clip.mp4");
        // Trip sits outside the app's folder, so it stays hidden until show_just_created is
        // toggled, and then it is listed before Clip.
        putVideo("Movies/", "Trip.mp4");
        MainActivity activity = AudioScreensTest.startWith("android.permission.READ_MEDIA_VIDEO");
        MyVideosFragment screen = open(activity);
        AudioScreensTest.await(() -> names(screen).equals(List.of("Clip")));
        screen.onPositionChanged(R.id.show_just_created);
        AudioScreensTest.await(() -> names(screen).equals(List.of("Trip", "Clip")));
        activity.toggleSearch(true);
        // "tri" matches "Trip" here, so the search ignores case.
        activity.binding.searchView.setQuery("tri", false);
        AudioScreensTest.await(() -> names(screen).equals(List.of("Trip")));
    }
}
