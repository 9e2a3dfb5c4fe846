/*
 * Edits the shapes drawn over the video. It adds a line, rectangle, oval or blur region, removes
 * or duplicates the chosen shape, and moves, resizes or rotates a group of selected shapes through
 * a box with handles. State is shared with the screen's fragment (editedPath, selectedElement,
 * elementList and the box in textBounds) and with the view model's globalPaths. A drag starts with
 * loadShapes or captureDragOrigin, which record the handle point and the box. Each applyHandleDrag
 * then recomputes the box from that start and rebuilds every selected shape from its preview.
 */
package app.calrodor.overlay;

import overlay.Shape;

import android.graphics.PointF;
import android.graphics.RectF;

import app.action.ListPathAction;
import app.action.RemoveShapeAction;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.VideoPlayerScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SelectionEditor {
    public final MainActivity activity;
    public final VideoPlayerScreen videoScreen;
    /**
     * anchor, dragStart and pivot all start at the grabbed handle's point, measured relative to
     * the canvas. The rotate case compares anchor with pivot.
     */
    public final PointF anchor = new PointF();
    public final PointF dragStart = new PointF();
    public final PointF pivot = new PointF();
    public final RectF initialBounds = new RectF();
    public final PointF dragCurrent = new PointF();
    public float startRotation;
    public int selectedIndex = -1;
    public float zoom = 1f;
    /**
     * The grabbed handle. captureDragOrigin reads points for handles 0 to 9. -1 means no handle is
     * held.
     */
    public int handleIndex = -1;
    /**
     * Filled by computeHandles: x,y pairs for handles 0 to 8, then two more values at 18 and 19.
     */
    public float[] handlePoints;

    public SelectionEditor(MainActivity activity, VideoPlayerScreen videoScreen) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.videoScreen = videoScreen;
    }

    /**
     * typeId 0 makes a line from mapper input (0,0.5) to (1,0.5), 3 a rectangle and 4 an oval from
     * (0,0) to (1,1), and 9 a blur region from (0,0) to (0.8,0.5). Any other value leaves shape
     * null, and checkNotNull below throws. Nothing is added while editedPath is set.
     */
    public final void addShape(int typeId) {
        clearSelection(this);
        BlurRegion blurRegion;
        Shape shape = null;
        Shape blurParent = null;
        if (videoScreen.getFragment().editedPath == null) {
            PointMapper mapper = new PointMapper(this, 0);
            if (typeId == 0) {
                LineShape line = new LineShape(activity);
                PointF[] linePoints = {
                        (PointF) mapper.invoke(0.0f, 0.5f),
                        (PointF) mapper.invoke(1.0f, 0.5f)
                };
                line.pointList.add(linePoints[0]);
                line.pointList.add(linePoints[1]);
                line.buildPath(line.path, line.closed);
                line.computeBounds2(line.tempBounds);
                shape = line;
            } else if (typeId == 3) {
                RectShape rectShape = new RectShape(activity);
                PointF[] rectPoints = {
                        (PointF) mapper.invoke(0.0f, 0.0f),
                        (PointF) mapper.invoke(1.0f, 1.0f)
                };
                rectShape.pointList.add(rectPoints[0]);
                rectShape.pointList.add(rectPoints[1]);
                rectShape.fitBounds();
                rectShape.buildPath(rectShape.path, rectShape.closed);
                shape = rectShape;
            } else if (typeId == 4) {
                OvalShape oval = new OvalShape(activity);
                PointF[] ovalPoints = {
                        (PointF) mapper.invoke(0.0f, 0.0f),
                        (PointF) mapper.invoke(1.0f, 1.0f)
                };
                oval.pointList.add(ovalPoints[0]);
                oval.pointList.add(ovalPoints[1]);
                oval.fitBounds();
                oval.buildPath(oval.path, oval.closed);
                shape = oval;
            } else if (typeId == 9) {
                blurRegion = new BlurRegion(activity);
                PointF[] blurPoints = {
                        (PointF) mapper.invoke(0.0f, 0.0f),
                        (PointF) mapper.invoke(0.8f, 0.5f)
                };
                blurRegion.pointList.add(blurPoints[0]);
                blurRegion.pointList.add(blurPoints[1]);
                blurRegion.fitBounds();
                blurRegion.buildPath(blurRegion.path, blurRegion.closed);
                shape = blurRegion;
            }

            if (shape != null) {
                shape.paused = true;
            }

            ArrayList<Shape> shapes = activity.getViewModel().globalPaths;
            ListIterator<Shape> it = shapes.listIterator(shapes.size());
            while (it.hasPrevious()) {
                Shape candidate = it.previous();
                if (candidate.typeId == 9) {
                    blurParent = candidate;
                    break;
                }
            }
            // A new blur region takes the style of the last blur region in the list.
            Shape template = blurParent;
            // Fill is kept from the new region. Alpha, selection index, shaders, blur radius,
            // blend mode and text scale are reset after copyStyleTo, so only the rest of the
            // template's style carries over.
            if (template != null && (shape instanceof BlurRegion)) {
                BlurRegion br = (BlurRegion) shape;
                boolean existingFill = br.filled;
                template.copyStyleTo(shape);
                br.filled = existingFill;
                br.alpha = 255;
                br.selectedIndex = -1;
                br.fillShader = null;
                br.strokeShader = null;
                br.blurRadius = 0.0f;
                br.blendMode = 0;
                BlurRegion blurRegion2 = br instanceof BlurRegion ? br : null;
                if (blurRegion2 != null) {
                    blurRegion2.textScale = 1.0f;
                }
            }

            Intrinsics.checkNotNull(shape);
            shape.rotation = 0.0f;
            // A zero stroke width becomes 0.01. Any other width, including one copied from a
            // template, is kept.
            if (shape.strokeWidth == 0.0f) {
                shape.setStrokeWidth(0.01f);
            }

            shape.release();

            activity.getViewModel().globalPaths.add(shape);

            // Setting editedPath makes the new shape the one that removeShape and activeShapes act
            // on. It also blocks further addShape calls until it is cleared.
            videoScreen.getFragment().editedPath = shape;
        }

        videoScreen.invalidate();
    }

    public static void clearSelection(SelectionEditor selectionEditor) {
        VideoPlayerScreen videoPlayerScreen = selectionEditor.videoScreen;

        Iterator<Shape> it = selectionEditor.shapeList().iterator();
        while (it.hasNext()) {
            it.next().clearChildren();
        }

        // This list is the fragment's elementList, so emptying it clears the selection the screen
        // draws.
        selectionEditor.shapeList().clear();
        videoPlayerScreen.getFragment().getClass();
        videoPlayerScreen.getFragment().editing = false;
        selectionEditor.videoScreen.invalidate();
    }

    /**
     * Removes editedPath from the list activeShapes returns. With saveUndo, an undo step records
     * the shape, that list and its index. Without an edited shape, only a redraw happens.
     */
    public final void removeShape(boolean saveUndo) {
        VideoPlayerScreen videoPlayerScreen = videoScreen;
        if (videoPlayerScreen.getFragment().editedPath != null) {
            clearSelection(this);
            ArrayList<Shape> shapes = activeShapes();
            if (saveUndo) {
                Shape deleted = videoPlayerScreen.getFragment().editedPath;
                Intrinsics.checkNotNull(deleted);
                // The index is read before the shape is removed below. After removal, indexOf
                // would give -1.
                RemoveShapeAction removeAction = new RemoveShapeAction(deleted, activeShapes(), shapes.indexOf(videoPlayerScreen.getFragment().editedPath));
                activity.getViewModel().pushUndo(removeAction);
            }
            ArrayList<Shape> arrayList = shapes;
            Shape editShape = videoPlayerScreen.getFragment().editedPath;
            Intrinsics.checkNotNull(editShape);
            arrayList.remove(editShape);
            // Clearing editedPath lets addShape create a shape again.
            videoPlayerScreen.getFragment().editedPath = null;
        }

        videoPlayerScreen.invalidate();
    }

    /**
     * Duplicates the selected shape into the list it belongs to (its parent's children or the
     * view model's shapes), just after it and moved a little so both stay visible, then selects
     * the copy. With saveUndo the addition becomes an undo step.
     */
    public final void copy(boolean saveUndo) {
        VideoPlayerScreen videoPlayerScreen = videoScreen;
        Shape source = videoPlayerScreen.getFragment().selectedElement;
        if (source == null) {
            return;
        }
        // A child goes back into its parent's children. A top-level shape, or a parent with no
        // children list, uses globalPaths.
        ArrayList<Shape> shapes = source.hasParent() && source.parent.children != null
                ? source.parent.children : activity.getViewModel().globalPaths;
        Shape duplicate = source.copy(true);
        duplicate.parent = source.parent;
        duplicate.translate(0.05f, 0.05f, true);
        // Inserts right after the source: a source at 2 in a list of 5 gives index 3. A source
        // missing from the list makes indexOf -1 and index 0, so the copy is appended at the end.
        int index = shapes.indexOf(source) + 1;
        if (index <= 0 || index > shapes.size()) {
            index = shapes.size();
        }
        shapes.add(index, duplicate);
        if (saveUndo) {
            // The undo step gets the same list and index the copy was inserted at.
            activity.getViewModel().pushUndo(new ListPathAction(duplicate, shapes, index));
        }
        videoPlayerScreen.getFragment().setSelectedElement(duplicate, true);
        EditorViewModel.saveChanges = true;
        videoPlayerScreen.invalidate();
    }

    /**
     * Returns the list the edited shape sits in: its parent's children when it has a parent, else
     * globalPaths. checkNotNull throws if the parent or its children list is null.
     */
    public final ArrayList<Shape> activeShapes() {
        VideoPlayerScreen videoPlayerScreen = videoScreen;
        if (videoPlayerScreen.getFragment().editedPath != null) {
            Shape editShape = videoPlayerScreen.getFragment().editedPath;
            Intrinsics.checkNotNull(editShape);
            if (editShape.hasParent()) {
                Shape editShape2 = videoPlayerScreen.getFragment().editedPath;
                Intrinsics.checkNotNull(editShape2);
                Shape parent = editShape2.parent;
                Intrinsics.checkNotNull(parent);
                ArrayList<Shape> children = parent.children;
                Intrinsics.checkNotNull(children);
                return children;
            }
        }

        return activity.getViewModel().globalPaths;
    }

    public final ArrayList<Shape> shapeList() {
        return videoScreen.getFragment().elementList;
    }

    public final SelectorState currentSelection() {
        return videoScreen.getFragment().textBounds;
    }

    public final void validateShapes(ArrayList<Shape> shapes) {
        Intrinsics.checkNotNullParameter(shapes, "shapes");
        int t = -1;
        if (shapes.size() > 0) {
            t = shapes.get(0).selectedIndex;
        }

        if (t == -1) {
            t = -2;
        }

        boolean isFullOrEmpty = true;
        Iterator<Shape> it = shapes.iterator();
        while (it.hasNext()) {
            if (it.next().selectedIndex != t) {
                isFullOrEmpty = false;
            }
        }

        Iterator<Shape> it2 = activity.getViewModel().globalPaths.iterator();
        while (it2.hasNext()) {
            ArrayList<Shape> children = it2.next().children;
            if (children != null) {
                Iterator<Shape> it3 = children.iterator();
                while (it3.hasNext()) {
                    Intrinsics.checkNotNullParameter(it3.next(), "it");
                }
            }
        }

        if (!isFullOrEmpty) {
            return;
        }

        int size = shapes.size();
    }

    /**
     * Lays out the box handles in handlePoints and returns that same array, so a later call
     * overwrites what earlier callers hold.
     */
    public final float[] computeHandles() {
        RectF videoRect = EditorViewModel.canvasRect;
        // The shorter canvas side goes to the builder. applyHandleDrag uses the same value to
        // convert between box units and pixels.
        float canvasSize = Math.min(videoRect.width(), videoRect.height());
        RectF boundsLocal = currentSelection().currentRect;
        float pivotX = boundsLocal.centerX();
        float pivotY = boundsLocal.centerY();
        if (handlePoints == null) {
            handlePoints = new float[20];
        }

        // tMin and tMax start at the infinities and are passed to the builder as shared
        // references, which it can update while placing handles.
        final Ref.FloatRef tMin = new Ref.FloatRef();
        tMin.element = Float.POSITIVE_INFINITY;
        final Ref.FloatRef tMax = new Ref.FloatRef();
        tMax.element = Float.NEGATIVE_INFINITY;

        // Handle coordinates are stored in pairs: corners and edge midpoints, then the center.
        HandleLayoutBuilder collector = new HandleLayoutBuilder(this, pivotX, pivotY, canvasSize, tMax, tMin);
        // Handle k fills entries 2k and 2k+1: 0 top-left, 1 top-center, 2 top-right, 3 left, 4
        // right, 5 bottom-left, 6 bottom-center, 7 bottom-right, 8 center. The same numbers pick
        // the cases in applyHandleDrag.
        collector.invoke(boundsLocal.left, boundsLocal.top, 0, 1);
        collector.invoke(boundsLocal.centerX(), boundsLocal.top, 2, 3);
        collector.invoke(boundsLocal.right, boundsLocal.top, 4, 5);
        collector.invoke(boundsLocal.left, boundsLocal.centerY(), 6, 7);
        collector.invoke(boundsLocal.right, boundsLocal.centerY(), 8, 9);
        collector.invoke(boundsLocal.left, boundsLocal.bottom, 10, 11);
        collector.invoke(boundsLocal.centerX(), boundsLocal.bottom, 12, 13);
        collector.invoke(boundsLocal.right, boundsLocal.bottom, 14, 15);
        collector.invoke(boundsLocal.centerX(), boundsLocal.centerY(), 16, 17);
        // Entries 18 and 19 hold tMax and tMin, each shifted by twice defaultBlurTime.
        // captureDragOrigin reads them as the point of handle 9.
        float range = EditorViewModel.defaultBlurTime * 2;
        float maxWithRange = tMax.element + range;
        float minWithRange = tMin.element + range;

        float[] arr1 = handlePoints;
        Intrinsics.checkNotNull(arr1);
        arr1[18] = maxWithRange;
        float[] arr2 = handlePoints;
        Intrinsics.checkNotNull(arr2);
        arr2[19] = minWithRange;
        float[] arr4 = handlePoints;
        Intrinsics.checkNotNull(arr4);
        return arr4;
    }

    /**
     * handleIndex must be 0 to 9 here, since it picks pair 2k, 2k+1 of the 20 entries. -1 would
     * read index -2 and throw.
     */
    public final void captureDragOrigin() {
        float[] timeline = computeHandles();
        float originTime = timeline[handleIndex * 2];
        float pathTime = timeline[handleIndex * 2 + 1];
        RectF canvasRect = EditorViewModel.canvasRect;
        // Subtracting the canvas origin makes anchor, dragStart and pivot relative to the canvas's
        // top-left corner.
        originTime -= canvasRect.left;
        pathTime -= canvasRect.top;
        anchor.set(originTime, pathTime);
        dragStart.set(originTime, pathTime);
        pivot.set(originTime, pathTime);
        // Snapshots the box and rotation that every applyHandleDrag restarts from.
        initialBounds.set(currentSelection().currentRect);
        startRotation = currentSelection().rotation;
    }

    /**
     * Builds one ShapeTransformer from oldFilter and both rects and applies it to each element of
     * paths in order. An empty list does nothing.
     */
    public static void transformAll(ArrayList paths, RectF cur, RectF rect, float oldFilter) {
        ShapeTransformer transformer = new ShapeTransformer(oldFilter, rect, cur);
        Iterator it2 = paths.iterator();
        while (true) {
            if (!it2.hasNext()) {
                return;
            } else {
                transformer.invoke(it2.next());
            }
        }
    }

    /**
     * Recomputes the box from initialBounds and the drag point, then rebuilds each selected shape
     * from its preview.
     */
    public final void applyHandleDrag() {
        PointF scratchStart = dragStart;
        PointF scratchCurrent = dragCurrent;
        PointF p = pivot;
        float rot = -currentSelection().rotation;
        // rotateAroundInto gets dragStart, dragCurrent, the pivot and minus the box rotation. dx
        // and dy are read from dragCurrent after this call, while the move case uses the unrotated
        // dragStart.
        com.bumptech.glide.e_2.rotateAroundInto(scratchStart, scratchCurrent, p.x, p.y, rot);

        RectF selR = EditorViewModel.canvasRect;
        float screenSide = Math.min(selR.width(), selR.height());

        // Pixel offsets divided by the shorter canvas side give box units. With a 1000 px side, a
        // 50 px offset gives dx 0.05.
        float dx = (scratchCurrent.x - p.x) / screenSide;
        float dy = (scratchCurrent.y - p.y) / screenSide;

        RectF currentRect = currentSelection().currentRect;
        RectF initialRect = initialBounds;
        // Each call starts again from the drag-start box, so the offsets are totals since
        // captureDragOrigin, not steps added to the last call.
        currentRect.set(initialRect);

        // Handles 0-7 resize the box, 8 moves it, any other index rotates it.
        switch (handleIndex) {
            case 0:
                RectF dragRect1 = currentSelection().currentRect;
                dragRect1.top += dy;
                RectF dragRect2 = currentSelection().currentRect;
                dragRect2.left += dx;
                break;
            case 1:
                currentSelection().currentRect.top += dy;
                break;
            case 2:
                currentSelection().currentRect.right += dx;
                currentSelection().currentRect.top += dy;
                break;
            case 3:
                currentSelection().currentRect.left += dx;
                break;
            case 4:
                currentSelection().currentRect.right += dx;
                break;
            case 5:
                currentSelection().currentRect.left += dx;
                currentSelection().currentRect.bottom += dy;
                break;
            case 6:
                currentSelection().currentRect.bottom += dy;
                break;
            case 7: {
                // Handle 7 keeps the start aspect ratio. A 0.4 by 0.2 box (aspect 2) with dx 0.1
                // and dy 0.06 gets scale 0.08, so right grows by 0.08 and bottom by 0.04, giving
                // 0.48 by 0.24.
                float oldAspect = initialRect.width() / initialRect.height();
                float scale = (dx + dy) / 2.0f;
                currentSelection().currentRect.right += scale;
                RectF dragRect3 = currentSelection().currentRect;
                dragRect3.bottom += scale / oldAspect;
                break;
            }
            case 8: {
                // Moving uses the unrotated dragStart, so the box follows screen axes whatever its
                // rotation.
                float moveX = (scratchStart.x - p.x) / screenSide;
                float moveY = (scratchStart.y - p.y) / screenSide;
                RectF dragRect6 = currentSelection().currentRect;
                dragRect6.offset(moveX, moveY);
                break;
            }
            default: {
                // The box center is turned into pixels, and the angles from it to pivot and to
                // anchor are compared. The difference in degrees is rounded by rint and scaled by
                // π/180, so rotation changes from startRotation in whole-degree steps. It is 0
                // when anchor equals pivot.
                float matrixX = currentSelection().currentRect.centerX() * screenSide;
                float matrixY = currentSelection().currentRect.centerY() * screenSide;
                float resolvedOffsetX = p.x - matrixX;
                float nowAngleRad = -((float) Math.atan2(p.y - matrixY, resolvedOffsetX));
                PointF pointF = anchor;
                Intrinsics.checkNotNullParameter(pointF, "<this>");
                float moveX = pointF.x - matrixX;
                float angleDelta = (float) Math.rint(com.bumptech.glide.e_2.radiansToDegrees(-((float) Math.atan2(pointF.y - matrixY, moveX)) - nowAngleRad))
                        / 180.0f * 3.1415927f;
                currentSelection().rotation = startRotation + angleDelta;
                break;
            }
        }
        // For any index below 8, including -1 from loadShapes, the box center goes through
        // rotateAround about the start box's center by the box rotation. The box is then moved so
        // its center sits at that point.
        if (handleIndex < 8) {
            dragCurrent.set(currentSelection().currentRect.centerX(), currentSelection().currentRect.centerY());
            com.bumptech.glide.e_2.rotateAround(dragCurrent, initialRect.centerX(), initialRect.centerY(), currentSelection().rotation);
            currentSelection().currentRect.offsetTo(
                    dragCurrent.x - (currentSelection().currentRect.width() / 2.0f),
                    dragCurrent.y - (currentSelection().currentRect.height() / 2.0f)
            );

            // Dragging an edge past the opposite one would invert the box. Swapping keeps left <=
            // right and top <= bottom: left 0.6 with right 0.4 becomes 0.4 and 0.6.
            if (currentSelection().currentRect.left > currentSelection().currentRect.right) {
                float left = currentSelection().currentRect.left;
                currentSelection().currentRect.left = currentSelection().currentRect.right;
                currentSelection().currentRect.right = left;
            }

            if (currentSelection().currentRect.top > currentSelection().currentRect.bottom) {
                float top = currentSelection().currentRect.top;
                currentSelection().currentRect.top = currentSelection().currentRect.bottom;
                currentSelection().currentRect.bottom = top;
            }
        }

        final Iterator<Shape> it = shapeList().iterator();
        while (it.hasNext()) {
            Shape shape = it.next();
            // Offsets and scales compare the box with the selection's initialRect, not
            // initialBounds. Each shape is reset from its preview, scaled, shifted by the top-left
            // change and turned about the new box center, then given the preview's rotation plus
            // the box rotation.
            float deltaX = currentSelection().currentRect.left - currentSelection().initialRect.left;
            float deltaY = currentSelection().currentRect.top - currentSelection().initialRect.top;
            float scaleX = currentSelection().currentRect.width() / currentSelection().initialRect.width();
            float scaleY = currentSelection().currentRect.height() / currentSelection().initialRect.height();
            com.bumptech.glide.e_2.getCenterInto(currentSelection().currentRect, dragCurrent);
            Shape preview = shape.preview;
            // Every selected shape must have a preview, or checkNotNull throws.
            Intrinsics.checkNotNull(preview);
            shape.copyPointsFrom(preview);
            shape.closed = preview.closed;
            shape.rescalePoints(scaleX, scaleY, currentSelection().initialRect);
            shape.translate(deltaX, deltaY, false);
            shape.rotation = 0.0f;
            Shape.scalePoints(shape, currentSelection().rotation, dragCurrent, 8);
            shape.rotation = preview.rotation + currentSelection().rotation;
            shape.syncSnapshot();
            // Stroke width scales by the mean of both factors. Scales 1.5 and 0.5 keep the
            // preview's width, while 2 and 2 double it.
            shape.setStrokeWidth((((scaleX + scaleY) / 2) * preview.strokeWidth));
            shape.buildPath(shape.path, shape.closed);
        }
    }

    /**
     * Starts editing a group: the shapes replace the selection, and both rects and the rotation
     * are set. handleIndex is set to 0 so captureDragOrigin reads a valid pair, then reset to -1.
     * applyHandleDrag then takes the rotate branch with anchor equal to pivot, so the angle change
     * is 0 and the shapes are laid out from their previews inside currentRect.
     */
    public final void loadShapes(ArrayList shapes, RectF initialRect, RectF currentRect, float rotation) {
        shapeList().clear();
        videoScreen.getFragment().editing = true;
        shapeList().addAll(shapes);
        currentSelection().initialRect.set(initialRect);
        currentSelection().currentRect.set(currentRect);
        currentSelection().rotation = rotation;
        if (!shapes.isEmpty()) {
            Shape head = (Shape) shapes.get(0);
            if (head.selectedIndex != -1) {
                Iterator it = shapeList().iterator();
                while (it.hasNext()) {
                    Shape shape = (Shape) it.next();
                    shape.strokeScale = rotation;
                }
            }
        }

        this.handleIndex = 0;
        captureDragOrigin();
        this.handleIndex = -1;
        applyHandleDrag();
    }
}
