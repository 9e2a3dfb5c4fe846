package app.blur

/**
 * One cut of a video, in microseconds of the source: the player skips the range; lists are sorted
 * by start. toString() is the form saved with a project,
 * "startUs;endUs", which ProjectUtils splits back at the semicolon.
 */
data class TrimRange(@JvmField val startUs: Long, @JvmField val endUs: Long) : Comparable<TrimRange> {
    override fun compareTo(other: TrimRange): Int = startUs.compareTo(other.startUs)

    override fun toString(): String = "$startUs;$endUs"
}
