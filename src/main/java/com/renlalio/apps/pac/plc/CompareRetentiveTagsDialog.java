/*
 * Shows a modal, non-resizable info dialog that, once opened, downloads the CPU's retentive-tag
 * file over FTP and compares it with the project's retentive tags. Opening the window calls
 * readProjectFromCpu, which shows a progress dialog and starts a ProjectOpener transfer into a
 * fresh temp directory, with this dialog as the status listener. handleStatus then dismisses the
 * progress, reads the downloaded file through ExportFormats and passes its tags to compareTags,
 * which fills the two table models and the count labels. validTags stays null unless a comparison
 * ran, and that null is what brings up the error message. The temp directory is deleted in a
 * finally block.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.table.SortedRowSorter;
import com.renlalio.common.model.ftp.FtpTransfer;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.comm.data.FileEntry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import unnamed.StringComparator;
import unnamed.ExportFormats;
import unnamed.FileUtils2;
import unnamed.HelpSupport;
import unnamed.ProjectOpener;
import unnamed.StatusEvent;
import unnamed.StatusListener;
import unnamed.TagDictionary;

/**
 * Dialog for comparing the retentive tags read from the CPU with the
 * retentive tags in the current project. It separates the tags found in both
 * from those that are omitted. Since there is no action that the user can take
 * after comparison, this is an info dialog only.
 * 
 */
public class CompareRetentiveTagsDialog extends BaseDialog implements ActionListener, WindowListener, StatusListener
{
    /**
     * Its listener disposes the dialog. It is also registered through setCancelButton, so the base
     * dialog's cancel handling is tied to it.
     */
    private JButton closeButton;

    /**
     * Created after initialize has run, so it follows Close in the button row. It is bound to the
     * COMP_RETENTIVE_TAGS help topic.
     */
    protected JButton helpButton;
    // set by constructor
    private AdcProject project;

    /**
     * Temp directory that receives the download. handleStatus deletes it recursively in its
     * finally block, even when reading or comparing fails.
     */
    private File transferFile;
    /**
     * Shown by readProjectFromCpu and dismissed by handleStatus for every status except 13.
     */
    private ProgressDialog progressDialog;

    // set after comparison
    private JLabel validCountLabel;
    /**
     * Shows the omitted table's row count. This can exceed the number of distinct tags, because
     * one tag can produce two omitted rows.
     */
    private JLabel omittedCountLabel;

    /**
     * Two columns, tag name and system ID. Rows are added only by compareTags.
     */
    private DefaultTableModel validTableModel;
    /**
     * Four columns, project side first and CPU side second. The missing side of a row is filled
     * with empty strings.
     */
    private DefaultTableModel omittedTableModel;

    // list of valid tags after comparison; null for error
    protected Vector<AdcTag> validTags = null;
    /**
     * Set to true when compareTags meets at least one retentive project tag. Nothing in this class
     * resets it.
     */
    protected boolean retentiveFound = false;

    /**
     * Constructor.
     *
     * @param owner Owner frame of the dialog
     */
    public CompareRetentiveTagsDialog(Window owner, AdcProject proj)
    {
        super(owner);

        project = proj;

        // Modal, so a caller's setVisible blocks until the dialog closes, after which getValidTags
        // can be read.
        setModal(true);
        setResizable(false);

        // initialize adds Close and the content before Help is created, which fixes the button
        // order.
        initialize();   // self initializing
        helpButton = new JButton("Help");
        addButton(helpButton);
        HelpSupport.registerHelp(this.getRootPane(), helpButton, "COMP_RETENTIVE_TAGS");
        // Sizes the dialog to the tables' preferred sizes. compareTags packs again once the labels
        // hold text.
        this.pack();
    }

    /**
     * Constructs the dialog's user interface components.
     */
    protected void initialize()
    {
        // Listening to its own window lets windowOpened start the CPU read as soon as the dialog
        // appears.
        this.addWindowListener(this);

        // set dialog title
        setTitle("Compare Retentive Tags");

        // create command buttons

        closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        addButton(closeButton);
        setCancelButton(closeButton);
        this.getContentPane().add(createContentPanel(), BorderLayout.CENTER);
    }

    /**
     * Builds a two-row grid of count captions and values above a tabbed pane holding the valid and
     * omitted tables. It also stores the label and model fields that compareTags fills later.
     */
    protected JComponent createContentPanel()
    {

        JComponent panel;
        // northern panel: information

        panel = new JPanel(new GridBagLayout());
        // One constraints object is reused for every cell, so each field changed for one cell has
        // to be reset for the next.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets.top = 6;
        gbc.insets.bottom = 1;
        panel.add(new JLabel("Number of Valid Tags:"), gbc);
        validCountLabel = new JLabel();
        // The value column gets weightx 1 and a left inset of 6, so the value label takes the
        // spare width and sits apart from its caption.
        gbc.gridx++;
        gbc.weightx = 1;
        gbc.insets.left = 6;
        panel.add(validCountLabel, gbc);
        // Back to column 0 for the second row. Weight and left inset are reset because they still
        // hold the previous cell's values; the insets put 6 above the first row and 6 below the
        // second.
        gbc.gridx = 0;
        gbc.gridy += 1;
        gbc.weightx = 0;
        gbc.insets.top = 1;
        gbc.insets.bottom = 6;
        gbc.insets.left = 0;
        panel.add(new JLabel("Number of Omitted Tags:"), gbc);
        omittedCountLabel = new JLabel();
        gbc.gridx++;
        gbc.weightx = 1;
        gbc.insets.left = 6;
        panel.add(omittedCountLabel, gbc);

        // The grid sits in NORTH so it keeps its preferred height while the tabs take the center.
        JPanel top = new JPanel(new BorderLayout());
        top.add(panel, BorderLayout.NORTH);

        // center panel: tables

        JTabbedPane tabbedPane = new JTabbedPane();

        // Renderer shared by both tables. It paints unselected cells in the dialog's background
        // colour, while selected cells keep the colours set by the superclass.
        DefaultTableCellRenderer filler = new DefaultTableCellRenderer()
        {
            @Override
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value, boolean isSelected, boolean hasFocus, int row,
                                                           int column)
            {
                Component cell = super.getTableCellRendererComponent(table,
                        value, isSelected, hasFocus, row, column);
                if (!isSelected)
                {
                    cell.setBackground(CompareRetentiveTagsDialog.this
                            .getBackground());
                }
                return cell;
            }
        };

        // Cells are read-only, and every column reports String so that the filler renderer,
        // registered for String.class, applies to every cell.
        validTableModel = new DefaultTableModel(new Object[]
                {"Tag Name", "System ID"}, 0)
        {
            @Override
            public boolean isCellEditable(int rowIndex, int colIndex)
            {
                return false;
            }

            @Override
            public Class<?> getColumnClass(int columnIndex)
            {
                return String.class;
            }
        };
        // The same comparator instance is handed to both row sorters.
        StringComparator tagNameSorter = new StringComparator<>(true);
        JTable validTable = new JTable(validTableModel);
        validTable.setDefaultRenderer(String.class, filler);
        // The sorter orders only the view; model rows keep the order compareTags added them in.
        validTable.setRowSorter(new SortedRowSorter<>(
                validTableModel, tagNameSorter));
        // Column reordering is disabled so the columns stay in the order the model defines them.
        validTable.getTableHeader().setReorderingAllowed(false);

        JScrollPane scroller = new JScrollPane(validTable);
        // 250 by 250 for the two-column table; the omitted table gets 500 wide for its four
        // columns.
        scroller.setPreferredSize(new Dimension(250, 250));

        // The JPanel's default FlowLayout keeps the scroller at its preferred size instead of
        // stretching it to fill the tab.
        JPanel all = new JPanel();
        all.add(scroller);
        tabbedPane.add("Valid Tags", all);

        // HTML headers split each title over two lines so the four columns stay narrow.
        omittedTableModel = new DefaultTableModel(new Object[]
                {"<html>Tag Name<br>in Project</html>",
                "<html>System ID<br>in Project</html>",
                "<html>Tag Name<br>on CPU</html>",
                "<html>System ID<br>on CPU</html>"}, 0)
        {
            @Override
            public boolean isCellEditable(int rowIndex, int colIndex)
            {
                return false;
            }

            @Override
            public Class<?> getColumnClass(int columnIndex)
            {
                return String.class;
            }
        };
        JTable omittedTable = new JTable(omittedTableModel);
        omittedTable.setDefaultRenderer(String.class, filler);
        omittedTable.setRowSorter(new SortedRowSorter<>(
                omittedTableModel, tagNameSorter));
        omittedTable.getTableHeader().setReorderingAllowed(false);

        // The scroller variable is reused for the second table.
        scroller = new JScrollPane(omittedTable);
        scroller.setPreferredSize(new Dimension(500, 250));

        all = new JPanel();
        all.add(scroller);
        tabbedPane.add("Omitted Tags", all);

        top.add(tabbedPane, BorderLayout.CENTER);

        panel = top;

        return panel;
    }

    /**
     * Compares the given retentive list with the retentive tags in the current
     * project, and divides the tags into "valid" and "omitted" tags. A
     * retentive project tag that matches a given tag by both name and system ID
     * is added to "valid". Otherwise it is reported as omitted, together with
     * any given tag that matches it by name or by system ID. Retentive given
     * tags left unmatched are reported as omitted as well.
     *
     * @param retentivesFromCPU List of retentive tags retrieved from CPU
     */
    private void compareTags(Vector<? extends AdcAbstractTag> retentivesFromCPU)
    {
        // Find tag in project by tagName.  Report mismatches by tagName.
        HashMap<String, AdcAbstractTag> tagsFromCPUHashedByTagname = new HashMap<>();
        // Second index of the same CPU tags, keyed by system ID. When keys repeat, HashMap.put
        // keeps the last tag under that key.
        HashMap<String, AdcAbstractTag> tagsFromCPUHashedBySysID = new HashMap<>();
        for (AdcAbstractTag tag : retentivesFromCPU)
        {
            tagsFromCPUHashedByTagname.put(tag.getTagName(), tag);
            tagsFromCPUHashedBySysID.put(tag.getSystemId(), tag);
        }
        // validTags becomes non-null here, which tells handleStatus that the read succeeded even
        // if nothing matches.
        validTags = new Vector<AdcTag>();

        Vector<AdcTag> tagsInProject = project.getTags();
        for (AdcTag fromProject : tagsInProject)
        {
            // Only retentive project tags take part; other project tags are ignored.
            if (fromProject.isRetentiveMode())
            {
                retentiveFound = true;
                String projectTagname = fromProject.getTagName();
                String projectSysId = fromProject.getSystemId();
                AdcTag foundByTagname = (AdcTag) tagsFromCPUHashedByTagname.get(projectTagname);
                AdcTag foundBySysId = (AdcTag) tagsFromCPUHashedBySysID.get(projectSysId);
                // A tag is valid only when the same CPU tag object is found under both keys. For
                // example, project T1/S1 matches CPU T1/S1, but CPU tags T1/S2 and T2/S1 are two
                // objects and go to the else branch.
                if (foundByTagname != null && foundByTagname == foundBySysId)
                {
                    validTableModel.addRow(new Object[]
                    {projectTagname, projectSysId});
                    validTags.add(fromProject);
                    // Removing the match from both maps leaves only unmatched CPU tags for the
                    // second pass.
                    tagsFromCPUHashedByTagname.remove(projectTagname);
                    tagsFromCPUHashedBySysID.remove(projectSysId);
                }
                else
                {
                    // Scary condition.  The system ID and tag name describe different objects.
                    if (foundByTagname == null && foundBySysId == null)    // Couldn't find project tag on CPU
                    {
                        // Project tag absent on the CPU by both keys: one row with blank CPU
                        // columns.
                        omittedTableModel.addRow(new Object[]
                        {projectTagname, projectSysId, "", ""});
                    }
                    // Each CPU tag found is removed from both maps, so the second pass does not
                    // report it again. With T1/S2 and T2/S1 both found for project T1/S1, this
                    // block and the next each add a row.
                    if (foundByTagname != null)
                    {
                        String cpuTagname = foundByTagname.getTagName();
                        String cpuSysId = foundByTagname.getSystemId();
                        omittedTableModel.addRow(new Object[]
                        {projectTagname, projectSysId, cpuTagname, cpuSysId});
                        tagsFromCPUHashedByTagname.remove(cpuTagname);
                        tagsFromCPUHashedBySysID.remove(cpuSysId);
                    }
                    if (foundBySysId != null)
                    {
                        String cpuTagname = foundBySysId.getTagName();
                        String cpuSysId = foundBySysId.getSystemId();
                        omittedTableModel.addRow(new Object[]
                        {projectTagname, projectSysId, cpuTagname, cpuSysId});
                        tagsFromCPUHashedByTagname.remove(cpuTagname);
                        tagsFromCPUHashedBySysID.remove(cpuSysId);
                    }
                }
            }
        }

        // Leftover CPU tags are looked up the other way round: by name in the project's tag
        // dictionary and by system ID through the project.
        TagDictionary tagDictionary = project.getTagnameDictionary();
        // Only the name-keyed map is walked, so a leftover is visited only while its tag name
        // still maps to it.
        for (AdcAbstractTag tag : tagsFromCPUHashedByTagname.values())
        {
            if (tag instanceof AdcTag)   // Maybe we should prohibit non-AdcTag types here?
            {
                AdcTag fromCPU = (AdcTag) tag;
                // Only CPU tags in retentive mode are reported.
                if (fromCPU.isRetentiveMode() == true)
                {
                    String tagname = fromCPU.getTagName();   // I decided to go ahead and get this data right here.
                    String sysID = fromCPU.getSystemId();  // ditto
                    AdcTag foundByTagname = (AdcTag) tagDictionary.getTag(tagname);
                    AdcTag foundBySysId = project.findTagBySysId(sysID);
                    // Even when both lookups return the same project tag, an omitted row is added,
                    // because this CPU tag was not matched in the first pass.
                    if (foundByTagname != null && foundByTagname == foundBySysId)
                    {
                        omittedTableModel.addRow(new Object[]
                        {foundByTagname.getTagName(), foundByTagname.getSystemId(), tagname, sysID});
                    }
                    else
                    {
                        // No project tag under either key: blank project columns.
                        if (foundByTagname == null && foundBySysId == null)
                        {
                            omittedTableModel.addRow(new Object[]
                            {"", "", tagname, sysID});
                        }
                        // When the two lookups return different project tags, this block and the
                        // next each add a row for the same CPU tag.
                        if (foundByTagname != null)
                        {
                            omittedTableModel.addRow(new Object[]
                            {foundByTagname.getTagName(), foundByTagname.getSystemId(), tagname, sysID});
                        }
                        if (foundBySysId != null)
                        {
                            omittedTableModel.addRow(new Object[]
                            {foundBySysId.getTagName(), foundBySysId.getSystemId(), tagname, sysID});
                        }
                    }
                }
            }
        }

        // The valid count is the number of matched tags; the omitted count is the number of table
        // rows.
        validCountLabel.setText(String.valueOf(validTags.size()));
        omittedCountLabel.setText(String.valueOf(omittedTableModel.getRowCount()));

        // Re-packs so the dialog resizes to the new label text and the filled tables.
        pack();
    }

    /**
     * Detects button pressing.
     *
     * @param event The user event
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Only Close is handled here; the Help button is served by HelpSupport.
        if (event.getSource() == closeButton)
        {
            this.dispose();
        }
    }

    /**
     * Gets the list of valid tags after comparison. Null is returned when the
     * tags could not be read.
     *
     * @return List of valid tags after comparison
     */
    public Vector<AdcTag> getValidTags()
    {
        // Returns the field itself. It stays null until compareTags runs, so it is also null after
        // a failed read or an empty tag file.
        return validTags;
    }

    /**
     * Retrieves the retentive tags list from the CPU and compares them with the current
     * project.
     *
     * @param parent Owner window
     */
    public void readProjectFromCpu(Window parent)
    {
        // The progress dialog is shown before the transfer starts so that handleStatus has
        // something to dismiss.
        progressDialog = ProgressDialog.showProgress(parent,
                "Reading project from CPU...");
        FtpTransfer transfer = new FtpTransfer();

        // The target host is whatever address DeviceRegistry currently holds.
        transfer.setHost(DeviceRegistry.getHostAddress());
        // Routes transfer status to handleStatus through the overridable getResponseHandler.
        transfer.setStatusListener(getResponseHandler());

        // an empty temp directory for receiving files
        this.transferFile = FileUtils2.createTempDir();

        // Nothing is returned here; every outcome arrives later through the status listener.
        new ProjectOpener().open(transfer, transferFile);
    }

    @Override
    public void windowOpened(WindowEvent e)
    {
        // Starting the read from here makes the opened dialog the parent of the progress display.
        readProjectFromCpu(this);
    }

    /**
     * The remaining window events need no handling; they exist only to satisfy WindowListener.
     */
    @Override
    public void windowClosing(WindowEvent e)
    {
    }

    @Override
    public void windowClosed(WindowEvent e)
    {
    }

    @Override
    public void windowIconified(WindowEvent e)
    {
    }

    @Override
    public void windowDeiconified(WindowEvent e)
    {
    }

    @Override
    public void windowActivated(WindowEvent e)
    {
    }

    @Override
    public void windowDeactivated(WindowEvent e)
    {
    }

    /**
     * Hook for subclasses; by default status goes to this dialog's handleStatus.
     */
    protected StatusListener getResponseHandler()
    {
        return this;
    }

    /**
     * errorCode is not used in the text, so every failure shows the same message. Subclasses
     * receive both the code and the target window.
     */
    protected void showReadError(int errorCode, Window window)
    {
        JOptionPane.showMessageDialog(window, "Cannot retrieve retentive tags from CPU.\nThe project source may be missing.",
                "Error", JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public void handleStatus(Object source, StatusEvent event)
    {   
        int errorCode = event.getStatus();
        // Status 13 skips the whole block, including the progress dismissal and the temp-directory
        // cleanup.
        if (errorCode != 13)  // Not a cancel.
        {
            try
            {
            	// The progress dialog is dismissed first so that any error message is not hidden
            	// behind it.
            	ProgressDialog.close(this.progressDialog);
                // Only status 0 reads the payload. Any other code leaves validTags as it was,
                // which is null before the first comparison.
                if (errorCode == 0)
                {
                    // Only the first payload entry is read.
                    Vector<?> payload = (Vector<?>) event.getPayload();
                    if (payload != null)
                    {
                        // This just downloaded 1 file.
                        FileEntry retentiveFile = (FileEntry) payload.get(0);
                        String fnam = retentiveFile.getFileName();
                        ExportFormats exporter = new ExportFormats();
                        // A null list or an empty tag list skips compareTags, leaving validTags
                        // null so the error message is shown.
                        AdcTagList alist = exporter.readTags(fnam);
                        if (alist != null)
                        {
                            Vector<? extends AdcAbstractTag> tags = alist.getTags();
                            if (!tags.isEmpty())
                            {
                                compareTags(tags);
                            }
                        }
                    }
                }
                // Null here covers every failure path: a non-zero status, a null payload, an
                // unreadable file or an empty list.
                if (validTags == null)
                {
                    // show error dialog to parent
                    ProgressDialog.suspendProgress();
                    // The error is parented to this dialog when it is showing, otherwise to the
                    // dialog's owner.
                    showReadError(errorCode, isVisible() ? this : getOwner());
                }
            } finally
            {
                // Runs even if reading or comparing throws, so the temp directory never outlives
                // the status callback that gets past the 13 check.
                FileUtils2.deleteRecursive(this.transferFile);
            }
        }
    }
}
