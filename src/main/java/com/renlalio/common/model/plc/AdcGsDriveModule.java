/*
 * Base of the GS series AC drives that the CPU configures and controls over its remote port. A
 * drive sits at a node number and has a drive type (1 GS1, 2 GS2, 3 GS3, 4 GS4, 5 GS20, 6 GS30)
 * and a model type (its rating within the series); the drive family supplies the rating table
 * (horsepower, voltages, currents) of its models and the configuration block sent to the drive.
 * When a drive is read from a controller, the number of drives answering at its node and the
 * problems found with its settings are kept with it.
 */
package com.renlalio.common.model.plc;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.DeviceInfo;

public abstract class AdcGsDriveModule extends AdcModule implements RemotePlcComponent {

    private int nodeNumber = 0;
    private int driveType = 0;
    private int modelType = 0;
    private String name = "";
    private int numDuplicates = 0;
    private int driveStatus = 0;
    private Integer moduleId = null;
    private final List<String> errorMessages = new ArrayList<>();

    /**
     * Sets the drive up as a drive of its family; called by the family's constructor.
     */
    protected void initialize() {
        setAutoVerifyOption(0);
        if (getModelDef() == null) {
            resolveModelDef();
        }
    }

    /** The generic name of drives of the family, e.g. "GS4_Drive". */
    protected abstract String getDriveName();

    /** The series part of the part number, e.g. "GS4". */
    public abstract String getDriveTypePN();

    /** The route over which the drive is reached. */
    public abstract DeviceInfo.RouteType getRoute();

    /** Whether the drive resides on the PLC itself. */
    public abstract boolean isNative();

    public abstract String getHpRating();

    public abstract int getNameplateVoltage();

    public abstract Float getMaxVoltage();

    public abstract Float getRatedAmps();

    public abstract Float getRatedAmpsDefault();

    public abstract Float getNoLoadAmpsDefault();

    public abstract Float getMinRatedAmps();

    public abstract Float getMaxRatedAmps();

    public abstract Float getMaxFrequency();

    public abstract Float getStatorResistance();

    /** The allowed output voltage as text, e.g. "(0 to 2550) x 0.1 Vac". */
    public abstract String getVoltageRangeStr();

    /** The motor voltages the drive can be set to. */
    public abstract List<Integer> getVoltageList();

    /**
     * Registers of the drive that must hold given values for the drive to be configured, keyed by
     * start address; the drive family may require none.
     */
    public Map<Integer, List<Integer>> getValidationAddrs() {
        return Collections.emptyMap();
    }

    @XmlElement
    public int getNodeNumber() {
        return nodeNumber;
    }

    public void setNodeNumber(int nodeNumber) {
        this.nodeNumber = nodeNumber;
    }

    @XmlElement
    public int getDriveType() {
        return driveType;
    }

    public void setDriveType(int driveType) {
        this.driveType = driveType;
    }

    @XmlElement
    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    /**
     * The user name of the drive, or the family's generic name with the node number.
     */
    @XmlElement
    public String getName() {
        return name == null || name.isEmpty() ? getDriveName() + "_" + nodeNumber : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The module id of the drive: its model's id, or the id set when the drive was found not to be
     * configurable (0).
     */
    @Override
    public int getModuleId() {
        return moduleId != null ? moduleId : super.getModuleId();
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getNumDuplicates() {
        return numDuplicates;
    }

    public void setNumDuplicates(int numDuplicates) {
        this.numDuplicates = numDuplicates;
    }

    /** The status word the drive reported when it was discovered. */
    public int getDriveStatus() {
        return driveStatus;
    }

    public void setDriveStatus(int driveStatus) {
        this.driveStatus = driveStatus;
    }

    /** Whether the drive reported itself ready (bit 0 of its status word). */
    public boolean getDriveReady() {
        return (driveStatus & 1) != 0;
    }

    public void addErrorMessage(String message) {
        errorMessages.add(message);
    }

    public List<String> getErrorMessages() {
        return Collections.unmodifiableList(errorMessages);
    }

    @Override
    public boolean isHotSwappable() {
        return false;
    }

    @Override
    public String getName(com.renlalio.comm.data.CommConnection connection) {
        return getName();
    }

    @Override
    public String toString() {
        return getPartNumber() + " node " + nodeNumber + (name == null || name.isEmpty() ? "" : " (" + name + ")");
    }
}
