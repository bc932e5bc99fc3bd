/*
 * The columns of the GS drive table of the I/O overview: part number, node number and HP rating,
 * in the order in which the overview's loader fills each drive's row.
 */
package com.renlalio.apps.pac.plc.module;

public class GsDriveTableModel
{
	private static String[] columnHeaders = {"Part Number", "Node Number", "HP Rating"};

	public static String[] getColumnHeaders()
	{
		return GsDriveTableModel.columnHeaders;
	}
}
