// Stand-in for the OD ad SDK's settings (ad services are not rebuilt).
package com.od.core;

import java.util.HashMap;
import java.util.Map;

public class SdkConfig {
    public static Map<String, Object> params = new HashMap<String, Object>();
    public static boolean isEmulator;
    public static boolean initFailed;
}
