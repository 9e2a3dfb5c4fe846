package com.pellania.calrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import adapters.FontItem;
import adapters.TypefaceListAdapter;
import app.calrodor.overlay.BlurRegion;

/** The editor's region jobs (J4 regions, J5 tracking, J6 text and fonts, J7 cuts) on a real video, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class EditorRegionsTest {

    /** Opens a fresh 2 s video in the editor. */
    static MainActivity openVideo() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        MainActivity activity = EditorVideoTest.pick(EditorVideoTest.makeVideo(dir, "clip.mp4"));
        EditorVideoTest.await(() -> activity.getViewModel().videoPath != null && activity.currentFragment instanceof MainFragment);
        return activity;
    }

    /** Taps the editor's toolbar item with the title. */
    static void tapTool(MainActivity activity, int titleRes) {
        ShadowLooper.idleMainLooper();
        RecyclerView bar = activity.binding.toolbarHor;
        String title = activity.getString(titleRes);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View button = bar.getChildAt(i).findViewById(R.id.button);
            if (button != null && title.contentEquals(button.getContentDescription())) {
                button.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no toolbar item " + title);
    }

    static TypefaceListAdapter fontList(MainFragment editor) {
        RecyclerView list = (RecyclerView) editor.binding.panelContainer.getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return (TypefaceListAdapter) list.getAdapter();
    }

    /** J6: a text region, a .ttf imported through the font picker, picked for the region, then the custom font deleted. */
    @Test
    public void fontImportedUsedByTextAndDeleted() throws Exception {
        MainActivity activity = openVideo();
        MainFragment editor = (MainFragment) activity.currentFragment;
        tapTool(activity, R.string.add_text);
        BlurRegion text = (BlurRegion) editor.selectedElement;
        assertTrue(activity.getViewModel().globalPaths.contains(text));
        EditorVideoTest.await(() -> editor.binding.panelContainer.getChildCount() == 1);
        TypefaceListAdapter fonts = fontList(editor);
        // the last row adds a font: the document picker opens
        RecyclerView list = (RecyclerView) editor.binding.panelContainer.getChildAt(0);
        list.getChildAt(fonts.getItemCount() - 1).performClick();
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        File picked = new File(activity.getCacheDir(), "DejaVuSans.ttf");
        Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File imported = new File(activity.getFilesDir(), "fonts/DejaVuSans.ttf");
        EditorVideoTest.await(() -> imported.exists() && fontList(editor).fonts.contains(new FontItem("DejaVuSans.ttf", true)));
        assertFalse(picked.exists());
        assertTrue(new File(activity.getFilesDir(), "typefaces/DejaVuSans.webp").exists());
        // pick it for the text region
        TypefaceListAdapter withFont = fontList(editor);
        int row = withFont.fonts.indexOf(new FontItem("DejaVuSans.ttf", true));
        list = (RecyclerView) editor.binding.panelContainer.getChildAt(0);
        list.getChildAt(row).performClick();
        assertEquals("DejaVuSans.ttf", text.textData.fontFile);
        assertNotNull(text.textData.typeface);
        // delete the custom font: another font picked shows its delete button; confirm
        list.getChildAt(0).performClick();
        assertEquals("default.ttf", text.textData.fontFile);
        list.getChildAt(row).findViewById(R.id.font_item_download).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonPositive).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(imported.exists());
        assertFalse(fontList(editor).fonts.contains(new FontItem("DejaVuSans.ttf", true)));
    }

    /** The video chunk's menu (its options button), then the entry [id]. */
    static void chunkMenu(MainActivity activity, MainFragment editor, int id) throws Exception {
        editor.getMainPanel().getQmFgThumbnailsOptions().performClick();
        java.util.function.Supplier<app.blur.ActionItem> entry = () -> {
            for (Object item : activity.toolbarVerAdapter.differ.getCurrentList())
                if (((app.blur.ActionItem) item).actionId == id) return (app.blur.ActionItem) item;
            return null;
        };
        EditorVideoTest.await(() -> entry.get() != null);
        activity.pendingCallback.invoke(entry.get());
        ShadowLooper.idleMainLooper();
    }

    /** Marks the part [start, end] (seconds of the kept video) on the strip and cuts it through the chunk's menu. */
    static void cut(MainActivity activity, MainFragment editor, float start, float end) throws Exception {
        chunkMenu(activity, editor, R.id.item_edit_audio_cuts);
        editor.getThumbnailsView().updateMarkers(start, end);
        chunkMenu(activity, editor, R.id.item_cut_marked);
    }

    /** J7: two parts cut: the player keeps 1.5 s and a later region moves back; restoring the cuts brings both back. */
    @Test
    public void cutsMoveRegionsAndRestoreBringsBack() throws Exception {
        MainActivity activity = openVideo();
        MainFragment editor = (MainFragment) activity.currentFragment;
        EditorViewModel vm = activity.getViewModel();
        EditorVideoTest.await(() -> vm.playerController != null && vm.durationSeconds() > 1.9f);
        overlay.Shape region = ProjectsBackupTest.region(activity, 1.75f, 2f);
        cut(activity, editor, 0.25f, 0.5f);
        cut(activity, editor, 1f, 1.25f);
        // the second cut lies after the first in the source: 1.25 s to 1.5 s
        app.blur.TrimRange second = (app.blur.TrimRange) vm.playerController.player.timeRanges.get(1);
        assertEquals(1_250_000, second.startUs, 50_000);
        assertEquals(1.5f, vm.durationSeconds(), 0.05f);
        assertEquals(1.5f, editor.getPlayer().duration, 0.05f);
        assertEquals(1.25f, region.minValue, 0.05f);
        assertEquals(1.5f, region.maxValue, 0.05f);
        chunkMenu(activity, editor, R.id.item_add_to_ringtone_cut);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonPositive).performClick();
        EditorVideoTest.await(() -> vm.durationSeconds() > 1.9f && region.minValue > 1.7f);
        assertEquals(2f, region.maxValue, 0.05f);
    }
}
