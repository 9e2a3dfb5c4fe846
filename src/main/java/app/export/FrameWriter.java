/*
 * Writes one output frame per call: the decoded bitmap is drawn into a destination rectangle, a
 * numbered WebP file is saved, and a shared seek position and counter are advanced. While frames
 * remain and the shared flag is false, a SeekTask is posted to the worker's handler at the new
 * position. Otherwise the bitmap is recycled, thumbnails are built from the player's time ranges
 * and the paths, and the UI is refreshed before the done callback runs.
 */
package app.export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.fragments.MainFragment;

import app.blur.MediaFileUtils;
import app.decode.DecodeWorker;
import app.decode.Player;
import app.decode.SeekTask;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import util.FileNameUtil;

import java.io.File;
import java.util.ArrayList;

// Draws each decoded frame, saves it as a WebP file and requests the next frame until all are done or cancelled.
public final class FrameWriter implements kotlin.jvm.functions.Function1 {

        public final Canvas canvas;
        public final Rect dstRect;
        public final Paint paint;
        public final File outDir;
        /**
         * Shared frame index: it names each file and counts frames written.
         */
        public final Ref.IntRef counter;
        public final Bitmap bitmap;
        /**
         * Shared seek position in microseconds, passed to each SeekTask.
         */
        public final Ref.LongRef elapsed;
        public final float frameSeconds;
        public final MainFragment fragment;
        /**
         * Target frame count and the progress divisor; with zero the percentage division throws
         * ArithmeticException.
         */
        public final int total;
        public final Ref.BooleanRef cancelled;
        public final DecodeWorker host;
        public final ArrayList paths;
        public final DoneCallback onDone;

        public FrameWriter(Canvas canvas, Rect rect, Paint paint, File file, Ref.IntRef counter, Bitmap bitmap, Ref.LongRef resultHolder, float f, MainFragment mainFragment, int i, Ref.BooleanRef boolRef, DecodeWorker decodeWorker, ArrayList arrayList, DoneCallback deferredAction) {
            this.canvas = canvas;
            this.dstRect = rect;
            this.paint = paint;
            this.outDir = file;
            this.counter = counter;
            this.bitmap = bitmap;
            this.elapsed = resultHolder;
            this.frameSeconds = f;
            this.fragment = mainFragment;
            this.total = i;
            this.cancelled = boolRef;
            this.host = decodeWorker;
            this.paths = arrayList;
            this.onDone = deferredAction;
        }

        @Override // Function1
        public final Object invoke(Object obj) {
            String buildFrameName;
            Bitmap bitmap2 = (Bitmap) obj;
            Intrinsics.checkNotNullParameter(bitmap2, "bitmap");
            // A null source rectangle draws the whole decoded frame, scaled into dstRect.
            this.canvas.drawBitmap(bitmap2, (Rect) null, this.dstRect, this.paint);
            Ref.IntRef counter2 = this.counter;
            File outDir = this.outDir;
            // The name uses the counter before it is incremented, so the first file is built from
            // index 0.
            buildFrameName = FileNameUtil.buildFrameName(counter2.element, "t", ".webp");

            File frameFile = new File(outDir, buildFrameName);
            // The held bitmap is saved here, not the frame passed in.
            MediaFileUtils.saveBitmap(frameFile, this.bitmap);
            counter2.element++;
            Ref.LongRef resultHolder = this.elapsed;
            // Advance the seek position in microseconds
            resultHolder.element += (long) (this.frameSeconds * 1000000);
            MainFragment mainFragment = this.fragment;
            // Integer percentage: after 3 of 12 frames, 3 * 100 / 12 posts 25.
            mainFragment.getMainActivity().getViewModel().getProgress().postValue((counter2.element * 100) / this.total);
            DecodeWorker decodeWorker = this.host;
            // The counter is incremented before this test, so with total 12 the twelfth call takes
            // the finishing branch.
            if (counter2.element < this.total && !this.cancelled.element) {
                decodeWorker.workerHandler.post(new SeekTask(decodeWorker, resultHolder.element, 0));
            } else {
                // Recycled only once the loop ends, so no later call may draw into or save this
                // bitmap.
                this.bitmap.recycle();
                EditorViewModel viewModel = mainFragment.getMainActivity().getViewModel();
                Player itemListener = decodeWorker.player;
                // Throws if the worker's player is null at the time of finishing.
                Intrinsics.checkNotNull(itemListener);
                viewModel.createThumbnails(itemListener.timeRanges, this.paths);
                mainFragment.getMainActivity().refreshUi();
                this.onDone.invoke();
            }
            return kotlin.Unit.INSTANCE;
        }
    }
