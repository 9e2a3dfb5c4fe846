package com.pellania.calrodor

import android.graphics.Canvas

/** Draw hook that ThumbnailsRecyclerView keeps in its callbacks list (drawn over the timeline). */
fun interface OnDrawCallback {
    fun onDraw(canvas: Canvas)
}
