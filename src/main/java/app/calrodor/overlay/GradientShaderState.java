/*
 * Holds one color gradient and keeps an Android Shader built from it. The gradient is made of a
 * type, start and end points in unit coordinates, and parallel arrays of stop positions and
 * colors. The constructor, copy and fromString all end in updateShader, which rebuilds the shader
 * with an identity local matrix. updateLocalMatrix must run after that to place the shader inside
 * a destination rectangle. computeVertices maps the same points through the same rectangles to
 * screen positions for every stop, and toString and fromString convert the state to a
 * colon-separated text form and back.
 */
package app.calrodor.overlay;

import app.editor.ValueFactory;
import com.bumptech.glide.e_2;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class GradientShaderState {
    /**
     * Lazily created scratch point that computeVertices overwrites with the mapped end point on
     * every call, so no PointF is allocated per call.
     */
    public final Lazy mappedEnd;
    public int gradientType;
    /**
     * Scratch point for the mapped start, reused the same way as mappedEnd.
     */
    public final Lazy mappedStart;
    /**
     * Stop fractions, kept parallel to stopColors; Android gradient constructors reject position
     * and color arrays of different lengths.
     */
    public float[] stopPositions;
    public int[] stopColors;
    /**
     * Output buffer of computeVertices with x and y interleaved per stop; it is reallocated only
     * when the stop count changes and is returned as is, so the next call overwrites what a caller
     * holds.
     */
    public float[] vertices;
    public PointF startPoint;
    public PointF endPoint;
    public Shader shader;
    /**
     * Matrix handed to the current shader; updateShader resets it to identity and
     * updateLocalMatrix fills it.
     */
    public final Matrix localMatrix;

    public GradientShaderState(int gradientType) {
        this.gradientType = gradientType;
        this.startPoint = new PointF();
        this.endPoint = new PointF();
        // The default gradient has three stops at 0, 0.5 and 1.
        this.stopPositions = new float[3];
        this.stopColors = new int[3];
        this.localMatrix = new Matrix();
        this.mappedStart = LazyKt.lazy(new ValueFactory(8));
        this.mappedEnd = LazyKt.lazy(new ValueFactory(9));
        float[] positions = this.stopPositions;
        positions[0] = 0.0F;
        positions[1] = 0.5F;
        positions[2] = 1.0F;
        int[] colors = this.stopColors;
        colors[0] = -65536;
        colors[1] = -16711936;
        colors[2] = -16776961;
        // Type 1 (linear) starts at the left middle and runs to (1, 0.5); every other type starts
        // at (0.5, 0.5), so a default radial gradient has radius 0.5.
        this.startPoint = this.gradientType == 1 ? new PointF(0.0F, 0.5F) : new PointF(0.5F, 0.5F);

        this.endPoint = new PointF(1.0F, 0.5F);

        // Builds the shader at once, so shader is non-null from construction on.
        this.updateShader();
    }

    public final GradientShaderState copy() {
        // The constructor already builds a default shader; the lines below overwrite it with this
        // state's values.
        GradientShaderState copy = new GradientShaderState(this.gradientType);
        copy.gradientType = this.gradientType;
        int arraySize = this.stopPositions.length;
        // The arrays are copied so the two states can be edited independently, and the points are
        // copied by value through set.
        copy.stopPositions = Arrays.copyOf(this.stopPositions, arraySize);
        arraySize = this.stopColors.length;
        copy.stopColors = Arrays.copyOf(this.stopColors, arraySize);
        copy.startPoint.set(this.startPoint);
        copy.endPoint.set(this.endPoint);
        // The copy's local matrix stays at identity until updateLocalMatrix is called on it.
        copy.updateShader();
        return copy;
    }

    /**
     * Places start and end inside gradURectF (unit coordinate times its size plus its origin) and
     * rotates them about uRectF's center. It then scales them by the shorter side of dstRectF and
     * offsets them by its top-left corner. Example with rotation left out: dstRectF (10, 20, 210,
     * 120) gives scale 100, and with gradURectF (0, 0, 1, 1) and the default linear points, start
     * becomes (10, 70), end (110, 70) and a 0.5 stop (60, 70).
     */
    public final float[] computeVertices(@NonNull RectF dstRectF,
                                         @NonNull RectF gradURectF,
                                         @NonNull RectF uRectF,
                                         float  rotation) {
        float scale = Math.min(dstRectF.width(), dstRectF.height());
        PointF start = (PointF) this.mappedStart.getValue();
        PointF end = (PointF) this.mappedEnd.getValue();
        start.set(gradURectF.left + this.startPoint.x * gradURectF.width(),
                gradURectF.top + this.startPoint.y * gradURectF.height());
        end.set(gradURectF.left + this.endPoint.x * gradURectF.width(),
                gradURectF.top + this.endPoint.y * gradURectF.height());
        float centerX = uRectF.centerX();
        float centerY = uRectF.centerY();
        e_2.rotateAround(start, centerX, centerY, rotation);
        e_2.rotateAround(end, centerX, centerY, rotation);
        int count = this.stopPositions.length;
        // Reallocates only when the stop count changed, so repeated calls with the same stops
        // reuse one array.
        if (this.vertices == null || (this.vertices).length != count * 2) {
            this.vertices = new float[count * 2];
        }

        // The first pair is the start and the last pair the end; with a single stop both write
        // indices 0 and 1, so the end wins.
        this.vertices[0] = dstRectF.left + start.x * scale;
        this.vertices[1] = dstRectF.top + start.y * scale;
        this.vertices[count * 2 - 2] = dstRectF.left + end.x * scale;
        this.vertices[count * 2 - 1] = dstRectF.top + end.y * scale;

        // inner stops lie on the start-end line at their stop fraction
        for (int i = 1; i < count - 1; ++i) {
            // cos(angle) * distance equals dx and sin(angle) * distance equals dy, so each inner
            // point is start + stop * (end - start).
            float dx = end.x - start.x;
            double dy = (double) (end.y - start.y);
            float angle = (float) Math.atan2(dy, (double) dx);
            float distance = (float) Math.hypot((double) dx, dy);
            float stop = this.stopPositions[i];
            float offset = distance * stop;
            float offsetX = (float) Math.cos((double) angle) * offset;
            float offsetY = (float) Math.sin((double) angle) * offset;
            float x = start.x + offsetX;
            float y = start.y + offsetY;
            this.vertices[i * 2] = dstRectF.left + x * scale;
            this.vertices[i * 2 + 1] = dstRectF.top + y * scale;
        }

        // Returns the internal buffer itself, not a copy.
        float[] result = this.vertices;
        return result;
    }

    /**
     * Reads the toString form: type, start, end, stop positions and stop colors, split on ':'.
     * Fewer than five parts throws IndexOutOfBoundsException, a non-integer type throws
     * NumberFormatException, and parts past the fifth are ignored. The shader is rebuilt last so
     * it reflects every parsed field.
     */
    public final void fromString(@NonNull String string) {
        List<String> parts = StringsKt.split(string, new String[]{":"}, false, 0);
        this.gradientType = Integer.parseInt(parts.get(0));
        PointF point = e_2.parsePointF((String) parts.get(1));
        this.startPoint.set(point);
        point = e_2.parsePointF((String) parts.get(2));
        this.endPoint.set(point);
        this.stopPositions = e_2.parseFloatArrayJson((String) parts.get(3));
        this.stopColors = e_2.parseIntArrayJson((String) parts.get(4));
        this.updateShader();
    }

    public final void updateShader() {
        Shader shader = this.shader;
        if (shader != null) {
            // Clears the old shader's local matrix before it is replaced.
            shader.setLocalMatrix((Matrix) null);
        }

        // Type 1 builds a LinearGradient from start to end and type 3 a SweepGradient around
        // start; every other value, including 2, builds a RadialGradient centered on start.
        switch (this.gradientType) {
            case 1:
                shader = new LinearGradient(this.startPoint.x, this.startPoint.y, this.endPoint.x, this.endPoint.y,
                        this.stopColors, this.stopPositions, Shader.TileMode.CLAMP);
                break;
            default:
                // The radius is the distance from start to end; for example, start (0.5, 0.5) and
                // end (1, 0.5) give 0.5.
                float radius = (float) Math.hypot((double) (this.endPoint.x - this.startPoint.x),
                        (double) (this.endPoint.y - this.startPoint.y));
                // RadialGradient rejects a radius that is not positive, so coincident points fall
                // back to a tiny radius.
                if (radius <= 0.0F) {
                    radius = 0.0001F;
                }

                shader = new RadialGradient(this.startPoint.x, this.startPoint.y, radius,
                        this.stopColors, this.stopPositions, Shader.TileMode.CLAMP);
                break;
            case 3:
                shader = new SweepGradient(this.startPoint.x, this.startPoint.y,
                        this.stopColors, this.stopPositions);
        }

        this.shader = shader;
        shader = this.shader;
        Matrix matrix = this.localMatrix;
        // The new shader starts from identity, so placement from an earlier updateLocalMatrix is
        // lost until that method runs again.
        matrix.reset();

        shader.setLocalMatrix(matrix);
    }

    /**
     * Scales unit gradient space by gradURectF's size times the shorter side of dstRectF. It then
     * translates by gradURectF's origin, scaled the same way, plus dstRectF's top-left, and
     * rotates by the negated rotation in degrees about uRectF's mapped center. Example: dstRectF
     * (10, 20, 210, 120) and gradURectF (0.2, 0, 0.8, 1) give scale 100, factors 60 and 100, and
     * translation (30, 20).
     */
    public final void updateLocalMatrix(
            @NonNull RectF dstRectF,
            @NonNull RectF gradURectF,
            @NonNull RectF uRectF,
            float rotation
    ) {
        Matrix matrix = this.localMatrix;
        matrix.reset();
        float scale = Math.min(dstRectF.width(), dstRectF.height());
        matrix.setScale(gradURectF.width() * scale, gradURectF.height() * scale);
        matrix.postTranslate(
                dstRectF.left + gradURectF.left * scale,
                dstRectF.top + gradURectF.top * scale
        );
        matrix.postRotate(
                -e_2.radiansToDegrees(rotation),
                dstRectF.left + uRectF.centerX() * scale,
                dstRectF.top + uRectF.centerY() * scale
        );
        Shader shader = this.shader;
        if (shader != null) {
            shader.setLocalMatrix(matrix);
        }
    }

    /**
     * Equal when the type, every stop position, every stop color and both points match; arrays of
     * different lengths are unequal, and the shader and matrix are not compared.
     */
    public final boolean equals(@Nullable Object other) {
        if (other == null || !(other instanceof GradientShaderState)) {
            return false;
        } else {
            if (this.gradientType == ((GradientShaderState) other).gradientType) {
                float[] positions = this.stopPositions;
                int positionCount = positions.length;
                float[] otherPositions = ((GradientShaderState)other).stopPositions;
                if (positionCount != otherPositions.length) {
                    return false;
                }

                for (int i = 0; i < positionCount; ++i) {
                    float position = this.stopPositions[i];
                    float[] otherStops = ((GradientShaderState)other).stopPositions;
                    if (position != otherStops[i]) {
                        return false;
                    }
                }

                int[] colors = this.stopColors;
                int colorCount = colors.length;
                int[] otherColors = ((GradientShaderState)other).stopColors;
                if (colorCount != otherColors.length) {
                    return false;
                }

                for (int i = 0; i < colorCount; ++i) {
                    int color = this.stopColors[i];
                    int otherColor = ((GradientShaderState)other).stopColors[i];
                    if (color != otherColor) {
                        return false;
                    }
                }

                if (!Objects.equals(this.startPoint, ((GradientShaderState)other).startPoint)) {
                    return false;
                }

                if (!Objects.equals(this.endPoint, ((GradientShaderState)other).endPoint)) {
                    return false;
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * fromString splits on every ':', so the text forms of the points and arrays must contain no
     * ':' for a round trip.
     */
    @NonNull
    @Override
    public final String toString() {
        // gradientType:startPoint:endPoint:stopPositions:stopColors
        return  this.gradientType +
                ":" +
                e_2.pointToString(this.startPoint) +
                ":" +
                e_2.pointToString(this.endPoint) +
                ":" +
                e_2.floatArrayToJson(this.stopPositions) +
                ":" +
                e_2.intArrayToJson(this.stopColors);
    }
}
