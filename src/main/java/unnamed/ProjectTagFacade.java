/*
 * Gives callers one entry point for a project's tags, aliases, force-tag entries, UDS definitions,
 * alarm data and PLC logger data. Every method builds a fresh TagOperations and returns its result
 * unchanged, so the facade keeps no state and its calls can be made in any order. Counting, lookup
 * and filtering are all done inside TagOperations, so how null projects, unknown names or empty
 * filters are handled is decided there.
 */
package unnamed;

import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Vector;

public class ProjectTagFacade {
	
	/**
	 * The only lookup that takes no project or name.
	 */
	public Vector<AdcTag> getAllTags() {
		return new TagOperations().getAllTags();
	}
	
	public AdcTagList getTagList(AdcProject project) {
		return new TagOperations().getTagList(project);
	}
	
	public UDSDefinitions getUdsDefinitions(AdcProject project) {
		return new TagOperations().getUdsDefinitions(project);
	}
	
	public AlarmDataManager getAlarmDataManager(AdcProject project) {
		return new TagOperations().getAlarmDataManager(project);
	}
	
	public AdcTagList getTagListByName(String name) {
		return new TagOperations().getTagListByName(name);
	}
	
	public int getTagCount(AdcProject project) {
		return new TagOperations().getTagCount(project);
	}
	
	public int getForceTagCount(AdcProject project) {
		return new TagOperations().getForceTagCount(project);
	}
	
	public int getTagIndexCount(AdcProject project) {
		return new TagOperations().getTagIndexCount(project);
	}
	
	public int getAliasCount(AdcProject project) {
		return new TagOperations().getAliasCount(project);
	}
	
	public Vector<AdcForceTagEntry> getForceTagEntries(AdcProject project) {
		return new TagOperations().getForceTagEntries(project);
	}
	
	public int getTagDataCount(AdcProject project) {
		return new TagOperations().getTagDataCount(project);
	}
	
	public AdcPlcLoggerData getPlcLoggerData(AdcProject project) {
		return new TagOperations().getPlcLoggerData(project);
	}
	
	public int getTagFlagCount(AdcProject project) {
		return new TagOperations().getTagFlagCount(project);
	}
	
	/**
	 * The filter text, export format and flag bits are passed through as given, so their meaning
	 * is set by TagOperations.
	 */
	public AdcTagList getFilteredTags(AdcProject project, String filter, ExportFormats.ExportFormat format, int flags) {
		return new TagOperations().getFilteredTags(project, filter, format, flags);
	}
	
	/**
	 * Same as getFilteredTags, plus four more options (hidden tags, operator, flag character,
	 * exact match), which are also passed through unchanged.
	 */
	public AdcTagList getFilteredTagsDetailed(AdcProject project, String filter, ExportFormats.ExportFormat format, int flags,
			boolean includeHidden, String operator, Character flagChar, boolean exact) {
		return new TagOperations().getFilteredTagsDetailed(project, filter, format, flags, includeHidden, operator, flagChar, exact);
	}
	
	/**
	 * Takes the same four arguments as getFilteredTags but returns only a number.
	 */
	public int countFilteredTags(AdcProject project, String filter, ExportFormats.ExportFormat format, int flags) {
		return new TagOperations().countFilteredTags(project, filter, format, flags);
	}
}
