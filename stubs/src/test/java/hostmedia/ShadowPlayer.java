// Host stand-in (Robolectric, not app code): the device's MediaPlayer knowing the real length of what it plays.
// Robolectric's player plays on its clock; this adds, for each file, file:// or content:// source not described
// yet, its duration read from the file (hostmedia.HostAudio); a file it can't read fails in setDataSource.
package hostmedia;

import android.content.ContentResolver;
import android.media.MediaPlayer;
import android.net.Uri;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@Implements(MediaPlayer.class)
public class ShadowPlayer extends ShadowMediaPlayer {
    @Override
    public void doSetDataSource(DataSource source) {
        if (getMediaInfo(source) == null) {
            long us = durationUs(name(source));
            if (us >= 0) addMediaInfo(source, new MediaInfo((int) (us / 1000), 0));
        }
        super.doSetDataSource(source);
    }

    private static String name(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long durationUs(String name) {
        Uri uri = Uri.parse(name);
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return HostAudio.durationUs(uri.getScheme() == null ? name : uri.getPath());
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{"_data"}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? HostAudio.durationUs(cursor.getString(0)) : -1;
        }
    }
}
