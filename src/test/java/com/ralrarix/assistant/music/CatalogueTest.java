package com.ralrarix.assistant.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.MainActivity;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.Screens;
import com.ralrarix.assistant.adapter.LoadMoreAdapter;
import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.download.DownloadInfo;
import com.ralrarix.assistant.fragment.ListStateController;
import com.ralrarix.assistant.http.KwaiError;
import com.ralrarix.assistant.http.request.ApiRequest;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.response.MusicCategoriesResponse;
import com.velbeno.networking.ResponseInterceptor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Browses, downloads, searches and plays tracks against the local catalogue server.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Rule
    public final Screens.Catalogue catalogue = new Screens.Catalogue();

    @Test
    public void browseACategoryDownloadATrackThenPlayIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.second).performClick();
        Screens.settle(300);
        MusicFragment tabs = (MusicFragment) Screens.shown(main, R.id.content_fragment);
        // The pager is filled only once the categories arrive. Page 1 is the category with id 1.
        Screens.await(() -> ((ViewPager) tabs.getView().findViewById(R.id.view_pager)).getAdapter().getCount() == 3);
        ((ViewPager) tabs.getView().findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Screens.settle(300);
        final MusicCategoryFragment pop = category(tabs);
        // The category's first page has 3 tracks; 2 more load at the end of the list.
        Screens.await(() -> pop.adapter.getDataItemCount() >= 3);
        RecyclerView list = pop.getView().findViewById(R.id.recycler_view);
        Screens.scrollToEnd(list);
        Screens.await(() -> pop.adapter.getDataItemCount() == 5);
        // The second page was the last one.
        assertFalse(pop.dataSource.hasMore);
        assertEquals("Morning Light", ((TextView) Screens.row(list, 0).findViewById(R.id.name)).getText().toString());

        Screens.row(list, 0).findViewById(R.id.enter_btn).performClick();
        Screens.row(list, 1).findViewById(R.id.enter_btn).performClick();
        // Tapping a second track while the first is still downloading only shows this toast.
        assertEquals(main.getString(R.string.download_not_completed), ShadowToast.getTextOfLatestToast());

        final File file = new File(App.getAppDir() + "101.mp3");
        Screens.await(() -> DatabaseManager.getInstance().getRecord("101.mp3") != null);
        assertEquals(8044, file.length());
        // Exactly one download is stored as succeeded: the first track's.
        assertEquals(1, DatabaseManager.getInstance().loadDownloadInfo(DownloadInfo.State.SUCCEED.ordinal()).size());
        Screens.await(() -> App.getDownloadManager().getDownload("101.mp3") != null
                && App.getDownloadManager().getDownload("101.mp3").getStatus() == DownloadInfo.State.SUCCEED.ordinal());
        // When the download finished, the player screen was opened for that track.
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(((Music) player.getSerializableExtra("music")).mUrl.endsWith("/files/morning_light.mp3"));

        // Downloaded now: a tap plays it at once.
        Screens.row(list, 0).findViewById(R.id.enter_btn).performClick();
        assertTrue(App.getMusicPlayer().isPlaying());
        assertEquals(App.getAppDir() + "101.mp3", App.getMusicPlayer().getPlayingFilePath());
        // The lyrics the service handed over with the track show in the player.
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class, player).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lrc_view).getVisibility());
    }

    @Test
    public void aDownloadLeavesItsHolderAloneOnceTheHolderShowsAnotherTrack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MusicCategoryFragment pop = showCategory(main, 1);
        Screens.await(() -> pop.adapter.getDataItemCount() == 5);
        RecyclerView list = pop.getView().findViewById(R.id.recycler_view);
        ImageView button = Screens.row(list, 0).findViewById(R.id.enter_btn);
        button.performClick();
        // The list recycles the row's holder for the second track while the first downloads.
        pop.adapter.onBindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        Screens.await(() -> App.getDownloadManager().getDownload("101.mp3") != null
                && App.getDownloadManager().getDownload("101.mp3").getStatus() == DownloadInfo.State.SUCCEED.ordinal());
        // The finished download for track 101 must not change the icon of a holder now bound to
        // the second track.
        assertEquals(R.drawable.general_ic_download_normal, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aCatalogueRequestRunsEveryInterceptorAddedToIt() throws Exception {
        // Callbacks append to this list while the test reads it, which this list type allows
        // without a ConcurrentModificationException.
        final List<String> seen = new CopyOnWriteArrayList<>();
        new ApiRequest<MusicCategoriesResponse>(MusicFragment.CATEGORIES_URL, null, response -> seen.add("delivered"), null) {
        }.addInterceptor(recorder(seen, "second")).addInterceptor(recorder(seen, "third")).enqueue();
        Screens.await(() -> seen.contains("delivered"));
        // Interceptors run in the order they were added, and all of them run before delivery.
        assertEquals(Arrays.asList("second", "third", "delivered"), seen);
    }

    @Test
    public void searchShowsTheTipThenPagesOfResultsAndCancelLeaves() throws Exception {
        MusicSearchActivity activity = Robolectric.buildActivity(MusicSearchActivity.class,
                new Intent().putExtra("keyword", "")).setup().get();
        final SearchFragment search = (SearchFragment) Screens.shown(activity, R.id.content_fragment);
        EditText editor = activity.findViewById(R.id.editor);
        TextView tips = activity.findViewById(R.id.search_tips);

        // An empty query only opens the cancel state.
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_button).getVisibility());
        assertEquals(0, adapter(search).getDataItemCount());

        editor.setText("examples");
        // Typing shows a tip quoting the query. Tapping the tip runs the search.
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertTrue(tips.getText().toString().contains("\"examples\""));
        tips.performClick();
        Screens.await(() -> adapter(search).getDataItemCount() == 2);
        assertEquals("Morning Light", adapter(search).getItem(0).mName);

        editor.setText("i");
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "i" matches 5 tracks, so 3 come first and 2 more load at the end of the list.
        Screens.await(() -> adapter(search).getDataItemCount() >= 3);
        Screens.scrollToEnd(search.recyclerView);
        Screens.await(() -> adapter(search).getDataItemCount() == 5);

        editor.setText("nothing like this");
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.await(() -> adapter(search).getDataItemCount() == 0);
        // A search with no results shows the tips_empty tip.
        assertNotNull(Screens.tip(activity, R.string.tips_empty));

        activity.findViewById(R.id.cancel_button).performClick();
        // Cancel clears the query and closes the screen.
        assertEquals("", editor.getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedFirstPageOffersRetryThatLoadsAgain() throws Exception {
        String running = System.getProperty("api.base");
        // Points requests at an address they cannot reach, so the first page fails. The previous
        // value is restored before the retry, so the retried request goes to the catalogue server.
        System.setProperty("api.base", "http://127.0.0.1:1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MusicCategoryFragment pop = showCategory(main, 1);
        Screens.await(() -> Screens.tip(main, R.string.retry) != null);

        System.setProperty("api.base", running);
        Screens.tip(main, R.string.retry).performClick();
        Screens.await(() -> pop.adapter.getDataItemCount() == 5);
        assertNull(Screens.tip(main, R.string.retry));
    }

    @Test
    public void serviceErrorsShowTheirMessageOnTheFirstPageAndAToastLater() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Category 9 is unknown, so the service's message shows on the first page.
        MusicCategoryFragment unknown = showCategory(main, 9);
        Screens.await(() -> Screens.tip(main, R.string.retry) != null);
        assertNotNull(Screens.textView(main, "no such category"));

        // Cleared so that a toast from loading the first page does not count below.
        ShadowToast.reset();
        ListStateController controller = (ListStateController) unknown.stateHandler;
        // Called with false, a plain VolleyError shows no toast, while a KwaiError's message is
        // toasted.
        controller.showError(false, new VolleyError("plain"));
        assertNull(ShadowToast.getLatestToast());
        controller.showError(false, new KwaiError(1, "no more today"));
        assertEquals("no more today", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shows the list of one category in the main screen's content.
     */
    private static MusicCategoryFragment showCategory(MainActivity main, long id) {
        MusicCategoryFragment category = new MusicCategoryFragment();
        Bundle args = new Bundle();
        // The same key that category() reads back.
        args.putLong("category_id", id);
        category.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, category).commitNow();
        return category;
    }

    private static ResponseInterceptor<MusicCategoriesResponse> recorder(final List<String> seen, final String name) {
        return new ResponseInterceptor<MusicCategoriesResponse>() {
            @Override
            public void onIntercept(MusicCategoriesResponse response) {
                seen.add(name);
            }
        };
    }

    /**
     * Unchecked cast: the search list's adapter is assumed to hold Music items.
     */
    private static LoadMoreAdapter<Music> adapter(SearchFragment search) {
        return (LoadMoreAdapter<Music>) search.recyclerView.getAdapter();
    }

    /**
     * Returns the tab whose category_id is 1. Throws if no such tab has been created.
     */
    private static MusicCategoryFragment category(MusicFragment tabs) {
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof MusicCategoryFragment && f.getArguments().getLong("category_id") == 1) {
                return (MusicCategoryFragment) f;
            }
        }
        throw new AssertionError("no category tab");
    }
}
