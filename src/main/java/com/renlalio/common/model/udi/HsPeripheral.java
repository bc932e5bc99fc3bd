/*
 * Models a peripheral that owns a list of high-speed channels and lists of input and output
 * points. It also holds static tables that say which axes, inputs and outputs each device subtype
 * offers. Each of the three nested enums tags its rows with the subtypes they serve. Their Get
 * methods filter a table by subtype into two parallel lists, descriptions first and ids second.
 * init fills the channel list and then calls hsInit, which turns the filtered input and output
 * tables into IOPoint lists. The lookup, array and hashCode methods all read the shared channel
 * list and cast its elements to HsChannel.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.instruction.UDIDeviceInstruction.UDIDeviceSubTypes;
import com.renlalio.common.model.instruction.UDIDeviceInstruction.UDIDeviceTypes;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * A HsPeripheral - A High Speed Peripheral - which provides access to high speed channels, inputs and outputs.
 * @see Peripheral
 * 
*/
@SuppressWarnings("serial")
public class HsPeripheral extends Peripheral {

	/**
	 * The enums below read these fields when each enum is first initialized, so reassigning a
	 * field after that changes no row. Names repeat across subtypes; chan1Name serves both
	 * HSOChan1 and HSIChan1.
	 */
	public static String axis1Name = "Ax1";
	public static String axis2Name = "Ax2";
	public static String axis3Name = "Ax3";
	public static String axis4Name = "Ax4";
	public static String chan1Name = "Chan1";
	public static String chan2Name = "Chan2";
	public static String input1Name = "In1";
	public static String input1ZName = "In1Z";
	public static String input2Name = "In2";
	public static String input2ZName = "In2Z";
	public static String input3Name = "In3";
	public static String input4Name = "In4";
	public static String input5Name = "In5";
	public static String input6Name = "In6";
	public static String output1Name = "Out1";
	public static String output2Name = "Out2";
	public static String output3Name = "Out3";
	public static String output4Name = "Out4";
	public static String output5Name = "Out5";
	public static String output6Name = "Out6";
	
	/**
	 * Each row lists its own AMC subtype and every higher-numbered one, so Axis3AMC is offered
	 * only for the Axis3AMC and Axis4AMC subtypes.
	 */
	public enum UDIDeviceAxisTypes
	{
		NONE(0, "", UDIDeviceSubTypes.NONE),
		Axis1AMC(1, axis1Name, UDIDeviceSubTypes.Axis1AMC, UDIDeviceSubTypes.Axis2AMC, UDIDeviceSubTypes.Axis3AMC, UDIDeviceSubTypes.Axis4AMC),
		Axis2AMC(2, axis2Name, UDIDeviceSubTypes.Axis2AMC, UDIDeviceSubTypes.Axis3AMC, UDIDeviceSubTypes.Axis4AMC),
		Axis3AMC(3, axis3Name, UDIDeviceSubTypes.Axis3AMC, UDIDeviceSubTypes.Axis4AMC),
		Axis4AMC(4, axis4Name, UDIDeviceSubTypes.Axis4AMC),
		HSOChan1(5, chan1Name, UDIDeviceSubTypes.HSO),
		HSOChan2(6, chan2Name, UDIDeviceSubTypes.HSO),
		HSIChan1(7, chan1Name, UDIDeviceSubTypes.HSI),
		HSIChan2(8, chan2Name, UDIDeviceSubTypes.HSI);
		
		private int nSubTypeId;
		private String strDesc;
		private List<UDIDeviceSubTypes> parentSubDeviceClasses;
    	
		private String getDesc() {return strDesc;}
		private int getId() {return nSubTypeId;}
		private List<UDIDeviceSubTypes> getSubTypes() {return parentSubDeviceClasses;}
		
		UDIDeviceAxisTypes(int nSubTypeId, String strDesc, UDIDeviceSubTypes... parentSubDeviceClasses) {
	       this.nSubTypeId = nSubTypeId;
	       this.strDesc = strDesc;
	       this.parentSubDeviceClasses = Arrays.asList(parentSubDeviceClasses);
	   }
		
		/**
		 * Keeps rows in declaration order whose subtype list contains subType, and adds the NONE
		 * row when none is false. A non-empty subDevDesc is joined with a dot. For subType
		 * Axis2AMC, none false and subDevDesc "M", the descriptions are ["M.", "M.Ax1", "M.Ax2"]
		 * and the ids are [0, 1, 2]. Axis1AMC and Axis2AMC list Axis2AMC, but Axis3AMC and
		 * Axis4AMC do not.
		 */
		public static Vector<List<?>> GetAxes(UDIDeviceSubTypes subType, String subDevDesc, boolean none) {
			Vector<List<?>> result = new Vector<List<?>>(2);
			List<Integer> idList = new ArrayList<Integer>();
			List<String> descList = new ArrayList<String>();
			for(UDIDeviceAxisTypes at : UDIDeviceAxisTypes.values()) {
				if(at.getSubTypes().contains(subType) || (!none && at.equals(UDIDeviceAxisTypes.NONE))) {
					idList.add(at.getId());
					descList.add(subDevDesc.isEmpty() ? at.getDesc() : subDevDesc + "." + at.getDesc());
				}
			}
			result.add(descList);
			result.add(idList);
			return(result);
		}
	}
	
	/**
	 * nInpType numbers rows uniquely across the whole table, while nInputId is the input number
	 * within one subtype and repeats between AMC, HSO and HSI rows.
	 */
	public enum UDIDeviceInputTypes
	{
		NONE(0, 0, "", UDIDeviceSubTypes.NONE),
		AMCInput1(1, 1, input1Name, UDIDeviceSubTypes.Axis1AMC, UDIDeviceSubTypes.Axis2AMC, UDIDeviceSubTypes.Axis3AMC, UDIDeviceSubTypes.Axis4AMC),
		AMCInput2(2, 2, input2Name, UDIDeviceSubTypes.Axis1AMC, UDIDeviceSubTypes.Axis2AMC, UDIDeviceSubTypes.Axis3AMC, UDIDeviceSubTypes.Axis4AMC),
		AMCInput3(3, 3, input3Name, UDIDeviceSubTypes.Axis1AMC, UDIDeviceSubTypes.Axis2AMC, UDIDeviceSubTypes.Axis3AMC, UDIDeviceSubTypes.Axis4AMC),
		AMCInput4(4, 4, input4Name, UDIDeviceSubTypes.Axis1AMC, UDIDeviceSubTypes.Axis2AMC, UDIDeviceSubTypes.Axis3AMC, UDIDeviceSubTypes.Axis4AMC),
		AMCInput5(5, 5, input5Name, UDIDeviceSubTypes.Axis1AMC, UDIDeviceSubTypes.Axis2AMC, UDIDeviceSubTypes.Axis3AMC, UDIDeviceSubTypes.Axis4AMC),
		AMCInput6(6, 6, input6Name, UDIDeviceSubTypes.Axis1AMC, UDIDeviceSubTypes.Axis2AMC, UDIDeviceSubTypes.Axis3AMC, UDIDeviceSubTypes.Axis4AMC),
		HSOInput1(7, 1, input1Name, UDIDeviceSubTypes.HSO),
		HSOInput2(8, 2, input2Name, UDIDeviceSubTypes.HSO),
		HSOInput3(9, 3, input3Name, UDIDeviceSubTypes.HSO),
		HSOInput4(10, 4, input4Name, UDIDeviceSubTypes.HSO),
		HSOInput5(11, 5, input5Name, UDIDeviceSubTypes.HSO),
		HSOInput6(12, 6, input6Name, UDIDeviceSubTypes.HSO),
		HSIInputZ1(13, 1, input1ZName, UDIDeviceSubTypes.HSI),
		HSIInputZ2(14, 2, input2ZName, UDIDeviceSubTypes.HSI),
		HSIInput3(15, 3, input3Name, UDIDeviceSubTypes.HSI),
		HSIInput4(16, 4, input4Name, UDIDeviceSubTypes.HSI);
		
		private int nInpType;
		private int nInputId;
		private String strInpDesc;
		private List<UDIDeviceSubTypes> parentSubDeviceClasses;
    	
		private int getId() {return nInpType;}
		private int getInputId() {return nInputId;}
		private String getDesc() {return strInpDesc;}
		private List<UDIDeviceSubTypes> getSubTypes() {return parentSubDeviceClasses;}
		
		UDIDeviceInputTypes(int nInpType, int nInputId,String strInpDesc, UDIDeviceSubTypes... parentSubDeviceClasses) {
	       this.nInpType = nInpType;
	       this.nInputId = nInputId;
	       this.strInpDesc = strInpDesc;
	       this.parentSubDeviceClasses = Arrays.asList(parentSubDeviceClasses);
	   }
		
		/**
		 * Unlike GetAxes, this reports nInputId rather than the row id, so ids are unique only
		 * within one subtype. For HSI with none true and an empty prefix, it yields names ["In1Z",
		 * "In2Z", "In3", "In4"] and ids [1, 2, 3, 4].
		 */
		public static Vector<List<?>> GetInputs(UDIDeviceSubTypes subType, String subDevDesc, boolean none) {
			Vector<List<?>> result = new Vector<List<?>>(2);
			List<Integer> idList = new ArrayList<Integer>();
			List<String> descList = new ArrayList<String>();
			for(UDIDeviceInputTypes it : UDIDeviceInputTypes.values()) {
				if(it.getSubTypes().contains(subType)  || (!none && it.equals(UDIDeviceInputTypes.NONE))) {
					idList.add(it.getInputId());
					descList.add(subDevDesc.isEmpty() ? it.getDesc() : subDevDesc + "." + it.getDesc());
				}
			}
			result.add(descList);
			result.add(idList);
			return(result);
		}
	}
	
	/**
	 * AMC subtypes get outputs 1 to 3, HSO gets 3 to 6 and HSI gets 1 to 4. GetOutputs reports
	 * nOutputId, so HSOOutput3 comes back as id 3, not 7.
	 */
	public enum UDIDeviceOutputTypes
	{
		NONE(0, 0, "", UDIDeviceSubTypes.NONE),
		AMCOutput1(1, 1, output1Name, UDIDeviceSubTypes.Axis1AMC, UDIDeviceSubTypes.Axis2AMC, UDIDeviceSubTypes.Axis3AMC, UDIDeviceSubTypes.Axis4AMC),
		AMCOutput2(2, 2, output2Name, UDIDeviceSubTypes.Axis1AMC, UDIDeviceSubTypes.Axis2AMC, UDIDeviceSubTypes.Axis3AMC, UDIDeviceSubTypes.Axis4AMC),
		AMCOutput3(3, 3, output3Name, UDIDeviceSubTypes.Axis1AMC, UDIDeviceSubTypes.Axis2AMC, UDIDeviceSubTypes.Axis3AMC, UDIDeviceSubTypes.Axis4AMC),
		HSOOutput3(7, 3, output3Name, UDIDeviceSubTypes.HSO),
		HSOOutput4(8, 4, output4Name, UDIDeviceSubTypes.HSO),
		HSOOutput5(9, 5, output5Name, UDIDeviceSubTypes.HSO),
		HSOOutput6(10, 6, output6Name, UDIDeviceSubTypes.HSO),
		HSIOutput1(11, 1, output1Name, UDIDeviceSubTypes.HSI),
		HSIOutput2(12, 2, output2Name, UDIDeviceSubTypes.HSI),
		HSIOutput3(13, 3, output3Name, UDIDeviceSubTypes.HSI),
		HSIOutput4(14, 4, output4Name, UDIDeviceSubTypes.HSI);
		
		private int nOutpType;
		private int nOutputId;
		private String strOutpDesc;
		private List<UDIDeviceSubTypes> parentSubDeviceClasses;
    	
		private int getId() {return nOutpType;}
		private int getOutputId() {return nOutputId;}
		private String getDesc() {return strOutpDesc;}
		private List<UDIDeviceSubTypes> getSubTypes() {return parentSubDeviceClasses;}
		
		UDIDeviceOutputTypes(int nOutpType, int nOutputId, String strOutpDesc, UDIDeviceSubTypes... parentSubDeviceClasses) {
	       this.nOutpType = nOutpType;
	       this.nOutputId = nOutputId;
	       this.strOutpDesc = strOutpDesc;
	       this.parentSubDeviceClasses = Arrays.asList(parentSubDeviceClasses);
	   }
		
		public static Vector<List<?>> GetOutputs(UDIDeviceSubTypes subType, String subDevDesc, boolean none) {
			Vector<List<?>> result = new Vector<List<?>>(2);
			List<Integer> idList = new ArrayList<Integer>();
			List<String> descList = new ArrayList<String>();
			for(UDIDeviceOutputTypes ot : UDIDeviceOutputTypes.values()) {
				if(ot.getSubTypes().contains(subType) || (!none && ot.equals(UDIDeviceOutputTypes.NONE))) {
					idList.add(ot.getOutputId());
					descList.add(subDevDesc.isEmpty() ? ot.getDesc() : subDevDesc + "." + ot.getDesc());
				}
			}
			result.add(descList);
			result.add(idList);
			return(result);
		}
	}
	

	public HsPeripheral(UDIDeviceTypes type) {
		super(type);
	}
	
	public HsPeripheral(UDIDeviceTypes type, UDIDeviceSubTypes subType, String deviceName) {
		super(type, subType, deviceName);
	}
	
	/**
	 * In this class getDefaultChannels returns a new empty list. hsInit then replaces both point
	 * lists, discarding any inputs or outputs set earlier.
	 */
	@Override
	public void init() {
		setChannels(getDefaultChannels(getName()));
		hsInit();
	}
	
	/**
	 * Rebuilds only the input and output lists; the channel list is left as it is.
	 */
	void hsInit() {
		setInputs(getDefaultInputs());
		setOutputs(getDefaultOutputs());
	}
	
	/**
	 * The lower bound lets lists typed for a supertype be stored here, but every reader casts
	 * elements to HsChannel, so any other element fails there with ClassCastException.
	 */
	private List<? super HsChannel> channels = new ArrayList<>();	// List of HsChannel and its subclasses
	
	/** Associated high-speed inputs */
	private List<IOPoint> inputs;
	
	/** Associated high-speed outputs */
	private List<IOPoint> outputs;
	
	/**
	 * Returns the stored list itself, so changes made through it change this peripheral; the list
	 * is marshalled through ContainerAdapter.
	 */
	@XmlElement 
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public List<IOPoint> getInputs(){return inputs;}
	
	@XmlElement 
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public List<IOPoint> getOutputs(){return outputs;}
	
	public void setInputs(List<IOPoint> inputs){this.inputs = inputs;}
	
	public void setOutputs(List<IOPoint> outputs){this.outputs = outputs;}
	
	
	@Override
	public int hashCode() {
		// XOR-folds the channel hashes onto the inherited hash, so channel order does not matter
		// and an empty list leaves the inherited value unchanged.
		return (super.hashCode() ^ channels.stream().mapToInt(x -> x.hashCode()).reduce(0, (x,y) -> x ^ y));
	}

	/** Associated high-speed channels */
	@XmlElement 
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public List<? super HsChannel> getChannels() {return(channels);}
	
	public void setChannels(List<? super HsChannel> chans) {channels = chans;}
	
	public HsChannel getChannelFromId(int ndx) {
		return((HsChannel)channels.stream().filter(a -> ((HsChannel) a).getId() == ndx).findFirst().orElse(null));	
	}
	
	public HsChannel getChannelFromName(String name) {
		return((HsChannel)channels.stream().filter(a -> ((HsChannel) a).getName().equals(name)).findFirst().orElse(null));	
	}
	
	/**
	 * Copies every channel into a new array in list order without filtering; an empty list gives a
	 * zero-length array.
	 */
	public HsChannel[] getNamedAxes() {
		HsChannel[] namedChans = null; 
		int i = 0;
		int l = channels.size();
		namedChans = new HsChannel[l];
		for(i = 0; i < l; i++) namedChans[i] = (HsChannel)channels.get(i); 
		return(namedChans);
	}

	@Override
	public List<List<?>> getAvailPeripherals(AdcPlc targetPlc, UDIDefinition userDeviceDef) {
		return super.getAvailPeripherals(targetPlc, userDeviceDef);
	}

	@Override
	public int getHsChannelId(String name) {
		return(0);
	}
	public List<? super HsChannel> getDefaultChannels(String peripheralName){
		return new ArrayList<>();
	}
	
	public List<IOPoint> getDefaultInputs(){
		List<IOPoint> cl = new ArrayList<>();
 		// GetSubDevice converts the stored subtype into the enum that filters the table, and
 		// passing true leaves out the NONE row. The list read through defaultSubTypeId supplies
 		// the ids and the one read through defaultTypeId supplies the names, paired by position
 		// through i. Those two indexes must select the id list and the description list that
 		// GetInputs builds. When the subtype resolves to HSO, this yields ids 1 to 6 named In1 to
 		// In6.
 		Vector<List<?>> ids = UDIDeviceInputTypes.GetInputs(UDIDeviceInstruction.UDIDeviceSubTypes.GetSubDevice(getSubType()), "", true);
  		int i = 0;
		for(Integer key : (List<Integer>)ids.get(defaultSubTypeId))
			cl.add(new IOPoint(key, (String)((List<?>)ids.get(defaultTypeId)).get(i++)));
		return cl;
	}
	
	public List<IOPoint> getDefaultOutputs(){
		List<IOPoint> cl = new ArrayList<>();
 		// Uses the same pairing over the output table; a subtype resolving to Axis1AMC yields Out1
 		// to Out3 with ids 1 to 3.
 		Vector<List<?>> ids = UDIDeviceOutputTypes.GetOutputs(UDIDeviceInstruction.UDIDeviceSubTypes.GetSubDevice(getSubType()), "", true);
  		int i = 0;
		for(Integer key : (List<Integer>)ids.get(defaultSubTypeId))
			cl.add(new IOPoint(key, (String)((List<?>)ids.get(defaultTypeId)).get(i++)));
		return cl;
	}	
}
