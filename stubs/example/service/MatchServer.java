// Stand-in for the nearby-device match service: an HTTP server that keeps the devices that
// announce themselves and answers each one with the other devices on the same Wi-Fi network.
package example.service;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MatchServer extends JsonServer {

    private final Map<String, Device> devices = new LinkedHashMap<>();

    public MatchServer(String hostname, int port) {
        super(hostname, port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Map<String, String> params = firstValues(session);
        if ("/rest/n/livesupport/match".equals(uri)) {
            return match(params);
        }
        if ("/rest/n/livesupport/remove".equals(uri)) {
            return remove(params);
        }
        return error(Response.Status.NOT_FOUND, "not found");
    }

    private Response match(Map<String, String> params) {
        Device me = Device.from(params);
        if (me == null) {
            return error(Response.Status.BAD_REQUEST, "missing ipAddress or port");
        }
        List<Device> matches = new ArrayList<>();
        synchronized (devices) {
            devices.put(me.key(), me);
            for (Device other : devices.values()) {
                if (other != me && other.ssid.equals(me.ssid) && other.bssid.equals(me.bssid)) {
                    matches.add(other);
                }
            }
        }
        JsonObject body = ok();
        body.add("matches", gson.toJsonTree(matches));
        return json(Response.Status.OK, body);
    }

    private Response remove(Map<String, String> params) {
        Device me = Device.from(params);
        if (me == null) {
            return error(Response.Status.BAD_REQUEST, "missing ipAddress or port");
        }
        synchronized (devices) {
            devices.remove(me.key());
        }
        return json(Response.Status.OK, ok());
    }

    /** One announced device; the field order is the order of the keys in the JSON answer. */
    static final class Device {
        String ipAddress;
        int port;
        String deviceName;
        int filePort;
        double latitude;
        double longitude;
        String ssid;
        String bssid;

        private transient String portText;

        static Device from(Map<String, String> params) {
            String ip = params.get("ipAddress");
            String port = params.get("port");
            if (ip == null || ip.isEmpty() || port == null || port.isEmpty()) {
                return null;
            }
            Device d = new Device();
            d.ipAddress = ip;
            d.portText = port;
            d.port = toInt(port);
            d.deviceName = text(params.get("deviceName"));
            d.filePort = toInt(params.get("filePort"));
            d.latitude = toDouble(params.get("latitude"));
            d.longitude = toDouble(params.get("longitude"));
            d.ssid = text(params.get("ssid"));
            d.bssid = text(params.get("bssid"));
            return d;
        }

        String key() {
            return ipAddress + ":" + portText;
        }

        private static String text(String s) {
            return s == null ? "" : s;
        }

        private static int toInt(String s) {
            try {
                return s == null ? 0 : Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private static double toDouble(String s) {
            try {
                return s == null ? 0 : Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
