package com.ralrarix.assistant.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.assistant.proto.nano.SyncReply;
import com.assistant.protocol.message.SyncDataMessage;
import com.assistant.protocol.message.SyncStartMessage;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.MainActivity;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.Screens;
import com.ralrarix.assistant.StandInPeer;
import com.ralrarix.assistant.connection.ConnectionHolder;
import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.model.ConnectionParams;
import com.ralrarix.assistant.sync.task.ConnectTask;
import com.ralrarix.assistant.utils.Md5Utils;
import com.ralrarix.assistant.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

import example.service.MatchServer;
import io.netty.channel.Channel;

/**
 * Runs the peer search screen under Robolectric against a MatchServer on the loopback address,
 * with Wi-Fi and a GPS fix faked in setUpNetwork.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PeerSearchTest {

    private MatchServer match;

    @Before
    public void setUpNetwork() throws Exception {
        // Port 0 binds any free port; getListeningPort gives the one chosen once the server has
        // started.
        match = new MatchServer("127.0.0.1", 0);
        match.start();
        // Set after start so the property carries the port actually bound.
        System.setProperty("api.base", "http://127.0.0.1:" + match.getListeningPort());
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // Android gives SSIDs wrapped in double quotes, while register hashes the bare name, so
        // the first test finds Phone B only if both come to the same hash.
        shadowOf(wifi).setSSID("\"Home\"");
        // Must equal the bssid that register sends: MatchServer pairs devices only when both ssid
        // and bssid match.
        shadowOf(wifi).setBSSID("aa:bb");
        shadowOf((WifiManager) App.getAppContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The LocationClient stub hands this last known GPS fix to its listeners.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf((LocationManager) App.getAppContext().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void tearDownNetwork() {
        StandInPeer.disconnectTheApp();
        match.stop();
        // Cleared so a later test never sees this test's port.
        System.clearProperty("api.base");
    }

    @Test
    public void findThePhoneOnTheSameWifiConnectAndSync() throws Exception {
        StandInPeer peer = StandInPeer.listening();
        register("Phone B", peer.port(), "Home");
        // Phone C sits on another Wi-Fi, so MatchServer never lists it and the list holds only
        // Phone B.
        register("Phone C", 9, "Office");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.right_btn).performClick();
        // The same intent starts the search screen below and later carries its result back to
        // MainActivity.
        Intent intent = shadowOf(main.get()).getNextStartedActivityForResult().intent;

        ActivityController<SearchPeerActivity> screen = Robolectric.buildActivity(SearchPeerActivity.class, intent).setup();
        SearchPeerActivity search = screen.get();
        // On a first visit the search waits for the intro dialog's start button.
        ShadowDialog.getLatestDialog().findViewById(R.id.start).performClick();
        final RecyclerView list = search.findViewById(R.id.recycler_view);
        Screens.await(() -> list.getAdapter().getItemCount() == 1);
        View row = Screens.row(list, 0);
        assertEquals("Phone B", ((TextView) row.findViewById(R.id.device)).getText().toString());

        row.findViewById(R.id.connect).performClick();
        // The progress shows as soon as connect is tapped, before the peer answers.
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress).getVisibility());
        // Blocks until the peer gets message 203, read as a SyncStartMessage.
        SyncStartMessage start = MessageNano.mergeFrom(new SyncStartMessage(), peer.next(203).payload);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertTrue(ConnectionManager.getInstance().isConnected());
        screen.pause().stop().destroy();
        // Destroying the screen must drop its entry from the match service; listed() polls as
        // another phone on the same Wi-Fi.
        Screens.await(() -> !listed("Home").contains("\"port\":8003"));

        // The peer has nothing to send back; its empty data message completes the sync.
        shadowOf(main.get()).receiveResult(intent, Activity.RESULT_OK, null);
        SyncDataMessage data = new SyncDataMessage();
        // The reply must echo this total as its requestId: 77 sent, 77 expected back.
        data.total = 77;
        peer.send(204, data);
        assertEquals(77, MessageNano.mergeFrom(new SyncReply(), peer.next(202).payload).requestId);
        Screens.await(() -> ConnectionManager.getInstance().synced);
        final ImageView icon = main.get().findViewById(R.id.right_btn);
        Screens.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.general_ic_match_selected);
        // The start message listed no items.
        assertEquals(0, start.items.length);

        // Disconnecting tells the other phone first.
        ConnectionManager.getInstance().disconnect();
        assertNotNull(peer.next(211));
        peer.close();
    }

    @Test
    public void aRefusedConnectionToastsAndTheRowReturns() throws Exception {
        // The port was free a moment ago and nothing listens on it, so connecting is refused.
        register("Phone B", freePort(), "Home");
        PrefsUtils.getPrefs().edit().putBoolean("showPeer", true).apply();
        SearchPeerActivity search = Robolectric.buildActivity(SearchPeerActivity.class).setup().get();
        // A later visit searches at once, without the intro dialog.
        assertNull(ShadowDialog.getLatestDialog());
        final RecyclerView list = search.findViewById(R.id.recycler_view);
        Screens.await(() -> list.getAdapter().getItemCount() == 1);

        Screens.row(list, 0).findViewById(R.id.connect).performClick();
        Screens.await(() -> search.getString(R.string.connect_failure).equals(ShadowToast.getTextOfLatestToast()));
        View row = Screens.row(list, 0);
        // After the failure the row is back in its idle state and the screen stays open.
        assertEquals(View.GONE, row.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.connect).getVisibility());
        assertFalse(search.isFinishing());
    }

    @Test
    public void aFailedPollIsTriedAgain() throws Exception {
        int port = match.getListeningPort();
        // With the server down, polls fail until it returns on the same port, which api.base still
        // names.
        match.stop();
        PrefsUtils.getPrefs().edit().putBoolean("showPeer", true).apply();
        SearchPeerActivity search = Robolectric.buildActivity(SearchPeerActivity.class).setup().get();
        // Gives polls time to fail while the server is down.
        Screens.settle(2000);
        match = new MatchServer("127.0.0.1", port);
        match.start();
        register("Phone B", 9, "Home");
        final RecyclerView list = search.findViewById(R.id.recycler_view);
        Screens.await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aSecondConnectionIsTurnedAwayWhileOneIsOpen() throws Exception {
        StandInPeer first = StandInPeer.connectedToTheApp();
        // Kept to check that the turned-away second connection leaves the open channel in place.
        Channel open = ConnectionManager.getInstance().channel;
        StandInPeer second = StandInPeer.listening();
        ConnectionParams params = new ConnectionParams();
        params.ip = "127.0.0.1";
        params.port = second.port();
        ConnectionHolder holder = new ConnectionHolder();
        new ConnectTask(holder, params).run();
        Screens.await(() -> App.getAppContext().getString(R.string.connect_closed).equals(ShadowToast.getTextOfLatestToast()));
        assertSame(open, ConnectionManager.getInstance().channel);
        assertNull(holder.connection);
        first.close();
        second.close();
    }

    /**
     * Announces a device on the given Wi-Fi; the ssid goes as the MD5 of its bytes and the bssid
     * matches setUpNetwork.
     */
    private void register(String name, int port, String ssid) throws Exception {
        get("/rest/n/livesupport/match?ipAddress=127.0.0.1&port=" + port + "&deviceName=" + name.replace(" ", "%20")
                + "&filePort=10000&latitude=0&longitude=0&ssid=" + Md5Utils.getMd5(ssid.getBytes()) + "&bssid=aa:bb");
    }

    /**
     * The phones the match service lists to a newcomer on this Wi-Fi.
     */
    private String listed(String ssid) throws Exception {
        // A fresh port keeps the probe from replacing a real entry, since MatchServer keys devices
        // by ip and port; it is removed again so the app never sees it.
        int port = freePort();
        String seen = get("/rest/n/livesupport/match?ipAddress=127.0.0.1&port=" + port
                + "&deviceName=probe&filePort=" + port + "&latitude=0&longitude=0&ssid="
                + Md5Utils.getMd5(ssid.getBytes()) + "&bssid=aa:bb");
        get("/rest/n/livesupport/remove?ipAddress=127.0.0.1&port=" + port);
        return seen;
    }

    /**
     * The socket is closed on return, so the port is free but unbound until something else takes
     * it.
     */
    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + match.getListeningPort() + path).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole body one token; an empty body gives an empty
            // string.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }
}
