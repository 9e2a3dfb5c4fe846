/*
 * Navigation argument holder carrying one boolean, updateSoundFiles, between a Bundle and a value
 * object. fromBundle requires the key and throws IllegalArgumentException without it; toBundle
 * writes the same key, so the two round-trip. Equality and hashing depend only on that flag.
 */
package app.export;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.Intrinsics;

/** Arguments of RecordVoiceFragment (nav_graph recordVoiceFragment): whether the recording goes into the current track. */
public final class RecordVoiceFragmentArgs implements NavArgs {
    public final boolean updateSoundFiles;

    public RecordVoiceFragmentArgs(boolean z) {
        this.updateSoundFiles = z;
    }

    public static final RecordVoiceFragmentArgs fromBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // The class loader is set before reading so the bundle can unmarshal its contents with
        // this app's classes.
        bundle.setClassLoader(RecordVoiceFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("updateSoundFiles")) {
            return new RecordVoiceFragmentArgs(bundle.getBoolean("updateSoundFiles"));
        }
        throw new IllegalArgumentException("Required argument \"updateSoundFiles\" is missing and does not have an android:defaultValue");
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("updateSoundFiles", this.updateSoundFiles);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordVoiceFragmentArgs)) {
            return false;
        }
        return this.updateSoundFiles == ((RecordVoiceFragmentArgs) obj).updateSoundFiles;
    }

    @Override
    public final int hashCode() {
        // Same constants as Boolean.hashCode, so equal flags give equal hashes: true gives 1231,
        // false gives 1237.
        return this.updateSoundFiles ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "RecordVoiceFragmentArgs(updateSoundFiles=" + this.updateSoundFiles + ")";
    }
}
