package com.ralrarix.assistant.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrarix.assistant.App;
import com.ralrarix.assistant.MainActivity;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.Screens;
import com.ralrarix.assistant.model.MusicItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The sound grid is the screen MainActivity shows first. Setup settles 200 ms so the fragment is
 * attached before use.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundBoardTest {

    private MusicListFragment fragment;
    private RecyclerView list;

    @Before
    public void openSoundTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(200);
        fragment = (MusicListFragment) Screens.shown(activity, R.id.content_fragment);
        list = fragment.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void tapPlaysPausesResumesAndSwitchesSounds() {
        // Row 1 is the first sound, because row 0 is a header.
        Screens.row(list, 1).performClick();
        assertTrue(App.getMediaPlayer().isPlaying());
        assertEquals("funny/1.mp3", App.getPlayingSoundPath());
        // color_1 marks the playing sound; color_2 marks a paused or idle one.
        assertEquals(color(R.color.color_1), textColor(1));

        Screens.row(list, 1).performClick();
        assertFalse(App.getMediaPlayer().isPlaying());
        assertEquals(color(R.color.color_2), textColor(1));

        Screens.row(list, 1).performClick();
        assertTrue(App.getMediaPlayer().isPlaying());
        assertEquals(color(R.color.color_1), textColor(1));

        // Switching sounds resets the previous row to color_2.
        Screens.row(list, 2).performClick();
        assertEquals("funny/2.mp3", App.getPlayingSoundPath());
        assertEquals(color(R.color.color_2), textColor(1));
        assertEquals(color(R.color.color_1), textColor(2));

        // The sound ends: its style clears and the STOP event repaints the grid.
        Screens.settle(2500);
        assertFalse(App.getMediaPlayer().isPlaying());
        // With no sound playing, the path is the empty string, not null.
        assertEquals("", App.getPlayingSoundPath());
        assertEquals(color(R.color.color_2), textColor(2));
    }

    @Test
    public void gridHoldsEveryHeaderAndSoundWithHeadersSpanningTheRow() {
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        int headers = 0;
        int sounds = 0;
        for (int i = 0; i < fragment.adapter.getDataItemCount(); i++) {
            MusicItem item = fragment.adapter.getItem(i);
            int span = grid.getSpanSizeLookup().getSpanSize(i);
            // Items of type 4 or 2 are headers spanning all 3 columns. Every other item is a sound
            // taking one column.
            if (item.mType == 4 || item.mType == 2) {
                headers++;
                assertEquals(3, span);
            } else {
                sounds++;
                assertEquals(1, span);
                assertTrue(item.mFilePath.endsWith(".mp3"));
            }
        }
        assertEquals(4, fragment.adapter.getItem(0).mType);
        // 6 headers plus 40 sounds make 46 items.
        assertEquals(6, headers);
        assertEquals(40, sounds);
    }

    @Test
    public void missingAssetEndsInTheOpenErrorToast() {
        MusicItem item = new MusicItem();
        item.mName = "gone";
        item.mType = 1;
        item.mFilePath = "funny/gone.mp3";
        // The list is cut to a working sound followed by one whose asset does not exist.
        fragment.adapter.setItems(Arrays.asList(fragment.adapter.getItem(1), item));
        // As on a device, starting a player that holds no sound fails.
        shadowOf(App.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The working sound plays first, so the failed load replaces a player that held a sound.
        Screens.row(list, 0).performClick();
        Screens.row(list, 1).performClick();
        // Only the prefix is checked; the rest of the text may vary.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件打开出错"));
        assertFalse(App.getMediaPlayer().isPlaying());

        // The sound played before loads again on the next tap.
        Screens.row(list, 0).performClick();
        assertTrue(App.getMediaPlayer().isPlaying());
    }

    private int textColor(int position) {
        return ((TextView) Screens.row(list, position).findViewById(R.id.name)).getCurrentTextColor();
    }

    private int color(int id) {
        return fragment.getResources().getColor(id);
    }
}
