/*
 * Reads network addresses for display. getDns and getGateWay ask ConnectivityManager for the link
 * properties of the active network through linkProperties, while getIPAddress walks the Java
 * network interfaces. Every public method returns "" rather than null when it finds nothing.
 */
package com.android.baselibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;

import com.android.baselibrary.BaseApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Addresses of the active network, for the network check page.
 */
public class IPUtils {

    private static LinkProperties linkProperties(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        // No active network, as when the device is offline, gives null, which callers turn into
        // "".
        Network network = manager.getActiveNetwork();
        return network == null ? null : manager.getLinkProperties(network);
    }

    /**
     * The DNS servers of the active network, comma separated, "" when unknown.
     */
    public static String getDns(Context context) {
        LinkProperties properties = linkProperties(context);
        if (properties == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (InetAddress address : properties.getDnsServers()) {
            // A comma goes only between entries, so two servers give "a,b" and one gives "a".
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(address.getHostAddress());
        }
        return builder.toString();
    }

    /**
     * The device's first IPv4 address that is not a loopback, "" when none.
     */
    public static String getIPAddress(Context context) {
        try {
            // The first IPv4 match in the order the interfaces are listed wins; IPv6 and loopback
            // addresses are passed over.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing interfaces is printed and the method falls through to "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The default gateway of the active network, "" when unknown.
     */
    public static String getGateWay() {
        // Uses the application instance, so no caller context is needed.
        LinkProperties properties = linkProperties(BaseApplication.getInstance());
        if (properties == null) {
            return "";
        }
        for (RouteInfo route : properties.getRoutes()) {
            // The first default route that has a gateway gives the answer; routes without one are
            // passed over.
            if (route.isDefaultRoute() && route.getGateway() != null) {
                return route.getGateway().getHostAddress();
            }
        }
        return "";
    }
}
