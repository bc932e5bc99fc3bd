package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

import unnamed.ListenerBase;

/**
 * Listener notified with a vector of monitored tags.
 */
public interface MonitorTagVectorListener extends ListenerBase
{
   /**
    * Called with the monitored tags.
    */
	public void notifyTagVector
		(	Object														sendData			//	callback data instance
		,	int																seqNum
		,	Vector<AdcAbstractTag>									tags
		);

}
