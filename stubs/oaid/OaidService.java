package oaid;

/**
 * Stand-in for the device's OAID service (the phone maker's advertising id; no served package
 * gives it). It reports "unsupported" (null) unless the system property wy.oaid gives an id.
 */
public class OaidService {
    public static String getOaid() {
        return System.getProperty("wy.oaid");
    }
}
