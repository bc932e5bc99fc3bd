/*
 * A GS1 AC drive reached over the CPU's serial remote port. The GS1 has no PID and no encoder, so
 * its parameters are kept in the motor P0, ramps P1, volts/hertz P2, digital P3, analog P4, presets
 * P5, protection P6 and display P8 groups. The series has no entry in the module catalogue: the
 * model type indexes the rating table of the class, which gives the part number and the current
 * limits.
 */
package com.renlalio.common.model.plc;

import jakarta.xml.bind.annotation.XmlElement;

import unnamed.DeviceInfo;

public class AdcGs1DriveModule extends AdcGsDriveModule {

    /** The models of the series, indexed by model type. */
    private static final DriveRating[] RATINGS = {
        new DriveRating("GS1-10P2", "0.25", 115, 230.0f, 1.6f, 400.0f, null),
        new DriveRating("GS1-10P5", "0.50", 115, 230.0f, 2.5f, 400.0f, null),
        new DriveRating("GS1-20P2", "0.25", 230, 230.0f, 1.6f, 400.0f, null),
        new DriveRating("GS1-20P5", "0.50", 230, 230.0f, 2.5f, 400.0f, null),
        new DriveRating("GS1-21P0", "1.00", 230, 230.0f, 4.2f, 400.0f, null),
        new DriveRating("GS1-22P0", "2.00", 230, 230.0f, 7.0f, 400.0f, null)
    };

    private AdcGsMotorData motorData = null;
    private AdcGsRampsData rampsData = null;
    private AdcGsVoltHzData voltHzData = null;
    private AdcGsDigitalData digitalData = null;
    private AdcGsAnalogData analogData = null;
    private AdcGsPresetsData presetsData = null;
    private AdcGsProtectionData protectionData = null;
    private AdcGsDisplayData displayData = null;

    public AdcGs1DriveModule() {
        initialize();
    }

    /**
     * Marks the drive as a GS1 (drive type 1) and gives it the parameter groups with the defaults
     * of its model: the motor current follows the rating of the model.
     */
    @Override
    public void init() {
        setDriveType(1);
        motorData = new AdcGsMotorData();
        rampsData = new AdcGsRampsData();
        voltHzData = new AdcGsVoltHzData();
        digitalData = new AdcGsDigitalData();
        analogData = new AdcGsAnalogData();
        presetsData = new AdcGsPresetsData();
        protectionData = new AdcGsProtectionData();
        displayData = new AdcGsDisplayData();
        motorData.setVoltage(getNameplateVoltage());
        motorData.setRatedAmps(getRatedAmpsDefault());
        motorData.setBaseFrequency(60);
        motorData.setBaseRpm(1750);
        motorData.setMaxRpm(1750);
    }

    @XmlElement
    public AdcGsMotorData getMotorData() {
        return motorData;
    }

    public void setMotorData(AdcGsMotorData motorData) {
        this.motorData = motorData;
    }

    @XmlElement
    public AdcGsRampsData getRampsData() {
        return rampsData;
    }

    public void setRampsData(AdcGsRampsData rampsData) {
        this.rampsData = rampsData;
    }

    @XmlElement
    public AdcGsVoltHzData getVoltHzData() {
        return voltHzData;
    }

    public void setVoltHzData(AdcGsVoltHzData voltHzData) {
        this.voltHzData = voltHzData;
    }

    @XmlElement
    public AdcGsDigitalData getDigitalData() {
        return digitalData;
    }

    public void setDigitalData(AdcGsDigitalData digitalData) {
        this.digitalData = digitalData;
    }

    @XmlElement
    public AdcGsAnalogData getAnalogData() {
        return analogData;
    }

    public void setAnalogData(AdcGsAnalogData analogData) {
        this.analogData = analogData;
    }

    @XmlElement
    public AdcGsPresetsData getPresetsData() {
        return presetsData;
    }

    public void setPresetsData(AdcGsPresetsData presetsData) {
        this.presetsData = presetsData;
    }

    @XmlElement
    public AdcGsProtectionData getProtectionData() {
        return protectionData;
    }

    public void setProtectionData(AdcGsProtectionData protectionData) {
        this.protectionData = protectionData;
    }

    @XmlElement
    public AdcGsDisplayData getDisplayData() {
        return displayData;
    }

    public void setDisplayData(AdcGsDisplayData displayData) {
        this.displayData = displayData;
    }

    /**
     * The rating of the drive's model, the first row when the model type is out of the table.
     */
    @Override
    protected DriveRating getRating() {
        return ratingOf(RATINGS, getModelType());
    }

    @Override
    public String getDriveTypePN() {
        return "GS1";
    }

    /** The CPU reaches these drives over its serial remote port. */
    @Override
    public DeviceInfo.RouteType getRoute() {
        return DeviceInfo.RouteType.cpu;
    }
}
