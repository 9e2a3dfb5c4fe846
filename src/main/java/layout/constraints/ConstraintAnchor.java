/*
 * Represents one connectable side of a layout widget and the link from it to an anchor on another
 * widget. connectInternal sets target and registers this anchor in the target's dependents set,
 * and reset removes it again, so the two stay in step. getMargin resolves the effective spacing
 * from visibility, and canConnect decides which anchor types may pair. hasDependents tells a
 * barrier whether anchors linked to it are connected further. solverVariable holds this anchor's
 * variable in the equation system and is reused by resetSolverVariable.
 */
package layout.constraints;

import com.mbridge.msdk.playercommon.a_2;

import java.util.HashSet;
import java.util.Iterator;

import solver.SolverHelpers;
import androidx.constraintlayout.core.SolverVariable;

public final class ConstraintAnchor {

    public SolverVariable solverVariable;

    public final ProjectsBinding owner;

    public ConstraintAnchor target;

    /**
     * Anchors whose target is this one; the set is created by connectInternal on the first
     * connection and may stay null.
     */
    public HashSet dependents = null;

    public int margin = 0;

    /**
     * -1 means no gone margin is set, matching the value reset restores.
     */
    public int goneMargin = -1;

    public final int type;

    public ConstraintAnchor(ProjectsBinding owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    public final void connect(ConstraintAnchor to, int margin) {
        // Uses no gone margin and does not force, so the connection is skipped when canConnect
        // refuses and the boolean result is dropped.
        connectInternal(to, margin, -1, false);
    }

    public final boolean connectInternal(
            ConstraintAnchor target,
            int margin,
            int goneMargin,
            boolean forceConnection
    ) {
        // A null target acts as a disconnect and still reports success.
        if (target == null) {
            reset();
            return true;
        }
        if (!forceConnection && !canConnect(target)) {
            return false;
        }
        this.target = target;
        if (target.dependents == null) {
            target.dependents = new HashSet();
        }
        this.target.dependents.add(this);
        // Negative or zero margins are stored as 0; margin -4 becomes 0, while 12 stays 12.
        if (margin > 0) {
            this.margin = margin;
        } else {
            this.margin = 0;
        }
        this.goneMargin = goneMargin;
        return true;
    }

    public final int getMargin() {
        // An owner with visibility 8 contributes no margin at all. Otherwise a set goneMargin
        // replaces margin when the target's owner has visibility 8; for example, margin 16 with
        // goneMargin 4 yields 4.
        if (this.owner.visibility == 8) {
            return 0;
        }
        if (this.goneMargin > -1
                && this.target != null
                && this.target.owner.visibility == 8) {
            return this.goneMargin;
        }
        return this.margin;
    }

    public final ConstraintAnchor getAnchorForType() {
        // Maps ordinals 1 to 4 to the owner's right, bottom, left and top anchors; the other
        // listed ordinals give null and any unlisted one throws.
        switch (SolverHelpers.ordinalOf(type)) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
                return owner.right;
            case 2:
                return owner.bottom;
            case 3:
                return owner.left;
            case 4:
                return owner.top;
        }
        throw new AssertionError(a_2.u(type));
    }

    public final boolean hasDependents() {
        HashSet dependents = this.dependents;
        if (dependents == null) {
            return false;
        }
        // True as soon as one dependent's paired anchor, chosen by getAnchorForType, is itself
        // connected.
        Iterator iterator = dependents.iterator();
        while (iterator.hasNext()) {
            if (
                    ((ConstraintAnchor) iterator.next())
                            .getAnchorForType()
                            .isConnected()
            ) {
                return true;
            }
        }
        return false;
    }

    public final boolean isConnected() {
        return target != null;
    }

    public final boolean canConnect(ConstraintAnchor to) {
        if (to == null) {
            return false;
        }
        int toType = to.type;
        int type = this.type;
        ProjectsBinding toOwner = to.owner;
        // Same-type pairs are allowed, except that type 6 requires both owners to have a baseline.
        if (toType == type) {
            if (type == 6
                    && (!toOwner.hasBaseline || !this.owner.hasBaseline)) {
                return false;
            }
        } else {
            // Ordinals 1 and 3 accept only toType 2 or 4, and ordinals 2 and 4 accept only 3 or 5;
            // a GuideWidget target additionally allows 8 or 9 respectively. Ordinal 6 refuses 6, 8
            // and 9 and accepts the rest.
            switch (SolverHelpers.ordinalOf(type)) {
                case 0:
                case 5:
                case 7:
                case 8:
                    return false;
                case 1:
                case 3: {
                    boolean horizontal = toType == 2 || toType == 4;
                    // Guide widgets accept one more anchor type on this axis
                    if (toOwner instanceof GuideWidget) {
                        if (!horizontal && toType != 8) {
                            return false;
                        }
                        break;
                    }
                    return horizontal;
                }
                case 2:
                case 4: {
                    boolean vertical = toType == 3 || toType == 5;
                    if (toOwner instanceof GuideWidget) {
                        if (!vertical && toType != 9) {
                            return false;
                        }
                        break;
                    }
                    return vertical;
                }
                case 6:
                    if (toType == 6 || toType == 8 || toType == 9) {
                        return false;
                    }
                    break;
                default:
                    throw new AssertionError(a_2.u(type));
            }
        }
        return true;
    }

    public final void reset() {
        // Detaches from the old target's dependents before clearing, so hasDependents on that
        // target no longer sees this anchor.
        ConstraintAnchor target = this.target;
        if (target != null) {
            HashSet dependents = target.dependents;
            if (dependents != null) {
                dependents.remove(this);
            }
        }
        this.target = null;
        this.margin = 0;
        this.goneMargin = -1;
    }

    public final void resetSolverVariable() {
        SolverVariable variable = this.solverVariable;
        // Keeps one Variable per anchor across solves: it is created on first use, then reset in
        // place.
        if (variable == null) {
            this.solverVariable = new SolverVariable(SolverVariable.Type.UNRESTRICTED, null);
        } else {
            variable.reset();
        }
    }

    @Override
    public final String toString() {
        return owner.debugName + ":" + a_2.u(type);
    }
}
