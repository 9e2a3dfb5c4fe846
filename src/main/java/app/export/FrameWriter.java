package app.export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.fragments.MainFragment;

import app.blur.MediaFileUtils;
import app.decode.DecodeWorker;
import app.decode.ItemListener;
import app.decode.SeekTask;
import util.FileNameUtil;

import java.io.File;
import java.util.ArrayList;

// Draws each decoded frame, saves it as a WebP file and requests the next frame until all are done or cancelled.
public final class FrameWriter implements T3.Function1 {

        public final Canvas canvas;
        public final Rect dstRect;
        public final Paint paint;
        public final File outDir;
        public final U3.n_2 counter;
        public final Bitmap bitmap;
        public final U3.o_2 elapsed;
        public final float frameSeconds;
        public final MainFragment fragment;
        public final int total;
        public final U3.l_2 cancelled;
        public final DecodeWorker host;
        public final ArrayList paths;
        public final DeferredAction onDone;

        public FrameWriter(Canvas canvas, Rect rect, Paint paint, File file, U3.n_2 counter, Bitmap bitmap, U3.o_2 resultHolder, float f, MainFragment mainFragment, int i, U3.l_2 boolRef, DecodeWorker decodeWorker, ArrayList arrayList, DeferredAction deferredAction) {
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

        @Override // T3.Function1
        public final Object invoke(Object obj) {
            String buildFrameName;
            Bitmap bitmap2 = (Bitmap) obj;
            U3.Intrinsics.checkNotNullParameter(bitmap2, "bitmap");
            this.canvas.drawBitmap(bitmap2, (Rect) null, this.dstRect, this.paint);
            U3.n_2 counter2 = this.counter;
            File outDir = this.outDir;
            buildFrameName = FileNameUtil.buildFrameName(counter2.b, "t", ".webp");

            File frameFile = new File(outDir, buildFrameName);
            MediaFileUtils.saveBitmap(frameFile, this.bitmap);
            counter2.b++;
            U3.o_2 resultHolder = this.elapsed;
            // Advance the seek position in microseconds
            resultHolder.b += (long) (this.frameSeconds * 1000000);
            MainFragment mainFragment = this.fragment;
            mainFragment.getMainActivity().getViewModel().progress.i((counter2.b * 100) / this.total);
            DecodeWorker decodeWorker = this.host;
            if (counter2.b < this.total && !this.cancelled.b) {
                decodeWorker.workerHandler.post(new SeekTask(decodeWorker, resultHolder.b, 0));
            } else {
                this.bitmap.recycle();
                EditorViewModel viewModel = mainFragment.getMainActivity().getViewModel();
                ItemListener itemListener = decodeWorker.player;
                U3.Intrinsics.checkNotNull(itemListener);
                viewModel.createThumbnails(itemListener.getItems(), this.paths);
                mainFragment.getMainActivity().refreshUi();
                this.onDone.invoke();
            }
            return F3.Unit.INSTANCE;
        }
    }
