/*
 * Turns the first location fix into this device's ConnectionParams and stores them on the fragment
 * so logoutPeer can later deregister. It then sends them to the match service and stops locating.
 * The Wi-Fi helpers read the current connection from WifiManager, and the SSID is sent only as an
 * MD5 hash.
 */
package com.ralrarix.assistant.peer;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.location.LocationCallback;
import com.ralrarix.assistant.location.MapLocation;
import com.ralrarix.assistant.model.ConnectionParams;
import com.ralrarix.assistant.utils.Md5Utils;

final class LocationCallbackImpl implements LocationCallback {
    final PeerSearchFragment fragment;

    LocationCallbackImpl(PeerSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLocationReceived(MapLocation location) {
        Log.d("testtttttt", "request locaiton " + " " + location.getLatitude() + " ,  " + location.getLongitude());
        fragment.connectionParams = new ConnectionParams();
        fragment.connectionParams.ip = ConnectionManager.getInstance().getLocalAddress();
        // Same port as the PeerServer started in startSearch; 10000 is the FileServer port.
        fragment.connectionParams.port = 8003;
        fragment.connectionParams.deviceName = Build.MODEL + "_" + Build.VERSION.CODENAME;
        fragment.connectionParams.filePort = 10000;
        fragment.connectionParams.latitude = location.getRawLatitude();
        fragment.connectionParams.longitude = location.getRawLongitude();
        fragment.connectionParams.ssid = getSSID();
        fragment.connectionParams.bssid = getBSSID();

        // Later polls reuse these same params through RetryRunnable, so a single fix serves the
        // whole search.
        fragment.requestMatch(fragment.connectionParams);
        fragment.stopLocating();
    }

    private String getSSID() {
        WifiManager wifiManager = (WifiManager) fragment.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = "";
        if (info != null) {
            // WifiInfo wraps readable SSIDs in double quotes, so they are removed before hashing;
            // for example the quoted name "Home" is hashed as Home.
            if (!TextUtils.isEmpty(info.getSSID()) && info.getSSID().startsWith("\"")) {
                ssid = info.getSSID().replaceAll("\"", "");
            } else {
                ssid = info.getSSID();
            }
        }
        // Only the hash of the SSID is put into the match and remove requests.
        return Md5Utils.getMd5(ssid.getBytes());
    }

    private String getBSSID() {
        WifiManager wifiManager = (WifiManager) fragment.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // Stays null when there is no connection info; an absent BSSID becomes an empty string
        // instead.
        String bssid = null;
        if (info != null) {
            if (!TextUtils.isEmpty(info.getBSSID())) {
                bssid = info.getBSSID();
            } else {
                bssid = "";
            }
        }
        return bssid;
    }
}
