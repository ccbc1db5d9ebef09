package com.ralrarix.assistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralrarix.assistant.custom.CustomFragment;
import com.ralrarix.assistant.music.MusicFragment;
import com.ralrarix.assistant.music.MusicListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachTabShowsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first tab is shown without any click.
        assertTrue(Screens.shown(activity, R.id.content_fragment) instanceof MusicListFragment);

        activity.findViewById(R.id.second).performClick();
        // Runs the pending fragment transaction so the container holds the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.shown(activity, R.id.content_fragment) instanceof MusicFragment);

        activity.findViewById(R.id.third).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.shown(activity, R.id.content_fragment) instanceof CustomFragment);

        // Going back to the first tab shows the list again, not the last screen shown.
        activity.findViewById(R.id.first).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.shown(activity, R.id.content_fragment) instanceof MusicListFragment);
    }
}
