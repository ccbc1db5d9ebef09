package com.ralrarix.assistant.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 网络地址工具
 * 
 */
public final class NetworkAddressUtils {
    /**
     * Get the first non-loopback IPv4 address
     * 
     * @param useIPv4
     *            not used, an IPv4 address is always returned
     * @return address or empty string
     */
    public static String getIpAddress(boolean useIPv4) {
        // Returns the first match in interface enumeration order. A textual address without ':'
        // counts as IPv4. Any exception yields "".
        try {
            final List<NetworkInterface> interfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (final NetworkInterface intf : interfaces) {
                final List<InetAddress> addrs = Collections.list(intf
                        .getInetAddresses());
                for (InetAddress address : addrs) {
                    if (!address.isLoopbackAddress()) {
                        String hostAddr = address.getHostAddress();
                        boolean isIPv4 = hostAddr.indexOf(':') < 0;
                        if (isIPv4)
                            return hostAddr;
                    }
                }
            }
        } catch (Exception ex) {
            // for now eat exceptions
        }
        return "";
    }
}
