/*
 * Declares no methods; TouchActionHandler casts its instances to PlaybackListener to reach their
 * fragment.
 */
package app.blur;

public interface TimelineListener {
}
