/*
 * Holds the settings of an instruction that writes up to three outputs on one AMC axis channel:
 * module and channel names, their UDI names, a channel index, an enable flag and three output
 * operands. The operands always appear in one fixed order, general purpose, then enable (EN), then
 * at rest (ATR), in getStatusOperands, getTunableOperands and getLabeledAttributes.
 * getActiveOutputList reads that order to pair each connected operand with the channel's output
 * point description, and leaves out EN or ATR when the axis setup already uses them. clone makes
 * an empty instance, and copy fills it, cloning the operands, before passing it on to the
 * superclass copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.udi.AMCAxis;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import unnamed.IoPointHelper;
import unnamed.FirmwareFeatures;

/**
 * Class representing a Write AMC Output instruction in the
 * project model file.
 */
public class AdcInst_WAMO extends AdcFunctionBlock implements HsModelIfc.AmcNameInstruction
{
    // Datatype Attributes
    private boolean enabled        = false; // Enable or disable this instruction.

    // AMC Module/Channel Name related attributes
    private String moduleName      = ""; // Name of ADC AMC module
    /**
     * Lookup key used by getActiveOutputList for both the output point descriptions and the AMC
     * channel setup; it starts as null, while moduleName starts as an empty string.
     */
    private String channelName     = null; // Name of AMC channel

    // UDI-related attributes
    private String udiModuleName   = null; // Udi Name of AMC module
    private String udiChannelName  = null; // Udi Name of AMC channel

    private int channelNbr         = 0; // Channel index 
    /**
     * Index 0 in the operand arrays, reported under key 1 and labelled "OUT 1 - GP";
     * getActiveOutputList never filters it out.
     */
    private AdcDataOperand outputState1 = null; // Set or Clear this output when enabled
    /**
     * Index 1, labelled "OUT 2 - EN"; it is only reported when the axis setup does not require the
     * axis enable.
     */
    private AdcDataOperand outputState2 = null; // Set or Clear this output when enabled
    /**
     * Index 2, labelled "OUT 3 - ATR"; it is only reported when the axis setup does not use the at
     * rest signal.
     */
    private AdcDataOperand outputState3 = null; // Set or Clear this output when enabled
    
    /**
     * Factory that gives a new instance the display name "Write AMC Outputs"; the no-argument
     * constructor leaves naming to the superclass.
     */
    public static AdcInst_WAMO DefaultInstance() 
    {
    		return new AdcInst_WAMO("Write AMC Outputs");
    }
    
    /**
     * Constructor for Write AMC Outputs instruction.
     */
    public AdcInst_WAMO()
    {
        super();
    }
    
    // Constructor when instruction name is parameter.
    public AdcInst_WAMO(String functionName)
    {
        super(functionName);
    }
    
    @XmlElement
    public boolean getEnable()
    {
        return enabled;
    }

    @XmlElement
    public int getChannelNbr() 
    {
        return channelNbr;
    }
    
    @Override
	@XmlElement
    public String getModuleName()
    {
        return moduleName;
    }

    @Override
	@XmlElement
    public String getChannelName()
    {
        return channelName;
    }

    @XmlElement
    public String getUdiModuleName()
    {
        return udiModuleName;
    }

    @XmlElement
    public String getUdiChannelName()
    {
        return udiChannelName;
    }

    @XmlElement
    public AdcDataOperand getOutputState1()
    {
        return outputState1;
    }
    
    @XmlElement
    public AdcDataOperand getOutputState2()
    {
        return outputState2;
    }
    
    @XmlElement
    public AdcDataOperand getOutputState3()
    {
        return outputState3;
    }
    
    public void setEnable(boolean enable)
    {
        enabled = enable;
    }

	@Override
	public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;
    }

	@Override
	public void setChannelName(String aLabel) 
    {
		channelName = aLabel;
	}

    public void setUdiModuleName(String udiModName)
    {
        this.udiModuleName = udiModName;
    }

    public void setUdiChannelName(String udiChName)
    {
        this.udiChannelName = udiChName;
    }

	public void setChannelNbr(int channelNbr) 
    {
    	this.channelNbr = channelNbr;
    }

	public void setOutputState1(AdcDataOperand aDataOperand)
    {
        outputState1 = aDataOperand;
    }
    
    public void setOutputState2(AdcDataOperand aDataOperand)
    {
        outputState2 = aDataOperand;
    }
    
    public void setOutputState3(AdcDataOperand aDataOperand)
    {
        outputState3 = aDataOperand;
    }
    /**
     * Returns a map keyed by 1-based output number, where each value is a single-entry map from
     * the connected operand to that output point's description. The map is empty in a UDI
     * definition, or when either lookup returns null.
     */
    public HashMap<Integer, HashMap<AdcDataOperand, String>> getActiveOutputList()
    {
        HashMap<Integer, HashMap<AdcDataOperand, String>> targetOutputList = new HashMap<Integer, HashMap<AdcDataOperand, String>>();
		List<String> inputLabelsList = null; 
		HsNamedChannelDictionaryIfc amcChannel = null;

		// Both lookups run only outside a UDI definition; inside one, amcChannel and
		// inputLabelsList stay null, so the loop below is skipped.
		if (!isInUdiDef())
		{
			inputLabelsList = IoPointHelper.getOutputPointDescriptionList(channelName, false);
			amcChannel = ProjectContext.getAfContext().getChannelItem(channelName);
		}

    	// The order matches outputLabels, so index i selects both an operand and
    	// inputLabelsList.get(i).
    	List<AdcDataOperand> statusWordsList = Arrays.asList(getStatusOperands());
    	
    	// Get the existing pin numbers that are configured already(status words connected).
    	if(amcChannel != null && inputLabelsList != null)
    	{
            // The loop count comes from the AMC module info, not from the size of the list.
            for (int i = 0; i < AdcAmcModule.AMC_INFO.GetMaxOutputGPPointsPerAxis(); i++) 
            {
        		AdcDataOperand o = statusWordsList.get(i);
    			if(o != null)
    			{
        	    	// Filter out the outputs if they are not configured in AMC tab.
        			boolean useOutputPoint = true; // All is good by default.

        			// Only indices 1 and 2 are checked; any other index keeps useOutputPoint true.
        			switch (i)
        			{
        				case 1: // EN output is only free when the axis does not use the enable.
                            if (isInUdiDef())
                            {
                            	AMCAxis axis = (AMCAxis)amcChannel;
                            	useOutputPoint &= axis.usesServoEnable() == false;
                            }
                            else
                            {
                            	AdcAmcAxisSetup axisSetup = (AdcAmcAxisSetup)amcChannel;
                            	// Outside a UDI definition the channel is an AdcAmcAxisSetup, and
                            	// any nonzero enable-required value leaves the EN point out.
                            	useOutputPoint &= axisSetup.getAxisEnableRequired() == 0;
                            }
        					break;
        				case 2: // ATR output is only free when the axis does not use At Rest.
                            if (isInUdiDef())
                            {
                            	AMCAxis axis = (AMCAxis)amcChannel;
                            	useOutputPoint &= axis.usesAxisAtRest() == false;
                            }
                            else
                            {
                            	AdcAmcAxisSetup axisSetup = (AdcAmcAxisSetup)amcChannel;
                            	// Any nonzero at-rest value means the axis uses ATR itself, so
                            	// that point is left out.
                            	useOutputPoint &= axisSetup.getAxisUsesAtRest() == 0;
                            }

        					break;
        			}		

        			if(useOutputPoint)
            		{
	    				HashMap<AdcDataOperand, String> outputState = new HashMap<AdcDataOperand, String>();
	    				outputState.put(o, inputLabelsList.get(i));
	    				// For example, an operand at index 2 whose ATR point is free is stored
	    				// under key 3 with the description inputLabelsList.get(2).
	    				targetOutputList.put(i+1, outputState);
            		}
    			}
            }
		}
      	
		return targetOutputList;
    }
    
    /**
     * Deep-clone this instruction and return the resultant clone
     * instance to the invoker.
     *
     * @return Clone instance of this instruction.
     */
    @Override
	public Object clone()
    {
        // Starts from an unnamed instance; copy then writes this instance's fields into it and
        // hands it to the superclass copy.
        AdcInst_WAMO clonedInstance = new AdcInst_WAMO();
        
        return copy(clonedInstance); // Copy required operand data
    }
    
    /**
     * Copy the content of this instance into object
     * anObject if it is of the same type.
     *
     * @param anObject - Object instance to be overlaid with this object's data.
     * @return Result of the superclass copy.
     */
    @Override
	public Object copy(Object anObject)
    {
        // When anObject is not an AdcInst_WAMO, only the superclass copy runs.
        if (anObject instanceof AdcInst_WAMO)
        {
        	AdcInst_WAMO copyInst = (AdcInst_WAMO)anObject;
        	
            copyInst.enabled         = enabled;

            copyInst.moduleName      = moduleName;
            copyInst.channelName     = channelName;
            copyInst.channelNbr      = channelNbr;

            copyInst.udiModuleName   = udiModuleName;
            copyInst.udiChannelName  = udiChannelName;
            
            // Each operand is cloned, so edits to the copy's operands leave this instance
            // unchanged; the name strings are shared because Java strings are immutable.
            copyInst.outputState1    = (AdcDataOperand) (outputState1 != null ? outputState1.clone() : null);
            copyInst.outputState2    = (AdcDataOperand) (outputState2 != null ? outputState2.clone() : null);
            copyInst.outputState3    = (AdcDataOperand) (outputState3 != null ? outputState3.clone() : null);
        }
        
        return super.copy(anObject);
    }
    
	/**
	 * The order must match the operand order in getTunableOperands, getStatusOperands and
	 * getLabeledAttributes.
	 */
	private static final String[] outputLabels = {"OUT 1 - GP", "OUT 2 - EN", "OUT 3 - ATR"};

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() 
	{
		// Labels and operands are passed index by index, so list positions pair "OUT 1 - GP" with
		// outputState1, and so on.
		return filterConstOperands(Arrays.asList(outputLabels), 
                Arrays.asList(new AdcDataOperand[] {getOutputState1(), getOutputState2(), getOutputState3()}));
	}

	@Override
	public String getInstructionName()
	{
		return "WAMO";
	}
    
	/**
	 * Gives the same mnemonic as getInstructionName.
	 */
	public String generateCode()
    {
        return "WAMO";
    }
    
    /**
     * Is this instruction UDI supported if required.
     */
    @Override
	public boolean isUdiSupported()
    {
        // UDI support follows the UDI motion firmware feature flag.
        return FirmwareFeatures.Feature.UDI_MOTION.isEnabled();
    }
    
    @Override
    public String toString() 
    {
        // Adds only the three output operands to the superclass text; names and the channel index
        // are left out.
        StringBuffer sbuf = new StringBuffer();

        sbuf.append("\nAdcInst_WAMO::");
        sbuf.append(super.toString());

        sbuf.append(", Out1State="        + outputState1);
        sbuf.append(", Out2State="        + outputState2); 
        sbuf.append(", Out3State="        + outputState3); 

        return sbuf.toString();
    }


	@Override
	public AdcDataOperand[] getStatusOperands() 
	{
		// Builds a new array on every call, with null entries for unconnected outputs;
		// getActiveOutputList depends on this order.
		return new AdcDataOperand [] {getOutputState1(), getOutputState2(), getOutputState3()};
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions option)
	{
		// Adds module and channel names to the superclass attributes, then the three operands
		// under the same labels that getTunableOperands uses.
		LabeledAttributes attributes = super.getLabeledAttributes(option);
		attributes.add("Module Name:", getModuleName());
		attributes.add("Channel Name:", getChannelName());

		attributes.add(AdcInst_WAMO.outputLabels[0], getOutputState1());
		attributes.add(AdcInst_WAMO.outputLabels[1], getOutputState2());
		attributes.add(AdcInst_WAMO.outputLabels[2], getOutputState3());
		
		return attributes;
	}
}
