package com.pellania.calrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.pellania.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    static Fragment shownFragment(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void startShowsTheEditorAsFirstScreen() {
        MainActivity activity = start();
        assertTrue(shownFragment(activity) instanceof MainFragment);
        assertTrue(activity.getCurrentFragment() instanceof MainFragment);
        TextView hint = activity.findViewById(R.id.empty_editor_text);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(activity.getString(R.string.choose_video_hint), hint.getText().toString());
        assertEquals(R.id.mainFragment, activity.navController.getCurrentDestination().getId());
    }

    @Test
    public void numericIdsKeepTheirValues() {
        assertEquals(2131361888, R.id.action_mainFragment_to_helpFragment);
        assertEquals(2131362169, R.id.mainFragment);
        assertEquals(2131362172, R.id.menu_gallery);
    }
}
