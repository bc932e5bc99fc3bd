/*
 * Holds the settings shared by every EtherNet/IP message: a name, a message id, a routing slot, an
 * RPI time, an application type and five status or control operands. Subclasses report their own
 * MessageType and add their own tags, while this base supplies UNKNOWN and only its own operands.
 * The operand getters return values through validateOperand, but getTags collects the raw fields.
 * Messages sort by name. The application type is serialized as its ordinal, so reordering the
 * ApplicationType constants changes the stored values.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.TagOperandValidator;
import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;

/**
 * <p>EIP Message Information</p>
 * 
 */
public abstract class AdcEthernetIPMessage implements ModelKey, TagOperandValidator, Comparable<AdcEthernetIPMessage>
{
	/**
	 * Compared with a data block's casting option in isConfiguredMulticast.
	 */
	public static int CASTING_MULTICAST = 0;
	public static int CASTING_UNICAST 	= 1;

	public enum MessageType
	{
		UNKNOWN,IO_MSG,EXP_MSG
	}


	public enum ApplicationType
	{
		/**
		 * toString returns the label, so displays show "Exclusive Owner" rather than the constant
		 * name.
		 */
		EXCLUSIVE_OWNER		("Exclusive Owner"),
		INPUT_LISTEN_ONLY 	("Input Only / Listen Only");

		private String label;

		ApplicationType(String label)
		{
			this.label = label;
		}

		@Override
		public String toString()
		{
			return label;
		}
		
	}

	private AdcDataOperand 	enableOperand 				= null;
	private AdcDataOperand 	connectionActiveOperand 	= null;
	
	private AdcDataOperand  generalStatusOperand        = null;
    private AdcDataOperand  extendedStatusOperand       = null;
    private AdcDataOperand  statusDescriptionOperand    = null;
	
    private boolean 		routingEnable 				= false;
    private int 			slotNumber 					= 0;
    /**
     * Starts at FULL's value, -1, meaning no id has been allocated from the device pool.
     */
    private int 			messageId					= AdcEthernetIPDevice.EIPDeviceMessageId.FULL.getIntValue();
    private int 			rpiTime						= 250;
    private String 			m_strName					= "";
    private ApplicationType	appType						= ApplicationType.EXCLUSIVE_OWNER;
    /**
     * Stays true unless a non-null application type reaches the three-argument constructor or
     * setGeneric is called; setApplicationType leaves it untouched.
     */
    private boolean         generic                     = true; 
    
    public AdcEthernetIPMessage() {}

	/**
	 * Passes a null application type, so messages built this way keep EXCLUSIVE_OWNER and remain
	 * generic.
	 */
	public AdcEthernetIPMessage(String strName,int messageId)
	{
		this(strName, messageId, null);
	}	
	
	public AdcEthernetIPMessage(String strName,int messageId, ApplicationType applicationType)
	{
		this.m_strName = strName;
		this.messageId = messageId;
		
		// Without an application type the message stays generic
		if (applicationType != null) {
			this.appType = applicationType;
			this.generic = false;
		}
	}
	
	/**
	 * Each operand getter goes through validateOperand from TagOperandValidator, while getTags and
	 * toString read the fields directly.
	 */
	@XmlElement
    public AdcDataOperand getEnable()
    {
        return validateOperand(enableOperand);
    }
    @XmlElement
    public AdcDataOperand getConnectionActive()
    {
        return validateOperand(connectionActiveOperand);
    }
    @XmlElement
    public AdcDataOperand getGeneralStatus()
    {
        return validateOperand(generalStatusOperand);
    }
    @XmlElement
    public AdcDataOperand getExtendedStatus()
    {
        return validateOperand(extendedStatusOperand);
    }
    @XmlElement
    public AdcDataOperand getStatusDescription()
    {
        return validateOperand(statusDescriptionOperand);
    }
    @XmlElement
    public boolean getRoutingEnable()
    {
        return routingEnable;
    }
    @XmlElement
    public int getSlotNumber()
    {
        return slotNumber;
    }
    @XmlElement
    public int getRPITime()
    {
        return rpiTime;
    }
    @XmlElement
	public String getName() {
		return m_strName;
	}
	@XmlElement
	public int getMessageId() {
		return messageId;
	}
	/**
	 * Not serialized itself; getAppTypeNumber carries the value as an ordinal.
	 */
	public ApplicationType getApplicationType()
	{
		return appType;
	}
	@XmlElement
	public int getAppTypeNumber() {
		return appType.ordinal();
	}
    @XmlElement
    public boolean isGeneric() {
        return generic;
    }

    public void setEnable(AdcDataOperand enableOperand)
    {
        this.enableOperand = enableOperand;
    }
    // Connection Active
    public void setConnectionActive(AdcDataOperand connectionActiveOperand)
    {
        this.connectionActiveOperand = connectionActiveOperand;
    }
    public void setGeneralStatus(AdcDataOperand generalStatusOperand)
    {
        this.generalStatusOperand = generalStatusOperand;
    }
    public void setExtendedStatus(AdcDataOperand extendedStatusOperand)
    {
        this.extendedStatusOperand = extendedStatusOperand;
    }
    public void setStatusDescription(AdcDataOperand statusDescriptionOperand)
    {
        this.statusDescriptionOperand = statusDescriptionOperand;
    }
    // Routing
    public void setRoutingEnable(boolean routingEnable)
    {
        this.routingEnable = routingEnable;
    }
    public void setSlotNumber(int slotNumber)
    {
        this.slotNumber = slotNumber;
    }
    // Requested packet interval
    public void setRPITime(int rpiTime)
    {
        this.rpiTime = rpiTime;
    }
	public void setName(String strName) {
		m_strName = strName;
	}
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
	public void setApplicationType(ApplicationType appType)
	{
		this.appType = appType;
	}
	/**
	 * Indexes ApplicationType.values(): 0 gives EXCLUSIVE_OWNER, 1 gives INPUT_LISTEN_ONLY, and
	 * any other number throws ArrayIndexOutOfBoundsException.
	 */
	public void setAppTypeNumber(int appType) {
		this.appType = ApplicationType.values()[appType];
	}
	public void setGeneric(boolean generic) {
        this.generic = generic;
    }

	public MessageType getMessageType()
	{
		return MessageType.UNKNOWN;
	}
	
	/**
	 * Plain case-sensitive String ordering on names, so "Msg2" sorts before "msg1"; both
	 * subclasses keep this ordering.
	 */
	@Override
	public int compareTo(AdcEthernetIPMessage other)
	{
		return this.getName().compareTo(other.getName());
	}
	
	public boolean isConfiguredMulticast() {
		return false;
	}
	
	/**
	 * Collects enable, connection active, general status, extended status and status description
	 * in that order, skipping operands that are not set.
	 */
	public ArrayList<AdcDataOperand> getTags()
	{
		ArrayList<AdcDataOperand> ret = new ArrayList<>();
		if(enableOperand 			!=null)ret.add(enableOperand);
		if(connectionActiveOperand 	!=null)ret.add(connectionActiveOperand);
		if(generalStatusOperand 	!=null)ret.add(generalStatusOperand);
		if(extendedStatusOperand 	!=null)ret.add(extendedStatusOperand);
		if(statusDescriptionOperand !=null)ret.add(statusDescriptionOperand);
		return ret;
	}
    /**
     * The status operands and the application type are left out of this text.
     */
    @Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("\nName=");buffer.append(m_strName);
		buffer.append(", MessageId=");buffer.append(messageId);
		buffer.append(", Enabled=");buffer.append(enableOperand);
		buffer.append(",Conn Active=");buffer.append(connectionActiveOperand);		
		buffer.append("\nRoutingEnable:Slot=");buffer.append(routingEnable + ":" + slotNumber);
		buffer.append(",RPI Time=");buffer.append(rpiTime);		
		return buffer.toString();
	}
}
