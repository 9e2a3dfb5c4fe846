package app.export;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.concurrent.BuildersKt;
import app.concurrent.Dispatchers;

public final class VideoSearchViewModel extends AndroidViewModel {
    public androidx.lifecycle.L_2 videos;
    public int mode;
    public String query = "";

    public VideoSearchViewModel(Application application) {
        super(application);
    }

    public final void loadVideos() {
        BuildersKt.launch(androidx.lifecycle.Z_2.g(this), Dispatchers.IO, 0, new VideoSearchLoader(this, null), 2);
    }
}
