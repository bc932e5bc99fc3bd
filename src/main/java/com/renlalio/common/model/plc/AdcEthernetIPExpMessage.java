/*
 * Marks an explicit EtherNet/IP message: it reports EXP_MSG as its type and inherits name, id and
 * name-based ordering from AdcEthernetIPMessage.
 */
package com.renlalio.common.model.plc;

/**
 * <p>EIP Explicit Message Information</p>
 *
 */
public class AdcEthernetIPExpMessage extends AdcEthernetIPMessage
{
	public AdcEthernetIPExpMessage()
	{
		super();
	}
	public AdcEthernetIPExpMessage(String strName,int nMessageId)
	{
		super(strName,nMessageId);
	}

	@Override
	public MessageType getMessageType()
	{
		return MessageType.EXP_MSG;
	}
	@Override
	public int compareTo(AdcEthernetIPMessage other)
	{
		return super.compareTo(other);
	}
}
