package app.work;

import enums.EnumCodes;
import naming.FileNameUtil;
import runtime.Intrinsics;

public final class IdAndState {
    public String workSpecId;
    public int state;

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
        return EnumCodes.hashOf(this.state) + (this.workSpecId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "IdAndState(id=" + this.workSpecId + ", state=" + FileNameUtil.stateName(this.state) + ")";
    }
}
