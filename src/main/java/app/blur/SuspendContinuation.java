package app.blur;

public final class SuspendContinuation extends L3.b_2 {
    public U3.p_2 outputPath;
    public Object result;
    public int label;
    public final MediaFileUtils owner;

    public SuspendContinuation(MediaFileUtils mediaFileUtils, L3.b_2 completion) {
        super(completion);
        this.owner = mediaFileUtils;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // The sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.owner.createTimeMarkBitmap(null, null, this);
    }
}
