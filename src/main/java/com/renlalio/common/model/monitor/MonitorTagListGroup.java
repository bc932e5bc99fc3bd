/*
 * A group of type 9 that monitors its base tags as a plain tag list through TagListMonitor, which
 * also receives the listener.
 */
package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcTagList;

import unnamed.ClientContext;
import unnamed.ReplyHandler;
import unnamed.TagListMonitor;

public class MonitorTagListGroup extends MonitorGroup
{
	public MonitorTagListGroup
		(	int groupId
		,	int maxTagCount
		,	int maxSlots
		)
	{
		super(9, groupId, maxTagCount, maxSlots);
	}

	@Override
	public MonitorGroup.GroupKey getKey()
	{
		// Has no GroupKey, so callers that key groups by getKey get null for this type.
		return null;
	}

	/**
	 * If not already started, starts the tag list monitor task.
	 */
	@Override
	public void startMonitor
	(	ClientContext					client
	,	Object												sendData			//	callback data instance
	,	ReplyHandler					callback			//	reply callback
	,	MonitorTagListener					listener
	)
	{
		// Creates the task once; later calls do nothing while it exists.
		if (this.task == null)
		{
			AdcTagList tagList = new AdcTagList(this.getTagKeys());
			this.task =
				new TagListMonitor
					(	client
					,	sendData
					,	tagList
					,	callback
					,	listener
					);
			this.task.startThread();
		}
	}

}
