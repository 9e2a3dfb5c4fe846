/*
 * Callbacks for MyVideosFragment, with each kind handling one result: a new name from the rename
 * dialog, a fresh video list, write and delete consent senders, a play request by position, a
 * number for updateMenuState, and a chosen contextual-menu action. Renaming and deleting share
 * state on the view model. pendingName and selectedVideo are stored before consent is requested,
 * and pendingAction records which request the permission launcher is answering, so code handling
 * the result can tell which it was. Items are always looked up by position in the adapter's
 * current list.
 */
package app.export;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.R;
import com.pellania.fragments.MyVideosFragment;

import java.util.ArrayList;
import java.util.List;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import adapters.MyVideosAdapter;
import app.blur.ActionItem;
import app.blur.MediaItem2;
import kotlin.Unit;
import com.pellania.calrodor.databinding.MyVideosBinding;
import app.ui.TextInputFragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MyVideosResultHandler implements Function1 {
    public final int kind;
    public final MyVideosFragment fragment;

    public MyVideosResultHandler(MyVideosFragment myVideosFragment, int i) {
        this.kind = i;
        this.fragment = myVideosFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MyVideosFragment myVideosFragment = this.fragment;
        switch (this.kind) {
            case 0: {
                String newName = (String) obj;
                // Kind 0 receives the text entered in the rename dialog; checkNotNullParameter
                // throws if it is null.
                Intrinsics.checkNotNullParameter(newName, "it");
                MediaProjections mediaProjections = myVideosFragment.viewModel;
                if (mediaProjections == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                // The new name and the selected video are stored on the view model first. On API
                // 30 and later they are needed after the consent round trip, and on older versions
                // they are read straight back below.
                mediaProjections.pendingName = newName;
                MyVideosAdapter adapter = myVideosFragment.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                int index = myVideosFragment.selectedIndex;
                // selectedIndex must be within the current list, or get throws.
                mediaProjections.selectedVideo = (MediaItem2) adapter.getItems().get(index);
                // API 30 is Android 11, where MediaStore.createWriteRequest exists; the resulting
                // IntentSender is posted to permissionRequest rather than launched here.
                if (Build.VERSION.SDK_INT >= 30) {
                    MediaProjections mediaProjections2 = myVideosFragment.viewModel;
                    if (mediaProjections2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    MediaItem2 mediaItem2 = mediaProjections2.selectedVideo;
                    Intrinsics.checkNotNull(mediaItem2);
                    Uri uri = mediaItem2.getContentUri();
                    ContentResolver contentResolver = mediaProjections2.getApplication().getContentResolver();
                    ArrayList<Uri> uris = new ArrayList<>(1);
                    uris.add(uri);
                    // Renaming needs the user's write consent on Android 11 and later.
                    PendingIntent createWriteRequest = MediaStore.createWriteRequest(contentResolver, uris);
                    Intrinsics.checkNotNullExpressionValue(createWriteRequest, "createWriteRequest(...)");
                    // postValue delivers the sender to observers on the main thread later, not
                    // during this call.
                    mediaProjections2.permissionRequest.postValue(createWriteRequest.getIntentSender());
                } else {
                    MediaProjections mediaProjections3 = myVideosFragment.viewModel;
                    if (mediaProjections3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    String str2 = mediaProjections3.pendingName;
                    Intrinsics.checkNotNull(str2);
                    MediaProjections mediaProjections4 = myVideosFragment.viewModel;
                    if (mediaProjections4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    MediaItem2 mediaItem22 = mediaProjections4.selectedVideo;
                    Intrinsics.checkNotNull(mediaItem22);
                    // Before API 30 the rename is done directly, with no consent step.
                    myVideosFragment.renameVideo(str2, mediaItem22);
                }
                return unit;
            }
            case 1: {
                ArrayList list = (ArrayList) obj;
                // An empty list leaves selection mode and zeroes selectedCount, since nothing is
                // left to select.
                if (list.isEmpty()) {
                    MyVideosAdapter adapter2 = myVideosFragment.adapter;
                    if (adapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    if (adapter2.selectionMode) {
                        adapter2.selectedCount = 0;
                        adapter2.selectionMode = false;
                    }
                }
                MyVideosAdapter adapter3 = myVideosFragment.adapter;
                if (adapter3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // The list is submitted through the adapter's differ, then the please-wait
                // indicator is hidden.
                adapter3.differ.submitList(list);
                myVideosFragment.getMainActivity().hidePleaseWait();
                if (list.size() == 0) {
                    MyVideosBinding binding = myVideosFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    // The empty message is shown only for an empty list; the else branch hides it
                    // once items exist.
                    com.bumptech.glide.e_2.showView(binding.emptyMessage);
                    // For an empty list the text depends on whether search is visible: no results
                    // while searching, otherwise no videos.
                    if (myVideosFragment.getMainActivity().isSearchVisible()) {
                        MyVideosBinding binding2 = myVideosFragment.binding;
                        Intrinsics.checkNotNull(binding2);
                        binding2.emptyMessage.setText(R.string.no_results_message);
                    } else {
                        MyVideosBinding binding3 = myVideosFragment.binding;
                        Intrinsics.checkNotNull(binding3);
                        binding3.emptyMessage.setText(R.string.no_videos_message);
                    }
                } else {
                    MyVideosBinding binding4 = myVideosFragment.binding;
                    Intrinsics.checkNotNull(binding4);
                    com.bumptech.glide.e_2.hideView(binding4.emptyMessage);
                }
                // updateMenuState(0) runs after every list update.
                myVideosFragment.updateMenuState(0);
                return unit;
            }
            case 2: {
                IntentSender intentSender2 = (IntentSender) obj;
                Intrinsics.checkNotNull(intentSender2);
                IntentSenderRequest request = new IntentSenderRequest(intentSender2, null, 0, 0);
                MediaProjections mediaProjections5 = myVideosFragment.viewModel;
                if (mediaProjections5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                // pendingAction is set before launching, so whatever handles the launcher's result
                // can read which request it answers; kind 3 sets 1 and this kind sets 2, which is
                // their only difference.
                mediaProjections5.pendingAction = 2;
                ActivityResultLauncher permissionLauncher = myVideosFragment.permissionLauncher;
                if (permissionLauncher == null) {
                    // permissionLauncher must be registered before a sender arrives, or this
                    // throws UninitializedPropertyAccessException.
                    Intrinsics.throwUninitializedPropertyAccessException("permissionAR");
                    throw null;
                }
                permissionLauncher.launch(request);
                return unit;
            }
            case 3: {
                IntentSender intentSender3 = (IntentSender) obj;
                Intrinsics.checkNotNull(intentSender3);
                IntentSenderRequest request2 = new IntentSenderRequest(intentSender3, null, 0, 0);
                MediaProjections mediaProjections6 = myVideosFragment.viewModel;
                if (mediaProjections6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                mediaProjections6.pendingAction = 1;
                ActivityResultLauncher permissionLauncher2 = myVideosFragment.permissionLauncher;
                if (permissionLauncher2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("permissionAR");
                    throw null;
                }
                permissionLauncher2.launch(request2);
                return unit;
            }
            case 4: {
                // The value is unboxed, so a null Integer throws NullPointerException.
                int intValue = (Integer) obj;
                MainActivity mainActivity = myVideosFragment.getMainActivity();
                MyVideosAdapter adapter4 = myVideosFragment.adapter;
                if (adapter4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // Kind 4 plays the item at the given position in the adapter's current list; an
                // out-of-range position throws.
                mainActivity.playVideo((MediaItem2) adapter4.getItems().get(intValue));
                return unit;
            }
            case 5: {
                int intValue2 = (Integer) obj;
                myVideosFragment.updateMenuState(intValue2);
                return unit;
            }
            default: {
                ActionItem actionItem = (ActionItem) obj;
                Intrinsics.checkNotNullParameter(actionItem, "it");
                // The contextual menu is hidden before any action runs; an action id with no
                // branch does nothing more.
                myVideosFragment.getMainActivity().hideContextualMenu();
                MyVideosAdapter adapter5 = myVideosFragment.adapter;
                if (adapter5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                List currentList2 = adapter5.getItems();
                int actionId = actionItem.actionId;
                // popup_export is handled in the final else branch.
                if (actionId != R.id.popup_export) {
                    if (actionId == R.id.action_share) {
                        myVideosFragment.getMainActivity().shareVideo((MediaItem2) currentList2.get(myVideosFragment.selectedIndex));
                    } else if (actionId == R.id.action_rename) {
                        String currentName = ((MediaItem2) currentList2.get(myVideosFragment.selectedIndex)).name;
                        TextInputFragment dialog = new TextInputFragment();
                        // The current name seeds the dialog's title.
                        dialog.title = currentName;
                        // The dialog's listener is a kind 0 handler, so the entered name comes
                        // back into this class and starts the rename flow above.
                        dialog.listener = new MyVideosResultHandler(myVideosFragment, 0);
                        com.bumptech.glide.e_2.showDialog(myVideosFragment.getMainActivity(), dialog, "RenameVideo");
                    } else if (actionId == R.id.action_delete) {
                        MyVideosAction myVideosAction = new MyVideosAction(myVideosFragment, 2);
                        // Before API 30 the confirmation action runs at once; on later versions
                        // the item's URI scheme decides.
                        if (Build.VERSION.SDK_INT < 30) {
                            myVideosAction.invoke();
                        } else {
                            MyVideosAdapter adapter6 = myVideosFragment.adapter;
                            if (adapter6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                            int index = myVideosFragment.selectedIndex;
                            Uri b = ((MediaItem2) adapter6.getItems().get(index)).getContentUri();
                            // Plain files can be deleted directly; media store entries need a delete request.
                            if (StringsKt.equals(b.getScheme(), "file", true)) {
                                myVideosAction.invoke();
                            } else {
                                MediaProjections mediaProjections7 = myVideosFragment.viewModel;
                                if (mediaProjections7 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                                    throw null;
                                }
                                ArrayList uris = new ArrayList<>(1);
                                uris.add(b);
                                mediaProjections7.requestDelete(uris);
                            }
                        }
                    }
                } else {
                    MediaItem2 item = (MediaItem2) currentList2.get(myVideosFragment.selectedIndex);
                    // Export shows the selected item's file path in a dialog rather than exporting
                    // anything here.
                    com.bumptech.glide.e_2.showFinalAlertDialogText(myVideosFragment.getMainActivity(), null, item.path, 4);
                }
                return unit;
            }
        }
    }
}
