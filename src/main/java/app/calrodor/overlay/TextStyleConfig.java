/*
 * Holds text layout settings: texts, font file name, line count, offsets, alignment and a
 * typeface. toString writes all of them except the typeface and context into one string separated
 * by '~'.
 */
package app.calrodor.overlay;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import com.bumptech.glide.e_2;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class TextStyleConfig {
    public final Context context;
    /**
     * The first character of each separator is what encodeCharEscape receives.
     */
    public final String separator;
    public final String itemSeparator;
    @NonNull
    public String[] texts;
    @NonNull
    public String fontFile;
    public int lineCount;
    public int offsetX;
    public int offsetY;
    @NonNull
    public Paint.Align align;
    public Typeface typeface;

    public TextStyleConfig(@NonNull Context context) {
        this.context = context;
        this.texts = new String[0];
        this.fontFile = "default.ttf";
        this.lineCount = 1;
        this.align = Paint.Align.LEFT;
        this.separator = "~";
        this.itemSeparator = "^";
    }

    @NonNull
    public String toString() {
        ArrayList<String> escapedTexts = new ArrayList<String>();
        String[] texts = this.texts;
        for (String text : texts) {
            // Each text goes through encodeCharEscape with '^' before the texts are joined by '^'.
            // The joined string then goes through it again with '~', the field separator.
            escapedTexts.add(e_2.encodeCharEscape(text, this.itemSeparator.charAt(0)));
        }

        String joined = e_2.encodeCharEscape(
                CollectionsKt.joinToString(escapedTexts, (CharSequence)this.itemSeparator, "", "", -1, "...", null),
                this.separator.charAt(0)
        );
        Paint.Align alignment = this.align;
        int alignIndex;
        // Alignment is stored as an index: LEFT 0, CENTER 1, and any other value 2.
        switch (alignment) {
            case LEFT:
                alignIndex = 0;
                break;
            case CENTER:
                alignIndex = 1;
                break;
            default:
                alignIndex = 2;
                break;
        }

        // Field order is texts, fontFile, lineCount, offsetX, offsetY, alignIndex; with the
        // defaults, everything after the texts is "~default.ttf~1~0~0~0".
        return joined + this.separator + this.fontFile + this.separator + this.lineCount + this.separator + this.offsetX + this.separator + this.offsetY + this.separator + alignIndex;
    }
}
