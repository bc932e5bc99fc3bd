/*
 * Holds the settings of one high-speed input channel and packs them into a fixed 24-byte
 * configuration block. The base class supplies the channel identity, unit scaling and rotation
 * convention, and this class adds estimator, pulse-train, rotary-cycle, Z-input reset and inhibit
 * settings. getConfigData returns an inner DataBlock that reads the outer channel's fields only
 * when getBytes is called, so it always encodes the current values. Several operand and flag
 * fields are only persisted and copied, not encoded into the block.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * This class represents the configuration of a single input channel on a high-speed
 * IO module.
 * @see BrickHighSpeedIO
 */
public class BrickHSInputChannel extends BrickHighSpeedIO
{
    private int estimatorMode = 0;
    /**
     * The default is 1000; when encoded, any stored value is clamped to the range 1 to 65535.
     */
    private int estimatorTimebase = 1000;
    private int pulseTrainConfig = 0;
    private boolean rotCycleOption = false;
    private boolean useZInputReset = false;
    private boolean useTagReset = false;
    private boolean useInhibit = false;
    private int inhibitInput = 0;
    /**
     * The operand fields start as null, and the copy constructor copies their references, so a
     * copied channel shares the same operand objects.
     */
    private AdcDataOperand zInputResetCount = null;
    private AdcDataOperand tagResetCount = null;
    private AdcDataOperand resetTag = null;
    private AdcDataOperand rotCycleModulo = null;


    /**
     * Constructor for restore.
     */
    public BrickHSInputChannel()
    {
    }


    /**
     * Constructor that is used for initialize.
     * @param channelId
     */
    public BrickHSInputChannel( int channelId )
    {
        super( channelId );
        // The default name is built from the id, for example 3 gives "Input-Chan-3".
        setChannelName( "Input-Chan-" + channelId );
    }


    /**
     * Copy constructor.
     * @param bhsio
     */
    public BrickHSInputChannel( BrickHighSpeedIO bhsio )
    {
        super( bhsio );
        // This cast runs after the base copy and throws ClassCastException if the argument is
        // another BrickHighSpeedIO subtype. A null argument fails in the super call first.
        BrickHSInputChannel hsi = ( BrickHSInputChannel )bhsio;

        estimatorMode = hsi.getEstimatorMode();
        estimatorTimebase = hsi.getEstimatorTimebase();
        pulseTrainConfig = hsi.getPulseTrainConfig();
        rotCycleOption = hsi.getRotCycleOption();
        rotCycleModulo = hsi.getRotCycleModulo();
        useZInputReset = hsi.getUseZInputReset();
        useTagReset = hsi.getUseTagReset();
        useInhibit = hsi.getUseInhibit();
        inhibitInput = hsi.getInhibitInput();
        zInputResetCount = hsi.getZInputResetCount();
        tagResetCount = hsi.getTagResetCount();
        resetTag = hsi.getResetTag();
    }


    /**
     * Getters.
     */
    @XmlElement
    public int getEstimatorMode(){ return estimatorMode; }

    @XmlElement
    public int getEstimatorTimebase(){ return estimatorTimebase; }

    @XmlElement
    public int getPulseTrainConfig(){ return pulseTrainConfig; }

    @XmlElement
    public boolean getRotCycleOption(){ return rotCycleOption; }

    @XmlElement
    public AdcDataOperand getRotCycleModulo(){ return rotCycleModulo; }

    @XmlElement
    public boolean getUseZInputReset(){ return useZInputReset; }

    @XmlElement
    public boolean getUseTagReset(){ return useTagReset; }

    @XmlElement
    public boolean getUseInhibit(){ return useInhibit; }

    @XmlElement
    public int getInhibitInput(){ return inhibitInput; }

    @XmlElement
    public AdcDataOperand getZInputResetCount(){ return zInputResetCount; }

    @XmlElement
    public AdcDataOperand getTagResetCount(){ return tagResetCount; }

    @XmlElement
    public AdcDataOperand getResetTag(){ return resetTag; }


    /**
     * Setters.
     */
    public void setEstimatorMode( int estimatorMode ){ this.estimatorMode = estimatorMode; }

    public void setEstimatorTimebase( int estimatorTimebase ){ this.estimatorTimebase = estimatorTimebase; }

    public void setPulseTrainConfig( int pulseTrainConfig ){ this.pulseTrainConfig = pulseTrainConfig; }

    public void setRotCycleOption( boolean rotCycleOption ){ this.rotCycleOption = rotCycleOption; }

    public void setRotCycleModulo( AdcDataOperand rotCycleModulo ){ this.rotCycleModulo = rotCycleModulo; }

    public void setUseZInputReset( boolean useZInputReset ){ this.useZInputReset = useZInputReset; }

    public void setUseTagReset( boolean useTagReset ){ this.useTagReset = useTagReset; }

    public void setUseInhibit( boolean useInhibit ){ this.useInhibit = useInhibit; }

    public void setInhibitInput( int inhibitInput ){ this.inhibitInput = inhibitInput; }

    public void setZInputResetCount( AdcDataOperand zInputResetCount ){ this.zInputResetCount = zInputResetCount; }

    public void setTagResetCount( AdcDataOperand tagResetCount ){ this.tagResetCount = tagResetCount; }

    public void setResetTag( AdcDataOperand resetTag ){ this.resetTag = resetTag; }


    /**
     * Returns the config data block of this input channel.
     */
    @Override
    public DataBlock getConfigData()
    {
        // Each call returns a new, lightweight view with no copied state. Its bytes reflect the
        // field values at the moment getBytes runs.
        return new ConfigData();
    }


    /**
     * Per-instance configuration data.
     */
    private class ConfigData extends DataBlock
    {

        @Override
        public int getSize()
        {
            // The layout is eight 2-byte values at offsets 0 to 14, the position scaler at 16,
            // bytes 18 and 19 left unused, and a 4-byte range limit at 20, which makes 24 bytes in
            // total.
            return 24;
        }


        @Override
        public byte[] getBytes()
        {
            // A new array starts zero-filled, so bytes 18 and 19, which are never written, are
            // sent as zero.
            byte[] bytes = new byte[ this.getSize() ];

            int pulseTrainConfig = getPulseTrainConfig();
            ByteUtils.writeShort( pulseTrainConfig, bytes, 0 );

            // Each boolean is encoded as a 16-bit 1 or 0.
            int myRotCycleOption = (getRotCycleOption()==true) ? 1 : 0;
            ByteUtils.writeShort( myRotCycleOption, bytes, 2 );

            int myUseZInputReset = (getUseZInputReset()==true) ? 1 : 0;
            ByteUtils.writeShort( myUseZInputReset, bytes, 4 );

            ByteUtils.writeShort( getRotationConvention(), bytes, 6 );

            int myUseInhibit = (getUseInhibit()==true) ? 1 : 0;
            ByteUtils.writeShort( myUseInhibit, bytes, 8 );

            ByteUtils.writeShort( getInhibitInput(), bytes, 10 );
            ByteUtils.writeShort( getEstimatorMode(), bytes, 12);

            // Round/limit timebase.
            int estimatorTimebase = Math.round( getEstimatorTimebase() );
            // Clamping keeps the value inside what an unsigned 16-bit field can hold: 0 becomes 1,
            // 70000 becomes 65535, and 1000 is unchanged.
            estimatorTimebase = Math.max( estimatorTimebase, 1 );
            estimatorTimebase = Math.min( estimatorTimebase, 0xffff );

            ByteUtils.writeShort( estimatorTimebase, bytes, 14 );
            // Math.round on the float scaler rounds half up, so 2.5 is written as 3. Only the low
            // 16 bits of the result fit at offset 16.
            ByteUtils.writeShort( Math.round(getPositionScaler()), bytes, 16);
            // Position range limit: range type 0 uses the full 32-bit range.
            ByteUtils.writeInt( ( getPositionRangeType() == 0 ) ? 0x7fffffff : 0x00800000, bytes, 20 );

            return bytes;
        }
    }
}
