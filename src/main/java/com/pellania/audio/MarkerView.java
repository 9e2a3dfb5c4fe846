package com.pellania.audio;

import app.editor.SoundTrackListener;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.pellania.myviews.SoundTrackLayout;

import tracks.MarkerListener;

public final class MarkerView extends AppCompatImageView {
    public MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        listener = null;
    }

    public final int getParamWidth() {
        return getLayoutParams().width;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        SoundTrackLayout slayout;
        int minSX, maxSX, dx;
        int pos;
        Intrinsics.checkNotNullParameter(event, "event");

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                float rawX = event.getRawX();
                slayout = (SoundTrackLayout) listener;
                slayout.savedEnd = slayout.soundTrack.viewWidth;
                slayout.savedStart = slayout.soundTrack.scrollOffset;
                slayout.touchOffset = rawX;
                if (slayout.commonEventsListener != null) {
                    slayout.commonEventsListener.onTrackTouched();
                }
                return true;
            case MotionEvent.ACTION_UP:
                slayout = (SoundTrackLayout) listener;
                if (slayout.commonEventsListener != null) {
                    SoundTrackListener l = slayout.commonEventsListener;
                    Intrinsics.checkNotNull(l);
                    l.onPlaybackStarted();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                slayout = (SoundTrackLayout) listener;
                dx = (int) (event.getRawX() - slayout.touchOffset);
                pos = getId();
                minSX = slayout.soundTrack.toPixels(slayout.soundTrack.lastCursor);
                maxSX = slayout.soundTrack.toPixels(slayout.soundTrack.reserved);

                // start marker; otherwise the end marker is being dragged
                if (pos == 2131362873) {
                    slayout.soundTrack.scrollOffset = slayout.savedStart + dx;
                    if (!slayout.splitting) {
                        if (slayout.soundTrack.scrollOffset > maxSX) {
                            slayout.soundTrack.scrollOffset = maxSX;
                        } else if (slayout.soundTrack.scrollOffset < minSX) {
                            slayout.soundTrack.scrollOffset = minSX;
                        }
                    }
                    if (slayout.soundTrack.scrollOffset > slayout.soundTrack.viewWidth) {
                        slayout.soundTrack.viewWidth = slayout.soundTrack.scrollOffset;
                    }
                } else {
                    slayout.soundTrack.viewWidth = slayout.savedEnd + dx;
                    if (slayout.splitting) {
                        if (slayout.soundTrack.viewWidth < minSX) {
                            slayout.soundTrack.viewWidth = minSX;
                        }
                    } else {
                        if (slayout.soundTrack.viewWidth > maxSX) {
                            slayout.soundTrack.viewWidth = maxSX;
                        } else if (slayout.soundTrack.viewWidth < minSX) {
                            slayout.soundTrack.viewWidth = minSX;
                        }
                    }
                    if (slayout.soundTrack.viewWidth < slayout.soundTrack.scrollOffset) {
                        slayout.soundTrack.scrollOffset = slayout.soundTrack.viewWidth;
                    }
                }
                if (slayout.soundTrack.toScreenX(slayout.soundTrack.scrollOffset) < slayout.soundTrack.lastCursor) {
                    slayout.soundTrack.scrollOffset++;
                }

                if (slayout.soundTrack.scrollOffset > slayout.soundTrack.viewWidth) {
                    slayout.soundTrack.viewWidth = slayout.soundTrack.scrollOffset;
                }

                if (slayout.splitting) {
                    minSX = slayout.soundTrack.toPixels(slayout.soundTrack.lastCursor);
                    maxSX = slayout.soundTrack.toPixels(slayout.soundTrack.reserved);
                    boolean offsetChanged = false;
                    if (slayout.soundTrack.scrollOffset >= maxSX) {
                        dx = slayout.soundTrack.scrollOffset - maxSX;
                        slayout.soundTrack.scrollOffset = maxSX;
                        slayout.soundTrack.viewWidth -= dx;
                        if (slayout.soundTrack.viewWidth < slayout.soundTrack.scrollOffset) {
                            slayout.soundTrack.viewWidth = slayout.soundTrack.scrollOffset;
                        }
                    } else if (slayout.soundTrack.scrollOffset < minSX) {
                        slayout.soundTrack.scrollOffset = minSX;
                        offsetChanged = true;
                    }

                    dx = slayout.soundTrack.viewWidth - slayout.soundTrack.scrollOffset;
                    pos = slayout.soundTrack.toScreenX(dx);
                    int scrollSX = slayout.soundTrack.getScrollOffsetFor(slayout.soundTrack.scrollOffset);

                    slayout.soundTrack.selectedFilter.start =
                            offsetChanged ? slayout.soundTrack.lastStart :
                            slayout.soundTrack.toScreenX(slayout.soundTrack.scrollOffset) - scrollSX;

                    slayout.soundTrack.selectedFilter.end = slayout.soundTrack.selectedFilter.start + pos;

                    int globalLen = slayout.soundTrack.getGapLength();
                    slayout.soundTrack.sourceInfo.sampleCount =
                            slayout.soundTrack.sourceInfo.frameCount - slayout.soundTrack.splitLength + globalLen;
                    slayout.soundTrack.sourceInfo.loopSamples = slayout.soundTrack.sourceInfo.frameCount + globalLen;
                    slayout.getWaveform().refreshSamples();
                    slayout.soundTrack.updateTotalLength();
                    slayout.updateZoomBounds();
                    if (slayout.commonEventsListener != null) {
                        slayout.commonEventsListener.onTrackReleased();
                    }
                    slayout.updateEnvelopePath();
                }

                if (slayout.soundTrack.selectedFilter != null) {
                    slayout.updateEnvelopeSelection();
                }

                slayout.refreshPlaybackView();

                return true;
            default:
                break;
        }
        return true;
    }

    public final void setListener(MarkerListener listener) {
        this.listener = listener;
    }
}
