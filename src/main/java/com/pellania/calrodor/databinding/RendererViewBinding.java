/*
 * Holds typed references to the renderer screen's views. The public constructor copies its
 * thirteen arguments into final fields and does nothing else, so the fields are exactly the views
 * the caller passed.
 */
package com.pellania.calrodor.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

/** View binding of layout/fragment_renderer.xml (VideoRendererFragment); built by the fragment after it found every view. */
public final class RendererViewBinding {
    public final LinearLayout root;
    public final TextView freeSpaceText;
    public final ProgressBar progressBar;
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final LinearLayout resultLayout;
    public final CardView progressCard;
    public final TextView timeInfoText;
    public final TextView percentText;
    public final TextView fileNameText;
    public final ImageView thumbnailView;
    /**
     * Typed as plain View, so any kind of view can fill this slot, but callers get only View
     * methods without a cast.
     */
    public final View clickableArea;
    public final ImageButton imageButton;

    /**
     * Arguments are positional. The two buttons share a type, as do the four TextView arguments
     * and the two LinearLayouts root and resultLayout. Exchanging two of the same type compiles
     * and binds each field to the wrong view. Nulls are not checked and are stored as given.
     */
    public RendererViewBinding(LinearLayout root, TextView freeSpaceText, ProgressBar progressBar,
            AppCompatButton primaryButton, AppCompatButton secondaryButton, LinearLayout resultLayout,
            CardView progressCard, TextView timeInfoText, TextView percentText, TextView fileNameText,
            ImageView thumbnailView, View clickableArea, ImageButton imageButton) {
        this.root = root;
        this.freeSpaceText = freeSpaceText;
        this.progressBar = progressBar;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.resultLayout = resultLayout;
        this.progressCard = progressCard;
        this.timeInfoText = timeInfoText;
        this.percentText = percentText;
        this.fileNameText = fileNameText;
        this.thumbnailView = thumbnailView;
        this.clickableArea = clickableArea;
        this.imageButton = imageButton;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
