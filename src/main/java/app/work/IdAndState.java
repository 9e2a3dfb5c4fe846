/*
 * Holds a work spec id together with its WorkInfo state as a value pair, with equality, hashing
 * and a readable string all based on both fields.
 */
package app.work;

import androidx.work.WorkInfo;
import kotlin.jvm.internal.Intrinsics;

public final class IdAndState {
    public String workSpecId;
    public WorkInfo.State state;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof IdAndState) {
            IdAndState other = (IdAndState) obj;
            return Intrinsics.areEqual(this.workSpecId, other.workSpecId) && this.state == other.state;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes both fields the way equals compares them, so equal pairs hash alike: the id's hash
        // times 31 plus the state's hash.
        return this.state.hashCode() + (this.workSpecId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "IdAndState(id=" + this.workSpecId + ", state=" + this.state + ")";
    }
}
