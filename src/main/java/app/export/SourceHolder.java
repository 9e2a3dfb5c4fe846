package app.export;

import androidx.recyclerview.widget.AsyncListDiffer;

import java.util.List;

import app.blur.MediaItem;

/**
 * Listens to the recordings list of an AudioListAdapter: when a new list is in place, the
 * selection may have changed, so the adapter's selection listener is told (selection mode ends
 * when the list became empty).
 */
public final class SourceHolder implements AsyncListDiffer.ListListener<MediaItem> {
    public final AudioListAdapter inner;

    public SourceHolder(AudioListAdapter audioListAdapter) {
        this.inner = audioListAdapter;
    }

    @Override
    public void onCurrentListChanged(List<MediaItem> previousList, List<MediaItem> currentList) {
        if (currentList.isEmpty()) {
            inner.selectionMode = false;
        }
        kotlin.jvm.functions.Function0 listener = inner.onSelectionChanged;
        if (listener != null) {
            listener.invoke();
        }
    }
}
