package com.pellania.calrodor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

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
import java.util.List;
import java.util.stream.Collectors;

import adapters.FontItem;
import adapters.TypefaceListAdapter;
import app.blur.BlurFrameRenderer;
import app.blur.CenterPoint;
import app.blur.PlayerController;
import app.calrodor.overlay.BlurRegion;
import app.calrodor.overlay.OvalShape;
import app.calrodor.overlay.RectShape;
import overlay.Shape;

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

    /** Taps the editor's toolbar item with the title, once the toolbar shows it (its list is diffed off the main thread). */
    static void tapTool(MainActivity activity, int titleRes) throws InterruptedException {
        String title = activity.getString(titleRes);
        EditorVideoTest.await(() -> tool(activity, title) != null);
        tool(activity, title).performClick();
        ShadowLooper.idleMainLooper();
    }

    static View tool(MainActivity activity, String title) {
        RecyclerView bar = activity.binding.toolbarHor;
        for (int i = 0; i < bar.getChildCount(); i++) {
            View button = bar.getChildAt(i).findViewById(R.id.button);
            if (button != null && title.contentEquals(button.getContentDescription())) return button;
        }
        return null;
    }

    /** Drags a finger on the view from (x, y): the first step past the touch slop (20 px right) starts the drag, the next moves it by (dx, dy). */
    static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float[] xs = {x, x + 20, x + 20 + dx, x + 20 + dx}, ys = {y, y, y + dy, y + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], ys[i], 0));
        ShadowLooper.idleMainLooper();
    }

    static void assertBounds(RectF expected, Shape shape) {
        RectF b = shape.bounds;
        assertArrayEquals(new float[] {expected.left, expected.top, expected.right, expected.bottom}, new float[] {b.left, b.top, b.right, b.bottom}, 1e-4f);
    }

    /** J4: a rect, an oval and a text region added from the toolbar lie in the video frame; the rect is moved and resized by
     *  dragging on the video, and the toolbar's undo and redo take both steps back and forth. */
    @Test
    public void regionsAddedMovedResizedUndoneAndRedone() throws Exception {
        MainActivity activity = openVideo();
        MainFragment editor = (MainFragment) activity.currentFragment;
        RectF screen = EditorViewModel.canvasRect, frame = BlurFrameRenderer.normRect;
        EditorVideoTest.await(() -> !screen.isEmpty() && editor.durationSeconds > 0); // the video's rect on screen and its length are known
        Shape.useBitmapHandles = false; // nothing has played in this process: handles resize
        tapTool(activity, R.string.add_oval);
        tapTool(activity, R.string.add_text);
        tapTool(activity, R.string.add_rect);
        Shape rect = editor.selectedElement;
        java.util.List<Shape> paths = activity.getViewModel().globalPaths;
        assertTrue(paths.get(0) instanceof OvalShape && paths.get(1) instanceof BlurRegion && paths.get(2) == rect && rect instanceof RectShape);
        for (Shape shape : paths) for (PointF p : shape.pointList) assertTrue(p.toString(), frame.contains(p.x, p.y));
        float unit = Math.min(screen.width(), screen.height());
        RectF start = new RectF(rect.bounds);
        // move: drag the centre 30 px left and 10 px up
        View video = editor.binding.videoPlayerScreen;
        drag(video, screen.left + start.centerX() * unit, screen.top + start.centerY() * unit, -30, -10);
        RectF moved = new RectF(start);
        moved.offset(-30 / unit, -10 / unit);
        assertBounds(moved, rect);
        // resize: drag the lower right corner 10 px right and 8 px up
        drag(video, screen.left + moved.right * unit, screen.top + moved.bottom * unit, 10, -8);
        RectF resized = new RectF(moved.left, moved.top, moved.right + 10 / unit, moved.bottom - 8 / unit);
        assertBounds(resized, rect);
        tapTool(activity, R.string.undo);
        assertBounds(moved, rect);
        tapTool(activity, R.string.undo);
        assertBounds(start, rect);
        tapTool(activity, R.string.redo);
        tapTool(activity, R.string.redo);
        assertBounds(resized, rect);
        // a tap on the oval's centre (the rect, selected, is passed over) selects the oval
        float x = screen.left + paths.get(0).bounds.centerX() * unit, y = screen.top + paths.get(0).bounds.centerY() * unit;
        touch(video, MotionEvent.ACTION_DOWN, x, y);
        touch(video, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertSame(paths.get(0), editor.selectedElement);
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

    static void touch(View screen, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        screen.dispatchTouchEvent(event);
        event.recycle();
    }

    static void seek(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    /** Drags the selected region 50 px right and 25 down while the video plays, then seeks to the start: the seek stores
     *  the path in the region and saves it to its own folder; the region goes to its start. */
    static SeekBar dragWhilePlaying(MainActivity activity, MainFragment editor, Shape region) throws Exception {
        RectF rect = EditorViewModel.canvasRect;
        float unit = Math.min(rect.width(), rect.height());
        float x = rect.left + region.bounds.centerX() * unit, y = rect.top + region.bounds.centerY() * unit;
        View screen = editor.binding.videoPlayerScreen;
        activity.findViewById(R.id.play).performClick();
        touch(screen, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 5; i++) {
            float before = PlayerController.position;
            EditorVideoTest.await(() -> PlayerController.position > before + 0.1f);
            touch(screen, MotionEvent.ACTION_MOVE, x + 10 * i, y + 5 * i);
        }
        touch(screen, MotionEvent.ACTION_UP, x + 50, y + 25);
        activity.findViewById(R.id.play).performClick();
        SeekBar bar = activity.findViewById(R.id.seek_bar);
        seek(bar, 0);
        EditorVideoTest.await(() -> !activity.isPleaseWaitShowing());
        return bar;
    }

    /** J5: a selected region dragged while the video plays records its centre path into its own centres file;
     * seeking puts it on the path, and playing moves it along. */
    @Test
    public void regionDraggedWhilePlayingFollowsItsPath() throws Exception {
        MainActivity activity = openVideo();
        MainFragment editor = (MainFragment) activity.currentFragment;
        EditorVideoTest.await(() -> editor.player.duration > 0 && editor.getVoiceTrack().getWaveformReady());
        tapTool(activity, R.string.add_oval);
        Shape other = editor.selectedElement;
        tapTool(activity, R.string.add_rect);
        Shape region = editor.selectedElement;
        SeekBar bar = dragWhilePlaying(activity, editor, region);
        List<CenterPoint> centres = region.getCenters();
        File[] files = new File(activity.getFilesDir(), "currProj/centers/" + region.projectId).listFiles();
        assertEquals(1, files.length);
        assertEquals(centres.stream().map(c -> c.millis + "," + c.pointX + "," + c.pointY).collect(Collectors.toList()),
                Files.readAllLines(files[0].toPath()));
        assertTrue(centres.size() > 3);
        assertOn(region, centres.get(0));
        other.loadCenters();
        assertTrue(other.getFileEntries().isEmpty());
        // halfway along the path it stands on the centre recorded last before; playing takes it to the path's end
        CenterPoint last = centres.get(centres.size() - 1);
        seek(bar, (int) (bar.getMax() * last.millis / 2000f / editor.player.duration));
        float at = PlayerController.position;
        assertOn(region, centres.stream().filter(c -> c.millis <= at * 1000).reduce((a, b) -> b).get());
        activity.findViewById(R.id.play).performClick();
        EditorVideoTest.await(() -> region.bounds.centerX() == last.pointX && region.bounds.centerY() == last.pointY);
    }

    static void assertOn(Shape region, CenterPoint centre) {
        assertEquals(centre.pointX, region.bounds.centerX(), 1e-5f);
        assertEquals(centre.pointY, region.bounds.centerY(), 1e-5f);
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

    /** J7: two parts cut: the player keeps 1.5 s, a later region moves back and the video's audio loses the parts; restoring brings all back. */
    @Test
    public void cutsMoveRegionsAndRestoreBringsBack() throws Exception {
        MainActivity activity = openVideo();
        MainFragment editor = (MainFragment) activity.currentFragment;
        EditorViewModel vm = activity.getViewModel();
        EditorVideoTest.await(() -> vm.playerController != null && vm.durationSeconds() > 1.9f);
        overlay.Shape region = ProjectsBackupTest.region(activity, 1.75f, 2f);
        // the video's own audio is on the voice lane (audioBelongsToVideo) once the video opens
        EditorVideoTest.await(() -> editor.getVoiceTrack().getWaveformReady());
        cut(activity, editor, 0.25f, 0.5f);
        cut(activity, editor, 1f, 1.25f);
        // the second cut lies after the first in the source: 1.25 s to 1.5 s
        app.blur.TrimRange second = (app.blur.TrimRange) vm.playerController.player.timeRanges.get(1);
        assertEquals(1_250_000, second.startUs, 50_000);
        // playing across the first cut, the player's time skips it: 0.3 s kept is 0.55 s of the source
        vm.playerController.player.updateRangeForTime(200_000);
        assertEquals(0.55f, vm.playerController.player.advanceBy(0.3f), 0.01f);
        assertEquals(1.5f, vm.durationSeconds(), 0.05f);
        assertEquals(1.5f, editor.getPlayer().duration, 0.05f);
        assertEquals(1.25f, region.minValue, 0.05f);
        assertEquals(1.5f, region.maxValue, 0.05f);
        // the lane's trims are the cut parts (samples), and the audio editor plays it without them
        assertArrayEquals(new int[]{11025, 22050, 55125, 66150}, vm.voiceTrack.getSilenceRanges());
        int kept = MixTest.play(activity).length;
        activity.getOnBackPressedDispatcher().onBackPressed();
        MixTest.waitFor(() -> MainActivityTest.shownFragment(activity) instanceof MainFragment);
        chunkMenu(activity, editor, R.id.item_add_to_ringtone_cut);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonPositive).performClick();
        EditorVideoTest.await(() -> vm.durationSeconds() > 1.9f && region.minValue > 1.7f);
        assertEquals(2f, region.maxValue, 0.05f);
        // and the whole of it after the restore (mono, 44.1 kHz)
        int whole = MixTest.play(activity).length;
        assertEquals(2f, whole / 44100f, 0.05f);
        assertEquals(0.5f, (whole - kept) / 44100f, 0.01f);
    }
}
