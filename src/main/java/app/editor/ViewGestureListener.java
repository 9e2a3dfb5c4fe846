/*
 * Routes GestureDetector callbacks to one of three custom views, chosen by kind: dragging control
 * points of an Envolvente vertically, scrolling, flinging and tap-snapping a RulerDecimal, and
 * scrolling, flinging, long-pressing and tapping a WaveformView, whose work goes to its
 * SoundTrackLayout host. State lives on those views and the layout, not here. onDown resets
 * per-gesture fields (dirty, pressedIndex, flagged, touchOffset) that the next onScroll, onFling
 * or onSingleTapUp reads. So these callbacks rely on GestureDetector calling onDown before the
 * others in each gesture. Results flow out through listener callbacks on the views and the layout.
 */
package app.editor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import app.audio.FilterTimeline;
import app.audio.PlaybackHost;
import com.pellania.audio.WaveformView;
import com.pellania.myviews.Envolvente;
import com.pellania.myviews.RulerDecimal;
import com.pellania.myviews.SoundTrackLayout;

import java.util.WeakHashMap;

/**
 * Gesture listener shared by several views; {@code kind} selects the view:
 * 0 = envelope editor, 1 = decimal ruler, 2 = waveform.
 */
public final class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Fixed at construction and switched on in every callback; view is cast to the type matching
     * kind, so pairing a view with the wrong kind fails with ClassCastException on the first
     * gesture.
     */
    public final int kind;
    /**
     * Target of all gesture handling; the listener keeps no other state, so one instance per view
     * is needed.
     */
    public final View view;


    public ViewGestureListener(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }


    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent e) {
        // The boolean returned is what GestureDetector.onTouchEvent reports for the down event;
        // any kind other than 0 or 1 is handled as a waveform.
        switch (this.kind) {
            case 0:
                // The Kotlin runtime check throws NullPointerException if the event is null.
                Intrinsics.checkNotNullParameter(e, "e");
                Envolvente envolvente = (Envolvente) this.view;
                // Clearing dirty makes the next onScroll take its first-event path, which places
                // the drag at the grabbed point instead of applying a delta.
                envolvente.dirty = false;
                int x = (int) e.getX();
                int y = (int) e.getY();
                // Holds the raw touch y for now; the first onScroll replaces it with the pressed
                // point's stored y before any drag deltas are applied.
                envolvente.pointIndex = y;
                // Index of the control point under the finger, or -1
                int found = -1;
                // points holds flat coordinate pairs, x at even indexes and y at the next index,
                // so the scan steps by two and stops at the first point within reach.
                if (envolvente.points != null) {
                    int index = 0;
                    while (true) {
                        int[] points = envolvente.points;
                        Intrinsics.checkNotNull(points);
                        if (index >= points.length) {
                            break;
                        }
                        int[] points2 = envolvente.points;
                        Intrinsics.checkNotNull(points2);
                        int pointX = points2[index];
                        int[] points3 = envolvente.points;
                        Intrinsics.checkNotNull(points3);
                        int pointY = points3[index + 1];
                        int dx = Math.abs(pointX - x);
                        int dy = Math.abs(pointY - y);
                        int radius = envolvente.pointSize;
                        // Hit test uses a square of half-width pointSize: with pointSize 20, a
                        // point at (100, 50) and a touch at (112, 65), dx 12 and dy 15 are both
                        // within 20, so it is a hit.
                        if (dx > radius || dy > radius) {
                            index += 2;
                        } else {
                            // Converts the array offset to a point number, so offset 4 becomes
                            // point 2; later code reads its y back at points[pressedIndex * 2 +
                            // 1].
                            found = index / 2;
                            break;
                        }
                    }
                }
                envolvente.pressedIndex = found;
                // With hidden control points or no hit, the down is not claimed; pressedIndex
                // still stays -1 on a miss, so onScroll will report unhandled.
                if (!envolvente.getControlPointsVisible() || envolvente.pressedIndex == -1) {
                    return false;
                }
                // Grabbing a visible point stops playback through the layout's common listener,
                // when both the layout and its listener are set.
                SoundTrackLayout positionListener = envolvente.fingerTouchListener;
                if (positionListener != null) {
                    SoundTrackLayout trackLayout = positionListener;
                    SoundTrackListener soundTrackListener = trackLayout.commonEventsListener;
                    if (soundTrackListener != null) {
                        soundTrackListener.onPlaybackStopped();
                    }
                }
                return true;
            case 1:
                Intrinsics.checkNotNullParameter(e, "e");
                RulerDecimal rulerDecimal = (RulerDecimal) this.view;
                OverScroller overScroller = rulerDecimal.scroller;
                Intrinsics.checkNotNull(overScroller);
                // Stops any fling still running so the finger takes control at the current offset.
                overScroller.forceFinished(true);
                // Cancels both an animated tap snap and a snap queued by a fling, since a new
                // touch supersedes them.
                rulerDecimal.snapping = false;
                rulerDecimal.snapPending = false;
                // flagged marks the next onScroll as the first of this drag, which fires
                // onSlideStart once.
                rulerDecimal.flagged = true;
                // An inactive ruler returns false and its other handlers also return false, so it
                // ignores the whole gesture.
                return rulerDecimal.getActive();
            default:
                Intrinsics.checkNotNullParameter(e, "e");
                float x2 = e.getX();
                WaveformView waveformView = (WaveformView) this.view;
                // touchOffset starts at the down x; onScroll subtracts each distanceX, so it then
                // tracks the finger's current x.
                waveformView.touchOffset = x2;
                PlaybackHost host = waveformView.playbackHost;
                Intrinsics.checkNotNull(host);
                float x3 = e.getX();
                float y2 = e.getY();
                ((SoundTrackLayout) host).onTouchUp(x3, y2);
                return true;
        }
    }


    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float velocityY) {
        // Only kinds 1 and 2 handle flings; kind 0 and any other value use the base behaviour.
        boolean b = false;
        View view = this.view;
        switch (this.kind) {
            case 1:
                Intrinsics.checkNotNullParameter(motionEvent2, "e2");
                RulerDecimal rulerDecimal = (RulerDecimal) view;
                if (rulerDecimal.getActive()) {
                    int scrollX = rulerDecimal.scrollOffset;
                    OverScroller overScroller = rulerDecimal.scroller;
                    Intrinsics.checkNotNull(overScroller);
                    overScroller.forceFinished(true);
                    OverScroller scroller2 = rulerDecimal.scroller;
                    Intrinsics.checkNotNull(scroller2);
                    // The x velocity is negated because scrollOffset grows as content moves left:
                    // a rightward fling of 800 px/s scrolls toward smaller offsets, bounded by
                    // minScroll and maxScroll. The y range 0..0 keeps the fling horizontal.
                    scroller2.fling(scrollX, 0, -((int) v), (int) velocityY, rulerDecimal.minScroll, rulerDecimal.maxScroll, 0, 0);
                    // Set after starting the fling; onDown clears it again if the user touches
                    // before the snap happens.
                    rulerDecimal.snapPending = true;
                    // Requests an animation frame so the view can advance the scroller.
                    rulerDecimal.postInvalidateOnAnimation();
                    b = true;
                }
                return b;
            case 2:
                Intrinsics.checkNotNullParameter(motionEvent2, "e2");
                // motionEvent2's x is read and discarded; the fling uses only the x velocity and
                // the layout's stored offsets.
                PlaybackHost host = ((WaveformView) view).playbackHost;
                Intrinsics.checkNotNull(host);
                motionEvent2.getX();
                SoundTrackLayout layout = (SoundTrackLayout) host;
                FilterTimeline t = layout.getSoundTrack();
                if (t != null) {
                    // A fling that ends a drag of the playback marker does not scroll; it clears
                    // the marker flag, redraws the playback view and notifies the playback
                    // listener through onReset.
                    if (layout.getTouchingPlaybackBall()) {
                        layout.setTouchingPlaybackBall(false);
                        layout.refreshPlaybackView();
                        TrackCallback callback = layout.getPlaybackListener();
                        Intrinsics.checkNotNull(callback);
                        Intrinsics.checkNotNull(layout.getSoundTrack());
                        Intrinsics.checkNotNull(layout.getSoundTrack());
                        Intrinsics.checkNotNull(layout.getSoundTrack());
                        callback.onReset();
                    } else {
                        // The fling starts from the sum of both offsets, the same sum onLongPress
                        // uses as a pixel position.
                        int reelScroll = t.leftOffset;
                        Intrinsics.checkNotNull(t);
                        int start = reelScroll + t.rightOffset;
                        FilterTimeline t1 = layout.getSoundTrack();
                        Intrinsics.checkNotNull(t1);
                        // visible is the shorter of the track length and the waveform width: with
                        // totalLength 1000 and width 400 it is 400.
                        int visible = t1.totalLength;
                        int width = layout.getWaveform().getWidth();
                        if (visible > width) {
                            visible = width;
                        }
                        int minScroll;
                        // With nReel 0 the fling may reach the start; otherwise it cannot go below
                        // the current leftOffset.
                        if (layout.getNReel() == 0) {
                            minScroll = 0;
                        } else {
                            FilterTimeline t2 = layout.getSoundTrack();
                            Intrinsics.checkNotNull(t2);
                            minScroll = t2.leftOffset;
                        }
                        int maxScroll;
                        // Clamping keeps a full screen of track in view: totalLength 1000 and
                        // visible 400 give maxScroll 600; otherwise, or when nReel is not 0, the
                        // bound is the whole length.
                        if (SoundTrackLayout.clampScroll && layout.getNReel() == 0) {
                            FilterTimeline t2 = layout.getSoundTrack();
                            Intrinsics.checkNotNull(t2);
                            maxScroll = t2.totalLength - visible;
                        } else {
                            FilterTimeline t2 = layout.getSoundTrack();
                            Intrinsics.checkNotNull(t2);
                            maxScroll = t2.totalLength;
                        }
                        OverScroller layoutScroller = layout.getMScroller();
                        // The layout's scroller is a lateinit property; if it is unset this throws
                        // UninitializedPropertyAccessException instead of flinging.
                        if (layoutScroller == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mScroller");
                            throw null;
                        }
                        layoutScroller.forceFinished(true);
                        OverScroller layoutScroller2 = layout.getMScroller();
                        if (layoutScroller2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mScroller");
                            throw null;
                        }
                        layoutScroller2.fling(start, 0, (int) -v, 0, minScroll, maxScroll, 0, 0);
                        // Marks the scroller as running and resets touchX before beginScrollFling
                        // drives the animation.
                        layout.scrollerRunning = true;
                        layout.touchX = 0.0F;
                        layout.beginScrollFling();
                    }
                }
                // The waveform always claims the fling, even with no sound track loaded.
                return true;
            default:
                // Kind 0 and any unknown kind fall back to the base class.
                return super.onFling(motionEvent, motionEvent2, v, velocityY);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent e) {
        // Only the waveform responds to long presses; every other kind defers to the base class.
        switch (this.kind) {
            case 2:
                Intrinsics.checkNotNullParameter(e, "e");
                PlaybackHost host = ((WaveformView) this.view).playbackHost;
                Intrinsics.checkNotNull(host);
                float y = e.getY();
                SoundTrackLayout layout = (SoundTrackLayout) host;
                // The flag is set even when no common listener exists to receive the result.
                layout.setTappedOrLongPressed(true);
                if (layout.commonEventsListener != null) {
                    FilterTimeline t = layout.getSoundTrack();
                    Intrinsics.checkNotNull(t);
                    int x = t.leftOffset;
                    FilterTimeline t1 = layout.getSoundTrack();
                    Intrinsics.checkNotNull(t1);
                    // Position in pixels is both offsets plus the last touchX, truncated:
                    // leftOffset 100, rightOffset 50 and touchX 30.7 give 180.
                    int x2 = (int) (x + t1.rightOffset + layout.touchX);
                    FilterTimeline t2 = layout.getSoundTrack();
                    Intrinsics.checkNotNull(t2);
                    // Converted to seconds before the filter lookup, so the listener gets the same
                    // position in time units.
                    float f = t2.pxToSeconds(x2);
                    // Looks up a filter at the pressed y and pixel x; its result is not read here.
                    layout.findFilterAtPosition(y, x2, false);

                    SoundTrackListener soundTrackListener = layout.commonEventsListener;
                    Intrinsics.checkNotNull(soundTrackListener);
                    FilterTimeline t4 = layout.getSoundTrack();
                    Intrinsics.checkNotNull(t4);
                    // Reports the pressed position as a drag on the current track, with null as
                    // the last argument.
                    soundTrackListener.onTrackDragged(t4, f, null);
                }
                return;
            default:
                super.onLongPress(e);
                return;
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Kind 0 drags a pressed point vertically, kind 1 scrolls the ruler and every other kind
        // scrolls or adjusts the waveform's track.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(e2, "e2");
                Envolvente envolvente = (Envolvente) this.view;
                // dirty tells a continuing drag from its first scroll event; onDown cleared it.
                boolean wasDragging = envolvente.dirty;
                int r = envolvente.pressedIndex;
                boolean handled = true;
                // The first scroll event ignores its distance and only anchors the drag at the
                // pressed point's current y.
                if (!wasDragging) {
                    // First scroll event: start dragging from the point's own position
                    envolvente.dirty = true;
                    if (r != -1) {
                        int[] points = envolvente.points;
                        Intrinsics.checkNotNull(points);
                        // Replaces the touch y stored by onDown with the point's own y, so later
                        // deltas move the point from where it is drawn, not from where the finger
                        // landed.
                        envolvente.pointIndex = points[(r * 2) + 1];
                        SoundTrackLayout positionListener = envolvente.fingerTouchListener;
                        if (positionListener != null) {
                            positionListener.onHandleMoved(r, envolvente.pointIndex);
                        }
                    }
                } else if (r != -1) {
                    // distanceY is the previous y minus the current y, so subtracting follows the
                    // finger: pointIndex 80 with distanceY 6, a 6 px move up, gives 74.
                    int touchY = envolvente.pointIndex - ((int) distanceY);
                    envolvente.pointIndex = touchY;
                    SoundTrackLayout positionListener2 = envolvente.fingerTouchListener;
                    if (positionListener2 != null) {
                        positionListener2.onHandleMoved(r, touchY);
                    }
                } else {
                    // Scrolling that began away from every point is left unhandled.
                    handled = false;
                }
                return handled;
            case 1:
                Intrinsics.checkNotNullParameter(e2, "e2");
                RulerDecimal rulerDecimal = (RulerDecimal) this.view;
                boolean consumed = false;
                if (rulerDecimal.getActive()) {
                    // The first scroll after onDown fires onSlideStart once, then refreshes the
                    // value without moving, because it adds no distance.
                    if (rulerDecimal.flagged) {
                        rulerDecimal.flagged = false;
                        Function0 action = rulerDecimal.getOnSlideStart();
                        if (action != null) {
                            action.invoke();
                        }
                        int scrollX = rulerDecimal.scrollOffset + ((int) 0.0f);
                        rulerDecimal.scrollOffset = scrollX;
                        int min = rulerDecimal.minScroll;
                        // Keeps scrollOffset inside [minScroll, maxScroll]; values below min go to
                        // min and values above max go to max.
                        if (scrollX >= min) {
                            int max = rulerDecimal.maxScroll;
                            if (scrollX > max) {
                                rulerDecimal.scrollOffset = max;
                            }
                        } else {
                            rulerDecimal.scrollOffset = min;
                        }
                        int center = rulerDecimal.getMeasuredWidth() / 2 + rulerDecimal.scrollOffset;
                        // The value under the centre: width 400, scrollOffset 300, centerGap 10,
                        // tickSpacing 20 and stepValue 5 give center 500, (5 + 500) / 20 = 25 in
                        // integer division, then 125.
                        int newValue = (rulerDecimal.centerGap / 2 + center) / rulerDecimal.tickSpacing * rulerDecimal.stepValue;
                        // The listener fires only when the tick under the centre changes,
                        // receiving valueOffset plus the value, divided by scale.
                        if (newValue != rulerDecimal.lastValue) {
                            rulerDecimal.lastValue = newValue;
                            Function2 suspendAction = rulerDecimal.onVisibleValueChanged;
                            if (suspendAction != null) {
                                suspendAction.invoke(rulerDecimal, (rulerDecimal.valueOffset + newValue) / rulerDecimal.scale);
                            }
                        }
                        rulerDecimal.invalidate();
                    } else {
                        // Later events add distanceX, the previous x minus the current x, so
                        // dragging left raises the offset.
                        int scrollX = rulerDecimal.scrollOffset + ((int) distanceX);
                        rulerDecimal.scrollOffset = scrollX;
                        int min = rulerDecimal.minScroll;
                        if (scrollX >= min) {
                            int max = rulerDecimal.maxScroll;
                            if (scrollX > max) {
                                rulerDecimal.scrollOffset = max;
                            }
                        } else {
                            rulerDecimal.scrollOffset = min;
                        }
                        // Same value computation and change check as the first-event branch, now
                        // with the moved offset.
                        int center = rulerDecimal.getMeasuredWidth() / 2 + rulerDecimal.scrollOffset;
                        int newValue = (rulerDecimal.centerGap / 2 + center) / rulerDecimal.tickSpacing * rulerDecimal.stepValue;
                        if (newValue != rulerDecimal.lastValue) {
                            rulerDecimal.lastValue = newValue;
                            Function2 suspendAction = rulerDecimal.onVisibleValueChanged;
                            if (suspendAction != null) {
                                suspendAction.invoke(rulerDecimal, (rulerDecimal.valueOffset + newValue) / rulerDecimal.scale);
                            }
                        }
                        rulerDecimal.invalidate();
                    }
                    // Any active ruler claims the scroll, whether or not the value changed.
                    consumed = true;
                }
                return consumed;
            default:
                Intrinsics.checkNotNullParameter(e2, "e2");
                WaveformView waveformView = (WaveformView) this.view;
                // Since onDown stored the down x, subtracting distanceX keeps touchOffset at the
                // finger's current x.
                waveformView.touchOffset -= distanceX;
                PlaybackHost host = waveformView.playbackHost;
                Intrinsics.checkNotNull(host);
                float x = waveformView.touchOffset;
                SoundTrackLayout layout = (SoundTrackLayout) host;
                FilterTimeline t = layout.getSoundTrack();
                if (t != null) {
                    if (layout.getTouchingPlaybackBall()) {
                        // Marker drags shift extraLength from its saved value by the finger's
                        // travel since touchX: savedPlayback 300, touchX 120 and x 170 give 350.
                        int delta = (int) (x - layout.touchX);
                        t.extraLength = layout.savedPlayback + delta;
                        TrackCallback callback = layout.getPlaybackListener();
                        Intrinsics.checkNotNull(callback);
                        FilterTimeline t1 = layout.getSoundTrack();
                        Intrinsics.checkNotNull(t1);
                        Intrinsics.checkNotNull(layout.getSoundTrack());
                        FilterTimeline t2 = layout.getSoundTrack();
                        Intrinsics.checkNotNull(t2);
                        int playback = t2.extraLength;
                        // The playback listener gets the track mode and the new extraLength, then
                        // the waveform redraws with the same value.
                        callback.onRangeChanged(t1.mode, playback);
                        WaveformView waveform = layout.getWaveform();
                        FilterTimeline t4 = layout.getSoundTrack();
                        Intrinsics.checkNotNull(t4);
                        waveform.setPlayback(t4.extraLength);
                        layout.getWaveform().invalidate();
                    } else {
                        // mode 0 moves leftOffset with onSizeChanged; any other mode moves
                        // rightOffset with onPositionChanged.
                        int index = t.mode;
                        int offset = 0;
                        if (index == 0) {
                            // Content follows the finger, so dragging left from touchX increases
                            // the offset by the distance travelled.
                            if (SoundTrackLayout.clampScroll) {
                                int delta = (int) (layout.touchX - x);
                                int pos = layout.savedScroll + delta;
                                Intrinsics.checkNotNull(t);
                                int visible = t.totalLength;
                                int width = layout.getWaveform().getWidth();
                                if (visible > width) {
                                    visible = width;
                                }
                                // Negative positions keep offset 0; otherwise the end is held a
                                // screen from the track end: totalLength 1000, visible 400 and pos
                                // 650 leave only 350, so offset becomes 600.
                                if (pos >= 0) {
                                    FilterTimeline t1 = layout.getSoundTrack();
                                    Intrinsics.checkNotNull(t1);
                                    if (t1.totalLength - pos < visible) {
                                        FilterTimeline t2 = layout.getSoundTrack();
                                        Intrinsics.checkNotNull(t2);
                                        offset = t2.totalLength - visible;
                                    } else {
                                        offset = pos;
                                    }
                                }
                                FilterTimeline t1 = layout.getSoundTrack();
                                Intrinsics.checkNotNull(t1);
                                t1.leftOffset = offset;
                            } else {
                                int delta = (int) (layout.touchX - x);
                                int pos = layout.savedScroll + delta;
                                // Past either end the anchor resets to the finger and the saved
                                // offset to that edge, so reversing the drag moves away from the
                                // edge at once without first undoing the overshoot.
                                if (pos < 0) {
                                    layout.touchX = x;
                                    layout.savedScroll = 0;
                                } else {
                                    Intrinsics.checkNotNull(t);
                                    // Without clamping the offset may reach totalLength itself,
                                    // beyond the visible-width limit used in the clamped branch.
                                    if (pos >= t.totalLength) {
                                        FilterTimeline t1 = layout.getSoundTrack();
                                        Intrinsics.checkNotNull(t1);
                                        offset = t1.totalLength;
                                        layout.touchX = x - 0;
                                        FilterTimeline t2 = layout.getSoundTrack();
                                        Intrinsics.checkNotNull(t2);
                                        layout.savedScroll = t2.totalLength;
                                    } else {
                                        offset = pos;
                                    }
                                }
                                FilterTimeline t1 = layout.getSoundTrack();
                                Intrinsics.checkNotNull(t1);
                                t1.leftOffset = offset;
                            }
                            // Notifies the listener of the new leftOffset together with the
                            // layout's nReel.
                            SoundTrackListener soundTrackListener = layout.commonEventsListener;
                            if (soundTrackListener != null) {
                                int nReel = layout.getNReel();
                                FilterTimeline t1 = layout.getSoundTrack();
                                Intrinsics.checkNotNull(t1);
                                soundTrackListener.onSizeChanged(nReel, t1.leftOffset);
                            }
                        } else {
                            // Same anchor and edge logic as the unclamped mode 0 branch, but on
                            // savedExtraOffset and rightOffset, with no visible-width clamp.
                            int delta = (int) (layout.touchX - x);
                            Intrinsics.checkNotNull(t);
                            int pos = layout.savedExtraOffset + delta;
                            if (pos < 0) {
                                layout.touchX = x;
                                layout.savedExtraOffset = 0;
                            } else {
                                FilterTimeline t1 = layout.getSoundTrack();
                                Intrinsics.checkNotNull(t1);
                                if (pos >= t1.totalLength) {
                                    FilterTimeline t2 = layout.getSoundTrack();
                                    Intrinsics.checkNotNull(t2);
                                    pos = t2.totalLength;
                                    layout.touchX = x - 0;
                                    FilterTimeline t4 = layout.getSoundTrack();
                                    Intrinsics.checkNotNull(t4);
                                    layout.savedExtraOffset = t4.totalLength;
                                }
                                offset = pos;
                            }
                            FilterTimeline t1 = layout.getSoundTrack();
                            Intrinsics.checkNotNull(t1);
                            t1.rightOffset = offset;
                            SoundTrackListener soundTrackListener2 = layout.commonEventsListener;
                            if (soundTrackListener2 != null) {
                                FilterTimeline t2 = layout.getSoundTrack();
                                Intrinsics.checkNotNull(t2);
                                FilterTimeline t4 = layout.getSoundTrack();
                                Intrinsics.checkNotNull(t4);
                                // The listener receives the new rightOffset converted from pixels
                                // to a sample position.
                                soundTrackListener2.onPositionChanged(t2.pxToSample(t4.rightOffset));
                            }
                            // Called only in the rightOffset branch, after the new offset is
                            // stored.
                            layout.updateFling();
                        }
                        // Both scroll modes end by refreshing the playback view and forcing a full
                        // layout redraw.
                        layout.refreshPlaybackView();
                        layout.forceRedraw();
                    }
                }
                // The waveform claims every scroll, even without a sound track.
                return true;
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent e) {
        // The ruler snaps to the tapped tick and the waveform forwards the tap; kind 0 and unknown
        // kinds use the base class.
        switch (this.kind) {
            case 1:
                Intrinsics.checkNotNullParameter(e, "e");
                RulerDecimal rulerDecimal = (RulerDecimal) this.view;
                if (!rulerDecimal.getActive()) {
                    return false;
                }
                float x = e.getX();
                int center = rulerDecimal.getMeasuredWidth() / 2;
                // Converts the tap to a scroll-space position, the same centerGap / 2 shift used
                // for the centre value.
                float tapPos = rulerDecimal.centerGap / 2.0F + x + rulerDecimal.scrollOffset;
                int spacing = rulerDecimal.tickSpacing;
                // Tick number under the tap: centerGap 10, x 130 and scrollOffset 300 give 435,
                // and 435 / 20 truncates to tick 21.
                int position = (int) (tapPos / spacing);
                int maxTicks = (rulerDecimal.maxValue - rulerDecimal.valueOffset) / rulerDecimal.stepValue;
                // Taps before the first tick or beyond the tick for maxValue are ignored, though
                // the tap is still claimed.
                if (position >= 0 && position <= maxTicks) {
                    // Since center is half the width, scroll equals position * spacing, 420 for
                    // tick 21, which gives newValue (5 + 420) / 20 * 5 = 105.
                    int scroll = rulerDecimal.getMeasuredWidth() / 2 + (position * spacing - center);
                    int newValue = (rulerDecimal.centerGap / 2 + scroll) / rulerDecimal.tickSpacing * rulerDecimal.stepValue;
                    Function0 action = rulerDecimal.onSlideStart;
                    if (action != null) {
                        action.invoke();
                    }
                    // Target offset for the new value; the snap animates from the current offset
                    // toward it.
                    int recorrZoom = rulerDecimal.valueToScroll(newValue);
                    // Animate from the current scroll position to the tapped tick
                    rulerDecimal.snapFrom = rulerDecimal.scrollOffset;
                    // snapDistance is the current offset minus the target; snapStartTime times the
                    // animation that invalidate starts drawing.
                    rulerDecimal.snapDistance = rulerDecimal.snapFrom - recorrZoom;
                    rulerDecimal.snapping = true;
                    rulerDecimal.snapStartTime = System.currentTimeMillis();
                    rulerDecimal.invalidate();
                    // The listener hears the new value at once, before the snap animation
                    // finishes.
                    if (newValue != rulerDecimal.lastValue) {
                        rulerDecimal.lastValue = newValue;
                        Function2 changeListener = rulerDecimal.onVisibleValueChanged;
                        if (changeListener != null) {
                            changeListener.invoke(rulerDecimal, (rulerDecimal.valueOffset + newValue) / rulerDecimal.scale);
                        }
                    }
                }
                return true;
            case 2:
                Intrinsics.checkNotNullParameter(e, "e");
                PlaybackHost host = ((WaveformView) this.view).playbackHost;
                Intrinsics.checkNotNull(host);
                // Only the tap's y goes to the host, with true as the second argument; the tap is
                // always claimed.
                float y = e.getY();
                ((SoundTrackLayout) host).onTouchDown(y, true);
                return true;
            default:
                return super.onSingleTapUp(e);
        }
    }
}
