/*
 * Models a two-rung manual registration motion instruction bound to a named motion module. It
 * carries master, slave and capture axis ids, capture-input settings, and data operands for status
 * and correction values. The three status getters pass their stored operand through
 * resolveOperand, while the ratio, correction and capture getters return the field as held.
 * getDisplayNames looks the module up in the device registry to turn the master and slave ids into
 * axis names. getLabeledAttributes and getStatusOperands gather the same fields for display and
 * status listing, and clone and copy duplicate every operand before handing the target to the
 * superclass copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import unnamed.FirmwareFeatures;

public class AdcInst_MREG extends AdcFunctionBlock
                             implements HsModelIfc, HsModelIfc.AmcModuleNameInstruction
{
    /**
     * Starts as an empty string rather than null, so the registry lookup in getDisplayNames gets a
     * non-null name until a setter stores something else.
     */
    private String              moduleName                = "";
    private String              udiModuleName             = null;
    private AdcDataOperand      moveStatus                = null;
    private AdcDataOperand      inProgressBit             = null;
    private AdcDataOperand      completeBit               = null;
    private boolean             encoderAsPrimaryMasterOpt = false;
    private boolean             captureEnabledOpt         = false;
    /**
     * Master and slave ids are used as keys into the module's axesSetup map and default to 0.
     */
    private int                 masterAxisId              = 0;
    private int                 slaveAxisId               = 0;
    /**
     * Read through getCaptureAxisDesc, where 0 means the master axis and any other value the slave
     * axis.
     */
    private int                 captureAxis               = 0;
    /**
     * Input id and edge are stored unchecked and shown as raw numbers in the labeled attributes.
     */
    private int                 inputId                   = 0;
    private int                 inputEdge                 = 0;
    private AdcDataOperand      slaveAxisRatio            = null;
    private AdcDataOperand      correctionDistance        = null;
    private AdcDataOperand      correctionMaxVelocity     = null;
    private AdcDataOperand      correctionRampRate        = null;
    private AdcDataOperand      lastCorrection            = null;
    private AdcDataOperand      posCapture                = null;

    public AdcInst_MREG()
    {
        super();
    }
    
    public AdcInst_MREG(String name)
    {
        super(name);
    }

    /**
     * Every instance reports two rungs, whatever its settings.
     */
    @Override
    public void initNumRungs() {
        initRungPlacements(2);
    }

    /**
     * Built with the named constructor, whereas clone starts from the no-arg constructor and
     * relies on copy for its contents.
     */
    public static AdcInst_MREG DefaultInstance()
    {
        return new AdcInst_MREG( "Manual Registration" );
    }
    
    @Override
    @XmlElement
    public String getModuleName()          { return moduleName; }
    
    @XmlElement
    public String getUdiModuleName()       { return udiModuleName; }

    /**
     * Always returns exactly two entries, master axis name first and slave axis name second, using
     * "<?>" for any name that cannot be found. When udiSsFlag is true the registry is never
     * consulted and both entries are "<?>". Example: the module is found, its axesSetup holds key
     * 1 but not key 2, master id 1 and slave id 2 give [axis 1's name, "<?>"].
     */
    public Vector<String> getDisplayNames(boolean udiSsFlag) {
        Vector<String> rv= new Vector<String>(2);
        int idx=0;
        String none="<?>";
        boolean nameFound = false;
        if (!udiSsFlag) {
            DeviceRegistry deviceRegistry = DeviceRegistry.getInstance();
            // A null module leaves nameFound false, so both entries come from the fallback below.
            AdcAmcModule mod = deviceRegistry.getAmcModule(getModuleName());
            if (mod != null) {
                HashMap<Integer, AdcAmcAxisSetup> axesSetup =  mod.getAxesSetup();
                // The int id is autoboxed to an Integer key; an id with no setup entry gives null
                // and the placeholder.
                AdcAmcAxisSetup axis = axesSetup.get(getMasterAxisId());
                if (axis != null) {
                    rv.add(idx++, axis.getAxisName());
                } else {
                    rv.add(idx++, none);
                }
                axis = axesSetup.get(getSlaveAxisId());
                if (axis != null) {
                    rv.add(idx++, axis.getAxisName());
                } else {
                    rv.add(idx++, none);
                }
                // Set whenever the module exists, even if both axes were missing, so the fallback
                // does not append a second pair and the result stays at two entries.
                nameFound = true;
            }
        }
        if (!nameFound) {
            rv.add(idx++, none);
            rv.add(idx++, none);
        }
        return rv;
    }

    /**
     * Any non-zero id, including a negative one, is described as the slave axis.
     */
    public String getCaptureAxisDesc(int id) {
        if (id==0) {
            return "Master Axis";
        } else {
            return "Slave Axis";
        }
    }

    /**
     * These three getters return resolveOperand's result rather than the raw field, so
     * serialization and display see that result.
     */
    @XmlElement
    public AdcDataOperand getMoveStatus()               { return validateOperand(moveStatus); }
    
    @XmlElement
    public AdcDataOperand getInProgressBit()            { return validateOperand(inProgressBit); }
    
    @XmlElement
    public AdcDataOperand getCompleteBit()              { return validateOperand(completeBit); }

    @XmlElement
    public boolean getEncoderAsPrimaryMasterOpt()     { return encoderAsPrimaryMasterOpt; }
    
    @XmlElement
    public boolean getCaptureEnabledOpt()     { return captureEnabledOpt; }
    
    @XmlElement
    public int getMasterAxisId()     { return masterAxisId; }
    
    @XmlElement
    public int getSlaveAxisId()     { return slaveAxisId; }
    
    @XmlElement
    public int getInputId()     { return inputId; }
    @XmlElement
    public int getInputEdge()     { return inputEdge; }
    
    @XmlElement    
    public int getCaptureAxis() {return captureAxis; }
    /**
     * The ratio, correction and capture getters return the stored operand unchanged, with no
     * resolveOperand step.
     */
    @XmlElement
    public AdcDataOperand getSlaveAxisRatio() {return slaveAxisRatio; }
    @XmlElement
    public AdcDataOperand getCorrectionDistance() {return correctionDistance; }
    @XmlElement
    public AdcDataOperand getCorrectionMaxVelocity() {return correctionMaxVelocity; }
    @XmlElement
    public AdcDataOperand getCorrectionRampRate() {return correctionRampRate; }
    @XmlElement
    public AdcDataOperand getLastCorrection() {return lastCorrection; }
    @XmlElement
    public AdcDataOperand getPosCapture() {return posCapture; }

    @Override
    public void setModuleName(String moduleName)                { this.moduleName = moduleName; }
    
    public void setUdiModuleName(String udiModuleName)          { this.udiModuleName = udiModuleName; }

    public void setMoveStatus(AdcDataOperand moveStatus) { this.moveStatus = moveStatus; }
    
    public void setInProgressBit(AdcDataOperand inProgressBit) { this.inProgressBit = inProgressBit; }
    
    public void setCompleteBit(AdcDataOperand completeBit) { this.completeBit = completeBit; }

    public void setEncoderAsPrimaryMasterOpt(boolean encoderAsPrimaryMasterOpt) {this.encoderAsPrimaryMasterOpt = encoderAsPrimaryMasterOpt; }
    
    public void setCaptureEnabledOpt(boolean encoderAsPrimaryMasterOpt) {this.captureEnabledOpt = encoderAsPrimaryMasterOpt; }
    
    public void setMasterAxisId(int masterAxisId) {this.masterAxisId = masterAxisId; }
    
    public void setSlaveAxisId(int slaveAxisId) {this.slaveAxisId = slaveAxisId; }
    
    public void setInputId(int inputId) {this.inputId = inputId; }
    
    public void setInputEdge(int inputEdge) {this.inputEdge = inputEdge; }
    
    public void setCaptureAxis(int captureAxis) {this.captureAxis = captureAxis; }
    
    public void setSlaveAxisRatio(AdcDataOperand slaveAxisRatio ) {this.slaveAxisRatio = slaveAxisRatio; }
    
    public void setCorrectionDistance(AdcDataOperand correctionDistance ) {this.correctionDistance = correctionDistance; }
    
    public void setCorrectionMaxVelocity(AdcDataOperand correctionMaxVelocity ) {this.correctionMaxVelocity= correctionMaxVelocity; }
    
    public void setCorrectionRampRate(AdcDataOperand correctionRampRate ) {this.correctionRampRate= correctionRampRate; }
    
    public void setLastCorrection(AdcDataOperand lastCorrection) {this.lastCorrection= lastCorrection; }
    
    public void setPosCapture(AdcDataOperand posCapture) {this.posCapture= posCapture; }


    /**
     * Starts from a fresh no-arg instance and lets copy, including the superclass copy, fill in
     * every setting.
     */
    @Override
    public Object clone()
    {
        return copy(new AdcInst_MREG());
    }
        
    /**
     * Each non-null operand is replaced in the target by its own clone() result and null stays
     * null; strings, ints and booleans are assigned directly. A target that is not an AdcInst_MREG
     * skips these fields but still goes through the superclass copy, whose result is returned.
     */
    @Override
    public Object copy(Object obj)
    {
        if (obj instanceof AdcInst_MREG)
        {
            AdcInst_MREG tsa    = (AdcInst_MREG) obj;
            
            tsa.moduleName      = moduleName;
            tsa.udiModuleName   = udiModuleName;
            tsa.inProgressBit     = (inProgressBit  != null ? (AdcDataOperand)inProgressBit.clone()  : null);
            tsa.completeBit     = (completeBit  != null ? (AdcDataOperand)completeBit.clone()  : null);
            tsa.moveStatus      = (moveStatus  != null ? (AdcDataOperand)moveStatus.clone()  : null);
            tsa.masterAxisId      = masterAxisId;
            tsa.slaveAxisId      = slaveAxisId;
            tsa.inputId      = inputId;
            tsa.inputEdge      = inputEdge;
            tsa.captureAxis      = captureAxis;
            tsa.encoderAsPrimaryMasterOpt = encoderAsPrimaryMasterOpt;
            tsa.captureEnabledOpt         = captureEnabledOpt;
            tsa.slaveAxisRatio      = (slaveAxisRatio  != null ? (AdcDataOperand)slaveAxisRatio.clone()  : null);
            tsa.correctionDistance      = (correctionDistance  != null ? (AdcDataOperand)correctionDistance.clone()  : null);
            tsa.correctionMaxVelocity      = (correctionMaxVelocity  != null ? (AdcDataOperand)correctionMaxVelocity.clone()  : null);
            tsa.correctionRampRate      = (correctionRampRate  != null ? (AdcDataOperand)correctionRampRate.clone()  : null);
            tsa.lastCorrection      = (lastCorrection  != null ? (AdcDataOperand)lastCorrection.clone()  : null);
            tsa.posCapture      = (posCapture  != null ? (AdcDataOperand)posCapture.clone()  : null);
        }
        return super.copy( obj );
    }

    @Override
    public String getInstructionName() {
        return "MREG";
    }

    /**
     * Returns the same fixed mnemonic as getInstructionName.
     */
    public String generateCode(){
        return "MREG";
    }

    /**
     * Decided by the UDI_MOTION firmware feature flag each time it is asked, so the answer can
     * change at runtime.
     */
    @Override
    public boolean isUdiSupported() {
        return FirmwareFeatures.Feature.UDI_MOTION.isEnabled();
    }

    @Override
    public String toString()
    {
        StringBuffer    udt = new StringBuffer();
        
        udt.append( "\nAdcInst_MREG::" );
        udt.append( super.toString() );
        

        return( udt.toString() );
    }

    /**
     * Always returns nine entries in a fixed order: move status, in progress, complete, slave
     * ratio, correction distance, max velocity, ramp rate, last correction, position capture.
     * Unset operands stay in place as null, so callers index by position and must allow null
     * slots.
     */
    @Override
    public AdcDataOperand[] getStatusOperands() {
        LinkedList< AdcDataOperand > list = new LinkedList<AdcDataOperand>();

        list.add( getMoveStatus() );
        list.add( getInProgressBit() );
        list.add( getCompleteBit() );
        list.add( getSlaveAxisRatio() );
        list.add( getCorrectionDistance() );
        list.add( getCorrectionMaxVelocity() );
        list.add( getCorrectionRampRate());
        list.add(getLastCorrection());
        list.add(getPosCapture());

        // The array is sized from the list, so it always has nine slots, copied in list order.
        AdcDataOperand[] adops = new AdcDataOperand[ list.size() ];
        int j = 0;
        for( AdcDataOperand op : list ) {
            adops[j++] = op;
        }

        return adops;
    }

    /**
     * Appends to the superclass attributes; the boolean option is rendered as "True" or "False"
     * and the capture axis through its description text.
     */
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions args) {
        LabeledAttributes la = super.getLabeledAttributes(args);
        la.add("Module Name:", getModuleName());
        la.add("In Progress", getInProgressBit());
        la.add("Complete", getCompleteBit());
        la.add("Move Status", getMoveStatus());
        la.add("Last Correction", getLastCorrection());
        la.add("Use Encoder as Primary Master Axis", getEncoderAsPrimaryMasterOpt() ? "True" : "False");
        la.add("Master Axis", getMasterAxisId());
        la.add("Slave Axis", getSlaveAxisId());
        la.add("Slave Ratio", getSlaveAxisRatio());
        la.add("Cap Input Id", getInputId());
        la.add("Cap Input Edge", getInputEdge());
        la.add("Cap Axis", getCaptureAxisDesc(getCaptureAxis()));
        la.add("Correction Distance", getCorrectionDistance());
        la.add("Max Correction Velocity", getCorrectionMaxVelocity());
        la.add("Correction Ramp Rate", getCorrectionRampRate());
        la.add("Last Correction", getLastCorrection());
        la.add("Position Capture", getPosCapture());
        return la;
    }
}
