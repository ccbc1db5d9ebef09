/*
 * Runs the nearby-peer search screen: a search starts the radar animation, a peer server on 8003
 * and a file server on 10000 on their own threads, and asks a LocationHelper for one fix.
 * LocationCallbackImpl turns that fix into connectionParams and calls requestMatch, whose
 * MatchResponseListener fills the adapter and posts a RetryRunnable on handler, so matching
 * repeats until logoutPeer clears that handler. Tapping a row's connect button hands that row's
 * params to ConnectionManager, and a ConnectionEvent then either closes the screen or resets the
 * row. logoutPeer is the shared teardown, reached from onDestroyView, a successful connection, a
 * connect click or a reply arriving after detachment.
 */
package com.ralrarix.assistant.peer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.connection.PeerServer;
import com.ralrarix.assistant.event.ConnectionEvent;
import com.ralrarix.assistant.location.LocationHelper;
import com.ralrarix.assistant.location.LocationListenerAdapter;
import com.ralrarix.assistant.model.ConnectionParams;
import com.ralrarix.assistant.utils.PrefsUtils;
import com.ralrarix.assistant.utils.DensityUtils;
import com.ralrarix.assistant.view.RadarScanView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class PeerSearchFragment extends Fragment {

    private RecyclerView recyclerView;
    private Button searchButton;
    private RadarScanView radarView;
    private LocationManager locationManager;

    /**
     * Counts match polls within a cycle; MatchResponseListener raises it before each retry delay
     * and then keeps it in 0..7.
     */
    int scanStep;
    TextView hintView;
    /**
     * Only carries RetryRunnable posts, so clearing it in logoutPeer is what ends the poll loop;
     * it stays null until a search starts.
     */
    Handler handler;
    /**
     * Set by LocationCallbackImpl on the first location fix; while it is null, logoutPeer sends no
     * remove request.
     */
    ConnectionParams connectionParams;
    PeerAdapter adapter;
    /**
     * Also stored in ConnectionManager.server before PeerServerThread runs it.
     */
    PeerServer server;

    private LocationHelper locationHelper;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_peer, container, false);
        // Registered here and unregistered in onDestroyView(), so ConnectionEvent delivery is tied
        // to the view's lifetime.
        EventBus.getDefault().register(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        searchButton = view.findViewById(R.id.search);
        hintView = view.findViewById(R.id.peer_hint);
        radarView = view.findViewById(R.id.radar);
        adapter = new PeerAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // On first use the search waits behind a non-cancelable hint dialog whose start button
        // calls startSearch; otherwise the search begins at once.
        if (!PrefsUtils.isShowPeer()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View dialogHintView = DensityUtils.inflate(getContext(), R.layout.peer_hint_dialog);
            WindowManager.LayoutParams dialogViewParams = new WindowManager.LayoutParams();
            dialogViewParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogViewParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogViewParams.gravity = Gravity.CENTER;
            dialogHintView.setLayoutParams(dialogViewParams);
            builder.setView(dialogHintView);
            AlertDialog dialog = builder.setCancelable(false).create();
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#C0000000")));
            View start = dialog.findViewById(R.id.start);
            if (start != null) {
                start.setOnClickListener(new StartClickListener(this, dialog));
            }
        } else {
            startSearch();
        }
        // Stored on both branches, including while the hint dialog is still open and before start
        // is pressed.
        PrefsUtils.getPrefs().edit().putBoolean("showPeer", true).apply();
        App.getMusicPlayer().show();
        return view;
    }

    final void startSearch() {
        radarView.startScan();
        // Created before the location request, so MatchResponseListener has a handler to post on
        // when the first match reply arrives.
        handler = new Handler();
        // A helper left from an earlier search is stopped before it is replaced.
        if (locationHelper != null) {
            locationHelper.stop();
        }
        locationHelper = new LocationHelper();
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setProdName("小助手");
        locationHelper.client = new LocationClient(App.getAppContext());
        locationHelper.client.setLocOption(option);
        locationHelper.client.registerLocationListener(new LocationListenerAdapter(locationHelper));
        if (locationHelper.client != null) {
            locationHelper.client.start();
            locationHelper.client.requestLocation();
        }
        locationHelper.callback = new LocationCallbackImpl(this);
        // During a search this button closes the screen through CloseClickListener.
        searchButton.setOnClickListener(new CloseClickListener(this));
        scanStep = 0;
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Any existing connection is dropped before a new PeerServer is stored in
        // ConnectionManager.
        ConnectionManager.getInstance().disconnect();
        // Port 8003 must match the port LocationCallbackImpl sends to the match service.
        server = new PeerServer(8003);
        ConnectionManager.getInstance().server = server;
        // Each server runs on its own thread, so this method only starts them and returns.
        new PeerServerThread(this).start();
        new FileServerThread(this).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ConnectionEvent event) {
        // Delivered on the main thread, so views and the adapter are touched directly; a state
        // other than these two changes nothing.
        switch (event.state) {
            case FAILED:
                Toast.makeText(getContext(), R.string.connect_failure, Toast.LENGTH_SHORT).show();
                // The row that was connecting shows its connect button again.
                adapter.selectedPosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case SUCCEED:
                // Stops polling and deregisters from the match service before the activity closes
                // with RESULT_OK.
                logoutPeer();
                // isAdded() guards against finishing when the fragment is no longer attached.
                if (isAdded()) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        logoutPeer();
    }

    /**
     * Clears handler first so no pending RetryRunnable can fire another match. If a fix produced
     * connectionParams, it then enqueues a remove request with the same fields requestMatch sent,
     * and finally stops locating. Each call made while connectionParams is set enqueues another
     * remove request.
     */
    final void logoutPeer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (connectionParams != null) {
            Map<String, String> params = new HashMap<>();
            params.put("ipAddress", connectionParams.ip);
            params.put("ssid", connectionParams.ssid);
            params.put("bssid", connectionParams.bssid);
            params.put("port", "" + connectionParams.port);
            params.put("deviceName", connectionParams.deviceName);
            params.put("latitude", "" + connectionParams.latitude);
            params.put("longitude", "" + connectionParams.longitude);
            // Fixed to the FileServer port started in FileServerThread.
            params.put("filePort", "10000");
            new LogoutRequest(this, "https://api.service.example/rest/n/livesupport/remove",
                    params,
                    new LogoutResponseListener(this),
                    new LogoutErrorListener(this)).enqueue();
        }
        stopLocating();
    }

    /**
     * After the first call locationHelper is null, so later calls do nothing; the callback is
     * detached before the helper is dropped.
     */
    final void stopLocating() {
        if (locationHelper != null) {
            locationHelper.stop();
            locationHelper.callback = null;
            locationHelper = null;
        }
    }

    // Registers this device with the match service; the response schedules the next poll.
    final void requestMatch(ConnectionParams params) {
        // An exception while building or enqueuing is only logged; then no reply arrives to
        // schedule the next poll, so the loop stops.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("ipAddress", params.ip);
            map.put("port", "" + params.port);
            map.put("ssid", params.ssid);
            map.put("filePort", "10000");
            map.put("deviceName", params.deviceName);
            map.put("latitude", "" + params.latitude);
            map.put("longitude", "" + params.longitude);
            map.put("bssid", params.bssid);
            // One listener serves both outcomes, so a failed request still schedules the next
            // poll.
            MatchResponseListener listener = new MatchResponseListener(this, params);
            new MatchRequest(this, "https://api.service.example/rest/n/livesupport/match", map,
                    listener, listener).enqueue();
        } catch (Exception e) {
            Log.d("testtttt", e.getMessage());
        }
    }
}
