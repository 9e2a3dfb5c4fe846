/*
 * A mutable x/y point tagged with a fixed time in milliseconds, compared by value over all three
 * fields.
 */
package app.blur;

public final class CenterPoint {

    public final int millis;
    public float pointX;
    public float pointY;

    public CenterPoint(float x, float y, int millis) {
        this.millis = millis;
        this.pointX = x;
        this.pointY = y;
    }

    /**
     * Float.compare treats NaN as equal to NaN and tells 0.0 from -0.0, unlike ==.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CenterPoint)) {
            return false;
        }
        CenterPoint centerPoint = (CenterPoint) obj;
        int otherMillis = centerPoint.millis;
        return this.millis == otherMillis && Float.compare(this.pointX, centerPoint.pointX) == 0 && Float.compare(this.pointY, centerPoint.pointY) == 0;
    }

    public final int hashCode() {
        // Computed as (millis*31 + bits(x))*31 + bits(y); it uses the same exact float bits that
        // equals compares, so equal points hash alike.
        return Float.floatToIntBits(this.pointY) + ((Float.floatToIntBits(this.pointX) + (this.millis * 31)) * 31);
    }

    public final String toString() {
        int millis = this.millis;
        float x = this.pointX;
        float y = this.pointY;
        return "Center(mills=" + millis + ", x=" + x + ", y=" + y + ")";
    }
}
