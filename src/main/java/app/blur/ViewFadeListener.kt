/*
 * Fades and collapses a view on each animation frame, setting alpha to the animated float and
 * height to that fraction of targetHeight; for example, 0.5 of 200 gives 100.
 */
package app.blur

import android.animation.ValueAnimator
import android.view.View

class ViewFadeListener(private val view: View, private val targetHeight: Int, private val status: Int) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    val value = animation.animatedValue as Float
    view.alpha = value
    view.layoutParams.height = (targetHeight * value).toInt()
    view.requestLayout()
    // With status 0, the view stays laid out at zero height.
    if (status == 0) {
      return
    }
    if (value == 0f) {
      view.visibility = View.GONE
    }
  }
}
