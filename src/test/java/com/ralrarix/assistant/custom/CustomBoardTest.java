package com.ralrarix.assistant.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrarix.assistant.App;
import com.ralrarix.assistant.MainActivity;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.Screens;
import com.ralrarix.assistant.TestApp;
import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.db.greendao.Download;
import com.ralrarix.assistant.db.greendao.UserRecord;
import com.ralrarix.assistant.download.DownloadInfo;
import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.music.MusicListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Covers the custom tab (the third tab), its sound picker and the slot rules of UserRecordCache.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomBoardTest {

    /**
     * Flow: the empty tab shows the no_custom tip. Its right button opens the picker, and choosing
     * a row closes the picker without playing. The chosen sound becomes the first record, and taps
     * on it alternate play and stop.
     */
    @Test
    public void addASoundFromThePickerAndPlayIt() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.third).performClick();
        Screens.settle(200);
        assertNotNull(Screens.tip(main.get(), R.string.no_custom));

        main.get().findViewById(R.id.right_btn).performClick();
        Intent picker = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AddCustomActivity.class.getName(), picker.getComponent().getClassName());
        // Main is paused and stopped while the picker is on top, the way it would be on a device,
        // and resumed once the picker closes.
        main.pause().stop();
        AddCustomActivity addActivity = Robolectric.buildActivity(AddCustomActivity.class, picker).setup().get();
        Screens.settle(200);
        MusicListFragment sounds = (MusicListFragment) addActivity.getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment).getChildFragmentManager().getFragments().get(0);
        Screens.row((RecyclerView) sounds.getView().findViewById(R.id.recycler_view), 1).performClick();
        assertTrue(addActivity.isFinishing());
        assertFalse(App.getMediaPlayer().isPlaying());

        main.start().resume();
        Screens.settle(300);
        CustomFragment custom = (CustomFragment) Screens.shown(main.get(), R.id.content_fragment);
        assertEquals("funny/1.mp3", custom.adapter.getItem(0).mFilePath);
        assertEquals(main.get().getString(R.string.modify_custom_hint), ShadowToast.getTextOfLatestToast());
        // The database save is awaited rather than asserted at once.
        Screens.await(() -> DatabaseManager.getInstance().getUserRecord("funny/1.mp3") != null);

        // The same cell toggles: play, stop, play again.
        View cell = Screens.row(list(custom), 0);
        cell.performClick();
        assertTrue(App.getMediaPlayer().isPlaying());
        cell.performClick();
        assertFalse(App.getMediaPlayer().isPlaying());
        cell.performClick();
        assertTrue(App.getMediaPlayer().isPlaying());
    }

    /**
     * A position of -1 appends. Saving a known identity again with -1 adds no second entry, so "a"
     * stays at slot 0.
     */
    @Test
    public void cacheAppendsReplacesAndSwapsBySlot() {
        UserRecordCache cache = App.getUserRecordCache();
        cache.saveUserRecord(record("a", -1));
        cache.saveUserRecord(record("b", -1));
        cache.saveUserRecord(record("a", -1));
        assertEquals("[a@0, b@1]", slots(cache));

        // A new identity at a taken slot replaces the record there.
        cache.saveUserRecord(record("c", 0));
        assertEquals("[c@0, b@1]", slots(cache));
        assertNull(cache.recordsByIdentity.get("a"));

        // A known identity at another slot swaps the two records.
        cache.saveUserRecord(record("b", 0));
        assertEquals("[b@0, c@1]", slots(cache));
        assertEquals(1, (int) cache.recordsByIdentity.get("c").getPosition());

        // A known identity saved at its own slot takes that slot.
        UserRecord again = record("b", 0);
        cache.saveUserRecord(again);
        assertSame(again, cache.recordList.get(0));
    }

    @Test
    public void recordsComeBackFromTheDatabaseInSlotOrder() {
        // Inserted as slots 2, 0, 1, so the tab's order has to come from the position and not from
        // insertion order.
        DatabaseManager.getInstance().insertOrReplaceUserRecord(record("funny/3.mp3", 2));
        DatabaseManager.getInstance().insertOrReplaceUserRecord(record("funny/1.mp3", 0));
        DatabaseManager.getInstance().insertOrReplaceUserRecord(record("funny/2.mp3", 1));
        CustomFragment custom = openCustomTab();
        assertEquals(3, custom.adapter.getDataItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("funny/" + (i + 1) + ".mp3", custom.adapter.getItem(i).mFilePath);
        }
    }

    @Test
    public void longPressReplacesClearsAndRenumbersOrCancels() throws Exception {
        for (int i = 0; i < 3; i++) {
            App.getUserRecordCache().saveUserRecord(record("funny/" + (i + 1) + ".mp3", -1));
        }
        CustomFragment custom = openCustomTab();

        Screens.row(list(custom), 2).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.replace).performClick();
        Intent replace = shadowOf(custom.getActivity()).getNextStartedActivity();
        assertEquals(3, replace.getIntExtra("enterType", 0));
        // The replace request carries the long-pressed row's slot.
        assertEquals(2, replace.getIntExtra("position", -1));
        assertFalse(dialog.isShowing());

        // A press held past the long press timeout opens the dialog and plays nothing.
        View cell = Screens.row(list(custom), 1);
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Screens.settle(1000);
        // The up event is stamped 1000 ms after the down event, matching the time settled in
        // between.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        Screens.settle(50);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(App.getMediaPlayer().isPlaying());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        // Cancel removes nothing.
        assertEquals(3, custom.adapter.getDataItemCount());

        Screens.row(list(custom), 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_button).performClick();
        // Clearing slot 0 moves the later records down one slot each.
        assertEquals("[funny/2.mp3@0, funny/3.mp3@1]", slots(App.getUserRecordCache()));
        assertNull(App.getUserRecordCache().recordsByIdentity.get("funny/1.mp3"));
        assertEquals("funny/2.mp3", custom.adapter.getItem(0).mFilePath);
        Screens.await(() -> DatabaseManager.getInstance().getUserRecord("funny/1.mp3") == null);

        // After a restart the records read from the database take their list index as slot.
        TestApp.clear(DatabaseManager.class, "instance");
        // The in-memory list is emptied too, so the records have to come back from the database.
        App.getUserRecordCache().recordList.clear();
        custom = openCustomTab();
        // This swap only yields this result if the reloaded records got slots 0 and 1 from their
        // list index.
        App.getUserRecordCache().saveUserRecord(record("funny/3.mp3", 0));
        assertEquals("[funny/3.mp3@0, funny/2.mp3@1]", slots(App.getUserRecordCache()));

        // Clearing the two remaining records leaves the tab empty, with its tip shown again.
        for (int i = 0; i < 2; i++) {
            Screens.row(list(custom), 0).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.clear_button).performClick();
        }
        assertNotNull(Screens.tip(custom.getActivity(), R.string.no_custom));
    }

    @Test
    public void aSoundThatFailsToOpenLeavesThePreviousSoundPlayableAgain() {
        App.getUserRecordCache().saveUserRecord(record("funny/1.mp3", -1));
        App.getUserRecordCache().saveUserRecord(record("funny/gone.mp3", -1));
        CustomFragment custom = openCustomTab();
        // As on a device, starting a player that holds no sound fails.
        shadowOf(App.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        Screens.row(list(custom), 0).performClick();
        assertTrue(App.getMediaPlayer().isPlaying());
        // The second sound fails to open, which stops playback. Tapping the first sound afterwards
        // must still play it.
        Screens.row(list(custom), 1).performClick();
        assertFalse(App.getMediaPlayer().isPlaying());
        Screens.row(list(custom), 0).performClick();
        assertTrue(App.getMediaPlayer().isPlaying());
    }

    @Test
    public void theNoCustomTipHidesFromAGridThatCarriesATag() {
        CustomFragment custom = openCustomTab();
        assertNotNull(Screens.tip(custom.getActivity(), R.string.no_custom));
        list(custom).setTag("grid");
        custom.stateHandler.hideEmptyTip();
        assertNull(Screens.tip(custom.getActivity(), R.string.no_custom));
    }

    @Test
    public void pickerOpensOnItsInitialTab() {
        AddCustomActivity picker = Robolectric.buildActivity(AddCustomActivity.class).setup().get();
        CustomMusicTabFragment tabs = new CustomMusicTabFragment();
        // Set before the fragment is added. "music" is the second page, index 1.
        tabs.initialTag = "music";
        picker.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, tabs).commitNow();
        assertEquals(1, ((ViewPager) tabs.getView().findViewById(R.id.view_pager)).getCurrentItem());
    }

    /**
     * A music record plays in the music player, not the sound player. With no file at getAppDir()
     * plus the identity, the tap only shows the file_deleted toast.
     */
    @Test
    public void musicRecordPlaysInTheMiniPlayerOrReportsItsFileDeleted() throws Exception {
        UserRecord track = record("7.mp3", -1);
        track.setType(DownloadRequest.Type.MUSIC.ordinal());
        track.setExtra("{\"id\":7,\"name\":\"Seven\",\"type\":\"BGM\"}");
        App.getUserRecordCache().saveUserRecord(track);
        CustomFragment custom = openCustomTab();

        Screens.row(list(custom), 0).performClick();
        assertEquals(custom.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
        assertFalse(App.getMusicPlayer().isPlaying());

        // getAppDir() is joined to the identity with no separator added.
        Files.write(new File(App.getAppDir() + "7.mp3").toPath(), new byte[]{1});
        Screens.row(list(custom), 0).performClick();
        assertTrue(App.getMusicPlayer().isPlaying());
        assertEquals(App.getAppDir() + "7.mp3", App.getMusicPlayer().getPlayingFilePath());
    }

    /**
     * A finished music download is listed on the picker's second tab. Choosing it saves a MUSIC
     * record at slot 0 that keeps the download's extra JSON.
     */
    @Test
    public void pickerMusicTabSavesADownloadedTrack() {
        Download download = new Download();
        download.setIdentity("7.mp3");
        download.setStatus(DownloadInfo.State.SUCCEED.ordinal());
        download.setType(DownloadRequest.Type.MUSIC.ordinal());
        download.setExtra("{\"id\":7,\"name\":\"Seven\",\"type\":\"BGM\",\"artist\":\"Band\"}");
        DatabaseManager.getInstance().insertOrReplaceDownload(download);
        AddCustomActivity picker = Robolectric.buildActivity(AddCustomActivity.class).setup().get();
        ViewPager pager = picker.findViewById(R.id.view_pager);
        // Jumps to the music page without animation. Child fragment 1 is that page.
        pager.setCurrentItem(1, false);
        Screens.settle(300);
        CustomMusicFragment music = (CustomMusicFragment) picker.getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment).getChildFragmentManager().getFragments().get(1);
        View row = Screens.row((RecyclerView) music.getView().findViewById(R.id.recycler_view), 0);
        assertEquals("Seven", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.enter_btn).performClick();
        assertTrue(picker.isFinishing());
        UserRecord saved = App.getUserRecordCache().recordsByIdentity.get("7.mp3");
        assertEquals(DownloadRequest.Type.MUSIC.ordinal(), (int) saved.getType());
        assertEquals(0, (int) saved.getPosition());
        assertTrue(saved.getExtra().contains("\"Seven\""));
    }

    private static CustomFragment openCustomTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.third).performClick();
        Screens.settle(300);
        return (CustomFragment) Screens.shown(main, R.id.content_fragment);
    }

    /**
     * The name equals the identity, the type is SOUND, and a position of -1 means append.
     */
    private static UserRecord record(String identity, int position) {
        UserRecord record = new UserRecord();
        record.setIdentity(identity);
        record.setName(identity);
        record.setType(DownloadRequest.Type.SOUND.ordinal());
        record.setPosition(position);
        return record;
    }

    /**
     * Lists the cache as "identity@position" in list order, for example "[a@0, b@1]".
     */
    private static String slots(UserRecordCache cache) {
        List<String> slots = new ArrayList<>();
        for (UserRecord record : cache.recordList) {
            slots.add(record.getIdentity() + "@" + record.getPosition());
        }
        return slots.toString();
    }

    static RecyclerView list(CustomFragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }
}
