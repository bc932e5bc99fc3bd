/*
 * Dialog that exports chosen UDI definitions to one file through the shared file handler. Table
 * rows map by index onto the data manager's definition list, and every button works from the
 * current row selection. The dependency walk recurses through the program of each selected
 * definition and collects the definition behind every UDI instruction it finds. Export is refused
 * until all of those are selected, and two helper buttons either select that whole set or copy its
 * names. The path comes only from the Browse chooser, which forces the handler's extension.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.datatransfer.SerializedTransferable;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Defines the UDI Export tool which simply bulk-exports one or more UDI Definitions to a single file.
 */
public class UdiExportDialog extends BaseDialog
{
	private JTable					definitionTable;
	private JTextField			pathField;
	/**
	 * A single handler instance supplies the folder, extension, display name and icon, and
	 * performs the export itself.
	 */
	private UdiFileHandler	format	= UdiFileHandler.getInstance();
	
	/**
	 * Class constructor - the modal AWT parent owns the dialog and is blocked until
	 * the user closes it.
	 * @param owner   Parent window that owns the dialog and is blocked by it.
	 */
	public UdiExportDialog(Window owner)
	{
		super(owner, null, true, false);
		initComponents();
		setIconImage(Toolkit.getDefaultToolkit().getImage(FileTransferDialog.class.getResource("/" + format.getIconPath())));
		setTitle(format.getDisplayName() + " Export");
		pack();
		setVisible(true);
	}	
	
	private void initComponents()
	{
		JButton okButton = new JButton("OK");
		JButton reqButton = new JButton("<html>Select All<br>Required");
		JButton copyButton = new JButton("<html>Copy All<br>Required");
		JButton cancelButton = new JButton("Cancel");
		
		addButton(okButton);
		setDefaultButton(okButton);
		
		addButton(reqButton);
		addButton(copyButton);
		addButton(cancelButton);
		setCancelButton(cancelButton);
		
		okButton.addActionListener((ActionEvent event)->{exportDefinitions();});
		reqButton.addActionListener((ActionEvent event)->{selectDependencies();});
		copyButton.addActionListener((ActionEvent event)->{copyNamesToClipboard();});
		cancelButton.addActionListener((ActionEvent event)->{dispose();});
		
		JPanel mainPanel = new JPanel(new GridBagLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		
		//Table
		mainPanel.add(new JLabel("Definition(s) to Export:"), new GridBagConstraints(0, 0, 2, 1, 0, 0, 
		    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		
		// The model is built from the same list that getDefinitions returns, so a row index equals
		// a list index; the selection code depends on this, so the table must stay unsorted.
		definitionTable = new JTable(new UdiSecurityDialog.UdiDefinitionTableModel(getDefinitions()));
		definitionTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		definitionTable.getColumnModel().getColumn(0).setMinWidth(150);
		definitionTable.getColumnModel().getColumn(1).setMinWidth(100);
		
		JScrollPane configScrollPane = new JScrollPane(definitionTable);
		configScrollPane.setPreferredSize(new Dimension(250, 250));

		mainPanel.add(configScrollPane, new GridBagConstraints(0, 1, 2, 1, 1, 1, 
		    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		//Filename
		mainPanel.add(new JLabel("Export Path:"), new GridBagConstraints(0, 2, 2, 1, 0, 0, 
		    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));

		pathField = new JTextField();
		pathField.setColumns(32);
		// Not editable, so a path can only come from Browse, which normalises the extension.
		pathField.setEditable(false);
		mainPanel.add(pathField, new GridBagConstraints(0, 3, 1, 1, 0, 0, 
		    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 10, 5), 0, 0));

		JButton browseButton = new JButton("Browse...");
		browseButton.addActionListener((ActionEvent event)->{browseForFile(event);});
		mainPanel.add(browseButton, new GridBagConstraints(1, 3, 1, 1, 0, 0, 
		    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 10), 0, 0));
		
		//Notes
		JLabel noteLabel = new JLabel("Note: Secure UDI definitions will require a password to edit and/or view most of their content.");
		JLabel noteLabel2 = new JLabel("Both secure and unsecure UDI definitions can be instantiated without a password.");
		mainPanel.add(noteLabel, new GridBagConstraints(0, 4, 2, 1, 0, 0, 
		    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
		
		mainPanel.add(noteLabel2, new GridBagConstraints(0, 5, 2, 1, 0, 0, 
		    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 41, 5, 5), 0, 0));
	}
	
	private void browseForFile(ActionEvent event)
	{
		JFileChooser fileChooser = new JFileChooser(format.getFolderPath());
		fileChooser.setDialogTitle("Select File");
		
		FileFilter filter = new FileNameExtensionFilter(format.getDisplayName() + " File (*." + format.getFileExtension() + ")", format.getFileExtension());

		fileChooser.setFileFilter(filter);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		if (fileChooser.showDialog(UdiExportDialog.this, "Select") == JFileChooser.APPROVE_OPTION)
		{
			String name = fileChooser.getSelectedFile().getPath();
			// Takes the text from the last dot of the whole path, so a dot in a folder name yields
			// a suffix that simply fails the comparison below.
			String fileExt = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
			
			try
			{
				// Example with extension xyz: 'lib.XYZ' loses its suffix and becomes 'lib.xyz';
				// 'lib.txt' becomes 'lib.txt.xyz', and 'lib' becomes 'lib.xyz'.
				File file = new File((fileExt.equalsIgnoreCase("." + format.getFileExtension()) ? name.substring(0, name.length() - (format.getFileExtension().length() + 1)) : name) + "." + format.getFileExtension());

				if (file != null && !file.isDirectory() && file.toPath() != null)
				{
					pathField.setText(file.getAbsolutePath());
				}
				else
				{
					JOptionPane.showMessageDialog(UdiExportDialog.this, "'" + file + "' is not a valid file", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
			catch (InvalidPathException ipe)
			{
				// File.toPath throws this for names the platform cannot turn into a path.
				JOptionPane.showMessageDialog(UdiExportDialog.this, "Invalid file name: " + ipe.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	private void exportDefinitions()
	{
		LinkedList<UDIDefinition> selected = getSelectedDefinitions();
		// getSelectedDefinitions has already shown the error when nothing is selected.
		if (selected == null)
		{
			return;
		}
		String path = pathField.getText().trim();
		if (path.isEmpty())
		{
			JOptionPane.showMessageDialog(UdiExportDialog.this, "A file must be specified", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		File file = new File(path);
		// The dependent set includes the selection itself, so removing the selection leaves only
		// used definitions that are still unselected. Example: A uses B and B uses C; selecting A
		// and B leaves C, and export is refused until C is selected.
		Set<UDIDefinition> dependents = getDependentDefinitions();
		dependents.removeAll(selected);
		if (!dependents.isEmpty())
		{
			JOptionPane.showMessageDialog(this,
					"The following UDIs are used and must be selected too.\n" + dependents.stream().map((def)->def.getName()).collect(Collectors.joining("\n")),
					"Error",
					JOptionPane.ERROR_MESSAGE
			);
			return;
		}
		try
		{
  		//Create the file on disk
  		if (!file.exists())
  		{
  			// Missing parent folders are made first. An existing file needs confirmation, and
  			// declining leaves the dialog open.
  			file.getParentFile().mkdirs();
  			file.createNewFile();
  		}
  		else if (JOptionPane.showConfirmDialog(UdiExportDialog.this, "File already exists. Do you want to overwrite the file?", "Warning", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
  		{
  			return;
  		}
  		
			int exportStatus = format.exportDefinitions(file, selected);
			
			//A non-zero status means the export failed
			if (exportStatus != 0)
			{
				JOptionPane.showMessageDialog(UdiExportDialog.this, "Failed to export definitions.\nPlease contact support.", "Error", JOptionPane.ERROR_MESSAGE);
			}
			
			// The dialog closes after any export attempt, even one whose status reported failure;
			// only an IOException keeps it open.
			dispose();
		}
		catch (IOException ioe)
		{
			ErrorLogger.log(ioe);
			JOptionPane.showMessageDialog(UdiExportDialog.this, "Failed to write to file '" + file + "': " + ioe.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private void selectDependencies()
	{
		Set<UDIDefinition> definitions = getDependentDefinitions();
		if (definitions == null)
		{
			return;
		}
		// The earlier selection is replaced, and the new one still includes the originally chosen
		// rows because the dependency set starts with them.
		definitionTable.clearSelection();
		LinkedList<UDIDefinition> allDefs = getDefinitions();
		for (UDIDefinition def : definitions)
		{
			// The row is found from the definition's position in the list, which works because
			// rows match list order.
			int index = allDefs.indexOf(def);
			definitionTable.addRowSelectionInterval(index, index);
		}
	}
	
	private void copyNamesToClipboard()
	{
		//Copy all the dependent names even if some or all were already selected
		Set<UDIDefinition> definitions = getDependentDefinitions();
		if (definitions == null)
		{
			return;
		}
		// The names are joined with newlines and placed on the system clipboard as one string.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
			new SerializedTransferable(
				definitions.stream().map((def)->def.getName()).collect(Collectors.joining("\n")),
				AdcDataFlavor.FlavorType.STRING
			),
			null
		);
	}
	
	private LinkedList<UDIDefinition> getDefinitions()
	{
		return UDIDataManager.getInstance().getUDIDefs();
	}
	
	private LinkedList<UDIDefinition> getSelectedDefinitions()
	{
		int[] selectedRows = definitionTable.getSelectedRows();
		// Shows the error itself and returns null, so callers only need to stop.
		if (selectedRows.length == 0)
		{
			JOptionPane.showMessageDialog(UdiExportDialog.this, "A UDI Definition must be selected", "Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		LinkedList<UDIDefinition> udiDefs = getDefinitions();
		// Each selected row index is looked up in the manager's list, keeping the table's row
		// order.
		return IntStream.of(selectedRows).mapToObj((index)->udiDefs.get(index)).collect(Collectors.toCollection(LinkedList::new));
	}
	
	private Set<UDIDefinition> getDependentDefinitions()
	{
		LinkedList<UDIDefinition> selected = getSelectedDefinitions();
		if (selected == null)
		{
			return null;
		}
		// Seeded with the selection, so the result is the selection plus everything it uses,
		// without duplicates, in first-seen order.
		LinkedHashSet<UDIDefinition> dependents = new LinkedHashSet<UDIDefinition>(selected);
		selected.forEach((def)->{
			dependents.addAll(collectDependencies(def));
		});
		return dependents;
	}
	
	private Set<UDIDefinition> collectDependencies(UDIDefinition def)
	{
		LinkedHashSet<UDIDefinition> dependents = new LinkedHashSet<UDIDefinition>();
		// Each UDI instruction's definition is added, then that definition's own uses are
		// collected recursively, so indirect uses are found as well.
		def.getProgram().getInstructions(AdcInst_UDI.class).stream()
			.map((udi)->udi.getUDIDefinition())
			.peek((refdDef)->dependents.add(refdDef)).forEach((refdDef)->{
			dependents.addAll(collectDependencies(refdDef));
		});
		return dependents;
	}
}
