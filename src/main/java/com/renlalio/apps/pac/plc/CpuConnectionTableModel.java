/*
 * A singleton table model of CPU connections shared by every connection dialog, backed by
 * LinkStore. LinkStore inserts port type 0 links first, user-defined links with source 1 or 2
 * next, and all others last. User-defined links are loaded from the user_ip file in the
 * application data directory when the instance is created, and saved back after additions and
 * deletions. Public mutators are synchronized and fire the matching table events.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.comm.data.ProjectLink;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class CpuConnectionTableModel extends AbstractTableModel
{
private static final File		userIpFile	= new File(AppSettings.getAppDataDir(), "user_ip");
private static CpuConnectionTableModel	instance;
private List<String>			columnNames;
private LinkStore				store		= new LinkStore();

/**
 * Created lazily on the first call; creating it reads the user_ip file.
 */
public static CpuConnectionTableModel getInstance()
{
if (instance==null)
	instance = new CpuConnectionTableModel();
return instance;
}

private CpuConnectionTableModel()
{
String[] names = new String[] { "<html><center>Connection<br>Type</html>",
								"<html><center>Device<br>Part No.<html>",
								"MAC ID",
								"<html><center>User Assigned<br>CPU Name</html>",
								"IP Address",
								"CPU Source",
								"<html><center>CPU<br>Connection</html>" };
columnNames	= Arrays.asList(names);
loadLinksFromFile(userIpFile, null);
}

private class LinkStore
{
private ArrayList<AdcProjectLink>	links		= new ArrayList<AdcProjectLink>();
private Vector<AdcProjectLink>		userLinks	= new Vector<AdcProjectLink>();
/**
 * Row of the link equal to DeviceRegistry's connected link, or -1 when no such row exists.
 */
private int									selectedIndex = -1;
private int									cpuLinkCount = 0;

/**
 * Called after a row's link changes. The row is marked if it now equals the connected link;
 * otherwise the mark is cleared if it was on this row.
 */
private void updateSelection(int keptIndex)
{
if (links.get(keptIndex).equals(DeviceRegistry.getConnectedLink()))
	selectedIndex = keptIndex;
else if (selectedIndex==keptIndex)
	selectedIndex = -1;
}

private boolean isSelectedAt(int row) { return row>=0 && row==selectedIndex;}

private int size() {return links.size();}

private List<AdcProjectLink> getLinks() { return links; }

private AdcProjectLink get(int row) { return links.get(row); }

private AdcProjectLink getSelected() { return selectedIndex<0?null:links.get(selectedIndex); }

private int indexOf(AdcProjectLink link)
{
int cnt = links.size();
for (int row=0; row<cnt; row++)
	if (link.equals(links.get(row)))
	return row;
return -1;
}

/**
 * Returns the new row, or -row-1 when an equal link already exists and was updated in place; for
 * example a duplicate at row 2 yields -3, which callers decode with -r-1.
 */
private int insertLink(AdcProjectLink link)
{
int row;
if ((row = indexOf(link))>=0)
	{
	AdcProjectLink other = links.get(row);
	other.updateFrom(link);
	return -row-1;
	}
// For example, with cpuLinkCount 2 and three user links, a port type 0 link goes to row 2 and a
// user link to row 5.
if (link.getPhysicalPortType()==0)
	row = cpuLinkCount++; // Insert above the user links
else if (link.getLinkSource()==1 || link.getLinkSource()==2)
	{
	row = cpuLinkCount + userLinks.size();
	userLinks.add(link);
	}
else
	row = links.size();
links.add(row, link);

// Insertion at or above the marked row pushes that mark down one row.
if (selectedIndex<0 && link.equals(DeviceRegistry.getConnectedLink()))
	selectedIndex = row;
else if (selectedIndex>=row)
	selectedIndex++;
return row;
}

private AdcProjectLink removeAt(int row)
{
if (selectedIndex==row)
	selectedIndex = -1;
else if (selectedIndex>row)
	selectedIndex--;
// A user link's position in userLinks is its row minus cpuLinkCount.
if (row<cpuLinkCount)
	cpuLinkCount--;
else if (row<cpuLinkCount+userLinks.size())
	userLinks.remove(row-cpuLinkCount);
return links.remove(row);
}

/**
 * Keeps only user links, blanking part number, id and name and setting status 7, so they wait for
 * a fresh probe.
 */
private void reset()
{
links.clear();
for (AdcProjectLink link:userLinks)
	{
	link.setPartNumber("");
	link.setPlcId("");
	link.setPlcName("");
	link.setStatus(7);
	}
links.addAll(userLinks);
selectedIndex = -1;
cpuLinkCount	= 0;
}

private List<AdcProjectLink> getUserLinkList()
{
return userLinks;
}
}

public void saveUserLinks()
{
saveLinksToFile(userIpFile, null);
}

public synchronized void saveLinksToFile(File file, Component parent)
{
Window owner = parent!=null?AdcSwingUtil.windowOf(parent):null;
// Overwrite is confirmed, and errors reported, only when a parent is given; saveUserLinks passes
// none, so it overwrites without asking and reports nothing.
if (file.exists() && owner!=null)
	{
	int answer = JOptionPane.showConfirmDialog(owner, "The file already exists.\nDo you want to overwrite the existing file?", "Export", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	if (answer!=JOptionPane.YES_OPTION)
		return;
	}
try
	{
	ProjectLink.saveLinks(file, store.userLinks);
	}
catch (Exception e)
	{
	if (owner!=null)
	JOptionPane.showMessageDialog(owner, "Cannot save user defined connections to file '"+file+"'", "Error", JOptionPane.ERROR_MESSAGE);
	}
}

@SuppressWarnings("unchecked")
public synchronized Vector<AdcProjectLink> loadLinksFromFile(File file, Component parent)
{
Vector<AdcProjectLink> loadedLinks = new Vector<AdcProjectLink>();
try
	{
	// Links with an empty access IP are skipped. A failure anywhere returns an empty vector and
	// shows a message only when a parent window exists.
	List<AdcProjectLink> linkList = ProjectLink.loadLinks(file)
											.stream()
											.filter(link -> !link.getAccessIpAddress().isEmpty())
											.map(link -> new AdcProjectLink(link))
											.toList();
		addLinks(linkList);
		loadedLinks.addAll(linkList);
	}
catch (Exception e)
	{
	Window owner = parent!=null?AdcSwingUtil.windowOf(parent):null;
	if (owner!=null)
			JOptionPane.showMessageDialog(owner, "Cannot load user defined connections from file '"+file+"'", "Error", JOptionPane.ERROR_MESSAGE);
	}
return loadedLinks;
}

public List<AdcProjectLink> getAllLinks()
{
return store.getLinks();
}

public synchronized List<AdcProjectLink> getUserLinks()
{
return store.getUserLinkList();
}


public synchronized AdcProjectLink getLink(int row)
{
return store.get(row);
}

public AdcProjectLink getSelectedLink()
{
return store.getSelected();
}

public synchronized void clear()
{
store.reset();
fireTableDataChanged();
}

public @Override String getColumnName(int column)
{
return columnNames.get(column);
}

public @Override Class<?> getColumnClass(int columnIndex)
{
return String.class;
}

public @Override int getRowCount()
{
return store.size();
}

public @Override int getColumnCount()
{
return columnNames.size();
}

public @Override Object getValueAt(int rowIndex, int col)
{
AdcProjectLink link = store.get(rowIndex);
switch (col)
{
case 0: return link.getPortTypeStr();
case 1: return link.getPartNumber();
case 2: return link.getMacId();
case 3: return link.getPlcName();
case 4: return link.getInetAddressPort();
case 5: return link.getLinkSourceStr();
// Column 6 wording depends on whether this row is the marked connected link.
case 6: return link.getLinkStatusStr(store.isSelectedAt(rowIndex));
}
return null;
}

public @Override boolean isCellEditable(int row, int column)
{
return false;
}

/**
 * Returns -1 and changes nothing when the link is absent. Only user-defined rows copy fields from
 * the argument; every found row has its connected mark re-evaluated.
 */
public synchronized int upsertLink(AdcProjectLink link)
{
int row = store.indexOf(link);
if (row >= 0)
	{
	AdcProjectLink modelLink = store.get(row);
	if (modelLink.getLinkSource()==1 || modelLink.getLinkSource()==2)
		modelLink.updateFrom(link);
	store.updateSelection(row);
	fireTableRowsUpdated(row, row);
	}
return row;
}

public synchronized TreeSet<Integer> addLinks(List<AdcProjectLink> links)
{
TreeSet<Integer> rowsToSelect = new TreeSet<Integer>();
for (AdcProjectLink link : links)
	{
	// Links with an unspecified address are ignored.
	if (link.getInetAddressPort().isWildcard())
	continue;
	int row = store.insertLink(link);
	boolean inserted = row >= 0;
	if (inserted)
		fireTableRowsInserted(row, row);
	else
		row = -row-1;
	// Shift the rows collected so far that lie at or below the new row
	if (inserted)
		{
		// Rows collected so far that lie at or below the new row move down by one. They are handled
		// highest first so that an incremented value never collides with one not yet moved; for
		// example {2, 4} plus an insert at 3 becomes {2, 3, 5}.
		SortedSet<Integer> moved = rowsToSelect.subSet(row, Integer.MAX_VALUE);
		moved	.stream()
				.sorted(Collections.reverseOrder())
				.peek(movedRow -> rowsToSelect.remove(movedRow))
				.forEach(movedRow -> rowsToSelect.add(movedRow+1));
		}
	rowsToSelect.add(row);
	}
return rowsToSelect;
}

public synchronized Vector<AdcProjectLink> removeRows(List<Integer> modelRows)
{
Vector<AdcProjectLink> removed = new Vector<AdcProjectLink>();
if (!modelRows.isEmpty())
{
int aboveRow, row;
int last = modelRows.size()-1;
aboveRow= // We have to loop backwards as modelRows is in ascending order and it will fully get messed while we remove rows
row		= modelRows.get(last);
// Consecutive rows are grouped into one delete event. For [1, 2, 5], row 5 is removed, the gap
// fires rows 5–5, then rows 2 and 1 are removed and the final event covers 1–2.
for (ListIterator<Integer> iter=modelRows.listIterator(last+1); iter.hasPrevious();)
	{
	int nextRow = iter.previous();
	if (row - nextRow > 1)
		{
		fireTableRowsDeleted(row, aboveRow);
		aboveRow= nextRow;
		}
	row		= nextRow;
	removed.add(store.removeAt(row));
	}
fireTableRowsDeleted(row, aboveRow);
// User links are saved after each non-empty deletion.
saveUserLinks();
}
return removed;
}

public boolean isRowSelected(int modelRow)
{
return store.isSelectedAt(modelRow);
}
}
