/*
 * The HMI permissions of the project's user accounts: the access mode of each account name on the
 * HMI devices. One instance serves the application; permissions loaded with a project replace its
 * content, and turning account security off resets it.
 */
package com.renlalio.common.model.hmi;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HMI permissions of the user accounts.
 */
public class HMIPermissionsManager {
    private static final HMIPermissionsManager instance = new HMIPermissionsManager();

    private final Map<String, Integer> accessModes = new LinkedHashMap<>();

    public static HMIPermissionsManager getInstance() {
        return instance;
    }

    /** Access mode of each account name. */
    public Map<String, Integer> getAccessModes() {
        return accessModes;
    }

    /** Takes over the permissions of another manager. */
    public void setInstance(HMIPermissionsManager other) {
        if (other != this) {
            accessModes.clear();
            accessModes.putAll(other.accessModes);
        }
    }

    public void reset() {
        accessModes.clear();
    }
}
