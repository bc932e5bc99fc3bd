/*
 * A DURApulse GS20 AC drive reached over Modbus from the CPU. Its parameters are kept in the GS20
 * groups P0 to P14 (drive, basic, digital, analog, multi-step speed, motor, protection, special,
 * PID, communication, display, speed feedback, advanced, user defined and protection 2), the same
 * groups the GS30 builds on. The series has no entry in the module catalogue: the model type
 * indexes the rating table of the class, which gives the part number, the current limits and the
 * stator resistance of the rated motor.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.plc.AdcGsDriveModule;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20DriveModule extends AdcGsDriveModule {

    /** The models of the series, indexed by model type. */
    private static final DriveRating[] RATINGS = {
        new DriveRating("GS21-10P2", "0.25", 115, 255.0f, 1.8f, 599.0f, 10.0f),
        new DriveRating("GS21-10P5", "0.50", 115, 255.0f, 2.7f, 599.0f, 5.5f),
        new DriveRating("GS21-11P0", "1.00", 115, 255.0f, 4.8f, 599.0f, 2.8f),
        new DriveRating("GS21-20P2", "0.25", 230, 255.0f, 1.8f, 599.0f, 10.0f),
        new DriveRating("GS21-20P5", "0.50", 230, 255.0f, 2.8f, 599.0f, 5.5f),
        new DriveRating("GS21-21P0", "1.00", 230, 255.0f, 4.8f, 599.0f, 2.8f),
        new DriveRating("GS21-22P0", "2.00", 230, 255.0f, 7.5f, 599.0f, 1.6f),
        new DriveRating("GS21-23P0", "3.00", 230, 255.0f, 11.0f, 599.0f, 1.1f),
        new DriveRating("GS23-20P5", "0.50", 230, 255.0f, 3.0f, 599.0f, 5.5f),
        new DriveRating("GS23-21P0", "1.00", 230, 255.0f, 5.0f, 599.0f, 2.8f),
        new DriveRating("GS23-22P0", "2.00", 230, 255.0f, 8.0f, 599.0f, 1.6f),
        new DriveRating("GS23-23P0", "3.00", 230, 255.0f, 11.0f, 599.0f, 1.1f),
        new DriveRating("GS23-25P0", "5.00", 230, 255.0f, 17.5f, 599.0f, 0.6f),
        new DriveRating("GS23-27P5", "7.50", 230, 255.0f, 25.0f, 599.0f, 0.4f),
        new DriveRating("GS23-2010", "10.00", 230, 255.0f, 33.0f, 599.0f, 0.3f),
        new DriveRating("GS23-2015", "15.00", 230, 255.0f, 49.0f, 599.0f, 0.2f),
        new DriveRating("GS23-40P5", "0.50", 460, 510.0f, 1.5f, 599.0f, 22.0f),
        new DriveRating("GS23-41P0", "1.00", 460, 510.0f, 2.7f, 599.0f, 11.0f),
        new DriveRating("GS23-42P0", "2.00", 460, 510.0f, 4.2f, 599.0f, 6.4f),
        new DriveRating("GS23-43P0", "3.00", 460, 510.0f, 5.5f, 599.0f, 4.4f),
        new DriveRating("GS23-45P0", "5.00", 460, 510.0f, 9.0f, 599.0f, 2.5f),
        new DriveRating("GS23-47P5", "7.50", 460, 510.0f, 13.0f, 599.0f, 1.6f),
        new DriveRating("GS23-4010", "10.00", 460, 510.0f, 17.0f, 599.0f, 1.2f),
        new DriveRating("GS23-4015", "15.00", 460, 510.0f, 23.0f, 599.0f, 0.8f),
        new DriveRating("GS23-4020", "20.00", 460, 510.0f, 31.0f, 599.0f, 0.6f),
        new DriveRating("GS23-4025", "25.00", 460, 510.0f, 38.0f, 599.0f, 0.5f),
        new DriveRating("GS23-4030", "30.00", 460, 510.0f, 45.0f, 599.0f, 0.4f)
    };

    private AdcGs20DriveData driveData = null;
    private AdcGs20BasicData basicData = null;
    private AdcGs20DigitalData digitalData = null;
    private AdcGs20AnalogData analogData = null;
    private AdcGs20MultiStepSpeedData multiSpeedData = null;
    private AdcGs20MotorData motorData = null;
    private AdcGs20ProtectionData protectionData = null;
    private AdcGs20SpecialData specialData = null;
    private AdcGs20PidData pidData = null;
    private AdcGs20CommData commData = null;
    private AdcGs20DisplayData displayData = null;
    private AdcGs20SpeedData speedData = null;
    private AdcGs20AdvancedData advancedData = null;
    private AdcGs20UserDefinedData userDefinedData = null;
    private AdcGs20Protection2Data protection2Data = null;

    public AdcGs20DriveModule() {
        initialize();
    }

    /**
     * Marks the drive as a GS20 (drive type 5) and gives it the parameter groups with the defaults
     * of its model: the motor current follows the rating of the model.
     */
    @Override
    public void init() {
        setDriveType(5);
        driveData = new AdcGs20DriveData();
        basicData = new AdcGs20BasicData();
        digitalData = new AdcGs20DigitalData();
        analogData = new AdcGs20AnalogData();
        multiSpeedData = new AdcGs20MultiStepSpeedData();
        motorData = new AdcGs20MotorData();
        protectionData = new AdcGs20ProtectionData();
        specialData = new AdcGs20SpecialData();
        pidData = new AdcGs20PidData();
        commData = new AdcGs20CommData();
        displayData = new AdcGs20DisplayData();
        speedData = new AdcGs20SpeedData();
        advancedData = new AdcGs20AdvancedData();
        userDefinedData = new AdcGs20UserDefinedData();
        protection2Data = new AdcGs20Protection2Data();
        basicData.setM1NameplateVoltage(getNameplateVoltage());
        float ratedAmps = getRatedAmpsDefault();
        motorData.setM1FullLoadAmps(ratedAmps);
        motorData.setM2FullLoadAmps(ratedAmps);
        motorData.setM3FullLoadAmps(ratedAmps);
        motorData.setM4FullLoadAmps(ratedAmps);
        float noLoadAmps = getNoLoadAmpsDefault();
        motorData.setM1NoLoadAmps(noLoadAmps);
        motorData.setM2NoLoadAmps(noLoadAmps);
        motorData.setM3NoLoadAmps(noLoadAmps);
        motorData.setM4NoLoadAmps(noLoadAmps);
        motorData.setM1StatorResistance(getStatorResistance());
    }

    @XmlElement
    public AdcGs20DriveData getDriveData() {
        return driveData;
    }

    public void setDriveData(AdcGs20DriveData driveData) {
        this.driveData = driveData;
    }

    @XmlElement
    public AdcGs20BasicData getBasicData() {
        return basicData;
    }

    public void setBasicData(AdcGs20BasicData basicData) {
        this.basicData = basicData;
    }

    @XmlElement
    public AdcGs20DigitalData getDigitalData() {
        return digitalData;
    }

    public void setDigitalData(AdcGs20DigitalData digitalData) {
        this.digitalData = digitalData;
    }

    @XmlElement
    public AdcGs20AnalogData getAnalogData() {
        return analogData;
    }

    public void setAnalogData(AdcGs20AnalogData analogData) {
        this.analogData = analogData;
    }

    @XmlElement
    public AdcGs20MultiStepSpeedData getMultiSpeedData() {
        return multiSpeedData;
    }

    public void setMultiSpeedData(AdcGs20MultiStepSpeedData multiSpeedData) {
        this.multiSpeedData = multiSpeedData;
    }

    @XmlElement
    public AdcGs20MotorData getMotorData() {
        return motorData;
    }

    public void setMotorData(AdcGs20MotorData motorData) {
        this.motorData = motorData;
    }

    @XmlElement
    public AdcGs20ProtectionData getProtectionData() {
        return protectionData;
    }

    public void setProtectionData(AdcGs20ProtectionData protectionData) {
        this.protectionData = protectionData;
    }

    @XmlElement
    public AdcGs20SpecialData getSpecialData() {
        return specialData;
    }

    public void setSpecialData(AdcGs20SpecialData specialData) {
        this.specialData = specialData;
    }

    @XmlElement
    public AdcGs20PidData getPidData() {
        return pidData;
    }

    public void setPidData(AdcGs20PidData pidData) {
        this.pidData = pidData;
    }

    @XmlElement
    public AdcGs20CommData getCommData() {
        return commData;
    }

    public void setCommData(AdcGs20CommData commData) {
        this.commData = commData;
    }

    @XmlElement
    public AdcGs20DisplayData getDisplayData() {
        return displayData;
    }

    public void setDisplayData(AdcGs20DisplayData displayData) {
        this.displayData = displayData;
    }

    @XmlElement
    public AdcGs20SpeedData getSpeedData() {
        return speedData;
    }

    public void setSpeedData(AdcGs20SpeedData speedData) {
        this.speedData = speedData;
    }

    @XmlElement
    public AdcGs20AdvancedData getAdvancedData() {
        return advancedData;
    }

    public void setAdvancedData(AdcGs20AdvancedData advancedData) {
        this.advancedData = advancedData;
    }

    @XmlElement
    public AdcGs20UserDefinedData getUserDefinedData() {
        return userDefinedData;
    }

    public void setUserDefinedData(AdcGs20UserDefinedData userDefinedData) {
        this.userDefinedData = userDefinedData;
    }

    @XmlElement
    public AdcGs20Protection2Data getProtection2Data() {
        return protection2Data;
    }

    public void setProtection2Data(AdcGs20Protection2Data protection2Data) {
        this.protection2Data = protection2Data;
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
        return "GS20";
    }
}
