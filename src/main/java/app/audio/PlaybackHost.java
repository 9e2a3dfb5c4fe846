package app.audio;

/** Host of a WaveformView (the SoundTrackLayout around it): redraws after each frame and ends a drag. */
public interface PlaybackHost {
    void updateFrame();

    void endDraggingMarker(float x);
}
