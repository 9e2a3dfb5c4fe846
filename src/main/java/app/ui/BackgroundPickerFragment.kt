/*
 * Lets the user pick one of four background modes, shown as the blur, color, image and trans
 * frames, each holding a preview of the same bitmap. onCreateView collects the required children
 * into binding. onViewCreated attaches one shared click listener, sizes and fills the previews
 * from previewBitmap, and highlights the frame chosen by selectedIndex. highlightSelection is the
 * only place that moves the highlight and changes selectedIndex, and the listener calls it before
 * notifying callback. previewBitmap, callback and selectedIndex are set by the caller and are not
 * kept in saved instance state.
 */
package app.ui

import app.ui.holders.BackgroundPickerBinding
import com.pellania.calrodor.R

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

class BackgroundPickerFragment : BaseDialogFragment() {
    /**
     * Optional. When null, three of the previews get defaultColor instead of an image.
     */
    @JvmField
    var previewBitmap: Bitmap? = null
    @JvmField
    var binding: BackgroundPickerBinding? = null
    @JvmField
    var callback: Callback? = null

    /** Told when the pick is done (selectedIndex holds the choice) or cancelled. */
    interface Callback {
        fun onDone()
        fun onCancel()
    }

    /**
     * 0 means blur, 1 color, 2 image and 3 trans. The default 2 highlights the image frame, and
     * onViewCreated treats any other value as trans.
     */
    @JvmField
    var selectedIndex: Int = 2
    @JvmField
    val defaultColor = Color.BLACK

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.background_picker, container, false)
        // Id of the first child that could not be found
        var missingId = R.id.cancel_button
        // missingId is updated before each lookup, so the exception below names the first child
        // whose lookup returned null.
        val cancelButton = view.findViewById<View>(R.id.cancel_button) as Button?
        if (cancelButton != null) {
            missingId = R.id.preview_blur
            val blurPreview = view.findViewById<View>(R.id.preview_blur) as ImageView?
            if (blurPreview != null) {
                missingId = R.id.preview_color
                val colorPreview = view.findViewById<View>(R.id.preview_color) as ImageView?
                if (colorPreview != null) {
                    missingId = R.id.preview_trans
                    val transPreview = view.findViewById<View>(R.id.preview_trans) as ImageView?
                    if (transPreview != null) {
                        missingId = R.id.preview_image
                        val imagePreview = view.findViewById<View>(R.id.preview_image) as ImageView?
                        if (imagePreview != null) {
                            missingId = R.id.background_blur
                            val blurFrame = view.findViewById<View>(R.id.background_blur) as FrameLayout?
                            if (blurFrame != null) {
                                missingId = R.id.done
                                val doneButton = view.findViewById<View>(R.id.done) as Button?
                                if (doneButton != null) {
                                    missingId = R.id.background_color
                                    val colorFrame = view.findViewById<View>(R.id.background_color) as FrameLayout?
                                    if (colorFrame != null) {
                                        missingId = R.id.background_trans
                                        val transFrame = view.findViewById<View>(R.id.background_trans) as FrameLayout?
                                        if (transFrame != null) {
                                            missingId = R.id.background_image
                                            val imageFrame = view.findViewById<View>(R.id.background_image) as FrameLayout?
                                            if (imageFrame != null) {
                                                // The root is cast only after every child is found.
                                                // A root of another type fails with
                                                // ClassCastException instead of the missing-view
                                                // error.
                                                val rootLayout = view as LinearLayout
                                                binding = BackgroundPickerBinding(rootLayout, cancelButton, blurPreview,
                                                    colorPreview, transPreview, imagePreview, blurFrame, doneButton,
                                                    colorFrame, transFrame, imageFrame)
                                                return rootLayout
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and the message shows the package:type/name of
        // that id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the references to the destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One listener serves all six clickable views. highlightSelection runs first, so
        // selectedIndex already matches a clicked frame when onDone fires, while Done and Cancel
        // leave the index as it was.
        val onClickListener = View.OnClickListener {
            val viewId = it.id
           highlightSelection(viewId)
            when (viewId) {
                // Tapping a frame finishes the pick right away, the same as pressing Done.
                R.id.background_blur, R.id.background_color, R.id.background_image, R.id.background_trans, R.id.done -> callback?.onDone()
                R.id.cancel_button -> callback?.onCancel()
            }
        }

        binding!!.imageFrame.setOnClickListener(onClickListener)
        binding!!.blurFrame.setOnClickListener(onClickListener)
        binding!!.colorFrame.setOnClickListener(onClickListener)
        binding!!.transFrame.setOnClickListener(onClickListener)
        binding!!.doneButton.setOnClickListener(onClickListener)
        binding!!.cancelButton.setOnClickListener(onClickListener)

        // Example: a 1920x1080 bitmap gives a ratio of 1.778. With a layout height of 200 px,
        // cropWidth is 355. If background_crop_width were 300, the width becomes 300 and
        // cropHeight becomes 300 / 1.778 = 168. Without clamping, the height is taken from
        // crop_height, while the width was derived from the layout's current height.
        if(previewBitmap != null){
            val width = previewBitmap!!.width
            val height = previewBitmap!!.height
            // The 1f factor promotes the integer width and height to float, so the ratio keeps its
            // fraction.
            val previewAspectRatio = 1f * width / height
            val image = binding!!.imagePreview
            val parms = image.layoutParams as FrameLayout.LayoutParams
            var cropHeight = resources.getDimensionPixelSize(R.dimen.crop_height)
            var cropWidth = (parms.height * previewAspectRatio).toInt()
            val maxCropWidth = resources.getDimensionPixelSize(R.dimen.background_crop_width)
            if (cropWidth > maxCropWidth) {
                cropWidth = maxCropWidth
                cropHeight = (cropWidth / previewAspectRatio).toInt()
            }
            parms.height = cropHeight
            parms.width = cropWidth
            // Only imagePreview is resized, and reassigning layoutParams makes the view lay itself
            // out again.
            image.layoutParams = parms

            // All four previews show the same bitmap over one fixed background color.
            binding!!.blurPreview.setBackgroundColor(0xFF003E55.toInt())
            binding!!.blurPreview.setImageBitmap(previewBitmap)

            binding!!.colorPreview.setBackgroundColor(0xFF003E55.toInt())
            binding!!.colorPreview.setImageBitmap(previewBitmap)

            binding!!.imagePreview.setBackgroundColor(0xFF003E55.toInt())
            binding!!.imagePreview.setImageBitmap(previewBitmap)

            binding!!.transPreview.setBackgroundColor(0xFF003E55.toInt())
            binding!!.transPreview.setImageBitmap(previewBitmap)
        }else{
            // Without a bitmap, only these three previews get defaultColor, and imagePreview is
            // left as inflated.
            binding!!.blurPreview.setBackgroundColor(defaultColor)
            binding!!.colorPreview.setBackgroundColor(defaultColor)
            binding!!.transPreview.setBackgroundColor(defaultColor)
        }
        // Maps the stored index back to a frame id, so a view recreated in the same fragment
        // instance highlights the last choice.
        val id = when (selectedIndex) {
            0 -> {
                R.id.background_blur
            }
            1 -> {
                R.id.background_color
            }
            2 -> {
                R.id.background_image
            }
            else -> {
                R.id.background_trans
            }
        }
        highlightSelection(id)
    }

    /**
     * Resets all four frames to preview_background, then gives the matching frame frame_background
     * and records its index. For ids outside the four frames, such as done or cancel_button, no
     * frame stays highlighted and selectedIndex keeps its value.
     */
    fun highlightSelection(id : Int){
        binding!!.blurFrame.setBackgroundResource(R.drawable.preview_background)
        binding!!.colorFrame.setBackgroundResource(R.drawable.preview_background)
        binding!!.imageFrame.setBackgroundResource(R.drawable.preview_background)
        binding!!.transFrame.setBackgroundResource(R.drawable.preview_background)

        when (id) {
            R.id.background_blur -> {
               binding!!.blurFrame.setBackgroundResource(R.drawable.frame_background)
                selectedIndex = 0
            }
            R.id.background_color -> {
                binding!!.colorFrame.setBackgroundResource(R.drawable.frame_background)
                selectedIndex = 1
            }
            R.id.background_image -> {
                binding!!.imageFrame.setBackgroundResource(R.drawable.frame_background)
                selectedIndex = 2
            }
            R.id.background_trans -> {
                binding!!.transFrame.setBackgroundResource(R.drawable.frame_background)
                selectedIndex = 3
            }
        }
    }
}
