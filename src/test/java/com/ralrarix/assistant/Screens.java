package com.ralrarix.assistant;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import example.service.CatalogueServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for driving the app's screens under Robolectric.
 */
public final class Screens {

    /**
     * Runs the main looper for ms of its clock, letting real threads (network, downloads) deliver
     * meanwhile.
     */
    public static void settle(long ms) {
        // Steps of 50 ms, so a value that is not a multiple rounds up: settle(60) runs 100 ms of
        // looper time.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // Real sleep gives other threads time to post their results; settle(1000) sleeps
                // about 400 ms.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Settles until the condition holds, for at most twenty seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 400 steps of 50 ms make 20 s of looper time; the condition is checked once more after
        // the loop.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            settle(50);
        }
        if (!condition.call()) {
            throw new AssertionError("condition not reached");
        }
    }

    /**
     * Scrolls a list, squeezed to a 100 px window, to its last row, as a user reaching the end
     * of a long list does.
     */
    public static void scrollToEnd(RecyclerView list) {
        // The width is kept and the height forced to 100 px, so only the rows that fit are bound.
        int width = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        list.measure(width, height);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 100);
        // scrollToPosition only takes effect on the next layout, hence the second pass.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(width, height);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 100);
    }

    public static Fragment shown(FragmentActivity activity, int containerId) {
        // Null when the container holds no fragment.
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * The row view of the item at the adapter position, scrolled into view and laid out.
     */
    public static View row(RecyclerView list, int position) {
        // The measure and layout below apply the scroll; without them the holder would be null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row at " + position);
        }
        return holder.itemView;
    }

    public static View textView(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text views containing the text, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first match only, or null when there is none.
        return views.isEmpty() ? null : views.get(0);
    }

    public static View tip(Activity activity, int text) {
        return textView(activity, activity.getString(text));
    }

    /**
     * The music catalogue stand-in on a free port of 127.0.0.1, set as the service host while a
     * test runs.
     */
    public static final class Catalogue extends ExternalResource {
        public CatalogueServer server;

        @Override
        protected void before() throws IOException {
            // Port 0 lets the system pick a free port, which is read back from getListeningPort.
            server = new CatalogueServer("127.0.0.1", 0, new File("stubs/catalogue"));
            server.start();
            System.setProperty("api.base", "http://127.0.0.1:" + server.getListeningPort());
        }

        @Override
        protected void after() {
            server.stop();
            // Cleared so later tests do not use the stopped server.
            System.clearProperty("api.base");
        }
    }
}
