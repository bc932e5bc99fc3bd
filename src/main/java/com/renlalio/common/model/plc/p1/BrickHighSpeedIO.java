/*
 * Holds the settings shared by every high-speed I/O channel: its identity, how position and time
 * units are expressed, the position range and resolution, rotation convention, and the feedback
 * tag operands. The unit and type settings are stored as int ordinals of HighSpeedScalingUnits
 * enums, so persisted values follow the enum's declaration order. The restore and copy
 * constructors let subclasses be rebuilt from XML or duplicated. getPositionScaler combines the
 * unit settings into the multiplier that subclasses encode in their config blocks. Each subclass
 * defines its own byte layout in getConfigData.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.apps.pac.plc.module.AnalogRangeUtil;
import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.HighSpeedScalingUnits;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;

/**
 * BrickHighSpeedIO is the abstract base class for configuration of high-speed input
 * and output channels.
 */
public abstract class BrickHighSpeedIO implements Serializable
{
    private String channelName;                         //user-specified channel name
    /**
     * The id stays -1 until the id constructor, a copy, or setChannelId sets it.
     */
    private int channelId = -1;                         //channel number
    /**
     * The enum fields hold ordinal() values, and getPositionScaler compares them against ordinals,
     * so reordering the enum constants would change what a saved number means.
     */
    private int posUnitType = HighSpeedScalingUnits.PosUnitType.Pulse.ordinal();                 //Position units type
    private int standardPosUnit = HighSpeedScalingUnits.StandardPosUnit.inch.ordinal();          //Position unit used by channel
    /**
     * Both pulses-per-unit values start at 1.0, so the scaler is 1.0 before any unit is
     * configured.
     */
    private float pulsesPerStandardUnit = 1.0f;         //Pulses per unit
    private String customPosUnitName;                   //User-specified custom unit/cycles name
    private float pulsesPerCustomUnit = 1.0f;           //Pulses per unit/cycle
    private int timeUnitType = HighSpeedScalingUnits.TimeUnitType.Standard.ordinal();            //Type of time unit
    private int standardTimeUnit = HighSpeedScalingUnits.StandardTimeUnit.second.ordinal();      //Pre-defined time unit code
    private String customTimeUnitName;                  //User-specified time name
    private float secsPerCustomUnit = 1.0f;             //Seconds per time unit
    /**
     * Range type 0 selects the full 32-bit limit in the input channel's config block. The range
     * type is also passed to AnalogRangeUtil.getMultiplier.
     */
    private int positionRangeType = 0;                  //Position range type
    private int positionScaleRes = 1;                   //one of the pre-defined scale resolutions
    private int rotationConvention = 0;                 //directional convention used on rotary channels
    private AdcDataOperand currPosFeedback;             //current position feedback tag
    private AdcDataOperand currVelFeedback;             //current velocity feedback tag
    private AdcDataOperand channelStatusFeedback;       //Error/status feedback tag


    /**
     * Constructor for restore.
     */
    public BrickHighSpeedIO()
    {
    }


    /**
     * Constructor that is used for initialize.
     * @param channelId
     */
    public BrickHighSpeedIO( int channelId )
    {
        // Only the id is set; every other field keeps its declared default, and the channel name
        // stays null.
        this.channelId = channelId;
    }


    /**
     * Copy constructor.
     * @param bhsio
     */
    public BrickHighSpeedIO( BrickHighSpeedIO bhsio )
    {
        // The copy is shallow: the String and AdcDataOperand fields are reference copies, so
        // copies share the same operand objects.
        channelName = bhsio.getChannelName();
        channelId = bhsio.getChannelId();
        posUnitType = bhsio.getPosUnitType();
        standardPosUnit = bhsio.getStandardPosUnit();
        pulsesPerStandardUnit = bhsio.getPulsesPerStandardUnit();
        customPosUnitName = bhsio.getCustomPosUnitName();
        pulsesPerCustomUnit = bhsio.getPulsesPerCustomUnit();
        timeUnitType = bhsio.getTimeUnitType();
        standardTimeUnit = bhsio.getStandardTimeUnit();
        customTimeUnitName = bhsio.getCustomTimeUnitName();
        secsPerCustomUnit = bhsio.getSecsPerCustomUnit();
        positionRangeType = bhsio.getPositionRangeType();
        positionScaleRes = bhsio.getPositionScaleRes();
        rotationConvention = bhsio.getRotationConvention();
        currPosFeedback = bhsio.getCurrPosFeedback();
        currVelFeedback = bhsio.getCurrVelFeedback();
        channelStatusFeedback = bhsio.getChannelStatusFeedback();
    }


    /**
     * Getters.
     */
    @XmlElement
    public String getChannelName(){ return channelName; }

    @XmlElement
    public int getChannelId(){ return channelId; }

    @XmlElement
    public int getPosUnitType(){ return posUnitType; }

    @XmlElement
    public int getStandardPosUnit(){ return standardPosUnit; }

    @XmlElement
    public float getPulsesPerStandardUnit(){ return pulsesPerStandardUnit; }

    @XmlElement
    public String getCustomPosUnitName(){ return customPosUnitName; }

    @XmlElement
    public float getPulsesPerCustomUnit(){ return pulsesPerCustomUnit; }

    @XmlElement
    public int getTimeUnitType(){ return timeUnitType; }

    @XmlElement
    public int getStandardTimeUnit(){ return standardTimeUnit; }

    @XmlElement
    public String getCustomTimeUnitName(){ return customTimeUnitName; }

    @XmlElement
    public float getSecsPerCustomUnit(){ return secsPerCustomUnit; }

    @XmlElement
    public int getPositionRangeType(){ return positionRangeType; }

    @XmlElement
    public int getPositionScaleRes(){ return positionScaleRes; }

    @XmlElement
    public int getRotationConvention(){ return rotationConvention; }

    @XmlElement
    public AdcDataOperand getCurrPosFeedback(){ return currPosFeedback; }

    @XmlElement
    public AdcDataOperand getCurrVelFeedback(){ return currVelFeedback; }

    @XmlElement
    public AdcDataOperand getChannelStatusFeedback(){ return channelStatusFeedback; }


    /**
     * Setters.
     */
    public void setChannelName( String channelName )
    {
        this.channelName = channelName;
    }

    /**
     * The setters store values without validation, so out-of-range ordinals or zero or negative
     * unit factors are accepted and flow into getPositionScaler.
     */
    public void setChannelId( int channelId )
    {
        this.channelId = channelId;
    }

    public void setPosUnitType( int posUnitType )
    {
        this.posUnitType = posUnitType;
    }

    public void setStandardPosUnit( int standardPosUnit )
    {
        this.standardPosUnit = standardPosUnit;
    }

    public void setPulsesPerStandardUnit( float pulsesPerStandardUnit )
    {
        this.pulsesPerStandardUnit = pulsesPerStandardUnit;
    }

    public void setCustomPosUnitName( String customPosUnitName )
    {
        this.customPosUnitName = customPosUnitName;
    }

    public void setPulsesPerCustomUnit( float pulsesPerCustomUnit )
    {
        this.pulsesPerCustomUnit = pulsesPerCustomUnit;
    }

    public void setTimeUnitType( int timeUnitType )
    {
        this.timeUnitType = timeUnitType;
    }

    public void setStandardTimeUnit( int standardTimeUnit )
    {
        this.standardTimeUnit = standardTimeUnit;
    }

    public void setCustomTimeUnitName( String customTimeUnitName )
    {
        this.customTimeUnitName = customTimeUnitName;
    }

    public void setSecsPerCustomUnit( float secsPerCustomUnit )
    {
        this.secsPerCustomUnit = secsPerCustomUnit;
    }

    public void setPositionRangeType( int positionRangeType )
    {
        this.positionRangeType = positionRangeType;
    }

    public void setPositionScaleRes( int positionScaleRes )
    {
        this.positionScaleRes = positionScaleRes;
    }

    public void setRotationConvention( int rotationConvention )
    {
        this.rotationConvention = rotationConvention;
    }

    public void setCurrPosFeedback( AdcDataOperand currPosFeedback )
    {
        this.currPosFeedback = currPosFeedback;
    }

    public void setCurrVelFeedback( AdcDataOperand currVelFeedback )
    {
        this.currVelFeedback = currVelFeedback;
    }

    public void setChannelStatusFeedback( AdcDataOperand channelStatusFeedback )
    {
        this.channelStatusFeedback = channelStatusFeedback;
    }


    /**
     * Method to produce scaling factor based on pulses per unit and multiplier
     * from analog scale resolution.
     */
    public float getPositionScaler()
    {
        // 1.0 is used for the Pulse unit type, or any ordinal that matches neither branch below.
        float scaler = 1.0f;

        if( getPosUnitType() == HighSpeedScalingUnits.PosUnitType.Standard.ordinal() )
        {
            scaler = pulsesPerStandardUnit;
        }

        // The two checks compare against different ordinals, so at most one of them assigns the
        // scaler.
        if( getPosUnitType() == HighSpeedScalingUnits.PosUnitType.Custom.ordinal() )
        {
            scaler = pulsesPerCustomUnit;
        }

        // The base factor, for example 4.0 for a Standard unit at 4 pulses per inch, is handed to
        // AnalogRangeUtil together with the range type and resolution. Its result is narrowed to
        // float.
        scaler = ( float )AnalogRangeUtil.getMultiplier( positionRangeType, positionScaleRes, scaler );

        return scaler;
    }


    /**
     * Method to collect per-channel config data. Each subclass implements for its own
     * format.
     */
    public abstract DataBlock getConfigData();
}
