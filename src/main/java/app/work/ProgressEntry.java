/*
 * Pairs a work spec id with its progress Data. The constructor rejects a null progress but accepts
 * a null id.
 */
package app.work;

import androidx.work.Data;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressEntry {
    public final String workSpecId;
    public final Data progress;

    public ProgressEntry(String workSpecId, Data progress) {
        Intrinsics.checkNotNullParameter(progress, "progress");
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
