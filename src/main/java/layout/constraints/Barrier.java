/*
 * Turns a barrier widget into solver constraints that tie one of its sides to a set of child
 * widgets. barrierType picks that side by indexing the anchors array, which applyConstraints fills
 * as 0 left, 1 right, 2 top, 3 bottom. For each included child it adds an inequality with a
 * zero-strength slack variable. It also adds an equality whose strength depends on whether other
 * anchors rely on the barrier. Finally it pins the barrier's own extent and position relative to
 * its parent. Solver variables for every anchor are created first, so later steps can read them.
 */
package layout.constraints;

import androidx.constraintlayout.core.ArrayRow;
import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;

public final class Barrier extends Shape {
    /**
     * When true every child is included; otherwise only children whose allowsGoneWidget returns
     * true.
     */
    public boolean allowsUnresolved;
    public int barrierType = 0;
    public int margin = 0;

    @Override
    public final void applyConstraints(LinearSystem system) {
        // The anchors are placed into the array on every call, so barrierType always indexes the
        // current left, right, top and bottom anchors.
        ConstraintAnchor[] mAnchorArray = this.anchors;
        mAnchorArray[0] = this.left;
        mAnchorArray[2] = this.top;
        mAnchorArray[1] = this.right;
        mAnchorArray[3] = this.bottom;
        for (int i=0; i < mAnchorArray.length; i++) {
            ConstraintAnchor anchor = mAnchorArray[i];
            anchor.solverVariable = system.createObjectVariable(anchor);
        }
        // Any other barrierType leaves only the solver variables assigned and adds no constraints.
        if (barrierType < 0 || barrierType >= 4)
            return;
        ConstraintAnchor barrierAnchor = mAnchorArray[barrierType];
        boolean done = false;
        int mRow = 0;
        // Scans the same children as the loop below. Finding one whose dimension behavior on the
        // barrier's axis is 3, with both of its sides on that axis connected, forces the weaker
        // value 4.
        for (int i=0; i<this.widgetsCount; i++) {
            ProjectsBinding child = widgets[i];
            if (!allowsUnresolved && !child.allowsGoneWidget())
                continue;
            if ((barrierType == 0 || barrierType == 1)
                    && child.dimensionBehaviors[0] == 3
                    && child.left.target != null && child.right.target != null) {
                done = true;
                break;
            } else if ((barrierType == 2 || barrierType == 3)
                    && child.dimensionBehaviors[1] == 3
                    && child.top.target != null && child.bottom.target != null) {
                done = true;
                break;
            }
        }
        // When done is false, a left or right barrier uses 5 if its left or right anchor has a
        // dependent whose paired anchor is connected; a top or bottom barrier checks top and
        // bottom the same way.
        boolean targetIsLeft = left.hasDependents() || right.hasDependents();
        boolean targetIsTop = top.hasDependents() || bottom.hasDependents();
        // Stronger strength when other anchors depend on the barrier's sides
        if (!done
                &&
                (barrierType == 0
                    && targetIsLeft
                    || barrierType == 2
                    && targetIsTop
                    || barrierType == 1
                    && targetIsLeft
                    || barrierType == 3
                    && targetIsTop
                )) {
            mRow = 5;
        } else {
            mRow = 4;
        }
        for (int i=0; i<this.widgetsCount; i++){
            ProjectsBinding child = widgets[i];
            if (allowsUnresolved || child.allowsGoneWidget()) {

                SolverVariable childVariable =
                        system.createObjectVariable(child.anchors[barrierType]);
                ConstraintAnchor childAnchor = child.anchors[barrierType];
                childAnchor.solverVariable = childVariable;
                // Only a child anchor that targets this barrier contributes its own margin; any
                // other target leaves it 0.
                int margin = 0;
                if (childAnchor.target != null
                    && childAnchor.target.owner == this) {
                    margin = childAnchor.margin;
                }

                // For example, with this.margin 8 and a child margin 3, a left or top row gets
                // offset 5 and a right or bottom row gets 11, while the equality below uses 11 in
                // both cases.
                if (barrierType == 0
                    || barrierType == 2) {
                    // Left or top barrier
                    ArrayRow row = system.createRow();
                    SolverVariable slack = system.createSlackVariable();
                    slack.strength = 0;
                    row.createRowLowerThan(barrierAnchor.solverVariable, childVariable, slack, this.margin - margin);
                    system.addConstraint(row);
                } else {
                    // Right or bottom barrier
                    ArrayRow row = system.createRow();
                    SolverVariable slack = system.createSlackVariable();
                    slack.strength = 0;
                    row.createRowGreaterThan(barrierAnchor.solverVariable, childVariable, slack, this.margin + margin);
                    system.addConstraint(row);
                }
                system.addEquality(barrierAnchor.solverVariable,
                        childVariable,
                        margin + this.margin,
                        mRow
                );
            }
        }
        // Each branch adds three equalities on the barrier's own anchors, with 8, 4 and 0 as the
        // last argument. The first makes both sides on the barrier axis equal. The other two tie
        // its left or top anchor to both parent edges on that axis, with the edge order swapped
        // between the two barrier types of an axis.
        if (barrierType == 0) {
            system.addEquality(
                this.right.solverVariable,
                this.left.solverVariable,
                    0,
                    8
            );
            system.addEquality(
                this.left.solverVariable,
                this.parent.right.solverVariable,
                0,
                4
            );
            system.addEquality(
                this.left.solverVariable,
                this.parent.left.solverVariable,
                0,
                0
            );
        } else if (barrierType == 1) {
            system.addEquality(
                    this.left.solverVariable,
                    this.right.solverVariable,
                    0,
                    8
            );
            system.addEquality(
                    this.left.solverVariable,
                    this.parent.left.solverVariable,
                    0,
                    4
            );
            system.addEquality(
                    this.left.solverVariable,
                    this.parent.right.solverVariable,
                    0,
                    0
            );
        } else if (barrierType == 2) {
            system.addEquality(
                this.bottom.solverVariable,
                this.top.solverVariable,
                0,
                8
            );
            system.addEquality(
                this.top.solverVariable,
                this.parent.bottom.solverVariable,
                0,
                4
            );
            system.addEquality(
                this.top.solverVariable,
                this.parent.top.solverVariable,
                0,
                0
            );
        } else if (barrierType == 3) {
            system.addEquality(
                this.top.solverVariable,
                this.bottom.solverVariable,
                0,
                8
            );
            system.addEquality(
                this.top.solverVariable,
                this.parent.top.solverVariable,
                0,
                4
            );
            system.addEquality(
                this.top.solverVariable,
                this.parent.bottom.solverVariable,
                0,
                0
            );
        }
    }

    @Override
    public final boolean allowsGoneWidget() {
        // Always true, so a barrier listed among another barrier's children is included even when
        // allowsUnresolved is false.
        return true;
    }

    @Override
    public final String toString() {
        // Produces, for example, "[Barrier] b1 {w1, w2}" for a barrier with two children.
        String string = "[Barrier] " + debugName + " {";
        for (int i=0; i<widgetsCount; i++){
            ProjectsBinding widget = widgets[i];
            if (i>0) string += ", ";
            string += widget.debugName;
        }
        string += "}";
        return string;
    }
}
