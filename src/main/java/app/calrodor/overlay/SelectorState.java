/*
 * Holds an initial rectangle, a current rectangle and a rotation, with value equality, a hash code
 * and a text form over all three.
 */
package app.calrodor.overlay;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public final class SelectorState {
    /**
     * Both rectangles are final and created once, so they are changed in place through RectF
     * setters.
     */
    public final RectF initialRect;
    public final RectF currentRect;
    public float rotation;

    public SelectorState() {
        this.initialRect = new RectF();
        this.currentRect = new RectF();
        this.rotation = 0.0F;
    }

    /**
     * Rectangles are compared with RectF.equals and rotation with Float.compare. So NaN equals NaN
     * and 0.0 differs from -0.0, matching the floatToIntBits used in hashCode.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SelectorState)) {
            return false;
        } else {
            // compare initial
            var rect = this.initialRect;
            var otherRect = ((SelectorState)other).initialRect;
            if (!Objects.equals(rect, otherRect)) {
                return false;
            } else {
                rect = this.currentRect;
                otherRect = ((SelectorState)other).currentRect;
                if (!Objects.equals(rect, otherRect)) {
                    return false;
                } else {
                    return Float.compare(this.rotation, ((SelectorState)other).rotation) == 0;
                }
            }
        }
    }

    public int hashCode() {
        return (this.initialRect.hashCode() * 31 + this.currentRect.hashCode()) * 31 + Float.floatToIntBits(this.rotation);
    }

    @NonNull
    public String toString() {
        return "Selector(iniRectF=" + this.initialRect + ", currRectF=" + this.currentRect + ", rotation=" + this.rotation + ")";
    }
}
