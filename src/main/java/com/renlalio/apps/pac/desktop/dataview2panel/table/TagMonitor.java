/*
 * Keeps one shared record of the tags that on-screen table monitors can currently see, and
 * subscribes those tags with the active device. Holders pass their monitors to trackTags. Each
 * monitor works out its visible tags through its TagSource from a screen rectangle, and the
 * per-holder lists are merged into one AdcTagList that a TagSubscriber registers and requests.
 * Device callbacks to notifyTags then make every holder that has tags refresh. untrackTags must
 * run before a holder's tags are replaced, since it drops the old lists and resets the device
 * monitor recorded in plcId.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.common.model.monitor.MonitorTagListener;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.renlalio.apps.pac.util.DeviceRegistry;
import unnamed.AppStatus;
import unnamed.TagSubscriber;

/**
 * Object that monitors the on-screen status of tags in a table.
 *
 */
public class TagMonitor implements MonitorTagListener
	{
	/**
	 * Created eagerly, so every caller of getInstance shares one tag map, plcId and dirty flag.
	 */
	private static TagMonitor	INSTANCE	= new TagMonitor();

	@Deprecated
	private List<DatedItem> 	pendingItems	= new LinkedList<>();
	@Deprecated
	private final int			MAX_PENDING		= 256;
	@Deprecated
	private DateComparator		dateComparator	= new DateComparator();
	/**
	 * Device id recorded when trackTags last registered tags; while it is non-null, the next
	 * untrackTags resets that device's monitor and clears it.
	 */
	private String plcId; 
	/**
	 * The union of all lists is what collectTags sends; trackTags appends to a holder's list, so
	 * it removes the holder's old entry first through untrackTags.
	 */
	private Map<MonitorHolder, List<AdcAbstractTag>> tagsByOwner = new HashMap<>();
	/**
	 * Set from the result of resetMonitor in register, and cleared by sendPending and untrackTags;
	 * while it is true, sendPending sends even an empty tag list.
	 */
	public boolean dirty;
	
	/**
	 * Gets the active instance of the tag monitor
	 */
	public static TagMonitor getInstance()
		{
		return INSTANCE;
		}
	
	/**
	 * Creates a new instance of the tag monitor object
	 */
	private TagMonitor() {}
			
	/**
	 * Registers the monitor for the active device.
	 */
	public void register()
		{
		if (AppStatus.isOnline())
			dirty = new TagSubscriber().resetMonitor(DeviceRegistry.getProjectLink().getPlcId(), this);
		}
	
	/**
	 * Sends off all monitored tags to the device...
	 * 
	 * @return true if any tags were sent off
	 */
	public boolean sendPending()
		{
		// Get the tags...
		AdcTagList tagsToSend = collectTags();
		// A reset reported by register forces one send even when no tags are tracked.
		boolean sendTags = (dirty || tagsToSend.sizeOfTags() > 0);
		// Cleared before the online check, so an offline call still consumes the flag.
		dirty = false;
		
		if (AppStatus.isOnline() && sendTags)
			{
			// Register the tags...
			TagSubscriber tagSubscriber = new TagSubscriber();
			AdcProjectLink link = DeviceRegistry.getProjectLink();
			tagSubscriber.registerTags(link, tagsToSend, this);

			// Send the pending tags request
			tagSubscriber.requestTags(link, tagsToSend.getTags());
			}
		
		// Reports that a send was due even when being offline meant nothing was sent.
		return(sendTags);
		}

	/** Starts tracking the tags for the provided list of monitor holders */
	public void trackTags(List<MonitorHolder> newHolders)
		{
		// --- Remove the old monitors by holder ---
		untrackTags(newHolders);

		// --- Add in the new tags ---
		if (AppStatus.isOnline())
			{
			// -- Collect the tags and holders in a list --
			Map<MonitorHolder, List<AdcAbstractTag>> newTagMap = new HashMap<>();
			// Stream.of over the single monitor only serves to skip holders whose monitor is null;
			// each remaining holder maps to the tags it sees now, possibly an empty list.
			newHolders
				.forEach(holder ->
					Stream.of(holder.getMonitor())
						.filter(monitor -> monitor != null)
						.forEach(monitor -> newTagMap.put(holder, monitor.collectVisibleTags())));
			
			// -- Start the monitor --
			if (newTagMap.values().stream().mapToInt(t -> t.size()).sum() > 0)
				{
				// --- Group tags and holders ---
				synchronized (this)
				{
				for (MonitorHolder holder: newHolders)
					{
					// Holders with a missing or empty list get no entry, so activeOwners and
					// notifyTags leave them out.
					List<AdcAbstractTag> tagList = newTagMap.get(holder);
					if (tagList != null && !tagList.isEmpty())
						{
						List<AdcAbstractTag> mappedList = tagsByOwner.get(holder);
						if (mappedList == null)
							tagsByOwner.put(holder, mappedList = new ArrayList<>());
						mappedList.addAll(tagList);
						}
					}
				}
				}
			
			// Collects across all tracked holders, not only the new ones, so the device always
			// receives the complete set.
			AdcTagList tagsToSend = collectTags();
			if (tagsToSend.sizeOfTags() > 0)
				{
				AdcProjectLink link = DeviceRegistry.getProjectLink();
				plcId = link.getPlcId();
				
				TagSubscriber subscriber = new TagSubscriber();
				subscriber.registerTags(link, tagsToSend, this);
				subscriber.requestTags(link, tagsToSend.getTags());
				}
			}		
		}
	
	/** Unregister the holder set from receiving tags */
	public synchronized void untrackTags(List<MonitorHolder> oldHolders)
		{
		// Removing a holder that was never tracked does nothing; a reset is sent only when plcId
		// shows that trackTags registered tags earlier.
		dirty = false;
		for (MonitorHolder holder: oldHolders)
			tagsByOwner.remove(holder);
		
		if (plcId != null)
			{
			new TagSubscriber().resetMonitor(plcId, this);
			plcId = null;
			}
		}

	public void unregisterTags()
		{
		// Requests the current union of tags without registering this listener, and does nothing
		// when no tags are tracked.
		AdcTagList tagsToSend = collectTags();
		if (tagsToSend.sizeOfTags() > 0)
			new TagSubscriber().requestTags(DeviceRegistry.getProjectLink(), tagsToSend.getTags());
		}

	private synchronized AdcTagList collectTags()
		{
		// Flattens the lists under the lock into a new list; a tag held by two holders appears
		// twice.
		return new AdcTagList(tagsByOwner.values().stream().flatMap(List::stream).collect(Collectors.toList()));
		}
	
	private synchronized List<MonitorHolder> activeOwners()
		{
		// Returns a copy, so notifyTags iterates the holders without holding the lock.
		return tagsByOwner.entrySet().stream()
			.filter(entry -> !entry.getValue().isEmpty())
			.map(Map.Entry::getKey)
			.collect(Collectors.toList());
		}
	
	@Override
	public void notifyTags(Object obj, AdcTagList tagWithValueList)
		{
		// Any non-null list, whatever it holds, makes every holder that has tags re-read values
		// through refreshTags.
		if (tagWithValueList != null)
			activeOwners().forEach(owner -> owner.getMonitor().refreshTags());
		}

	@Override
	public void notifyValue(int changeType, Object value)
		{
		}

	/**
	 * A basic container for a date-based item.
	 * 
	 */
	@Deprecated
	private class DatedItem
		{
		/**
		 * The timestamp Date.
		 */
		public Date	timestamp;
		}

	/**
	 * Orders dated items by their timestamp.
	 * 
	 */
	@Deprecated
	private class DateComparator implements Comparator
		{

		/**
		 * 
		 * @param d1
		 * @param d2
		 * @return the comparison of the dates
		 */
		public int compareDates(DatedItem d1, DatedItem d2)
			{
			if (d1.timestamp.getTime() < d2.timestamp.getTime())
				return(-1);
			
			return(1);
			}

		@Override
		public int compare(Object obj1, Object obj2)
			{
			return (compareDates((DatedItem)obj1, (DatedItem)obj2));
			}

		}

	/**
	 * An element that can provide a list of tags
	 *
	 */
	public interface TagSource
		{
		Component getComponent();
		List<AdcAbstractTag> getTags();
		
		/**
		 * Takes a screen rectangle and moves its corner into this component's coordinates. It
		 * returns that corner only if the rectangle overlaps the component, and null otherwise; a
		 * 100x50 rectangle whose corner lands at (-20, 10) still overlaps a 200x200 component, so
		 * it returns (-20, 10).
		 */
		default Point clipToVisible(Rectangle pos)
			{
			Component comp = getComponent();
			Point fixPos = pos.getLocation();
			SwingUtilities.convertPointFromScreen(fixPos, comp);
			
			Rectangle bounds = new Rectangle(0, 0, comp.getWidth(), comp.getHeight());
			return bounds.intersects(fixPos.x, fixPos.y, pos.width, pos.height) ? fixPos : null;
			}
		
		/**
		 * Filter the list of tags provided into the members that appropriately may be sent to the monitor
		 * @param tagList The list of tags to filter
		 * @return The filtered list
		 */
		default List<AdcAbstractTag> filterTaggable(List<AdcAbstractTag> tagList)
			{
			// Constant and compound tags are dropped; a null list gives an empty list rather than
			// null.
			return tagList != null ? tagList.stream()
				.filter(tag -> !(tag instanceof AdcConstTag) && !tag.isCompound())
				.collect(Collectors.toList()) : Collections.emptyList();
			}

		/**
		 * Get tags within an on-screen region.
		 * @param region A region to get tags from
		 * @return The tags in the on-screen region provided.
		 */
		default List<AdcAbstractTag> getTagsIn(Rectangle region)
			{
			// A plain source returns all of its filtered tags as soon as any part of the region
			// touches the component.
			return clipToVisible(region) != null ? filterTaggable(getTags()) : Collections.emptyList();
			}
		}
	
	public interface TableTagSource extends TagSource
		{
		JTable getTable();
		List<AdcAbstractTag> getTagsAtRow(int row);
		/**
		 * A non-null source for a row makes that row's tags come from the nested source, which is
		 * asked with the same screen rectangle.
		 */
		default TagSource getChildSource(int row) { return null; }
		@Override
		default List<AdcAbstractTag> getTags() { return null; }
		
		@Override
		default List<AdcAbstractTag> getTagsIn(Rectangle visibleSquare)
			{
			Point fixPos = clipToVisible(visibleSquare);
			if (fixPos == null)
				return Collections.emptyList();
			
			JTable table = getTable();
			
			// Retrieve the tag pathways for the visible rows.
			int firstVisibleRow = 0;
			// If no row reaches the visible top, firstVisibleRow ends at the row count and no rows
			// are read.
			int visibleEnd = table.getRowCount();
			int height = 0;
			// The break comes before the increments, so firstVisibleRow is the first row whose
			// bottom reaches the visible top: with 20-pixel rows and fixPos.y at 50, height runs
			// 20, 40, 60 and row 2 is first.
			for (int ii = 0; ii < visibleEnd; ii++, firstVisibleRow++)
				{
				if ((height += table.getRowHeight(ii)) >= fixPos.y)
					break;
				}
			int lowestVisibleRow = Math.min(firstVisibleRow + 1, visibleEnd);

			int lowestTagY = fixPos.y + visibleSquare.getSize().height;
			// Adds rows until the bottom of the region is covered, leaving lowestVisibleRow one
			// past the last row read. Continuing the example with a 45-pixel region, lowestTagY is
			// 95, height runs 60, 80, 100, and the loop stops at 5, so rows 2 to 4 are read.
			for (; lowestVisibleRow < visibleEnd; lowestVisibleRow++)
				{
				if (height >= lowestTagY)
					break;
				
				height += table.getRowHeight(lowestVisibleRow);
				}
			
			List<AdcAbstractTag> retrievedTags = new ArrayList<>();
			for (int ii = firstVisibleRow; ii < lowestVisibleRow; ii++)
				{
				// Loop indices are view rows; they are mapped through any sorting wrapper so that
				// getChildSource and getTagsAtRow receive model rows.
				int row = TableModelWrapperUtils.getActualRowAt(table.getModel(), ii);
				
				// Get tags by sub-type
				TagSource childSource = getChildSource(row);
				List<AdcAbstractTag> childTags = childSource != null ? childSource.getTagsIn(visibleSquare)
						: filterTaggable(getTagsAtRow(row));
				retrievedTags.addAll(childTags);
				}
			
			return retrievedTags;
			}

		@Override
		default Component getComponent()
			{
			return getTable();
			}
		}
	
	/**
	 * collectVisibleTags casts the implementation to Component, and refresh needs a timer supplied
	 * through setRefreshTimer first.
	 */
	public interface TableMonitor extends ChangeListener
		{
		TagSource getTagSource();
		Timer getRefreshTimer();
		void setRefreshTimer(Timer timer);
		boolean isMonitorDirty();
		void setMonitorDirty(boolean dirty);
		void refreshTags();
		
		@Override
		default void stateChanged(ChangeEvent ev)
			{
			refresh();
			}
		
		default void refresh()
			{
			// The monitor is marked dirty even offline; only restarting the Swing timer depends on
			// being online, and each restart pushes back its pending firing.
			setMonitorDirty(true);
			if (AppStatus.isOnline())
				getRefreshTimer().restart();
			}
		
		default List<AdcAbstractTag> collectVisibleTags()
			{
			Component monitorSource = (Component)this;
			// The holder is the monitor itself or its nearest MonitorHolder ancestor.
			Component child = monitorSource instanceof MonitorHolder ? monitorSource : SwingUtilities.getAncestorOfClass(MonitorHolder.class, monitorSource);
			if (child == null || !child.isShowing())
				return Collections.emptyList();
			
			Component parent = child.getParent();
			// A holder that is hidden or lies wholly outside its parent's area yields no tags, so
			// it subscribes nothing.
			if (parent != null && !child.getBounds().intersects(0, 0, parent.getWidth(), parent.getHeight()))
				return Collections.emptyList();
			
			Point pos = new Point();
			Dimension size = monitorSource.getSize();
			JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, monitorSource);
			// Inside a viewport only the visible extent counts, starting at the view position;
			// otherwise the whole component from its origin is used.
			if (viewport != null)
				{
				pos = viewport.getViewPosition();
				size = viewport.getExtentSize();
				}
			
			// The rectangle is passed in screen coordinates, which clipToVisible converts back for
			// each source, including nested sources in other components.
			SwingUtilities.convertPointToScreen(pos, monitorSource);
			return getTagSource().getTagsIn(new Rectangle(pos, size));
			}
		}
	
	/**
	 * Every default method tolerates a null monitor, by doing nothing or reporting not dirty.
	 */
	public interface MonitorHolder
		{
		TableMonitor getMonitor();
		default void setTimer(Timer timer)
			{
			TableMonitor mon = getMonitor();
			if (mon != null)
				mon.setRefreshTimer(timer);
			}
		
		default boolean isMonitorDirty()
			{
			TableMonitor mon = getMonitor();
			return mon != null && mon.isMonitorDirty();
			}
		
		default void setMonitorDirty(boolean dirty)
			{
			TableMonitor mon = getMonitor();
			if (mon != null)
				mon.setMonitorDirty(dirty);
			}
		
		default void refreshMonitor()
			{
			TableMonitor mon = getMonitor();
			if (mon != null)
				mon.refresh();
			}
		}
	}
