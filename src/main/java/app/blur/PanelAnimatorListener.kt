/*
 * Drives a weighted split between two track panels from a ValueAnimator's Float value, fading the
 * first track's markers and growing shared vertical margins as it goes. The two constructors
 * differ only in argument order, which picks mode 0 or 1. Mode 1 runs the same mapping mirrored,
 * swapping which weight grows and which track receives which LayoutParams. Each frame mutates the
 * passed-in LayoutParams and reassigns them so the views lay out again, then refreshes both
 * envelope paths.
 */
package app.blur

import android.animation.ValueAnimator
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.pellania.calrodor.EditAudioFragment
import com.pellania.myviews.SoundTrackLayout

class PanelAnimatorListener : ValueAnimator.AnimatorUpdateListener {

    private var mode = 0
    private lateinit var fragment: EditAudioFragment
    private lateinit var panel: LinearLayout.LayoutParams
    private lateinit var otherPanel: LinearLayout.LayoutParams
    private var maxMargin = 0
    private lateinit var params: FrameLayout.LayoutParams
    private lateinit var firstTrack: SoundTrackLayout
    private lateinit var secondTrack: SoundTrackLayout

    constructor(
        c: LinearLayout.LayoutParams,
        d: LinearLayout.LayoutParams,
        e: Int,
        f1: FrameLayout.LayoutParams,
        b: EditAudioFragment,
        g: SoundTrackLayout,
        h: SoundTrackLayout
    ) {
        mode = 0
        panel = c
        otherPanel = d
        maxMargin = e
        params = f1
        fragment = b
        firstTrack = g
        secondTrack = h
    }

    constructor(
        b: EditAudioFragment,
        c: LinearLayout.LayoutParams,
        d: LinearLayout.LayoutParams,
        e: Int,
        f1: FrameLayout.LayoutParams,
        g: SoundTrackLayout,
        h: SoundTrackLayout
    ) {
        mode = 1
        fragment = b
        panel = c
        otherPanel = d
        maxMargin = e
        params = f1
        firstTrack = g
        secondTrack = h
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val progress = animation.animatedValue as Float
                panel.weight = progress
                otherPanel.weight = 1f - progress
                // Maps progress 0.5..0.75 onto 0..1: at 0.625, alpha is 0.5 and the margin is half
                // of maxMargin.
                val alpha = (progress - 0.5f) / 0.25f
                val margin = (maxMargin * alpha).toInt()
                params.topMargin = margin
                params.bottomMargin = margin
                fragment.binding!!.voiceTrackLayout.updateEnvelopePath()
                fragment.binding!!.musicTrackLayout.updateEnvelopePath()
                firstTrack.startMarker.alpha = alpha
                firstTrack.endMarker.alpha = alpha
                // Reassigning the mutated params is what makes each track request a new layout
                // with the changed weight.
                firstTrack.layoutParams = panel
                secondTrack.layoutParams = otherPanel
            }
            else -> {
                // Frames are ignored once the fragment is no longer added, before anything touches
                // its binding.
                if (fragment.isAdded) {
                    val progress = animation.animatedValue as Float
                    panel.weight = 1f - progress
                    otherPanel.weight = progress
                    // Algebraically the same as mode 0's (progress - 0.5) / 0.25, e.g. 0.7 gives
                    // 0.8 both ways.
                    val alpha = 1f - (0.75f - progress) / 0.25f
                    val margin = (maxMargin * alpha).toInt()
                    params.topMargin = margin
                    params.bottomMargin = margin
                    fragment.binding!!.voiceTrackLayout.updateEnvelopePath()
                    fragment.binding!!.musicTrackLayout.updateEnvelopePath()
                    firstTrack.startMarker.alpha = alpha
                    firstTrack.endMarker.alpha = alpha
                    // Tracks get the params crosswise compared with mode 0, so the second track
                    // follows the shrinking weight.
                    secondTrack.layoutParams = panel
                    firstTrack.layoutParams = otherPanel
                }
            }
        }
    }
}
