package app.export;

public final class SourceHolder {
    public final AudioListAdapter inner;

    public SourceHolder(AudioListAdapter audioListAdapter) {
        this.inner = audioListAdapter;
    }
}
