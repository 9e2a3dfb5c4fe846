package app.ui.clicks

import adapters.ChooseVideoAdapter
import adapters.SelectableFilesAdapter
import adapters.SelectableItemsAdapter
import adapters.SimpleItemsAdapter
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.gms.internal.ads.FF
import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.R
import com.pellania.fragments.ChooseSongFragment
import com.pellania.fragments.ChooseVideoFragment
import com.pellania.fragments.HelpFragment
import com.pellania.fragments.RecordingsFragment
import com.pellania.fragments.SoundFilesFragment
import com.pellania.fragments.VideoRendererFragment
import dialogs.AudioPreviewDialog
import dialogs.ChoiceDialog
import dialogs.ConfirmDialog
import dialogs.InfoDialog
import dialogs.MenuDialog
import dialogs.OptionsDialog
import dialogs.SelectionDialog
import dialogs.TextInputDialog
import models.MediaFile
import models.MediaFiles
import models.PlayControls
import models.SongItem
import models.SoundItem
import state.AppState
import ui.RendererTask
import ui.SoundFilesTask
import ui.SoundsAdapter
import java.util.ArrayList
import java.util.Locale

public class ItemClickListener(public val target: Any?, public val kind: Int) : View.OnClickListener {

  override fun onClick(view: View) {
  when(kind) {
    0 -> {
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
        val p = target as ChooseVideoAdapter
        if (id == R.id.accRequestButton) {
          val vh = p.recyclerView.getChildViewHolder(view) as ChooseVideoAdapter.MyViewHolder
          val index = vh.layoutPosition
          if (index >= 0 && index < (p.differ as androidx.recyclerview.widget.AsyncListDiffer<*>).currentList.size) {
            val listener = p.onItemClick
            listener?.invoke(index)
          }
        } else if (view.id == R.id.viewSlidingPanelContent) {
          val playView = view.parent as View
          val vh = p.recyclerView.getChildViewHolder(playView) as ChooseVideoAdapter.MyViewHolder
          if (vh.layoutPosition >= 0) {
            (p.differ as androidx.recyclerview.widget.AsyncListDiffer<*>).currentList.size
          }
        }
      }
      6 -> {
        val p = target as SelectableItemsAdapter
        if (view.id == R.id.moreVideosAdapterAction) {
          val anchor: View = view.parent.parent as View
          val index = p.positionOf(anchor) ?: return
          p.onMenuClick?.invoke(view, index)
        } else if (view.id == R.id.imageSelector) {
          if (p.selectionMode) {
            p.toggleSelection(view)
          } else {
            val index = p.positionOf(view) ?: return
            p.onItemClick?.invoke(index)
          }
        }
      }
      7 -> {
        val p = target as SelectableFilesAdapter
        if (view.id == R.id.moreVideosAdapterAction) {
          val anchor: View = view.parent.parent as View
          val index = p.positionOf(anchor) ?: return
          p.onMenuClick?.invoke(view, index)
        } else if (view.id == R.id.imageSelector) {
          if (p.selectionMode) {
            p.toggleSelection(view)
          } else {
            val index = p.positionOf(view) ?: return
            p.onItemClick?.invoke(index)
          }
        }
      }
      8 -> {
        val t = target as SimpleItemsAdapter
        val index = t.positionOf(view) ?: return
        t.onItemClick?.invoke(index)
      }
      9 -> {
        val p = target as PlayControls
        val id = view.id
        if (id == 2131362706) {
          val item = p.item
          if (item != null) {
            item.playing = false
            p.refresh()
          }
        }
      }
      10 -> {
        @Suppress("UNCHECKED_CAST")
        (target as () -> Unit).invoke()
      }
      11 -> {
        val p = target as ConfirmDialog
        val id = view.id
        if (id == 2131362084) {
          p.dismiss()
          p.firstAction?.invoke()
        } else if (id == 2131362085) {
          p.dismiss()
          p.secondAction?.invoke()
        } else {
          p.dismiss()
        }
      }
      12 -> {
        val p = target as ChoiceDialog
        p.dismiss()
        if (view.id == R.id.dialogButtonPositive) {
          val checkedId = (p.binding!!.radioGroup as RadioGroup).checkedRadioButtonId
          p.onChoice?.invoke(if (checkedId == R.id.radioSortBy) 0 else 1)
        }
      }
      13 -> {
        val p = target as AudioPreviewDialog
        if (view.id == 2131362707) {
          val player = p.mediaPlayer
          if (player != null) {
            if (player.isPlaying) {
              val current = p.mediaPlayer
              if (current != null) {
                current.pause()
                p.updatePlayButton(false)
              }
            } else {
              p.startPlayback()
            }
          }
        }
      }
      14 -> {
        val p = target as InfoDialog
        p.dismiss()
      }
      15 -> {
        val p = target as OptionsDialog
        p.dismiss()
        if (view.id == R.id.dialogButtonPositive) {
          val checkedId = (p.binding!!.radioGroup as RadioGroup).checkedRadioButtonId
          p.onOptionSelected?.invoke(checkedId)
        }
      }
      16 -> {
        val p = target as MenuDialog
        p.onItemSelected?.invoke(view.id)
        p.dismiss()
      }
      17 -> {
        val p = target as TextInputDialog
        val id = view.id
        if (id == R.id.dialogButtonNegative) {
          p.dismiss()
        } else if (id == 2131362763) {
          val editText = p.binding!!.input
          p.text = editText.text.toString()
          val t = p.text
          if (t.isNullOrEmpty()) {
            p.binding!!.input.error = p.getString(R.string.error_input)
          } else {
            val callback = p.onTextEntered
            if (callback != null) {
              callback.invoke(p.text!!)
              p.dismiss()
            }
          }
        }
      }
      18 -> {
        val p = target as SelectionDialog
        val id = view.id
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
          val selectedSongs = ArrayList<SongItem>()
          val adapter = p.adapter
          for (song in adapter.currentList) {
            if (song.selected) {
              selectedSongs.add(song)
            }
          }
          val list = ArrayList<MediaFile>()
          for (song in selectedSongs) {
            list.add(p.mainActivity().convertSong(song))
          }
          p.onSongsChosen(list)
        } else if (id == 2131362248) {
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
            p.mainActivity().onPickerUnavailable()
          }
        } else if (id == 2131362247) {
          p.navigateTo(2131362173)
        }
      }
      20 -> {
        val p = target as ChooseVideoFragment
        val id = view.id
        AppState.inForeground = false
        AppState.launchingExternal = true
        if (id == 2131362248) {
          val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
          intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
          intent.addCategory(Intent.CATEGORY_OPENABLE)
          intent.type = "video/*"
          try {
            p.startActivityForResult(intent, 3)
          } catch (ex: Exception) {
            ex.printStackTrace()
            com.bumptech.glide.e_2.showFinalAlertDialogDefault(p.mainActivity(), null, R.string.errorStartPicker, null, 5)
          }
        } else if (id == 2131362246) {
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
              com.bumptech.glide.e_2.showFinalAlertDialogDefault(p.mainActivity(), null, R.string.googlePhotosNotInstalled, null, 5)
            }
          }
        }
      }
      21 -> {
        val p = target as HelpFragment
        val activity = p.mainActivity()
        val currentLocale: Locale = if (Build.VERSION.SDK_INT >= 24) {
          FF.l(activity.resources.configuration.locales)!!
        } else {
          activity.resources.configuration.locale!!
        }
        val lang = currentLocale.language
        val policyUrl = "https://www.app-maker.example/policies/blur_video.php?hl=" + lang
        p.mainActivity().openUrl(policyUrl)
      }
      22 -> {
        val p = target as AppCompatEditText
        val textString = p.text.toString()
        val index = p.selectionEnd
        val part1 = textString.substring(0, index)
        val part2 = textString.substring(index)
        p.setText(part1 + "\n" + part2)
        p.setSelection(index + 1)
      }
      23 -> {
        val p = target as SoundsAdapter
        val anchor = if (view.id == R.id.imageSelector) view else (view.parent as View)
        val index = p.positionOf(anchor) ?: return
        if (view.id == R.id.moreVideosAdapterAction) {
          p.onMenuClick?.invoke(view, index)
        } else if (view.id == R.id.imageSelector) {
          val currentItem = p.items()[index] as SoundItem
          if (p.selectionMode) {
            currentItem.selected = !currentItem.selected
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
        val t = target as ChooseVideoAdapter
        val id = view.id
        if (id == R.id.videoPlayerButton) {
          val index = t.positionOf(view) ?: return
          t.onItemClick?.invoke(index)
        } else if (id == R.id.moreVideosAdapterAction) {
          val anchor: View = view.parent as View
          val index = t.positionOf(anchor) ?: return
          t.onMenuClick?.invoke(view, index)
        }
      }
      26 -> {
        val p = target as SoundFilesFragment
        val id = view.id
        if (id == R.id.audioURL) {
          p.showScreen(2131362165)
        } else if (id == R.id.libraryAcq) {
          p.requestAction(SoundFilesTask(p, 3))
        }
      }
      else -> {
        val p = target as VideoRendererFragment
        val id = view.id
        if (id == R.id.shareImage) {
          val activity = p.mainActivity()
          val uri = MainActivity.outputUri!!
          val mediaFile = MediaFiles.fromUri(activity, uri)
          if (mediaFile != null) {
            p.mainActivity().shareMedia(mediaFile)
          } else {
            p.handleAction(2131362172)
          }
        } else if (id == 2131362976) {
          val activity = p.mainActivity()
          val uri = MainActivity.outputUri!!
          val mediaFile = MediaFiles.fromUri(activity, uri)
          if (mediaFile != null) p.mainActivity().openMedia(mediaFile)
        } else if (id == R.id.dialogButtonNegative) {
          p.close()
        } else if (id == R.id.dialogButtonNeutral) {
          p.mainActivity().startTransition()
          val activity = p.mainActivity()
          val task = RendererTask(p, 1)
          // While the activity is busy the task waits until it is done
          if (activity.busy) {
            activity.pendingAction = task
          } else {
            task.invoke()
          }
        }
      }
    }
  }
}
