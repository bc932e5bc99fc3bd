/*
 * The HMI project of the open project: its page groups (HMI), an instance id that changes with
 * every edit so HMI devices can tell whether they run the current pages, and a flag for unsaved
 * changes. One instance serves the application; a loaded or imported project is copied into it.
 */
package com.renlalio.common.model.hmi;

import java.util.LinkedList;

/**
 * The HMI pages of the project.
 */
public class HMIDataManager {
    private static HMIDataManager instance = new HMIDataManager();

    private LinkedList<HMI> hmis = new LinkedList<>();
    private int instanceId;
    private transient boolean hmiProjectDirty;

    public static HMIDataManager getInstance() {
        return instance;
    }

    public LinkedList<HMI> getHMIs() {
        return hmis;
    }

    public void setHMIs(LinkedList<HMI> hmis) {
        this.hmis = hmis != null ? hmis : new LinkedList<>();
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public boolean isHmiProjectDirty() {
        return hmiProjectDirty;
    }

    public void setHmiProjectDirty(boolean dirty) {
        hmiProjectDirty = dirty;
    }

    /** True when no page group holds a page. */
    public boolean isUnused() {
        return hmis.stream().allMatch(hmi -> hmi.getEditors().isEmpty());
    }

    /** Takes over the page groups and instance id of another manager; the copy is not dirty. */
    public void copyFrom(HMIDataManager other) {
        setHMIs(other != null ? new LinkedList<>(other.getHMIs()) : null);
        instanceId = other != null ? other.getInstanceId() : 0;
        hmiProjectDirty = false;
    }
}
