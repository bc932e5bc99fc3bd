package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcTagList;

import unnamed.ListenerBase;

/**
 * Listener notified of monitored tags and tag values.
 */
public interface MonitorTagListener extends ListenerBase
{
   /**
    * Called with the monitored tag list.
    */
	public void notifyTags
		(	Object														sendData
		,	AdcTagList													tagList
		);

	/**
    * Called with a new value for a tag.
    * 
    * @param clientTagId
    *           the tag's client ID.
    * @param newValue
    *           the tag's new value.
    */
	public abstract void notifyValue
		(	int														clientTagId
		,	Object														newValue
		);

}
