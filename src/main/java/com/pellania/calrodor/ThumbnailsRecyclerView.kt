/*
 * Shows the video timeline as a horizontally scrolling strip of thumbnails, with overlays drawn on
 * top: a playback cursor, optional start and end marker bitmaps, and dashed trim, keyframe and
 * manual-blur marks. Every position is kept in timeline pixels (time / slotTime * slotPxs) and
 * turned into screen x by subtracting offset, which updateOffsetFromLayout recomputes from the
 * first visible child after each scroll. Touch down records which marker or the cursor was hit and
 * where it started. Later move events then drag that item, or resize two adjacent thumbnail
 * segments while the adapter is in drag mode. The listener must be a PlaybackListener, since
 * several paths cast it to one to reach the fragment and its player.
 */
package com.pellania.calrodor

import app.blur.TimelineListener
import app.blur.TouchActionHandler
import app.blur.ThumbnailSegment
import app.export.PlaybackListener
import adapters.ThumbnailsAdapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.sqrt

/**
 * A null context passed to the constructor throws at once, because of the non-null assertion.
 */
class ThumbnailsRecyclerView(context: Context?, attrs: AttributeSet?) :
    RecyclerView(context!!, attrs) {
    /**
     * Set to -1 between drags; the first ACTION_MOVE of a thumbnail drag stores the touch x here
     * and sets up the segment pair being resized.
     */
    private var dragStartX = -1f
    /**
     * Entries are cast to OnDrawCallback when read and are cleared when a thumbnail drag ends.
     */
    private val callbacks = ArrayList<Any?>()

    @JvmField
    var listener: TimelineListener? = null
    var autoScrolling = false
    var touchingView = false
    var paint: Paint? = null

    /**
     * A one-shot flag that fling consumes. Touch down sets it when the touch lands on a marker or
     * the cursor, and the end of a drag sets it too. Because it starts as true, the very first
     * fling is also dropped.
     */
    private var ignoreNextScroll = true
    var activity: MainActivity? = null

    /**
     * Returning false without calling super means the pending fling is dropped, so dragging a
     * marker or finishing a thumbnail drag does not set the strip coasting.
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        if (ignoreNextScroll) {
            ignoreNextScroll = false
            return false
        }
        return super.fling(velocityX, velocityY)
    }

    var showMarkers = false
    var leftMarkerPos = 0f
    var rightMarkerPos = 0f
    private var cursorDownPos = 0f
    private var leftMarkerDownPos = 0f
    private var rightMarkerDownPos = 0f
    private var moveStartX = 0f
    var chunkHeight = 0

    /**
     * Converts timeline pixels back to time: with slotPxs 100 and slotTime 2, a marker at 250 px
     * gives 5.0.
     */
    val startMarkerTime: Float
        get() = leftMarkerPos / EditorViewModel.slotPxs * EditorViewModel.slotTime
    val endMarkerTime: Float
        get() = rightMarkerPos / EditorViewModel.slotPxs * EditorViewModel.slotTime
    private var leftMarkerTouched = false
    private var rightMarkerTouched = false
    @JvmField
    var cursorTouched = false
    /**
     * True while a touch that began on a marker or the cursor is in progress; move events are then
     * consumed instead of scrolling the list.
     */
    private val interceptTouch: Boolean
        private get() = leftMarkerTouched || rightMarkerTouched || cursorTouched


    /** Re-binds the thumbnails and redraws the marks after regions or cuts changed. */
    fun refreshThumbnails() {
        adapter?.notifyDataSetChanged()
        refreshMarkers()
    }

    fun refreshMarkers() {
        invalidateChildren()
        invalidate()
    }

    /**
     * Assumes each child is a LinearLayout whose first child draws the per-thumbnail overlay; any
     * other child layout fails the cast.
     */
    fun invalidateChildren() {
        for (i in 0 until childCount) {
            val linearLayout = getChildAt(i) as LinearLayout
            val imageView = linearLayout.getChildAt(0)
            imageView.invalidate()
        }
    }

    /**
     * Moves the start marker to the cursor, clamped to [minMarkerPos, maxMarkerPos], and pushes
     * the end marker forward if it would fall before the start.
     */
    fun updateStartMarker() {
        leftMarkerPos = EditorViewModel.markerPos
        leftMarkerPos =
            if (leftMarkerPos < minMarkerPos) minMarkerPos else if (leftMarkerPos > maxMarkerPos) maxMarkerPos else leftMarkerPos
        if (rightMarkerPos < leftMarkerPos) rightMarkerPos = leftMarkerPos
        invalidate()
        invalidateChildren()
    }

    /**
     * Mirror of updateStartMarker: the end marker takes the clamped cursor position and pulls the
     * start marker back if it would pass the end.
     */
    fun updateEndMarker() {
        rightMarkerPos = EditorViewModel.markerPos
        rightMarkerPos =
            if (rightMarkerPos < minMarkerPos) minMarkerPos else if (rightMarkerPos > maxMarkerPos) maxMarkerPos else rightMarkerPos
        if (leftMarkerPos > rightMarkerPos) leftMarkerPos = rightMarkerPos
        invalidate()
        invalidateChildren()
    }

    /**
     * Both markers end up on the same clamped cursor position, which collapses the selected range
     * to a single point.
     */
    fun syncMarkersToCursor() {
        var cursorPos = EditorViewModel.markerPos
        cursorPos =
            if (cursorPos < minMarkerPos) minMarkerPos else if (cursorPos > maxMarkerPos) maxMarkerPos else cursorPos
        var cursorPos2 = EditorViewModel.markerPos
        cursorPos2 =
            if (cursorPos2 < minMarkerPos) minMarkerPos else if (cursorPos2 > maxMarkerPos) maxMarkerPos else cursorPos2
        leftMarkerPos = cursorPos
        if (rightMarkerPos < leftMarkerPos) rightMarkerPos = leftMarkerPos
        invalidate()
        invalidateChildren()
        rightMarkerPos = cursorPos2
        if (leftMarkerPos > rightMarkerPos) leftMarkerPos = rightMarkerPos
        invalidate()
        invalidateChildren()
    }

    // start and end are times, converted to marker positions and clamped to the allowed range
    fun updateMarkers(startTime: Float, endTime: Float) {
        // Start is applied before end, so a reversed pair collapses onto the end: start 200 px and
        // end 150 px first give left 200 and right 200, then right 150 pulls left down to 150.
        var startPos = ProjectUtils.timeToPx(startTime).toFloat()
        var endPos = ProjectUtils.timeToPx(endTime).toFloat()
        startPos =
            if (startPos < minMarkerPos) minMarkerPos else if (startPos > maxMarkerPos) maxMarkerPos else startPos
        endPos =
            if (endPos < minMarkerPos) minMarkerPos else if (endPos > maxMarkerPos) maxMarkerPos else endPos
        leftMarkerPos = startPos
        if (rightMarkerPos < leftMarkerPos) rightMarkerPos = leftMarkerPos
        invalidate()
        invalidateChildren()
        rightMarkerPos = endPos
        if (leftMarkerPos > rightMarkerPos) leftMarkerPos = rightMarkerPos
        invalidate()
        invalidateChildren()
    }

    /**
     * The cursor line and every overlay are drawn only once activity is set, and paint must be
     * non-null by then. All mark arrays hold timeline pixels, so each value is shifted by offset
     * before drawing.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (activity != null) {
            val cursorPos = cursorPos
            //cursor marker
            paint!!.color = -0xcf86
            paint!!.strokeWidth = 1f
            canvas.drawLine(
                cursorPos.toFloat(), 0f, cursorPos.toFloat(), height.toFloat(), paint!!
            )

            if (showMarkers) {
                // Each marker bitmap is centred horizontally on its position; the end marker is
                // centred using the top bitmap's width.
                val leftMarkerWidth = EditorViewModel.topMarkerBmp.width
                val leftMarkerHeight = EditorViewModel.topMarkerBmp.height
                val leftMarkerPos = (leftMarkerPos - leftMarkerWidth / 2f) - offset
                // The start marker sits just above the thumbnail band of chunkHeight centred in
                // the view, and the end marker sits just below it.
                val leftMarkerY = height / 2f - (chunkHeight / 2f + leftMarkerHeight)
                canvas.drawBitmap(
                    EditorViewModel.topMarkerBmp,
                    leftMarkerPos,
                    leftMarkerY,
                    paint
                )
                val rightMarkerPos = (rightMarkerPos - leftMarkerWidth / 2f) - offset
                val rightMarkerY = height / 2f + chunkHeight / 2f
                canvas.drawBitmap(EditorViewModel.bottomMarkerBmp, rightMarkerPos, rightMarkerY, paint)
            }
            // Each entry is one timeline-pixel x, drawn as a dashed full-height line.
            val trimMarks = trimMarks
            if (trimMarks != null) {
                paint!!.color = -0xff01

                paint!!.strokeWidth = MainActivity.onePixelDp.toFloat()
                paint!!.pathEffect = dashPathEffect
                var i = 0
                while (i < trimMarks.size) {
                    val startPos = i
                    val pos = trimMarks[startPos] - offset
                    canvas.drawLine(pos.toFloat(), 0f, pos.toFloat(), height.toFloat(), paint!!)
                    i++
                }
                paint!!.pathEffect = null
            }
            val keyframeMarks = keyframeMarks
            if (keyframeMarks != null) {
                // This colour is only a default, because each keyframe mark replaces it with the
                // colour stored next to its position.
                paint!!.color = -0x14c5
                paint!!.strokeWidth = MainActivity.onePixelDp.toFloat()
                paint!!.pathEffect = dashPathEffect
                // marks are stored as (position, color) pairs
                for (i in keyframeMarks.indices step 2) {
                    // Reads entries in (position, colour) pairs, so the array must have an even
                    // length or the colour lookup goes out of bounds.
                    val startPos = i
                    val pos = keyframeMarks[startPos] - offset
                    paint!!.color = keyframeMarks[startPos + 1]
                    canvas.drawLine(pos.toFloat(), 0f, pos.toFloat(), height.toFloat(), paint!!)
                }
                paint!!.pathEffect = null
            }
            val manualBlurMarks = manualBlurMarks
            if (manualBlurMarks != null) {
                // Blur ranges are stored as (start, end) pairs and drawn as thick horizontal bars
                // near the top of the view.
                val strokeWidth = (MainActivity.onePixelDp * 5).toFloat()
                paint!!.color = 0x44ffff00
                paint!!.strokeWidth = strokeWidth

                // y pos offsets
                val halfStrokeWidth = strokeWidth / 2
                // Starts one row above the first, because the first range always opens a new row:
                // with strokeWidth 10 it starts at -6, the first row is at 5 and the next at 16.
                var posY = halfStrokeWidth - (strokeWidth + 1)

                var lastEndPos = Float.MAX_VALUE
                for (i in manualBlurMarks.indices step 2) {
                    val startPos = i
                    val endPos = i + 1
                    val startX = manualBlurMarks[startPos] - offset
                    val stopX = manualBlurMarks[endPos] - offset
                    // A range that starts before the previous one ends overlaps it, so it moves
                    // down a row. A range that starts after it stays on the same row, and rows are
                    // never reused after that.
                    if (startX < lastEndPos) {
                        posY += strokeWidth + 1// new line, new y pos
                    }
                    // Ranges fully off-screen are skipped, but lastEndPos is still updated so the
                    // row layout does not depend on the scroll position.
                    if (!(startX >= width || stopX <= 0)) {
                        // The colour alternates between two values by pair index, so neighbouring
                        // ranges on a row can be told apart.
                        paint!!.color = if (i % 4 == 0) 0x44ffff00 else 0x44ff0099
                        canvas.drawLine(startX, posY, stopX, posY, paint!!)
                    }
                    lastEndPos = stopX
                }
            }

            if (!callbacks.isEmpty()) {
                for (cb in callbacks) {
                    cb as OnDrawCallback
                }
            }
        }

        // During auto-scroll, each redraw calls autoScrollStep with the current cursor position
        // and invalidates the fragment's thumbnail view. This keeps the steps going for as long as
        // autoScrolling is set and both fragment flags hold.
        if (listener != null) {
            val fragment = (listener as PlaybackListener).fragment
            if (fragment.mainActivity.autoEnableAudio && fragment.autoScrollEnabled) {
                if (autoScrolling) {
                    fragment.autoScrollStep((EditorViewModel.markerPos).toInt())
                    fragment.thumbnailsView.invalidate()
                }
            }
        }
    }

    private val cursorPos: Int
        /**
         * Screen x of the cursor, rounded up: markerPos 340.2 with offset 100 gives 241.
         */
        private get() = ceil((EditorViewModel.markerPos - offset).toDouble()).toInt()
    @JvmField
    var offset = 0f
    var maxMarkerPosSecs = 0f
    var minMarkerPosSecs = 0f
    private val maxMarkerPos: Float
        /**
         * The limits are kept in seconds and turned into timeline pixels on every read, so a
         * change to slotTime or slotPxs moves them too.
         */
        private get() = maxMarkerPosSecs / EditorViewModel.slotTime * EditorViewModel.slotPxs
    private val minMarkerPos: Float
        private get() = minMarkerPosSecs / EditorViewModel.slotTime * EditorViewModel.slotPxs

    /**
     * offset becomes the timeline pixel at the view's left edge. It is found from the first
     * visible item's start time and how far that child is scrolled past the edge. Example: a
     * segment starting at 300 px whose child has left -40 gives offset 340.
     */
    fun updateOffsetFromLayout() {
        val firstVisibleView = getChildAt(0)
        firstVisibleView?.let {
            val paddingStart = it.left
            val layoutManager = layoutManager as LinearLayoutManager
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            if (firstVisibleItem != RecyclerView.NO_POSITION) {
                // thumbnails must be initialised before the first scroll with visible children, or
                // this read throws.
                val segment = EditorViewModel.thumbnailAt(firstVisibleItem, thumbnails)
                offset = (ProjectUtils.timeToPx(segment.time) - paddingStart).toFloat()
                val recyclerViewListener = listener
                if (recyclerViewListener != null) {
                    (recyclerViewListener as PlaybackListener).onOffsetUpdated(offset.toInt())
                }
            }
        }
    }

    override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
        super.onScrollChanged(left, top, oldLeft, oldTop)
        // Skipped while auto-scrolling and while there are no thumbnails yet; activity must be set
        // before any scroll happens.
        if (!autoScrolling && activity!!.viewModel.vidThumbnails.size > 0) updateOffsetFromLayout()
    }

    var touchDownX = 0f
    private var touchDownY = 0f
    private var touchDownTime: Long = 0

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.actionMasked == MotionEvent.ACTION_DOWN) {
            // The marker flags are read right after the touch-down handler runs, and the gesture
            // is taken from the list only when the start or end marker was hit.
            touchDownHandler.invoke(event)
            if (leftMarkerTouched || rightMarkerTouched) {
                return true
            }
        } else if (event != null && event.actionMasked == MotionEvent.ACTION_UP) {
            touchingView = false
            if (showMarkers) {
                // a short touch without movement counts as a tap
                val time = System.currentTimeMillis() - touchDownTime
                val deltaX = abs(event.x - touchDownX)
                val deltaY = abs(event.y - touchDownY)
                val distance = sqrt((deltaY * deltaY + deltaX * deltaX).toDouble()).toFloat()
                // defaultBlurTime serves as the pixel tolerance: under 200 ms and within that
                // distance of the down point, the release counts as a tap.
                if (time < 200 && distance < EditorViewModel.defaultBlurTime) {
                    markerTapHandler.invoke(event)
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val action = e.actionMasked
        val thumbnailsAdapter = adapter as ThumbnailsAdapter
        when (action) {
            MotionEvent.ACTION_MOVE -> {
                // handleTouchDown resets moveStartX to -1, so the first move after a touch down
                // becomes the base for dist below.
                if (moveStartX == -1f) moveStartX = e.x
                if (thumbnailsAdapter.isDragging) { //move selected thumbs
                    // The first move of a drag only prepares the fragment's drag and records the
                    // two segments and their widths; resizing starts with the next move.
                    if (dragStartX == -1f) {
                        dragStartX = e.x
                        val fragment = (listener!! as PlaybackListener).fragment
                        val touchX = e.x.toInt()
                        fragment.prepareThumbnailDrag()
                        val fgAdapter = fragment.thumbnailsAdapter!!
                        fgAdapter.touchStartX = touchX
                        fgAdapter.fromIndex = 0
                        fgAdapter.toIndex = 1
                        if (!EditorViewModel.thumbnailAt(fgAdapter.fromIndex, fgAdapter.thumbnails).hasPosition()) {
                            for (i in fgAdapter.fromIndex - 1 downTo 0) {
                                if (EditorViewModel.thumbnailAt(i, fgAdapter.thumbnails).hasPosition()) {
                                    fgAdapter.fromIndex = i
                                    break
                                }
                            }
                        }
                        val fromSegment = EditorViewModel.thumbnailAt(fgAdapter.fromIndex, fgAdapter.thumbnails)
                        val toSegment = EditorViewModel.thumbnailAt(fgAdapter.toIndex, fgAdapter.thumbnails)
                        fgAdapter.lastIsPlaceholder = !toSegment.hasPosition()
                        fgAdapter.fromWidth = fromSegment.widthPx
                        fgAdapter.toWidth = toSegment.widthPx
                        if (!callbacks.isEmpty()) {
                            callbacks[0] as OnDrawCallback
                        }
                        return true
                    }
                    val x = e.x
                    if (callbacks.size > 0) {
                        for (cb in callbacks) {
                            cb as OnDrawCallback
                        }
                    }
                    val touchX = x.toInt()
                    val fgAdapter = (listener!! as PlaybackListener).fragment.thumbnailsAdapter!!
                    // The drag grows or shrinks the first segment by delta, never below zero. If
                    // the second segment is real, it gives up the same width so the pair keeps its
                    // total. Example: widths 100 and 50 with delta 30 give 130 and 20. With delta
                    // -120 they give 0 and 150.
                    val delta = touchX - fgAdapter.touchStartX
                    val fromWidth = fgAdapter.fromWidth
                    var toWidth = fgAdapter.toWidth
                    val totalWidth = fromWidth + toWidth
                    var newFromWidth = fromWidth + delta
                    if (newFromWidth < 0) {
                        newFromWidth = 0
                    }
                    if (!fgAdapter.lastIsPlaceholder) {
                        toWidth = max(0, totalWidth - newFromWidth)
                    }
                    val fromSegment = EditorViewModel.thumbnailAt(fgAdapter.fromIndex, fgAdapter.thumbnails)
                    val toSegment = EditorViewModel.thumbnailAt(fgAdapter.toIndex, fgAdapter.thumbnails)
                    fromSegment.widthPx = newFromWidth
                    toSegment.widthPx = toWidth
                    // The pixel widths are turned back into durations, and the second segment's
                    // start is moved to the first one's new end so the two stay joined.
                    fromSegment.duration = ProjectUtils.pxToTime(newFromWidth.toFloat())
                    toSegment.duration = ProjectUtils.pxToTime(toWidth.toFloat())
                    toSegment.time = fromSegment.time + fromSegment.duration
                    fromSegment.modified = true
                    toSegment.modified = true
                    fgAdapter.notifyDataSetChanged()
                    return true
                } else {
                    if (showMarkers) {
                        if (activity!!.cachedWidthScale != activity!!.cachedHeightScale || cursorTouched) {
                            activity!!.cachedWidthScale = activity!!.cachedHeightScale
                            val time = System.currentTimeMillis()
                        }
                        // Every drag is measured from the positions saved at touch down, not from
                        // the previous move, so rounding does not build up.
                        val dist = e.x - moveStartX
                        val maxX = maxMarkerPos
                        val minX = minMarkerPos
                        // When the hit areas overlap, the start marker wins over the end marker
                        // and both win over the cursor.
                        if (leftMarkerTouched) {
                            leftMarkerPos = leftMarkerDownPos + dist
                            leftMarkerPos =
                                if (leftMarkerPos < minX) minX else if (leftMarkerPos > maxX) maxX else leftMarkerPos
                            if (rightMarkerPos < leftMarkerPos) rightMarkerPos = leftMarkerPos
                            invalidateChildren()
                        } else if (rightMarkerTouched) {
                            rightMarkerPos = rightMarkerDownPos + dist
                            rightMarkerPos =
                                if (rightMarkerPos < minX) minX else if (rightMarkerPos > maxX) maxX else rightMarkerPos
                            if (leftMarkerPos > rightMarkerPos) leftMarkerPos = rightMarkerPos
                            invalidateChildren()
                        } else if (cursorTouched) {
                            // Unlike the markers, the cursor is not clamped. The fragment's marker
                            // display is updated and the player seeks to the matching time on
                            // every move.
                            EditorViewModel.markerPos = cursorDownPos + dist
                            val recyclerViewListener = listener
                            if (recyclerViewListener != null) {
                                val fragment = (recyclerViewListener as PlaybackListener).fragment
                                fragment.updateMarker(EditorViewModel.markerPos)
                                fragment.player.seekTo(EditorViewModel.markerPos / EditorViewModel.slotPxs * EditorViewModel.slotTime, false, false)
                            }
                            invalidateChildren()
                        }
                        // Returning true here consumes the move, so the RecyclerView does not
                        // scroll while a marker or the cursor is dragged.
                        if (interceptTouch) {
                            invalidate()
                            return true
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                touchingView = false
                dragStartX = -1f
                if (thumbnailsAdapter.isDragging) {
                    thumbnailsAdapter.isDragging = false
                    // Ends the drag mode and suppresses the fling that the release would otherwise
                    // start, then hands control back to the fragment.
                    ignoreNextScroll = true
                    (listener as PlaybackListener).fragment.onDragThumbnailFinished()
                    callbacks.clear()
                    invalidate()
                } else if (interceptTouch) {
                    leftMarkerTouched = false
                    rightMarkerTouched = false
                    cursorTouched = false
                }
            }
            else -> {}
        }
        return super.onTouchEvent(e)
    }

    /**
     * A dash pattern of 12 px on and 6 px off, created once and shared by the trim and keyframe
     * lines.
     */
    private val dashPathEffect: DashPathEffect by lazy {
        DashPathEffect(floatArrayOf(12.0f, 6.0f), 0.0f)
    }

    /**
     * The two handlers are told apart only by the integer passed with this view.
     */
    private val markerTapHandler = TouchActionHandler(this, 0)

    private val touchDownHandler = TouchActionHandler(this, 1)

    /**
     * Timeline-pixel positions; null turns the overlay off.
     */
    var trimMarks: IntArray? = null
    /**
     * Flat (position, colour) pairs, so the length must be even.
     */
    var keyframeMarks: IntArray? = null
    /**
     * Flat (start, end) pairs in timeline pixels; overlapping pairs are stacked on separate rows.
     */
    var manualBlurMarks: IntArray? = null

    var videoChunkId = -1
    /**
     * Segment list indexed through EditorViewModel.thumbnailAt; it must be assigned before
     * updateOffsetFromLayout runs.
     */
    lateinit var thumbnails: ArrayList<ThumbnailSegment>

    fun setMyRecyclerViewListener(recyclerViewListener: TimelineListener?) {
        listener = recyclerViewListener
    }

    companion object {
        const val defaultState = 0

        // decides which of the markers or the cursor the touch starts on
        @JvmStatic
        fun handleTouchDown(view: ThumbnailsRecyclerView, e: MotionEvent) {
            // Works out which of the start marker, end marker and cursor the touch lands on, and
            // records the down state that onTouchEvent and the tap check use later.
            view.touchingView = true
            val x = e.x
            val y = e.y
            // Each marker's hit box is its bitmap width across and extends defaultBlurTime above
            // and below the bitmap's vertical centre. These centres match where onDraw places the
            // bitmaps.
            val topMarkerY = view.height / 2f - (view.chunkHeight / 2f + EditorViewModel.topMarkerBmp.height / 2)
            val leftMarkerX = view.leftMarkerPos - EditorViewModel.topMarkerBmp.width / 2f - view.offset
            val leftMarkerTop = topMarkerY - EditorViewModel.defaultBlurTime
            val leftMarkerRight = EditorViewModel.topMarkerBmp.width + leftMarkerX
            val leftMarkerBottom = topMarkerY + EditorViewModel.defaultBlurTime
            view.leftMarkerTouched =
                leftMarkerX <= x && x <= leftMarkerRight && y >= leftMarkerTop && y <= leftMarkerBottom
            val bottomMarkerY = view.chunkHeight / 2f + EditorViewModel.bottomMarkerBmp.height / 2 + view.height / 2f
            val rightMarkerX = view.rightMarkerPos - EditorViewModel.bottomMarkerBmp.width / 2f - view.offset
            val rightMarkerTop = bottomMarkerY - EditorViewModel.defaultBlurTime
            val rightMarkerRight = EditorViewModel.bottomMarkerBmp.width + rightMarkerX
            val rightMarkerBottom = bottomMarkerY + EditorViewModel.defaultBlurTime
            view.rightMarkerTouched =
                rightMarkerX <= x && x <= rightMarkerRight && y >= rightMarkerTop && y <= rightMarkerBottom
            // The cursor is hit when the touch is within defaultBlurTime pixels of the cursor's
            // screen x, at any height.
            view.cursorTouched = abs(x - view.cursorPos) < EditorViewModel.defaultBlurTime
            view.leftMarkerDownPos = view.leftMarkerPos
            view.rightMarkerDownPos = view.rightMarkerPos
            view.moveStartX = -1f
            view.cursorDownPos = EditorViewModel.markerPos
            // The next fling is dropped only when this touch grabbed a marker or the cursor.
            view.ignoreNextScroll = view.interceptTouch
            // The two cached scales are set to different values, so the first move of this gesture
            // takes the scale branch in onTouchEvent.
            view.activity!!.cachedWidthScale = -1f
            view.activity!!.cachedHeightScale = 0f
            view.touchDownX = e.x
            view.touchDownY = e.y
            // The down time and position feed the tap check on release in onInterceptTouchEvent.
            view.touchDownTime = System.currentTimeMillis()
        }
    }
}
