package app.editor;

/** Called when a sound track finished loading or updating (MultiAction kind 0). */
public interface TrackDoneListener {
    void onDone();
}
