/*
 * Shows a confirmation dialog that holds a native ad between its title, message and two buttons.
 * onCreateView inflates the layout and collects the required children into binding, failing at
 * once if any is absent. onViewCreated wires the buttons and fills the texts from the public
 * fields or from saved state. onResume builds a new ad view from the host activity's nativeAd each
 * time the fragment resumes. The four text fields are set by the caller before showing and are
 * carried through onSaveInstanceState, but callback is not saved, so a recreated dialog has none
 * and dismisses itself.
 */
package app.ui

import app.bindings.NativeAdDialogBinding
import app.export.DoneCallback
import com.bumptech.glide.e_2
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.R

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

class NativeAdDialogFragment : BaseDialogFragment() {
    @JvmField
    var binding: NativeAdDialogBinding? = null
    @JvmField
    var titleText: String? = null
    @JvmField
    var messageText: String? = null
    @JvmField
    var okText: String? = null
    @JvmField
    var cancelText: String? = null
    @JvmField
    var callback: DoneCallback? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.native_ad_dialog, container, false)
        // Id of the first child that could not be found
        var missingId = R.id.cancel
        // Each lookup first stores its id in missingId, so a null result leaves missingId naming
        // exactly the child that failed. For example, if message_text is absent, the loop stops
        // with missingId = R.id.message_text and the exception below reports that id.
        val cancelButton = view.findViewById<View>(R.id.cancel) as AppCompatButton?
        if (cancelButton != null) {
            // The root is cast only after the first child is found. A root of another type fails
            // with ClassCastException rather than the missing-view error.
            val mainLayout = view as ConstraintLayout
            missingId = R.id.message_text
            val messageView = view.findViewById<View>(R.id.message_text) as TextView?
            if (messageView != null) {
                missingId = R.id.native_ad_card
                val adCard = view.findViewById<View>(R.id.native_ad_card) as CardView?
                if (adCard != null) {
                    missingId = R.id.native_ad_container
                    val adContainer = view.findViewById<View>(R.id.native_ad_container) as FrameLayout?
                    if (adContainer != null) {
                        missingId = R.id.ok
                        val okButton = view.findViewById<View>(R.id.ok) as AppCompatButton?
                        if (okButton != null) {
                            missingId = R.id.title_text
                            val titleView = view.findViewById<View>(R.id.title_text) as TextView?
                            if (titleView != null) {
                                // All six children were found, so binding is built and the root is
                                // returned as the fragment's view.
                                binding = NativeAdDialogBinding(cancelButton, mainLayout, messageView, adCard, adContainer, okButton, titleView)
                                return mainLayout
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric id into its
        // package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the references to the destroyed views and marks that no view
        // is attached.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()

        // Only a MainActivity host with a non-null nativeAd gets an ad built. Any other host, or a
        // missing ad, leaves the card as laid out.
        val activity = activity as? MainActivity
        if (activity?.nativeAd == null) {
            return
        }

        e_2.showView(binding!!.adCard)
        // A new NativeAdView is inflated on every resume, so coming back to the dialog rebuilds
        // the ad from the activity's current nativeAd instead of reusing an old view.
        val adView = layoutInflater.inflate(R.layout.ad_unified, null) as NativeAdView
        val nativeAd: NativeAd = activity.nativeAd!!

        // Set the media view.
        adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)

        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline

        // The ad's media content, if it has any.
        val mediaContent = nativeAd.mediaContent
        if (mediaContent != null) {
            adView.mediaView!!.mediaContent = mediaContent
        }

        // Optional assets are hidden when missing.
        if (nativeAd.body == null) {
            // INVISIBLE keeps the missing body's space in the layout so the views around it do not
            // shift. The icon below uses GONE instead and gives its space up.
            adView.bodyView!!.visibility = View.INVISIBLE
        } else {
            adView.bodyView!!.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        val icon: NativeAd.Image? = nativeAd.icon
        if (icon == null) {
            adView.iconView!!.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(icon.drawable as Drawable)
            adView.iconView!!.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.priceView!!.visibility = View.INVISIBLE
        } else {
            adView.priceView!!.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView.storeView!!.visibility = View.INVISIBLE
        } else {
            adView.storeView!!.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        // starRating is converted to Float for the RatingBar. It is read twice, and the !!
        // relies on it being non-null again on the second read.
        if (nativeAd.starRating == null) {
            adView.starRatingView!!.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView!!.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView!!.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView!!.visibility = View.VISIBLE
        }

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd)

        // Ensure that the parent view doesn't already contain an ad view.
        binding!!.adContainer.removeAllViews()

        // Place the ad view into the parent.
        binding!!.adContainer.addView(adView)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The four texts are saved under fixed keys that onViewCreated reads back. The callback is
        // not part of the saved state.
        outState.putString("titleText", titleText)
        outState.putString("messageText", messageText)
        outState.putString("okText", okText)
        outState.putString("cancelText", cancelText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a callback, OK could only close the dialog, so it closes itself. Posting the
        // dismiss makes it run after view creation has finished rather than inside it.
        if (callback == null) {
            view.post { dismiss() }
        }
        // Both buttons route through this lambda. RESULT_OK notifies callback and then dismisses,
        // RESULT_CANCELED only dismisses, and any other code is ignored.
        val resultCallback: (Int) -> Unit = { resultCode ->
            when (resultCode) {
                Activity.RESULT_OK -> {
                    callback?.invoke()
                    dismiss()
                }

                Activity.RESULT_CANCELED -> dismiss()
            }
        }
        binding!!.okButton.setOnClickListener { resultCallback(Activity.RESULT_OK) }
        binding!!.cancelButton.setOnClickListener { resultCallback(Activity.RESULT_CANCELED) }
        // Saved values overwrite the caller-set fields. This happens before the texts are applied
        // below, so a recreated dialog shows the saved texts.
        if (savedInstanceState != null) {
            titleText = savedInstanceState.getString("titleText")
            messageText = savedInstanceState.getString("messageText")
            okText = savedInstanceState.getString("okText")
            cancelText = savedInstanceState.getString("cancelText")
        }
        // A null title is passed to e_2.hideView. Otherwise e_2.showView is called on the view before its text
        // is set.
        if (titleText == null) e_2.hideView(binding!!.titleView) else {
            e_2.showView(binding!!.titleView)
            binding!!.titleView.text = titleText
        }
        // Unlike the title, a non-null message gets its text without a call to e_2.showView.
        if (messageText == null) e_2.hideView(binding!!.messageView) else {
            binding!!.messageView.text = messageText
        }
        // Each button shows its text when one is given, and a null text passes the button to
        // e_2.hideView.
        if (okText != null) binding!!.okButton.text = okText else e_2.hideView(binding!!.okButton)
        if (cancelText != null) binding!!.cancelButton.text = cancelText else e_2.hideView(binding!!.cancelButton)
    }
}
