package tracks;

/** Receiver of a MarkerView's drag events: the SoundTrackLayout that owns the two selection markers. */
public interface MarkerListener {
}
