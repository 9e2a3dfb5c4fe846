/*
 * Callback for the VideoPlayerScreen, installed twice by PlayerController: kind 0 as
 * onGPathSelected and kind 1 as onScreenLongPress. Kind 0 takes a Shape and a Boolean and acts on
 * the PlaybackListener's fragment; it does nothing when no listener is set. The other kind unboxes
 * its two Float arguments and returns Unit.
 */
package app.blur;

import com.pellania.fragments.MainFragment;

import app.action.TrackInsertAction;
import app.calrodor.overlay.BlurRegion;
import overlay.Shape;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.export.PlaybackListener;
import kotlin.jvm.functions.Function2;

public final class TrackCallback implements Function2 {
    public final int kind;
    public final PlayerController owner;

    public TrackCallback(PlayerController playerController, int i) {
        this.kind = i;
        this.owner = playerController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Shape shape = (Shape) obj;
                boolean booleanValue = ((Boolean) obj2).booleanValue();
                Intrinsics.checkNotNullParameter(shape, "gPath");
                PlaybackListener playbackListener = this.owner.listener;
                if (playbackListener != null) {
                    MainFragment mainFragment = playbackListener.fragment;
                    // A false flag is a plain selection. In editState 2 a TrackInsertAction
                    // holding both the new shape and the previous selection is pushed to undo.
                    // That push must come before selectedElement is overwritten, or the previous
                    // selection would be lost.
                    if (!booleanValue) {
                        int i = mainFragment.editState;
                        if (i == 2) {
                            mainFragment.getMainActivity().getViewModel().pushUndo(new TrackInsertAction(mainFragment.getMainActivity(), shape, mainFragment.selectedElement, 1));
                            mainFragment.selectedElement = shape;
                            mainFragment.getPlayer().refreshScreen(false);
                            mainFragment.updateToolbar();
                        } else {
                            // In any other state, editState 0 in trim or marker mode, or any
                            // non-zero state, the current edit is cancelled before the shape's
                            // preview options open.
                            if (i != 0 || mainFragment.trimMode || mainFragment.isMarkerMode()) {
                                mainFragment.cancelEdit();
                            }
                            mainFragment.showPreviewOptions(shape);
                        }
                    } else {
                        // A true flag makes the shape the selection. A BlurRegion then opens the
                        // text dialog, any other shape adds a text element, and the screen's
                        // highlight is switched on.
                        mainFragment.selectedElement = shape;
                        if (shape instanceof BlurRegion) {
                            mainFragment.showAddTextDialog();
                        } else {
                            mainFragment.addTextElement(true);
                        }
                        mainFragment.getPlayer().getScreen().setHighlightEnabled(true);
                    }
                }
                return Unit.INSTANCE;
            default:
                ((Float) obj).floatValue();
                ((Float) obj2).floatValue();
                PlaybackListener playbackListener2 = this.owner.listener;
                return Unit.INSTANCE;
        }
    }
}
