/*
 * Routes clicks for many screens, adapters and dialogs through one View.OnClickListener whose
 * behaviour is chosen by the kind fixed at construction. Each branch casts target to the type that
 * kind expects, so a kind paired with the wrong target throws ClassCastException on the first
 * click, not when the listener is built. Most branches check the clicked view's id and then hand a
 * position, choice or text to a nullable callback on the target. Some branches start pickers or
 * other activities instead. The else branch takes every kind not listed and treats target as a
 * VideoRendererFragment; mediaFileOf resolves its pending video.
 */
package app.ui.clicks

import adapters.DetailViewHolder
import adapters.FileListAdapter
import adapters.MyProjectsAdapter
import adapters.MyVideosAdapter
import adapters.ThumbnailsAdapter
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatEditText
import app.blur.AudioPlaybackController
import app.blur.ListItem
import app.blur.MediaItem
import app.blur.MediaItem2
import app.export.MediaProjections
import android.content.Context
import app.export.AudioListAdapter
import app.export.RendererTaskAction
import app.export.SoundFilesActionRunner
import app.state.AppState
import app.ui.AudioPlayerController
import app.ui.DialogButtonsFragment
import app.ui.FilterDialogFragment
import app.ui.OptionsFragment
import app.ui.RadioChoiceFragment
import app.ui.TextInputFragment
import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.R
import com.pellania.fragments.ChooseSongFragment
import com.pellania.fragments.ChooseVideoFragment
import com.pellania.fragments.HelpFragment
import com.pellania.fragments.RecordingsFragment
import com.pellania.fragments.SoundFilesFragment
import com.pellania.fragments.VideoRendererFragment
import dialogs.SelectionDialog
import java.util.ArrayList
import java.util.Locale

public class ItemClickListener(public val target: Any?, public val kind: Int) : View.OnClickListener {

  override fun onClick(view: View) {
  when(kind) {
    0 -> {
      // Kind 0 clears the existing editable in place and then calls reset; when editText is null
      // the click does nothing.
      val p = target as ClearTextController
      val editText = p.editText
      if (editText != null) {
        editText.text?.clear()
        p.reset()
      }
    }
      1 -> {
        val p = target as IconController
        p.onIconClick()
      }
      2 -> {
        val p = target as PasswordToggleController
        if (p.field != null) {
          // Swapping transformationMethod moves the cursor, so selectionEnd is saved first and
          // restored afterwards. A negative value means there is no selection, and then nothing is
          // restored.
          val index = p.field!!.selectionEnd
          if (p.field?.transformationMethod is PasswordTransformationMethod) {
            p.field!!.transformationMethod = null
          } else {
            p.field!!.transformationMethod = PasswordTransformationMethod.getInstance()
          }
          if (index >= 0) {
            p.field!!.setSelection(index)
          }
          p.refresh()
        }
      }
      5 -> {
        val id = view.id
        val p = target as FileListAdapter
        // The holder's layoutPosition is checked against the differ's current list before
        // onItemClick gets it, so a stale position during an update, for example 5 in a list of 5
        // items, is dropped.
        if (id == R.id.audio_thumb_item) {
          val vh = p.recyclerView.getChildViewHolder(view) as DetailViewHolder
          val index = vh.layoutPosition
          if (index >= 0 && index < (p.soundFilesSorted as androidx.recyclerview.widget.AsyncListDiffer<*>).currentList.size) {
            val listener = p.onItemClick
            listener?.invoke(index)
          }
        } else if (view.id == R.id.file_list_item) {
          val playView = view.parent as View
          val vh = p.recyclerView.getChildViewHolder(playView) as DetailViewHolder
          if (vh.layoutPosition >= 0) {
            (p.soundFilesSorted as androidx.recyclerview.widget.AsyncListDiffer<*>).currentList.size
          }
        }
      }
      6 -> {
        // The more button sits two levels below the row, so the row's position comes from its
        // grandparent. A null position ends the click. In selection mode a click on the image
        // toggles its selection instead of opening the item.
        val p = target as MyProjectsAdapter
        if (view.id == R.id.more_button) {
          val anchor: View = view.parent.parent as View
          val index = p.getPosition(anchor) ?: return
          p.onMenuClick?.invoke(view, index)
        } else if (view.id == R.id.imageSelector) {
          if (p.selectionMode) {
            p.toggleSelection(view)
          } else {
            val index = p.getPosition(view) ?: return
            p.onItemClick?.invoke(index)
          }
        }
      }
      7 -> {
        // Kind 7 does for the videos adapter the same as kind 6 does for projects.
        val p = target as MyVideosAdapter
        if (view.id == R.id.more_button) {
          val anchor: View = view.parent.parent as View
          val index = p.getPosition(anchor) ?: return
          p.onMenuClick?.invoke(view, index)
        } else if (view.id == R.id.imageSelector) {
          if (p.selectionMode) {
            p.toggleSelection(view)
          } else {
            val index = p.getPosition(view) ?: return
            p.onItemClick?.invoke(index)
          }
        }
      }
      8 -> {
        val t = target as ThumbnailsAdapter
        // The clicked view itself is the row; clicks whose position can't be found are ignored.
        val index = t.getPosition(view) ?: return
        t.onItemClick?.invoke(index)
      }
      9 -> {
        val p = target as AudioPlaybackController
        val id = view.id
        // Only this one view id is handled. With a track loaded, playing is cleared and the
        // controls are re-enabled before togglePlayback runs.
        if (id == 2131362706) {
          val item = p.track
          if (item != null) {
            p.playing = false
            p.enableControls()
            p.togglePlayback()
          }
        }
      }
      10 -> {
        @Suppress("UNCHECKED_CAST")
        (target as () -> Unit).invoke()
      }
      11 -> {
        val p = target as DialogButtonsFragment
        val id = view.id
        // In each branch the dialog is dismissed before its callback runs; any id other than the
        // two handled here only dismisses.
        if (id == 2131362084) {
          p.dismiss()
          p.positiveButton?.invoke()
        } else if (id == 2131362085) {
          p.dismiss()
          p.negativeButton?.invoke()
        } else {
          p.dismiss()
        }
      }
      12 -> {
        val p = target as RadioChoiceFragment
        // The dialog closes on any button. Only the positive button reports a choice: 0 when
        // radioSortBy is checked, otherwise 1. This includes -1 when nothing is checked.
        p.dismiss()
        if (view.id == R.id.dialogButtonPositive) {
          val checkedId = (p.choiceBinding!!.radioGroup as RadioGroup).checkedRadioButtonId
          p.choiceModel?.invoke(if (checkedId == R.id.radioSortBy) 0 else 1)
        }
      }
      13 -> {
        val p = target as AudioPlayerController
        // With no player the click does nothing; a playing player is paused and its icon updated,
        // an idle one is started.
        if (view.id == 2131362707) {
          val player = p.mediaPlayer
          if (player != null) {
            if (player.isPlaying) {
              val current = p.mediaPlayer
              if (current != null) {
                current.pause()
                p.updatePlayIcon(false)
              }
            } else {
              p.startPlayback()
            }
          }
        }
      }
      14 -> {
        val p = target as app.ui.HelpFragment
        p.dismiss()
      }
      15 -> {
        val p = target as FilterDialogFragment
        p.dismiss()
        if (view.id == R.id.dialogButtonPositive) {
          val checkedId = (p.binding!!.radioGroup as RadioGroup).checkedRadioButtonId
          // The raw radio button id is passed on, and it is -1 when no button is checked; the
          // callback must map ids to options.
          p.onOptionSelected?.invoke(checkedId)
        }
      }
      16 -> {
        val p = target as OptionsFragment
        // The callback receives the id of the clicked view and runs before the dialog is
        // dismissed.
        p.callback?.invoke(view.id)
        p.dismiss()
      }
      17 -> {
        val p = target as TextInputFragment
        val id = view.id
        if (id == R.id.negativeButton) {
          p.dismiss()
        } else if (id == R.id.configButton) {
          val editText = p.binding!!.input
          val t = editText.text.toString()
          // Empty input shows an error and keeps the dialog open. Non-empty text is passed on, and
          // the dialog closes only when a listener is set; without one it stays open.
          if (t.isEmpty()) {
            p.binding!!.input.error = p.getString(R.string.error_input)
          } else {
            val callback = p.listener
            if (callback != null) {
              callback.invoke(t)
              p.dismiss()
            }
          }
        }
      }
      18 -> {
        val p = target as SelectionDialog
        val id = view.id
        // Two fixed ids confirm or cancel. Any other clicked view's own id is passed to select, so
        // option views are told apart by their ids. Confirm dismisses first and then hands over
        // selectedId.
        if (id == 2131362659) {
          p.dismiss()
          p.onSelected?.invoke(p.selectedId)
        } else if (id == 2131362093) {
          p.dismiss()
        } else {
          p.select(id)
        }
      }
      19 -> {
        val id = view.id
        val p = target as ChooseSongFragment
        if (id == R.id.libraryAcq) {
          // Selected rows are collected in list order and each is converted to a Uri. The list is
          // passed even when empty, so onSongsChosen must accept no songs.
          val selectedSongs = ArrayList<ListItem>()
          val adapter = p.adapter
          for (row in adapter.currentList) {
            val song = row as ListItem
            if (song.selected) {
              selectedSongs.add(song)
            }
          }
          val list = ArrayList<Uri>()
          for (song in selectedSongs) {
            list.add(p.mainActivity.convertSong(song))
          }
          p.onSongsChosen(list)
        } else if (id == 2131362248) {
          // The AppState flags are set before the system document picker starts. It allows several
          // audio files and answers with request code 3. If it can't start, onPickerUnavailable
          // runs.
          AppState.inForeground = false
          AppState.launchingExternal = true
          val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
          intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
          intent.addCategory(Intent.CATEGORY_OPENABLE)
          intent.type = "audio/*"
          try {
            p.startActivityForResult(intent, 3)
          } catch (ex: Exception) {
            ex.printStackTrace()
            p.mainActivity.onPickerUnavailable()
          }
        } else if (id == 2131362247) {
          p.navigateTo(2131362173)
        }
      }
      20 -> {
        val p = target as ChooseVideoFragment
        val id = view.id
        // The flags are set for every click on this fragment, before the id is checked.
        AppState.inForeground = false
        AppState.launchingExternal = true
        if (id == 2131362248) {
          // Opens the document picker for exactly one video, with request code 3.
          val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
          intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
          intent.addCategory(Intent.CATEGORY_OPENABLE)
          intent.type = "video/*"
          try {
            p.startActivityForResult(intent, 3)
          } catch (ex: Exception) {
            ex.printStackTrace()
            com.bumptech.glide.e_2.showFinalAlertDialogDefault(p.mainActivity, null, R.string.errorStartPicker, null, 5)
          }
        } else if (id == 2131362246) {
          // Asks one fixed package to pick a single video, with request code 4. If that fails, it
          // retries with an explicit component in the same package, and only when both fail does
          // it show the not-installed alert.
          val intent = Intent()
          intent.action = Intent.ACTION_PICK
          intent.type = "video/*"
          intent.setPackage("com.google.android.apps.photos")
          intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
          try {
            p.startActivityForResult(intent, 4)
          } catch (ex: Exception) {
            try {
              intent.component = ComponentName(
                "com.google.android.apps.photos",
                "com.google.android.apps.photos.picker.external.ExternalPickerActivity"
              )
              p.startActivityForResult(intent, 4)
            } catch (ex2: Exception) {
              ex2.printStackTrace()
              com.bumptech.glide.e_2.showFinalAlertDialogDefault(p.mainActivity, null, R.string.googlePhotosNotInstalled, null, 5)
            }
          }
        }
      }
      21 -> {
        val p = target as HelpFragment
        val activity = p.mainActivity
        // From API 24 the configuration holds a locale list, whose first entry is used; older
        // versions have a single locale. Only the language code is sent, for example "de" for a
        // German locale.
        val currentLocale: Locale = if (Build.VERSION.SDK_INT >= 24) {
          activity.resources.configuration.locales.get(0)!!
        } else {
          activity.resources.configuration.locale!!
        }
        val lang = currentLocale.language
        val policyUrl = "https://www.app-maker.example/policies/blur_video.php?hl=" + lang
        p.mainActivity.openUrl(policyUrl)
      }
      22 -> {
        val p = target as AppCompatEditText
        // Inserts a line break at the cursor. With "abcd" and selectionEnd 2 the text becomes
        // "ab", newline, "cd", and the cursor goes to 3, just after the break, since setText
        // resets the selection.
        val textString = p.text.toString()
        val index = p.selectionEnd
        val part1 = textString.substring(0, index)
        val part2 = textString.substring(index)
        p.setText(part1 + "\n" + part2)
        p.setSelection(index + 1)
      }
      23 -> {
        val p = target as AudioListAdapter
        // The main layout is the row itself, while other buttons are its direct children, so their
        // parent gives the position. A null position ends the click.
        val anchor = if (view.id == R.id.main_layout) view else (view.parent as View)
        val index = p.positionOf(anchor) ?: return
        if (view.id == R.id.button_more) {
          p.onMenuClick?.invoke(view, index)
        } else if (view.id == R.id.main_layout) {
          val currentItem = p.currentList[index]
          // In selection mode a row click flips inUse, reports the change and redraws only that
          // row.
          if (p.selectionMode) {
            currentItem.inUse = !currentItem.inUse
            p.onSelectionChanged?.invoke()
            p.notifyItemChanged(index)
          } else {
            p.onItemClick?.invoke(index)
          }
        }
      }
      24 -> {
        val p = target as RecordingsFragment
        p.openScreen(2131362173)
      }
      25 -> {
        // Kind 25 resolves the item's own view directly; the menu bar is one level down, so its
        // parent is used.
        val t = target as FileListAdapter
        val id = view.id
        if (id == R.id.sound_item_content) {
          val index = t.positionOf(view) ?: return
          t.onItemClick?.invoke(index)
        } else if (id == R.id.bar_menu) {
          val anchor: View = view.parent as View
          val index = t.positionOf(anchor) ?: return
          t.onMenuClick?.invoke(view, index)
        }
      }
      26 -> {
        val p = target as SoundFilesFragment
        val id = view.id
        // One id opens a fixed screen; the library id queues a SoundFilesActionRunner through
        // requestAction.
        if (id == R.id.audioURL) {
          p.showScreen(2131362165)
        } else if (id == R.id.libraryAcq) {
          p.requestAction(SoundFilesActionRunner(p, 3))
        }
      }
      else -> {
        // Every kind not matched above ends here. Share and play both need
        // MainActivity.pendingUri, and the double-bang throws when it is null.
        val p = target as VideoRendererFragment
        val id = view.id
        if (id == R.id.shareImage) {
          val activity = p.mainActivity
          val uri = MainActivity.pendingUri!!
          val mediaFile = mediaFileOf(activity, uri)
          // When the video can't be resolved, sharing asks for storage permission, while playing
          // does nothing.
          if (mediaFile != null) {
            p.mainActivity.shareVideo(mediaFile)
          } else {
            p.requestStoragePermission(R.id.menu_gallery)
          }
        } else if (id == 2131362976) {
          val activity = p.mainActivity
          val uri = MainActivity.pendingUri!!
          val mediaFile = mediaFileOf(activity, uri)
          if (mediaFile != null) p.mainActivity.playVideo(mediaFile)
        } else if (id == R.id.dialogButtonNegative) {
          p.close()
        } else if (id == R.id.dialogButtonNeutral) {
          // The transition starts at once; only the render task may be deferred.
          p.mainActivity.startTransition()
          val activity = p.mainActivity
          val task = RendererTaskAction(p, 1)
          // While the activity is busy the task waits until it is done
          if (activity.busy) {
            activity.pendingAction = { task.invoke() }
          } else {
            task.invoke()
          }
        }
      }
    }
  }
}

/** The video behind a MediaStore uri (null when it is gone or unreadable). */
private fun mediaFileOf(context: Context, uri: android.net.Uri): MediaItem2? =
  try {
    // Reads only the first row through the shared projection, and use closes the cursor. The
    // result is null when the query returns null, finds no row or throws.
    context.contentResolver.query(uri, MediaProjections.PROJECTION, null, null, null)?.use { cursor ->
      if (cursor.moveToFirst()) MediaItem2.fromCursor(context, cursor, false) else null
    }
  } catch (e: Exception) {
    e.printStackTrace()
    null
  }
