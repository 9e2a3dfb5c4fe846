/*
 * Compares pairs of list entries for the list differ, with one instance serving the single item
 * type chosen by kind at construction. Method a compares shown content such as a title, a name or
 * an enabled flag, while b compares identity, preferring a numeric media id and falling back to a
 * path when the first item's id is -1. Both methods cast their arguments to the type for kind, so
 * a callback built with the wrong kind throws a ClassCastException on its first comparison.
 */
package adapters;

import app.blur.ActionItem;
import app.blur.ListItem;
import app.blur.MediaItem;
import app.blur.MediaItem2;
import kotlin.jvm.internal.Intrinsics;
import com.pellania.db.Project;

public final class SongDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
    // Selects which item type is compared
    public final int kind;

    /**
     * SongAdapter builds this with kind 0, so its instance compares ListItem objects.
     */
    public SongDiffCallback(int i) {
        super();
        this.kind = i;
    }

    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        // Kinds 1 and 3 run identical code on MediaItem2, kinds 4 and 5 share the ActionItem
        // branch, and every other value falls to MediaItem.
        switch (this.kind) {
            case 0:
                ListItem listItem = (ListItem) obj;
                ListItem listItem2 = (ListItem) obj2;
                // equals is called on the first title directly, so that title must be non-null; a
                // null second title simply yields false. The flags that choose the row's icon and
                // check box count as shown content too.
                return listItem.title.equals(listItem2.title) && listItem.starred == listItem2.starred
                        && listItem.locked == listItem2.locked && listItem.hidden == listItem2.hidden
                        && listItem.selected == listItem2.selected;
            case 1:
                MediaItem2 mediaItem2 = (MediaItem2) obj;
                MediaItem2 mediaItem22 = (MediaItem2) obj2;
                return mediaItem2.name.equals(mediaItem22.name);
            case 2:
                Project project = (Project) obj;
                Project project2 = (Project) obj2;
                return Intrinsics.areEqual(project.title, project2.title) && project.markedForDelete == project2.markedForDelete;
            case 3:
                MediaItem2 mediaItem23 = (MediaItem2) obj;
                MediaItem2 mediaItem24 = (MediaItem2) obj2;
                return mediaItem23.name.equals(mediaItem24.name);
            case 4:
            case 5:
                ActionItem actionItem = (ActionItem) obj;
                ActionItem actionItem2 = (ActionItem) obj2;
                return actionItem.enabled == actionItem2.enabled;
            default:
                MediaItem mediaItem = (MediaItem) obj;
                MediaItem mediaItem3 = (MediaItem) obj2;
                return Intrinsics.areEqual(mediaItem.title, mediaItem3.title);
        }
    }

    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ListItem listItem = (ListItem) obj;
                ListItem listItem2 = (ListItem) obj2;
                long j = listItem.mediaId;
                // Only the first item's id is tested: ids 42 and 42 match and 42 and 7 do not,
                // while a first id of -1 lets the paths decide, which in this branch needs a
                // non-null first path.
                return j != -1 ? j == listItem2.mediaId : listItem.path.equals(listItem2.path);
            case 1:
                MediaItem2 mediaItem2 = (MediaItem2) obj;
                MediaItem2 mediaItem22 = (MediaItem2) obj2;
                long j2 = mediaItem2.mediaId;
                return j2 != -1 ? j2 == mediaItem22.mediaId : Intrinsics.areEqual(mediaItem2.path, mediaItem22.path);
            case 2:
                Project project = (Project) obj;
                Project project2 = (Project) obj2;
                return project.id == project2.id;
            case 3:
                MediaItem2 mediaItem23 = (MediaItem2) obj;
                MediaItem2 mediaItem24 = (MediaItem2) obj2;
                long j3 = mediaItem23.mediaId;
                return j3 != -1 ? j3 == mediaItem24.mediaId : Intrinsics.areEqual(mediaItem23.path, mediaItem24.path);
            case 4:
            case 5:
                ActionItem actionItem = (ActionItem) obj;
                ActionItem actionItem2 = (ActionItem) obj2;
                return actionItem.actionId == actionItem2.actionId;
            default:
                MediaItem mediaItem = (MediaItem) obj;
                MediaItem mediaItem3 = (MediaItem) obj2;
                long j4 = mediaItem.mediaId;
                return j4 != -1 ? j4 == mediaItem3.mediaId : Intrinsics.areEqual(mediaItem.filePath, mediaItem3.filePath);
        }
    }
}
