/*
 * Function0 that performs one of three recordings-screen updates chosen by mode: mode 0 calls the
 * fragment's deleteSelected, mode 1 refreshes the menu state, and any other mode reconciles the UI
 * with the view model's current list. That last path turns selection mode off when the list is
 * missing or empty. It then shows or hides the empty message by the same test and refreshes the
 * menu.
 */
package app.export;

import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.bumptech.glide.e_2;
import databinding.FragmentRecordingsBinding;
import com.pellania.fragments.RecordingsFragment;

import java.util.List;

import app.blur.RecordingsViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingsUpdateTask implements Function0 {
    public final int mode;
    public final RecordingsFragment fragment;

    public RecordingsUpdateTask(RecordingsFragment recordingsFragment, int i) {
        this.mode = i;
        this.fragment = recordingsFragment;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                fragment.deleteSelected();
                return Unit.INSTANCE;
            case 1:
                fragment.updateMenuState();
                return Unit.INSTANCE;
            default:
                RecordingsFragment recordingsFragment = fragment;
                RecordingsViewModel recordingsViewModel = recordingsFragment.viewModel;
                if (recordingsViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                LiveData items = recordingsViewModel.liveData;
                int count;
                // A null LiveData and a LiveData holding null both count as zero items, so
                // selection mode is switched off in either case.
                if ((items != null ? (List) items.getValue() : null) == null) {
                    count = 0;
                } else {
                    LiveData items2 = recordingsViewModel.liveData;
                    Intrinsics.checkNotNull(items2);
                    Object value = items2.getValue();
                    Intrinsics.checkNotNull(value);
                    count = ((List) value).size();
                }
                if (count == 0) {
                    RecordingsViewModel recordingsViewModel2 = recordingsFragment.viewModel;
                    if (recordingsViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    // Uses setValue rather than postValue, so this path must run on the main
                    // thread.
                    recordingsViewModel2.inSelectionModeFlag.setValue(Boolean.FALSE);
                }
                RecordingsViewModel recordingsViewModel3 = recordingsFragment.viewModel;
                if (recordingsViewModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                LiveData items3 = recordingsViewModel3.liveData;
                Object value2 = items3 != null ? items3.getValue() : null;
                // The same null-or-empty rule as the count above, so the empty message is shown
                // exactly when selection mode was forced off.
                boolean isEmpty = value2 == null || ((List) value2).isEmpty();
                FragmentRecordingsBinding binding = recordingsFragment.binding;
                Intrinsics.checkNotNull(binding);
                e_2.setViewShown((TextView) binding.emptyMessage, isEmpty);
                // Runs last so the menu reflects the selection flag just set.
                recordingsFragment.updateMenuState();
                return Unit.INSTANCE;
        }
    }
}
