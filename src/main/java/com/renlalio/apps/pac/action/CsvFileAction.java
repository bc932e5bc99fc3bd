/*
 * Gives subclasses a CSV file picker. chooseCsvFile shows an icon file chooser limited by the
 * csvFilter field and parented to the window that findOwnerWindow finds. It returns the chosen
 * path with a .csv ending, or null when the dialog is not approved.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.IconFileChooser;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;

import unnamed.Resources;

/**
 * Abstract base for Action classes that need to pick a
 * filename from a chooser bound to CSV file types.
 */
public abstract class CsvFileAction extends StatefulAction
{
	
	public CsvFileAction(String name)
	{
		super(name);
	}
	
	/**
	 * Use a file chooser to select a CSV file to use as a source for
	 * import actions or to choose save for export actions.
	 * @param parent (the component the chooser's owner window is searched from)
	 * @param title (for the top of the dialog)
	 * @param approveButtonText (the text for the OK button )
	 * @param icon (the image for the chooser)
	 * @return (the chosen path with a .csv extension, or null if cancelled)
	 */
	protected String chooseCsvFile(Component parent, String title, String approveButtonText, String icon)
	{
		IconFileChooser chooser = 
				new IconFileChooser(null, Resources.loadImageResource("apps/images/" + icon));
		chooser.setDialogTitle(title);
		chooser.setFileFilter(csvFilter);
		// Any result other than approval, such as cancel or an error, falls through to null.
		if(JFileChooser.APPROVE_OPTION == chooser.showDialog(findOwnerWindow(parent), approveButtonText))
		{
			String path = chooser.getSelectedFile().getPath();
			// The check is case-sensitive: "data" becomes "data.csv", and "data.CSV" becomes
			// "data.CSV.csv".
			if(!path.endsWith(".csv"))
				path += ".csv";
			return path;
		}
		return null;
	}
	
	
	private FileFilter csvFilter = new FileFilter()
	{
		public boolean accept(File f)
		{
			// Directories pass so the user can browse into them; files pass only with a lowercase
			// ".csv" ending.
			return f.isDirectory() || f.getName().endsWith(".csv"); 
		}
		
		public String getDescription()
		{
			return "CSV files(.csv)";
		}
	};
	
	/**
	 * Starts from the invoker's parent, so a Window passed in is never itself returned. A popup
	 * menu is not in its owner's parent chain, so the search restarts from the component that
	 * opened it. Returns null when no window is found, which leaves the dialog without a parent.
	 */
	private Window findOwnerWindow(Component invoker)
	{
		Container ic = invoker.getParent();
		while(ic != null)
		{
			if(ic instanceof Window)
				return (Window)ic;
			if(ic instanceof JPopupMenu)
				return findOwnerWindow(((JPopupMenu)ic).getInvoker());
			ic = ic.getParent();
		}
		return null;
	}
}
