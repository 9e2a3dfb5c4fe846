/*
 * Holds state for an audio list screen. startLoading registers, only once, a ChangeObserver on
 * external audio media, then launches LoadAudiosJob. getSelectedItem reads the entry at selectedIndex
 * from liveData, and requestDelete hands the UI an IntentSender. onCleared() unregisters the observer that
 * startLoading created.
 */
package app.blur;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.pellania.calrodor.MainActivity;

import java.util.Collection;
import java.util.List;

import app.decode.ResultCallback;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class RecordingsViewModel extends AndroidViewModel {

    public static final String[] PROJECTION = {
            "_id",
            MainActivity.DISPLAY_NAME_COLUMN,
            "artist",
            "_data",
    };

    public static final Object lock = new Object();
    /**
     * Stays null until something assigns it, so getSelectedItem fails before a list is loaded.
     */
    public MutableLiveData<List<MediaItem>> liveData;
    /** The search box was hidden while selecting, to be shown again after. */
    public boolean searchHidden;
    public int selectedIndex;
    /** 1: the app's recordings; otherwise its audio files. */
    public int mode;
    public String searchText = "";
    public ChangeObserver observer;
    public int pendingCount;
    public final MutableLiveData<Boolean> inSelectionModeFlag = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<IntentSender> deleteRequest = new MutableLiveData<>();
    public final MutableLiveData<IntentSender> writeRequest = new MutableLiveData<>();

    public RecordingsViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    @Override
    public final void onCleared() {
        // The observer exists only after loadSongs, so there may be nothing to unregister.
        if (this.observer != null) {
            ContentResolver resolver = getApplication().getContentResolver();
            ChangeObserver observer2 = this.observer;
            Intrinsics.checkNotNull(observer2);
            resolver.unregisterContentObserver(observer2);
        }
    }

    public final void requestDelete(Collection<Uri> ids) {
        // The system builds a delete confirmation for the given media URIs. It is posted to
        // deleteRequest for the UI to launch.
        PendingIntent pending = MediaStore.createDeleteRequest(getApplication().getContentResolver(), ids);
        Intrinsics.checkNotNullExpressionValue(pending, "createDeleteRequest(...)");
        this.deleteRequest.postValue(pending.getIntentSender());
    }

    public final MediaItem getSelectedItem() {
        LiveData li = this.liveData;
        Intrinsics.checkNotNull(li);
        Object obj = li.getValue();
        Intrinsics.checkNotNull(obj);
        // Throws if the list is null or selectedIndex is outside it.
        return (MediaItem) ((List) obj).get(this.selectedIndex);
    }

    public final void startLoading() {
        // The null check keeps repeat calls from registering a second observer.
        if (this.observer == null) {
            ContentResolver resolver = getApplication().getContentResolver();
            Intrinsics.checkNotNull(resolver);
            Uri external = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNullExpressionValue(external, "EXTERNAL_CONTENT_URI");
            ResultCallback callback = new ResultCallback(this, 4);
            Handler handler = new Handler(Looper.getMainLooper());
            ChangeObserver observer2 = new ChangeObserver(callback, handler, 0);
            // Passing true also reports changes to URIs below the external audio collection.
            resolver.registerContentObserver(external, true, observer2);
            this.observer = observer2;
        }
        // Runs on every call, whether or not the observer was just registered.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadAudiosJob(this, null));
    }
}
