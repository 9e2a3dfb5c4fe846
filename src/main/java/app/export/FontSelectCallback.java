/*
 * Handles a font pick from the typeface list. It strips the extension from the font's name,
 * formats a string resource with the result, and shows it through e_2.showConfirmationMessage with an ActionTask that
 * carries the picked index and the adapter.
 */
package app.export;

import com.bumptech.glide.e_2;
import com.pellania.fragments.MainFragment;

import adapters.FontItem;
import adapters.TypefaceListAdapter;
import app.audio.ActionTask;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class FontSelectCallback implements Function2 {

    public final TypefaceListAdapter listener;
    public final MainFragment fragment;

    public FontSelectCallback(MainFragment fragment, TypefaceListAdapter listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object fontObj, Object indexObj) {
        FontItem item = (FontItem) fontObj;
        int index = (Integer) indexObj;
        Intrinsics.checkNotNullParameter(item, "font");

        // Font name without its extension
        String fileName = item.name;
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        // Only the last dot counts: "Roboto.Bold.ttf" becomes "Roboto.Bold", and a name without a
        // dot is kept whole.
        int dotIndex = StringsKt.lastIndexOf(fileName, ".", StringsKt.getLastIndex(fileName), false);
        if (dotIndex != -1) {
            // A name that starts with its only dot leaves an empty string.
            fileName = fileName.substring(0, 0 + dotIndex);
            Intrinsics.checkNotNullExpressionValue(fileName, "substring(...)");
        }

        Object[] args = {fileName};
        MainFragment fragment = this.fragment;
        String msg = fragment.getString(2132017390, args);
        Intrinsics.checkNotNullExpressionValue(msg, "getString(...)");
        // The index goes with the adapter so the ActionTask can act on the same list row.
        e_2.showConfirmationMessage(fragment.getMainActivity(), msg, new ActionTask(index, 2, listener));

        return Unit.INSTANCE;
    }
}
