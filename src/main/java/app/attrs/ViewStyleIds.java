/*
 * Holds two fixed arrays of style attribute ids, shared as static constants for waveform and track
 * views.
 */
package app.attrs;

public abstract class ViewStyleIds {
    public static final int[] waveformStyleIds = {2130969256, 2130969672};
    public static final int[] trackStyleIds = {16842931, 2130969269, 2130969270, 2130969271, 2130969316, 2130969325, 2130969326};
}
