/*
 * Lets the user pick a file for importing or exporting one kind of data described by an
 * ImportExportHandler. The handler supplies the type name, extension, icons and start directory,
 * and does the actual reading or writing. The constructor builds a label, a read-only path field
 * and a Browse button, fits the title, icon and label text to the mode, then packs and shows
 * itself. Browse fills the path field after checking the chosen file. OK checks the path, asks
 * before overwriting on export, and passes the file to the handler; the dialog closes only when
 * that succeeds.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Dialog for choosing a file to import from or export to.
 * The handler does the reading and writing of the file. 
 */
@SuppressWarnings("serial")
public class FileTransferDialog extends BaseDialog
{
    private JTextField pathField;
    private JButton okButton;
    private JPanel inputPanel = null;
    private JLabel locationLabel = null;
    /**
     * Chooses the branch throughout: chooser selection mode, the validity test in browseFile, and
     * which handler method confirmSelection calls.
     */
    private boolean importMode = true;
    private ImportExportHandler transferInfo = null;
        
    /** Constructor for a file import or export dialog.
     * @param owner the window that owns this dialog
     * @param importMode true if this is for import, false for export
     * @param itemsInfo handler that describes the file type and imports or exports the file
     */
    public FileTransferDialog(Window owner, boolean importMode, ImportExportHandler itemsInfo)
    {
        super(owner, null, true, false);
        this.transferInfo = itemsInfo;
        this.importMode = importMode;
        initComponents();
        
        if (importMode)
        {
            // The handler's icon path is prefixed with a slash, so it is resolved from the
            // classpath root.
            setIconImage(Toolkit.getDefaultToolkit().getImage(FileTransferDialog.class.getResource("/" + transferInfo.importIconPath)));
            setTitle(transferInfo.typeName + " Import");
            inputPanel.setBorder(BorderFactory.createTitledBorder(transferInfo.typeName + " Import"));      
            locationLabel.setText("Import Location");
        }
        else
        {
            setIconImage(Toolkit.getDefaultToolkit().getImage(FileTransferDialog.class.getResource("/" + transferInfo.exportIconPath)));
            setTitle(transferInfo.typeName + " Export");
            inputPanel.setBorder(BorderFactory.createTitledBorder(transferInfo.typeName + " Export"));      
            locationLabel.setText("Export Location");
        }
        // Shown from the constructor, so creating the dialog is enough to display it.
        pack();
        setVisible(true);
    }
    
    private void initComponents()
    {
        okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
    
        addButton(okButton);
        setDefaultButton(okButton);
        addButton(cancelButton);
        setCancelButton(cancelButton);
        
        // confirmSelection decides whether the dialog closes; on any error it stays open.
        okButton.addActionListener(e -> confirmSelection(e));
        cancelButton.addActionListener(e -> dispose());
        
        inputPanel = new JPanel(new GridBagLayout());
        getContentPane().add(inputPanel, BorderLayout.CENTER);

        locationLabel = new JLabel();
        inputPanel.add(locationLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        pathField = new JTextField();
        pathField.setColumns(32);
        // Not editable, so the path can only come from browseFile, which always stores an absolute
        // path.
        pathField.setEditable(false);
        inputPanel.add(pathField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 10, 5), 0, 0));
        JButton browseButton = new JButton("Browse...");
        browseButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                browseFile(e);
            }
        });
        inputPanel.add(browseButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 10), 0, 0));
    }
    
    /** Show a file dialog for choosing an import or export file.
     */
    private void browseFile(ActionEvent event)
    {
        JFileChooser chooser = new JFileChooser(transferInfo.getCurrentDirectory());
        chooser.setDialogTitle("Select File");
        String extension = "." + transferInfo.fileExtension;
        FileFilter filter = new FileNameExtensionFilter(transferInfo.typeName + " File (*" + extension + ")", transferInfo.fileExtension);
        chooser.setFileFilter(filter);
        // Export also allows a directory to be picked. A picked directory gets the extension
        // appended below: with extension csv, a folder /out becomes the file /out.csv next to it.
        chooser.setFileSelectionMode(importMode ? JFileChooser.FILES_ONLY : JFileChooser.FILES_AND_DIRECTORIES);
        
        if (chooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION)
        {
            File file = chooser.getSelectedFile();
            String path = file.getPath();
            
            // Add the extension if not already there
       		if (!path.toLowerCase().endsWith(extension))
        	{
        		file = new File(path += extension);
        	}
       		
            try
            {
                // Import needs an existing, readable regular file. Export accepts any path that is
                // not a directory, whether or not it exists.
                boolean isValid = importMode ? (file.isFile() && file.canRead()) :
                    !file.isDirectory();
                
                if (isValid)
                {
                    pathField.setText(file.getAbsolutePath());
                }
                else
                {
                    // On a rejected file, the path field keeps its previous text.
                    JOptionPane.showMessageDialog(this, "'" + file + "' is not a valid file", "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
            catch (InvalidPathException e)
            {
                JOptionPane.showMessageDialog(this, "Invalid file name: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void confirmSelection(ActionEvent event)
    {
        String path = pathField.getText().trim();

        // An empty field means no Browse has completed successfully yet.
        if (path.isEmpty())
        {
            JOptionPane.showMessageDialog(SwingUtil.activeWindow(), "A file must be specified", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        File file = new File(path);
        
        if (!importMode)
        {
            try
            {
                // Declining the overwrite returns with the dialog still open. A missing file is
                // created first, with any missing parent folders; the result of mkdirs is not
                // checked, so a folder that cannot be made surfaces as an IOException from
                // createNewFile.
                if (file.exists())
                {
                    int answer = JOptionPane.showConfirmDialog(SwingUtil.mainFrame(),
                            "File already exists. Do you want to overwrite the file?",
                            "Warning", JOptionPane.OK_CANCEL_OPTION);

                    if (answer != JOptionPane.OK_OPTION)
                    {
                        return;
                    }
                } else
                {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }

                // The handler writes the file, and the dialog closes only if no exception got this
                // far.
                transferInfo.exportFile(file);
                dispose();
            }
            catch (IOException e)
            {
                // An IOException raised in this block is logged and shown to the user; the dialog
                // stays open for another try.
                ErrorLogger.log(e);
                JOptionPane.showMessageDialog(SwingUtil.activeWindow(), "Failed to write to file '" + file + "': " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        else
        {
            try
            {
                // Any exception from the handler's import is reported as an invalid file, without
                // logging, and the dialog stays open.
                transferInfo.importFile(file);
                dispose();
            } 
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(SwingUtil.activeWindow(), "'" + file + "' is not a valid file", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
