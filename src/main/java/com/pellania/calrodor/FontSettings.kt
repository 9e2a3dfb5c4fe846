package com.pellania.calrodor

/** Size override shared with the drawing code: [0] the mode (0 = none), [1] the value set through MediaFileUtils.setSizeOverride. */
object FontSettings {
    @JvmField
    val sizeOverride = IntArray(2)
}
