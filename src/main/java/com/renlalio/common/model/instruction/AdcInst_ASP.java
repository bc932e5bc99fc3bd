/*
 * Describes a function block that reads or writes the network or serial settings of a
 * communication module, configured by a group id, a read/write type, a port name, status operands
 * and a table of attribute rows. SIAttributes is the catalogue of settings, each with an id, a
 * group, a read and write data category and a description. The two port map enums turn that
 * catalogue into per-module enable arrays whose positions match the order GetAttributes returns
 * for the group. Each instance keeps the attribute descriptions and the value operands as two
 * parallel vectors capped at maxRows. These vectors surface as XML properties, table rows, data
 * and status operands and labelled analogy attributes, while init, update and copy fill, migrate
 * and duplicate them.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.AdcCommunicationModule;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.Arm2CpuModule;
import com.renlalio.common.model.plc.ArmCpuModule;
import com.renlalio.common.model.plc.p2.AdcModule_P2_SCM;
import com.renlalio.common.model.plc.p2.AdcModule_P2_SCM2;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import unnamed.DataType;
import unnamed.TagCategory;

//-----------------------------------------------------------------------------

public class AdcInst_ASP extends AdcFunctionBlock
{
    
    /**
     * Only read and written through the XML getter, the setter and copy; no other shown code reads
     * it.
     */
    private boolean enable;

    /**
     * Used both as the initial capacity of the two row vectors and as the hard row count of the
     * table view, so getTableData always yields exactly this many rows and setTableData drops any
     * beyond it; being public, static and non-final, a change here affects every instance.
     */
    public static int maxRows = 32;
    
    /**
     * The ordinal of these constants is what instType stores, so READ_DATA is 0 and WRITE_DATA is
     * 1; reordering them would swap the meaning of every saved instType value.
     */
    public static enum AttrFunction
    {
    	READ_DATA,
    	WRITE_DATA
    };
    
    /**
     * The numeric id, not the ordinal, is what systemGroup stores and what GetAttrFromId resolves,
     * so NETWORK_SETTINGS must stay 0 and SERIAL_SETTINGS 1 for stored instances to keep their
     * meaning.
     */
    public static enum AttributeGroups
    {
    	NOT_DEFINED(-1),
    	NETWORK_SETTINGS(0), 
    	SERIAL_SETTINGS(1);
    	
        private int nId;
        
        /**
         * Declared before the static block so it already exists when the block runs; enum
         * constants are built before any static field, so the constructor itself could not
         * register into this map.
         */
        private static Map<Integer, AttributeGroups> m_idToAttr = new HashMap<Integer, AttributeGroups>();
        
        static
        {
        	for(AttributeGroups value : AttributeGroups.values())
            {
                m_idToAttr.put(value.getId(), value);
            }
        }
        
        private AttributeGroups(int nId)
        {
            this.nId = nId;
        }
        
        public int getId()
        {
            return nId;
        }
        
        /**
         * Returns null for any id not declared above, for example 5; callers such as init and
         * getNumberOfAttributes pass that null on to SIAttributes.GetAttributes, which then
         * matches nothing and returns an empty list.
         */
        public static AttributeGroups GetAttrFromId( Integer id ) 
        {
        	return m_idToAttr.get(id);
        }  
        
        public static boolean IsEthernet(AttributeGroups attrGrp)
        {
        	return attrGrp == NETWORK_SETTINGS;
        }
    }
    
    /**
     * Each constant carries a protocol id, its group, the data category used when reading and when
     * writing, and a description that is the text stored in an instance's attributes vector, so
     * renaming a description changes saved data and needs a migration like the one in update.
     */
    public static enum SIAttributes
    {
    	/**
    	 * Placed in the NOT_DEFINED group so it never appears in the network or serial lists, yet
    	 * it still counts as one entry in that group for getMaxNumberOfAttributes.
    	 */
    	NotDefined(0, AttributeGroups.NOT_DEFINED, DataType.NUMBER_OUT, DataType.NUMBER_IN, ""), //Dummy
    	DHCP(1, AttributeGroups.NETWORK_SETTINGS, DataType.BOOLEAN_OUT, DataType.BOOLEAN_IN, "Use DHCP"),
    	IPAddress(2, AttributeGroups.NETWORK_SETTINGS, DataType.STRING_OUT, DataType.STRING_IN, "IP Address"), 
    	SubnetMask(3, AttributeGroups.NETWORK_SETTINGS, DataType.STRING_OUT, DataType.STRING_IN, "Subnet Mask"), 
    	DefaultGateway(4, AttributeGroups.NETWORK_SETTINGS, DataType.STRING_OUT, DataType.STRING_IN, "Default Gateway"), 
    	DNSAddress(5, AttributeGroups.NETWORK_SETTINGS, DataType.STRING_OUT, DataType.STRING_IN, "DNS Address"),
    	/**
    	 * The declaration order inside each group, not the id, sets list and array positions; here
    	 * ids 27 and 28 follow 11, and the port map enums depend on exactly this order.
    	 */
    	SerialType(11, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "Serial Type"), 
    	RJ12_5V(27, AttributeGroups.SERIAL_SETTINGS, DataType.BOOLEAN_OUT, DataType.BOOLEAN_IN, "En/Dis +5Vdc (RJ12 = RS232)"), 
    	TermIntTB(28, AttributeGroups.SERIAL_SETTINGS, DataType.BOOLEAN_OUT, DataType.BOOLEAN_IN, "En/Dis Int. Term. (RJ12 = RS485)"), 
    	SerialProtocol(12, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "Protocol"), 
    	Baudrate(13, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "Baudrate"), 
    	MBNodeAddress(14, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "MB Node Address (1-247)"), 
    	MBQueryRspTimeout(24, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "MB Query/Rsp Timeout (msec)"), 
    	MBCharTimout(25, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "MB Character Timeout (msec)"), 
    	MBCommHBValue(26, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "MB Comm Heartbeat Value"), 
    	Parity(15, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "Parity"), 
    	DataBits(16, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "Data Bits"), 
    	StopBits(17, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "Stop Bits"), 
    	RTSMode(18, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "RTS Mode"), 
    	RTSOffDelay(19, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "RTS Off Delay (msec)"), 
    	RTSOnDelay(20, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "RTS On Delay (msec)"), 
    	CTSMode(21, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "CTS Mode"), 
    	CTSTimeout(22, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "CTS Timeout (msec)"), 
    	ReqRspDelay(23, AttributeGroups.SERIAL_SETTINGS, DataType.NUMBER_OUT, DataType.NUMBER_IN, "Request/Response Delay");
    	
        private int nAttrId;
        private String strDesc;
        private AttributeGroups AttrGroupId;
        private DataType catDataTypeGet;
        private DataType catDataTypeSet;
        
        /**
         * All three maps are filled once in the static block; ids and descriptions must be unique,
         * since a duplicate key would silently replace the earlier constant in the lookups.
         */
        private static Map<Integer, SIAttributes> m_idToAttr = new HashMap<Integer, SIAttributes>();
        /**
         * A TreeMap, so iterating it yields descriptions in ascending id order rather than
         * declaration order.
         */
        private static Map<Integer, String> m_idToDesc = new TreeMap<Integer, String>();
        private static Map<String, SIAttributes> m_descToAttr = new HashMap<String, SIAttributes>();
        
        static
        {
        	for(SIAttributes value : SIAttributes.values())
            {
                m_idToAttr.put(value.getId(), value);
                m_idToDesc.put(value.getId(), value.getDescription());
                m_descToAttr.put(value.getDescription(), value);
            }
        }
        
        SIAttributes(int nAttrId, AttributeGroups AttrGroupId, DataType categoryGet, DataType categorySet, String strDesc)
        {
            this.nAttrId = nAttrId;
            this.AttrGroupId = AttrGroupId;
            this.catDataTypeGet = categoryGet;
            this.catDataTypeSet = categorySet;
            this.strDesc = strDesc;
        }
        
        public int getId()
        {
            return nAttrId;
        }
        
        public String getDescription()
        {
            return strDesc;
        }
        
        public DataType getReadDataCategory()
        {
        	return catDataTypeGet;
        }
        
        public DataType getWriteDataCategory()
        {
        	return catDataTypeSet;
        }
        
        /**
         * Returns null when the text matches no description exactly, which includes the older
         * texts that update replaces.
         */
        public static SIAttributes GetAttrFromDesc( String description ) 
        {
        	return m_descToAttr.get(description);
        }
        
        public static SIAttributes GetAttrFromId( Integer id ) 
        {
        	return m_idToAttr.get(id);
        }  
        
        /**
         * An unknown description makes the map lookup return null and the chained call throw
         * NullPointerException, so only catalogue descriptions may be passed; GetWriteCatFromDesc
         * below behaves the same way.
         */
        public static DataType GetReadCatFromDesc( String description )
        {
        	return m_descToAttr.get(description).getReadDataCategory();
        }
        
        public static DataType GetWriteCatFromDesc( String description )
        {
        	return m_descToAttr.get(description).getWriteDataCategory();
        }
        
        /**
         * Walks the constants in declaration order and keeps those whose group is the same enum
         * constant. A null group matches nothing, because every constant has a non-null group, so
         * the result is an empty list rather than an error.
         */
        public static List<SIAttributes> GetAttributes(AttributeGroups AttrGroupId ) 
        {
        	ArrayList<SIAttributes> retList = new ArrayList<SIAttributes>();
        	
        	for(SIAttributes value : SIAttributes.values())
            {
                if( value.AttrGroupId == AttrGroupId )
                	retList.add(value);
            }
        	
        	return retList;
        }  
        
        /**
         * Maps each compile-time direction and type onto the tag category of the same name. Any
         * DataType value not listed in the switch leaves the result null, and a null argument
         * throws NullPointerException because Java switches on an enum by calling ordinal().
         */
        public static TagCategory ConvertCompileDataCategory( DataType retrieveData )
        {
        	TagCategory outputCategory = null;
        	
        	//Convert input compile data types into output Tag data types
        	switch(retrieveData)
        	{
        	case BOOLEAN_OUT:
        		outputCategory = TagCategory.CAT_BOOLEAN_OUT;
        		break;
        	case BOOLEAN_IN:
        		outputCategory = TagCategory.CAT_BOOLEAN_IN;
        		break;
        	case STRING_OUT:
        		outputCategory = TagCategory.CAT_STRING_OUT;
        		break;
        	case STRING_IN:
        		outputCategory = TagCategory.CAT_STRING_IN;
        		break;
        	case NUMBER_OUT:
        		outputCategory = TagCategory.CAT_NUMBER_OUT;
        		break;
        	case NUMBER_IN:
        		outputCategory = TagCategory.CAT_NUMBER_IN;
        		break;
        	}
        	
        	return outputCategory;
        }
    }

    
    /**
     * One entry per network attribute per CPU module class, holding whether external reads and
     * writes are allowed; every module's entries must follow the NETWORK_SETTINGS declaration
     * order, because GetAttributeEnables fills the result array by position.
     */
    public static enum EthernetPortAttrMap
    {
    	PFDHCP(SIAttributes.DHCP, ArmCpuModule.class, true, true),
    	PFIPAddress(SIAttributes.IPAddress, ArmCpuModule.class, true, true),
    	PFSubnetMask(SIAttributes.SubnetMask, ArmCpuModule.class, true, true),
    	PFDefaultGateway(SIAttributes.DefaultGateway, ArmCpuModule.class, true, true),
    	PFDNSAddress(SIAttributes.DNSAddress, ArmCpuModule.class, true, true),
    	PF2DHCP(SIAttributes.DHCP, Arm2CpuModule.class, true, true),
    	PF2IPAddress(SIAttributes.IPAddress, Arm2CpuModule.class, true, true),
    	PF2SubnetMask(SIAttributes.SubnetMask, Arm2CpuModule.class, true, true),
    	PF2DefaultGateway(SIAttributes.DefaultGateway, Arm2CpuModule.class, true, true),
    	PF2DNSAddress(SIAttributes.DNSAddress, Arm2CpuModule.class, true, true);
    	
    	private SIAttributes attr;
    	private Class<? extends AdcCommunicationModule> moduleClass;
    	private boolean bExtAllowRead;
    	private boolean bExtAllowWrite;
    	
    	EthernetPortAttrMap( SIAttributes attr, Class<? extends AdcCommunicationModule> moduleType, boolean bExtAllowRead, boolean bExtAllowWrite)
    	{
    		this.attr = attr;
    		this.moduleClass = moduleType;
    		this.bExtAllowRead = bExtAllowRead;
    		this.bExtAllowWrite = bExtAllowWrite;
    	}
    	
    	private Class<? extends AdcCommunicationModule> getModuleClass()
    	{
    		return moduleClass;
    	}
    	
    	private boolean getExtAllowRead()
    	{
    		return bExtAllowRead;
    	}
    	
    	private boolean getExtAllowWrite()
    	{
    		return bExtAllowWrite;
    	}
    	
    	private SIAttributes getAttr()
    	{
    		return attr;
    	}
    	
    	/**
    	 * For example, write true returns the entry's own write flag and ignores bExtAllow. With
    	 * write false, DefaultGateway gives false even when bExtAllow is true, while IPAddress
    	 * with bExtAllow true gives true.
    	 */
    	private boolean resolveEnable( SIAttributes attr, boolean write, boolean bExtAllow)
    	{
    		// when not writing, gateway and DNS address are always disabled
    		return write ? getExtAllowWrite() : (attr.equals(SIAttributes.DefaultGateway) || attr.equals(SIAttributes.DNSAddress) ? false : bExtAllow);
    	}
    	
    	private boolean and( boolean extAllowRead, boolean devAllowRead)
    	{
    		return extAllowRead && devAllowRead;
    	}
    	
    	/**
    	 * isAssignableFrom keeps an entry when comClass is the listed module class or a subclass
    	 * of it, so one module type can pick up the entries of its ancestors too.
    	 */
    	private static List<EthernetPortAttrMap> getMapsForModule( Class<? extends AdcCommunicationModule> comClass)
    	{
    		ArrayList<EthernetPortAttrMap> retList = new ArrayList<EthernetPortAttrMap>();
    		
    		for( EthernetPortAttrMap value : values())
    		{
        		if( value.getModuleClass().isAssignableFrom(comClass))
        			retList.add( value);
    		}
    		
    		return retList;
    	}
    	
    	/**
    	 * The array is sized by the number of network attributes, five, and filled in map order.
    	 * For READ_DATA each slot is the entry's read flag AND bExtAllow; for WRITE_DATA,
    	 * resolveEnable decides using bWrite. A class with no matching entries yields five false
    	 * slots.
    	 */
    	public static boolean[] GetAttributeEnables(Class<? extends AdcCommunicationModule> comClass, AttrFunction instType, boolean bWrite, boolean bExtAllow)
    	{
    		List<SIAttributes> attrList = SIAttributes.GetAttributes(AttributeGroups.NETWORK_SETTINGS);
    		boolean retVal[] = new boolean[attrList.size()];
    		int nIndex = 0;
    		for( EthernetPortAttrMap value : EthernetPortAttrMap.getMapsForModule(comClass) )
    		{
    			// In read mode bWrite plays no part; only the READ_DATA branch skips
    			// resolveEnable.
    			retVal[nIndex] = instType == AttrFunction.READ_DATA?value.and( value.getExtAllowRead(), bExtAllow):value.resolveEnable( value.getAttr(), bWrite, bExtAllow);
    			++nIndex;
    		}
    		
    		return retVal;
    	}
    };

    /**
     * Per module class, for each serial attribute, whether the device allows reading and writing
     * it; each module's block must follow the SERIAL_SETTINGS declaration order of eighteen
     * attributes, because the enable array is indexed by position.
     */
    public static enum SerialPortAttrMap
    {
    	PFSerialType(SIAttributes.SerialType, ArmCpuModule.class, true, true),
    	PFRJ12_5V(SIAttributes.RJ12_5V, ArmCpuModule.class, true, true),
    	PFTermIntTB(SIAttributes.TermIntTB, ArmCpuModule.class, true, true),
    	/**
    	 * SerialProtocol is readable but not writable on every module listed here.
    	 */
    	PFSerialProtocol(SIAttributes.SerialProtocol, ArmCpuModule.class, true, false),
    	PFBaudrate(SIAttributes.Baudrate, ArmCpuModule.class, true, true),
    	PFNodeAddress(SIAttributes.MBNodeAddress, ArmCpuModule.class, true, true),
    	PFMBQueryRspTimeout(SIAttributes.MBQueryRspTimeout, ArmCpuModule.class, true, true),
    	PFMBCharTimout(SIAttributes.MBCharTimout, ArmCpuModule.class, true, true),
    	PFMBCommHBValue(SIAttributes.MBCommHBValue, ArmCpuModule.class, true, true),
    	PFParity(SIAttributes.Parity, ArmCpuModule.class, true, true),
    	PFDataBits(SIAttributes.DataBits, ArmCpuModule.class, true, true),
    	PFStopBits(SIAttributes.StopBits, ArmCpuModule.class, true, true),
    	PFRTSMode(SIAttributes.RTSMode, ArmCpuModule.class, true, true),
    	PFRTSOffDelay(SIAttributes.RTSOffDelay, ArmCpuModule.class, true, true),
    	PFRTSOnDelay(SIAttributes.RTSOnDelay, ArmCpuModule.class, true, true),
    	PFCTSMode(SIAttributes.CTSMode, ArmCpuModule.class, false, false),
    	PFCTSTimeout(SIAttributes.CTSTimeout, ArmCpuModule.class, false, false),
    	PFReqRspDelay(SIAttributes.ReqRspDelay, ArmCpuModule.class, true, true),
    	
    	PF2SerialType(SIAttributes.SerialType, Arm2CpuModule.class, true, true),
    	PF2RJ12_5V(SIAttributes.RJ12_5V, Arm2CpuModule.class, false, false),
    	PF2TermIntTB(SIAttributes.TermIntTB, Arm2CpuModule.class, false, false),
    	PF2SerialProtocol(SIAttributes.SerialProtocol, Arm2CpuModule.class, true, false),
    	PF2Baudrate(SIAttributes.Baudrate, Arm2CpuModule.class, true, true),
    	PF2NodeAddress(SIAttributes.MBNodeAddress, Arm2CpuModule.class, true, true),
    	PF2MBQueryRspTimeout(SIAttributes.MBQueryRspTimeout, Arm2CpuModule.class, true, true),
    	PF2MBCharTimout(SIAttributes.MBCharTimout, Arm2CpuModule.class, true, true),
    	PF2MBCommHBValue(SIAttributes.MBCommHBValue, Arm2CpuModule.class, true, true),
    	PF2Parity(SIAttributes.Parity, Arm2CpuModule.class, true, true),
    	PF2DataBits(SIAttributes.DataBits, Arm2CpuModule.class, true, true),
    	PF2StopBits(SIAttributes.StopBits, Arm2CpuModule.class, true, true),
    	PF2RTSMode(SIAttributes.RTSMode, Arm2CpuModule.class, true, true),
    	PF2RTSOffDelay(SIAttributes.RTSOffDelay, Arm2CpuModule.class, true, true),
    	PF2RTSOnDelay(SIAttributes.RTSOnDelay, Arm2CpuModule.class, true, true),
    	PF2CTSMode(SIAttributes.CTSMode, Arm2CpuModule.class, false, false),
    	PF2CTSTimeout(SIAttributes.CTSTimeout, Arm2CpuModule.class, false, false),
    	PF2ReqRspDelay(SIAttributes.ReqRspDelay, Arm2CpuModule.class, true, true),
    	
    	RSSerialType(SIAttributes.SerialType, AdcRemoteSlaveModule.class, false, false),
    	RSRJ12_5V(SIAttributes.RJ12_5V, AdcRemoteSlaveModule.class, false, false),
    	RSTermIntTB(SIAttributes.TermIntTB, AdcRemoteSlaveModule.class, false, false),
    	RSSerialProtocol(SIAttributes.SerialProtocol,  AdcRemoteSlaveModule.class, true, false),
    	RSBaudrate(SIAttributes.Baudrate, AdcRemoteSlaveModule.class, true, true),
    	RSNodeAddress(SIAttributes.MBNodeAddress, AdcRemoteSlaveModule.class, true, true),
    	RSMBQueryRspTimeout(SIAttributes.MBQueryRspTimeout, AdcRemoteSlaveModule.class, false, false),
    	RSMBCharTimout(SIAttributes.MBCharTimout, AdcRemoteSlaveModule.class, false, false),
    	RSMBCommHBValue(SIAttributes.MBCommHBValue, AdcRemoteSlaveModule.class, true, true),
    	RSParity(SIAttributes.Parity, AdcRemoteSlaveModule.class, true, true),
    	RSDataBits(SIAttributes.DataBits, AdcRemoteSlaveModule.class, true, true),
    	RSStopBits(SIAttributes.StopBits, AdcRemoteSlaveModule.class, true, true),
    	RSRTSMode(SIAttributes.RTSMode, AdcRemoteSlaveModule.class, true, true),
    	RSRTSOffDelay(SIAttributes.RTSOffDelay, AdcRemoteSlaveModule.class, true, true),
    	RSRTSOnDelay(SIAttributes.RTSOnDelay, AdcRemoteSlaveModule.class, true, true),
    	RSCTSMode(SIAttributes.CTSMode, AdcRemoteSlaveModule.class, false, false),
    	RSCTSTimeout(SIAttributes.CTSTimeout, AdcRemoteSlaveModule.class, false, false),
    	RSReqRspDelay(SIAttributes.ReqRspDelay, AdcRemoteSlaveModule.class, true, true),
    	//P2 Modules
    	SCMSerialType(SIAttributes.SerialType, AdcModule_P2_SCM.class, false, false),
    	SCMRJ12_5V(SIAttributes.RJ12_5V, AdcModule_P2_SCM.class, false, false),
    	SCMTermIntTB(SIAttributes.TermIntTB, AdcModule_P2_SCM.class, false, false),
    	SCMSerialProtocol(SIAttributes.SerialProtocol, AdcModule_P2_SCM.class, true, false),
    	SCMBaudrate(SIAttributes.Baudrate, AdcModule_P2_SCM.class, true, true),
    	SCMNodeAddress(SIAttributes.MBNodeAddress, AdcModule_P2_SCM.class, true, true),
    	SCMMBQueryRspTimeout(SIAttributes.MBQueryRspTimeout, AdcModule_P2_SCM.class, false, false),
    	SCMMBCharTimout(SIAttributes.MBCharTimout, AdcModule_P2_SCM.class, false, false),
    	SCMMBCommHBValue(SIAttributes.MBCommHBValue, AdcModule_P2_SCM.class, true, true),
    	SCMParity(SIAttributes.Parity, AdcModule_P2_SCM.class, true, true),
    	SCMDataBits(SIAttributes.DataBits, AdcModule_P2_SCM.class, true, true),
    	SCMStopBits(SIAttributes.StopBits, AdcModule_P2_SCM.class, true, true),
    	SCMRTSMode(SIAttributes.RTSMode, AdcModule_P2_SCM.class, true, true),
    	SCMRTSOffDelay(SIAttributes.RTSOffDelay, AdcModule_P2_SCM.class, true, true),
    	SCMRTSOnDelay(SIAttributes.RTSOnDelay, AdcModule_P2_SCM.class, true, true),
    	SCMCTSMode(SIAttributes.CTSMode, AdcModule_P2_SCM.class, true, true),
    	SCMCTSTimeout(SIAttributes.CTSTimeout, AdcModule_P2_SCM.class, true, true),
    	SCMReqRspDelay(SIAttributes.ReqRspDelay, AdcModule_P2_SCM.class, true, true),
    	//P2 Modules
    	SCM2SerialType(SIAttributes.SerialType, AdcModule_P2_SCM2.class, false, false),
    	SCM2RJ12_5V(SIAttributes.RJ12_5V, AdcModule_P2_SCM2.class, false, false),
    	SCM2TermIntTB(SIAttributes.TermIntTB, AdcModule_P2_SCM2.class, false, false),
    	SCM2SerialProtocol(SIAttributes.SerialProtocol, AdcModule_P2_SCM2.class, true, false),
    	SCM2Baudrate(SIAttributes.Baudrate, AdcModule_P2_SCM2.class, true, true),
    	SCM2NodeAddress(SIAttributes.MBNodeAddress, AdcModule_P2_SCM2.class, true, true),
    	SCM2MBQueryRspTimeout(SIAttributes.MBQueryRspTimeout, AdcModule_P2_SCM2.class, false, false),
    	SCM2MBCharTimout(SIAttributes.MBCharTimout, AdcModule_P2_SCM2.class, false, false),
    	SCM2MBCommHBValue(SIAttributes.MBCommHBValue, AdcModule_P2_SCM2.class, true, true),
    	SCM2Parity(SIAttributes.Parity, AdcModule_P2_SCM2.class, true, true),
    	SCM2DataBits(SIAttributes.DataBits, AdcModule_P2_SCM2.class, true, true),
    	SCM2StopBits(SIAttributes.StopBits, AdcModule_P2_SCM2.class, true, true),
    	SCM2RTSMode(SIAttributes.RTSMode, AdcModule_P2_SCM2.class, true, true),
    	SCM2RTSOffDelay(SIAttributes.RTSOffDelay, AdcModule_P2_SCM2.class, true, true),
    	SCM2RTSOnDelay(SIAttributes.RTSOnDelay, AdcModule_P2_SCM2.class, true, true),
    	SCM2CTSMode(SIAttributes.CTSMode, AdcModule_P2_SCM2.class, true, true),
    	SCM2CTSTimeout(SIAttributes.CTSTimeout, AdcModule_P2_SCM2.class, true, true),
    	SCM2ReqRspDelay(SIAttributes.ReqRspDelay, AdcModule_P2_SCM2.class, true, true);
    	
    	private SIAttributes attr;
    	private Class<? extends AdcCommunicationModule>  moduleClass;
    	private boolean bAllowRead;
    	private boolean bAllowWrite;
    	
    	SerialPortAttrMap( SIAttributes attr, Class<? extends AdcCommunicationModule>  moduleType, boolean bAllowRead, boolean bAllowWrite)
    	{
    		this.attr = attr;
    		this.moduleClass = moduleType;
    		this.bAllowRead = bAllowRead;
    		this.bAllowWrite = bAllowWrite;
    	}
    	
    	private Class<? extends AdcCommunicationModule> getModuleClass()
    	{
    		return moduleClass;
    	}
    	
    	private boolean getAllowRead()
    	{
    		return bAllowRead;
    	}
    	
    	private boolean getAllowWrite()
    	{
    		return bAllowWrite;
    	}
    	
    	private SIAttributes getAttr()
    	{
    		return attr;
    	}
    	
    	/**
    	 * Starts from the device flag bDevAllow, which the caller has already chosen as the read
    	 * or write flag. For the CTS attributes the result is still bDevAllow whatever bExtAllow
    	 * is, for example true for an SCM CTSMode entry and false for a CPU one. For RJ12_5V and
    	 * TermIntTB it is false when isArm1 is set and bDevAllow otherwise.
    	 */
    	private boolean resolveEnable( SIAttributes siAttr, boolean bDevAllow, boolean bExtAllow, boolean isArm1, AttrFunction instType)
    	{
    		boolean retVal = bDevAllow;
    		
    		if( siAttr.equals(SIAttributes.CTSMode) || siAttr.equals(SIAttributes.CTSTimeout) )
    		{
    			retVal=bDevAllow && bExtAllow? true:retVal;
    		}
    		else if( (siAttr.equals(SIAttributes.RJ12_5V) || siAttr.equals(SIAttributes.TermIntTB)) )
    		{
    			// Example: with isArm1 true the result is false here, and the next line leaves it
    			// false because its condition needs isArm1 to be false; with isArm1 false both
    			// lines give bDevAllow.
    			retVal=isArm1!=true?bDevAllow:false;
    			retVal=(isArm1!= true) && (instType == AttrFunction.WRITE_DATA)?bDevAllow:retVal;
    		}
    		
    		return retVal;
    	}
    	
    	/**
    	 * After the class substitution, matching uses isAssignableFrom just as the Ethernet map
    	 * does, so subclasses of a listed module class also receive its entries.
    	 */
    	private static List<SerialPortAttrMap> getMapsForModule( Class<? extends AdcCommunicationModule> comClass)
    	{
    		ArrayList<SerialPortAttrMap> retList = new ArrayList<SerialPortAttrMap>();
    		String className = comClass.getName();
    		Class<? extends AdcCommunicationModule>  classType = comClass;
    		
    		// P3 serial modules share the P2 SCM attribute map
    		if( className.contains("P3_SCM"))
    			classType = AdcModule_P2_SCM.class;
    		
    		for(SerialPortAttrMap value : values())
    		{
        		if( value.getModuleClass().isAssignableFrom(classType))
        			retList.add( value);
    		}
    		
    		return retList;
    	}
    	
    	/**
    	 * Returns one flag per serial attribute, eighteen in all. For READ_DATA each entry passes
    	 * its read flag to resolveEnable and otherwise its write flag; for example SerialProtocol
    	 * comes out true on read and false on write. isArm1 is derived from whether the class name
    	 * contains the text P1.
    	 */
    	public static boolean[] GetAttributeEnables(Class<? extends AdcCommunicationModule> comClass, AttrFunction instType, boolean bExtAllow)
    	{
    		List<SIAttributes> siAttrList = SIAttributes.GetAttributes(AttributeGroups.SERIAL_SETTINGS );
    		boolean retVal[] = new boolean[siAttrList.size()];
    		int nIndex = 0;
    		List<SerialPortAttrMap> maps = SerialPortAttrMap.getMapsForModule(comClass);
    		boolean isArm1 = comClass.getName().contains("P1");
    		
    		for( SerialPortAttrMap value : maps )
    		{
    			retVal[nIndex] = value.resolveEnable( value.getAttr(), instType == AttrFunction.READ_DATA? value.getAllowRead():value.getAllowWrite(), bExtAllow, isArm1, instType);
    			++nIndex;
    		}
    		
    		return retVal;
    	}
    };


    /**
     * The no-argument form is the one clone uses, and JAXB needs one to build instances while
     * unmarshalling; it sets no name.
     */
    public AdcInst_ASP() {
    }

    /**
     * Constructs a new AdcInst_ASP.
     */
    public AdcInst_ASP( String name )
    {
        // Like the no-argument form, this leaves the attributes vector empty until init runs.
        super( name );
    }

    /**
     * Creates an AdcInst_ASP with all default values.
     */
    public static AdcInst_ASP DefaultInstance()
    {
        // Only the name is set; the attribute rows are not filled until init is called on the
        // result.
        return new AdcInst_ASP( "Access System Parameters");
    }

//=== attributes

    private int     systemGroup = AttributeGroups.NETWORK_SETTINGS.getId();
    /**
     * Holds an AttrFunction ordinal, 0 for read and 1 for write, while systemGroup above holds an
     * AttributeGroups id; both defaults select reading network settings.
     */
    private int     instType = AttrFunction.READ_DATA.ordinal();
    private String  portName;
    private AdcDataOperand  busyBit = null;
    private AdcDataOperand  completeBit = null;
    private AdcDataOperand  successBit = null;
    private AdcDataOperand  errorBitfield = null;
    private Vector<String>  attributes = new Vector<String>(maxRows);
    /**
     * Parallel to attributes: row i of values is the operand for the description in row i of
     * attributes.
     */
    private Vector<AdcDataOperand>  values = new Vector<AdcDataOperand>(maxRows);
    /**
     * Stays 0 for objects that do not set it, which is what makes update rename descriptions saved
     * in the older form.
     */
    private int     formatVersion=0;

    @Override
    public void init ()
    {
        super.init ();
        // Marks the layout as current, then appends the descriptions of the current group in
        // declaration order; for the default network group that is five rows. It appends rather
        // than replaces, so a second call would duplicate the rows.
        formatVersion = 1;
        // fill in the attribute names of the selected system group
        SIAttributes.GetAttributes(AttributeGroups.GetAttrFromId(systemGroup) ).stream().forEach(item-> {
            attributes.add(item.getDescription());
        });
    }

//=== getters

    @XmlElement
    public boolean getEnable() {
        return enable;
    }
    @XmlElement
    public int getSystemGroup() {
        return systemGroup;
    }
    @XmlElement
    public int getInstType() {
        return instType;
    }
    @XmlElement
    public String getPortName() {
        return portName;
    }
    @XmlElement
    public AdcDataOperand getBusyBit() {
        return busyBit;
    }
    @XmlElement
    public AdcDataOperand getCompleteBit() {
        return completeBit;
    }
    @XmlElement
    public AdcDataOperand getSuccessBit() {
        return successBit;
    }
    @XmlElement
    public AdcDataOperand getErrorBitfield() {
        return errorBitfield;
    }
    @XmlElement
    @XmlJavaTypeAdapter( ContainerAdapter.class)
    public Vector<String> getAttributes() {
        return attributes;
    }
    @XmlElement
    @XmlJavaTypeAdapter( ContainerAdapter.class)
    public Vector<AdcDataOperand> getValues() {
        return values;
    }

    /**
     * Builds exactly maxRows rows of two cells, description then value operand, padding with nulls
     * wherever either vector is shorter. For example, five attributes and three values give rows 0
     * to 2 fully filled, rows 3 and 4 with a null value, and rows 5 to 31 as two nulls.
     */
    public Vector<Vector<Object>> getTableData() {
        Vector<Vector<Object>> tableData = new Vector<Vector<Object>>();
        try
        {
            for (int row = 0; row < maxRows; row++)
            {
                Vector<Object> line = new Vector<Object>();
                if (attributes.size() > row)
                {
                    line.add(attributes.get(row));
                } else
                {
                    line.add(null);
                }
                if (values.size() > row)
                {
                    line.add(values.get(row));
                }
                else
                {
                    line.add(null);
                }
                tableData.add(line);
            }
        } catch (Exception e)
        {
            // nothing to do
        }

        return tableData;
    }
    @XmlElement
    public int getFormatVersion() {
        return formatVersion;
    }


//=== setters
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    public void setSystemGroup(int systemGroup) {
        this.systemGroup = systemGroup;
    }
    public void setInstType(int instType) {
        this.instType = instType;
    }
    public void setPortName(String portName) {
        this.portName = portName;
    }
    public void setBusyBit(AdcDataOperand busyBit) {
        this.busyBit = busyBit;
    }
    public void setCompleteBit(AdcDataOperand completeBit) {
    }
    public void setSuccessBit(AdcDataOperand successBit) {
        this.successBit = successBit;
    }
    public void setErrorBitfield(AdcDataOperand errorBitfield) {
        this.errorBitfield = errorBitfield;
    }
    public void setAttributes(Vector<String> attributes) {
        this.attributes = attributes;
    }
    public void setValues(Vector<AdcDataOperand> values) {
        this.values = values;
    }

    /**
     * Replaces both vectors with new ones instead of editing them, copying at most maxRows rows.
     * Each row needs a String in cell 0 and an AdcDataOperand or null in cell 1, otherwise the
     * casts throw ClassCastException.
     */
    public void setTableData(Vector <Vector<Object>> tableData)
    {
        attributes = new Vector<String>(maxRows);
        values = new Vector<AdcDataOperand>(maxRows);
        for( int row=0; row < tableData.size() && row < maxRows; row++){
            Vector<Object> line = tableData.get(row);
            attributes.add(row, (String) line.get(0));
            values.add(row, (AdcDataOperand) line.get(1));
        }
    }
    public void setFormatVersion(int formatVersion) {
        this.formatVersion = formatVersion;
    }

//-----------------------------------------------------------------------------
    public String getInstTypeDesc(int index)
    {
        // Only index 0 reads as a read; any other value, including out-of-range ones, is described
        // as a write.
        return (index == AttrFunction.READ_DATA.ordinal() ? "System Read" : "System Write");
    }

    /**
     * Returns the number of attributes in the given system group.
     */
    public int getNumberOfAttributes(int systemGroup)
    {
        // An id that matches no group gives an empty list and therefore 0.
        return SIAttributes.GetAttributes( AttributeGroups.GetAttrFromId( systemGroup )).size();
    }

    /**
     * Counts the attributes in every group, including NOT_DEFINED, and keeps the largest. With the
     * current catalogue the counts are 1, 5 and 18, so the result is 18.
     */
    public int getMaxNumberOfAttributes()
    {
        int[] intArray = new int[AttributeGroups.values().length];
        int count = 0;
        for(AttributeGroups en: AttributeGroups.values())
        {
            intArray[count++] = SIAttributes.GetAttributes(AttributeGroups.GetAttrFromId( en.getId() )).size();
        }

        int maxVal = intArray[0];
        for (int i=1; i<AttributeGroups.values().length; i++ )
        {
            maxVal = maxVal < intArray[i] ? intArray[i] : maxVal;
        }
        return maxVal;
    }

    public String getSystemGroupText(int systemGroup)
    {
        // Any id other than the network one, including -1, is reported as serial.
        return (systemGroup == AttributeGroups.NETWORK_SETTINGS.getId()) ? "Network Settings" : "Serial Settings";
    }
//=== data operands

    @Override
    public List<AdcDataOperand> getDataOperands()
    {
        // The order is busy, success, error, then every value operand in row order; the complete
        // bit is not part of it, and null operands are added as they are.
        List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
        operands.add (getBusyBit());
        operands.add (getSuccessBit());
        operands.add (getErrorBitfield());
        operands.addAll (getValues());
        return operands;
    }

    @Override
    public AdcDataOperand[] getStatusOperands()
    {
        // Produces the same operands in the same order as getDataOperands, copied from the list
        // into an array.
        AdcDataOperand[] statusArray = null;
        LinkedList<AdcDataOperand> statusList = new LinkedList<AdcDataOperand>();

        if( statusList != null )
        {
            statusList.add( getBusyBit() );
            statusList.add( getSuccessBit() );
            statusList.add( getErrorBitfield() );
            statusList.addAll( getValues() );

            statusArray = new AdcDataOperand[statusList.size()];
            int i = 0;
            for( AdcDataOperand operand : statusList )
            {
                statusArray[i++] = operand;
            }
        }
        return statusArray;
    }

//-----------------------------------------------------------------------------
    @Override
    public Object clone()
    {
        // The target is built with the no-argument constructor, so everything it holds comes from
        // copy.
        return this.copy (new AdcInst_ASP ());
    }

//-----------------------------------------------------------------------------
    @Override
    public void update()
    {
        // rename attribute descriptions saved by older format versions
        if( formatVersion < 1 )
        {
            // Both older descriptions must be present, because indexOf returns -1 for a missing
            // one and Vector.set then throws ArrayIndexOutOfBoundsException. Network groups need
            // no renaming.
            if( systemGroup == AttributeGroups.SERIAL_SETTINGS.getId())
            {
                attributes.set( attributes.indexOf("En/Dis +5Vdc (RJ12)"), "En/Dis +5Vdc (RJ12 = RS232)");
                attributes.set( attributes.indexOf("En/Dis Int. Term. (4-Pos TB)"), "En/Dis Int. Term. (RJ12 = RS485)");
            }

            // Raised after migrating so a later update call does nothing.
            formatVersion = 1;
        }
    }

//-----------------------------------------------------------------------------
    /**
     * Copies this AdcInst_ASP to the specified object. The status operands
     * are cloned; the attribute and value vectors are copied shallowly.
     */
    @Override
    public Object copy( Object Obj )
    {
        if( Obj instanceof AdcInst_ASP )
        {
            AdcInst_ASP asp = (AdcInst_ASP) Obj;

            // The format version is copied along with the data so the copy is not migrated again
            // by update.
            asp.setFormatVersion( getFormatVersion());

            asp.setEnable( getEnable());
            asp.setSystemGroup (getSystemGroup ());
            asp.setInstType (getInstType ());
            asp.setPortName (getPortName ());
            asp.setBusyBit (getBusyBit () != null ? (AdcDataOperand)getBusyBit ().clone () : null);
            asp.setCompleteBit (getCompleteBit () != null ? (AdcDataOperand)getCompleteBit ().clone () : null);
            asp.setSuccessBit (getSuccessBit () != null ? (AdcDataOperand)getSuccessBit ().clone () : null);
            asp.setErrorBitfield (getErrorBitfield () != null ? (AdcDataOperand)getErrorBitfield ().clone () : null);
            asp.attributes = this.attributes != null ? (Vector<String>)this.attributes.clone () : null;
            asp.values = this.values != null ? (Vector<AdcDataOperand>)this.values.clone () : null;
        }
        // Any non-ASP target skips the field copying above and receives only what the superclass
        // copies.
        return super.copy( Obj );
    }

//-----------------------------------------------------------------------------

    @Override
    public String getInstructionName()
    {
        return "ASP";
    }

    //-----------------------------------------------------------------------------

    public String generateCode()
    {
        // Gives the same fixed text as getInstructionName.
        return "ASP";
    }

    //--- Analogy
    //-----------------------------------------------------------------------------
    @Override
    public LabeledAttributes getLabeledAttributes( AnalogyOptions options)
    {
        LabeledAttributes attrs = super.getLabeledAttributes( options);

        // attributes
        attrs.add("Instruction Type", getInstTypeDesc(getInstType()));
        // Adds the AttributeGroups constant itself, which is null for an id that matches no group.
        attrs.add("System Attributes", AttributeGroups.GetAttrFromId(getSystemGroup()));
        attrs.add("Port", getPortName());

        // attribute table
        Vector<String> attrNames = getAttributes();
        Vector<AdcDataOperand> attrValues = getValues();

        // The two converters blank out rows at or beyond the current group's attribute count; for
        // the network group, rows 0 to 4 show their description and operand, while later rows show
        // an empty string and null.
        attrs.add( createTableAttribute(
            "Attributes",
                Arrays.asList( new List<?>[] { attrNames, attrValues } ),
                Arrays.asList( new AttributeConverter[] {
                    new AttributeConverter() {
                        @Override
                        public Object convert(Object obj, int row) {
                            return row < getNumberOfAttributes(getSystemGroup())
                                    ? obj
                                    : "";
                        }
                    },
                    new AttributeConverter() {
                        @Override
                        public Object convert(Object obj, int row) {
                            return row < getNumberOfAttributes(getSystemGroup())
                                    ? obj
                                    : null;
                        }
                    },
                } ),
                options ) );

        return attrs;
    }

    /**
     * Returns a string representation of this AdcInst_ASP.
     */
    @Override
    public String toString()
    {
        // Prefixes a newline and the class tag to the superclass text; no field of this class is
        // added.
        StringBuffer text = new StringBuffer();
        text.append( "\nAdcInst_ASP::" );
        text.append( super.toString() );

        return text.toString();
    }
}
