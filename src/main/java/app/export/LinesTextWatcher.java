/*
 * Copies an edit field's text into the selected BlurRegion as it is typed. Only changes made while
 * editState is 1 and the selected element is a BlurRegion take effect. The text is split into
 * lines and stored in the region's textData, the path is rebuilt, the player screen is redrawn and
 * EditorViewModel.saveChanges is set.
 */
package app.export;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.fragments.MainFragment;

import java.util.Collection;

import app.calrodor.overlay.BlurRegion;
import overlay.Shape;
import app.calrodor.overlay.TextStyleConfig;
import kotlin.jvm.internal.Intrinsics;

public final class LinesTextWatcher implements TextWatcher {
    public final AppCompatEditText editText;
    public final MainFragment fragment;

    public LinesTextWatcher(MainFragment mainFragment, AppCompatEditText appCompatEditText) {
        this.fragment = mainFragment;
        this.editText = appCompatEditText;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        MainFragment mainFragment = fragment;
        if (mainFragment.editState == 1) {
            Shape shape = mainFragment.selectedElement;
            BlurRegion blurRegion = shape instanceof BlurRegion ? (BlurRegion) shape : null;
            if (blurRegion != null) {
                // A hidden element brings the player screen up first, so the edit can be seen.
                if (!mainFragment.isElementVisible()) {
                    mainFragment.getPlayer().getScreen().show();
                }
                // Kotlin's split with limit 0 is unlimited and keeps empty pieces, so "a\nb\n"
                // gives three lines: "a", "b" and "".
                String[] strArr = (String[]) ((Collection) kotlin.text.StringsKt.split(String.valueOf(this.editText.getText()), new String[]{"\n"}, false, 0)).toArray(new String[0]);
                Intrinsics.checkNotNullParameter(strArr, "lines");
                TextStyleConfig textStyleConfig = blurRegion.textData;
                textStyleConfig.getClass();
                textStyleConfig.texts = strArr;
                // The path is rebuilt from the region's own path and closed flag so its shape
                // reflects the new lines before the screen refresh.
                blurRegion.buildPath(blurRegion.path, blurRegion.closed);
                mainFragment.getPlayer().refreshScreen(true);
                // Marks the project as changed so SaveSettingsContinuation writes a true "ars"
                // flag.
                EditorViewModel.saveChanges = true;
            }
        }
    }
}
