/*
 * Collects tags into one monitoring unit with a group type and id, merging tags that share a
 * monitor base so that each base is fetched once. addTag and addTagWeighted charge each new base
 * against the tag-count and slot limits, while tags joining an existing base cost nothing.
 * startMonitor builds a task over the base tags alone. handleReply lets that task update the
 * bases, then copies each base's current value onto every other tag mapped to it. The tag map must
 * be filled before startMonitor, because the task receives a fresh list of the keys at that point.
 */
package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClientContext;
import unnamed.DataGroupMonitor;
import unnamed.DelayedTask;
import unnamed.Reply;
import unnamed.ReplyHandler;

/**
 * Groups tags for monitoring by their monitor base tag,
 * within limits on tag count and slot count.
 */
public class MonitorGroup implements ReplyHandler
{

	public static class GroupKey
	{
		private int  groupType;
		private int  groupId;

		public GroupKey
			(	int groupType 
			,	int groupId
			)
		{
			this.groupType = groupType;
			this.groupId   = groupId;
		}

		@Override
		public boolean equals(Object obj)
		{
			boolean result = false;
			if (obj instanceof GroupKey)
			{
				GroupKey key = (GroupKey)obj;
				result = ((this.groupType == key.groupType)
						  && (this.groupId   == key.groupId));
			}
			return result;
		}

		@Override
		public int hashCode()
		{
			// Puts the type in the upper 16 bits and the id in the lower 16: type 9, id 3 gives
			// 589824 | 3 = 589827. Ids that need more than 16 bits spill into the type bits, which
			// only causes hash collisions, since equals compares both fields.
			return (this.groupType << 16) | this.groupId;
		}
		
	}

	private int														groupType;
	private int														groupId;
	private int														usedTagCount      = 0;
	private int														maxTagCount       = 0;
	private int														usedSlots         = 0;
	/**
	 * With the one-argument constructor this stays MAX_VALUE, so no slot limit applies; addTag
	 * charges 0 slots in any case.
	 */
	private int														maxSlots          = Integer.MAX_VALUE;
	/**
	 * Keyed by monitor base tag; the value holds all added tags with that base.
	 */
	private Map<AdcAbstractTag,List<AdcAbstractTag>>		tagMap      = new HashMap<AdcAbstractTag,List<AdcAbstractTag>>();

	/**
	 * If not null, the task monitoring the key tags of {@link #tagMap}.
	 */
	protected DelayedTask			task;

	public MonitorGroup
		(	int														maxTagCount //	maximum tags to monitor
		)
	{
		this.maxTagCount = maxTagCount;
	}

	public MonitorGroup
		(	int														groupType
		,	int														groupId
		,	int														maxTagCount						//	maximum tags to monitor
		,	int														maxSlots							//	maximum slots to monitor
		)
	{
		this.groupType = groupType;
		this.groupId = groupId;
		this.maxTagCount = maxTagCount;
		this.maxSlots = maxSlots;
	}

	public int getGroupType()
	{
		return this.groupType;
	}

	public int getGroupId()
	{
		return this.groupId;
	}

	public MonitorGroup.GroupKey getKey()
	{
		return new MonitorGroup.GroupKey(this.groupType, this.groupId);
	}

	/**
	 * Gets a copy of the current key tags.
	 * 
	 */
	public List<AdcAbstractTag> getTagKeys()
	{
		// A new list, so callers may change it freely; its order follows HashMap iteration, not
		// insertion order.
		return new ArrayList<AdcAbstractTag>(this.tagMap.keySet());
	}
	
	/**
	 * Gets a copy of tags mapped to each key tag.
	 * 
	 */
	public List<AdcAbstractTag> getTagsFor
		(	List<AdcAbstractTag>										tagKeys
		)
	{
		List<AdcAbstractTag> result = new ArrayList<AdcAbstractTag>();
		for (AdcAbstractTag key : tagKeys)
		{
			// Each key must be a map key of this group under equals/hashCode; for an unknown key
			// get returns null and addAll throws a NullPointerException.
			result.addAll(this.tagMap.get(key));
		}
		return result;
	}

	/**
	 * Gets a copy of all current mapped tags.
	 * 
	 */
	public List<AdcAbstractTag> getAllTags()
	{
		List<AdcAbstractTag> result = new ArrayList<AdcAbstractTag>();
		for (List<AdcAbstractTag> tagList : this.tagMap.values())
		{
			result.addAll(tagList);
		}
		return result;
	}

	/**
	 * Adds the specified tag to the current tag group,
	 * counting its number of long system ids as tag count.
	 * 
	 */
	public boolean addTag
		(	AdcAbstractTag												tag
		)
	{
		//	ensure that addition doesn't exceed known maximums	
		return this.addTagInternal(tag, tag.getNumTagLongSystemIds(), 0, true);
	}

	/**
	 * Adds the specified tag to the current tag group,
	 * counting it as one tag with the given slot weighting.
	 * 
	 * Returns true if the tag was added or needs no monitoring,
	 * false if adding it would exceed the tag count or slot count limits.
	 */
	public boolean addTagWeighted
		(	AdcAbstractTag												tag
		,	int																slotCount							//	weighting for the tag in slots
		,	boolean														includeDups						//	flag for joining an entry with the same monitor base
		)
	{
		// Charges one tag and slotCount slots only when a new base entry is made. Example:
		// usedSlots 6, maxSlots 8 and slotCount 3 give 9 > 8, so the call returns false.
		return this.addTagInternal(tag, 1, slotCount, includeDups);
	}

	private boolean addTagInternal
		(	AdcAbstractTag												tag
		,	int																tagCount
		,	int																slotCount							//	weighting for the tag in slots
		,	boolean														includeDups
		)
	{
		// Tags are grouped by their base, not by themselves, so several tags read through one base
		// share one monitored entry.
		AdcAbstractTag monitorBase = tag.getMonitorBase();
		if (monitorBase == null)
		{
			return true; //	nothing to monitor
		}
		// When false, no match is tried, and each call charges the limits for a new entry.
		if (includeDups)
		{
			//	must use loop to match keys by compareTo
			for (AdcAbstractTag key : this.tagMap.keySet())
			{
				// The first key that compares as 0 wins, at the cost of one compareTo per existing
				// key.
				int diff = key.compareTo(monitorBase);
				if (diff == 0)
				{
					List<AdcAbstractTag> tagList = this.tagMap.get(key);
					for (AdcAbstractTag mapped : tagList)
					{
						// Identity, not equals: a different object that describes the same tag is
						// appended as a separate mapped tag.
						if (mapped == tag)
						{
							//	found same instance, tag considered added
							return true;
						}
					}
					//	shares an existing base, no limits are consumed
					tagList.add(tag);
					return true;
				}
			}
		}

		//	new entry, must check against limits
		int lastTagCount = this.usedTagCount + tagCount;
		int lastSlots = this.usedSlots + slotCount;
		if ((lastTagCount > this.maxTagCount) || (lastSlots > this.maxSlots))
		{
			//	adding would exceed one of the limits, fail gracefully
			return false;
		}
		//	new limits not exceeded, add new entry to the group
		List<AdcAbstractTag> tagList = new ArrayList<AdcAbstractTag>();
		// The base becomes the key and the list starts with the requesting tag, which may be the
		// base itself.
		this.tagMap.put(monitorBase, tagList);
		tagList.add(tag);

		this.usedTagCount = lastTagCount;
		this.usedSlots = lastSlots;
		return true;
	}

	/**
	 * If {@link #task} is set, this redirects reply processing to it.
	 * Then the updated values of key tags are transferred to all mapped tags.
	 */
	@Override
	public void handleReply(Object sendData, Reply reply)
	{
		if (this.task != null)
		{
			// The task must refresh the key tags first; copying values before this call would
			// spread the previous values.
			this.task.handleReply(sendData, reply);
			for (AdcAbstractTag key : this.tagMap.keySet())
			{
				AdcDataType value = key.getCurnValue();
				for (AdcAbstractTag mapped : this.tagMap.get(key))
				{
					// Skips the base when it was also added as a tag, since it already holds the
					// value.
					if (mapped != key)
					{
						mapped.setCurnValue(value);
					}
				}
			}
		}
	}

	/**
	 * If not already started, starts the data group monitor task.
	 */
	public void startMonitor
		(	ClientContext												client
		,	Object															sendData			//	callback data instance
		,	ReplyHandler												callback			//	reply callback
		,	MonitorTagListener											listener
		)
	{
		// Only the first call creates a task, and the keys are read now, so bases added later are
		// not in this task's list.
		if (this.task == null)
		{
			AdcTagList tagList = new AdcTagList(this.getTagKeys());
			this.task =
				new DataGroupMonitor
					(	client
					,	sendData
					,	this.groupType
					,	this.groupId
					,	tagList
					,	callback
					);
			this.task.startThread();
		}
	}

	public void stopMonitor()
	{
		if (this.task != null)
		{
			// Only requests a stop and leaves task set, so startMonitor will not create a new task
			// and handleReply still forwards to this one.
			this.task.requestStop();
		}
	}

	@Override
	public String toString()
	{
		StringBuilder buff = new StringBuilder();
		buff.append("groupType=");
		buff.append(this.groupType);
		buff.append(", groupId=");
		buff.append(this.groupId);
		return buff.toString();
	}

}
