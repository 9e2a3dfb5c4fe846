/*
 * Holds the editor toolbar's child widgets in a ConstraintLayout subclass: two time buttons, a
 * play button, a text field, an enter key, and buttons for font, color, alignment, italic, bold
 * and shadow. The constructor creates none of them, so every field starts null and is filled only
 * by its setter or by a direct write. Each getter returns its field or throws
 * UninitializedPropertyAccessException naming that field. Each setter rejects null, so every
 * widget must be assigned before any getter is called.
 */
package app.editor;

import android.content.Context;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * The fields are public, so reading one directly skips the getter's check and can yield null.
 */
public final class EditorToolbar extends ConstraintLayout {
    /**
     * Each field is read only by its own getter, which turns null into an exception.
     */
    public AppCompatButton fromTime;
    public AppCompatButton toTime;
    public ImageButton playInterval;
    public AppCompatEditText inputText;
    public ImageButton enterKey;
    public ImageButton editFont;
    public ImageButton editColor;
    public ImageButton editAlignLeft;
    public ImageButton editAlignCenter;
    public ImageButton editAlignRight;
    public ImageButton editItalic;
    public ImageButton editBold;
    public ImageButton editShadow;

    /**
     * Passes only the context to the parent and applies no attributes. No child views are created
     * or looked up, so every field is null right after construction.
     */
    public EditorToolbar(Context context){
        super(context);
    }

    /**
     * Returns the field when set. For example, calling this before setInputText throws an
     * UninitializedPropertyAccessException whose message names inputText.
     */
    public final AppCompatEditText getInputText(){
        AppCompatEditText appCompatEditText = this.inputText;
        if(appCompatEditText!=null){
            return appCompatEditText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("inputText");
        // Never reached, because the call above always throws; it only gives the null path an
        // ending statement.
        throw null;
    }

    /**
     * Null is refused with an exception naming the parameter "<set-?>". A field therefore cannot
     * be reset to null through a setter, though a direct write to the public field can do so.
     */
    public final void setInputText(AppCompatEditText et){
        Intrinsics.checkNotNullParameter(et, "<set-?>");
        this.inputText = et;
    }

    /**
     * Same null check as getInputText; the enter key's field has no other reader here.
     */
    public final ImageButton getEnterKey(){
        ImageButton ib = this.enterKey;
        if(ib!=null){
            return ib;
        }
        Intrinsics.throwUninitializedPropertyAccessException("enterKey");
        throw null;
    }

    /**
     * Replacing a widget only swaps the stored reference; no listeners or layout state move with
     * it.
     */
    public final void setEnterKey(ImageButton ib){
        Intrinsics.checkNotNullParameter(ib, "<set-?>");
        this.enterKey = ib;
    }

    public final ImageButton getEditColor(){
        ImageButton ib = this.editColor;
        if(ib!=null){
            return ib;
        }
        Intrinsics.throwUninitializedPropertyAccessException("editColor");
        throw null;
    }

    public final void setEditColor(ImageButton ib){
        Intrinsics.checkNotNullParameter(ib, "<set-?>");
        this.editColor = ib;
    }

    public final ImageButton getEditFont(){
        ImageButton ib = this.editFont;
        if(ib!=null){
            return ib;
        }
        Intrinsics.throwUninitializedPropertyAccessException("editFont");
        throw null;
    }

    public final void setEditFont(ImageButton ib){
        Intrinsics.checkNotNullParameter(ib, "<set-?>");
        this.editFont = ib;
    }

    /**
     * The three alignment buttons are stored independently, and nothing here keeps only one of
     * them selected.
     */
    public final ImageButton getEditAlignLeft(){
        ImageButton ib = this.editAlignLeft;
        if(ib!=null){
            return ib;
        }
        Intrinsics.throwUninitializedPropertyAccessException("editAlignLeft");
        throw null;
    }

    public final void setEditAlignLeft(ImageButton ib){
        Intrinsics.checkNotNullParameter(ib, "<set-?>");
        this.editAlignLeft = ib;
    }

    public final ImageButton getEditAlignCenter(){
        ImageButton ib = this.editAlignCenter;
        if(ib!=null){
            return ib;
        }
        Intrinsics.throwUninitializedPropertyAccessException("editAlignCenter");
        throw null;
    }

    public final void setEditAlignCenter(ImageButton ib){
        Intrinsics.checkNotNullParameter(ib, "<set-?>");
        this.editAlignCenter = ib;
    }

    public final ImageButton getEditAlignRight(){
        ImageButton ib = this.editAlignRight;
        if(ib!=null){
            return ib;
        }
        Intrinsics.throwUninitializedPropertyAccessException("editAlignRight");
        throw null;
    }

    public final void setEditAlignRight(ImageButton ib){
        Intrinsics.checkNotNullParameter(ib, "<set-?>");
        this.editAlignRight = ib;
    }

    public final ImageButton getEditItalic(){
        ImageButton ib = this.editItalic;
        if(ib!=null){
            return ib;
        }
        Intrinsics.throwUninitializedPropertyAccessException("editItalic");
        throw null;
    }

    public final void setEditItalic(ImageButton ib){
        Intrinsics.checkNotNullParameter(ib, "<set-?>");
        this.editItalic = ib;
    }

    public final ImageButton getEditBold(){
        ImageButton ib = this.editBold;
        if(ib!=null){
            return ib;
        }
        Intrinsics.throwUninitializedPropertyAccessException("editBold");
        throw null;
    }

    public final void setEditBold(ImageButton ib){
        Intrinsics.checkNotNullParameter(ib, "<set-?>");
        this.editBold = ib;
    }

    public final ImageButton getEditShadow(){
        ImageButton ib = this.editShadow;
        if(ib!=null){
            return ib;
        }
        Intrinsics.throwUninitializedPropertyAccessException("editShadow");
        throw null;
    }

    public final void setEditShadow(ImageButton ib){
        Intrinsics.checkNotNullParameter(ib, "<set-?>");
        this.editShadow = ib;
    }

    /**
     * The two time buttons and playInterval follow the same checked pattern. fromTime and toTime
     * are AppCompatButton rather than ImageButton, so they can show text.
     */
    public final AppCompatButton getFromTime(){
        AppCompatButton ab = this.fromTime;
        if(ab!=null){
            return ab;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fromTime");
        throw null;
    }

    public final void setFromTime(AppCompatButton ab){
        Intrinsics.checkNotNullParameter(ab, "<set-?>");
        this.fromTime = ab;
    }

    public final AppCompatButton getToTime(){
        AppCompatButton ab = this.toTime;
        if(ab!=null){
            return ab;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toTime");
        throw null;
    }

    public final void setToTime(AppCompatButton ab){
        Intrinsics.checkNotNullParameter(ab, "<set-?>");
        this.toTime = ab;
    }

    /**
     * Throws with the message "playInterval" if read before setPlayInterval.
     */
    public final ImageButton getPlayInterval(){
        ImageButton ib = this.playInterval;
        if(ib!=null){
            return ib;
        }
        Intrinsics.throwUninitializedPropertyAccessException("playInterval");
        throw null;
    }

    public final void setPlayInterval(ImageButton ib){
        Intrinsics.checkNotNullParameter(ib, "<set-?>");
        this.playInterval = ib;
    }
}
