/*
 * Holds the settings of an instruction that writes up to six outputs on one high-speed module: the
 * module name, its UDI name, an enable flag and six output operands. The operands always appear in
 * one fixed order, matching OUTPUT_LABELS, in getStatusOperands, getTunableOperands and
 * getLabeledAttributes. getActiveOutputList uses the module name to fetch the output point
 * descriptions and the module from the device registry, then pairs every connected operand with
 * its description, without any filtering. clone makes an empty instance, and copy fills it,
 * cloning the operands, before passing it on to the superclass copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.hsio.AdcHsModule;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import unnamed.IoPointHelper;
import unnamed.FirmwareFeatures;

/**
 * Class representing a Write High Speed Output instruction in the
 * project model file.
 */
public class AdcInst_WHSO extends AdcFunctionBlock implements HsModelIfc.HsModuleNameInstruction
{
    // Datatype Attributes
    private boolean enabled        = false; // Enable or disable this instruction.

    // HS Module Name related attributes
    private String moduleName      = ""; // Name of ADC HS module

    // UDI-related attributes
    private String udiModuleName   = null; // Udi Name of HS module

    /**
     * Index 0 in the operand arrays, reported under key 1 and labelled "Output 1"; the later
     * fields follow in the same way.
     */
    private AdcDataOperand outputState1 = null; // Set or Clear this output when enabled
    private AdcDataOperand outputState2 = null; // Set or Clear this output when enabled
    private AdcDataOperand outputState3 = null; // Set or Clear this output when enabled
    private AdcDataOperand outputState4 = null; // Set or Clear this output when enabled
    private AdcDataOperand outputState5 = null; // Set or Clear this output when enabled
    /**
     * Index 5, the last one, reported under key 6 and labelled "Output 6".
     */
    private AdcDataOperand outputState6 = null; // Set or Clear this output when enabled
    
    /**
     * Factory that gives a new instance the display name "Write HS Outputs"; the no-argument
     * constructor leaves naming to the superclass.
     */
    public static AdcInst_WHSO DefaultInstance() 
    {
    		return new AdcInst_WHSO("Write HS Outputs");
    }
    
    /**
     * Constructor for Write High Speed Output instruction.
     */
    public AdcInst_WHSO()
    {
        super();
    }
    
    // Constructor when instruction name is parameter.
    public AdcInst_WHSO(String functionName)
    {
        super(functionName);
    }
    
    @XmlElement
    public boolean getEnable()
    {
        return enabled;
    }
    
    @Override
	@XmlElement
    public String getModuleName()
    {
        return moduleName;
    }

    @XmlElement
    public String getUdiModuleName()
    {
        return udiModuleName;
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
    
    @XmlElement
    public AdcDataOperand getOutputState4()
    {
        return outputState4;
    }
    
    @XmlElement
    public AdcDataOperand getOutputState5()
    {
        return outputState5;
    }
    
    @XmlElement
    public AdcDataOperand getOutputState6()
    {
        return outputState6;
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

    public void setUdiModuleName(String udiModName)
    {
        this.udiModuleName = udiModName;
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
    
    public void setOutputState4(AdcDataOperand aDataOperand)
    {
        outputState4 = aDataOperand;
    }
    
    public void setOutputState5(AdcDataOperand aDataOperand)
    {
        outputState5 = aDataOperand;
    }
    
    public void setOutputState6(AdcDataOperand aDataOperand)
    {
        outputState6 = aDataOperand;
    }
    
	/**
	 * The order must match the six operands returned by getStatusOperands and getTunableOperands.
	 */
	private static final String[] OUTPUT_LABELS = {"Output 1", "Output 2", "Output 3", "Output 4", "Output 5", "Output 6"};
    /**
     * Returns a map keyed by 1-based output number, where each value is a single-entry map from
     * the connected operand to its output point description. The map is empty in a UDI definition,
     * or when either lookup returns null.
     */
    public HashMap<Integer, HashMap<AdcDataOperand, String>> getActiveOutputList()
    {
        HashMap<Integer, HashMap<AdcDataOperand, String>> targetOutputList = new HashMap<Integer, HashMap<AdcDataOperand, String>>();
		List<String> inputLabelsList = null; 
		AdcHsModule hsModule = null;

		// Both lookups run only outside a UDI definition; inside one, both stay null and the
		// result is empty.
		if (!isInUdiDef())
		{
			inputLabelsList = IoPointHelper.getOutputPointDescriptions(moduleName);
			// The module is only checked for null here; it acts as a guard that the named module
			// exists.
			hsModule = DeviceRegistry.getInstance().getHsModule(moduleName);
		}

    	List<AdcDataOperand> statusWordsList = Arrays.asList(getStatusOperands());
    	
    	// Get the existing pin numbers that are configured already(status words connected).
    	if(hsModule != null && inputLabelsList != null)
    	{
            // Runs over all six operands, so inputLabelsList needs a description at every index
            // that has an operand.
            for (int i = 0; i < statusWordsList.size(); i++) 
            {
        		AdcDataOperand o = statusWordsList.get(i);
    			// Unconnected outputs are skipped, so keys can have gaps; for example, with only
    			// outputs 2 and 5 connected, the keys are 2 and 5.
    			if(o != null)
    			{
	    				HashMap<AdcDataOperand, String> outputState = new HashMap<AdcDataOperand, String>();
	    				outputState.put(o, inputLabelsList.get(i));
	    				targetOutputList.put(i+1, outputState);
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
        AdcInst_WHSO clonedInstance = new AdcInst_WHSO();
        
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
        // When anObject is not an AdcInst_WHSO, only the superclass copy runs.
        if (anObject instanceof AdcInst_WHSO)
        {
        	AdcInst_WHSO copyInst = (AdcInst_WHSO)anObject;
        	
            copyInst.enabled         = enabled;

            copyInst.moduleName      = moduleName;
            copyInst.udiModuleName   = udiModuleName;
            
            // Each of the six operands is cloned, so edits to the copy's operands leave this
            // instance unchanged; null stays null.
            copyInst.outputState1    = (AdcDataOperand) (outputState1 != null ? outputState1.clone() : null);
            copyInst.outputState2    = (AdcDataOperand) (outputState2 != null ? outputState2.clone() : null);
            copyInst.outputState3    = (AdcDataOperand) (outputState3 != null ? outputState3.clone() : null);
            copyInst.outputState4    = (AdcDataOperand) (outputState4 != null ? outputState4.clone() : null);
            copyInst.outputState5    = (AdcDataOperand) (outputState5 != null ? outputState5.clone() : null);
            copyInst.outputState6    = (AdcDataOperand) (outputState6 != null ? outputState6.clone() : null);
        }
        
        return super.copy(anObject);
    }
    
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() 
	{
		// Labels and operands are passed index by index, so list positions pair "Output 1" with
		// outputState1 through "Output 6" with outputState6.
		return filterConstOperands(Arrays.asList(OUTPUT_LABELS), 
                Arrays.asList(new AdcDataOperand[] {getOutputState1(), getOutputState2(), getOutputState3(),
                        getOutputState4(), getOutputState5(), getOutputState6()}));
	}

	@Override
	public String getInstructionName()
	{
		return "WHSO";
	}
    
	/**
	 * Gives the same mnemonic as getInstructionName.
	 */
	public String generateCode()
    {
        return "WHSO";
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
        // Adds the six output operands to the superclass text, including the null ones; the module
        // names are left out.
        StringBuffer sbuf = new StringBuffer();

        sbuf.append("\nAdcInst_WHSO::");
        sbuf.append(super.toString());

        sbuf.append(", Out1State="        + outputState1);
        sbuf.append(", Out2State="        + outputState2); 
        sbuf.append(", Out3State="        + outputState3); 
        sbuf.append(", Out4State="        + outputState4); 
        sbuf.append(", Out5State="        + outputState5); 
        sbuf.append(", Out6State="        + outputState6); 

        return sbuf.toString();
    }


	@Override
	public AdcDataOperand[] getStatusOperands() 
	{
		// Builds a new array on every call, with null entries for unconnected outputs;
		// getActiveOutputList depends on this order.
		return new AdcDataOperand [] {getOutputState1(), getOutputState2(), getOutputState3(),
				getOutputState4(), getOutputState5(), getOutputState6()};
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions option)
	{
		// Adds the module name to the superclass attributes, then all six operands under the
		// labels that getTunableOperands uses; there is no channel name, unlike the AMC variant.
		LabeledAttributes attributes = super.getLabeledAttributes(option);
		attributes.add("Module Name:", getModuleName());
		
		attributes.add(AdcInst_WHSO.OUTPUT_LABELS[0], getOutputState1());
		attributes.add(AdcInst_WHSO.OUTPUT_LABELS[1], getOutputState2());
		attributes.add(AdcInst_WHSO.OUTPUT_LABELS[2], getOutputState3());
		attributes.add(AdcInst_WHSO.OUTPUT_LABELS[3], getOutputState4());
		attributes.add(AdcInst_WHSO.OUTPUT_LABELS[4], getOutputState5());
		attributes.add(AdcInst_WHSO.OUTPUT_LABELS[5], getOutputState6());
		
		return attributes;
	}
}
