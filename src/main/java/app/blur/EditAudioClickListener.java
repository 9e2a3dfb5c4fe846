package app.blur;

import android.view.View;

import com.pellania.calrodor.EditAudioFragment;

public final class EditAudioClickListener implements View.OnClickListener {
    public final int type;
    public final EditAudioFragment fragment;

    public EditAudioClickListener(EditAudioFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EditAudioFragment fragment = this.fragment;
        switch (type) {
            case 0:
                U3.i.e(view, "v");
                fragment.getMainActivity().animateViewVisibility(view, true);
                fragment.refreshToolbar();
                return;
            case 1:
                U3.i.e(view, "v");
                fragment.getMainActivity().animateViewVisibility(view, true);
                fragment.refreshToolbar();
                return;
            case 2:
                U3.i.e(view, "v");
                fragment.getMainActivity().animateViewVisibility(view, true);
                fragment.refreshToolbar();
                return;
            case 3:
                U3.i.e(view, "v");
                fragment.handleToolClick(view.getId());
                return;
            case 4:
                U3.i.b(view);
                fragment.showOptionsMenu(view);
                return;
        }
        U3.i.b(view);
        fragment.showOptionsMenu(view);
    }
}
