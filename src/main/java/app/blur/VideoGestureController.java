/*
 * Turns touches on the video screen into edits of the selected shape, the crop handles, a gradient
 * stop or the canvas rectangle. onDown picks one drag target by hit-testing and seeds start
 * positions in the SelectionEditor from getCa(). Each later onScroll step goes to the first target
 * that is set, checked in the order selectedIndex, handleIndex, activeSlot, and otherwise pans the
 * canvas. Pinches rescale EditorViewModel.canvasRect around the fingers, and double taps animate
 * between the fitted rect and a 2x zoom. State is shared through static fields of EditorViewModel,
 * Shape and PlayerController and through fields on the screen.
 */
package app.blur;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.OverScroller;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.VideoPlayerScreen;

import app.calrodor.overlay.GradientShaderState;
import app.calrodor.overlay.SelectionEditor;
import overlay.Shape;
import app.decode.DecodeWorker;
import app.editor.PostLayoutAction;


import java.util.ArrayList;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.view.GestureDetectorCompat;
import kotlin.collections.CollectionsKt;

/**
 * Listens for both plain and scale gestures on one view, and keeps per-gesture flags so a drag, a
 * pinch and a tap do not act on the same touch sequence.
 */
public final class VideoGestureController implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * The view whose fragment, editor and canvas are changed; it can differ from the view that
     * receives the touch events.
     */
    public final VideoPlayerScreen screen;
    public final GestureDetectorCompat gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    public final Handler handler;
    /**
     * True from onScaleBegin until onScaleEnd; while it is set, onScroll returns false so a
     * two-finger pinch does not also drag.
     */
    public boolean scaling;
    /**
     * Set on the first scroll step of a drag; whoever clears it (onTouch on up or cancel, or
     * onScaleBegin) also calls commitPendingEdit, so each drag commits once.
     */
    public boolean scrollActive;
    /**
     * Finger span when the pinch began; onScale divides the current span by it, so a span growing
     * from 300 to 450 gives a factor of 1.5.
     */
    public float startSpan;
    public final PostLayoutAction tapRunnable;
    /**
     * Position and time of the previous tap; onSingleTapUp compares them with the new tap to
     * detect a double tap.
     */
    public float lastTapX;
    public float lastTapY;
    public long lastTapTime;
    /**
     * Time of the latest onDown, used to shorten the delay before the single-tap action runs.
     */
    public long downTime;
    /**
     * pressX, pressY and pressActive are written by onDown and onSingleTapUp; pressActive is true
     * from a down until a single tap is handled.
     */
    public float pressX;
    public float pressY;
    public boolean pressActive;
    /**
     * Pixel tolerance on each axis between the two taps of a double tap, eight times a dimension
     * resource.
     */
    public final int touchSlop;
    /**
     * Makes onScroll copy the grabbed point into the shape's pivotPoint only on the first step of
     * each drag.
     */
    public boolean dragStarted;
    /**
     * Set by onDown so the first onScroll after each down returns without moving anything.
     */
    public boolean skipNextScroll;

    /**
     * Both detectors report back to this object, and every event on touchTarget is routed through
     * onTouch; the Handler is bound to the main looper so the delayed tap action runs on the UI
     * thread.
     */
    public VideoGestureController(MainActivity activity, VideoPlayerScreen touchTarget, VideoPlayerScreen screen) {
        this.screen = screen;
        this.gestureDetector = new GestureDetectorCompat(activity, this);
        this.scaleDetector = new ScaleGestureDetector(activity, this);
        this.handler = new Handler(Looper.getMainLooper());
        this.tapRunnable = new PostLayoutAction(this, 12);
        this.touchSlop = activity.getResources().getDimensionPixelSize(2131165387) * 8;
        touchTarget.setOnTouchListener((view, event) -> onTouch(event));
    }

    // The screen's touch listener: both detectors see every event; lifting the finger after a
    // drag ends it and commits the edit, as a starting pinch does in onScaleBegin.
    public final boolean onTouch(MotionEvent event) {
        // The scale detector is fed first, so onScaleBegin can set scaling before the gesture
        // detector calls onScroll for the same event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollActive) {
            scrollActive = false;
            dragStarted = false;
            screen.commitPendingEdit();
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Clears all three drag targets, hit-tests either the shape's handles or, in crop mode, the
     * crop handles, then stores the start positions that onScroll reads. Returns true so the
     * detector keeps tracking the gesture.
     */
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        int childIndex = 0;
        this.dragStarted = false;
        // The first scroll event after this down is dropped.
        skipNextScroll = true;
        this.downTime = System.currentTimeMillis();
        this.pressActive = true;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Resetting every target means a touch that hits nothing leaves all three at -1, so the
        // following drag pans the canvas.
        screen.getCa().selectedIndex = -1;
        screen.getCa().handleIndex = -1;
        screen.activeSlot = -1;
        screen.getFragment().getClass();
        if (!screen.getFragment().cropMode) {
            SelectionEditor ca = screen.getCa();
            SelectionEditor hitEditor = screen.getCa();
            hitEditor.getClass();
            // Shape coordinates are normalized to the shorter side of canvasRect, so the touch is
            // made canvas-relative and each normalized point is multiplied by unit; on an 800x600
            // canvas the unit is 600 and a point at (0.5, 0.25) sits at (300, 150).
            RectF canvasRect = EditorViewModel.canvasRect;
            float f1 = x - canvasRect.left;
            float f2 = y - canvasRect.top;
            VideoPlayerScreen editorScreen = hitEditor.videoScreen;
            // Hit result: a point index, -2 for the center handle, -3 for the rotation handle, -1 for none
            int hit;
            hitTest:
            {
                if (editorScreen.getFragment().selectedElement != null) {
                    Shape visibleShape = editorScreen.getFragment().selectedElement;
                    Intrinsics.checkNotNull(visibleShape);
                    float position = PlayerController.position;
                    // A shape can only be grabbed while the playhead lies in its half-open range
                    // [minValue, maxValue).
                    if (position >= visibleShape.minValue && position < visibleShape.maxValue) {
                        Shape target = editorScreen.getFragment().selectedElement;
                        Intrinsics.checkNotNull(target);
                        float unit = Math.min(canvasRect.width(), canvasRect.height());
                        RectF bounds = target.bounds;
                        float centerX = bounds.centerX() * unit;
                        float centerY = bounds.centerY() * unit;
                        float centerDx = Math.abs(f1 - centerX);
                        float centerDy = Math.abs(f2 - centerY);
                        boolean centerEnabled = Shape.showCornerHandles;
                        float radius = target.rotatorRadius;
                        // Each handle test uses a square box of half-size radius, not a circle;
                        // with radius 30, a touch 20 px right and 25 px below the center hits,
                        // while one 35 px right misses.
                        if (centerEnabled && centerDx < radius && centerDy < radius) {
                            hit = -2;
                        } else {
                            int size = target.pointList.size();
                            // Points are tested in list order and the first one inside its box
                            // wins; break leaves hit holding that point's index.
                            for (hit = 0; hit < size; hit++) {
                                PointF point = target.getPoint(hit);
                                float pointX = point.x * unit;
                                float pointY = point.y * unit;
                                float pointDx = Math.abs(f1 - pointX);
                                float pointDy = Math.abs(f2 - pointY);
                                if (pointDx < radius && pointDy < radius) {
                                    break hitTest;
                                }
                            }
                            // The rotation handle is tested only after every point has missed.
                            if (Shape.showRotatorHandle) {
                                PointF rotator = target.tempPoint;
                                target.getRotatorPoint(rotator);
                                float rotatorX = rotator.x * unit;
                                float rotatorY = rotator.y * unit;
                                float rotatorDx = Math.abs(f1 - rotatorX);
                                float rotatorDy = Math.abs(f2 - rotatorY);
                                if (rotatorDx < radius && rotatorDy < radius) {
                                    hit = -3;
                                } else {
                                    hit = -1;
                                }
                            } else {
                                hit = -1;
                            }
                        }
                    } else {
                        hit = -1;
                    }
                } else {
                    hit = -1;
                }
            }
            ca.selectedIndex = hit;
        } else {
            // In crop mode the handles come from computeHandles as a flat array of x,y pairs in
            // view coordinates, so the raw touch x,y are used instead of canvas-relative values.
            SelectionEditor ca = screen.getCa();
            float[] corners = screen.getCa().computeHandles();
            // This gives the last even index not above length-1; an 18-entry array gives 16, so
            // pairs 0 to 8 are tested, and an empty array gives -1, which skips the loop.
            int last = kotlin.internal.ProgressionUtilKt.getProgressionLastElement(0, corners.length - 1, 2);
            int hit;
            if (last >= 0) {
                int i = 0;
                hit = -1;
                while (true) {
                    float cornerX = corners[i];
                    float cornerY = corners[i + 1];
                    float dx = Math.abs(cornerX - x);
                    float dy = Math.abs(cornerY - y);
                    float radius = EditorViewModel.touchRadius;
                    // The handle at index 16 takes precedence over an earlier hit
                    if (dx < radius && dy < radius && (hit == -1 || i == 16)) {
                        // Halving the array offset turns it into a handle number, so offset 16
                        // becomes handle 8.
                        hit = i / 2;
                    }

                    if (i == last) {
                        break;
                    }

                    i += 2;
                }
            } else {
                hit = -1;
            }

            ca.handleIndex = hit;
        }

        // A shape handle was hit: the drag's starting state is snapshotted on the shape against
        // the current playhead position before any movement.
        if (screen.getCa().selectedIndex != -1) {
            Shape shape = screen.getFragment().selectedElement;
            Intrinsics.checkNotNull(shape);
            float position = PlayerController.position;
            Shape.pendingCenters.clear();
            ((Point) shape.rotatorPointCache.getValue()).set(0, 0);
            shape.paused = true;
            Shape.playbackPosition = position;
            shape.cachedIndex = shape.currentFileIndex;
            shape.recordCenter(position);
            if (Shape.useBitmapHandles) {
                Shape handleShape = screen.getFragment().selectedElement;
                Intrinsics.checkNotNull(handleShape);
                handleShape.selectedHandle = screen.getCa().selectedIndex;
            }

            Shape pointShape = screen.getFragment().selectedElement;
            Intrinsics.checkNotNull(pointShape);
            // The grabbed handle, converted to canvas pixels, seeds dragStart, anchor and pivot
            // with the same value, so the first step measures movement from the touch-down point.
            PointF point = pointShape.getPoint(screen.getCa().selectedIndex);
            RectF canvasRect = EditorViewModel.canvasRect;
            float unit = Math.min(canvasRect.width(), canvasRect.height());
            float pointX = point.x * unit;
            float pointY = point.y * unit;
            screen.getCa().dragStart.set(pointX, pointY);
            screen.getCa().anchor.set(pointX, pointY);
            screen.getCa().pivot.set(pointX, pointY);
            // For rotation, a copy of the shape is kept as preview; onScroll restores the points
            // from it on every step, so each angle applies to the original points instead of
            // adding up. Any older preview is recycled first.
            if (screen.getCa().selectedIndex == -3) {
                Shape rotatedShape = screen.getFragment().selectedElement;
                Intrinsics.checkNotNull(rotatedShape);
                Shape oldPreview = rotatedShape.preview;
                if (oldPreview != null) {
                    oldPreview.recycle();
                }

                rotatedShape.preview = rotatedShape.copy(true);
                Shape boundsShape = screen.getFragment().selectedElement;
                Intrinsics.checkNotNull(boundsShape);
                RectF outRect = screen.getFragment().selectionBounds.current;
                Intrinsics.checkNotNullParameter(outRect, "outRectF");
                // The selection bounds are in normalized units, so the rotator radius is divided
                // by unit; with radius 30 and unit 600 the margin is 0.05, and a box 0.02 wide
                // grows by 0.05 on each side to 0.12.
                float boundsUnit = Math.min(canvasRect.width(), canvasRect.height());
                boundsShape.computeBounds2(outRect);
                float margin = boundsShape.rotatorRadius / boundsUnit;
                if (outRect.width() < margin) {
                    outRect.left -= margin;
                    outRect.right += margin;
                }

                if (outRect.height() < margin) {
                    outRect.top -= margin;
                    outRect.bottom += margin;
                }

                // previous starts equal to current.
                screen.getFragment().selectionBounds.previous.set(screen.getFragment().selectionBounds.current);
                screen.setHighlightEnabled(false);
                Shape baseShape = screen.getFragment().selectedElement;
                Intrinsics.checkNotNull(baseShape);
                // rotationBase records the rotation at the start of the drag for the shape and for
                // each child.
                baseShape.rotationBase = baseShape.rotation;
                Shape parentShape = screen.getFragment().selectedElement;
                Intrinsics.checkNotNull(parentShape);
                ArrayList children = parentShape.children;
                if (children != null) {
                    int size = children.size();
                    while (childIndex < size) {
                        Object child = children.get(childIndex);
                        childIndex++;
                        Shape childShape = (Shape) child;
                        childShape.rotationBase = childShape.rotation;
                    }
                }
            }
        } else if (screen.getCa().handleIndex != -1) {
            screen.getCa().captureDragOrigin();
        } else if (screen.activeSlot != -1) {
            Shape gradientShape = screen.getFragment().selectedElement;
            if (gradientShape == null) {
                // With no selected shape the method returns early and skips the invalidate.
                return true;
            }

            Shape shaderOwner = screen.getFragment().selectedElement;
            Intrinsics.checkNotNull(shaderOwner);
            GradientShaderState gradientShaderState = shaderOwner.fillShader;
            Intrinsics.checkNotNull(gradientShaderState);
            RectF canvasRect = EditorViewModel.canvasRect;
            float[] floatArray = gradientShaderState.computeVertices(canvasRect, gradientShape.getBounds(), gradientShape.bounds, gradientShape.getScale());
            int offset = screen.activeSlot * 2;
            float vertexX = floatArray[offset] - canvasRect.left;
            float vertexY = floatArray[offset + 1] - canvasRect.top;
            screen.getCa().anchor.set(vertexX, vertexY);
            screen.getCa().dragStart.set(vertexX, vertexY);
            screen.getCa().pivot.set(vertexX, vertexY);
        }

        screen.invalidate();
        return true;
    }

    /**
     * Flings move only the canvas, and only when no shape handle or crop handle was grabbed; any
     * running fling is stopped first.
     */
    @Override
    public final boolean onFling(MotionEvent eventPrev, MotionEvent motionEvent1, float f1, float f2) {
        Intrinsics.checkNotNullParameter(motionEvent1, "motionEvent1");
        if (screen.getCa().selectedIndex != -1 || screen.getCa().handleIndex != -1) {
            return true;
        }

        OverScroller scroller = screen.scroller;
        if (scroller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroller");
            throw null;
        }

        scroller.forceFinished(true);
        scroller = screen.scroller;
        if (scroller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroller");
            throw null;
        }

        RectF rectF = EditorViewModel.canvasRect;
        float r = rectF.left;
        float t = rectF.top;
        // The scroller takes ints, so position and velocity are truncated.
        int p1 = (int) r;
        int p2 = (int) t;
        int p3 = (int) f1;
        int p4 = (int) f2;
        // The bounds keep at least iconSizePx of the canvas on screen; a canvas 1000 wide with a
        // 48 px icon on a 1080 px view lets left range from -952 to 1032.
        int p6 = -(int) (rectF.width() - screen.iconSizePx);
        int p7 = screen.getWidth() - screen.iconSizePx;
        scroller.fling(p1, p2, p3, p4, p6, p7, -(int) (rectF.height() - screen.iconSizePx), screen.getHeight() - screen.iconSizePx);
        // This schedules a redraw on the next animation frame.
        screen.postInvalidateOnAnimation();
        return true;
    }

    /**
     * A long press acts only when onDown grabbed no shape handle: a shape under the finger is
     * reported through onGPathSelected with TRUE, and otherwise the point goes to
     * onScreenLongPress. A null callback means nothing happens.
     */
    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        float f1 = motionEvent.getX();
        float f2 = motionEvent.getY();
        if (screen.getCa().selectedIndex == -1) {
            Shape pressedShape = screen.findFragmentAt(f1, f2);
            if (pressedShape != null) {
                Function2 selectedCallback = screen.onGPathSelected;
                if (selectedCallback != null) {
                    selectedCallback.invoke(pressedShape, Boolean.TRUE);
                }
            } else {
                Function2 longPressCallback = screen.onScreenLongPress;
                if (longPressCallback != null) {
                    longPressCallback.invoke(f1, f2);
                }
            }
        }
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "scaleGestureDetector");
        float span = scaleGestureDetector.getCurrentSpan();
        // The factor is measured against the span at the start of the pinch and multiplied by the
        // zoom saved in onScaleBegin, so it does not build up from one event to the next.
        float factor = span / startSpan;
        float focusX = scaleGestureDetector.getFocusX();
        float focusY = scaleGestureDetector.getFocusY();
        float zoom = factor * screen.getCa().zoom;
        RectF previewRect = EditorViewModel.previewRect;
        float width = previewRect.width() * zoom;
        float height = previewRect.height() * zoom;
        // lastX and lastY are the focus point in unscaled preview units, so this keeps that image
        // point under the fingers; with lastX 100, zoom 1.5 and focusX 250, left becomes 100.
        float left = focusX - screen.lastX * zoom;
        float top = focusY - screen.lastY * zoom;
        MainActivity activity = screen.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }

        // Keep at least this many pixels of the image on screen
        int margin = (int) (20.0F * activity.getResources().getDisplayMetrics().density);
        // Each edge is clamped so at least the margin stays visible; with density 2 the margin is
        // 40 px, and a 600 px wide canvas on a 1080 px view keeps left between -560 and 1040.
        int maxLeft = screen.getWidth() - margin;
        int minTop = -((int) height - margin);
        int maxTop = screen.getHeight() - margin;
        int minLeft = -((int) width - margin);
        if (left < minLeft) {
            left = minLeft;
        } else if (left > maxLeft) {
            left = maxLeft;
        }

        if (top < minTop) {
            top = minTop;
        } else if (top > maxTop) {
            top = maxTop;
        }

        RectF canvasRect = EditorViewModel.canvasRect;
        canvasRect.set(left, top, width + left, height + top);
        // canvasRect's width is the unclamped zoomed width, so scale ends up equal to zoom.
        EditorViewModel.scale = canvasRect.width() / previewRect.width();
        screen.invalidate();
        return true;
    }

    /**
     * Ends and commits any drag in progress, records the starting span and zoom, stops animation
     * and flings, and clears the shape and crop targets. Throws if the screen's scroller was never
     * initialized.
     */
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "scaleGestureDetector");
        if (scrollActive) {
            scrollActive = false;
            dragStarted = false;
            screen.commitPendingEdit();
        }

        scaling = true;
        startSpan = scaleGestureDetector.getCurrentSpan();
        float f1 = scaleGestureDetector.getFocusX();
        float f2 = scaleGestureDetector.getFocusY();
        screen.getCa().zoom = EditorViewModel.scale;
        screen.animating = false;
        OverScroller scroller = screen.scroller;
        if (scroller != null) {
            scroller.forceFinished(true);
            screen.getCa().selectedIndex = -1;
            screen.getCa().handleIndex = -1;
            RectF rectF = EditorViewModel.canvasRect;
            float scale = EditorViewModel.scale;
            // Converts the focus from view pixels to unscaled preview units; with canvas left 50,
            // scale 2 and focusX 250, lastX is 100.
            screen.lastX = (f1 - rectF.left) / scale;
            screen.lastY = (f2 - rectF.top) / scale;
            return true;
        }

        Intrinsics.throwUninitializedPropertyAccessException("scroller");
        throw null;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "scaleGestureDetector");
        // Clearing scaling lets onScroll handle single-finger drags again.
        scaling = false;
        float span = scaleGestureDetector.getCurrentSpan();
        float f1 = scaleGestureDetector.getFocusX();
        float f2 = scaleGestureDetector.getFocusY();
    }

    /**
     * Applies one drag step to the target chosen in onDown. The detector passes distances as
     * previous minus current, so they are negated to get the finger's movement. Returns false
     * during a pinch, and consumes but ignores moves with more than one pointer.
     */
    @Override
    public final boolean onScroll(MotionEvent motionEvent0, MotionEvent motionEvent1, float f1, float f2) {
        Intrinsics.checkNotNullParameter(motionEvent1, "motionEvent1");
        int childIndex = 0;
        if (skipNextScroll) {
            skipNextScroll = false;
            return true;
        } else if (scaling) {
            return false;
        } else {
            boolean singlePointer = motionEvent1.getPointerCount() == 1;
            motionEvent1.getX();
            motionEvent1.getY();
            if (!singlePointer) {
                return true;
            } else {
                // On the first step the drag is marked active, so lifting the finger commits it,
                // and the grabbed point is copied into the shape's pivotPoint.
                if (!dragStarted) {
                    dragStarted = true;
                    scrollActive = true;
                    if (screen.getCa().selectedIndex != -1 && screen.getFragment().selectedElement != null) {
                        Shape sourceShape = screen.getFragment().selectedElement;
                        Intrinsics.checkNotNull(sourceShape);
                        PointF startPoint = sourceShape.getPoint(screen.getCa().selectedIndex);
                        Shape pivotShape = screen.getFragment().selectedElement;
                        Intrinsics.checkNotNull(pivotShape);
                        pivotShape.pivotPoint.set(startPoint);
                    }
                }

                float dx = -f1;
                float dy = -f2;
                int activePoint = screen.getCa().selectedIndex;
                PointF dragOffset = screen.dragOffset;
                if (activePoint != -1) {
                    // If the shape was removed after the down, the selection is dropped and the
                    // step is ignored.
                    if (screen.getFragment().selectedElement == null) {
                        screen.getCa().selectedIndex = -1;
                        return true;
                    }

                    // Each target branch first passes the step to moveSelection, then reads
                    // dragStart or anchor back from the SelectionEditor.
                    screen.moveSelection(dx, dy);
                    Shape handleShape = screen.getFragment().selectedElement;
                    Intrinsics.checkNotNull(handleShape);
                    // When useBitmapHandles made the grabbed index the shape's selectedHandle, the
                    // drag moves the whole shape, the same as the center handle (-2).
                    boolean handleSelected = handleShape.selectedHandle == screen.getCa().selectedIndex;
                    if (screen.getCa().selectedIndex != -2 && !handleSelected) {
                        if (screen.getCa().selectedIndex == -3) {
                            // Rotate the shape and its children around the shape's center
                            SelectionEditor ca = screen.getCa();
                            VideoPlayerScreen editorScreen = ca.videoScreen;
                            Shape boundsShape = editorScreen.getFragment().selectedElement;
                            Intrinsics.checkNotNull(boundsShape);
                            RectF bounds = boundsShape.bounds;
                            PointF center = ca.dragCurrent;
                            com.bumptech.glide.e_2.getCenterInto(bounds, center);
                            float centerUnitX = center.x;
                            float centerUnitY = center.y;
                            RectF canvasRect = EditorViewModel.canvasRect;
                            float unit = Math.min(canvasRect.width(), canvasRect.height());
                            float centerX = centerUnitX * unit;
                            float centerY = centerUnitY * unit;
                            PointF pivot = ca.pivot;
                            float pivotDx = pivot.x - centerX;
                            // Angles use centerY minus y, so counterclockwise on screen is
                            // positive; the start angle comes from pivot and the current one from
                            // anchor.
                            float startAngle = (float) Math.atan2(centerY - pivot.y, pivotDx);
                            PointF anchor = ca.anchor;
                            float anchorDx = anchor.x - centerX;
                            // The difference is rounded to whole degrees and turned back into
                            // radians, so rotation snaps to 1 degree steps: 0.3 rad is about 17.19
                            // degrees, which becomes 17 degrees, or about 0.2967 rad.
                            float angle = (float) Math.rint(com.bumptech.glide.e_2.radiansToDegrees((float) Math.atan2(centerY - anchor.y, anchorDx) - startAngle))
                                    / 180.0F * 3.1415927F;
                            Shape restoredShape = editorScreen.getFragment().selectedElement;
                            Intrinsics.checkNotNull(restoredShape);
                            Shape previewOwner = editorScreen.getFragment().selectedElement;
                            Intrinsics.checkNotNull(previewOwner);
                            Shape preview = previewOwner.preview;
                            Intrinsics.checkNotNull(preview);
                            // Points are restored from the preview taken at touch-down, and each
                            // child from the preview child at the same index, so the preview needs
                            // at least as many children as the shape.
                            restoredShape.copyPointsFrom(preview);
                            Shape parentShape = editorScreen.getFragment().selectedElement;
                            Intrinsics.checkNotNull(parentShape);
                            ArrayList children = parentShape.children;
                            if (children != null) {
                                int size = children.size();
                                int index = 0;
                                int position = 0;
                                while (position < size) {
                                    Object child = children.get(position);
                                    position++;
                                    int nextIndex = index + 1;
                                    if (index < 0) {
                                        CollectionsKt.throwIndexOverflow();
                                        throw null;
                                    }

                                    Shape childShape = (Shape) child;
                                    Shape owner = editorScreen.getFragment().selectedElement;
                                    Intrinsics.checkNotNull(owner);
                                    Shape ownerPreview = owner.preview;
                                    Intrinsics.checkNotNull(ownerPreview);
                                    ArrayList previewChildren = ownerPreview.children;
                                    Intrinsics.checkNotNull(previewChildren);
                                    childShape.copyPointsFrom((Shape) previewChildren.get(index));
                                    index = nextIndex;
                                }
                            }

                            Shape rotatedShape = editorScreen.getFragment().selectedElement;
                            Intrinsics.checkNotNull(rotatedShape);
                            // The same angle and center are applied to the parent and then to each
                            // child, and each child is released after it is rotated.
                            Shape.scalePoints(rotatedShape, angle, center, 4);
                            Shape rotatedParent = editorScreen.getFragment().selectedElement;
                            Intrinsics.checkNotNull(rotatedParent);
                            ArrayList rotatedChildren = rotatedParent.children;
                            if (rotatedChildren != null) {
                                int size = rotatedChildren.size();
                                while (childIndex < size) {
                                    Object child = rotatedChildren.get(childIndex);
                                    childIndex++;
                                    Shape childShape = (Shape) child;
                                    Shape.scalePoints(childShape, angle, center, 4);
                                    childShape.release();
                                }
                            }
                        } else {
                            // Move a single control point of the shape
                            Shape sizeShape = screen.getFragment().selectedElement;
                            Intrinsics.checkNotNull(sizeShape);
                            sizeShape.pointList.size();
                            RectF canvasRect = EditorViewModel.canvasRect;
                            float unit = Math.min(canvasRect.width(), canvasRect.height());
                            // dragStart is turned back into normalized units and written straight
                            // into the grabbed point; dragStart (300, 150) with unit 600 gives
                            // (0.5, 0.25). The bounds and path are then rebuilt from the changed
                            // points.
                            dragOffset.set(screen.getCa().dragStart.x / unit, screen.getCa().dragStart.y / unit);
                            Intrinsics.checkNotNull(screen.getFragment().selectedElement);
                            Shape pointShape = screen.getFragment().selectedElement;
                            Intrinsics.checkNotNull(pointShape);
                            int pointIndex = screen.getCa().selectedIndex;
                            pointShape.getClass();
                            Intrinsics.checkNotNullParameter(dragOffset, "to");
                            ArrayList points = pointShape.pointList;
                            ((PointF) points.get(pointIndex)).x = dragOffset.x;
                            ((PointF) points.get(pointIndex)).y = dragOffset.y;
                            pointShape.fitBounds();
                            pointShape.buildPath(pointShape.path, pointShape.closed);
                        }
                    } else {
                        // Move the whole shape and its children
                        RectF canvasRect = EditorViewModel.canvasRect;
                        float unit = Math.min(canvasRect.width(), canvasRect.height());
                        if (handleSelected) {
                            Shape targetShape = screen.getFragment().selectedElement;
                            Intrinsics.checkNotNull(targetShape);
                            Shape handleOwner = screen.getFragment().selectedElement;
                            Intrinsics.checkNotNull(handleOwner);
                            // The reference point is the grabbed selectedHandle, or the center
                            // (-2) otherwise.
                            targetShape.getPointInto(handleOwner.selectedHandle, dragOffset);
                        } else {
                            Shape targetShape = screen.getFragment().selectedElement;
                            Intrinsics.checkNotNull(targetShape);
                            targetShape.getPointInto(-2, dragOffset);
                        }

                        // The offset moves the reference point onto dragStart: with dragStart/unit
                        // (0.6, 0.3) and a center at (0.5, 0.3), the shape and every child shift
                        // by (0.1, 0).
                        float offsetX = screen.getCa().dragStart.x / unit - dragOffset.x;
                        float offsetY = screen.getCa().dragStart.y / unit - dragOffset.y;
                        Shape movedShape = screen.getFragment().selectedElement;
                        Intrinsics.checkNotNull(movedShape);
                        movedShape.translate(offsetX, offsetY, true);
                        Shape parentShape = screen.getFragment().selectedElement;
                        Intrinsics.checkNotNull(parentShape);
                        ArrayList children = parentShape.children;
                        if (children != null) {
                            int size = children.size();
                            while (childIndex < size) {
                                Object child = children.get(childIndex);
                                childIndex++;
                                ((Shape) child).translate(offsetX, offsetY, true);
                            }
                        }
                    }

                    Shape updatedShape = screen.getFragment().selectedElement;
                    Intrinsics.checkNotNull(updatedShape);
                    // The shape's center is recorded at the current playhead after every step.
                    updatedShape.recordCenter(PlayerController.position);
                } else if (screen.getCa().handleIndex != -1) {
                    // Crop handles: the step is applied to the handle and the fragment is told the
                    // crop changed.
                    screen.moveSelection(dx, dy);
                    screen.getCa().applyHandleDrag();
                    screen.getFragment().onCropChanged();
                } else if (screen.activeSlot != -1) {
                    // Gradient stops: the finger position is taken into the gradient rect's space,
                    // then slot 0 sets the start point, the last slot sets the end point, and any
                    // other slot sets that stop's position along the line.
                    screen.moveSelection(dx, dy);
                    RectF canvasRect = EditorViewModel.canvasRect;
                    float unit = Math.min(canvasRect.width(), canvasRect.height());
                    dragOffset.set(screen.getCa().dragStart.x / unit, screen.getCa().dragStart.y / unit);
                    Shape gradientShape = screen.getFragment().selectedElement;
                    Intrinsics.checkNotNull(gradientShape);
                    Shape shaderOwner = screen.getFragment().selectedElement;
                    Intrinsics.checkNotNull(shaderOwner);
                    GradientShaderState shader = shaderOwner.fillShader;
                    Intrinsics.checkNotNull(shader);
                    int slot = screen.activeSlot;
                    RectF gradRect = gradientShape.getBounds();
                    RectF shapeBounds = gradientShape.bounds;
                    // The value from getScale is used as the rotation angle that is undone below.
                    float angle = gradientShape.getScale();
                    Intrinsics.checkNotNullParameter(gradRect, "gradURectF");
                    Intrinsics.checkNotNullParameter(shapeBounds, "uRectF");
                    float targetX = dragOffset.x;
                    float targetY = dragOffset.y;
                    PointF mapped = (PointF) shader.mappedStart.getValue();
                    mapped.set(targetX, targetY);
                    // Undo the shape's rotation, then make the point relative to the gradient rect
                    com.bumptech.glide.e_2.rotateAround(mapped, shapeBounds.centerX(), shapeBounds.centerY(), -angle);
                    mapped.set(mapped.x - gradRect.left, mapped.y - gradRect.top);
                    PointF start = shader.startPoint;
                    if (slot == 0) {
                        // Start and end are stored as fractions of the gradient rect's width and
                        // height.
                        start.set(mapped.x / gradRect.width(), mapped.y / gradRect.height());
                    } else {
                        int lastSlot = shader.stopPositions.length - 1;
                        PointF end = shader.endPoint;
                        if (slot == lastSlot) {
                            end.set(mapped.x / gradRect.width(), mapped.y / gradRect.height());
                        } else {
                            // Project the point onto the start-end line to get the stop position
                            float startX = gradRect.width() * start.x;
                            float startY = gradRect.height() * start.y;
                            float endX = gradRect.width() * end.x;
                            double lineDy = gradRect.height() * end.y - startY;
                            double lineDx = endX - startX;
                            float lineAngle = (float) Math.atan2(lineDy, lineDx);
                            float lineLength = (float) Math.hypot(lineDx, lineDy);
                            float pointDxF = mapped.x - startX;
                            double pointDy = mapped.y - startY;
                            double pointDx = pointDxF;
                            float pointAngle = (float) Math.atan2(pointDy, pointDx);
                            // Projection length over line length; with start (0,0), end (100,0)
                            // and a point at (30,40), the distance 50 times cos 0.927 gives 30, so
                            // the fraction is 0.3, clamped into 0 to 1.
                            float fraction = (float) Math.hypot(pointDx, pointDy) * (float) Math.cos(pointAngle - lineAngle) / lineLength;
                            if (fraction > 1.0F) {
                                fraction = 1.0F;
                            } else if (fraction < 0.0F) {
                                fraction = 0.0F;
                            }

                            shader.stopPositions[slot] = fraction;
                        }
                    }

                    // The shader is rebuilt after any slot change.
                    shader.updateShader();
                } else {
                    // Nothing was grabbed, so the canvas pans by the step, clamped so at least
                    // iconSizePx stays on screen; the final offsetTo replaces the unclamped
                    // offset.
                    RectF canvasRect = EditorViewModel.canvasRect;
                    float left = canvasRect.left + dx;
                    float top = canvasRect.top + dy;
                    canvasRect.offset(dx, dy);
                    // With a 1080 px view and a 48 px icon, a left of 1100 is pulled back to 1032.
                    if (left > screen.getWidth() - screen.iconSizePx) {
                        left = screen.getWidth() - screen.iconSizePx;
                    } else if (left < -(canvasRect.width() - screen.iconSizePx)) {
                        left = -(canvasRect.width() - screen.iconSizePx);
                    }

                    if (top > screen.getHeight() - screen.iconSizePx) {
                        top = screen.getHeight() - screen.iconSizePx;
                    } else if (top < -(canvasRect.height() - screen.iconSizePx)) {
                        top = -(canvasRect.height() - screen.iconSizePx);
                    }

                    canvasRect.offsetTo(left, top);
                }

                // When editState is 2 and a shape handle is dragged, the player controller, if it
                // exists, is asked to post a state update.
                if (screen.getFragment().editState == 2 && screen.getCa().selectedIndex != -1) {
                    MainActivity activity = screen.activity;
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }

                    DecodeWorker worker = activity.getViewModel().playerController;
                    if (worker != null) {
                        worker.postStateUpdate();
                    }
                }

                screen.invalidate();
                return true;
            }
        }
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
    }

    /**
     * Tells a double tap from a single tap by time and distance from the previous tap. A double
     * tap animates the canvas, and a single tap schedules tapRunnable.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        // Elapsed time is in seconds, so the double-tap window is 200 ms.
        float elapsed = (System.currentTimeMillis() - lastTapTime) / 1000.0F;
        float tapDx = Math.abs(motionEvent.getX() - lastTapX);
        float tapDy = Math.abs(motionEvent.getY() - lastTapY);
        if (elapsed < 0.2F) {
            float slop = this.touchSlop;
            if (tapDx < slop && tapDy < slop) {
                // Double tap: zoom in on the tapped point, or go back to the fitted rect
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                screen.animating = false;
                OverScroller scroller = screen.scroller;
                if (scroller != null) {
                    scroller.forceFinished(true);
                    RectF rect = EditorViewModel.previewRect;
                    float aspect = rect.width() / rect.height();
                    RectF canvasRect = EditorViewModel.canvasRect;
                    boolean contains = canvasRect.contains(x, y);
                    RectF targetRect = screen.computeFitRect(screen.getWidth(), screen.getHeight());
                    // Zoom in only when the canvas already matches the fitted rect to the pixel
                    // and the tap is inside it; otherwise targetRect stays the fitted rect and the
                    // animation zooms out.
                    if (com.bumptech.glide.e_2.roundToInt(canvasRect.left) == com.bumptech.glide.e_2.roundToInt(targetRect.left)
                            && com.bumptech.glide.e_2.roundToInt(canvasRect.top) == com.bumptech.glide.e_2.roundToInt(targetRect.top)
                            && com.bumptech.glide.e_2.roundToInt(canvasRect.right) == com.bumptech.glide.e_2.roundToInt(targetRect.right)
                            && com.bumptech.glide.e_2.roundToInt(canvasRect.bottom) == com.bumptech.glide.e_2.roundToInt(targetRect.bottom) && contains) {
                        // The zoomed canvas is twice the view width, with its height taken from
                        // the preview's aspect ratio. The tapped image point is scaled by ratio
                        // and placed at the view's center.
                        float zoomedWidth = screen.getWidth() * 2;
                        float zoomedHeight = zoomedWidth / aspect;
                        float ratio = zoomedWidth / rect.width();
                        float offsetX = x - canvasRect.left;
                        float scale = EditorViewModel.scale;
                        // With a 540 wide preview on a 1080 px view, ratio is 4; a tap 270 px into
                        // a canvas at scale 2 is image x 135, so focusX is 540 and left is 540 -
                        // 540 = 0.
                        float focusX = offsetX / scale * ratio;
                        float focusY = (y - canvasRect.top) / scale * ratio;
                        float clampedX = focusX < 0.0F ? 0.0F : focusX;
                        float clampedY = focusY < 0.0F ? 0.0F : focusY;
                        float left = screen.getWidth() / 2 - clampedX;
                        float top = screen.getHeight() / 2 - clampedY;
                        targetRect = new RectF(left, top, zoomedWidth + left, zoomedHeight + top);
                    }

                    screen.startAnimation(targetRect);
                    lastTapX = motionEvent.getX();
                    lastTapY = motionEvent.getY();
                    lastTapTime = System.currentTimeMillis();
                    return true;
                }

                Intrinsics.throwUninitializedPropertyAccessException("scroller");
                throw null;
            }
        }

        // The delay is 200 ms minus the time since the down, so the action runs about 200 ms after
        // the finger went down; 80 ms since down gives a 120 ms delay.
        long sinceDown = System.currentTimeMillis() - downTime;
        pressActive = false;
        pressX = motionEvent.getX();
        pressY = motionEvent.getY();
        Handler delayHandler = handler;
        PostLayoutAction action = tapRunnable;
        Runnable delayedAction = action::invoke;
        delayHandler.postDelayed(delayedAction, 200L - sinceDown);
        // The tap is recorded so the next one can be checked for a double tap.
        lastTapX = motionEvent.getX();
        lastTapY = motionEvent.getY();
        lastTapTime = System.currentTimeMillis();
        return true;
    }
}
