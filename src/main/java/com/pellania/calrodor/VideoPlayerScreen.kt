/*
 * Shows the current video frame inside a display rectangle, draws the shapes that are active at
 * the playhead over it, and, while editing, draws the selection frame with its handle points and
 * icons. The rectangle lives in the shared EditorViewModel.displayRect and is changed in three
 * ways: updateCanvasRect sets it once on layout, computeScroll moves it during a fling, and
 * startAnimation lets onDraw ease it towards a target. commitPendingEdit turns the
 * SelectionEditor's pending handle or point drag into an undo action, then clears both of its
 * indices. findFragmentAt hit-tests a touch against the active, unselected shapes.
 */
package com.pellania.calrodor

import app.action.RectSwapAction
import app.action.MoveAction
import app.action.PointAction
import app.action.PointShiftAction
import app.blur.BlurFrameRenderer
import app.blur.PlayerController
import app.blur.VideoGestureController
import app.calrodor.overlay.LineShape
import app.calrodor.overlay.SelectionEditor
import overlay.Shape
import com.bumptech.glide.e_2
import com.pellania.fragments.MainFragment
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.SurfaceView
import android.widget.OverScroller

class VideoPlayerScreen(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs) {

    /**
     * The cast throws a ClassCastException unless the view is inflated with a MainActivity
     * context.
     */
    @JvmField
    val activity: MainActivity = context as MainActivity
    val paint = Paint()
    @JvmField
    val scroller: OverScroller
    /**
     * Reused by onDraw for the four edges of the selection outline, four floats (x0, y0, x1, y1)
     * per segment.
     */
    val linePoints = FloatArray(16)
    @JvmField
    val iconSizePx: Int
    var pointStrokeWidth = 12f
    lateinit var ca: SelectionEditor

    @JvmField
    var onScreenTapped: ((Any?, Any?) -> Unit)? = null
    @JvmField
    var onGPathSelected: ((Any?, Any?) -> Unit)? = null
    @JvmField
    var onScreenLongPress: ((Any?, Any?) -> Unit)? = null
    @JvmField
    var activeSlot = -1

    @JvmField
    val dragOffset = PointF()
    @JvmField
    var lastX = 0f
    @JvmField
    var lastY = 0f
    /**
     * Opaque when drawn as is; onDraw drops its alpha to 0x66 while a frame handle is being
     * dragged.
     */
    var selectorColor = 0xFF00A3FC.toInt()

    /**
     * The getter throws if the current fragment is not a MainFragment; onDraw checks this before
     * it touches the fragment.
     */
    val fragment: MainFragment
        get() = activity.currentFragment as MainFragment

    init {
        // Created for its side effects; the instance is not kept.
        VideoGestureController(activity, this, this)
        ca = SelectionEditor(activity, this)
        scroller = OverScroller(activity)
        paint.setFilterBitmap(true)
        paint.setAntiAlias(true)
        pointStrokeWidth = activity.resources.getDimensionPixelSize(R.dimen.point_stroke_width).toFloat()
        e_2.dpToPx(1, activity)
        e_2.dpToPx(4, activity)
        e_2.dpToPx(6, activity)
        e_2.dpToPx(16, activity)
        iconSizePx = e_2.dpToPx(20, activity)
        setWillNotDraw(false)
    }
    
    /**
     * Ends a drag: records at most one undo action for what moved, sets
     * EditorViewModel.saveChanges, and resets the editor indices so the next gesture starts clean.
     */
    fun commitPendingEdit() {
        // Sets kind to 0 on the selected element's siblings when it has a parent, otherwise on
        // every global path except the selected one.
        if (fragment.selectedElement != null && fragment.selectedElement?.hasParent() == true) {
            fragment.selectedElement!!.parent!!.children?.forEach {
                if (it != fragment.selectedElement) it.kind = 0
            }
        } else {
            activity.viewModel.globalPaths.forEach {
                if (it != fragment.selectedElement) it.kind = 0
            }
        }
        var committed = false
        // A frame-handle drag is recorded as a RectSwapAction. The list and every rectangle are
        // copied, so later edits to the live objects do not change the undo record.
        if (ca.handleIndex != -1) {
            val newAction = RectSwapAction(
                activity,
                ArrayList(fragment.elementList),
                RectF(fragment.textBounds.initialRect),
                RectF(ca.initialBounds),
                RectF(fragment.textBounds.currentRect),
                ca.startRotation,
                fragment.textBounds.rotation
            )
            activity.viewModel.pushUndo(newAction)
            val scale = fragment.textBounds.rotation
            ca.shapeList().forEach { it.strokeScale = scale }
            committed = true
        } else if (ca.selectedIndex != -1 && fragment.selectedElement != null) {
            val sel = fragment.selectedElement!!
            if (ca.selectedIndex == sel.selectedHandle) {
                val tx: Float = sel.getPoint(ca.selectedIndex).x - sel.pivotPoint.x
                val ty: Float = sel.getPoint(ca.selectedIndex).y - sel.pivotPoint.y
                // A drag that snaps to zero displacement adds no undo entry, but it still counts
                // as committed below.
                if (e_2.snapToZero(tx) != 0f || e_2.snapToZero(ty) != 0f) {
                    activity.viewModel.pushUndo(MoveAction(sel, tx, ty))
                }
            } else if (ca.selectedIndex == -2) {
                val tx: Float = sel.getPoint(-2).x - sel.pivotPoint.x
                val ty: Float = sel.getPoint(-2).y - sel.pivotPoint.y
                if (e_2.snapToZero(tx) != 0f || e_2.snapToZero(ty) != 0f) {
                    activity.viewModel.pushUndo(MoveAction(sel, tx, ty))
                }
            } else if (ca.selectedIndex == -3) {
                // Always pushes, even when rotationDelta is already 0. Clearing the delta
                // afterwards makes the next drag of this kind start from zero.
                val originalBounds = e_2.getCenter(sel.bounds)
                val originalRotation = sel.rotationDelta
                activity.viewModel.pushUndo(PointShiftAction(sel, originalRotation, originalBounds))
                sel.rotationDelta = 0f
            } else {
                val oldP = sel.pivotPoint
                val newP = sel.getPoint(ca.selectedIndex)
                val xDiff = e_2.snapToZero(newP.x - oldP.x)
                val yDiff = e_2.snapToZero(newP.y - oldP.y)
                if (xDiff != 0f || yDiff != 0f) {
                    // The action's start is the pivot and its end is the dragged point, so undo
                    // can move the point back.
                    val pointAction = PointAction(sel, ca.selectedIndex)
                    pointAction.startPoint.set(oldP)
                    pointAction.endPoint.set(newP)
                    activity.viewModel.pushUndo(pointAction)
                }
            }
            committed = true
        }
        // This is still true when selectedIndex was set but nothing was selected, although
        // committed stays false in that case.
        EditorViewModel.saveChanges = ca.selectedIndex != -1 || ca.handleIndex != -1 || committed
        ca.handleIndex = -1
        ca.selectedIndex = -1
        activeSlot = -1
        invalidate()
        fragment.updateToolbar()
        invalidate()
    }

    /**
     * Drives a fling: each frame moves displayRect's top-left corner to the scroller position and
     * schedules another frame while the scroller runs.
     */
    override fun computeScroll() {
        super.computeScroll()
        val s = scroller
        if (s.computeScrollOffset()) {
            val currX = s.currX.toFloat()
            val currY = s.currY.toFloat()
            val rect = EditorViewModel.displayRect
            val endX = currX + rect.width()
            val endY = currY + rect.height()
            // Stops the fling before the rectangle gets within 64 px of leaving the view. For
            // example, with a width of 1080 and currX of 1020 the check 1020 > 1016 holds, so the
            // scroll ends and the rectangle is not moved.
            if (currX > width - 64 || currY > height - 64 || endX < 64 || endY < 64) {
                s.forceFinished(true)
                invalidate()
                postInvalidateOnAnimation()
                return
            }
            rect.offsetTo(currX, currY)
            invalidate()
            postInvalidateOnAnimation()
        }
    }

    fun setHighlightEnabled(enabled: Boolean) {
        // The rotator handle is shown only when something is selected, whatever enabled says.
        Shape.showRotatorHandle = if (fragment.selectedElement != null) enabled else false
        invalidate()
    }

    /**
     * Renders the frame at the playhead into tempBitmap, then redraws. With no subject state it
     * returns without redrawing.
     */
    fun updateTimeline() {
        if (activity.viewModel.subjectState == null) return
        if (activity.tempBitmap != null) {
            val list = activity.viewModel.vidThumbnails
            // End of the last segment that shows video (has a position).
            val lastEnd = if (list.isEmpty()) 0f else list.lastOrNull { it.hasPosition() }?.let { thumb -> thumb.time + thumb.duration } ?: 0f
            val subject = activity.viewModel.subjectState
            subject!!.drawFrame(activity.tempBitmap, PlayerController.position, lastEnd, EditorViewModel.fgVideoHasEdgeFade)
        }
        invalidate()
    }

    /**
     * Brings the selected element into view when the playhead is outside its time range: the
     * playhead moves to the element's start.
     */
    fun show() {
        val selected = fragment.selectedElement ?: return
        fragment.player.seekTo(selected.minValue, true, true)
    }

    /**
     * dragStart is reset to the moved anchor, so later drag deltas are measured from the new
     * position.
     */
    fun moveSelection(dx: Float, dy: Float) {
        ca.anchor.offset(dx, dy)
        ca.dragStart.set(ca.anchor)
    }

    /**
     * Fits the video aspect into the view minus a margin, capped at a dimension resource, and
     * centres it. Example: a 1000×800 view with a margin of 10 gives 990×790 available; a
     * 1920×1080 video and a cap of 1200 give width 990 and height 556, so left = 5 and top = 122.
     */
    fun updateCanvasRect() {
        val margin = e_2.dpToPx(4, activity.applicationContext)
        val availW = width.toFloat() - margin.toFloat()
        val availH = height.toFloat() - margin.toFloat()
        val ratio = EditorViewModel.videoRect.width() / EditorViewModel.videoRect.height()
        var targetW = activity.resources.getDimensionPixelSize(R.dimen.video_screen_range_height)
        if (targetW > availW) targetW = availW.toInt()
        var targetH = (targetW / ratio).toInt()
        // When the height overflows, the height is clamped and the width is recomputed from the
        // ratio, so the aspect ratio is kept.
        if (targetH > availH) {
            targetH = availH.toInt()
            targetW = (targetH.toFloat() * ratio).toInt()
        }
        Shape.defaultPointRadius = EditorViewModel.videoRect.width()
        Shape.defaultStrokeWidth = EditorViewModel.videoRect.height()
        val offsetX = availW - targetW
        val offsetY = availH - targetH
        val left = offsetX / 2f + margin / 2f
        val top = offsetY / 2f + margin / 2f
        val rect = EditorViewModel.displayRect
        // Only an empty rectangle is initialised, so a relayout never undoes a pan or an
        // animation.
        if (rect.isEmpty) {
            val scaledH = targetH.toFloat() * 1f
            val scaledW = targetW.toFloat() * 1f
            rect.set(left, top, left + scaledW, top + scaledH)
            EditorViewModel.displayScale = rect.width() / EditorViewModel.videoRect.width()
        }
    }

    /**
     * Takes 80% of the width, or 80% of the height when that is too tall, and centres the result
     * in the view's own size rather than in availW/availH. Example: 1000×800 at 16:9 gives 800×450
     * at (100, 175).
     */
    fun computeFitRect(availW: Int, availH: Int): RectF {
        val ratio = EditorViewModel.videoRect.width() / EditorViewModel.videoRect.height()
        var fitW = availW * 0.8f
        var fitH = fitW / ratio
        if (fitH > availH) {
            fitH = availH * 0.8f
            fitW = fitH * ratio
        }
        val left = (width - fitW) / 2f
        val top = (height - fitH) / 2f
        return RectF(left, top, left + fitW, top + fitH)
    }

    @JvmField
    var animating = false
    var startLeft = 0f
    var startTop = 0f
    var targetLeft = 0f
    var targetTop = 0f
    var startWidth = 0f
    var targetWidth = 0f
    var animStartNanos = 0L
    var animElapsed = 0f
    var animDuration = 0.25f

    /**
     * Snapshots the current rectangle as the start and restarts the 0.25 s clock. The invalidate
     * starts the frames that onDraw keeps requesting until progress reaches 1.
     */
    fun startAnimation(target: RectF) {
        val rect = EditorViewModel.displayRect
        startLeft = rect.left
        startTop = rect.top
        startWidth = rect.width()
        targetLeft = target.left
        targetTop = target.top
        targetWidth = target.width()
        animElapsed = 0f
        animDuration = 0.25f
        animating = true
        animStartNanos = System.nanoTime()
        invalidate()
    }

    fun animateToFit() {
        startAnimation(computeFitRect(width, height))
    }

    /**
     * Advances any running animation, then draws the background, the canvas colour under the frame
     * bitmap, the active paths, the selected element's handles and, in edit mode, the selection
     * frame.
     */
    override fun onDraw(canvas: Canvas) {
        if (activity.currentFragment !is MainFragment) return
        if (animating) {
            // Seconds since the previous frame, added to animElapsed, so the animation follows
            // wall time rather than frame count.
            val dt = (System.nanoTime() - animStartNanos).toFloat() / 1_000_000_000f
            animStartNanos = System.nanoTime()
            animElapsed += dt
            var progress = animElapsed / animDuration
            if (progress >= 1f) { progress = 1f; animating = false }
            // Smoothstep easing between the start and target rectangles.
            val t = progress * progress * (3 - 2 * progress)
            val left = startLeft + t * (targetLeft - startLeft)
            val top = startTop + t * (targetTop - startTop)
            val w = startWidth + t * (targetWidth - startWidth)
            val h = EditorViewModel.videoRect.height() / EditorViewModel.videoRect.width() * w
            EditorViewModel.displayRect.set(left, top, left + w, top + h)
            EditorViewModel.displayScale = EditorViewModel.displayRect.width() / EditorViewModel.videoRect.width()
            invalidate()
        }
        canvas.drawColor(BACKGROUND_COLOR)
        val thumb = activity.displayBitmap
        // Without a bitmap only the background colour is drawn.
        if (thumb == null) return

        paint.setColor(EditorViewModel.canvasColor)
        paint.setStyle(Paint.Style.FILL)
        val rect = EditorViewModel.displayRect
        // The canvas colour fills the rectangle first, so transparent parts of the bitmap show it.
        canvas.drawRect(rect, paint)
        paint.setAlpha(255)
        canvas.drawBitmap(thumb, null, rect, paint)

        activity.viewModel.subjectState!!
        BlurFrameRenderer.drawPaths(
            canvas, activity.viewModel.globalPaths, rect,
            PlayerController.position, fragment.editState == 2,
            fragment.selectedElement
        )
        val selected = fragment.selectedElement
        if (selected != null) {
            val pos = PlayerController.position
            // Handles are drawn only while the playhead is inside the element's half-open time
            // range [minValue, maxValue).
            if (pos >= selected.minValue && pos < selected.maxValue) {
                val sel = fragment.selectedElement
                if (sel != null) {
                    if (fragment.selectedElement != null) {
                        // kind is set to 1 only while the handles are drawn, then put back to 0.
                        sel.kind = 1
                        sel.drawHandles(canvas, rect)
                        sel.kind = 0
                    }
                }
            }
        }

        if (!fragment.editing) return

        val handles = ca.computeHandles()
        val isPlain = ca.handleIndex == -1
        // For example, 0xFF00A3FC becomes 0x6600A3FC while a handle is dragged.
        val handleColor = if (isPlain) selectorColor else selectorColor and 0xFFFFFF or 0x66000000

        if (ca.handleIndex == 9) {
            // Moves the rotator point off screen.
            handles[18] = -1024f
        }

        // Joins the handle points (0,1) → (4,5) → (14,15) → (10,11) and back to (0,1) as a closed
        // outline.
        val linePoints = this.linePoints
        linePoints[0] = handles[0]
        linePoints[1] = handles[1]
        linePoints[2] = handles[4]
        linePoints[3] = handles[5]
        linePoints[4] = handles[4]
        linePoints[5] = handles[5]
        linePoints[6] = handles[14]
        linePoints[7] = handles[15]
        linePoints[8] = handles[14]
        linePoints[9] = handles[15]
        linePoints[10] = handles[10]
        linePoints[11] = handles[11]
        linePoints[12] = handles[10]
        linePoints[13] = handles[11]
        linePoints[14] = handles[0]
        linePoints[15] = handles[1]

        paint.setStrokeWidth(2f)
        paint.setStyle(Paint.Style.STROKE)
        // A 2 px black pass drawn under the 1 px coloured pass keeps the outline visible on any
        // background.
        if (isPlain) {
            paint.setColor(Color.BLACK)
            canvas.drawLines(linePoints, paint)
        }
        paint.setColor(handleColor)
        paint.setStrokeWidth(1f)
        canvas.drawLines(linePoints, paint)

        // Round caps make each handle a dot; the slightly wider black pass gives each dot a dark
        // rim.
        if (isPlain) {
            paint.setColor(Color.BLACK)
            paint.setStrokeWidth(pointStrokeWidth * 1.1f)
            paint.setStrokeCap(Paint.Cap.ROUND)
            canvas.drawPoints(handles, paint)
        }
        paint.setColor(handleColor)
        paint.setStrokeWidth(pointStrokeWidth)
        canvas.drawPoints(handles, paint)

        if (isPlain) {
            // Both icons are centred using resizeBmp's size, one on point (18,19) and one on point
            // (14,15).
            val offsetX = EditorViewModel.resizeBmp.width / 2
            val offsetY = EditorViewModel.resizeBmp.height / 2
            canvas.drawBitmap(EditorViewModel.rotatorBmpBlack, handles[18] - offsetX, handles[19] - offsetY, paint)
            canvas.drawBitmap(EditorViewModel.resizeBmp, handles[14] - offsetX, handles[15] - offsetY, paint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs on every layout, but it only changes displayRect while that rectangle is empty.
        updateCanvasRect()
    }

    /**
     * Returns the first shape in globalPaths order whose rotated box contains the touch, skipping
     * the selected element and shapes inactive at the playhead; returns null when none matches.
     */
    fun findFragmentAt(x: Float, y: Float): Shape? {
        val localX = x - EditorViewModel.displayRect.left
        val localY = y - EditorViewModel.displayRect.top
        for (shape in activity.viewModel.globalPaths) {
            if (shape == fragment.selectedElement) continue
            val pos = PlayerController.position
            if (pos < shape.minValue || pos >= shape.maxValue) continue
            // Shape bounds are multiplied by the smaller side of the display rectangle. For
            // example, with 990×556 the scale is 556, so bounds running from 0.1 to 0.3 cover 55.6
            // to 166.8 px.
            val scale = minOf(EditorViewModel.displayRect.width(), EditorViewModel.displayRect.height())
            val strokeWidth: Float
            val rotation: Float
            val bounds: RectF
            // For a LineShape, updateBounds runs before its bounds are read; it adds no stroke
            // padding and uses angle instead of rotation.
            if (shape is LineShape) {
                strokeWidth = 0f
                rotation = shape.angle
                shape.updateBounds()
                bounds = shape.getBounds()
            } else {
                strokeWidth = shape.strokeWidth
                rotation = shape.rotation
                bounds = shape.bounds
            }
            val temp = shape.tempBounds
            temp.set(bounds.left * scale, bounds.top * scale, bounds.right * scale, bounds.bottom * scale)
            val halfStroke = strokeWidth / 2f * scale
            temp.set(temp.left - halfStroke, temp.top - halfStroke, temp.right + halfStroke, temp.bottom + halfStroke)
            val cx = temp.centerX()
            val cy = temp.centerY()
            val minSize = EditorViewModel.defaultBlurTime
            // A box narrower or shorter than defaultBlurTime grows to twice that value around its
            // centre, so thin shapes can still be hit.
            if (temp.width() < minSize) {
                temp.left = cx - minSize
                temp.right = cx + minSize
            }
            if (temp.height() < minSize) {
                temp.top = cy - minSize
                temp.bottom = cy + minSize
            }
            val tmpPoint = shape.tempPoint
            tmpPoint.set(localX, localY)
            // Rotating the touch by the opposite angle around the box centre lets an axis-aligned
            // contains test stand in for testing the rotated box.
            e_2.rotateAround(tmpPoint, temp.centerX(), temp.centerY(), -rotation)
            if (temp.contains(tmpPoint.x, tmpPoint.y)) {
                return shape
            }
        }
        return null
    }

    companion object {
        private const val BACKGROUND_COLOR = 0xFF003E55.toInt()
    }
}
