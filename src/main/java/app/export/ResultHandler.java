/*
 * Function1 shared by two screens, chosen by mode. Mode 0 applies an Integer colour in the
 * editor's main fragment, with kind choosing which property it sets. Any other mode handles a
 * Boolean outcome in the projects list, where kind is the index passed to openVideo. The target is
 * cast to MainFragment or MyProjectsFragment to match, so a mismatched pairing throws
 * ClassCastException.
 */
package app.export;

import com.bumptech.glide.e_2;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.MyProjectsFragment;

import java.util.ArrayList;

import adapters.ThumbnailsAdapter;
import app.blur.BlurFrameRenderer;
import overlay.Shape;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ResultHandler implements Function1 {
    public final int mode;
    public final BaseFragment target;
    public final int kind;

    /**
     * The second constructor argument becomes kind and the third becomes mode.
     */
    public ResultHandler(BaseFragment fragment, int i, int i2) {
        this.mode = i2;
        this.target = fragment;
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                Integer num = (Integer) obj;
                int intValue = num;
                MainFragment mainFragment = (MainFragment) target;
                MainFragment mainFragment2 = mainFragment;
                ((ArrayList) mainFragment2.getMainActivity().lazyValueB.getValue()).add(num);
                int i = this.kind;
                // kind 0 sets the selected shape's fill, kind 2 the background, and any other
                // value the shadow; with no selected shape, kinds 0 and others only refresh the
                // screen.
                if (i == 0) {
                    Shape shape = mainFragment2.selectedElement;
                    if (shape != null) {
                        shape.fillColor = intValue;
                    }
                    mainFragment2.getPlayer().refreshScreen(true);
                } else if (i != 2) {
                    Shape shape2 = mainFragment2.selectedElement;
                    if (shape2 != null) {
                        shape2.shadowColor = intValue;
                    }
                    mainFragment2.getPlayer().refreshScreen(true);
                } else {
                    // The background is static EditorViewModel state. The view model's
                    // BlurFrameRenderer is released, the screen is refreshed, and every thumbnail
                    // is then notified as changed.
                    EditorViewModel.bgColor = intValue;
                    BlurFrameRenderer blurFrameRenderer = mainFragment2.getMainActivity().getViewModel().subjectState;
                    if (blurFrameRenderer != null) {
                        blurFrameRenderer.release();
                    }
                    mainFragment2.getPlayer().refreshScreen(true);
                    ThumbnailsAdapter thumbnailsAdapter = mainFragment2.thumbnailsAdapter;
                    if (thumbnailsAdapter != null) {
                        thumbnailsAdapter.notifyItemRangeChanged(0, thumbnailsAdapter.getItemCount());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("fgThumbnailsAdapter");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                MyProjectsFragment myProjectsFragment = (MyProjectsFragment) target;
                // true opens the project at index kind; false shows an alert built from two string
                // resources, with 4 as the final argument.
                if (booleanValue) {
                    myProjectsFragment.openVideo(kind);
                } else {
                    MainActivity mainActivity = myProjectsFragment.getMainActivity();
                    String string = myProjectsFragment.getString(2132017327);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    e_2.showFinalAlertDialogText(mainActivity, mainActivity.getString(2132017836), string, 4);
                }
                return Unit.INSTANCE;
        }
    }
}
