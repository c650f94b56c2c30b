/*
 * Stand-in for the host app's server addresses (com.autonavi.server.aos.serverkey): the app server's
 * address comes from the system property "aos.host", so a run points it at this machine.
 */
package com.autonavi.server.aos;

/** The app server's address. */
public final class serverkey {
    public static final String HOST_PROPERTY = "aos.host";

    private serverkey() {
    }

    public static String getHostAosLog() {
        return System.getProperty(serverkey.HOST_PROPERTY);
    }
}
