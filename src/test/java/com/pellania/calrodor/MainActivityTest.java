/*
 * Robolectric tests launch MainActivity as a fresh start and check its first screen and the
 * navigation graph's action targets. start and launch both call newProcess before building and
 * setting up the activity, so library singletons cached for an earlier test's Application are
 * dropped first. shownFragment reads the current screen from the nav host's child fragment
 * manager; other test classes reuse these helpers.
 */
package com.pellania.calrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavAction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.pellania.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Application whose statics were last reset; Robolectric creates a new Application per
     * test, so a change here marks the first launch of a new test.
     */
    private static android.app.Application lastApplication;

    /**
     * Starts the app; in a new test as a new process would (each test has its own Application and data folder, while
     * statics live on in the JVM).
     */
    static MainActivity start() {
        return launch(null).get();
    }

    /** start() with the launching intent (null: as a launcher starts it), giving the activity's controller. */
    static ActivityController<MainActivity> launch(android.content.Intent intent) {
        newProcess();
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // views and the nav controller exist on return.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Once per test: the statics of the libraries forget an earlier test's Application (factory, database, FileProvider roots, WorkManager and its start-up). */
    static void newProcess() {
        // A second launch in the same test returns here, keeping state the test already built,
        // such as the database instance.
        if (lastApplication == org.robolectric.RuntimeEnvironment.getApplication()) return;
        lastApplication = org.robolectric.RuntimeEnvironment.getApplication();
        // Each reset clears a cached singleton so its next use builds one bound to the current
        // Application instead of the previous test's.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "_instance", null);
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
        // Clears the delegate too, so WorkManager is not handed back the instance from an earlier
        // test.
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.startup.AppInitializer.class, "sInstance", null);
        // The app's database holder is reset the same way, so each test opens a database in its
        // own data folder.
        com.pellania.db.AppDb.instance = null;
    }

    static Fragment shownFragment(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The nav host marks the destination it shows as the primary navigation fragment; before
        // any navigation this is null.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void startShowsTheEditorAsFirstScreen() {
        MainActivity activity = start();
        assertTrue(shownFragment(activity) instanceof MainFragment);
        assertTrue(activity.currentFragment instanceof MainFragment);
        TextView hint = activity.findViewById(R.id.empty_editor_text);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(activity.getString(R.string.choose_video_hint), hint.getText().toString());
        assertEquals(R.id.mainFragment, activity.navController.getCurrentDestination().getId());
    }

    /** The editor's numeric action ids (MainFragmentPermissionAction) lead to the screens the code expects. */
    @Test
    public void graphActionsKeepTheirNumericIdsAndTargets() {
        MainActivity activity = start();
        NavGraph graph = activity.navController.getGraph();
        NavDestination editor = graph.findNode(2131362169);
        String[][] expected = {
                {"2131361885", "com.pellania.fragments.ChooseSongFragment"},
                {"2131361886", "com.pellania.fragments.ChooseVideoFragment"},
                {"2131361887", "com.pellania.calrodor.EditAudioFragment"},
                {"2131361888", "com.pellania.fragments.HelpFragment"},
                {"2131361889", "com.pellania.fragments.MyProjectsFragment"},
                {"2131361890", "com.pellania.fragments.MyVideosFragment"},
                {"2131361891", "com.pellania.fragments.RecordingsFragment"},
                {"2131361892", "com.pellania.fragments.VideoRendererFragment"},
                {"2131361893", "com.pellania.fragments.SoundFilesFragment"}};
        for (String[] row : expected) {
            // An id missing from the node yields a null action, and the next line then fails the
            // test with a NullPointerException.
            NavAction action = editor.getAction(Integer.parseInt(row[0]));
            FragmentNavigator.Destination target = (FragmentNavigator.Destination) graph.findNode(action.getDestinationId());
            // The id is the assertion message, so a failure names the row whose target changed.
            assertEquals(row[0], row[1], target.getClassName());
        }
        // This action is looked up on the audio fragment's node, not on the first node, and must
        // point at the song chooser.
        NavAction toChooseSong = graph.findNode(R.id.audioFragment).getAction(2131361933);
        assertEquals(R.id.chooseSongFragment, toChooseSong.getDestinationId());
    }
}
