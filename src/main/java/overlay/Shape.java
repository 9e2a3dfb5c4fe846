/*
 * Represents an editable overlay shape and keeps a time-coded record of where it should be during
 * playback. Points, rotation, style and an unrotated box (bounds) live on the object. Coordinates
 * are in units of the shorter side of the destination rectangle, so drawing scales them into
 * pixels, adds an optional shadow blur, gradients and edit handles, and toString/loadState
 * round-trip the state as newline-separated text. Movement is captured as CenterPoint records:
 * recordCenter gathers them in the shared pendingCenters list, and updateCenterAt merges them into
 * the in-memory list. appendCenters and trimCenters keep them on disk as range-named files, and
 * loadCentersFor with updateCenters replays them by translating the shape. Subclasses supply copy
 * and buildPath, and path must be rebuilt from pointList after the points change.
 */
package overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import kotlin.Lazy;
import kotlin.Pair;

import app.blur.AppConfig;
import app.blur.CenterPoint;
import app.calrodor.overlay.BlurRegion;
import app.calrodor.overlay.FilterOrder;
import app.calrodor.overlay.GradientShaderState;
import app.calrodor.overlay.LineShape;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.ProjectUtils;
import com.pellania.calrodor.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.LazyKt;
import kotlin.io.FilesKt;
import kotlin.collections.CollectionsKt;

import org.json.JSONArray;

import kotlin.text.StringsKt;

import util.FileNameUtil;

/**
 * Almost every method here reads or writes pointList, path and bounds, and the subclass's
 * buildPath is the only step that turns pointList into path.
 */
public abstract class Shape {

    /**
     * Child shapes owned by this one. draw adds their paths into this shape's filled path,
     * updateBounds folds them into the gradient box, and recycle frees them. The list stays null
     * until copyTo adds the first copy.
     */
    public ArrayList<Shape> children;
    /**
     * scalePoints sets rotation to rotationBase plus the angle of its latest call and keeps that
     * angle in rotationDelta; flag 8 first moves the base to the current rotation.
     */
    public float rotationBase, rotationDelta;
    // centers recorded while the shape is moved, merged into the stored centers by updateCenterAt
    public static final ArrayList<CenterPoint> pendingCenters = new ArrayList<>();
    /**
     * Millis value below which updateCenters returns at once. It is set to the time of the next
     * center after each move, or Integer.MAX_VALUE when none follows, and -1 lets a first call at
     * time zero or later go through.
     */
    public int nextCenterThreshold = -1;

    /**
     * Static switches, so they change handle drawing for every shape at once; drawControls reads
     * all three.
     */
    public static final boolean showCornerHandles = true;
    public static boolean showRotatorHandle = true;
    public static boolean useBitmapHandles = false;

    /**
     * The constructor overwrites both radii with dimension resources, so these values only hold
     * until construction finishes.
     */
    public float handleRadius = 12f;
    public float rotatorRadius = 12f;
    public final Context context;
    /**
     * True for typeIds 3, 4, 5, 9 and 10. Such shapes get their box from the first and last points
     * through fitBounds instead of from an unrotated snapshot.
     */
    public final boolean boundsMode;
    public static float defaultPointRadius = 24f;
    public static float defaultStrokeWidth = 24f;
    /**
     * Start of the range that updateCenterAt replaces. Stored centers whose millis lie between
     * this position and the end position are dropped in favour of the pending ones.
     */
    public static float playbackPosition;
    /**
     * One monitor shared by all shapes; updateCenters holds it while loadCentersFor reads a center
     * file.
     */
    public static final Object lock = new Object();
    /**
     * Chooses the handle style in drawHandles: 1 and 2 draw vertex controls, 3 draws end marks,
     * and 4 and 5 draw a gradient ruler, while other values draw nothing. drawShape also uses a
     * fixed stroke colour for kind 2.
     */
    public int kind;

    public boolean filled;
    public boolean closed = true;
    public boolean paused;

    public float strokeScale;
    public BlurMaskFilter blurFilter;
    public int fadeMode;
    /**
     * A 0 to 255 factor that drawShape, getFillAlpha and getStrokeAlpha multiply with colour
     * alphas, so 128 halves whatever alpha the colour itself has.
     */
    public int alpha = 255;
    public boolean blurEnabled;
    public int blendMode;
    /**
     * Number of blurred shadow draws in drawShape. The value 10 instead selects a shadow with no
     * mask filter, drawn with the stroke widened by the blur radius.
     */
    public int blurPasses = 1;
    /**
     * A fraction of the shape's geometric-mean size, not pixels; drawShape multiplies it by
     * sqrt(width*height) and by the destination size.
     */
    public float blurRadius;
    public int shadowColor = Color.BLACK;
    /**
     * Shadow offsets are scaled like blurRadius, then rotated by getScale before the canvas is
     * shifted.
     */
    public float shadowOffsetX;
    public float shadowOffsetY;
    /**
     * These limits and threshold are only stored, copied and serialized in this class.
     */
    public float minValue = -1f;
    public float maxValue = -1f;
    public float threshold = 0.3f;
    public boolean clipped;

    public int extraIndex;
    public int extraCount;
    public float extraRatio;
    public int extraMode;
    public float extraWidth;
    public float extraHeight;
    public float extraAngle;
    public int extraColor;

    public final PointF pivotPoint = new PointF();

    /**
     * Index into getCenters of the center last applied by updateCenters; loadCentersFor resets it
     * to -1 whenever it loads a file.
     */
    public int currentCenterIndex;
    public Shape parent;
    /**
     * Lazily created list of CenterPoint values for the loaded file, plus merged edits; getCenters
     * returns it uncast.
     */
    public final Lazy centerListCache = LazyKt.lazy(ArrayList::new);

    // names the shape's folder of center files (currProj/centers/<projectId>), kept by toString/loadState
    public int projectId = System.identityHashCode(this);
    /**
     * Despite the Point type, recordCenter keeps the last recorded center here in pixels.
     * updateCenterAt moves it to -1024,-1024 before forcing a record, so the under-2-pixel skip
     * does not drop that record unless the center itself lies there.
     */
    public final Lazy rotatorPointCache = LazyKt.lazy(Point::new);

    /**
     * Index into getFileEntries of the center file whose contents sit in getCenters; -1 means no
     * file has been chosen yet.
     */
    public int currentFileIndex = -1;
    /**
     * One Pair(startMillis, endMillis) per center file, matching the file names; loadCenters sorts
     * the entries by start.
     */
    public final Lazy fileListCache = LazyKt.lazy(ArrayList::new);

    public int cachedIndex = -1;
    /**
     * Cap on centers per file. appendCenters splits 2500 new centers into files holding 1000, 1000
     * and 500.
     */
    public final int maxItemsPerFile = 1000;

    /**
     * Vertices in units of the shorter destination side. fitBounds, drawControls, getPoint and
     * syncSnapshot read index 0 without checking, so the list must be non-empty when they run.
     */
    public final ArrayList<PointF> pointList = new ArrayList<>();

    public PointF[] pointArray;

    /**
     * Flat x,y screen coordinates reused by drawControls; it reallocates the array only when the
     * point count changes.
     */
    public float[] handlePoints;
    /**
     * One Paint mutated by every draw method. Each method sets the colour, width, style and cap it
     * needs before drawing, so earlier settings such as text size stay behind.
     */
    public final Paint paint = new Paint();
    /**
     * Filled by the subclass's buildPath from pointList. translate, scalePoints with flag 4 and
     * computeBounds2 rebuild it.
     */
    public final Path path = new Path();
    public final RectF tempBounds = new RectF();
    /**
     * Scratch point used by several methods in turn, so its value is only valid until the next
     * call.
     */
    public final PointF tempPoint = new PointF();
    public final Lazy pointsCache = LazyKt.lazy(Point::new);

    public final RectF tempRect = new RectF();
    /**
     * draw fills this with the screen-space path, and drawShape draws whatever it holds, so
     * drawShape relies on draw running first.
     */
    public final Path tempPath = new Path();
    public final Matrix matrix = new Matrix();
    /**
     * Axis-aligned box of the shape with its rotation undone, in point units. syncSnapshot or
     * fitBounds set it, translate offsets it, and its center is the pivot for handles, gradients
     * and recorded centers.
     */
    public final RectF bounds = new RectF();
    /**
     * Box of the rotated path plus children, which updateBounds fills only while a gradient is
     * set; gradient matrices and rulers read it through getBounds.
     */
    public final Lazy boundsCache = LazyKt.lazy(RectF::new);

    public final Lazy fillPathCache = LazyKt.lazy(Path::new);
    //handler
    public int selectedIndex = -1;
    /**
     * Vertex index that kind 1 marks with an extra move bitmap; -1 means none.
     */
    public int selectedHandle = -1;
    /**
     * Current rotation. The points already carry it, while bounds describe the shape with it
     * undone.
     */
    public float rotation;
    /**
     * Fraction of the shorter destination side; drawShape multiplies it by that size, so 0.01 at
     * 1000 px gives a 10 px stroke.
     */
    public float strokeWidth = 0.01f;
    //color
    public int strokeColor = Color.BLACK;
    public int fillColor = Color.WHITE;
    //grad
    public GradientShaderState strokeShader;
    public GradientShaderState fillShader;
    /**
     * Written as the first serialized line. boundsMode derives from it, and syncSnapshot reuses
     * the snapshot only when its typeId matches.
     */
    public final int typeId;
    /**
     * snapshot is an unrotated copy used by syncSnapshot to measure bounds, and preview is only
     * recycled here; recycle and clearChildren release both.
     */
    public Shape snapshot, preview;
    /**
     * Applied to tempPath by draw, and loadState always resets it to WINDING.
     */
    public Path.FillType fillType = Path.FillType.WINDING;
    public Paint.Cap strokeCap = Paint.Cap.SQUARE;
    public Paint.Join strokeJoin = Paint.Join.MITER;

    public final RectF tempRectF = new RectF();

    /**
     * Pixel radius of the cached blurFilter, letting drawShape keep the filter while that radius
     * stays the same.
     */
    public float lastBlurRadius = -1f;

    /**
     * Reads dimension resources, so the context must be able to resolve them. The dash pattern is
     * half the divider size on and the full size off; a 4 px divider gives 2 px dashes with 4 px
     * gaps.
     */
    public Shape(Context context, int typeId) {
        this.context = context;
        this.typeId = typeId;
        handleRadius = context.getResources().getDimensionPixelSize(R.dimen.handle_size);
        rotatorRadius = context.getResources().getDimensionPixelSize(R.dimen.handle_rotator);
        final float dashPxSize = context.getResources().getDimensionPixelSize(R.dimen.panel_divider);
        dashEffect = new DashPathEffect(new float[]{dashPxSize / 2f, dashPxSize}, 0);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        boundsMode = typeId == 3 ||
                typeId == 4 ||
                typeId == 10 ||
                typeId == 5 ||
                typeId == 9;
    }

    /**
     * Declared after the constructor but assigned in it, and used only when drawShape is asked for
     * a dashed stroke.
     */
    public final DashPathEffect dashEffect;

    // Rotates all points by angle around pivotPoint; flag 4 rebuilds the path, flag 8 keeps the current rotation as base
    public static void scalePoints(Shape path, float angle, PointF pivotPoint, int flags) {
        // syncSnapshot passes 12, which sets both bits: it rebuilds the path and records the base
        // rotation.
        int rebuildPath = (flags & 4) != 0 ? 1 : 0;
        boolean hasBaseRotation = (flags & 8) != 0;
        if (hasBaseRotation) {
            path.rotationBase = path.rotation;
        }
        int size = path.pointList.size();
        for (int i = 0; i < size; i++) {
            com.bumptech.glide.e_2.rotateAround(path.pointList.get(i), pivotPoint.x, pivotPoint.y, angle);
        }
        path.rotationDelta = angle;
        path.rotation = path.rotationBase + angle;
        // Rotating about any pivot other than the box center moves a bounds-mode shape, so its box
        // is rebuilt from the end points; a rotation about the center skips that.
        if (path.boundsMode && (pivotPoint.x != path.bounds.centerX() || pivotPoint.y != path.bounds.centerY())) {
            path.fitBounds();
        }
        if (rebuildPath != 0) {
            path.buildPath(path.path, path.closed);
        }
    }

    // Drops the stored centers up to playbackStartMillis from the center files starting at index
    public final void trimCenters(int index, int playbackStartMillis) {
        // Starting at index, each file that begins at or before the cut is rewritten without those
        // centers. The loop stops at the first file left untouched. Example: entries 0-900 and
        // 1000-1900 cut at 1200 remove the first entry, then rewrite the second keeping only
        // centers after 1200.
        try {
            int currentCount = getFileEntries().size();
            while (index < getFileEntries().size()) {
                boolean fileModified = false;
                if (index >= 0 && index < getFileEntries().size()) {
                    Pair fileEntry = (Pair) getFileEntries().get(index);
                    Context context = this.context;
                    File centerFile = getCenterFile(context, fileEntry);
                    if (centerFile.exists()) {
                        Charset charset = StandardCharsets.UTF_8;
                        String firstLine;
                        try (BufferedReader bufferedReader = new BufferedReader(
                                new InputStreamReader(new FileInputStream(centerFile), charset), 8192)) {
                            firstLine = bufferedReader.readLine();
                        }
                        // A file with an empty first line, or with a first field that is not an
                        // integer, is left as it is.
                        if (firstLine != null && firstLine.length() != 0) {
                            List parts = StringsKt.split(firstLine, new String[]{","}, false, 0);
                            Integer firstCenterMillis = StringsKt.toIntOrNull((String) parts.get(0));
                            if (firstCenterMillis != null) {
                                // Only a file whose first center is at or before the cut can hold
                                // centers to drop.
                                if (firstCenterMillis <= playbackStartMillis) {
                                    List lines = FilesKt.readLines(centerFile, kotlin.text.Charsets.UTF_8);
                                    int lineCount = lines.size();
                                    ArrayList<CenterPoint> centerPoints = new ArrayList<>(lineCount);
                                    for (int i = 0, size = lines.size(); i < size; ++i) {
                                        String line = (String) lines.get(i);
                                        List lineParts = StringsKt.split(line, new String[]{","}, false, 0);
                                        int timestamp = Integer.parseInt((String) lineParts.get(0));
                                        float x = Float.parseFloat((String) lineParts.get(1));
                                        float y = Float.parseFloat((String) lineParts.get(2));
                                        centerPoints.add(new CenterPoint(x, y, timestamp));
                                    }
                                    ArrayList<CenterPoint> remainingPoints = new ArrayList<>();
                                    for (CenterPoint centerPoint : centerPoints) {
                                        if (centerPoint.millis > playbackStartMillis) {
                                            remainingPoints.add(centerPoint);
                                        }
                                    }
                                    if (remainingPoints.size() != centerPoints.size()) {
                                        // The file name encodes the old range, so the old file is
                                        // deleted and the remaining centers are written under a
                                        // name built from their new first and last millis.
                                        centerFile.delete();
                                        if (!remainingPoints.isEmpty()) {
                                            saveCenters(context, remainingPoints);
                                            List fileEntries = getFileEntries();
                                            int segmentStart = ((CenterPoint) CollectionsKt.first(remainingPoints)).millis;
                                            int segmentEnd = ((CenterPoint) CollectionsKt.last(remainingPoints)).millis;
                                            fileEntries.set(index, new Pair(segmentStart, segmentEnd));
                                        } else {
                                            getFileEntries().remove(index);
                                        }
                                        fileModified = true;
                                    }
                                }
                            }
                        }
                    }
                }
                // A removed entry lets the next file slide into this index, so the index is kept;
                // otherwise it moves on.
                if (getFileEntries().size() < currentCount) {
                    currentCount = getFileEntries().size();
                } else {
                    ++index;
                }
                // Stops at the first file that was not rewritten, so later files are not examined.
                if (!fileModified) {
                    break;
                }
            }
        } catch (Throwable e) {
            // Wraps nothing: the original checked or unchecked exception reaches the caller
            // unchanged.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Ends an edit. It measures bounds through a fresh snapshot, refreshes the gradient box, then
     * frees the snapshot, so the next syncSnapshot builds a new copy.
     */
    public final void release() {
        syncSnapshot();
        updateBounds();
        if (snapshot != null) {
            snapshot.recycle();
        }
        snapshot = null;
    }

    /**
     * Children are recycled first and then unlinked. Points, path, parent, snapshot and preview
     * are all dropped, leaving a shape with no points.
     */
    public final void recycle() {
        if (this.children != null) {
            for (Shape child : this.children) {
                child.recycle();
            }
        }
        if (this.children != null) {
            for (Shape child : this.children) {
                // Only children that still point back at this shape lose their parent link.
                if (Objects.equals(child.parent, this)) {
                    child.parent = null;
                }
            }
        }
        if (this.children != null) {
            this.children.clear();
        }
        this.children = null;
        this.pointList.clear();
        path.reset();
        this.parent = null;
        clearChildren();
    }

    public final void clearChildren() {
        if (this.preview != null) {
            this.preview.recycle();
        }
        this.preview = null;
        if (this.snapshot != null) {
            this.snapshot.recycle();
        }
        this.snapshot = null;
    }

    /**
     * Writes centers to the file named after the first and last millis, one line per center
     * formatted through the FilterOrder function. The readers here parse each line as millis,x,y.
     * An empty list throws from first(), and an existing file with the same range is overwritten.
     */
    public final void saveCenters(Context context, List<CenterPoint> centers) {
        try {
            File centerFile = getCenterFile(context, new Pair(((CenterPoint) CollectionsKt.first(centers)).millis, ((CenterPoint) CollectionsKt.last(centers)).millis));
            String text = CollectionsKt.joinToString(centers, "\n", "", "", -1, "...", (kotlin.jvm.functions.Function1) new FilterOrder(0));
            Charset charset = StandardCharsets.UTF_8;
            // On a write failure closeFinally closes the stream and the error is rethrown; on
            // success the stream is closed normally.
            FileOutputStream fos = new FileOutputStream(centerFile);
            try {
                fos.write(text.getBytes(charset));
            } catch (Throwable e) {
                kotlin.io.CloseableKt.closeFinally(fos, e);
                throw e;
            }
            fos.close();
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    // Writes the centers into files of at most maxItemsPerFile entries, replacing newer entries of the file at index
    public final void appendCenters(MainActivity activity, List<CenterPoint> centerPoints, int index) {
        // An index past the last entry starts new files, writing 1000 centers per file and
        // recursing on the rest. A valid index merges the batch into that file: only its existing
        // centers later than the batch's last millis survive, after the batch.
        if (!centerPoints.isEmpty()) {
            int lastIndex = getFileEntries().size() - 1;
            int max = maxItemsPerFile;
            if (index > lastIndex) {
                List chunk1 = CollectionsKt.take(centerPoints, max);
                saveCenters(activity, chunk1);
                getFileEntries().add(new Pair(((CenterPoint) CollectionsKt.first(chunk1)).millis, ((CenterPoint) CollectionsKt.last(chunk1)).millis));
                if (centerPoints.size() > max) {
                    // The recursion writes the next 1000 centers into a new file at index + 1.
                    appendCenters(activity, CollectionsKt.drop(centerPoints, max), index + 1);
                    return;
                }
            } else {
                File file = getCenterFile(activity, (Pair) getFileEntries().get(index));
                if (file.exists()) {
                    List lines = FilesKt.readLines(file, kotlin.text.Charsets.UTF_8);
                    ArrayList<CenterPoint> existingPoints = new ArrayList<>(lines.size());
                    for (int i = 0, size = lines.size(); i < size; i++) {
                        List parts = StringsKt.split((String) lines.get(i), new String[]{","}, false, 0);
                        int timestamp = Integer.parseInt((String) parts.get(0));
                        float x = Float.parseFloat((String) parts.get(1));
                        float y = Float.parseFloat((String) parts.get(2));
                        existingPoints.add(new CenterPoint(x, y, timestamp));
                    }
                    // Deleted first because the merged content may start or end at different
                    // millis and so gets a new file name.
                    file.delete();
                    int batchLast = ((CenterPoint) CollectionsKt.last(centerPoints)).millis;
                    ArrayList<CenterPoint> laterPoints = new ArrayList<>();
                    for (CenterPoint point : existingPoints) {
                        if (point.millis > batchLast) {
                            laterPoints.add(point);
                        }
                    }
                    List mergedPoints = CollectionsKt.plus(centerPoints, laterPoints);
                    List chunk = CollectionsKt.take(mergedPoints, max);
                    saveCenters(activity, chunk);
                    List fileEntries = getFileEntries();
                    int start = ((CenterPoint) CollectionsKt.first(chunk)).millis;
                    int end = ((CenterPoint) CollectionsKt.last(chunk)).millis;
                    fileEntries.set(index, new Pair(start, end));
                    // Centers beyond 1000 move on into the next file, which the recursive call
                    // merges or creates.
                    if (mergedPoints.size() > max) {
                        appendCenters(activity, CollectionsKt.drop(mergedPoints, max), index + 1);
                        return;
                    }
                    // Later files may still hold centers up to the batch end, and trimCenters
                    // removes them starting at the next file.
                    trimCenters(index + 1, ((CenterPoint) CollectionsKt.last(chunk)).millis);
                }
            }
        }
    }

    /**
     * Scales every point away from the reference rectangle's top-left corner: with wR 2 and left
     * 0.1, x 0.3 becomes 0.1 + 2 * 0.2 = 0.5. The path and bounds are left for the caller to
     * rebuild.
     */
    public final void rescalePoints(float wR, float hR, RectF refRectF) {
        float startX = refRectF.left;
        float startY = refRectF.top;
        int size = this.pointList.size();
        for (int pos = 0; pos < size; ++pos) {
            PointF point = this.pointList.get(pos);
            point.x = startX + wR * (point.x - startX);
            point.y = startY + hR * (point.y - startY);
        }
    }

    /**
     * Copies into the existing PointF, so any code holding that element sees the change; the path
     * is not rebuilt.
     */
    public final void setPoint(int index, PointF pointF) {
        PointF point = this.pointList.get(index);
        point.set(pointF.x, pointF.y);
    }

    /**
     * For a LineShape with a stroke gradient, its updateBounds also runs after the width changes.
     */
    public final void setStrokeWidth(float value) {
        this.strokeWidth = value;
        if (this instanceof LineShape && this.strokeShader != null) {
            LineShape lineShape = (LineShape) this;
            lineShape.updateBounds();
        }
    }

    public void loadState(List<String> lines) {
        try {
            // line 0 holds the shape type, lines 1 to 3 are only checked to be numbers
            Integer.parseInt(lines.get(1));
            Integer.parseInt(lines.get(2));
            Integer.parseInt(lines.get(3));
            this.filled = Boolean.parseBoolean(lines.get(4));
            this.closed = Boolean.parseBoolean(lines.get(5));
            this.strokeColor = Integer.parseInt(lines.get(6));
            this.fillColor = Integer.parseInt(lines.get(7));
            this.setStrokeWidth(Float.parseFloat(lines.get(8)));
            int scap = Integer.parseInt(lines.get(9));
            int sjoin = Integer.parseInt(lines.get(10));

            float rotation = Float.parseFloat(lines.get(11));
            // line 12 (fill type) is not read
            JSONArray array = new JSONArray(lines.get(13));
            // Values alternate x,y, and integer division drops an unpaired last value: five values
            // give two points.
            int pointCount = array.length() / 2;
            ArrayList<PointF> parsedPoints = new ArrayList<>(pointCount);
            for (int i = 0; i < pointCount; i++) {
                int pos = i * 2;
                float x = Float.parseFloat(array.getString(pos));
                float y = Float.parseFloat(array.getString(pos + 1));
                parsedPoints.add(new PointF(x, y));
            }
            List list = CollectionsKt.toMutableList(parsedPoints);
            Paint.Cap cap;
            // Decodes the codes that toString writes: 0 is SQUARE, 1 is ROUND, and anything else
            // is BUTT.
            switch (scap) {
                case 0:
                    cap = Paint.Cap.SQUARE;
                    break;
                case 1:
                    cap = Paint.Cap.ROUND;
                    break;
                default:
                    cap = Paint.Cap.BUTT;
                    break;
            }
            this.strokeCap = cap;
            if (this instanceof LineShape && this.strokeShader != null) {
                ((LineShape) this).updateBounds();
            }
            Paint.Join join;
            // Same scheme for joins: 0 is MITER, 1 is ROUND, and anything else is BEVEL.
            switch (sjoin) {
                case 0:
                    join = Paint.Join.MITER;
                    break;
                case 1:
                    join = Paint.Join.ROUND;
                    break;
                default:
                    join = Paint.Join.BEVEL;
                    break;
            }
            this.strokeJoin = join;
            this.fillType = Path.FillType.WINDING;
            this.rotation = rotation;
            this.pointList.addAll(list);
            // String concatenation in toString writes a null gradient as the text "null", which is
            // why that text is compared here.
            if (!Objects.equals(lines.get(14), "null")) {
                this.strokeShader = new GradientShaderState(0);
                this.strokeShader.fromString(lines.get(14));
            }
            if (!Objects.equals(lines.get(15), "null")) {
                this.fillShader = new GradientShaderState(0);
                this.fillShader.fromString(lines.get(15));
            }
            this.selectedIndex = Integer.parseInt(lines.get(16));
            this.strokeScale = Float.parseFloat(lines.get(17));
            this.fadeMode = Integer.parseInt(lines.get(18));
            // Parsed as a float and truncated, so both "200" and "200.0" read as 200.
            this.alpha = (int) Float.parseFloat(lines.get(19));
            blurEnabled = Boolean.parseBoolean(lines.get(20));
            blendMode = Integer.parseInt(lines.get(21));
            blurRadius = Float.parseFloat(lines.get(22));
            blurPasses = Integer.parseInt(lines.get(23));
            shadowColor = Integer.parseInt(lines.get(24));
            shadowOffsetX = Float.parseFloat(lines.get(25));
            shadowOffsetY = Float.parseFloat(lines.get(26));
            minValue = Float.parseFloat(lines.get(27));
            maxValue = Float.parseFloat(lines.get(28));
            clipped = Boolean.parseBoolean(lines.get(29));
            projectId = Integer.parseInt(lines.get(30));
            threshold = Float.parseFloat(lines.get(31));
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    public final void drawHandles(Canvas canvas, RectF dstRect) {
        // Child shapes get a different colour for kind 1. Kinds 4 and 5 need the matching gradient
        // to be set, because drawRuler reads its stops.
        switch (this.kind) {
            case 1:
                drawControls(canvas, dstRect, hasParent() ? 0xFFCCFFCC : Color.GREEN);
                break;
            case 2:
                drawControls(canvas, dstRect, Color.YELLOW);
                break;
            case 3:
                drawPointMark(canvas, dstRect, 0);
                drawPointMark(canvas, dstRect, this.pointList.size() - 1);
                break;
            case 4:
                drawRuler(canvas, dstRect, this.fillShader);
                break;
            case 5:
                drawRuler(canvas, dstRect, this.strokeShader);
                break;
        }
    }

    /**
     * Takes the box center at this playback time. Positions are compared in pixels of the shorter
     * video side; with 1080 as that side, a center of 0.5 is 540. A move under 2 pixels on both
     * axes is ignored, and a second record at the same millis overwrites the last pending one.
     */
    public final void recordCenter(float playbackPosition) {
        int millis = com.bumptech.glide.e_2.toSteppedMillis(playbackPosition);
        RectF bounds = this.bounds;
        int px = com.bumptech.glide.e_2.roundToInt(bounds.centerX() * Math.min(AppConfig.videoWidth, AppConfig.videoHeight));
        int py = com.bumptech.glide.e_2.roundToInt(bounds.centerY() * Math.min(AppConfig.videoWidth, AppConfig.videoHeight));

        Point lastPoint = (Point) this.rotatorPointCache.getValue();
        if (Math.abs(px - lastPoint.x) < 2 && Math.abs(py - lastPoint.y) < 2) {
            return;
        }
        CenterPoint last = (CenterPoint) CollectionsKt.lastOrNull(pendingCenters);
        if (last != null && last.millis == millis) {
            last.pointX = bounds.centerX();
            last.pointY = bounds.centerY();
        } else {
            // The stored coordinates stay in point units; the pixel values only serve the distance
            // test.
            pendingCenters.add(new CenterPoint(bounds.centerX(), bounds.centerY(), millis));
        }
        lastPoint.set(px, py);
    }

    public void updateBounds() {
        // The self-parent check keeps the delegation to the parent from recursing forever.
        if (!Objects.equals(this.parent, this)) {
            if (hasParent()) {
                this.parent.updateBounds();
                return;
            }
            // Runs only while a gradient is set. The path and each child path are rotated about
            // the box center and merged, and the exact bounds of the result go to getBounds;
            // without a gradient that box is not touched.
            if (this.strokeShader != null || this.fillShader != null) {
                matrix.reset();
                Path fillPath = (Path) this.fillPathCache.getValue();
                fillPath.reset();
                tempPath.reset();
                float angle = com.bumptech.glide.e_2.radiansToDegrees(rotation);
                RectF bounds = this.bounds;
                matrix.setRotate(angle, bounds.centerX(), bounds.centerY());
                this.path.transform(matrix, tempPath);
                fillPath.addPath(tempPath);
                if (this.children != null) {
                    for (Shape child : this.children) {
                        child.path.transform(matrix, tempPath);
                        fillPath.addPath(tempPath);
                    }
                }
                fillPath.computeBounds(getBounds(), true);
            }
        }
    }

    // Moves the shape to the recorded center for the given playback position
    public final void updateCenters(float playbackPosition) {
        try {
            // Returns early while paused, or while the time is still before the next known center.
            if (this.paused) return;
            int millis = com.bumptech.glide.e_2.toSteppedMillis(playbackPosition);
            if (millis < nextCenterThreshold) return;

            synchronized (lock) {
                this.loadCentersFor(this.context, playbackPosition);
            }
            // Advances from the last applied center over every center at or before now, so the
            // index only moves forward until a file reload resets it. Example: centers at 0, 40
            // and 80 with now 50 give index 1.
            int start = this.currentCenterIndex + 1;
            int end = getCenters().size();
            for (int i = start; i < end && ((CenterPoint) getCenters().get(i)).millis <= millis; ++i) {
                this.currentCenterIndex = i;
            }
            // Before the first center the first one is still applied.
            if (this.currentCenterIndex < 0) {
                this.currentCenterIndex = 0;
            }

            CenterPoint currentPoint = this.currentCenterIndex < getCenters().size() ?
                    (CenterPoint) getCenters().get(this.currentCenterIndex) : null;
            if (currentPoint != null) {
                float dx = currentPoint.pointX - this.bounds.centerX();
                float dy = currentPoint.pointY - this.bounds.centerY();
                // Moves the shape so its box center lands on the recorded center; true also
                // rebuilds the path.
                this.translate(dx, dy, true);

                int upcomingIndex = this.currentCenterIndex + 1;
                CenterPoint upcoming = upcomingIndex < getCenters().size() ?
                        (CenterPoint) getCenters().get(upcomingIndex) : null;
                int nextMillis;
                if (upcoming != null) {
                    nextMillis = upcoming.millis;
                } else {
                    // the next center is the first one of the next file, if any
                    nextMillis = Integer.MAX_VALUE;
                    int nextFileIndex = this.currentFileIndex + 1;
                    if (nextFileIndex >= 0 && nextFileIndex < getFileEntries().size()) {
                        Pair filePair = (Pair) getFileEntries().get(nextFileIndex);
                        File file = this.getCenterFile(this.context, filePair);
                        if (file.exists()) {
                            String line;
                            try (BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8), 8192)) {
                                line = reader.readLine();
                            }
                            if (line != null) {
                                List head = StringsKt.split(line, new String[]{","}, false, 0);
                                Integer fileStartMillis = StringsKt.toIntOrNull((String) head.get(0));
                                if (fileStartMillis != null) {
                                    nextMillis = fileStartMillis;
                                }
                            }
                        }
                    }
                }
                // Later calls return early until this time; with the example above that is 80, so
                // calls at 60 and 70 do nothing.
                nextCenterThreshold = nextMillis;
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    // Keeps an unrotated copy of this shape in snapshot and takes the bounds from it
    public final void syncSnapshot() {
        // Bounds-mode shapes need no snapshot: their box comes straight from the end points.
        if (this.boundsMode) {
            this.fitBounds();
            return;
        }
        // A snapshot of the same type is reused, and its points are reallocated only when the
        // count differs, because copyPointsFrom does nothing on a size mismatch.
        if (this.snapshot != null && this.snapshot.typeId == this.typeId) {
            if (this.snapshot.pointList.size() != this.pointList.size()) {
                this.snapshot.pointList.clear();
                for (PointF point : this.pointList) {
                    this.snapshot.pointList.add(new PointF(point.x, point.y));
                }
            }
        } else {
            this.snapshot = this.copy(false);
        }

        this.snapshot.copyPointsFrom(this);
        PointF pivot = this.tempPoint;
        this.getPointInto(0, pivot);
        float startX = pivot.x;
        float startY = pivot.y;
        // Undoes the rotation around the first point, so the snapshot's first point stays where
        // this shape's first point is.
        scalePoints(this.snapshot, -this.rotation, pivot, 12);
        RectF bounds = this.bounds;
        this.snapshot.computeBounds2(bounds);
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        // Rotating the live first point about the new box center shows how far the box sits from
        // it, and the box is shifted by that gap.
        pivot.set(getPoint(0));
        com.bumptech.glide.e_2.rotateAround(pivot, centerX, centerY, this.rotation);
        bounds.offset(startX - pivot.x, startY - pivot.y);
    }

    public final void updateCenterAt(float position) {
        // If the last pending record is at another time than position, one more record is forced
        // at position so the range ends there.
        ArrayList<CenterPoint> pending = pendingCenters;
        if (!pending.isEmpty() && ((CenterPoint) CollectionsKt.last(pending)).millis != com.bumptech.glide.e_2.toSteppedMillis(position)) {
            ((Point) this.rotatorPointCache.getValue()).set(-1024, -1024);
            this.recordCenter(position);
        }

        this.paused = false;
        if (pending.isEmpty()) {
            return;
        }
        // Start and end come from the static playbackPosition and the given position. Example:
        // with 1000 and 2000, a stored center at 1500 is dropped and one at 2100 kept. When end is
        // before start, nothing is removed.
        final int start = com.bumptech.glide.e_2.toSteppedMillis(playbackPosition);
        final int end = com.bumptech.glide.e_2.toSteppedMillis(position);
        List<CenterPoint> centers = this.getCenters();
        // stored centers of the recorded range are replaced by the pending ones
        centers.removeIf(center -> center.millis >= start && center.millis <= end);
        // This changes only the in-memory list; appendCenters writes files.
        centers.addAll(pending);
        if (centers.size() > 1) {
            centers.sort(Comparator.comparingInt((CenterPoint center) -> center.millis));
        }
        pending.clear();
    }

    public final void fitBounds() {
        // Uses only the first and last points. Both are rotated by the negative rotation about
        // their midpoint, then the sides are ordered. With rotation 0, points (0.4,0.6) and
        // (0.2,0.1) give left 0.2, top 0.1, right 0.4, bottom 0.6.
        ArrayList<PointF> pointList = this.pointList;
        PointF first = pointList.get(0);
        PointF last = (PointF) CollectionsKt.last(pointList);
        RectF bounds = this.bounds;
        float cx = (last.x + first.x) / 2f;
        float cy = (last.y + first.y) / 2f;
        PointF tempPointF = this.tempPoint;
        com.bumptech.glide.e_2.rotateAroundInto(first, tempPointF, cx, cy, -this.rotation);
        float left = tempPointF.x;
        float top = tempPointF.y;
        com.bumptech.glide.e_2.rotateAroundInto(last, tempPointF, cx, cy, -this.rotation);
        bounds.set(left, top, tempPointF.x, tempPointF.y);
        float boundsLeft = bounds.left;
        float boundsRight = bounds.right;
        if (boundsLeft > boundsRight) {
            bounds.left = boundsRight;
            bounds.right = boundsLeft;
        }
        float boundsTop = bounds.top;
        float boundsBottom = bounds.bottom;
        if (boundsTop > boundsBottom) {
            bounds.top = boundsBottom;
            bounds.bottom = boundsTop;
        }
    }

    /**
     * Copies style, rotation, parent and bounds onto another shape and resets its paint alpha to
     * 255. Gradients are copied through copy() so the two shapes do not share one. Points,
     * children, kind, fillType, blurEnabled, strokeScale, clipped and projectId stay as they are
     * on the target.
     */
    public final void copyStyleTo(Shape path) {
        path.setStrokeWidth(this.strokeWidth);
        path.strokeColor = this.strokeColor;
        path.strokeCap = this.strokeCap;
        if (path instanceof LineShape && path.strokeShader != null) {
            ((LineShape) path).updateBounds();
        }

        path.strokeJoin = this.strokeJoin;
        path.fillColor = this.fillColor;
        path.filled = this.filled;
        path.parent = this.parent;
        path.rotation = this.rotation;
        path.closed = this.closed;
        path.paint.setAlpha(255);
        GradientShaderState fill = this.fillShader;
        path.fillShader = fill != null ? fill.copy() : null;
        GradientShaderState stroke = this.strokeShader;
        path.strokeShader = stroke != null ? stroke.copy() : null;
        path.selectedIndex = this.selectedIndex;
        path.fadeMode = this.fadeMode;
        path.alpha = this.alpha;
        path.bounds.set(this.bounds);
        path.blendMode = this.blendMode;
        path.blurRadius = this.blurRadius;
        path.blurPasses = this.blurPasses;
        path.shadowOffsetX = this.shadowOffsetX;
        path.shadowOffsetY = this.shadowOffsetY;
        path.shadowColor = this.shadowColor;
        path.minValue = this.minValue;
        path.maxValue = this.maxValue;
        path.threshold = this.threshold;
        if (this instanceof BlurRegion && path instanceof BlurRegion) {
            ((BlurRegion) path).textScale = ((BlurRegion) this).textScale;
        }
    }

    /**
     * Appends new PointF copies, so the two shapes share no point objects, and keeps the target's
     * existing points. With withChildren, each child is copied with copy(true) and parented to the
     * target.
     */
    public final void copyTo(Shape path, boolean withChildren) {
        for (PointF point : this.pointList) {
            path.pointList.add(new PointF(point.x, point.y));
        }

        if (withChildren && this.children != null) {
            for (Shape child : this.children) {
                Shape childCopy = child.copy(true);
                childCopy.parent = path;
                if (path.children == null) {
                    path.children = new ArrayList<>();
                }
                childCopy.parent = path;
                path.children.add(childCopy);
            }
        }
    }

    /**
     * Copies positions in place and only when both lists have the same length; otherwise it does
     * nothing.
     */
    public final void copyPointsFrom(Shape other) {
        if (this.pointList.size() == other.pointList.size()) {
            int size = this.pointList.size();
            for (int i = 0; i < size; i++) {
                this.pointList.get(i).set(other.pointList.get(i));
            }
        }
    }

    /**
     * A black dot at 1.1 times the handle radius is drawn first, then a lighter dot at the handle
     * radius, leaving a dark ring. The ROUND cap makes drawPoint draw circles.
     */
    public final void drawPointMark(Canvas canvas, RectF dstRect, int index) {
        float size = Math.min(dstRect.width(), dstRect.height());
        PointF point = this.tempPoint;
        this.getPointInto(index, point);
        float transformedX = point.x * size + dstRect.left;
        float transformedY = point.y * size + dstRect.top;

        final Paint paint = this.paint;
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.1f * handleRadius);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPoint(transformedX, transformedY, paint);
        paint.setColor(0xffeeeeee);
        paint.setStrokeWidth(handleRadius);
        canvas.drawPoint(transformedX, transformedY, paint);
    }

    /**
     * Maps each point to screen as x * size + left, where size is the shorter side of dstRect. For
     * dst (100,50,1100,650), size is 600 and point (0.5,0.25) lands at (400,200). At least one
     * point is needed, because the first pair is read.
     */
    public final void drawControls(Canvas canvas, RectF dstRect, int color) {
        float size = Math.min(dstRect.width(), dstRect.height());
        int pointCount = this.pointList.size();
        if (this.handlePoints == null || this.handlePoints.length != pointCount * 2) {
            this.handlePoints = new float[pointCount * 2];
        }
        PointF point = this.tempPoint;

        for (int i = 0; i < pointCount; i++) {
            this.getPointInto(i, point);
            float transformedX = point.x * size + dstRect.left;
            float transformedY = point.y * size + dstRect.top;
            this.handlePoints[i * 2] = transformedX;
            this.handlePoints[i * 2 + 1] = transformedY;
        }

        RectF bounds = this.bounds;
        float pivotX = bounds.centerX() * size + dstRect.left;
        float pivotY = bounds.centerY() * size + dstRect.top;
        this.getRotatorPoint(point);
        float rotatorX = point.x * size + dstRect.left;
        float rotatorY = point.y * size + dstRect.top;
        float startX = this.handlePoints[0];
        float startY = this.handlePoints[1];
        float endX = this.handlePoints[this.handlePoints.length - 2];
        float endY = this.handlePoints[this.handlePoints.length - 1];
        final float pointRadius = 1.1f * handleRadius;

        final Paint paint = this.paint;
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(pointRadius);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Black underlay for every vertex, with the coloured dots drawn over it unless bitmap
        // handles replace them.
        canvas.drawPoints(this.handlePoints, paint);
        if (!useBitmapHandles) {
            paint.setColor(color);
            paint.setStrokeWidth(handleRadius);
            canvas.drawPoints(this.handlePoints, paint);
        }

        boolean drawCorners = showCornerHandles;
        if (this.kind == 1) {
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(pointRadius);
            if (drawCorners) {
                canvas.drawPoint(pivotX, pivotY, paint);
            }
            if (showRotatorHandle && !useBitmapHandles) {
                canvas.drawPoint(rotatorX, rotatorY, paint);
            }
        }

        paint.setColor(color);
        paint.setStrokeWidth(handleRadius);
        if (useBitmapHandles) {
            int bgColor = EditorViewModel.bgColor;
            float halfWidth = ProjectUtils.getMoveBitmap().getWidth() / 2.0F;
            float halfHeight = ProjectUtils.getMoveBitmap().getHeight() / 2.0F;
            float[] points = this.handlePoints;
            // Only even indices start an x,y pair, so each vertex gets one move bitmap.
            for (int i = 0; i < points.length; i++) {
                if (i % 2 == 0) {
                    bgColor = EditorViewModel.bgColor;
                    Bitmap moveBitmap = ProjectUtils.getMoveBitmap();
                    canvas.drawBitmap(moveBitmap, points[i] - halfWidth, this.handlePoints[i + 1] - halfHeight, paint);
                }
            }
            bgColor = EditorViewModel.bgColor;
            canvas.drawBitmap(ProjectUtils.getMoveBitmap(), pivotX - halfWidth, pivotY - halfHeight, paint);
            return;
        }

        // In kind 1 the first and last vertices get their own colours, and the center and rotator
        // get bitmaps. Both bitmaps are offset by the rotator bitmap's half size.
        if (this.kind == 1) {
            Bitmap rotatorBmp = EditorViewModel.rotatorBmp;
            float halfWidth = rotatorBmp.getWidth() / 2.0F;
            float halfHeight = EditorViewModel.rotatorBmp.getHeight() / 2.0F;
            paint.setColor(this.hasParent() ? 0xFFCCFFFF : Color.CYAN);
            canvas.drawPoint(startX, startY, paint);
            paint.setColor(this.hasParent() ? 0xFFFFCCFF : Color.MAGENTA);
            canvas.drawPoint(endX, endY, paint);
            if (drawCorners) {
                canvas.drawBitmap(ProjectUtils.getMoveBitmap(), pivotX - halfWidth, pivotY - halfHeight, paint);
            }
            if (showRotatorHandle) {
                canvas.drawBitmap(EditorViewModel.rotatorBmp, rotatorX - halfWidth, rotatorY - halfHeight, paint);
            }

            if (this.selectedHandle != -1) {
                PointF vertex = this.getPoint(this.selectedHandle);
                float vertexTransformedX = vertex.x * size + dstRect.left;
                float vertexTransformedY = vertex.y * size + dstRect.top;
                paint.setColor(Color.BLACK);
                canvas.drawPoint(vertexTransformedX, vertexTransformedY, paint);
                canvas.drawBitmap(ProjectUtils.getMoveBitmap(), vertexTransformedX - halfWidth, vertexTransformedY - halfHeight, paint);
            }
            return;
        }
        // Other kinds redraw only the end vertices in the handle colour.
        canvas.drawPoint(startX, startY, paint);
        canvas.drawPoint(endX, endY, paint);
    }

    /**
     * Draws tempPath as prepared by draw: an optional shadow first, then the fill, then the
     * stroke. Fill and stroke each use a gradient shader when one is set, and the paint shader is
     * cleared after each use.
     */
    public void drawShape(Canvas canvas, RectF dstRect, boolean drawDash) {
        float size = Math.min(dstRect.width(), dstRect.height());
        Paint paint = this.paint;
        paint.setStrokeWidth(strokeWidth * size);
        boolean hasBlur = blurRadius > 0f && blurPasses > 0;
        RectF bounds = this.bounds;
        Path tempPath = this.tempPath;

        // Shadow size scales with the shape. Bounds 0.2 by 0.8 give sqrt(0.16) = 0.4; at size 1000
        // that is 400 px, so blurRadius 0.05 gives a 20 px blur.
        if (hasBlur) {
            double shapeScale;
            if (this instanceof LineShape) {
                ((LineShape) this).updateBounds();
                float width = getBounds().width();
                shapeScale = Math.sqrt(getBounds().height() * width);
            } else {
                float width = bounds.width();
                shapeScale = Math.sqrt(bounds.height() * width);
            }

            float blurSizePx = (float) shapeScale * size;
            float blurRadiusPx = this.blurRadius * blurSizePx;
            paint.setColor(shadowColor);
            // The mask filter is rebuilt only when the pixel radius changes and exceeds half a
            // pixel, and never for mode 10.
            if (size != 0f && blurRadiusPx > 0.5f && this.blurPasses != 10
                    && (this.blurFilter == null || blurRadiusPx != this.lastBlurRadius)) {
                this.lastBlurRadius = blurRadiusPx;
                this.blurFilter = new BlurMaskFilter(blurRadiusPx, BlurMaskFilter.Blur.NORMAL);
            }

            float shadowDxPx = this.shadowOffsetX * blurSizePx;
            float shadowDyPx = this.shadowOffsetY * blurSizePx;
            PointF shadowOffset = this.tempPoint;
            shadowOffset.set(shadowDxPx, shadowDyPx);
            com.bumptech.glide.e_2.rotateAround(shadowOffset, 0.0F, 0.0F, this.getScale());
            canvas.save();
            canvas.translate(shadowOffset.x, shadowOffset.y);
            // Mode 10 draws the shadow once without a mask, with the stroke widened by the blur
            // radius, then restores the width.
            if (this.blurPasses == 10) {
                float originalStrokeWidth = paint.getStrokeWidth();
                paint.setStrokeWidth(paint.getStrokeWidth() + blurRadiusPx);
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(getFillAlpha());
                canvas.drawPath(tempPath, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAlpha(getStrokeAlpha());
                paint.setStrokeCap(strokeCap);
                paint.setStrokeJoin(strokeJoin);
                canvas.drawPath(tempPath, paint);
                paint.setStrokeWidth(originalStrokeWidth);
            } else {
                paint.setMaskFilter(this.blurFilter);
                int passes = this.blurPasses;
                // Each pass draws fill and stroke again with the same mask, so more passes give a
                // denser shadow.
                for (int j = 0; j < passes; j++) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAlpha(this.getFillAlpha());
                    canvas.drawPath(tempPath, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAlpha(this.getStrokeAlpha());
                    paint.setStrokeCap(strokeCap);
                    paint.setStrokeJoin(strokeJoin);
                    canvas.drawPath(tempPath, paint);
                }
                paint.setMaskFilter(null);
            }
            canvas.restore();
        }

        GradientShaderState fill = this.fillShader;
        if (fill == null) {
            paint.setColor(fillColor);
            // Colour alpha times the shape alpha: a fill alpha of 128 with alpha 128 draws at 64.
            paint.setAlpha((int) ((Color.alpha(fillColor) / 255f) * alpha));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(tempPath, paint);
        } else {
            fill.updateLocalMatrix(dstRect, getBounds(), bounds, getScale());
            paint.setAlpha(alpha);
            paint.setShader(this.fillShader.shader);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(tempPath, paint);
            paint.setShader(null);
        }
        // No stroke is drawn at zero width. Dashes apply only to the solid-colour stroke, and the
        // path effect is cleared after it.
        if (strokeWidth > 0f) {
            GradientShaderState stroke = this.strokeShader;
            if (stroke == null) {
                paint.setColor(this.kind == 2 ? 0xff888888 : this.strokeColor);
                paint.setAlpha((int) ((Color.alpha(paint.getColor()) / 255f) * alpha));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(strokeCap);
                paint.setStrokeJoin(strokeJoin);
                if (drawDash) {
                    paint.setPathEffect(this.dashEffect);
                }
                canvas.drawPath(tempPath, paint);
                paint.setPathEffect(null);
                return;
            }
            stroke.updateLocalMatrix(dstRect, getBounds(), bounds, getScale());
            paint.setAlpha(alpha);
            paint.setShader(this.strokeShader.shader);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(strokeCap);
            paint.setStrokeJoin(strokeJoin);
            canvas.drawPath(tempPath, paint);
            paint.setShader(null);
        }
    }

    public final void drawRuler(Canvas canvas, RectF dstRect, GradientShaderState shader) {
        // Expects computeVertices to return two floats per stop; the line runs from the first stop
        // to the last.
        int stopCount = shader.stopPositions.length;
        // Compute handle vertices in the correct rect
        float[] vertices = shader.computeVertices(dstRect, this.getBounds(), this.bounds, this.getScale());
        Paint canvasPaint = this.paint;
        canvasPaint.setColor(Color.BLACK);
        canvasPaint.setStrokeWidth(3f);
        float originX = vertices[0];
        float originY = vertices[1];
        float endX = vertices[(stopCount * 2) - 2];
        float endY = vertices[(stopCount * 2) - 1];
        // A wide black line with a thin white one on top gives an outlined line; the dots use the
        // same two-layer scheme.
        canvas.drawLine(originX, originY, endX, endY, canvasPaint);
        canvasPaint.setColor(Color.WHITE);
        canvasPaint.setStrokeWidth(1.0f);
        canvas.drawLine(vertices[0], vertices[1], vertices[(stopCount * 2) - 2], vertices[(stopCount * 2) - 1], canvasPaint);
        canvasPaint.setColor(Color.BLACK);
        canvasPaint.setStrokeWidth(handleRadius * 1.1f);
        canvasPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPoints(vertices, canvasPaint);
        canvasPaint.setColor(Color.WHITE);
        canvasPaint.setStrokeWidth(handleRadius);
        canvas.drawPoints(vertices, canvasPaint);
        float labelSize = handleRadius * 0.8f;
        canvasPaint.setColor(Color.BLACK);
        canvasPaint.setTextSize(labelSize);
        canvasPaint.setTextAlign(Paint.Align.CENTER);
        canvasPaint.setStrokeWidth(1.0f);
        canvasPaint.setStyle(Paint.Style.FILL);
        // Stops are numbered from 1. The baseline is lowered by 0.35 of the text size so the digit
        // sits roughly centered on its dot.
        for (int markIndex = 0; markIndex < stopCount; markIndex++) {
            String text = String.format(Locale.ENGLISH, "%d", markIndex + 1);
            canvas.drawText(text, vertices[markIndex * 2],
                    vertices[markIndex * 2 + 1] + labelSize * 0.35f, canvasPaint);
        }
    }

    /**
     * Clips to dstRect and builds tempPath in screen space with the child paths merged in, so
     * children fill with this shape's style and fillType. Handles are drawn after the clip is
     * removed.
     */
    public final void draw(Canvas canvas, RectF dstRect, boolean drawDash) {
        float size = Math.min(dstRect.width(), dstRect.height());
        canvas.save();
        canvas.clipRect(dstRect);
        float subjectSize = EditorViewModel.defaultSubjectSize;
        Path shapePath = this.path;
        Path tempPath = this.tempPath;
        Matrix matrix = this.matrix;
        // Example: with a reference size of 500 and size 800, the path is built at 500 and the
        // canvas is scaled by 1.6.
        if (size > subjectSize) {
            // large targets are drawn at the reference size and scaled up
            matrix.reset();
            matrix.setScale(EditorViewModel.defaultSubjectSize, subjectSize);
            tempPath.reset();
            tempPath.setFillType(this.fillType);
            tempPath.addPath(shapePath, matrix);
            if (this.children != null) {
                for (Shape child : this.children) {
                    tempPath.addPath(child.path, matrix);
                }
            }

            float scaleX = size / EditorViewModel.defaultSubjectSize;
            float scaleY = size / subjectSize;
            canvas.save();
            canvas.scale(scaleX, scaleY);
            // The translate comes after the scale, so the offsets are divided by it to land at
            // dstRect's pixel position.
            canvas.translate(dstRect.left / scaleX, dstRect.top / scaleY);
            RectF rect = this.tempRect;
            rect.set(0.0F, 0.0F, EditorViewModel.defaultSubjectSize, subjectSize);
            drawShape(canvas, rect, drawDash);
            canvas.restore();
        } else {
            matrix.reset();
            // Smaller targets map points straight to pixels: scale by size, then shift to
            // dstRect's corner.
            matrix.setScale(size, size);
            matrix.postTranslate(dstRect.left, dstRect.top);
            tempPath.reset();
            tempPath.setFillType(this.fillType);
            tempPath.addPath(shapePath, matrix);
            if (this.children != null) {
                for (Shape child : this.children) {
                    tempPath.addPath(child.path, matrix);
                }
            }

            drawShape(canvas, dstRect, drawDash);
        }

        canvas.restore();
        // Drawn after restore, so handles near the edge are not clipped.
        drawHandles(canvas, dstRect);
        if (this.children != null) {
            for (Shape child : this.children) {
                child.drawHandles(canvas, dstRect);
            }
        }
    }

    public final List getCenters() {
        return (List) this.centerListCache.getValue();
    }

    public final List getFileEntries() {
        return (List) this.fileListCache.getValue();
    }

    /**
     * Uses 255 in place of the colour alpha when a gradient is set. Fill alpha 255, shadow alpha
     * 128 and alpha 128 give 255 * 128/255 = 128, then 128 * 128/255, truncated to 64.
     */
    public final int getFillAlpha() {
        float shadowAlpha = (fillShader == null ? Color.alpha(fillColor) : 255) / 255.0F * Color.alpha(shadowColor);
        return (int) (alpha / 255.0F * shadowAlpha);
    }

    public final int getStrokeAlpha() {
        float shadowAlpha = (strokeShader == null ? Color.alpha(strokeColor) : 255) / 255.0F * Color.alpha(shadowColor);
        return (int) (alpha / 255.0F * shadowAlpha);
    }

    /**
     * Returns an angle, not a scale: LineShape's own angle, or rotation for other shapes. Shadow
     * offsets and gradient matrices use it.
     */
    public final float getScale() {
        if (this instanceof LineShape) {
            return ((LineShape) this).getAngle();
        } else {
            return this.rotation;
        }
    }

    public final RectF getBounds() {
        return (RectF) this.boundsCache.getValue();
    }

    /**
     * copyTo passes true for children, and syncSnapshot passes false.
     */
    public abstract Shape copy(boolean flag);

    /**
     * Called with this shape's path and closed after the points change.
     */
    public abstract void buildPath(Path outPath, boolean isClosed);

    // one file per segment, named <startMillis>_<endMillis>.txt
    public final File getCenterFile(Context context, Pair entry) {
        // Creates the folder as a side effect but not the file. The entry (1000,1900) maps to
        // 1000_1900.txt.
        int projectId = this.projectId;
        File fileDir = new File(context.getFilesDir(), FileNameUtil.resolvePath(projectId, "currProj/centers/"));
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        StringBuilder builder = new StringBuilder();
        String fileName = builder.append(entry.getFirst()).append("_").append(entry.getSecond()).append(".txt").toString();
        return new File(fileDir, fileName);
    }

    // -2 is the bounds center, -3 the rotator handle
    public final PointF getPoint(int index) {
        // Valid indices return the live element, so changing it moves the shape. Index -3 returns
        // a new PointF, and any other unknown index falls back to point 0.
        if (index >= 0 && index < this.pointList.size()) {
            return this.pointList.get(index);
        }
        if (index == -2) {
            return com.bumptech.glide.e_2.getCenter(this.bounds);
        }
        if (index == -3) {
            PointF rotatorPoint = new PointF();
            this.getRotatorPoint(rotatorPoint);
            return rotatorPoint;
        }
        return this.pointList.get(0);
    }

    public final void getPointInto(int index, PointF outPointF) {
        // Unlike getPoint, an index at or past the end throws instead of falling back.
        if (index >= 0) {
            outPointF.set(this.pointList.get(index));
            return;
        }
        if (index == -2) {
            com.bumptech.glide.e_2.getCenterInto(this.bounds, outPointF);
            return;
        }
        if (index == -3) {
            this.getRotatorPoint(outPointF);
            return;
        }
        outPointF.set(this.pointList.get(0));
    }

    public final void getRotatorPoint(PointF outPointF) {
        // The top-right corner of the path's current exact bounds, so the path must already be
        // built.
        this.path.computeBounds(this.tempBounds, true);
        outPointF.set(this.tempBounds.right + 0.0F, this.tempBounds.top - 0.0F);
    }

    @Override
    public String toString() {
        try {
            int scap;
            switch (this.strokeCap) {
                case SQUARE:
                    scap = 0;
                    break;
                case ROUND:
                    scap = 1;
                    break;
                default:
                    scap = 2;
                    break;
            }

            int sjoin;
            switch (this.strokeJoin) {
                case MITER:
                    sjoin = 0;
                    break;
                case ROUND:
                    sjoin = 1;
                    break;
                default:
                    sjoin = 2;
                    break;
            }

            int parentFlag = this.parent == null ? -1 : 0;
            int fillTypeFlag;
            switch (this.fillType) {
                case EVEN_ODD:
                    fillTypeFlag = 0;
                    break;
                default:
                    fillTypeFlag = 1;
                    break;
            }
            boolean filled = this.filled;
            boolean closed = this.closed;
            int strokeColor = this.strokeColor;
            int fillColor = this.fillColor;
            float strokeWidth = this.strokeWidth;
            float rotation = this.rotation;
            JSONArray array = new JSONArray();
            for (PointF point : this.pointList) {
                array.put(point.x);
                array.put(point.y);
            }
            String points = array.toString();
            GradientShaderState strokeShader = this.strokeShader;
            GradientShaderState fillShader = this.fillShader;
            int selectedIndex = this.selectedIndex;
            float strokeScale = this.strokeScale;
            int fadeMode = this.fadeMode;
            int alpha = this.alpha;
            boolean blurEnabled = this.blurEnabled;
            int blendMode = this.blendMode;
            float blurRadius = this.blurRadius;
            int blurPasses = this.blurPasses;
            int shadowColor = this.shadowColor;
            float shadowOffsetX = this.shadowOffsetX;
            float shadowOffsetY = this.shadowOffsetY;
            float minValue = this.minValue;
            float maxValue = this.maxValue;
            boolean clipped = this.clipped;
            int projectId = this.projectId;
            float threshold = this.threshold;
            return String.valueOf(typeId) +
                    "\n-1\n-1\n" +
                    parentFlag +
                    "\n" +
                    filled +
                    "\n" +
                    closed +
                    "\n" +
                    strokeColor +
                    "\n" +
                    fillColor +
                    "\n" +
                    strokeWidth +
                    "\n" +
                    scap +
                    "\n" +
                    sjoin +
                    "\n" +
                    rotation +
                    "\n" +
                    fillTypeFlag +
                    "\n" +
                    points +
                    "\n" +
                    strokeShader +
                    "\n" +
                    fillShader +
                    "\n" +
                    selectedIndex +
                    "\n" +
                    strokeScale +
                    "\n" +
                    fadeMode +
                    "\n" +
                    alpha +
                    "\n" +
                    blurEnabled +
                    "\n" +
                    blendMode +
                    "\n" +
                    blurRadius +
                    "\n" +
                    blurPasses +
                    "\n" +
                    shadowColor +
                    "\n" +
                    shadowOffsetX +
                    "\n" +
                    shadowOffsetY +
                    "\n" +
                    minValue +
                    "\n" +
                    maxValue +
                    "\n" +
                    clipped +
                    "\n" +
                    projectId +
                    "\n" +
                    threshold;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Rebuilds path from the points before measuring, so the bounds never come from a stale path.
     */
    public void computeBounds2(RectF outRectF) {
        Path path = this.path;
        buildPath(path, this.closed);
        path.computeBounds(outRectF, true);
    }

    public final boolean hasParent() {
        return this.parent != null;
    }

    public final void loadCenters() {
        // Rebuilds the file list from file names of the form start_end.txt, both parts integers;
        // other files are skipped. The old list is cleared only when the folder can be listed, and
        // no centers are read.
        File file = new File(this.context.getFilesDir(), FileNameUtil.resolvePath(this.projectId, "currProj/centers/"));
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles();
        if (files != null) {
            this.getFileEntries().clear();

            for (File it : files) {
                if (it.isFile()) {
                    String str = it.getName();
                    if (StringsKt.endsWith(str, ".txt", false)) {
                        String baseName = it.getName();
                        if (StringsKt.endsWith(baseName, ".txt", false)) {
                            baseName = baseName.substring(0, baseName.length() - 4);
                        }

                        List parts = StringsKt.split(baseName, new String[]{"_"}, false, 0);
                        if (parts.size() == 2) {
                            Integer fileStart = StringsKt.toIntOrNull((String) parts.get(0));
                            if (fileStart != null) {
                                Integer fileEnd = StringsKt.toIntOrNull((String) parts.get(1));
                                if (fileEnd != null) {
                                    this.getFileEntries().add(new Pair(fileStart, fileEnd));
                                }
                            }
                        }
                    }
                }
            }

            List<Pair> entries = this.getFileEntries();
            if (entries.size() > 1) {
                entries.sort(Comparator.comparingInt((Pair entry) -> ((Number) entry.getFirst()).intValue()));
            }
        }
    }

    // Loads the center file covering the playback position unless it is already loaded
    public final void loadCentersFor(Context context, float playbackPosition) {
        // With no file entries nothing loads and getCenters keeps its contents.
        if (this.getFileEntries().isEmpty()) {
            return;
        }
        int millis = com.bumptech.glide.e_2.toSteppedMillis(playbackPosition);
        int fileIndex = this.currentFileIndex;
        // The loaded file is kept while its range still holds the time; otherwise another one is
        // chosen.
        if (fileIndex < 0 || fileIndex >= this.getFileEntries().size()
                || millis < ((Number) ((Pair) this.getFileEntries().get(this.currentFileIndex)).getFirst()).intValue()
                || millis > ((Number) ((Pair) this.getFileEntries().get(this.currentFileIndex)).getSecond()).intValue()) {
            this.currentFileIndex = -1;
            int size = this.getFileEntries().size();
            for (int i = 0; i < size; i++) {
                Pair entry = (Pair) this.getFileEntries().get(i);
                if (millis >= ((Number) entry.getFirst()).intValue()
                        && millis <= ((Number) entry.getSecond()).intValue()) {
                    this.currentFileIndex = i;
                    break;
                }
            }
            // A time in no range takes the last file starting at or before it, or file 0 when it
            // precedes them all. Example: entries 0-900 and 1000-1900 give file 0 for 950 and file
            // 1 for 2500.
            if (this.currentFileIndex < 0) {
                this.currentFileIndex = 0;
                for (int i = 0; i < size; i++) {
                    if (((Number) ((Pair) this.getFileEntries().get(i)).getFirst()).intValue() <= millis) {
                        this.currentFileIndex = i;
                    }
                }
            }
            File file = this.getCenterFile(context, (Pair) this.getFileEntries().get(this.currentFileIndex));
            if (file.exists()) {
                List lines = FilesKt.readLines(file, kotlin.text.Charsets.UTF_8);
                ArrayList<CenterPoint> centers = new ArrayList<>(lines.size());
                for (int i = 0, count = lines.size(); i < count; ++i) {
                    List parts = StringsKt.split((String) lines.get(i), new String[]{","}, false, 0);
                    int timestamp = Integer.parseInt((String) parts.get(0));
                    float x = Float.parseFloat((String) parts.get(1));
                    float y = Float.parseFloat((String) parts.get(2));
                    centers.add(new CenterPoint(x, y, timestamp));
                }
                // The loaded centers replace the list, and the index resets to -1 so updateCenters
                // scans from the first one.
                this.getCenters().clear();
                this.getCenters().addAll(centers);
                this.currentCenterIndex = -1;
            }
        }
    }

    /**
     * Points and bounds move by the same delta. syncSnapshot then measures the box again, and true
     * also rebuilds the path, as updateCenters requests.
     */
    public final void translate(float dx, float dy, boolean updatePath) {
        for (PointF point : this.pointList) {
            point.x += dx;
            point.y += dy;
        }
        this.bounds.offset(dx, dy);
        this.syncSnapshot();
        if (updatePath) {
            this.buildPath(this.path, this.closed);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
