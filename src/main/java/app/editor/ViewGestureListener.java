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
import app.tracks.RulerPositionAdapter;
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
    public final int kind;
    public final View view;


    public ViewGestureListener(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }


    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent e) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(e, "e");
                Envolvente envolvente = (Envolvente) this.view;
                envolvente.dragging = false;
                int x = (int) e.getX();
                int y = (int) e.getY();
                envolvente.touchY = y;
                // Index of the control point under the finger, or -1
                int found = -1;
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
                        int radius = envolvente.hitRadius;
                        if (dx > radius || dy > radius) {
                            index += 2;
                        } else {
                            found = index / 2;
                            break;
                        }
                    }
                }
                envolvente.selectedPoint = found;
                if (!envolvente.getControlPointsVisible() || envolvente.selectedPoint == -1) {
                    return false;
                }
                PositionListener positionListener = envolvente.pointListener;
                if (positionListener != null) {
                    SoundTrackLayout trackLayout = (SoundTrackLayout) ((RulerPositionAdapter) positionListener).owner;
                    SoundTrackListener soundTrackListener = trackLayout.trackListener;
                    if (soundTrackListener != null) {
                        soundTrackListener.onEnvelopePointTouched();
                    }
                }
                return true;
            case 1:
                Intrinsics.checkNotNullParameter(e, "e");
                RulerDecimal rulerDecimal = (RulerDecimal) this.view;
                OverScroller overScroller = rulerDecimal.scroller;
                Intrinsics.checkNotNull(overScroller);
                overScroller.forceFinished(true);
                rulerDecimal.snapping = false;
                rulerDecimal.flinging = false;
                rulerDecimal.firstScroll = true;
                return rulerDecimal.getActive();
            default:
                Intrinsics.checkNotNullParameter(e, "e");
                float x2 = e.getX();
                WaveformView waveformView = (WaveformView) this.view;
                waveformView.x = x2;
                PlaybackHost host = waveformView.host;
                Intrinsics.checkNotNull(host);
                float x3 = e.getX();
                float y2 = e.getY();
                ((SoundTrackLayout) host).onTouchDown(x3, y2);
                return true;
        }
    }


    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float velocityY) {
        boolean b = false;
        View view = this.view;
        switch (this.kind) {
            case 1:
                Intrinsics.checkNotNullParameter(motionEvent2, "e2");
                RulerDecimal rulerDecimal = (RulerDecimal) view;
                if (rulerDecimal.getActive()) {
                    int scrollX = rulerDecimal.scrollPos;
                    OverScroller overScroller = rulerDecimal.scroller;
                    Intrinsics.checkNotNull(overScroller);
                    overScroller.forceFinished(true);
                    OverScroller scroller2 = rulerDecimal.scroller;
                    Intrinsics.checkNotNull(scroller2);
                    scroller2.fling(scrollX, 0, -((int) v), (int) velocityY, rulerDecimal.minScroll, rulerDecimal.maxScroll, 0, 0);
                    rulerDecimal.flinging = true;
                    rulerDecimal.postInvalidateOnAnimation();
                    b = true;
                }
                return b;
            case 2:
                Intrinsics.checkNotNullParameter(motionEvent2, "e2");
                PlaybackHost host = ((WaveformView) view).host;
                Intrinsics.checkNotNull(host);
                motionEvent2.getX();
                SoundTrackLayout layout = (SoundTrackLayout) host;
                FilterTimeline t = layout.currentTrack;
                if (t != null) {
                    if (layout.seeking) {
                        layout.finishSeek();
                        TrackCallback callback = layout.trackCallback;
                        Intrinsics.checkNotNull(callback);
                        Intrinsics.checkNotNull(layout.currentTrack);
                        Intrinsics.checkNotNull(layout.currentTrack);
                        Intrinsics.checkNotNull(layout.currentTrack);
                        callback.onSeekFinished();
                    } else {
                        int reelScroll = t.reelScroll;
                        Intrinsics.checkNotNull(t);
                        int start = reelScroll + t.trackScroll;
                        FilterTimeline t1 = layout.currentTrack;
                        Intrinsics.checkNotNull(t1);
                        int visible = t1.length;
                        int width = layout.getWaveform().getWidth();
                        if (visible > width) {
                            visible = width;
                        }
                        int minScroll;
                        if (layout.getNReel() == 0) {
                            minScroll = 0;
                        } else {
                            FilterTimeline t2 = layout.currentTrack;
                            Intrinsics.checkNotNull(t2);
                            minScroll = t2.reelScroll;
                        }
                        int maxScroll;
                        if (SoundTrackLayout.clampToView && layout.getNReel() == 0) {
                            FilterTimeline t2 = layout.currentTrack;
                            Intrinsics.checkNotNull(t2);
                            maxScroll = t2.length - visible;
                        } else {
                            FilterTimeline t2 = layout.currentTrack;
                            Intrinsics.checkNotNull(t2);
                            maxScroll = t2.length;
                        }
                        OverScroller layoutScroller = layout.mScroller;
                        if (layoutScroller == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mScroller");
                            throw null;
                        }
                        layoutScroller.forceFinished(true);
                        OverScroller layoutScroller2 = layout.mScroller;
                        if (layoutScroller2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mScroller");
                            throw null;
                        }
                        layoutScroller2.fling(start, 0, (int) -v, 0, minScroll, maxScroll, 0, 0);
                        layout.flinging = true;
                        layout.anchorX = 0.0F;
                        layout.startFling();
                    }
                }
                return true;
            default:
                return super.onFling(motionEvent, motionEvent2, v, velocityY);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent e) {
        switch (this.kind) {
            case 2:
                Intrinsics.checkNotNullParameter(e, "e");
                PlaybackHost host = ((WaveformView) this.view).host;
                Intrinsics.checkNotNull(host);
                float y = e.getY();
                SoundTrackLayout layout = (SoundTrackLayout) host;
                layout.longPressed = true;
                if (layout.trackListener != null) {
                    FilterTimeline t = layout.currentTrack;
                    Intrinsics.checkNotNull(t);
                    int x = t.reelScroll;
                    FilterTimeline t1 = layout.currentTrack;
                    Intrinsics.checkNotNull(t1);
                    int x2 = (int) (x + t1.trackScroll + layout.anchorX);
                    FilterTimeline t2 = layout.currentTrack;
                    Intrinsics.checkNotNull(t2);
                    float f = t2.timeAt(x2);
                    layout.selectAt(y, x2, false);

                    SoundTrackListener soundTrackListener = layout.trackListener;
                    Intrinsics.checkNotNull(soundTrackListener);
                    FilterTimeline t4 = layout.currentTrack;
                    Intrinsics.checkNotNull(t4);
                    soundTrackListener.onTrackLongPressed(t4, f);
                }
                return;
            default:
                super.onLongPress(e);
                return;
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(e2, "e2");
                Envolvente envolvente = (Envolvente) this.view;
                boolean wasDragging = envolvente.dragging;
                int r = envolvente.selectedPoint;
                boolean handled = true;
                if (!wasDragging) {
                    // First scroll event: start dragging from the point's own position
                    envolvente.dragging = true;
                    if (r != -1) {
                        int[] points = envolvente.points;
                        Intrinsics.checkNotNull(points);
                        envolvente.touchY = points[(r * 2) + 1];
                        PositionListener positionListener = envolvente.pointListener;
                        if (positionListener != null) {
                            ((RulerPositionAdapter) positionListener).onPointMoved(r, envolvente.touchY);
                        }
                    }
                } else if (r != -1) {
                    int touchY = envolvente.touchY - ((int) distanceY);
                    envolvente.touchY = touchY;
                    PositionListener positionListener2 = envolvente.pointListener;
                    if (positionListener2 != null) {
                        ((RulerPositionAdapter) positionListener2).onPointMoved(r, touchY);
                    }
                } else {
                    handled = false;
                }
                return handled;
            case 1:
                Intrinsics.checkNotNullParameter(e2, "e2");
                RulerDecimal rulerDecimal = (RulerDecimal) this.view;
                boolean consumed = false;
                if (rulerDecimal.getActive()) {
                    if (rulerDecimal.firstScroll) {
                        rulerDecimal.firstScroll = false;
                        Function0 action = rulerDecimal.getOnSlideStart();
                        if (action != null) {
                            action.invoke();
                        }
                        int scrollX = rulerDecimal.scrollPos + ((int) 0.0f);
                        rulerDecimal.scrollPos = scrollX;
                        int min = rulerDecimal.minScroll;
                        if (scrollX >= min) {
                            int max = rulerDecimal.maxScroll;
                            if (scrollX > max) {
                                rulerDecimal.scrollPos = max;
                            }
                        } else {
                            rulerDecimal.scrollPos = min;
                        }
                        int center = rulerDecimal.getMeasuredWidth() / 2 + rulerDecimal.scrollPos;
                        int newValue = (rulerDecimal.tickWidth / 2 + center) / rulerDecimal.tickSpacing * rulerDecimal.step;
                        if (newValue != rulerDecimal.value) {
                            rulerDecimal.value = newValue;
                            Function2 suspendAction = rulerDecimal.onValueChange;
                            if (suspendAction != null) {
                                suspendAction.invoke(rulerDecimal, (rulerDecimal.minValue + newValue) / rulerDecimal.scale);
                            }
                        }
                        rulerDecimal.invalidate();
                    } else {
                        int scrollX = rulerDecimal.scrollPos + ((int) distanceX);
                        rulerDecimal.scrollPos = scrollX;
                        int min = rulerDecimal.minScroll;
                        if (scrollX >= min) {
                            int max = rulerDecimal.maxScroll;
                            if (scrollX > max) {
                                rulerDecimal.scrollPos = max;
                            }
                        } else {
                            rulerDecimal.scrollPos = min;
                        }
                        int center = rulerDecimal.getMeasuredWidth() / 2 + rulerDecimal.scrollPos;
                        int newValue = (rulerDecimal.tickWidth / 2 + center) / rulerDecimal.tickSpacing * rulerDecimal.step;
                        if (newValue != rulerDecimal.value) {
                            rulerDecimal.value = newValue;
                            Function2 suspendAction = rulerDecimal.onValueChange;
                            if (suspendAction != null) {
                                suspendAction.invoke(rulerDecimal, (rulerDecimal.minValue + newValue) / rulerDecimal.scale);
                            }
                        }
                        rulerDecimal.invalidate();
                    }
                    consumed = true;
                }
                return consumed;
            default:
                Intrinsics.checkNotNullParameter(e2, "e2");
                WaveformView waveformView = (WaveformView) this.view;
                waveformView.x -= distanceX;
                PlaybackHost host = waveformView.host;
                Intrinsics.checkNotNull(host);
                float x = waveformView.x;
                SoundTrackLayout layout = (SoundTrackLayout) host;
                FilterTimeline t = layout.currentTrack;
                if (t != null) {
                    if (layout.seeking) {
                        int delta = (int) (x - layout.anchorX);
                        t.playback = layout.seekStart + delta;
                        TrackCallback callback = layout.trackCallback;
                        Intrinsics.checkNotNull(callback);
                        FilterTimeline t1 = layout.currentTrack;
                        Intrinsics.checkNotNull(t1);
                        Intrinsics.checkNotNull(layout.currentTrack);
                        FilterTimeline t2 = layout.currentTrack;
                        Intrinsics.checkNotNull(t2);
                        int playback = t2.playback;
                        callback.onSeek(t1.index, playback);
                        WaveformView waveform = layout.getWaveform();
                        FilterTimeline t4 = layout.currentTrack;
                        Intrinsics.checkNotNull(t4);
                        waveform.setPlayback(t4.playback);
                        layout.getWaveform().invalidate();
                    } else {
                        int index = t.index;
                        int offset = 0;
                        if (index == 0) {
                            if (SoundTrackLayout.clampToView) {
                                int delta = (int) (layout.anchorX - x);
                                int pos = layout.reelScrollStart + delta;
                                Intrinsics.checkNotNull(t);
                                int visible = t.length;
                                int width = layout.getWaveform().getWidth();
                                if (visible > width) {
                                    visible = width;
                                }
                                if (pos >= 0) {
                                    FilterTimeline t1 = layout.currentTrack;
                                    Intrinsics.checkNotNull(t1);
                                    if (t1.length - pos < visible) {
                                        FilterTimeline t2 = layout.currentTrack;
                                        Intrinsics.checkNotNull(t2);
                                        offset = t2.length - visible;
                                    } else {
                                        offset = pos;
                                    }
                                }
                                FilterTimeline t1 = layout.currentTrack;
                                Intrinsics.checkNotNull(t1);
                                t1.reelScroll = offset;
                            } else {
                                int delta = (int) (layout.anchorX - x);
                                int pos = layout.reelScrollStart + delta;
                                if (pos < 0) {
                                    layout.anchorX = x;
                                    layout.reelScrollStart = 0;
                                } else {
                                    Intrinsics.checkNotNull(t);
                                    if (pos >= t.length) {
                                        FilterTimeline t1 = layout.currentTrack;
                                        Intrinsics.checkNotNull(t1);
                                        offset = t1.length;
                                        layout.anchorX = x - 0;
                                        FilterTimeline t2 = layout.currentTrack;
                                        Intrinsics.checkNotNull(t2);
                                        layout.reelScrollStart = t2.length;
                                    } else {
                                        offset = pos;
                                    }
                                }
                                FilterTimeline t1 = layout.currentTrack;
                                Intrinsics.checkNotNull(t1);
                                t1.reelScroll = offset;
                            }
                            SoundTrackListener soundTrackListener = layout.trackListener;
                            if (soundTrackListener != null) {
                                int nReel = layout.getNReel();
                                FilterTimeline t1 = layout.currentTrack;
                                Intrinsics.checkNotNull(t1);
                                soundTrackListener.onReelScrolled(nReel, t1.reelScroll);
                            }
                        } else {
                            int delta = (int) (layout.anchorX - x);
                            Intrinsics.checkNotNull(t);
                            int pos = layout.trackScrollStart + delta;
                            if (pos < 0) {
                                layout.anchorX = x;
                                layout.trackScrollStart = 0;
                            } else {
                                FilterTimeline t1 = layout.currentTrack;
                                Intrinsics.checkNotNull(t1);
                                if (pos >= t1.length) {
                                    FilterTimeline t2 = layout.currentTrack;
                                    Intrinsics.checkNotNull(t2);
                                    pos = t2.length;
                                    layout.anchorX = x - 0;
                                    FilterTimeline t4 = layout.currentTrack;
                                    Intrinsics.checkNotNull(t4);
                                    layout.trackScrollStart = t4.length;
                                }
                                offset = pos;
                            }
                            FilterTimeline t1 = layout.currentTrack;
                            Intrinsics.checkNotNull(t1);
                            t1.trackScroll = offset;
                            SoundTrackListener soundTrackListener2 = layout.trackListener;
                            if (soundTrackListener2 != null) {
                                FilterTimeline t2 = layout.currentTrack;
                                Intrinsics.checkNotNull(t2);
                                FilterTimeline t4 = layout.currentTrack;
                                Intrinsics.checkNotNull(t4);
                                soundTrackListener2.onTrackScrolled(t2.offsetTime(t4.trackScroll));
                            }
                            layout.updateTrackScroll();
                        }
                        layout.updateViews();
                        layout.redraw();
                    }
                }
                return true;
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent e) {
        switch (this.kind) {
            case 1:
                Intrinsics.checkNotNullParameter(e, "e");
                RulerDecimal rulerDecimal = (RulerDecimal) this.view;
                if (!rulerDecimal.getActive()) {
                    return false;
                }
                float x = e.getX();
                int center = rulerDecimal.getMeasuredWidth() / 2;
                float tapPos = rulerDecimal.tickWidth / 2.0F + x + rulerDecimal.scrollPos;
                int spacing = rulerDecimal.tickSpacing;
                int position = (int) (tapPos / spacing);
                int maxTicks = (rulerDecimal.maxValue - rulerDecimal.minValue) / rulerDecimal.step;
                if (position >= 0 && position <= maxTicks) {
                    int scroll = rulerDecimal.getMeasuredWidth() / 2 + (position * spacing - center);
                    int newValue = (rulerDecimal.tickWidth / 2 + scroll) / rulerDecimal.tickSpacing * rulerDecimal.step;
                    Function0 action = rulerDecimal.onTap;
                    if (action != null) {
                        action.invoke();
                    }
                    int recorrZoom = rulerDecimal.valueToScroll(newValue);
                    // Animate from the current scroll position to the tapped tick
                    rulerDecimal.snapStart = rulerDecimal.scrollPos;
                    rulerDecimal.snapDistance = rulerDecimal.snapStart - recorrZoom;
                    rulerDecimal.snapping = true;
                    rulerDecimal.snapStartTime = System.currentTimeMillis();
                    rulerDecimal.invalidate();
                    if (newValue != rulerDecimal.value) {
                        rulerDecimal.value = newValue;
                        Function2 changeListener = rulerDecimal.onValueChange;
                        if (changeListener != null) {
                            changeListener.invoke(rulerDecimal, (rulerDecimal.minValue + newValue) / rulerDecimal.scale);
                        }
                    }
                }
                return true;
            case 2:
                Intrinsics.checkNotNullParameter(e, "e");
                PlaybackHost host = ((WaveformView) this.view).host;
                Intrinsics.checkNotNull(host);
                float y = e.getY();
                ((SoundTrackLayout) host).selectTrack(y, true);
                return true;
            default:
                return super.onSingleTapUp(e);
        }
    }
}
