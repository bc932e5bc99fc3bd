/*
 * Modal dialog that commits chosen working-tree changes of the current project's repository. The
 * constructor opens the repository from the project's version control path and fills
 * CommitFilesTableModel from its status. It then unchecks every editable row and checks only the
 * project's own files. The select bar, the checkbox editor and the popup menu all act on column 0
 * of that one shared model. Commit reads that column, splits the checked paths into deleted and
 * other files, commits them with the message, posts an update event and disposes. Saving the
 * project reloads the status and keeps the checks of files that are still listed.
 */
package unnamed;

import com.renlalio.apps.pac.action.SaveAction;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * This UI defines a simple dialog used for committing changes to the project's repository. It lists the changed
 * files so they can be included in the commit, and takes the commit message.
 */
public class CommitDialog extends BaseDialog
{
  /**
   * One width per column: Include, File, Extension, Status. The -1 leaves File free to take
   * whatever width remains, while applyColumnWidths locks the other three.
   */
  private static final int[] columnWidths = new int[]{45, -1, 60, 60};

  // main objects required for the dialog
  private AdcProject project;
  private GitRepo repository;

  // main dialog controls
  private JPanel mainPanel;
  private JLabel warningLabel;
  private JButton saveButton, commitButton;
  private JTextArea messageArea;
  private JTable filesTable;
  private CommitFilesTableModel filesModel;

  /**
   * Only the Cancel button (true) and a completed commit (false) assign this; any other way of
   * closing leaves the default false.
   */
  private boolean cancelled; // set to true if this is cancelled, false if it is okayed and performed the commit

  public CommitDialog(Window window)
    {
    super(window, "Commit Changes to Repository", true);
    setPreferredSize(new Dimension(700, 450));
    setMinimumSize(new Dimension(400, 350));

    this.project = ProjectContext.getProject();
    // This one repository object supplies the path field, the file status, the revision actions
    // and the commit itself.
    repository = RepoRegistry.openRepository(project.getVersionControlPath());

    // construct the main panel and set it to be the only thing in this dialog
    mainPanel = new JPanel(new GridBagLayout());
    getContentPane().add(mainPanel);

    // The "Select..." bar is a panel with a GridLayout and a titled border, holding the buttons used to make
    // selections in the file list.
    GridLayout gl = new GridLayout(1, 0);
    // With one row and zero columns the layout puts every button in a single row of equal width,
    // ten pixels apart.
    gl.setHgap(10);
    JPanel selectBarPanel = new JPanel(gl);
    {
    selectBarPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder("Select..."),
                                                                new EmptyBorder(5, 5, 10, 5)));

    JButton allButton = new JButton("All");
    // All passes false because setAllSelected checks rows when its argument is false; None passes
    // true to uncheck them.
    allButton.addActionListener(e -> setAllSelected(false));
    selectBarPanel.add(allButton);

    JButton noneButton = new JButton("None");
    noneButton.addActionListener(e -> setAllSelected(true));
    selectBarPanel.add(noneButton);

    JButton thisProjectButton = new JButton("This Project");
    thisProjectButton.addActionListener(e -> selectProjectFiles());
    selectBarPanel.add(thisProjectButton);

    JButton untrackedButton = new JButton("Untracked");
    untrackedButton.addActionListener(e -> selectUntracked());
    selectBarPanel.add(untrackedButton);

    JButton inverseButton = new JButton("Inverse");
    inverseButton.addActionListener(e -> invertSelection());
    selectBarPanel.add(inverseButton);
    }

    // The buttons on the bottom of this dialog, the commit button is the only affirmative button on this dialog
    saveButton = new JButton("Save Project");
    saveButton.addActionListener(e -> saveProject(e));
    addButton(saveButton);

    commitButton = new JButton("Commit");
    commitButton.addActionListener(e -> commit());
    addButton(commitButton);
    setDefaultButton(commitButton);      // affirmative button for this dialog

    JButton cancelBtn = new JButton("Cancel");
    // Marking the dialog cancelled before disposing is what makes isCancelled report true
    // afterwards.
    cancelBtn.addActionListener(e -> { cancelled = true; dispose(); });
    addButton(cancelBtn);
    setCancelButton(cancelBtn);         // has the cancel role

    JButton help = new JButton("Help");
    ActionRegistry.registerHelp(getRootPane(), help, "VERSION_CONTROL");
    addButton(help);

    // Start building up the panel with the main components of this dialog
    JLabel label = new JLabel("Repository Location");
    mainPanel.add(label,
                  new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 15, 0, 15), 0, 0));

    // Read-only display of the repository location, for reference only.
    JTextField pathField = new JTextField(repository.getPath());
    pathField.setEditable(false);
    pathField.setColumns(15);
    mainPanel.add(pathField,
                  new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                         new Insets(5, 15, 0, 15), 0, 0));

    label = new JLabel("Commit Message");
    mainPanel.add(label,
                  new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                         new Insets(20, 15, 0, 15), 0, 0));

    // the text to describe this commit action is a simple text area, with scrollbar, of course
    messageArea = new JTextArea();
    messageArea.setLineWrap(true);
    messageArea.setWrapStyleWord(true);

    JScrollPane scrollPane = new JScrollPane(messageArea);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // The message area gets weighty 0.2 and the file table 0.8, so extra height goes to the table
    // four times as fast.
    mainPanel.add(scrollPane,
                  new GridBagConstraints(1, 4, 1, 1, 1.0, 0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                         new Insets(5, 15, 0, 15), 0, 0));

    // The file changes table lists the changed files with a check column for including them in the commit, so it
    // gets a label just above it before the table is added to the panel.
    label = new JLabel("Files Changed");
    mainPanel.add(label,
                  new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                         new Insets(20, 15, 0, 15), 0, 0));

    // The first load keeps each entry's own included flag, but the constructor overrides those
    // checks at its end.
    filesModel = new CommitFilesTableModel(repository.getStatus());
    filesTable = new JTable(filesModel);
    filesTable.setName("CommitFilesTable");
    // Single selection, so the popup menu and the double click always act on exactly one row.
    filesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    filesTable.setRowHeight(20);
    CommitFileRenderer commitFileRenderer = new CommitFileRenderer();
    // The same renderer is set for every column class, so status coloring applies to all cells,
    // including the Boolean inclusion column.
    filesTable.setDefaultRenderer(String.class, commitFileRenderer);
    filesTable.setDefaultRenderer(Number.class, commitFileRenderer);
    filesTable.setDefaultRenderer(Boolean.class, commitFileRenderer);
    filesTable.setDefaultRenderer(Object.class, commitFileRenderer);
    // Column 0 gets its own checkbox editor. Rebuilding the model's columns drops it, so
    // saveProject sets it again.
    filesTable.getColumnModel().getColumn(0).setCellEditor(new CheckBoxCellEditor());
    filesTable.addMouseListener(new MouseAdapter()
      {
      @Override
      public void mousePressed(MouseEvent e)
      {
          if (e.isPopupTrigger())
          {
              mouseReleased(e);
          }
      }

      @Override
      public void mouseReleased(MouseEvent e)
        { // Tapping the popup trigger from anywhere in a row will select the row and bring up the popup menu.
          // A double click outside the toggle column views the file revision.
        int row = filesTable.rowAtPoint(e.getPoint()), col = filesTable.columnAtPoint(e.getPoint());
        // rowAtPoint gives -1 outside the rows, so a popup click below the last row clears the
        // selection and no menu appears.
        if (e.isPopupTrigger()) {
          if (row >= 0 && row < filesTable.getRowCount()) filesTable.setRowSelectionInterval(row, row);
          else filesTable.clearSelection();
          int selection = filesTable.getSelectedRow();
          if (selection >= 0)
            createRowMenu(filesModel.getRowAt(selection)).show((Component)e.getSource(), e.getX(), e.getY());
          }
        else if (e.getClickCount() == 2 && col > 0) { // not toggle column, cause that will toggle inclusion
          // The first click of the double click has already selected the row, so the selected row
          // is the one under the mouse.
          int selection = filesTable.getSelectedRow();
          // double click will trigger view file revision action for the selected path row
          if (selection >= 0)
            new ViewFileRevisionAction(repository, null, filesModel.getRowAt(selection)).execute((ActionEvent)null);
          }
        }
      });
    // Widths are locked before the table goes into its scroll pane, so the first layout already
    // uses them.
    applyColumnWidths();

    scrollPane = new JScrollPane(filesTable);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    mainPanel.add(scrollPane,
                  new GridBagConstraints(1, 6, 1, 1, 1.0, 0.8, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                         new Insets(5, 15, 5, 15), 0, 0));

    // The selection button panel sits just below the file table.
    mainPanel.add(selectBarPanel,
                  new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                         new Insets(5, 15, 25, 15), 0, 0));

    // The warning label that should be set if there are changes to the project that have not been saved.
    warningLabel = new JLabel("");
    mainPanel.add(warningLabel,
                  new GridBagConstraints(1, 8, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 15, 0, 15), 0, 0));
    // Sets the warning text and the save button's state from the project's dirty flag before the
    // first pack.
    refreshWarning();

    // Finish things off with a pack and set the file edits up.
    pack();
    // The order matters: uncheck every editable row (true means uncheck), then check the project
    // files. As a result only the project file and its two CSV files start out included, whatever
    // the status entries said.
    setAllSelected(true);
    selectProjectFiles();
    }

  /**
   * Called to set the text of the warning label to info that defines that the project has changes that need to be
   * saved before it's appropriate to perform a commit action. If no warning is needed, the text is blanked out.
   */
  private void refreshWarning()
    { // only need the warning if the project is dirty, otherwise blank out the label and disable the save button
    // The dirty flag is read at each call; saveProject calls this again after saving, so the
    // warning clears once the save has gone through.
    if (ProjectContext.isDirty()) {
      warningLabel.setText("<html><span color='red'><b>WARNING:</b></span> There are unsaved project changes which " +
                           "will not be committed! Save first if you want those changes to be committed.</html>");
      saveButton.setEnabled(true);
      saveButton.setToolTipText("Save project changes to disk");
      }
    else {
      warningLabel.setText("");
      saveButton.setEnabled(false);
      saveButton.setToolTipText("There are no unsaved changes to the project");
      }
    repaint();
    }

  /**
   * Sets the inclusion check of every editable row to the inverse of 'select': all rows are checked when it is
   * false and unchecked when it is true. Ignored or missing files are never changed.
   * @param select false to check all files in the file list, true to uncheck all of them.
   */
  private void setAllSelected(boolean select)
    {
    // Any open edit is stopped first. Otherwise the editor would write its own value back into the
    // cell when editing ends and undo the bulk change. The other selection methods do the same for
    // the same reason.
    if (filesTable.isEditing()) filesTable.getCellEditor().stopCellEditing();
    for (int row = 0; row < filesTable.getRowCount(); ++row)
      if (filesTable.isCellEditable(row, 0)) filesTable.setValueAt(!select, row, 0);
    }

  /**
   * Checks the files that are part of the AdcProject stored by this dialog: the project file and its value files.
   */
  private void selectProjectFiles()
    { // set the file selection for the current project itself and it's value file sets
    if (filesTable.isEditing()) filesTable.getCellEditor().stopCellEditing();
    // The project path is made relative to the repository so it can match the File column; if the
    // result is null, the next line gives -1 and the method returns.
    String repoPath = repository.toRelativePath(project.getPathName());
    // lastIndexOf means only the final ".adpro" counts; a path without it checks nothing at all.
    int extensionPos = repoPath != null ? repoPath.lastIndexOf(".adpro") : -1;
    if (extensionPos < 0) return;         // can't select any project files

    // get the path but without the file extension, then find and match three corresponding files
    String projBase = repoPath.substring(0, extensionPos);
    // For example, "models/Plant.adpro" gives the base "models/Plant" and the names
    // "models/Plant.adpro", "models/Plant_Basic.csv" and "models/Plant_Extended.csv".
    String[] passedFileNames = new String[] { projBase + ".adpro", projBase + "_Basic.csv", projBase + "_Extended.csv" };

    // walk though all things in the table, test them against the list of project file names and check the
    // editable ones that match; all other rows are left as they are.
    for (int row = 0; row < filesTable.getRowCount(); ++row) {
      String relPath = (String)filesTable.getValueAt(row, 1);
      // Matching rows are only ever checked, never unchecked, so any checks the user already made
      // elsewhere remain.
      if (filesTable.isCellEditable(row, 0) && (relPath.equals(passedFileNames[0]) ||
                                                relPath.equals(passedFileNames[1]) ||
                                                relPath.equals(passedFileNames[2]))) filesTable.setValueAt(true, row, 0);
      }
    }

  /**
   * Walks through the files table and looks for anything that's untracked, selecting them all.
   */
  private void selectUntracked()
    {
    if (filesTable.isEditing()) filesTable.getCellEditor().stopCellEditing();
    for (int row = 0; row < filesTable.getRowCount(); ++row) {
      // The state comes from the model's status entries, not from the Status column text; rows
      // that cannot be edited are skipped.
      if (filesModel.getRowAt(row).getState().equals(StatusList.FileState.UNTRACKED))
        if (filesTable.isCellEditable(row, 0)) filesTable.setValueAt(true, row, 0);
      }
    }

  /**
   * This will check the values for each table item and invert the check. Rows that are not editable remain
   * untouched.
   */
  private void invertSelection()
    {
    if (filesTable.isEditing()) filesTable.getCellEditor().stopCellEditing();
    for (int row = 0; row < filesTable.getRowCount(); ++row) {
      if (filesTable.isCellEditable(row, 0)) {
        // Column 0 holds only Booleans, because reload, the editor and every setter in this class
        // put Booleans there.
        boolean checked = (Boolean) filesTable.getValueAt(row, 0);
        filesTable.setValueAt(!checked, row, 0);
        }
      }
    }

  /**
   * Performs a save of the project and updates the changed files. When done, the checked states of files that are
   * still listed are preserved.
   * @param event the event that triggered this
   */
  private void saveProject(ActionEvent event)
    { // Call the save action's save routine, then update all files and restore the previous selections where the
      // files still exist. Then apply the column widths and refresh things.
    SaveAction.getSaveMenuInstance().save(event, false);

    // now, we need to go through the old file list and record any files that had previously been selected. we then
    // refresh the dialog and set those selections all over again. it's a 2-pass process to conserve selections
    List<String> selectedFiles = new ArrayList<>();
    // The checked paths are collected before the reload, because the reload discards every old
    // check.
    for (int row = 0; row < filesTable.getRowCount(); ++row)
      if ((Boolean)filesTable.getValueAt(row, 0)) selectedFiles.add((String)filesTable.getValueAt(row, 1));

    // Passing true unchecks every row, so only the restore loop below decides what is checked. The
    // status is read again because saving changes which files differ.
    filesModel.reload(repository.getStatus(), true);

    // Each remembered path checks at most one row and is then removed; the loop ends early once
    // none are left. For example, if {a.csv, Plant.adpro} were checked and a.csv is no longer
    // listed after the save, only Plant.adpro is checked again.
    for (int row = 0; selectedFiles.size() > 0 && row < filesTable.getRowCount(); ++row) {
      String repoPath = (String)filesTable.getValueAt(row, 1);
      if (selectedFiles.contains(repoPath)) {
        filesTable.setValueAt(true, row, 0);
        selectedFiles.remove(repoPath);
        }
      }

    // also reapply the checkbox editor to the inclusion column and reapply the selection of the project file and
    // related value files.  Finally, apply the column widths and refresh the warning.
    filesTable.getColumnModel().getColumn(0).setCellEditor(new CheckBoxCellEditor());
    // setDataVector makes the JTable rebuild its columns, which drops the column 0 editor just
    // reassigned above and the locked widths applied below. Project files are checked again here
    // even if the user had unchecked them.
    selectProjectFiles();
    applyColumnWidths();
    // Called last so the warning and the save button reflect the state after the save.
    refreshWarning();
    }

  /**
   * Applies the fixed column widths. This should be performed right after the table is first built and after the
   * table model's data has been replaced.
   */
  private void applyColumnWidths()
    {
    for (int i = 0; i < columnWidths.length; ++i)   // lock down the sizing for hard-coded widths
      if (columnWidths[i] != -1) {
        // Setting min and max to the same value fixes the width; the Include column stays at 45
        // pixels however the dialog is resized.
        filesTable.getColumnModel().getColumn(i).setMinWidth(columnWidths[i]);
        filesTable.getColumnModel().getColumn(i).setMaxWidth(columnWidths[i]);
        }
    }

  /**
   * Checks that a commit message was entered and that at least one file is included, then commits the included
   * files and closes the dialog.
   */
  private void commit()
    { // first, test to ensure there is actually some text in the message area
    String message = messageArea.getText();
    // A message made only of whitespace counts as missing.
    if (message.trim().length() == 0) {
      JOptionPane.showMessageDialog(this, "A commit message is required.", "Missing Commit Message",
                                    JOptionPane.ERROR_MESSAGE);
      return;
      }

    // get the status for the files needing to be committed and record all of the ones that have toggles on, as these
    // are the ones to commit
    List<String> include = new ArrayList<>(), delete = new ArrayList<>();
    // Reads the model directly by column: 0 for the check, 1 for the path, 3 for the status label.
    for (int row = 0; row < filesModel.getRowCount(); ++row) {
      if ((Boolean)filesModel.getValueAt(row, 0)) {
        // Checked rows whose status label is "Deleted" go to the delete list; all other checked
        // rows go to the include list.
        if (((String)filesModel.getValueAt(row, 3)).equals("Deleted"))
          delete.add((String)filesModel.getValueAt(row, 1));
        else
          include.add((String)filesModel.getValueAt(row, 1));
        }
      }
    if (include.size() == 0 && delete.size() == 0) {
      JOptionPane.showMessageDialog(this,
                                    "There are no files selected to be included in the commit.\n" +
                                    "Please include at least one file and try again.",
                                    "No Files Selected",
                                    JOptionPane.ERROR_MESSAGE);
      return;
      }

    // now, perform the commit action
    repository.commitChanges(include, delete, message);

    // post the update to the view so that the versioned history panel knows to update itself now
    ViewEventBus.post(new ViewEvents.UpdateEvent("Commit", ViewEvents.UpdateEvent.UpdateKind.UPDATED));
    // These flags are set only after the commit call and the update event have returned, so the
    // dialog reports success only once the commit itself has gone through.
    cancelled = false;    // just in case
    setAccepted(true);

    dispose();
    }

  /**
   * True only after the Cancel button was used; a completed commit sets it false.
   */
  public boolean isCancelled()
    {
    return cancelled;
    }

  /**
   * Create a popup menu for a single selected row, containing the view revision and export actions.
   * @return a pop-up menu for a set of options that apply to the single row selected in the table.
   */
  private JPopupMenu createRowMenu(StatusList.StatusEntry row)
    {
    // A new menu is built for each popup, so both actions hold the entry of the row that was
    // clicked.
    JPopupMenu menu = new JPopupMenu();
    menu.add(new ViewFileRevisionAction(repository, null, row));
    menu.add(new ExportFileRevisionAction(repository, null, row));
    return menu;
    }

  /**
   * Based on the VersionHistoryPanel's {@link VersionHistoryPanel.FileIconCellRenderer} class, which colors rows by
   * file status and shows a file icon. The difference is that a check-box is rendered for the inclusion column.
   */
  static class CommitFileRenderer extends VersionHistoryPanel.FileIconCellRenderer
    {
    /**
     * Swing paints with the returned component straight away, so this one checkbox serves every
     * row of column 0.
     */
    private JCheckBox checkBox = new JCheckBox();

    public CommitFileRenderer()
      {
      super(1);
      }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
      { // inline determine the state color and appropriate icon for this row then use the parent class's cell
        // renderer component to defer first to that type of component, then cast to JLabel and customize it
      StatusList.StatusEntry stat = ((CommitFilesTableModel)table.getModel()).getRowAt(row);
      // The entry is looked up in the model by the row index given. Column 0 with a Boolean value
      // is painted as the checkbox, using the colors the parent chose for this cell, such as the
      // selection colors.
      if (column == 0 && value instanceof Boolean) {
        // The parent is called here only to obtain the background and foreground it picked for
        // this cell.
        Component rc = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        checkBox.setHorizontalAlignment(JCheckBox.CENTER);
        checkBox.setSelected((Boolean)value);
        checkBox.setBackground(rc.getBackground());
        checkBox.setForeground(rc.getForeground());
        return checkBox;
        }
      else {
        JLabel rc = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        rc.setHorizontalAlignment(JLabel.LEFT);
        // Selected rows get white text; other rows are colored by the file's state.
        rc.setForeground(isSelected ? Color.WHITE : stat.getState().getColor());
        rc.setBorder(paddingBorder);
        // The icon is set or cleared on every call because the same label is reused for different
        // cells.
        if (column == iconColumn) rc.setIcon(getFileIcon(stat));
        else rc.setIcon(null);
        return rc;
        }
      }
    }

  /**
   * Table model of the changed files, with the columns Include, File, Extension and Status. Only the inclusion
   * column is editable, and only for files that are neither ignored nor missing.
   */
  static class CommitFilesTableModel extends DefaultTableModel
    {
    /**
     * Kept in the same order as the table rows, so table row i shows rows.get(i).
     */
    private List<StatusList.StatusEntry> rows;

    public CommitFilesTableModel(StatusList statusList)
      {
      // False keeps each entry's own included flag as the initial check.
      reload(statusList, false);
      }

    /**
     * Used to reload the file model content given the status of a repository, which includes the full set of files
     * listed in that table. This can be applied any time things are changed and the option exists to clear all
     * selections in the table at the same time.
     * @param statusList the status of a repository whose contents we are to display
     * @param clearSelect if true, then clear all selections, otherwise actually load in the selection booleans.
     */
    void reload(StatusList statusList, boolean clearSelect)
      {
      // A null status list gives an empty table rather than a failure.
      rows = statusList != null ? statusList.getEntries() : new ArrayList<>();
      String[] cols = new String[] { "Include", "File", "Extension", "Status" };
      Object[][] data = new Object[rows.size()][cols.length];
      for (int row = 0; row < rows.size(); ++row) {
        StatusList.StatusEntry stat = rows.get(row);
        data[row][0] = clearSelect ? false : stat.isIncluded();
        data[row][1] = stat.getFileName();
        data[row][2] = stat.getExtension();
        data[row][3] = stat.getState().label;
        }
      // Rows and column names are replaced together, which makes the JTable rebuild its columns.
      setDataVector(convertToVector(data), convertToVector(cols));
      }

    @Override
    public boolean isCellEditable(int row, int column)
      {
      // Only column 0 is editable, and never for rows whose state is IGNORED or MISSING.
      return column == 0 && !getRowAt(row).getState().equals(StatusList.FileState.IGNORED) &&
            !getRowAt(row).getState().equals(StatusList.FileState.MISSING);
      }

    /**
     * Provides easy access to the row entries in this table.
     * @param row the row to get from the local cache of status entries
     * @return the row at the designated index, or null if no such row could be returned.
     */
    public StatusList.StatusEntry getRowAt(int row)
      {
      // Out-of-range indexes, including -1, give null.
      return row >= 0 && row < rows.size() ? rows.get(row) : null;
      }
    }

  /**
   * Check-box cell editor for the inclusion column; editing stops as soon as the check-box is toggled.
   */
  private class CheckBoxCellEditor extends AbstractCellEditor implements TableCellEditor
    {
    private JCheckBox checkBox = new JCheckBox();

    private CheckBoxCellEditor()
      {
      checkBox.setHorizontalAlignment(JCheckBox.CENTER);
      // Editing stops on every toggle, so one click writes the new check into the model and later
      // reads of the table already see it.
      checkBox.addActionListener(e -> stopCellEditing());
      }

    @Override
    public Object getCellEditorValue()
      {
      return checkBox.isSelected();
      }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
      {
      // A null value leaves the checkbox as it was after its last use.
      if (value != null) checkBox.setSelected((Boolean)value);
      return checkBox;
      }
    }
  }
