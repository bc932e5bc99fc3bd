/*
 * Provides one read-only row of the AMC module table per module. fromModules copies each module's
 * part number, node number and axis count into strings, and getColumnValue maps column indexes to
 * them, plus a description shared by every row. The headers load once into a static array whose
 * order matches the column indexes.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.table.Searchable;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.util.List;
import java.util.Vector;

import unnamed.ResourceLoader;

public class AmcModuleTableModel extends Searchable
{
	/**
	 * Empty until fromModules fills them in.
	 */
	String nodeNumber = "";
	String partNumber = "";
	String axisCount = "";
	
	private static String[] columnHeaders = {ResourceLoader.getText("apps/uilabels/AdcModuleView", "AMC_COL_PN"),
                                      ResourceLoader.getText("apps/uilabels/AdcModuleView", "AMC_COL_NODE"),
                                      ResourceLoader.getText("apps/uilabels/AdcModuleView", "AMC_COL_NUM_AXES"),
                                      ResourceLoader.getText("apps/uilabels/AdcModuleView", "AMC_COL_DESC") };
	static String overviewDescription = ResourceLoader.getText("apps/uilabels/AdcModuleView", "AMC_OVERVIEW_DESC");
	
	
	@Override
	public Object getColumnValue(int columnIndex)
	{
		Object record = null;
		
		// Indexes outside 0 to 3 return null.
		switch (columnIndex)
		{
		case 0:
			record = this.partNumber;
			break;
		case 1:
			record = this.nodeNumber;
			break;
		case 2:
			record = this.axisCount;
			break;
		case 3:
			record = overviewDescription;
			break;
		default:
			break;
		}
		
		return record;
	}

	@Override
	public void setColumnValue(Object record, int columnIndex)
	{
		// rows are read only in this view
	}

	@Override
	public int getColumnCount()
	{
		return columnHeaders.length;
	}
	
	public static String[] getColumnHeaders()
	{
		return AmcModuleTableModel.columnHeaders;
	}
	
	
	public static Vector<AmcModuleTableModel> fromModules(List<AdcAmcModule> amcModules)
	{
		Vector<AmcModuleTableModel> amcModuleTableModels = new Vector<AmcModuleTableModel>();
		
		for(AdcAmcModule amcModule: amcModules)
		{
			// create new table model object
			AmcModuleTableModel tableModel = new AmcModuleTableModel();
			// Numbers become strings, so node number 3 with 4 axes is stored as "3" and "4".
			tableModel.nodeNumber = String.valueOf(amcModule.getNodeNumber());
			tableModel.partNumber = amcModule.getPartNumber();
			tableModel.axisCount = String.valueOf(amcModule.getNumberOfAxes());
			
			// add to table model collection
			amcModuleTableModels.add(tableModel);
		}
		
		return amcModuleTableModels;
	}


	// no column is editable
	@Override
	public boolean isColumnEditable(int columnIndex)
	{
		return false;
	}

}
