/*
 * Gives histogram dock windows a common base: a HistogramContainer inside a scroll pane,
 * tag-rename tracking, a prefixed title and a warning for tags missing from the tag database.
 * Subclasses supply the title prefix, the histogram panel type, the per-project histogram map, the
 * tag resolver used to parse series keys, and updateHistogram, which is called after a rename
 * changes an entry. Rename notices come from a class-wide "tagname" listener registered in the
 * constructor, so every instance hears about every tag rename.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.plc.histogram.AbstractHistogramPanel;
import com.renlalio.apps.pac.plc.histogram.HistogramContainer;
import com.renlalio.apps.pac.plc.histogram.HistogramEntry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.jfree.data.xy.XYSeries;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagUtil;

/**
 * A dockable frame for tag histograms; extends ProjectDockableFrame.
 */
public abstract class TagHistogramFrame extends ProjectDockableFrame {
	
	/**
	 * The panel which holds the histogram panels.
	 */
	private HistogramContainer histogramPanel;
	
	/**
	 * customizable format for the title.
	 */
	protected final String titleFormat = "%s [ %s ]";
	
	/**
	 * Constructor.
	 */
	public TagHistogramFrame(String key, String name, String title) {
		super(key, name, title);
		
		this.setPreferredSize(new Dimension(1015, 705));
		this.setMinimumSize(new Dimension(200, 100));

		// The container gets this frame as its owner; getTags, setTagFilter and checkUndefinedTags
		// all delegate to it.
		histogramPanel = new HistogramContainer(this);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(histogramPanel);
		getContentPane().add(scrollPane);
		
		new AdcTag();
		// with this, the frame listens to name changes of any tag.
		AdcTag.classAddPropertyChangeListener("tagname", this);
	}

	/**
	 * @see com.renlalio.apps.pac.desktop.ProjectDockableFrame#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String property = evt.getPropertyName();
		
		// Handles tag renames; any other property except "title" only reaches the superclass call
		// at the end.
		if (property.equals("tagname")) {
			// if a tag's name was renamed, we will update it.
			
			String oldName = (String) evt.getOldValue();
			String newName = (String) evt.getNewValue();
			
			// Counts as a rename when the old name is null and the new one is not, or when the old
			// name is non-null and differs; equal names or both null are ignored.
			if ((oldName == null && newName != null) || 
				((oldName != null && (!oldName.equals(newName))))) 
			{
	    		AdcProject project = ProjectContext.getProject();
	    		
	    		// iterate our histograms.
	    		Map<String, HistogramEntry> map = getHistogramsByProject(project);
	    		// Only the histograms of the project currently held by ProjectContext are scanned.
	    		for (String tableName : map.keySet()) {
	    			// tells us if we need to update the histogram.
	    			boolean updateTable = false;
    				
    				HistogramEntry entry = map.get(tableName);
					// Member names are matched ignoring case, so an old name "motor1" matches a
					// member "MOTOR1"; a match rebinds the member to the renamed tag that sent the
					// event.
					AdcDataOperand tagProperties = entry.getOperand();
					if (tagProperties != null) {	
						// do a rename, if need be.
						for (AdcDataOperand member : tagProperties.getMembers(AdcTag.class)) {
							String test = member.getTagName();
							if (test != null && test.equalsIgnoreCase(oldName)) {
								member.setData((AdcAbstractTag) evt.getSource());
								updateTable = true;
							}
						}
					}
					
					// The keys of the series are operands which need to be renamed too.
					int numSeries = entry.getSeriesCollection().getSeriesCount();
					// Series keys are plain strings, so each is parsed into an operand with the
					// project's tag dictionary and the subclass resolver before its members can be
					// compared.
					for (int z = 0; z < numSeries; z++) {
						XYSeries series = entry.getSeriesCollection().getSeries(z);
						
						AdcDataOperand op = TagUtil.parseOperand((String) series.getKey(), project.getTagnameDictionary(), new DataTypeMap(getTagResolver()), false);
						
						boolean updateOp = false;
						// do a rename, if need be.
						for (AdcDataOperand member : op.getMembers(AdcTag.class)) {
							String test = member.getTagName();
							if (test != null && test.equalsIgnoreCase(oldName)) {
								member.setData((AdcAbstractTag) evt.getSource());
								updateOp = true;
							}
						}
						
						if (updateOp) {
							// After rebinding, the key is replaced with the operand's tag name and
							// the entry is marked for update.
							series.setKey(op.getTagName());
							updateTable = true;
						}
					}
					
					// if updateTable is true, update the histogram
					if (updateTable) {
						// Called at most once per entry, however many operands or series matched.
						updateHistogram(project, tableName, entry);
					}
	    		}
			}
		} else if (property.equals("title")) {
			// Goes through the overridden setTitle, so the subclass prefix is added.
			setTitle((String) evt.getNewValue());
		}
		
		// The superclass receives every event, handled here or not.
		super.propertyChange(evt);
	}

	/**
	 * @return full set of all tags displayed in this dockable frame.
	 */
	public List<AdcAbstractTag> getTags() {
		return histogramPanel.getTags();
	}

	/**
	 * @param title
	 */
	@Override
	public void setTitle(String title) {
		// Title prefix "P" and title "T" give "P [ T ]".
		super.setTitle(String.format(titleFormat, getTitlePrefix(), title));
	}

	
	/**
	 * Sets current tag table view to displayFilter-matching tags only.
	 * @param displayFilter
	 */
	public void setTagFilter(String displayFilter) {
		histogramPanel.setTagFilter(displayFilter);
	}

	/**
	 * Resets the histogram and lists any tags which are not defined within the project dictionary.
	 */
	@Override
	protected void checkUndefinedTags() {
		// The histogram is reset before the check, whether or not any tag turns out undefined.
		histogramPanel.resetHistogram();
		
		// gather tags that are undefined
		List<String> undefinedTags = new ArrayList<String>();
		for (AdcAbstractTag tag : getTags()) {
			if (!TagUtil.tagExists(tag.getName())) {
				undefinedTags.add(tag.getName());
			}
		}
		
		// build a nice string of undefined tags
		StringBuilder undefinedTagsSB = new StringBuilder();
		// Each name is followed by ", "; with names X and Y this builds "X, Y, ", and deleting
		// from the last comma leaves "X, Y".
		undefinedTags.forEach( (name) -> {
			undefinedTagsSB.append(name).append(", ");
		});
		
		if (!undefinedTags.isEmpty()) {
			// trim off the additional ", " from the string.
			undefinedTagsSB.delete(undefinedTagsSB.lastIndexOf(","), undefinedTagsSB.length());
			
			// Shown only when at least one tag is undefined, with singular or plural wording
			// chosen by the count.
			JOptionPane.showMessageDialog(this.getParent(),
					"<html>The " + getKey() 
					+ " contains " + (undefinedTags.size() == 1 ? "a tag " : "tags " ) 
					+ "that " + (undefinedTags.size() == 1 ? "is " : "are ") + "<br>"
					+ "undefined in the Tag Database:<br><br>" + undefinedTagsSB + "<br>",
					"Warning", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	
	
	
	/**
	 * Called when this dockable frame is opened; nothing to do here.
	 */
	@Override
	protected void onFrameOpened() {};
	
	
	/**
	 * Called when this dockable frame is closed; nothing to do here.
	 */
	@Override
	protected void onFrameClosed() {};

	/**
	 * @return Title prefix 
	 */
	public abstract String getTitlePrefix();

	/**
	 * @return type of histogram we support.
	 */
	public abstract AbstractHistogramPanel getHistogramModel();

	
	/**
	 * @param project
	 * @return a map of histogram entries, by name.
	 */
	public abstract Map<String, HistogramEntry> getHistogramsByProject(AdcProject project);
	
	/**
	 * Updates the histogram of the given name after one of its tags was renamed.
	 * 
	 * @param project
	 * @param tableName
	 * @param entry
	 */
	public abstract void updateHistogram(AdcProject project, String tableName, HistogramEntry entry);
	
	/**
	 * @return our tag resolver.
	 */
	protected abstract DataType getTagResolver();
}
