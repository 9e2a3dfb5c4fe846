/*
 * A FilenameFilter that rejects a file name equal to the getFileName of any AudioClip in the view
 * model's soundFiles list. The directory argument is ignored, and each call scans the whole list,
 * so the cost grows with the number of loaded sounds.
 */
package app.export;

import com.pellania.fragments.SoundFilesFragment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import app.audio.AudioClip;
import kotlin.jvm.internal.Intrinsics;

public final class ExistingNameFilter implements FilenameFilter {
   public final SoundFilesFragment fragment;

   public ExistingNameFilter(SoundFilesFragment fragment) {
      this.fragment = fragment;
   }

   // accepts only names that no loaded sound uses yet
   @Override
   public final boolean accept(File file, String name) {
      ArrayList soundFiles = fragment.getMainActivity().getViewModel().soundFiles;
      int size = soundFiles.size();
      int i = 0;
      while (i < size) {
         Object element = soundFiles.get(i);
         i++;
         // The comparison is exact and case-sensitive, and areEqual treats two nulls as equal.
         if (Intrinsics.areEqual(name, ((AudioClip) element).getFileName())) {
            return false;
         }
      }
      return true;
   }
}
