/*
 * One Function1 that dispatches on mode to serve five callbacks of the recordings screen. Mode 0
 * handles a contextual-menu action on the view model's selected item: a text input dialog, a
 * delete request or confirmation, a share chooser, or a details dialog. Mode 1 reacts to selection
 * mode being switched on or off. Modes 2 and 3 launch an IntentSender through the fragment's
 * launcher, recording which request is pending. Mode 4 opens the player for a list position. Every
 * other mode toggles an item's inUse flag and enters selection mode. Each branch returns Unit.
 */
package app.export;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.bumptech.glide.e_2;
import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.RecordingsFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.blur.ActionItem;
import app.blur.MediaFileUtils;
import app.blur.MediaItem;
import app.blur.RecordingsViewModel;
import app.callbacks.SwitchCallback;
import app.ui.TextInputFragment;
import app.ui.TrackDetailsFragment;
import app.editor.MultiAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingsActionHandler implements Function1 {
    /**
     * Chooses the branch in invoke and fixes how its argument is cast: ActionItem for 0, Boolean
     * for 1, IntentSender for 2 and 3, Integer for the rest.
     */
    public final int mode;
    public final RecordingsFragment fragment;

    public RecordingsActionHandler(RecordingsFragment recordingsFragment, int i) {
        this.mode = i;
        this.fragment = recordingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        RecordingsFragment recordingsFragment = this.fragment;
        switch (mode) {
            case 0:
                ActionItem actionItem = (ActionItem) obj;
                Intrinsics.checkNotNullParameter(actionItem, "it");
                // The contextual menu is hidden before the action runs, for every action id.
                recordingsFragment.getMainActivity().hideContextualMenu();
                RecordingsViewModel recordingsViewModel = recordingsFragment.viewModel;
                // Reading viewModel before it is set throws the uninitialized-property exception
                // naming vm; the same guard repeats at every later read.
                if (recordingsViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                // All menu actions work on the item the view model reports as selected, not on the
                // ActionItem argument.
                MediaItem song = recordingsViewModel.getSelectedItem();
                int i = actionItem.actionId;
                if (i == 2131362051) {
                    MainActivity renameActivity = recordingsFragment.getMainActivity();
                    Intrinsics.checkNotNullParameter(song, "song");
                    TextInputFragment renameDialog = new TextInputFragment();
                    renameDialog.title = song.title;
                    // The dialog starts from the item's title, and its result handling is
                    // delegated to a SwitchCallback given the item, mode 3 and the activity.
                    renameDialog.listener = new SwitchCallback(song, 3, renameActivity);
                    e_2.showDialog(renameActivity, renameDialog, "AudioName");
                } else if (i == 2131362049) {
                    // On API 30 and later, an item with a media store id (mediaId not -1) goes to
                    // the view model's requestDelete as a one-element list of its content URI.
                    // Otherwise, for example a plain file with mediaId -1 or any item on an older
                    // release, a confirmation message built from the item title is shown, carrying
                    // a MultiAction with mode 11.
                    if (Build.VERSION.SDK_INT >= 30 && song.mediaId != -1) {
                        RecordingsViewModel recordingsViewModel1 = recordingsFragment.viewModel;
                        if (recordingsViewModel1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }
                        ArrayList arrayList = new ArrayList(1);
                        arrayList.add(song.buildMediaUri());
                        recordingsViewModel1.requestDelete(arrayList);
                    } else {
                        String string = recordingsFragment.getString(2132017390, song.title);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        e_2.showConfirmationMessage(recordingsFragment.getMainActivity(), string, new MultiAction(song, 11, recordingsFragment));
                    }
                } else if (i == 2131362052) {
                    Context mainActivity = recordingsFragment.getMainActivity();
                    Intrinsics.checkNotNullParameter(song, "song");
                    Uri audioUri = song.resolveUri(mainActivity);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.putExtras(new Bundle());
                    intent.putExtra("android.intent.extra.STREAM", audioUri);
                    intent.setType("audio/*");
                    mainActivity.startActivity(Intent.createChooser(intent, mainActivity.getString(2132017822)));
                } else {
                    // Any action id not matched above falls through to the details dialog, so an
                    // unknown id also shows details.
                    MainActivity detailsActivity = recordingsFragment.getMainActivity();
                    Intrinsics.checkNotNullParameter(song, "song");
                    long mediaId = song.mediaId;
                    String name;
                    String path;
                    String date;
                    String size;
                    String duration;
                    String artist;
                    String mimeType;
                    // An item with mediaId -1 is a plain file: its details come from the File
                    // itself, the artist is fixed to <unknown> and the MIME type is assumed to be
                    // audio/mpeg.
                    if (mediaId == -1) {
                        File file = new File(song.filePath);
                        name = MediaFileUtils.getFileBaseName(song.filePath);
                        path = song.filePath;
                        // lastModified is already in milliseconds, so it goes to the Calendar
                        // unchanged.
                        long lastModified = file.lastModified();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(lastModified);
                        date = simpleDateFormat.format(calendar.getTime());
                        Intrinsics.checkNotNullExpressionValue(date, "format(...)");
                        size = MediaFileUtils.formatFileSize(file.length());
                        duration = MediaFileUtils.formatDuration(MediaFileUtils.getMediaDuration(detailsActivity, file));
                        artist = "<unknown>";
                        mimeType = "audio/mpeg";
                    } else {
                        String displayNameColumn = MainActivity.DISPLAY_NAME_COLUMN;
                        String[] projection = new String[]{displayNameColumn, "artist", "_data", "date_added", "_size", "mime_type", "duration"};
                        // Queries the external or internal audio table, chosen by isExternal, for
                        // the row whose _id equals the id concatenated into the selection.
                        Cursor query = detailsActivity.getContentResolver().query(song.isExternal ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.INTERNAL_CONTENT_URI, projection, "_id=" + mediaId, null, null);
                        // data starts empty, so path stays empty when no row is found.
                        String data = "";
                        if (query != null) {
                            String strippedName;
                            if (query.moveToFirst()) {
                                String string2 = query.getString(query.getColumnIndex(displayNameColumn));
                                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                                strippedName = MediaFileUtils.stripExtension(string2, false);
                                artist = query.getString(query.getColumnIndex("artist"));
                                data = query.getString(query.getColumnIndex("_data"));
                                // date_added is stored in seconds and is multiplied by 1000;
                                // 1,000,000,000 becomes 1,000,000,000,000 ms.
                                long dateAdded = query.getLong(query.getColumnIndex("date_added")) * 1000;
                                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
                                Calendar calendar2 = Calendar.getInstance();
                                calendar2.setTimeInMillis(dateAdded);
                                date = simpleDateFormat2.format(calendar2.getTime());
                                Intrinsics.checkNotNullExpressionValue(date, "format(...)");
                                mimeType = query.getString(query.getColumnIndex("mime_type"));
                                size = MediaFileUtils.formatFileSize(query.getLong(query.getColumnIndex("_size")));
                                duration = MediaFileUtils.formatDuration(query.getLong(query.getColumnIndex("duration")));
                            } else {
                                size = "";
                                duration = "";
                                date = "";
                                strippedName = "";
                                artist = "";
                                mimeType = "";
                            }
                            // The cursor is closed whether or not a row was found.
                            query.close();
                            path = data;
                            name = strippedName;
                        } else {
                            name = "";
                            path = "";
                            size = "";
                            duration = "";
                            date = "";
                            artist = "";
                            mimeType = "";
                        }
                    }
                    TrackDetailsFragment detailsDialog = new TrackDetailsFragment();
                    detailsDialog.title = name;
                    detailsDialog.artist = artist;
                    // Dialog fields are reused: the file path goes into album and the MIME type
                    // into genre.
                    detailsDialog.album = path;
                    detailsDialog.date = date;
                    detailsDialog.size = size;
                    detailsDialog.genre = mimeType;
                    detailsDialog.duration = duration;
                    detailsDialog.show(detailsActivity.getSupportFragmentManager(), "AudioDetails");
                }
                return unit;
            case 1:
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNull(bool);
                // Entering selection mode hides a visible search bar and records that in
                // searchHidden. Leaving it restores the bar with the fragment's searchQuery, but
                // only when searchHidden is set.
                if (bool.booleanValue()) {
                    if (recordingsFragment.getMainActivity().isSearchVisible()) {
                        RecordingsViewModel recordingsViewModel2 = recordingsFragment.viewModel;
                        if (recordingsViewModel2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }
                        recordingsViewModel2.searchHidden = true;
                        recordingsFragment.getMainActivity().toggleSearch(false);
                    }
                } else {
                    RecordingsViewModel recordingsViewModel3 = recordingsFragment.viewModel;
                    if (recordingsViewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    if (recordingsViewModel3.searchHidden) {
                        recordingsViewModel3.searchHidden = false;
                        MainActivity mainActivity2 = recordingsFragment.getMainActivity();
                        mainActivity2.setSearchVisible(recordingsFragment.searchQuery, true, false);
                        recordingsFragment.updateMenuState();
                    }
                }
                AudioListAdapter audioListAdapter = recordingsFragment.adapter;
                if (audioListAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                boolean selectionMode = bool.booleanValue();
                // The adapter changes only when the value actually differs, so repeating a value
                // does nothing. Turning the mode on notifies every row as changed; turning it off
                // clears all selections. Both paths then call onSelectionChanged if one is set.
                if (selectionMode != audioListAdapter.selectionMode) {
                    audioListAdapter.selectionMode = selectionMode;
                    if (selectionMode) {
                        audioListAdapter.notifyItemRangeChanged(0, audioListAdapter.getCurrentList().size());
                        kotlin.jvm.functions.Function0 onSelectionChanged = audioListAdapter.onSelectionChanged;
                        if (onSelectionChanged != null) {
                            onSelectionChanged.invoke();
                        }
                    } else {
                        audioListAdapter.setAllSelected(false);
                        kotlin.jvm.functions.Function0 onSelectionChanged = audioListAdapter.onSelectionChanged;
                        if (onSelectionChanged != null) {
                            onSelectionChanged.invoke();
                        }
                    }
                }
                return unit;
            case 2:
                IntentSender intentSender = (IntentSender) obj;
                Intrinsics.checkNotNull(intentSender);
                IntentSenderRequest request = new IntentSenderRequest.Builder(intentSender).build();
                // pendingRequest is set to 0 here (1 in mode 3) before launching, so it is already
                // in place when the result comes back.
                recordingsFragment.pendingRequest = 0;
                ActivityResultLauncher activityLauncher = recordingsFragment.activityLauncher;
                // If the launcher is null, the uninitialized-property exception names
                // permissionAR.
                if (activityLauncher != null) {
                    activityLauncher.launch(request);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("permissionAR");
                throw null;
            case 3:
                IntentSender intentSender2 = (IntentSender) obj;
                Intrinsics.checkNotNull(intentSender2);
                IntentSenderRequest request2 = new IntentSenderRequest.Builder(intentSender2).build();
                recordingsFragment.pendingRequest = 1;
                ActivityResultLauncher activityLauncher2 = recordingsFragment.activityLauncher;
                if (activityLauncher2 != null) {
                    activityLauncher2.launch(request2);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("permissionAR");
                throw null;
            case 4:
                int intValue = ((Integer) obj).intValue();
                AudioListAdapter audioListAdapter2 = recordingsFragment.adapter;
                if (audioListAdapter2 != null) {
                    // The Integer is a position in the adapter's current list; a position outside
                    // it throws IndexOutOfBoundsException.
                    MediaItem mediaItem = (MediaItem) audioListAdapter2.getCurrentList().get(intValue);
                    recordingsFragment.getMainActivity().showPlayerDialog(mediaItem);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            default:
                int intValue2 = ((Integer) obj).intValue();
                RecordingsViewModel recordingsViewModel4 = recordingsFragment.viewModel;
                if (recordingsViewModel4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                // Stores the position as the selected index, then flips inUse on the item now
                // reported as selected; both reads go through the same view model, so they refer
                // to the same item.
                recordingsViewModel4.selectedIndex = intValue2;
                MediaItem item2 = recordingsViewModel4.getSelectedItem();
                RecordingsViewModel recordingsViewModel5 = recordingsFragment.viewModel;
                if (recordingsViewModel5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                item2.inUse = !recordingsViewModel5.getSelectedItem().inUse;
                RecordingsViewModel recordingsViewModel6 = recordingsFragment.viewModel;
                if (recordingsViewModel6 != null) {
                    // setValue is LiveData's main-thread setter, so this branch must run on the
                    // main thread.
                    recordingsViewModel6.inSelectionModeFlag.setValue(Boolean.TRUE);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
        }
    }
}
