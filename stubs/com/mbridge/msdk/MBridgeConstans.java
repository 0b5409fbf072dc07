// Stand-in of the MBridge ad SDK, which no registry here serves: only what this library calls.
package com.mbridge.msdk;

public class MBridgeConstans {
    public static boolean DEBUG;
    public static final String PLACEMENT_ID = "placement_id";
}
