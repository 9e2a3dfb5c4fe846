/*
 * Packs six unrelated two-argument callbacks into one function object, chosen by kind, with target
 * holding whatever object that branch works on. Pairing a kind with a target of the wrong type
 * fails with a ClassCastException on the first call. Kind 0 turns a fractional point into a
 * position within a square box centred on the editor's video view. Kind 1 finds the earliest match
 * of any string from a list inside text, and kind 2 posts a selected position. Kinds 3, 4 and
 * every other value open a four-entry contextual menu for an item in the projects, videos or
 * recordings list.
 */
package app.calrodor.overlay;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.ChooseVideoFragment;
import com.pellania.fragments.MyProjectsFragment;
import com.pellania.fragments.MyVideosFragment;
import com.pellania.fragments.RecordingsFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import app.blur.ActionItem;
import app.blur.RecordingsViewModel;
import app.export.ProjectsUpdateHandler;
import app.export.RecordingsActionHandler;
import app.export.MyVideosResultHandler;
import app.export.VideoSearchViewModel;
import databinding.FragmentRecordingsBinding;
import com.pellania.calrodor.databinding.MyVideosBinding;
import com.pellania.calrodor.databinding.FragmentMyProjectsBinding;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class PointMapper implements Function2 {
    public final int kind;
    /**
     * Its type depends on kind: a SelectionEditor, a List of String delimiters, or one of the
     * fragments.
     */
    public final Object target;

    public PointMapper(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object match;
        Object single;
        int currentKind = this.kind;
        Object obj5 = this.target;
        switch (currentKind) {
            case 0:
                float floatValue = ((Number) obj).floatValue();
                float floatValue2 = ((Number) obj2).floatValue();
                SelectionEditor selectionEditor = (SelectionEditor) obj5;
                selectionEditor.getClass();
                RectF rectF = EditorViewModel.canvasRect;
                // Every length below is divided by the canvas's shorter side, so 1.0 equals that
                // side and the longer axis runs from 0 to more than 1.
                float min = Math.min(rectF.width(), rectF.height());
                View view = selectionEditor.videoScreen;
                float centerX = ((view.getWidth() / 2.0f) - rectF.left) / min;
                float centerY = ((view.getHeight() / 2.0f) - rectF.top) / min;
                // The box side is a quarter of the view width in those units, capped at 1. The
                // same value is halved into both half-width and half-height, so the box is square.
                float quarterWidth = (view.getWidth() / 4.0f) / min;
                float halfWidth = (quarterWidth > 1.0f ? 1.0f : quarterWidth) / 2.0f;
                float halfHeight = (quarterWidth > 1.0f ? 1.0f : quarterWidth) / 2.0f;
                float maxX = rectF.width() / min;
                float maxY = rectF.height() / min;
                // Worked example: canvas at the origin, 1000 by 500, and a view of 1000 by 500.
                // This gives min 500, centre (1, 0.5), quarterWidth 0.5 and half sides 0.25. The
                // box runs from (0.75, 0.25) to (1.25, 0.75), inside maxX 2 and maxY 1, so no
                // shift happens.
                RectF rectF2 = new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
                float top = rectF2.top;
                // A box that sticks out above is pushed down to top 0, and one that sticks out
                // below is pulled up until its bottom meets maxY. The box is only moved, never
                // resized.
                if (top < 0.0f) {
                    rectF2.offset(0.0f, -top);
                } else if (top > maxY - rectF2.height()) {
                    float overflowY = rectF2.bottom - maxY;
                    rectF2.offset(0.0f, -overflowY);
                }
                float left = rectF2.left;
                // The same clamping is applied horizontally against 0 and maxX.
                if (left < 0.0f) {
                    rectF2.offset(-left, 0.0f);
                } else if (left > maxX - rectF2.width()) {
                    float overflowX = rectF2.right - maxX;
                    rectF2.offset(-overflowX, 0.0f);
                }
                // Inputs are fractions of the box: with the example box, (0.5, 0.5) gives (1.0,
                // 0.5), still in shorter-side units rather than pixels.
                return new PointF(rectF2.left + (rectF2.width() * floatValue), rectF2.top + (rectF2.height() * floatValue2));
            case 1:
                CharSequence charSequence = (CharSequence) obj;
                int intValue = ((Number) obj2).intValue();
                // obj is the text and obj2 the index to start searching from; every comparison in
                // this branch is case-sensitive.
                Intrinsics.checkNotNullParameter(charSequence, "$this$DelimitedRangesSequence");
                List list = (List) obj5;
                int size = list.size();
                Pair segmentPair = null;
                // With exactly one delimiter, the search reduces to a single indexOf from the
                // start index.
                if (size == 1) {
                    Iterable iterable = list;
                    if (iterable instanceof List) {
                        List list2 = (List) iterable;
                        int size2 = list2.size();
                        if (size2 == 0) {
                            throw new NoSuchElementException("List is empty.");
                        } else if (size2 != 1) {
                            throw new IllegalArgumentException("List has more than one element.");
                        } else {
                            single = list2.get(0);
                        }
                    } else {
                        Iterator it = iterable.iterator();
                        if (it.hasNext()) {
                            Object next = it.next();
                            if (!it.hasNext()) {
                                single = next;
                            } else {
                                throw new IllegalArgumentException("Collection has more than one element.");
                            }
                        } else {
                            throw new NoSuchElementException("Collection is empty.");
                        }
                    }
                    String str = (String) single;
                    int index = StringsKt.indexOf(charSequence, str, intValue, false);
                    if (index >= 0) {
                        segmentPair = new Pair(Integer.valueOf(index), str);
                    }
                } else {
                    // Otherwise each position is tried in turn, from the start index (raised to 0
                    // if negative) up to and including the text length. Because the range ends at
                    // the length itself, an empty delimiter can still match at the very end. When
                    // the start exceeds the length, the range is empty and the result is null.
                    IntProgression progression = new IntRange(intValue = intValue < 0 ? 0 : intValue, charSequence.length());
                    boolean isString = charSequence instanceof String;
                    int step = progression.getStep();
                    int last = progression.getLast();
                    if (isString) {
                        // At each position the delimiters are tested in list order, and the first
                        // one whose characters match there wins. An earlier position therefore
                        // beats any delimiter that only matches further on: in "a,b;c" with [";",
                        // ","] the result is index 1 with ",".
                        if ((step > 0 && intValue <= last) || (step < 0 && last <= intValue)) {
                            while (true) {
                                Iterator it2 = list.iterator();
                                while (true) {
                                    if (!it2.hasNext()) {
                                        match = null;
                                        break;
                                    }
                                    match = it2.next();
                                    String str2 = (String) match;
                                    if (StringsKt.regionMatches(str2, 0, (String) charSequence, intValue, str2.length(), false)) {
                                        break;
                                    }
                                }
                                String str3 = (String) match;
                                // If no delimiter matched here, the scan stops after the last
                                // position; otherwise it moves on by the range's step of 1.
                                if (str3 != null) {
                                    segmentPair = new Pair(Integer.valueOf(intValue), str3);
                                    break;
                                } else if (intValue == last) {
                                    break;
                                } else {
                                    intValue += step;
                                }
                            }
                        }
                    } else if ((step > 0 && intValue <= last) || (step < 0 && last <= intValue)) {
                        while (true) {
                            Iterator it3 = list.iterator();
                            while (true) {
                                if (!it3.hasNext()) {
                                    match = null;
                                    break;
                                }
                                match = it3.next();
                                String str4 = (String) match;
                                if (StringsKt.regionMatches(str4, 0, charSequence, intValue, str4.length(), false)) {
                                    break;
                                }
                            }
                            String str5 = (String) match;
                            if (str5 != null) {
                                segmentPair = new Pair(Integer.valueOf(intValue), str5);
                                break;
                            } else if (intValue == last) {
                                break;
                            } else {
                                intValue += step;
                            }
                        }
                    }
                }
                // The caller receives (index, delimiter length) rather than the string itself,
                // e.g. (1, 1) for the example above. It receives null when nothing matched, which
                // includes an empty delimiter list.
                if (segmentPair == null) {
                    return null;
                }
                return new Pair(segmentPair.getFirst(), Integer.valueOf(((String) segmentPair.getSecond()).length()));
            // Both arguments must be Numbers or the casts throw. Only the first is used, and it is
            // posted as the selected position on the fragment's view model.
            case 2:
                ((Number) obj).intValue();
                ((Number) obj2).intValue();
                ((ChooseVideoFragment) obj5).viewModel.selectedPosition.postValue((Integer) obj);
                return Unit.INSTANCE;
            case 3:
                // obj2 is the row index and view2 is the row's view, which anchors the menu.
                View view2 = (View) obj;
                int intValue2 = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter(view2, "view");
                MyProjectsFragment myProjectsFragment = (MyProjectsFragment) obj5;
                VideoSearchViewModel videoSearchViewModel = myProjectsFragment.viewModel;
                // A null view model means it was never set, and the branch throws an
                // UninitializedPropertyAccessException naming vm instead of continuing.
                if (videoSearchViewModel != null) {
                    // The steps run in this order: store the selected index, set up the recycler,
                    // publish the four items, place the menu next to the tapped view, then install
                    // pendingCallback.
                    videoSearchViewModel.selectedIndex = intValue2;
                    myProjectsFragment.getMainActivity().setupRecycler();
                    // The loop index picks each entry, so the items always appear in the fixed
                    // order of the nested conditional, starting with i equal to 0.
                    ArrayList arrayList = new ArrayList(4);
                    for (int i = 0; i < 4; i++) {
                        arrayList.add(i != 0 ? i != 1 ? i != 2 ? new ActionItem(2131361869, 2131231069, 2132017383) : new ActionItem(2131361928, 2131231144, 2132017793) : new ActionItem(2131361924, 2131231138, 2132017780) : new ActionItem(2131361906, 2131231060, 2132017726));
                    }
                    myProjectsFragment.getMainActivity().setToolbarVerItems(arrayList);
                    MainActivity mainActivity = myProjectsFragment.getMainActivity();
                    FragmentMyProjectsBinding listViews = myProjectsFragment.binding;
                    // The binding must still be attached; a null binding throws here, before any
                    // menu is positioned.
                    Intrinsics.checkNotNull(listViews);
                    ConstraintLayout constraintLayout = listViews.mainLayout;
                    Intrinsics.checkNotNullExpressionValue(constraintLayout, "mainLayout");
                    // The position comes from the layout, the tapped view and the item count, and
                    // the three values of the Triple are passed through unchanged.
                    Triple<Integer, Integer, Integer> computeMenuPosition = mainActivity.computeMenuPosition(constraintLayout, view2, arrayList.size());
                    myProjectsFragment.getMainActivity().layoutContextualMenu(computeMenuPosition.getFirst().intValue(), computeMenuPosition.getSecond().intValue(), computeMenuPosition.getThird().intValue());
                    myProjectsFragment.getMainActivity().pendingCallback = new ProjectsUpdateHandler(myProjectsFragment, 3);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            case 4:
                View view3 = (View) obj;
                int intValue3 = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter(view3, "view");
                MyVideosFragment myVideosFragment = (MyVideosFragment) obj5;
                // Unlike the projects branch, the selected index is kept on the fragment itself
                // and no view model is checked, so this path never throws the vm exception.
                myVideosFragment.selectedIndex = intValue3;
                myVideosFragment.getMainActivity().setupRecycler();
                ArrayList arrayList2 = new ArrayList(4);
                for (int i = 0; i < 4; i++) {
                    // The menu has the same four-entry layout as the projects menu, but some
                    // identifiers differ.
                    arrayList2.add(i != 0 ? i != 1 ? i != 2 ? new ActionItem(2131361871, 2131231069, 2132017383) : new ActionItem(2131361928, 2131231144, 2132017793) : new ActionItem(2131361925, 2131231138, 2132017780) : new ActionItem(2131361931, 2131231151, 2132017821));
                }
                myVideosFragment.getMainActivity().setToolbarVerItems(arrayList2);
                MainActivity mainActivity2 = myVideosFragment.getMainActivity();
                MyVideosBinding listViews2 = myVideosFragment.binding;
                Intrinsics.checkNotNull(listViews2);
                ConstraintLayout constraintLayout2 = listViews2.mainLayout;
                Intrinsics.checkNotNullExpressionValue(constraintLayout2, "mainLayout");
                Triple<Integer, Integer, Integer> computeMenuPosition2 = mainActivity2.computeMenuPosition(constraintLayout2, view3, arrayList2.size());
                myVideosFragment.getMainActivity().layoutContextualMenu(computeMenuPosition2.getFirst().intValue(), computeMenuPosition2.getSecond().intValue(), computeMenuPosition2.getThird().intValue());
                myVideosFragment.getMainActivity().pendingCallback = new MyVideosResultHandler(myVideosFragment, 6);
                return Unit.INSTANCE;
            default:
                // Any kind other than 0 to 4 lands here and treats target as a RecordingsFragment.
                View view4 = (View) obj;
                int intValue4 = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter(view4, "v");
                RecordingsFragment recordingsFragment = (RecordingsFragment) obj5;
                RecordingsViewModel recordingsViewModel = recordingsFragment.viewModel;
                if (recordingsViewModel != null) {
                    recordingsViewModel.selectedIndex = intValue4;
                    recordingsFragment.getMainActivity().setupRecycler();
                    ArrayList arrayList3 = new ArrayList(4);
                    for (int i = 0; i < 4; i++) {
                        arrayList3.add(i != 0 ? i != 1 ? i != 2 ? new ActionItem(2131362050, 2131231072, 2132017394) : new ActionItem(2131362052, 2131231151, 2132017821) : new ActionItem(2131362049, 2131231069, 2132017383) : new ActionItem(2131362051, 2131231138, 2132017780));
                    }
                    recordingsFragment.getMainActivity().setToolbarVerItems(arrayList3);
                    MainActivity mainActivity3 = recordingsFragment.getMainActivity();
                    FragmentRecordingsBinding binding = recordingsFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    // Here the anchor layout is the binding's root, although the null-check
                    // message still names mainLayout.
                    ConstraintLayout constraintLayout3 = binding.root;
                    Intrinsics.checkNotNullExpressionValue(constraintLayout3, "mainLayout");
                    Triple<Integer, Integer, Integer> computeMenuPosition3 = mainActivity3.computeMenuPosition(constraintLayout3, view4, arrayList3.size());
                    recordingsFragment.getMainActivity().layoutContextualMenu(computeMenuPosition3.getFirst().intValue(), computeMenuPosition3.getSecond().intValue(), computeMenuPosition3.getThird().intValue());
                    recordingsFragment.getMainActivity().pendingCallback = new RecordingsActionHandler(recordingsFragment, 0);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
        }
    }
}
