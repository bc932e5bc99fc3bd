/*
 * A DURApulse GS3 AC drive reached over the CPU's serial remote port. Its parameters are kept in
 * the ten GS3 groups (motor P0, ramps P1, volts/hertz P2, digital P3, analog P4, presets P5,
 * protection P6, PID P7, display P8 and encoder P10), which the compiler sends to the drive as
 * runs of parameters. The series has no entry in the module catalogue: the model type indexes the
 * rating table of the class, which gives the part number and the current limits.
 */
package com.renlalio.common.model.plc;

import jakarta.xml.bind.annotation.XmlElement;

import unnamed.DeviceInfo;

public class AdcGs3DriveModule extends AdcGsDriveModule {

    /** The models of the series, indexed by model type. */
    private static final DriveRating[] RATINGS = {
        new DriveRating("GS3-21P0", "1.00", 230, 255.0f, 5.0f, 400.0f, null),
        new DriveRating("GS3-22P0", "2.00", 230, 255.0f, 7.0f, 400.0f, null),
        new DriveRating("GS3-23P0", "3.00", 230, 255.0f, 11.0f, 400.0f, null),
        new DriveRating("GS3-25P0", "5.00", 230, 255.0f, 17.0f, 400.0f, null),
        new DriveRating("GS3-27P5", "7.50", 230, 255.0f, 25.0f, 400.0f, null),
        new DriveRating("GS3-2010", "10.00", 230, 255.0f, 33.0f, 400.0f, null),
        new DriveRating("GS3-2015", "15.00", 230, 255.0f, 49.0f, 400.0f, null),
        new DriveRating("GS3-2020", "20.00", 230, 255.0f, 65.0f, 400.0f, null),
        new DriveRating("GS3-2025", "25.00", 230, 255.0f, 75.0f, 400.0f, null),
        new DriveRating("GS3-2030", "30.00", 230, 255.0f, 90.0f, 400.0f, null),
        new DriveRating("GS3-41P0", "1.00", 460, 510.0f, 2.7f, 400.0f, null),
        new DriveRating("GS3-42P0", "2.00", 460, 510.0f, 4.2f, 400.0f, null),
        new DriveRating("GS3-43P0", "3.00", 460, 510.0f, 5.5f, 400.0f, null),
        new DriveRating("GS3-45P0", "5.00", 460, 510.0f, 8.5f, 400.0f, null),
        new DriveRating("GS3-47P5", "7.50", 460, 510.0f, 13.0f, 400.0f, null),
        new DriveRating("GS3-4010", "10.00", 460, 510.0f, 18.0f, 400.0f, null),
        new DriveRating("GS3-4015", "15.00", 460, 510.0f, 24.0f, 400.0f, null),
        new DriveRating("GS3-4020", "20.00", 460, 510.0f, 32.0f, 400.0f, null),
        new DriveRating("GS3-4025", "25.00", 460, 510.0f, 38.0f, 400.0f, null),
        new DriveRating("GS3-4030", "30.00", 460, 510.0f, 45.0f, 400.0f, null),
        new DriveRating("GS3-4040", "40.00", 460, 510.0f, 60.0f, 400.0f, null),
        new DriveRating("GS3-4050", "50.00", 460, 510.0f, 73.0f, 400.0f, null),
        new DriveRating("GS3-4060", "60.00", 460, 510.0f, 91.0f, 400.0f, null),
        new DriveRating("GS3-4075", "75.00", 460, 510.0f, 110.0f, 400.0f, null),
        new DriveRating("GS3-4100", "100.00", 460, 510.0f, 150.0f, 400.0f, null)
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
    private AdcGsEncoderData encoderData = null;

    public AdcGs3DriveModule() {
        initialize();
    }

    /**
     * Marks the drive as a GS3 (drive type 3) and gives it the parameter groups with the defaults
     * of its model: the motor current follows the rating of the model.
     */
    @Override
    public void init() {
        setDriveType(3);
        motorData = new AdcGsMotorData();
        rampsData = new AdcGsRampsData();
        voltHzData = new AdcGsVoltHzData();
        digitalData = new AdcGsDigitalData();
        analogData = new AdcGsAnalogData();
        presetsData = new AdcGsPresetsData();
        protectionData = new AdcGsProtectionData();
        pidData = new AdcGsPidData();
        displayData = new AdcGsDisplayData();
        encoderData = new AdcGsEncoderData();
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

    @XmlElement
    public AdcGsEncoderData getEncoderData() {
        return encoderData;
    }

    public void setEncoderData(AdcGsEncoderData encoderData) {
        this.encoderData = encoderData;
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
        return "GS3";
    }

    /** The CPU reaches these drives over its serial remote port. */
    @Override
    public DeviceInfo.RouteType getRoute() {
        return DeviceInfo.RouteType.cpu;
    }
}
