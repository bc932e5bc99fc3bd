/*
 * Defines the printable tag report row: it registers the columns to print for the class and builds
 * rows from a project's non-system tags through the base class helpers.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.TagDatabaseTableModel;
import unnamed.TagUtil;

public class TagPrintRow extends AnalogyReportBase {
	
	public final static List<TagDatabaseTableModel.Column> tagColumns = Arrays.asList (
			TagDatabaseTableModel.Column.Tagname,
			TagDatabaseTableModel.Column.TypeName,
			TagDatabaseTableModel.Column.StrLength,
			TagDatabaseTableModel.Column.ModBusStart,
			TagDatabaseTableModel.Column.ModBusEnd,
			TagDatabaseTableModel.Column.RemoteAccess,
			TagDatabaseTableModel.Column.Comment
	);
	
	static {
		// The registration runs when the class loads, so columnTitlesOf and columnWidthsOf can
		// find this column list by class.
		columnsByClass.put (
				TagPrintRow.class, 
				tagColumns
		);
	}
	
	public static String[] getColumnTitles() {
		return columnTitlesOf(TagPrintRow.class);
	}
	
	public static Integer[] getColumnWidths() {
		return columnWidthsOf(TagPrintRow.class);
	}
	
	public static Vector<TagPrintRow> fromProject(
			AdcProject proj
	) {
		final Vector<? extends AdcAbstractTag> absTags = proj.getTags ();
		final List<AdcTag> tags = new ArrayList<AdcTag> ();
		
		// System tags are filtered out first, and each remaining tag is cast to AdcTag before the
		// rows are built.
		for(AdcAbstractTag tag : TagUtil.filterSystemTags (absTags)) {
			tags.add ( (AdcTag) tag );
		}
		
		return createRows(
				TagPrintRow.class, 
				proj, 
				tags
		);
	}

}
