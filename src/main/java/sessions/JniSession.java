package sessions;

import app.audio.AudioClip;

/** The native job a JNI instance is running: the clip it reads and the index it reports progress with. */
public final class JniSession {
    public final AudioClip source;
    public final int total;

    public JniSession(AudioClip source, int total) {
        this.source = source;
        this.total = total;
    }
}
