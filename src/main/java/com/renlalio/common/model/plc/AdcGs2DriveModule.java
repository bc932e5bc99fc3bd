/*
 * A GS2 AC drive reached over the CPU's serial remote port. Its parameters are kept in the GS2
 * groups (motor P0, ramps P1, volts/hertz P2, digital P3, analog P4, presets P5, protection P6,
 * PID P7 and display P8), laid out like the GS3 groups without the encoder group. The series has
 * no entry in the module catalogue: the model type indexes the rating table of the class, which
 * gives the part number and the current limits.
 */
package com.renlalio.common.model.plc;

import jakarta.xml.bind.annotation.XmlElement;

import unnamed.DeviceInfo;

public class AdcGs2DriveModule extends AdcGsDriveModule {

    /** The models of the series, indexed by model type. */
    private static final DriveRating[] RATINGS = {
        new DriveRating("GS2-10P2", "0.25", 115, 255.0f, 1.6f, 400.0f, null),
        new DriveRating("GS2-10P5", "0.50", 115, 255.0f, 2.5f, 400.0f, null),
        new DriveRating("GS2-11P0", "1.00", 115, 255.0f, 4.2f, 400.0f, null),
        new DriveRating("GS2-20P5", "0.50", 230, 255.0f, 2.5f, 400.0f, null),
        new DriveRating("GS2-21P0", "1.00", 230, 255.0f, 5.0f, 400.0f, null),
        new DriveRating("GS2-22P0", "2.00", 230, 255.0f, 7.0f, 400.0f, null),
        new DriveRating("GS2-23P0", "3.00", 230, 255.0f, 10.0f, 400.0f, null),
        new DriveRating("GS2-25P0", "5.00", 230, 255.0f, 17.0f, 400.0f, null),
        new DriveRating("GS2-27P5", "7.50", 230, 255.0f, 25.0f, 400.0f, null),
        new DriveRating("GS2-2010", "10.00", 230, 255.0f, 33.0f, 400.0f, null),
        new DriveRating("GS2-41P0", "1.00", 460, 510.0f, 3.0f, 400.0f, null),
        new DriveRating("GS2-42P0", "2.00", 460, 510.0f, 4.2f, 400.0f, null),
        new DriveRating("GS2-43P0", "3.00", 460, 510.0f, 5.5f, 400.0f, null),
        new DriveRating("GS2-45P0", "5.00", 460, 510.0f, 8.5f, 400.0f, null),
        new DriveRating("GS2-47P5", "7.50", 460, 510.0f, 13.0f, 400.0f, null),
        new DriveRating("GS2-4010", "10.00", 460, 510.0f, 18.0f, 400.0f, null),
        new DriveRating("GS2-51P0", "1.00", 575, 637.0f, 1.7f, 400.0f, null),
        new DriveRating("GS2-52P0", "2.00", 575, 637.0f, 3.0f, 400.0f, null),
        new DriveRating("GS2-53P0", "3.00", 575, 637.0f, 4.2f, 400.0f, null),
        new DriveRating("GS2-55P0", "5.00", 575, 637.0f, 6.6f, 400.0f, null),
        new DriveRating("GS2-57P5", "7.50", 575, 637.0f, 9.9f, 400.0f, null),
        new DriveRating("GS2-5010", "10.00", 575, 637.0f, 12.2f, 400.0f, null)
    };

    private AdcGsMotorData motorData = null;
    private AdcGsRampsData rampsData = null;
    private AdcGsVoltHzData voltHzData = null;
    private AdcGsDigitalData digitalData = null;
    private AdcGsAnalogData analogData = null;
    private AdcGsPresetsData presetsData = null;
    private AdcGsProtectionData protectionData = null;
    private AdcGsPidData pidData = null;
    private AdcGsDisplayData displayData = null;

    public AdcGs2DriveModule() {
        initialize();
    }

    /**
     * Marks the drive as a GS2 (drive type 2) and gives it the parameter groups with the defaults
     * of its model: the motor current follows the rating of the model.
     */
    @Override
    public void init() {
        setDriveType(2);
        motorData = new AdcGsMotorData();
        rampsData = new AdcGsRampsData();
        voltHzData = new AdcGsVoltHzData();
        digitalData = new AdcGsDigitalData();
        analogData = new AdcGsAnalogData();
        presetsData = new AdcGsPresetsData();
        protectionData = new AdcGsProtectionData();
        pidData = new AdcGsPidData();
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
    public AdcGsPidData getPidData() {
        return pidData;
    }

    public void setPidData(AdcGsPidData pidData) {
        this.pidData = pidData;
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
        return "GS2";
    }

    /** The CPU reaches these drives over its serial remote port. */
    @Override
    public DeviceInfo.RouteType getRoute() {
        return DeviceInfo.RouteType.cpu;
    }
}
