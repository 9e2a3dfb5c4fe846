package app.ads;

/**
 * Banner click state shared by the ad callbacks: FullScreenAdCallback (banner listener) sets
 * adClicked and clears adPending when the user taps the banner.
 */
public final class AdState {
    /** An ad action is waiting to finish. */
    public static boolean adPending;

    /** The user tapped the banner. */
    public static boolean adClicked;

    private AdState() {
    }
}
