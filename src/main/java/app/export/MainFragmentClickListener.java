/*
 * Routes button clicks to actions on a MainFragment, with the kind given at construction choosing
 * the action. The actions are stepping forward or back, adding a text element, picking a video,
 * opening option or color menus, help and purchase prompts, and animating a view's visibility. The
 * listener keeps no state beyond kind and the fragment it calls back into.
 */
package app.export;

import android.view.View;
import android.widget.ImageButton;

import com.pellania.calrodor.databinding.FragmentMainBinding;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.R;
import com.pellania.fragments.MainFragment;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class MainFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final MainFragment fragment;

    public MainFragmentClickListener(MainFragment mainFragment, int i) {
        this.kind = i;
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                // Flags are reset before the step, then the click is handled as if the stepForward
                // button's own id had been clicked; checkNotNull throws if the fragment's binding
                // is null.
                this.fragment.resetFlags();
                FragmentMainBinding pi = this.fragment.binding;
                Intrinsics.checkNotNull(pi);
                this.fragment.handleClick(pi.stepForward.getId());
                return;
            case 1:
                this.fragment.stopPlayback();
                this.fragment.addTextElement(false);
                return;
            case 2:
                this.fragment.openVideoPicker();
                return;
            case 3:
                MainFragment mainFragment = this.fragment;
                Intrinsics.checkNotNull(v);
                // Kinds 3, 7 and 8 all anchor the options menu on the clicked view; checkNotNull
                // throws if the view is null.
                mainFragment.showOptionsMenu(v);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(v, "view");
                // The clicked view's id decides the action; ids other than videoHelp, videoTitle
                // and buyPro do nothing.
                int id = v.getId();
                if (id == R.id.videoHelp) {
                    if (Intrinsics.areEqual(Locale.getDefault().getLanguage(), "es")) {
                        this.fragment.getMainActivity().openUrl("https://video.example/shorts/blur-help");
                    } else {
                        this.fragment.getMainActivity().openUrl("https://video.example/shorts/blur-help");
                    }
                } else if (id == R.id.videoTitle || id == R.id.buyPro) {
                    // Both videoTitle and buyPro open the same dialog, with a DoneCallback of kind
                    // 3 as its callback.
                    com.bumptech.glide.e_2.showFinalAlertDialogDefault(this.fragment.getMainActivity(), null, 2132017897, new DoneCallback(this.fragment, 3), 1);
                }
                return;
            case 5:
                this.fragment.showColorPicker(1);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(v, "v");
                MainActivity mainActivity2 = this.fragment.getMainActivity();
                int i = MainActivity.iconSizePx;
                // Kinds 6 and 10 behave alike: the clicked view's visibility is animated with
                // true, then updateToolbar runs.
                mainActivity2.animateViewVisibility(v, true);
                this.fragment.updateToolbar();
                return;
            case 7:
                MainFragment mainFragment2 = this.fragment;
                Intrinsics.checkNotNull(v);
                mainFragment2.showOptionsMenu(v);
                return;
            case 8:
                MainFragment mainFragment3 = this.fragment;
                Intrinsics.checkNotNull(v);
                mainFragment3.showOptionsMenu(v);
                return;
            case 9:
                Intrinsics.checkNotNullParameter(v, "view");
                // Unlike the step kinds, the clicked view's own id goes to handleTextClick, so one
                // listener can serve several text buttons.
                this.fragment.handleTextClick(v.getId());
                return;
            case 10:
                Intrinsics.checkNotNullParameter(v, "v");
                MainActivity mainActivity3 = this.fragment.getMainActivity();
                int i2 = MainActivity.iconSizePx;
                mainActivity3.animateViewVisibility(v, true);
                this.fragment.updateToolbar();
                return;
            default:
                // Any kind not listed above lands here, not just one value, and steps back using
                // the stepBack button's id.
                this.fragment.resetFlags();
                FragmentMainBinding pi2 = this.fragment.binding;
                Intrinsics.checkNotNull(pi2);
                this.fragment.handleClick(pi2.stepBack.getId());
                return;
        }
    }
}
