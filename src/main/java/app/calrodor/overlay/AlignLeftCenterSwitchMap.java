/*
 * Declares an empty abstract class that has no fields or methods.
 */
package app.calrodor.overlay;

public abstract class AlignLeftCenterSwitchMap {

}
