/*
 * Describes an EtherNet/IP I/O message as three data blocks (TO, OT and configuration) plus
 * connection class settings. The connection constructor copies every per-direction setting from an
 * EthernetIPDeviceTemplate.Connection into these blocks. Through the base constructor it also
 * marks the message non-generic and gives it the connection's application type. getTags merges the
 * base status operands with the tags of all three blocks, and the multicast state is read from the
 * TO block's casting option.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;

/**
 * <p>EIP IO Message Information</p>
 *
 */
public class AdcEthernetIPIOMessage extends AdcEthernetIPMessage
{
	/**
	 * 0 and 4 are the values kept when no connection is given or when the no-arg constructor is
	 * used.
	 */
	private int connClassSizeInBytes = 0;
	private int connClassValue = 4;
	
	private EthernetIPMessageData toData 					= null;
	private EthernetIPMessageData otData 					= null;
	private EthernetIPMessageData configurationData 		= null;

	public AdcEthernetIPIOMessage()
	{
		super();
	}
	/**
	 * A null connection gives empty data blocks and, because the base receives a null application
	 * type, a generic message.
	 */
	public AdcEthernetIPIOMessage(String strName,int messageId, EthernetIPDeviceTemplate.Connection connection)
	{
		super(strName,messageId, connection == null ? null : connection.getApplicationType());
		if (connection == null) {
			toData 				= new EthernetIPMessageData();
			otData 				= new EthernetIPMessageData();
			configurationData 	= new EthernetIPMessageData();
		} else {
			connClassSizeInBytes 	= connection.getClassSizeInBytes();
			connClassValue 			= connection.getClassValue();

			// Only the TO block receives the multicast and unicast flags, and
			// isConfiguredMulticast reads the casting option from this block alone.
			toData 	= new EthernetIPMessageData(connection.isTOMulticast(), connection.isTOUnicast(), connection.getTORpi(),
					connection.getTOConnectionPointRange(), connection.getTOConnSizeInBytes(), connection.getTOSize(),
					connection.isTOSizeFromFormat(), connection.getTOBitsParamPairs(),
					connection.isTOStatusHeaderIncluded(), connection.getIndirectTargets(),
					connection.isTOTreatIndirectAsDirect(), connection.getTOIndirectHandling());

			otData 	= new EthernetIPMessageData(connection.getOTRpi(), connection.getOTConnectionPointRange(),
					connection.getOTConnSizeInBytes(), connection.getOTSize(), connection.isOTSizeFromFormat(),
					connection.getOTBitsParamPairs(), connection.isOTStatusHeaderIncluded(), connection.getIndirectTargets(),
					connection.isOTTreatIndirectAsDirect(), connection.getOTIndirectHandling());

			// The configuration block takes no RPI or casting flags; it receives the instance
			// range, the same indirect targets as TO and OT, a literal true and no indirect
			// handling.
			configurationData = new EthernetIPMessageData(connection.getConfigInstanceRange(), connection.getConfigConnSizeInBytes(),
					connection.getConfigSize(), connection.isConfigSizeFromFormat(), connection.getConfigBitsParamPairs(),
					connection.getIndirectTargets(), true, null);
		}
	}
	
	@XmlElement
	public int getConnClassSizeInBytes() {
		return connClassSizeInBytes;
	}

	@XmlElement
	public int getConnClassValue() {
		return connClassValue;
	}

	@XmlElement
	public EthernetIPMessageData getTOData() {
		return toData;
	}
	@XmlElement
	public EthernetIPMessageData getOTData() {
		return otData;
	}
	@XmlElement
	public EthernetIPMessageData getConfigurationData() {
		return configurationData;
	}

	public void setConnClassSizeInBytes(int connClassSizeInBytes) {
		this.connClassSizeInBytes = connClassSizeInBytes;
	}

	public void setConnClassValue(int connClassValue) {
		this.connClassValue = connClassValue;
	}

	public void setTOData(EthernetIPMessageData toData) {
		this.toData = toData;
	}

	public void setOTData(EthernetIPMessageData otData) {
		this.otData = otData;
	}

	public void setConfigurationData(EthernetIPMessageData configurationData) {
		this.configurationData = configurationData;
	}

	@Override
	public MessageType getMessageType()
	{
		return MessageType.IO_MSG;
	}
	/**
	 * Base status operands come first, then the TO, OT and configuration tags; null blocks,
	 * possible after the no-arg constructor, are skipped.
	 */
	@Override
	public ArrayList<AdcDataOperand> getTags()
	{
		ArrayList<AdcDataOperand>ret=super.getTags();
		if(toData!=null)
			ret.addAll(toData.getTags());
		if(otData!=null)
			ret.addAll(otData.getTags());
		if(configurationData!=null)
			ret.addAll(configurationData.getTags());
		return ret;
	}
	
	@Override
	public int compareTo(AdcEthernetIPMessage other)
	{
		return super.compareTo(other);
	}
	
	/**
	 * Requires TO data to be set; any casting option other than CASTING_MULTICAST, such as
	 * CASTING_UNICAST, yields false.
	 */
	@Override
	public boolean isConfiguredMulticast() {
		return getTOData().getCastingOption() == AdcEthernetIPMessage.CASTING_MULTICAST;
	}
}
