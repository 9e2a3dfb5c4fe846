/*
 * Turns a finger lift on the recent-colors strip into a color for the ColorPicker. The touch x
 * position is divided by the swatch pitch to get a slot. The slot is mapped back to a list index,
 * and the color stored there is applied. A lift past the last swatch, an empty or null list, or a
 * stored value of 0 leaves the picker unchanged.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.pellania.calrodor.RecentColors;
import com.larswerkman.holocolorpicker.ColorPicker;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class RecentColorsTouchListener implements View.OnTouchListener {
    public final RecentColors recentColors;
    public final ColorPicker colorPicker;

    public RecentColorsTouchListener(RecentColors recentColors, ColorPicker colorPicker) {
        this.recentColors = recentColors;
        this.colorPicker = colorPicker;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // Only ACTION_UP picks a color, but true is returned for every event so the view keeps
        // receiving the gesture until the lift.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Despite its name, size holds the touch x coordinate, truncated to whole pixels.
            int size = (int) motionEvent.getX();
            RecentColors recentColors = this.recentColors;
            ArrayList colors = recentColors.colors;
            int i = 0;
            if (colors != null && colors.size() != 0) {
                // Each swatch is one view height wide plus a 10% gap, laid out in reverse list order.
                int height = recentColors.getHeight();
                // Example: a height of 50 gives a pitch of 50 + 5 = 55 px, so x = 120 falls in
                // slot 2; with 4 colors, that maps to index 4 - 1 - 2 = 1.
                int i2 = size / (height + ((int) (height * 0.1f)));
                ArrayList colors2 = recentColors.colors;
                Intrinsics.checkNotNull(colors2);
                // A slot beyond the last swatch skips the lookup and leaves i at 0, so no color is
                // applied.
                if (i2 <= colors2.size() - 1) {
                    ArrayList colors3 = recentColors.colors;
                    Intrinsics.checkNotNull(colors3);
                    int size2 = (colors3.size() - 1) - i2;
                    if (size2 >= 0) {
                        ArrayList colors4 = recentColors.colors;
                        Intrinsics.checkNotNull(colors4);
                        // A negative slot, which an x more than one pitch left of the view
                        // produces, would give an index past the end; it is clamped to the last
                        // entry.
                        if (size2 >= colors4.size()) {
                            ArrayList colors5 = recentColors.colors;
                            Intrinsics.checkNotNull(colors5);
                            i = colors5.size() - 1;
                        } else {
                            i = size2;
                        }
                    }
                    ArrayList colors6 = recentColors.colors;
                    Intrinsics.checkNotNull(colors6);
                    Object obj = colors6.get(i);
                    Intrinsics.checkNotNull(obj);
                    i = ((Number) obj).intValue();
                }
            }
            // A stored color of 0 is treated like a miss, so fully transparent black can never be
            // picked from this strip.
            if (i != 0) {
                colorPicker.setColor(i);
            }
        }
        return true;
    }
}
