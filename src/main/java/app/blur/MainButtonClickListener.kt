/*
 * Handles clicks by the action code given at construction: 0 toggles the vertical toolbar or
 * refreshes the current fragment, 1 shows a TextView's text in a dialog, and any other code hides
 * the contextual menu.
 */
package app.blur

import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.R

class MainButtonClickListener(private val act: MainActivity, private val action: Int) : OnClickListener {
  override fun onClick(v: View) {
    when (action) {
      0 -> {
        if (v.tag == act.getString(R.string.menu_icon)) {
          if (act.toolbarVerRecycler.visibility == View.VISIBLE) {
            act.setToolbarVerVisible(false)
          } else {
            act.currentFragment?.onReady()
          }
        } else {
          // While the please-wait overlay is showing, a process-wait message is passed on instead
          // of refreshing.
          if (act.isPleaseWaitShowing())
            com.mbridge.msdk.playercommon.a_2.p(64, act,
                com.mbridge.msdk.playercommon.a_2.d(act, R.string.msg_process_wait, "getString(...)", act, 0), 48, 0)
          else
            act.currentFragment?.onRefresh()
        }
      }
      1 -> {
        val view = v as TextView
        // Empty text opens nothing.
        if (view.text.toString().isNotEmpty()) com.bumptech.glide.e_2.showFinalAlertDialogText(act, null, view.text.toString(), 5)
      }
      else -> {
        act.hideContextualMenu()
      }
    }
  }
}
