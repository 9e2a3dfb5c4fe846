package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.calrodor.R;

/** View binding of layout/choose_song.xml (ChooseSongFragment). */
public final class ChooseSongBinding {
    public final View root;
    public final RecyclerView recyclerView;
    /** Opens the system file picker for audio files. */
    public final ImageButton firstButton;
    /** Adds the selected songs; enabled while a song is selected. */
    public final ImageButton fabCheck;
    /** Starts a voice recording. */
    public final ImageButton thirdButton;
    public final TextView noAudiosMessage;

    private ChooseSongBinding(View root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.song_list);
        this.firstButton = root.findViewById(R.id.fabOpenFile);
        this.fabCheck = root.findViewById(R.id.libraryAcq);
        this.thirdButton = root.findViewById(R.id.fab_record);
        this.noAudiosMessage = root.findViewById(R.id.no_audios_message);
    }

    public static ChooseSongBinding bind(View root) {
        return new ChooseSongBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
