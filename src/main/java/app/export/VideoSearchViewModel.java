package app.export;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class VideoSearchViewModel extends AndroidViewModel {
    public androidx.lifecycle.MutableLiveData videos;
    public int mode;
    public String query = "";
    // Position of the project whose row menu or open dialog is showing.
    public int selectedIndex;

    public VideoSearchViewModel(Application application) {
        super(application);
    }

    public final void loadVideos() {
        BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new VideoSearchLoader(this, null));
    }

    // Lists the projects whose title contains query (all of them for an empty query).
    public final void search(String query) {
        this.query = query;
        loadVideos();
    }
}
