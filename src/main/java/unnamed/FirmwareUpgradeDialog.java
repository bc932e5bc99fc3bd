/*
 * Builds a modal dialog that loads a firmware file, shows the modules reachable through each
 * controller link in one table per link, and upgrades the selected modules while writing progress
 * into a report. Each module table is driven by a ModuleUpgradeWorker, and later workers are
 * reached from the head worker through forNextWorker. Upgrades run on one worker after another,
 * with reportModuleUpgrading handing control on. Selection in the module tables and in the
 * file-content table is kept in step by two listeners, each detaching the other while it writes.
 * Long work runs on a four-thread pool, and a one-second Swing timer rewrites the live progress
 * line from shared byte counters.
 */
package unnamed;

import com.renlalio.comm.data.FirmwareFile;
import com.renlalio.comm.data.FirmwareFileFilter;
import com.renlalio.comm.data.ModuleInfo;
import com.renlalio.comm.data.ModuleLocation;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.comm.data.UpgradeTask;
import com.renlalio.data.VersionId;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Document;

/**
 * Dialog for checking and upgrading module firmware.
 */
public abstract class FirmwareUpgradeDialog extends BusyDialog
    implements ActionListener, FocusListener
{
  /**
   * Constructor.
   *
   * @param parent      Parent window for this dialog
   * @param links       Suppliers that get active connection for each CPU module
   * @param onStart     Code to run at start of upgrade
   * @param onDone      Code to run at end of upgrade
   * @param fileDirSup  Gets initial directory for file choosers
   * @param fileDirCon  Saves directory for future file choosers
   * @param showTimeout Flag set if timeout column should be visible
   */
  public FirmwareUpgradeDialog(Window parent, List<Supplier<ProjectLink>> links,
                               Runnable onStart, Runnable onDone,
                               Supplier<String> fileDirSup, Consumer<String> fileDirCon,
                               boolean showTimeout)
  {
    super(parent);

    this.onStart = onStart;
    this.onDone = onDone;

    fileDirSupplier = fileDirSup;
    fileDirConsumer = fileDirCon;

    // Idle pool threads, core ones included, end after 60 seconds, so the pool holds no threads
    // while the dialog sits unused.
    executor.setKeepAliveTime(60, TimeUnit.SECONDS);
    executor.allowCoreThreadTimeOut(true);

    // The content table must exist before the module tables, because each module table model and
    // selection model is built on contentTable.
    initTables();

    // worker is only assigned while initContent builds the module tables, so the callbacks can be
    // registered only after this call; the worker of the first link becomes the head.
    initContent(links, showTimeout);

    // The callbacks let the worker refresh both buttons, clear the busy state, reload the file,
    // write to the report, and send upgrade status, completion, failure and error codes back to
    // this dialog.
    worker.setCallbacks(
        this::updateUpgradeButton,
        this::updateRetrieveButton,
        () -> setBusy(false),
        this::loadFirmwareFile,
        this::logMessage,
        this::appendMessage,
        this::computeTotalSize,
        this::handleStatus,
        this::onUpgradeCompleted,
        this::onUpgradeFailed,
        this::reportStatusError);
  }

  /**
   * Supplies firmware file to be checked.
   */
  protected void startCheck()
  {
    // Busy is set on the calling thread before the check is queued; runCheck itself runs on a pool
    // thread, and busy is cleared through the callback registered in the constructor.
    setBusy(true);
    executor.submit(() -> worker.runCheck());
  }

  /**
   * Runs the given action on the controllers.
   *
   * @param action Action to run
   */
  protected void runAction(Function<InventoryManager, DeviceConnector> action)
  {
    // The action goes only to the head worker; how it reaches the other controllers is left to
    // runOnControllers.
    worker.runOnControllers(action);
  }

  /**
   * Gets the help button.
   */
  protected JButton getHelpButton()
  {
    return helpButton;
  }

  /**
   * Appends one or more messages (gathered during worker operation) to the
   * upgrade report.
   *
   * @param agent Worker agent who encountered the issue
   * @param args  Arguments describing the message and info on how it should be presented:<ol>
   *              <li>Body
   *              <li>Title
   *              <li>Message type from <code>JOptionPane</code> constants
   *              </ol>
   */
  protected void appendMessage(InventoryManager agent, Object[] args)
  {
    // Only the body is used; title and message type are ignored, and a null body writes nothing,
    // so calls made with a null title stay silent. The outer html tags are stripped, but inner
    // tags such as <br> stay. agent must be a ModuleUpgradeWorker or null because of the cast.
    if (args[0] != null)
    {
      logMessage((ModuleUpgradeWorker)agent, ((String)args[0]).replace("<html>", "")
          .replace("</html>", "") + "\n");
    }
  }

  /**
   * Presents a dialog asking the user to confirm or select one of the options.
   *
   * @param query     Body of the message
   * @param title     Title of the dialog
   * @param option    One of the options from <code>JOptionPane</code>
   * @param type      One of the type constants from <code>JOptionPane</code> messages
   * @param options   Optional array of user-friendly labels for otions to choose from
   * @param preferred Initially preferred choice
   * @return Integer value indicating what the user selected.
   */
  protected int askOption(String query, String title, int option, int type, String[] options,
                          String preferred)
  {
    // Returns the index of the chosen entry when options is given, a JOptionPane option constant
    // otherwise, and CLOSED_OPTION (-1) when the dialog is closed without a choice.
    return JOptionPane.showOptionDialog(
        FirmwareUpgradeDialog.this, query, title, option, type, null, options, preferred);
  }

  /**
   * Initializes visual components.
   *
   * @param links       Ordered mapping of controllers to links for which they are supplied
   * @param showTimeout Flag set if timeout column should be visible
   */
  private void initContent(List<Supplier<ProjectLink>> links, boolean showTimeout)
  {
    setTitle("Check/Upgrade Module Firmware");
    setModal(true);

    // The module list is built first because it creates the workers, and createButtonPanel needs
    // them to set the initial button states.
    JScrollPane modules = createModuleList(links, showTimeout);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
    buttonPanel.setName("Commands");
    buttonPanel.setBorder(new EmptyBorder(12, 10, 5, 0));
    buttonPanel.add(createButtonPanel());

    JPanel content = (JPanel)getContentPane();
    content.setLayout(new BorderLayout(12, 0));
    content.add(buttonPanel, BorderLayout.SOUTH);

    content.add(createMainPanel(modules), BorderLayout.CENTER);

    // This first pack gives each table a real width for the column split below.
    this.pack();

    // The seven column shares add up to 100 percent; a table 800 pixels wide gets 144, 80, 80, 80,
    // 160, 160 and 96 pixels.
    for (JTable table : getTables())
    {
      Dimension size = table.getSize();
      JTableHeader header = table.getTableHeader();
      Dimension tableSize = header.getSize();
      tableSize.height = 35;
      header.setPreferredSize(tableSize);
      TableColumnModel moduleTableColumnModel = table.getColumnModel();
      moduleTableColumnModel.getColumn(0).setPreferredWidth((int)(size.width * 0.18));
      moduleTableColumnModel.getColumn(1).setPreferredWidth((int)(size.width * 0.1));
      moduleTableColumnModel.getColumn(2).setPreferredWidth((int)(size.width * 0.1));
      moduleTableColumnModel.getColumn(3).setPreferredWidth((int)(size.width * 0.1));
      moduleTableColumnModel.getColumn(4).setPreferredWidth((int)(size.width * 0.2));
      moduleTableColumnModel.getColumn(5).setPreferredWidth((int)(size.width * 0.2));
      moduleTableColumnModel.getColumn(6).setPreferredWidth((int)(size.width * 0.12));
    }

    // The list is then sized to the packed dialog width less 45 pixels by 200 pixels high. That
    // size becomes the minimum, and a second pack applies it before the dialog is centred on its
    // parent.
    Dimension size = getPreferredSize();
    modules.setPreferredSize(new Dimension(size.width - 45, 200));
    setMinimumSize(getPreferredSize());
    this.pack();
    this.setLocationRelativeTo(getParent());
  }

  /**
   * Creates the button panel.
   */
  protected JPanel createButtonPanel()
  {
    JPanel panel = new JPanel(new GridLayout(1, 0, 5, 0));

    // updateUpgradeButton can run right after creation only because the tables and workers already
    // exist.
    upgradeButton = new JButton("Upgrade");
    updateUpgradeButton();
    upgradeButton.addActionListener(this);
    panel.add(upgradeButton);

    // The anonymous subclass shows the disabled state through the foreground. On enable it
    // restores the colour read when its field was initialised, and on disable it uses a darker
    // shade of the background.
    retrieveButton = new JButton(
        "<html><center>Retrieve All</center>Firmware Versions</html>")
        {
          Color enabledForeground = getForeground();

          public void setEnabled(boolean enable)
          {
            setForeground(enable ? enabledForeground : getBackground().darker());
            super.setEnabled(enable);
          }
        };
    updateRetrieveButton();
    retrieveButton.addActionListener(this);
    panel.add(retrieveButton);

    closeButton = new JButton("Close");
    closeButton.addActionListener(this);
    panel.add(closeButton);
    setupButtons(closeButton, closeButton);

    // No listener is attached to Help here; getHelpButton exposes the button for that.
    helpButton = new JButton("Help");
    panel.add(helpButton);

    return panel;
  }

  /**
   * Creates the step 1 of the workflow.
   */
  protected Component createPreStepComponent()
  {
    // Returns null by default, which leaves grid rows 0 and 1 empty and numbers the fixed steps
    // from 1. An override that returns a component makes it Step 1 and shifts the others to Steps
    // 2 through 4.
    return null;
  }

  /**
   * Creates the main panel with all step-by-step controls.
   *
   * @param moduleList List of tables of modules to upgrade, one per controller
   */
  private JPanel createMainPanel(JScrollPane moduleList)
  {
    JPanel mainPanel = new JPanel(new GridBagLayout());

    Font font = getFont();
    // Step labels use the dialog font enlarged by three points.
    Font stepFont = font.deriveFont(font.getSize2D() + 3f);

    int step = 1;

    Component stepComp = createPreStepComponent();
    if (stepComp != null)
    {
      JLabel stepLabel = new JLabel("Step 1");
      stepLabel.setFont(stepFont);
      stepLabel.setForeground(Color.blue);
      mainPanel.add(stepLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
          GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
          new Insets(0, 0, 2, 0), 0, 0));

      mainPanel.add(stepComp, new GridBagConstraints(0, 1, 1, 1, 0, 0,
          GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
          new Insets(0, 5, 5, 0), 0, 0));

      step++;
    }

    JLabel stepLabel = new JLabel("Step " + step++);
    stepLabel.setFont(stepFont);
    stepLabel.setForeground(Color.blue);
    mainPanel.add(stepLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
        new Insets(2, 0, 2, 0), 0, 0));

    mainPanel.add(new JLabel(
            "Browse to the appropriate firmware file location and choose the correct firmware file:"),
        new GridBagConstraints(0, 3, 1, 1, 0, 0,
            GridBagConstraints.LINE_START, GridBagConstraints.NONE,
            new Insets(0, 5, 2, 0), 0, 0));

    mainPanel.add(createFilePanel(), new GridBagConstraints(0, 4, 1, 1, 0, 0,
        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
        new Insets(0, 10, 5, 0), 0, 0));

    JLabel stepLabel2 = new JLabel("Step " + step++);
    stepLabel2.setFont(stepFont);
    stepLabel2.setForeground(Color.blue);
    mainPanel.add(stepLabel2, new GridBagConstraints(0, 5, 1, 1, 0, 0,
        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
        new Insets(2, 0, 2, 0), 0, 0));

    mainPanel.add(new JLabel("Place the run/stop switch on the CPU into Stop."),
        new GridBagConstraints(0, 6, 1, 1, 0, 0,
            GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
            new Insets(0, 5, 5, 0), 0, 0));

    JLabel stepLabel3 = new JLabel("Step " + step++);
    stepLabel3.setFont(stepFont);
    stepLabel3.setForeground(Color.blue);
    mainPanel.add(stepLabel3, new GridBagConstraints(0, 7, 1, 1, 0, 0,
        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
        new Insets(2, 0, 2, 0), 0, 0));

    mainPanel.add(new JLabel("Select Modules for Firmware Upgrade:"),
        new GridBagConstraints(0, 8, 1, 1, 0, 0,
            GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
            new Insets(0, 5, 2, 0), 0, 0));

    // The module list and the report are the only rows with vertical weight, so they share any
    // extra height; the progress row alone takes extra width.
    mainPanel.add(moduleList,
        new GridBagConstraints(0, 9, 1, 1, 0, 1,
            GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
            new Insets(0, 10, 2, 0), 0, 0));

    mainPanel.add(new JLabel("<html>Note: Symbol '*' in the Module column indicates that the module is in service mode and"
                             +
                             "<br>information on its group, base, slot, and firmware version is not available."),
        new GridBagConstraints(0, 10, 1, 1, 0, 0, GridBagConstraints.LINE_START,
            GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));

    mainPanel.add(new JLabel("Upgrade Progress"), new GridBagConstraints(0, 11, 1, 1,
        0,
        0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
        new Insets(0, 5, 2, 0), 0, 0));

    mainPanel.add(createProgressPanel(), new GridBagConstraints(0, 12, 1, 1, 1, 0,
        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
        new Insets(0, 10, 5, 0), 0, 0));

    mainPanel.add(new JLabel("Upgrade Report"), new GridBagConstraints(0, 13, 1, 1,
        0,
        0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
        new Insets(0, 5, 2, 0), 0, 0));

    mainPanel.add(createReportPanel(),
        new GridBagConstraints(0, 14, 1, 1, 0, 1,
            GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
            new Insets(0, 10, 0, 0), 0, 0));

    return mainPanel;
  }

  /**
   * Creates the firmware file selection panel.
   */
  private JPanel createFilePanel()
  {
    // When the path field loses focus, focusLost reloads the file if the typed text changed.
    filePathField = new JTextField(40);
    filePathField.addFocusListener(this);

    browseButton = new JButton("Browse");
    browseButton.addActionListener(this);

    viewContentButton = new JButton("View Content");
    // View Content stays disabled until loadFirmwareFile accepts a file.
    viewContentButton.setEnabled(false);
    viewContentButton.addActionListener(this);

    Box buttons = Box.createHorizontalBox();
    buttons.add(Box.createHorizontalStrut(5));
    buttons.add(browseButton);
    buttons.add(Box.createHorizontalStrut(5));
    buttons.add(viewContentButton);

    JPanel panel = new JPanel(new BorderLayout(0, 0));
    panel.setName("Firmware Path");
    panel.add(filePathField, BorderLayout.CENTER);
    panel.add(buttons, BorderLayout.EAST);

    return panel;
  }

  /**
   * Gets list of all tables for all controllers.
   */
  protected List<JTable> getTables()
  {
    return worker.getAllTables();
  }

  /**
   * Creates the module table for the given connection.
   */
  protected JScrollPane createModuleTable(Supplier<ProjectLink> connection, boolean showTimeout)
  {
    // Returning the full preferred size makes each inner scroll pane as large as its table, so
    // only the outer list built in createModuleList scrolls.
    JTable moduleTable = new JTable()
    {
      public Dimension getPreferredScrollableViewportSize()
      {
        return this.getPreferredSize();
      }
    };
    // Unregistering the table from the tooltip manager means its cells show no tooltips.
    ToolTipManager.sharedInstance().unregisterComponent(moduleTable);

    moduleTable.setShowHorizontalLines(false);
    moduleTable.setGridColor(new Color(200, 200, 200));

    // Every module table gets its own model over the shared contentTable.
    ModuleTableModel modelCopy = new ModuleTableModel(contentTable);
    modelCopy.addTableModelListener(e ->
    {
      // An event covering all columns asks the selection model to selectRange rows 0 to the
      // content-table row count minus one, then re-evaluates Retrieve; with an empty content table
      // nothing happens.
      if (e.getColumn() == TableModelEvent.ALL_COLUMNS)
      {
        int count = contentTable.getRowCount();
        if (count > 0)
        {
          ((ModuleSelectionModel)moduleTable.getSelectionModel()).selectRange(0, count - 1);
          updateRetrieveButton();
        }
      }
    });
    moduleTable.setModel(modelCopy);

    //Disable column moving
    moduleTable.getTableHeader().setReorderingAllowed(false);

    //Custom cell renderers
    SelectableCellRenderer selectableCellRenderer =
        new SelectableCellRenderer(this);
    TableColumnModel columnModel = moduleTable.getColumnModel();
    // Columns 0 to 5 share one renderer and column 6 gets the status renderer, so the model must
    // supply at least seven columns.
    for (int index = 0; index < 6; index++)
      columnModel.getColumn(index).setCellRenderer(selectableCellRenderer);
    columnModel.getColumn(6)
        .setCellRenderer(new StatusCellRenderer(this));

    // Each new worker is given the current head. Only the first worker created is stored as the
    // head, and later code reaches the others from it through forNextWorker.
    ModuleUpgradeWorker controller = new ModuleUpgradeWorker(moduleTable, connection,
        worker, showTimeout, executor);
    if (worker == null)
    {
      worker = controller;
    }

    ModuleSelectionModel moduleSelectionModel;
    // The selection model judges rows through the worker's firmware, and rowSelectionListener
    // mirrors user selection back into contentTable.
    moduleSelectionModel = new ModuleSelectionModel(moduleTable, contentTable,
                                                    controller::getFirmware);
    moduleSelectionModel.addListSelectionListener(rowSelectionListener);
    moduleTable.setSelectionModel(moduleSelectionModel);

    JScrollPane moduleTableScrollPane = new JScrollPane(moduleTable);
    moduleTableScrollPane.setAlignmentX(Box.LEFT_ALIGNMENT);

    return moduleTableScrollPane;
  }

  /**
   * Creates the scrollable list of module tables for all controllers.
   *
   * @param links       Source suppliers of data set corresponding to active connection
   * @param showTimeout Flag set if timeout column should be visible
   */
  protected JScrollPane createModuleList(List<Supplier<ProjectLink>> links, boolean showTimeout)
  {
    Box box = Box.createVerticalBox();

    int count;
    int index;
    for (index = 0, count = links.size(); index < count; index++)
    {
      Supplier<ProjectLink> supplier = links.get(index);

      ProjectLink link = supplier.get();
      if (index > 0)
        box.add(Box.createVerticalStrut(5));
      // A null link gives an empty label, but its table is still built. A non-CPU link is marked
      // in the label, and runUpgrade later skips it.
      JLabel label = new JLabel(link == null ? "" : link.getConnectionNameStr()
                                + "@" + link.getLinkTypeStr() +
                                (link.isCpuConnection() ? "" : " (Non-CPU connection)"));
      Font font = label.getFont();
      label.setFont(font.deriveFont(Font.BOLD));
      box.add(label);

      JScrollPane table = createModuleTable(supplier, showTimeout);
      // With its wheel listeners removed, the inner scroll pane no longer consumes wheel events,
      // so Swing passes them to the outer pane and the whole list scrolls.
      MouseWheelListener[] movings = table.getListeners(MouseWheelListener.class);
      Stream.of(movings).forEach(table::removeMouseWheelListener);
      box.add(table);
    }

    JScrollPane pane = new JScrollPane(box);
    pane.getHorizontalScrollBar().setUnitIncrement(10);
    pane.getVerticalScrollBar().setUnitIncrement(10);
    return pane;
  }

  /**
   * Created the progress bar panel.
   */
  private Component createProgressPanel()
  {
    progressBar = new JProgressBar();

    progressText = new JTextField("0", 3);
    progressText.setHorizontalAlignment(SwingConstants.RIGHT);
    progressText.setBorder(null);
    progressText.setEditable(false);

    Box box = Box.createHorizontalBox();
    box.add(progressText);
    box.add(new JLabel("%"));

    JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
    mainPanel.setName("Progress");
    mainPanel.add(progressBar, BorderLayout.CENTER);
    mainPanel.add(box, BorderLayout.EAST);

    return mainPanel;
  }

  /**
   * Created the upgrade log panel.
   */
  private Component createReportPanel()
  {
    reportArea = new JTextArea()
    {
      // Every append moves the caret to the end so the report follows the newest text;
      // replaceRange in updateProgress does not go through this override.
      public void append(String str)
      {
        super.append(str);
        setCaretPosition(getText().length());
      }
    };
    reportArea.setEditable(false);
    Font systemFont = UIManager.getFont("label.font");
    reportArea.setFont(systemFont);

    JScrollPane scrollPane = new JScrollPane(reportArea);
    // A preferred width of 0 leaves the width to the grid bag while asking for 100 pixels of
    // height.
    scrollPane.setPreferredSize(new Dimension(0, 100));

    return scrollPane;
  }

  /**
   * Initializes tables needed for visual controls.
   */
  private void initTables()
  {
    contentTable = new JTable();
    contentTable.setShowHorizontalLines(false);
    contentTable.setGridColor(new Color(200, 200, 200));
    VersionTableModel model = new VersionTableModel();
    // Any change to the file contents clears every module selection, repaints and refreshes each
    // module model, and re-evaluates both buttons, so no selection made against an earlier file
    // survives a reload.
    model.addTableModelListener(e ->
    {
      for (JTable moduleTable : getTables())
      {
        moduleTable.clearSelection();
        moduleTable.repaint();
        ((ModuleTableModel)moduleTable.getModel()).refresh();
      }
      updateUpgradeButton();
      updateRetrieveButton();
    });
    contentTable.setModel(model);
    //Disable column moving
    contentTable.getTableHeader().setReorderingAllowed(false);
    // Selecting rows in the content table selects the same index range in every module table.
    // rowSelectionListener is detached around each selectRange so syncTableSelection does not
    // write the change back into the content table.
    contentSelectionListener = e ->
    {
      // Only the final event of a drag is acted on.
      if (e.getValueIsAdjusting())
        return;

      for (JTable moduleTable : getTables())
      {
        ModuleSelectionModel selectionModel =
            (ModuleSelectionModel)moduleTable.getSelectionModel();
        selectionModel.removeListSelectionListener(rowSelectionListener);
        selectionModel.selectRange(e.getFirstIndex(), e.getLastIndex());
        selectionModel.addListSelectionListener(rowSelectionListener);
      }
      updateUpgradeButton();
    };
    contentTable.getSelectionModel()
        .addListSelectionListener(contentSelectionListener);

    GrayCellRenderer renderer = new GrayCellRenderer();
    // All content columns are drawn by one shared GrayCellRenderer.
    Collections.list(contentTable.getColumnModel().getColumns())
        .forEach(column -> column.setCellRenderer(renderer));
  }

  /**
   * Enables/disables "Retrieve All" button and optionally sets its tool tip.
   */
  protected void setRetrieveEnabled(boolean enabled, String toolTip)
  {
    retrieveButton.setEnabled(enabled);
    retrieveButton.setToolTipText(toolTip);
  }

  /**
   * Enables/disables "Upgrade" button and optionally sets its tool tip.
   */
  protected void setUpgradeEnabled(boolean enabled, String toolTip)
  {
    upgradeButton.setEnabled(enabled);
    upgradeButton.setToolTipText(toolTip);
  }

  /**
   * Updates enabled state of "Retrieve All" button.
   */
  protected void updateRetrieveButton()
  {
    // Retrieve is enabled as soon as any table shows at least one row; with no rows the tooltip
    // gives the reason.
    boolean retrieveEnabled = getTables().stream()
                                  .mapToInt(table -> table.getRowCount()).sum() > 0;
    setRetrieveEnabled(retrieveEnabled, retrieveEnabled ? null : "No modules are displayed");
  }

  /**
   * Updates enabled state of "Upgrade" button.
   */
  protected void updateUpgradeButton()
  {
    boolean updateEnabled = true;
    String toolTip = null;
    // No valid row across all tables takes precedence over no selection, so an invalid file is
    // reported even while rows are selected.
    if (getTables().stream()
            .mapToInt(table -> ((ModuleSelectionModel)table.getSelectionModel()).getValidCount())
            .sum() == 0)
    {
      updateEnabled = false;
      toolTip = "Firmware file is invalid";
    }
    else
    {
      if (getTables().stream().mapToInt(JTable::getSelectedRowCount).sum() == 0)
      {
        updateEnabled = false;
        toolTip = "No modules are selected";
      }
    }

    setUpgradeEnabled(updateEnabled, toolTip);
  }

  /**
   * Synchronizes modules selected in the module tables with corresponding rows
   * in the content table.
   */
  private void syncTableSelection(ListSelectionEvent e)
  {
    // Adjusting events are ignored. The content selection is then rebuilt from scratch with
    // contentSelectionListener detached, so the module tables are not rewritten in turn.
    if (e.getValueIsAdjusting())
      return;

    VersionTableModel model = (VersionTableModel)contentTable.getModel();

    ListSelectionModel selectionModel = contentTable.getSelectionModel();
    selectionModel.removeListSelectionListener(contentSelectionListener);
    selectionModel.clearSelection();

    boolean first = true;
    for (JTable moduleTable : getTables())
    {
      ModuleTableModel moduleModel = (ModuleTableModel)moduleTable.getModel();
      for (int row : moduleTable.getSelectedRows())
      {
        // Each selected module row is matched to a content row by module id, and rows whose module
        // is not in the file (-1) are skipped. If selected modules match content rows 2 and 5,
        // exactly rows 2 and 5 end up selected; the first match replaces the selection and later
        // ones add to it.
        int rowMatch = model.indexOfModule(moduleModel.getModule(row).getModuleId());
        if (rowMatch >= 0)
        {
          if (first)
          {
            selectionModel.setSelectionInterval(rowMatch, rowMatch);
            first = false;
          }
          else
          {
            selectionModel.addSelectionInterval(rowMatch, rowMatch);
          }
        }
      }
    }

    selectionModel.addListSelectionListener(contentSelectionListener);
    updateUpgradeButton();
  }

  /**
   * Computes total firmware file size.
   *
   * @param worker  Controller that corresponds to the task status
   * @param details Client task info
   */
  private void computeTotalSize(ModuleUpgradeWorker worker, UpgradeStatus details)
  {
    // Resets the run totals. totalSize becomes the sum of twice each module's size in the file,
    // and cumulativeBytes returns to 0; modules of 1000 and 500 bytes give a totalSize of 3000.
    totalSize = 0;
    int current = 0;
    // The cast requires the status details to hold an UpgradeTask whose modules are ModuleInfo
    // entries.
    List<ModuleInfo> mainlist =
        (List<ModuleInfo>)((UpgradeTask)details.getDetails()).getModules();
    for (ModuleInfo fileModule : mainlist)
    {
      int moduleSize = worker.getFirmware().getModuleSize(fileModule.getModuleId());
      //Use 2 times file size as total size.
      moduleSize *= 2;
      totalSize += moduleSize;
    }
    cumulativeBytes = current;
  }

  /**
   * Head worker: the first controller's worker, from which the rest are reached through
   * forNextWorker.
   */
  private ModuleUpgradeWorker worker;

  /**
   * totalSize is the divisor for the overall percentage; cumulativeBytes is the sum of doubled
   * sizes of the modules already started.
   */
  private int totalSize;
  private int cumulativeBytes;

  /**
   * Per-module progress state. moduleBytes is the current module's byte count (0 between modules)
   * and sentBytes the bytes counted as sent. writtenPos is the last reported write offset, or -1
   * if none; lastWritten is the written total at the previous tick; logEnd is the report length
   * before the live progress line.
   */
  private int moduleBytes;
  private int sentBytes;
  private int writtenPos = -1;
  private int lastWritten;
  private int logEnd;

  /**
   * One timer is created with the dialog and reused for every worker in a run.
   */
  private UpgradeRebootTimer rebootTimer = new UpgradeRebootTimer();

  /**
   * A one-second Swing timer bound to one worker at a time; each tick calls updateProgress for
   * that worker on the event thread.
   */
  private class UpgradeRebootTimer
      extends Timer
  {
    private ModuleUpgradeWorker worker;

    private UpgradeRebootTimer()
    {
      super(1000, null);
      addActionListener(e -> updateProgress(false, worker));
    }

    @Override
    public void start()
    {
      // The plain start is blocked so the timer can run only through startFor, which always sets
      // the worker first.
      throw new IllegalArgumentException();
    }

    private void startFor(ModuleUpgradeWorker worker)
    {
      this.worker = worker;
      super.start();
    }

    @Override
    public void stop()
    {
      // Stopping does nothing when the timer is idle; otherwise it also resets the log markers and
      // drops the worker, so the next run starts from a fresh log position.
      if (isRunning())
      {
        super.stop();
        lastWritten = 0;
        writtenPos = -1;
        logEnd = 0;
        worker = null;
      }
    }
  }

  /**
   * Handles status-bearing callback from the module controller.
   *
   * @param worker         Controller that corresponds to the task status
   * @param upgradeDetails Task status
   */
  private void handleStatus(ModuleUpgradeWorker worker,
                            UpgradeStatus upgradeDetails)
  {
    // Only statuses 13, 11 and 904 are handled; all others are ignored.
    int status = upgradeDetails.getStatus();
    if (status == 13)
    {
      int moduleFileOffset = upgradeDetails.getOffset();
      // For status 13, offset 0 starts a new module. Its size comes from Key_Programmer_Version(),
      // the sent and written markers reset, lastWritten takes the running total, and
      // cumulativeBytes grows by twice the size. A first module of 1000 bytes gives lastWritten 0
      // and cumulativeBytes 2000; a second of 500 then gives 2000 and 3000.
      if (moduleFileOffset == 0)
      {
        moduleBytes = upgradeDetails.Key_Programmer_Version();
        sentBytes = 0;
        writtenPos = -1;
        lastWritten = cumulativeBytes;
        cumulativeBytes += moduleBytes * 2;
      }
    }
    else if (status == 11)
    {
      // A write offset is recorded only when Key_Programmer_Version() is positive; once writtenPos
      // is 0 or more, updateProgress reports written bytes instead of sent bytes.
      if (upgradeDetails.Key_Programmer_Version() > 0)
        writtenPos = upgradeDetails.getOffset();
    }
    else if (status == 904)
    {
      reportArea.append(
          "\nFile loading timed out.");
      logEnd = reportArea.getDocument().getLength();
    }
  }

  /**
   * Handles end of firmware upgrade for a specific module.
   *
   * @param fileModule Module being upgraded
   * @param worker     Controller that corresponds to the task
   */
  private void onUpgradeCompleted(ModuleInfo fileModule, ModuleUpgradeWorker worker)
  {
    // When write offsets were being reported, the position jumps to the full module size so the
    // closing progress line shows every byte written.
    if (writtenPos >= 0)
      writtenPos = moduleBytes;
    // finishLog writes the last progress line and zeroes moduleBytes, so timer ticks leave the log
    // alone until the next module starts.
    finishLog(worker);

    String moduleName = fileModule.getModuleName();
    ModuleLocation location = fileModule.getLocation();

    String message = "Upgrade completed for " + moduleName
                     + " module at " + location;

    worker.setStatusText(message);
    logMessage(worker, message + "\n");

    // The reset line is logged for every module except the one in row 0 of the worker's table,
    // compared by identity.
    if (fileModule != ((ModuleTableModel)worker.getTable()
        .getModel()).getModule(0))
      logMessage(worker,
          "Reset initiated for " + moduleName + " the module at " + location +
              "\n");

    // The closing text follows the worker's overall result, not just this module's, and it is
    // shown only when no module is left.
    String text = worker.isUpgradeSucceeded()
        ? "Firmware upgrade succeeded."
        : "Upgrade failed on one or more modules!";

    reportModuleUpgrading(fileModule, worker, text);
  }

  /**
   * Handles firmware upgrade failure for a specific module.
   *
   * @param fileModule Module being upgraded
   * @param worker     Controller that corresponds to the task
   */
  private void onUpgradeFailed(ModuleInfo fileModule, ModuleUpgradeWorker worker)
  {
    // fileModule may be null; then only the log is closed and the run moves on.
    finishLog(worker);
    if (fileModule != null)
    {
      String message =
          "Upgrade failed for " + fileModule.getModuleName()
          + " module at " + fileModule.getLocation();
      worker.setStatusText(message);
      logMessage(worker, message + "\n");
    }

    reportModuleUpgrading(fileModule, worker, "Upgrade failed on one or more modules!");
  }

  /**
   * Reports an error status for a specific module.
   */
  private void reportStatusError(ModuleInfo fileModule, int status)
  {
    // statuses and messages are parallel arrays. The first index whose status matches picks the
    // message, and any other status gets a generic text carrying its number.
    int[] statuses = {810, 808, 811, 809, 813, 814, 903, 802, 10, 8};
    String[] messages = {
        "Failed to complete firmware transfer to the module at %s.",
        "Opening the module firmware file failed.",
        "Failed to transfer firmware to the module at %s",
        "Module at %s is not ready or unavailable for firmware transfer.",
        "Failed to check transfer status for the module at %s.",
        "Failed to reset the module at %s.",
        "Failed to transfer firmware for module at %s due to loss of communication.",
        "A firmware image file cannot be found",
        "Firmware image file is incompatible with %2$s module hardware"
            +
            " at %1$s. A newer firmware file is required.",
        "Timed out waiting for module to respond."};

    int statusIndex = IntStream.range(0, statuses.length)
        .filter(i -> status == statuses[i]).findFirst().orElse(-1);

    // Messages receive the location as argument 1 and the module name as argument 2. Texts without
    // placeholders ignore both, and the incompatible-hardware text uses explicit positions, so
    // status 10 names the module before its location. For listed statuses fileModule must not be
    // null.
    String message =
        statusIndex < 0
        ? "Error occurred with status " + status
        : String.format(messages[statusIndex],
            fileModule.getLocation().toString(),
            fileModule.getModuleName());

    reportArea.append("\n" + message);
    // Moving logEnd past the error keeps the next progress line from overwriting it.
    logEnd = reportArea.getDocument().getLength();
  }

  /**
   * Reboots the CPU and remoteslave devices that were affected by firmware upgrade.
   * <p>
   * Asks the user to confirm and provides reboot status notifications.
   *
   * @param fileChanged true if the user is asked to confirm the reboot
   * @param callback    Receives true if the reboot was started, false otherwise
   */

  protected void confirmReboot(boolean fileChanged, Consumer<Boolean> callback)
  {
    // The reboot runs through the head worker.
    handleReboot(fileChanged, worker, callback);
  }

  /**
   * Reboots the CPU and remoteslave devices that were affected by firmware upgrade.
   * <p>
   * Asks the user to confirm and provides reboot status notifications.
   *
   * @param fileChanged true if the user is asked to confirm the reboot
   * @param agent       Controller agent for all CPU and remote slave devices
   * @param callback    Receives true if the reboot was started, false otherwise
   */
  protected void handleReboot(boolean fileChanged, InventoryManager agent,
                              Consumer<Boolean> callback)
  {
    // Nothing is rebooted unless isSetModuleRunning() holds for the agent; otherwise the flow
    // falls through to needsReload and callback(false).
    if (agent.isSetModuleRunning())
    {
      if (fileChanged)
      {
        String query = "<html>Upgrade process was done on one or more modules."
                       + "<br>The CPU and the affected remote slaves need to be rebooted."
                       + "<br>";
        int type = JOptionPane.QUESTION_MESSAGE;

        // The agent is cast to ModuleUpgradeWorker to read failures from its table, so that type
        // is needed whenever fileChanged is set.
        boolean failed = ((ModuleTableModel)((ModuleUpgradeWorker)agent)
            .getTable().getModel())
            .hasFailures();
        if (failed)
        {
          query += "<font color=\"red\">"
                   + "Warning:"
                   + "</font> One or more modules failed to be upgraded"
                   + " and rebooting them could put"
                   + "<br>them into an unpredictable state. It is recommended that"
                   + " upgrade process be done"
                   + "<br>again on failed units or those units be removed from service.<br>";
          type = JOptionPane.WARNING_MESSAGE;
        }

        String rebootLabel = "Reboot System";
        String finishLabel = "Go Back to Upgrade";
        String[] options = new String[]{rebootLabel, finishLabel};
        // With failures the default button is Go Back to Upgrade; otherwise it is Reboot System.
        String preferred = failed ? finishLabel : rebootLabel;

        int response = askOption(query, "Reboot System",
            JOptionPane.OK_CANCEL_OPTION, type, options, preferred);

        // With custom options the result is the chosen index, so only Reboot System (0, equal to
        // OK_OPTION) continues. Go Back or closing the dialog clears busy and returns without
        // calling callback.
        if (response != JOptionPane.OK_OPTION)
        {
          setBusy(false);
          return;
        }
      }

      if (AppStatus.isOnline())
      {
        setBusy(true);

        // setModules receives a handler for the list of entries that failed to reboot, and that
        // handler runs on the pool.
        agent.setModules(list -> executor.submit(() ->
        {
          boolean noFailures = list.isEmpty();

          String message;
          int type;
          if (noFailures)
          {
            message = "System rebooted successfully.";
            type = JOptionPane.INFORMATION_MESSAGE;
          }
          else
          {
            // Sorting puts entry 0, reported as the CPU, first when no entry is smaller, so
            // remove(0), which removes by index, drops it. For [3, 0, 5] the text reads Failed to
            // reboot CPU and remote groups 3, 5.
            Collections.sort(list);
            message = "Failed to reboot ";
            if (list.contains(0))
            {
              message += "CPU";
              list.remove(0);
            }

            int count = list.size();
            for (int index = 0; index < count; ++index)
              message += (index > 0 ? ", " : " and remote group" +
                  (count > 1 ? "s " : " ")) + list.get(index);
            message += ".\nPlease reboot the system manually.";
            type = JOptionPane.WARNING_MESSAGE;
          }
          setBusy(false);

          // Only failure text is added to the report; callback receives true whether or not
          // anything failed.
          if (!noFailures)
            appendMessage(agent, new Object[]{message, "Reboot System", type});
          callback.accept(true);
        }));
        return;
      }
      else
      {
        // Without a connection a warning is logged, and the flow continues to needsReload and
        // callback(false).
        String message = "<html>CPU connection is lost. Please "
                         + (fileChanged ? "reconnect and reboot CPU,<br>or " : "")
                         + "reboot the CPU manually.</html>";
        appendMessage(agent, new Object[]{message, "Reboot CPU",
                  JOptionPane.WARNING_MESSAGE});
      }
    }
    // needsReload makes the next scheduleLoad reopen the file.
    needsReload = true;
    callback.accept(false);
  }

  /**
   * Returns true as soon as a CPU connection becomes available.
   */
  protected boolean isConnectionReady()
  {
    return worker.isSetModuleRunning() && worker.isCpuConnected();
  }

  /**
   * Clean up resources before dispose.
   */
  public void dispose()
  {
    // Listeners are removed, the worker destroyed and the pool shut down before the window is
    // released; shutdown lets queued tasks finish but accepts no new ones.
    closeButton.removeActionListener(this);
    browseButton.removeActionListener(this);
    retrieveButton.removeActionListener(this);
    upgradeButton.removeActionListener(this);

    worker.destroy();
    executor.shutdown();

    filePathField.removeFocusListener(this);
    if (firmwareFile != null)
    {
      firmwareFile.close();
    }

    super.dispose();
  }

  public void focusGained(FocusEvent e)
  {
  }

  /**
   * Read the manually typed-in file path.
   */
  public void focusLost(FocusEvent e)
  {
    // A reload happens only when the text differs from the last path seen, so leaving the field
    // without editing does not reopen the file.
    if (!filePathField.getText().equals(lastFilePath))
    {
      lastFilePath = filePathField.getText();
      needsReload = true;
      scheduleLoad();
    }
  }

  /**
   * Executes command represented by the given event.
   *
   * @param ae Button event
   */
  public void actionPerformed(ActionEvent ae)
  {
    Object source = ae.getSource();
    if (source == closeButton)
    {
      onClose();
    }
    else if (source == browseButton)
    {
      if (chooseFirmwareFile())
      {
        // A chosen file also updates lastFilePath, so the following focusLost sees no change and
        // does not load it a second time.
        lastFilePath = selectedFile.getPath();

        filePathField.setText(lastFilePath);
        needsReload = true;
        scheduleLoad();
      }
    }
    else if (source == viewContentButton)
    {
      // contentTable is put in a new scroll pane each time; a Swing component has only one parent,
      // so the table moves into this pane.
      JScrollPane scrollPane = new JScrollPane(contentTable);
      scrollPane.setPreferredSize(new Dimension(300, 150));
      new JOptionPane(scrollPane, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION)
          .createDialog(FirmwareUpgradeDialog.this, "Firmware File Content")
          .setVisible(true);
    }
    else if (source == retrieveButton)
    {
      // The report is cleared before versions are retrieved; busy is cleared later through the
      // worker callback.
      setBusy(true);
      reportArea.setText("");
      worker.retrieveAllVersions();
    }
    else if (source == upgradeButton &&
             contentTable.getRowCount() > 0)
    {
      // The upgrade start runs on the pool, so the confirmation prompts and the wait for them do
      // not hold the event thread.
      executor.submit(() ->
      {
        List<Future<List<Integer>>> toUpgrade = new ArrayList<>();
        // selectModulesToUpgrade runs as a separate task for each worker, and all of them are
        // awaited, so every worker has its selection before runUpgrade reads it.
        runOnEachController(worker, this::selectModulesToUpgrade, toUpgrade);
        toUpgrade.forEach(SafeConsumer.asConsumer(Future::get));

        // A false from canStartUpgrade stops here before the dialog is marked busy.
        if (!canStartUpgrade())
          return;

        if (onStart != null)
          onStart.run();

        setBusy(true);

        reportArea.setText("");
        progressBar.setIndeterminate(true);
        progressBar.setValue(0);
        progressText.setText("0");
        // Only the head worker starts here; each later worker is started from
        // reportModuleUpgrading once the previous one has no module left.
        executor.submit(() -> runUpgrade(worker));
      });
    }
  }

  /**
   * Handles the Close button.
   */
  protected abstract void onClose();

  /**
   * Asks the user to select firmware file path.
   */
  private boolean chooseFirmwareFile()
  {
    boolean selected = false;
    // Reset first so a cancelled or rejected choice leaves no earlier file behind.
    selectedFile = null;

    String lastDir = fileDirSupplier.get();
    JFileChooser fd = new JFileChooser(lastDir)
    {
      @Override
      protected JDialog createDialog(Component parent) {
        JDialog dialog = super.createDialog(parent);
        dialog.setIconImage(Resources.loadImageResource( "apps/images/open.png"));
        return dialog;
      }
    };
    fd.setFileFilter(new FirmwareFileFilter());

    if (fd.showDialog(FirmwareUpgradeDialog.this, "Select") ==
        JFileChooser.APPROVE_OPTION)
    {
      selectedFile = fd.getSelectedFile();
      // The file counts only if it is a readable regular file; its folder is then stored for the
      // next chooser.
      if (selectedFile != null &&
          selectedFile.isFile() && selectedFile.canRead())
      {
        fileDirConsumer.accept(selectedFile.getParent());
        selected = true;
      }
    }

    return selected;
  }

  /**
   * Sets new "loading" flag state.
   *
   * @return Previous "loading" flag state
   */
  private synchronized boolean swapLoading(boolean isLoading)
  {
    // Test-and-set under the dialog's lock, so only one caller at a time sees false and goes on to
    // load.
    boolean wasLoading = loading;
    loading = isLoading;
    return wasLoading;
  }

  /**
   * Loads firmware file.
   */
  private void scheduleLoad()
  {
    if (needsReload)
    {
      // The flag is cleared before loading, so another call without a new path change does
      // nothing.
      needsReload = false;
      loadFirmwareFile();
    }
  }

  /**
   * Updates enabled states for all controls, processes changing module table models
   * and runs module selection code.
   */
  private void loadFirmwareFile()
  {
    // A load already in progress makes this call return at once, and the request is not queued.
    if (swapLoading(true))
      return;
    VersionTableModel model = (VersionTableModel)contentTable.getModel();
    model.clearData();
    viewContentButton.setEnabled(false);
    viewContentButton.setToolTipText("Firmware file is invalid");
    filePathField.setToolTipText(null);
    // Any previous file is closed and the worker told there is none before the new path is read,
    // so an empty or missing path leaves no file loaded.
    if (firmwareFile != null)
    {
      firmwareFile.close();
      firmwareFile = null;
    }

    worker.setFirmwareFile(firmwareFile);

    String filePath = filePathField.getText();
    if (filePath != null && filePath.length() > 0)
    {
      File file = new File(filePath);
      // A missing path or a directory shows an error on the calling thread; an empty field only
      // clears the file.
      if (!file.exists() || file.isDirectory())
      {
        JOptionPane.showMessageDialog(FirmwareUpgradeDialog.this,
            "The selected firmware file does not exist", "Check/Upgrade Module Firmware",
            JOptionPane.ERROR_MESSAGE);
      }
      else
      {
        setBusy(true);
        // Opening and checking run on the pool. The loading flag is released at the end of that
        // task rather than here, which keeps later loads out until it finishes.
        executor.submit(() ->
        {
          firmwareFile = new FirmwareFile(file, null);
          worker.setFirmwareFile(firmwareFile);
          // Newer-software is checked before validity. Only a file passing both fills the content
          // table, enables View Content and refreshes each table's selection.
          if (worker.requiresNewerSoftware())
          {
            JOptionPane.showMessageDialog(
                FirmwareUpgradeDialog.this,
                "A newer version of software is required to open the firmware file",
                "Error", JOptionPane.ERROR_MESSAGE);
          }
          else if (worker.isFirmwareInvalid())
          {
            JOptionPane.showMessageDialog(FirmwareUpgradeDialog.this,
                "The firmware file is not valid", "Error", JOptionPane.ERROR_MESSAGE);
          }
          else
          {
            filePathField.setToolTipText(firmwareFile.getDescription());
            model.setModules(firmwareFile);
            viewContentButton.setEnabled(true);
            viewContentButton.setToolTipText(null);

            getTables().forEach(table ->
                ((ModuleSelectionModel)table.getSelectionModel()).updateSelection());
          }

          setBusy(false);
          swapLoading(false);
        });
        return;
      }
    }
    swapLoading(false);
  }

  /**
   * Runs the given routine on the given controller and all controllers following it.
   *
   * @param <T> Result type of the given routine
   */
  private <T> void runOnEachController(ModuleUpgradeWorker worker,
                                       Function<ModuleUpgradeWorker, T> routine,
                                       List<Future<T>> accumulator)
  {
    // This worker's task is submitted before recursing into the next one, so futures are added in
    // chain order, head first.
    accumulator.add(executor.submit(() -> routine.apply(worker)));
    worker.forNextWorker(nextWorker ->
    {
      runOnEachController(nextWorker, routine, accumulator);
    });
  }

  /**
   * Asks user to confirm firmware upgrade through downgrade (if applicable).
   *
   * @param worker Data set controller whose table to process
   * @return List of rows in the given table that point to modules that are being upgraded
   */
  private List<Integer> selectModulesToUpgrade(ModuleUpgradeWorker worker)
  {
    List<Integer> moduleSelection = new ArrayList<>();
    // The downgrade flag is cleared here and set again only if the user is actually asked.
    worker.setDowngradeAsked(false);
    JTable table = worker.getTable();
    int[] selectedRows = table.getSelectedRows();
    if (selectedRows.length > 0)
    {
      ModuleTableModel moduleModel = (ModuleTableModel)table.getModel();
      VersionTableModel versionModel = (VersionTableModel)contentTable.getModel();

      boolean rememberResponse = false;
      boolean outcome = false;
      for (int selectedRow : selectedRows)
      {
        ModuleInfo fileModule = moduleModel.getModule(selectedRow);
        VersionId firmwareVersion = fileModule.getVersion();
        VersionId contentVersion =
            versionModel.getVersionAt(fileModule.getModuleId());
        // The module's installed version is compared with the file's. A null installed version
        // counts as older, so that row is taken without asking; only equal or newer installed
        // versions trigger the question.
        int comparison =
            firmwareVersion == null ? -1 : firmwareVersion.compareTo(contentVersion);
        if (comparison >= 0)
        {
          if (rememberResponse)
          {
            if (outcome)
              moduleSelection.add(selectedRow);
            continue;
          }

          worker.setDowngradeAsked(true);
          int answer = askOption("The firmware version from the file is older than or equal to that of the " +
                                 fileModule.getModuleName() + " module at " +
                                 fileModule.getLocation() +
                                 ".\nDo you want to update the firmware of this module anyway?",
              "Outdated Firmware", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
              new String[]{"Yes", "Yes to All", "No", "No to All", "Cancel"}, "No");
          // Answers are 0 Yes, 1 Yes to All, 2 No, 3 No to All, 4 Cancel, and -1 when closed. Both
          // "to All" answers are remembered for later rows, so Yes to All on the first of three
          // such rows adds all three. No skips only this row, while Cancel or closing empties the
          // selection and stops.
          rememberResponse = answer == 1 || answer == 3;
          outcome = answer == 0 || answer == 1;
          if (outcome)
            moduleSelection.add(selectedRow);
          else if (answer < 0 || answer > 3)
          {
            moduleSelection.clear();
            break;
          }
        }
        else
        {
          moduleSelection.add(selectedRow);
        }
      }
    }

    // The worker keeps the list for runUpgrade, where an empty list ends that worker's run.
    worker.setSelection(moduleSelection);
    return moduleSelection;
  }

  /**
   * Determines whether upgrade based on some condition may take place
   */
  protected boolean canStartUpgrade()
  {
    // A subclass can override this to veto the start; by default the upgrade is always allowed.
    return true;
  }

  /**
   * Initiates firmware upgrade process (CPU or remote slave one at a time).
   */
  private void runUpgrade(ModuleUpgradeWorker worker)
  {
    // Each early exit calls reportModuleUpgrading with no module; if the worker offers no next
    // module, the reason becomes the worker's closing message and control passes to the next
    // worker.
    ProjectLink link = worker.getLinkSupplier().get();
    if (link == null)
    {
      reportModuleUpgrading(null, worker, "No connection");
      return;
    }
    else if (!link.isCpuConnection())
    {
      reportModuleUpgrading(null, worker, "Non-CPU connection");
      return;
    }

    JTable table = worker.getTable();
    if (((ModuleSelectionModel)table.getSelectionModel()).getValidCount() == 0)
    {
      reportModuleUpgrading(null, worker, "Invalid firmware file");
      return;
    }

    List<Integer> selection = worker.getSelection();
    if (selection.isEmpty())
    {
      reportModuleUpgrading(null, worker, "No modules selected for update");
      return;
    }

    //Ask if it is OK to upgrade the module with unknown part number
    ModuleTableModel moduleTableModel = (ModuleTableModel)table.getModel();
    String title = "Upgrade Firmware";
    VersionTableModel versionTableModel = (VersionTableModel)contentTable.getModel();
    for (Integer row : selection)
    {
      final ModuleInfo componentModule = moduleTableModel.getModule(row);
      // A module id of 0 is treated as an unknown part number. Only in service mode, with a file
      // naming a single module, may the user confirm; every other case stops this worker's run.
      if (componentModule.getModuleId() == 0)
      {
        String htmlMessage = "A module with unknown part number is being upgraded";
        if (link.isServiceMode())
        {
          int answer;
          htmlMessage += " in service mode.\n";
          List<String> moduleNames = versionTableModel.getModuleNames();
          if (moduleNames.size() == 1)
          {
            answer = askOption(
                htmlMessage + "Are you sure you want to upgrade "
                + "the module with " + moduleNames.get(0) + " firmware?",
                title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null);

            // Anything but Yes, including closing the dialog, stops here; the null title adds
            // nothing to the report.
            if (answer != JOptionPane.YES_OPTION)
            {
              reportModuleUpgrading(null, worker, null);
              return;
            }
          }
          else
          {
            appendMessage(worker, new Object[]{
                htmlMessage + "Please choose a firmware file that targets a specific " +
                " CPU or remote slave module and try again.",
                title, JOptionPane.WARNING_MESSAGE});
            reportModuleUpgrading(null, worker, null);
            return;
          }
        }
        else
        {
          appendMessage(worker, new Object[]{
              htmlMessage + ".\nPlease check the module and try again.",
              title, JOptionPane.ERROR_MESSAGE});
          reportModuleUpgrading(null, worker, null);
          return;
        }
      }
    }

    // Retrieve stays disabled after the start, with a tooltip pointing to the pending reboot.
    setRetrieveEnabled(false, "Pending CPU reboot");

    worker.startUpgrade();
    // The timer starts after startUpgrade and stays bound to this worker until
    // reportModuleUpgrading stops it.
    rebootTimer.startFor(worker);
  }

  /**
   * Processes change in firmware file write position for a specific module being upgraded
   *
   * @param done   True if the module has already been upgraded
   * @param worker Controller that reported the change
   */
  private void updateProgress(boolean done, ModuleUpgradeWorker worker)
  {
    // Nothing happens between modules, when moduleBytes is 0 after finishLog, or once the worker
    // no longer reports running.
    if (!worker.isSetModuleRunning() || moduleBytes <= 0)
      return;

    int writtenBytes = worker.getBytesWritten();
    // delta is the growth of the written total since the previous tick; lastWritten is seeded with
    // the running total at each module start.
    int delta = writtenBytes - lastWritten;

    int modulePos = reportArea.getDocument().getLength();
    // The live line is the text after logEnd; it is rewritten when nothing follows logEnd yet or
    // when bytes moved. Without a write offset, sentBytes grows by delta and is capped at
    // moduleBytes, so moduleBytes 1000 and delta 600 give Name: 600/1,000 bytes sent.
    if (modulePos == logEnd || delta > 0)
    {
      String language = "written";
      int updatePos = writtenPos;
      if (updatePos < 0)
      {
        sentBytes += delta;
        if (sentBytes > moduleBytes)
          sentBytes = moduleBytes;
        updatePos = sentBytes;
        language = "sent";
      }

      String append = String.format("\n%s: %,d/%,d bytes %s.", worker.getCurrentTarget().getName(),
          updatePos, moduleBytes, language);
      reportArea.replaceRange(append, logEnd, modulePos);
    }

    // On a tick with no new bytes after the line exists, a dot is appended; the dots disappear
    // when the next rewrite replaces everything after logEnd.
    if (modulePos > logEnd && delta == 0)
    {
      reportArea.append(".");
    }
    lastWritten = writtenBytes;

    // The overall percentage is the written total over totalSize, held at 99 until a call with
    // done set; 1500 of 3000 bytes gives 50.
    int moduleProgress = (int)((float)worker.getBytesWritten() / (float)totalSize * 100);
    if (!done && moduleProgress >= 100)
      moduleProgress = 99;

    final int percent = moduleProgress;
    // The bar and text are set through invokeLater so they change on the event thread, whichever
    // thread calls this method.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        progressBar.setValue(percent);
        progressText.setText(String.valueOf(percent));

      }
    });
  }

  /**
   * Reports success or failure of a module upgrade as well as starts of next module upgrade
   * if there are more modules waiting for firmware upgrades.
   *
   * @param upgradedModule Module that is being upgraded
   * @param worker         Host controller
   * @param title          Message shown when no module is left to upgrade
   */
  private void reportModuleUpgrading(ModuleInfo upgradedModule, ModuleUpgradeWorker worker, String title)
  {
    // When the worker returns a next module, its start is logged without a newline, and logEnd
    // moves after it so the progress line follows on the same entry.
    ModuleInfo nextFileModule = worker.nextModule(upgradedModule);
    if (nextFileModule != null)
    {
      logMessage(worker,
          "Upgrading the " + nextFileModule.getModuleName()
          + " module at " + nextFileModule.getLocation() + "...");
      logEnd = reportArea.getDocument().getLength();
    }
    else
    {
      // With no module left, the timer stops and the title is logged unless it is null. The next
      // worker in the chain is then started on the pool; forNextWorker returning true means one
      // was found.
      rebootTimer.stop();
      appendMessage(worker, new Object[]{title, "Upgrade Status",
                JOptionPane.INFORMATION_MESSAGE});
      if (worker != null && worker.forNextWorker(nextWorker -> executor.submit(() -> runUpgrade(nextWorker))))
      {
        return;
      }

      // Only after the last worker does the dialog call onDone, leave indeterminate mode, clear
      // busy and focus Close.
      if (onDone != null)
        onDone.run();

      progressBar.setIndeterminate(false);
      setBusy(false);
      closeButton.requestFocusInWindow();
    }
  }

  /**
   * Puts final report characters in the firmware upgrade log.
   *
   * @param worker Controller that owns it
   */
  private void finishLog(ModuleUpgradeWorker worker)
  {
    // A final update with done set lets the bar reach 100 percent.
    updateProgress(true, worker);

    Document doc = reportArea.getDocument();

    try
    {
      // A newline is added only if the report does not already end with one; any error reading the
      // text is ignored.
      reportArea.append(doc.getText(0, doc.getLength()).endsWith("\n") ? "" : "\n");
    }
    catch (Exception ignore)
    {
    }

    // Zeroing moduleBytes makes timer ticks return early until handleStatus starts another module.
    moduleBytes = 0;
    sentBytes = 0;
  }

  /**
   * Adds a message to the firmware upgrade log.
   *
   * @param worker Controller that owns the log panel
   */
  private void logMessage(ModuleUpgradeWorker worker, String message)
  {
    // Each line is prefixed with the worker's connection name; a null worker or link gives no
    // prefix.
    ProjectLink link = worker == null ? null : worker.getLinkSupplier().get();

    String linkInfo = link == null ? "" : link.getConnectionNameStr() + ": ";
    reportArea.append(linkInfo + message);
    // logEnd moves to the end so the next progress line is written after this message.
    logEnd = reportArea.getDocument().getLength();
  }

  /**
   * Custom cell renderer for ALL table cells.
   */
  protected class GrayCellRenderer
      extends DefaultTableCellRenderer
  {
    /**
     * Background color for unselected rows.
     */
    private Color grayColor;

    protected GrayCellRenderer()
    {
      grayColor = new Color(218, 218, 218);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
      // The focus flag is always passed as false, so cells never draw a focus border.
      // DefaultTableCellRenderer returns itself, so setBackground below colours that same
      // component.
      Component cell =
          super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

      //Unselected cells are drawn as gray.
      if (!isSelected)
      {
        //Set color for this cell
        setBackground(grayColor);
      }

      return cell;
    }
  }

  /**
   * Table showing the content of the firmware file.
   */
  private JTable contentTable;

  /**
   * Listener invoked on change in row selection for the content table.
   */
  private ListSelectionListener contentSelectionListener;

  /**
   * Listener invoked on change in row selection for all module tables.
   */
  private ListSelectionListener rowSelectionListener =
      this::syncTableSelection;

  /**
   * Progress bar which percents as the upgrade progresses.
   */
  private JProgressBar progressBar;

  /**
   * Internal progress text field
   */
  private JTextField progressText;

  /**
   * Field containing the path of a firmware file.
   */
  private JTextField filePathField;

  /**
   * Last firmware file path entered or chosen.
   */
  private String lastFilePath;

  /**
   * selectedFile holds the last accepted chooser result. needsReload gates scheduleLoad and starts
   * true so the first path is always loaded. loading is read and written only through swapLoading.
   */
  private File selectedFile;
  private boolean needsReload = true;
  private boolean loading;

  /**
   * Optional hooks run when an upgrade starts and after the last worker finishes; either may be
   * null.
   */
  private Runnable onStart;
  private Runnable onDone;

  /**
   * Firmware file object.
   */
  private FirmwareFile firmwareFile;

  /**
   * Text area showing the upgrade report.
   */
  private JTextArea reportArea;

  /**
   * Button to select new firmware file.
   */
  private JButton browseButton;

  /**
   * Button to view the firmware file content.
   */
  private JButton viewContentButton;

  /**
   * Button to start firmware upgrade.
   */
  private JButton upgradeButton;

  /**
   * Button to retrieve all module's firmware versions.
   */
  private JButton retrieveButton;

  /**
   * Button to close this dialog.
   */
  private JButton closeButton;

  /**
   * Button to show help dialog.
   */
  private JButton helpButton;

  /**
   * Supply and store the folder the file chooser opens in.
   */
  private final Supplier<String> fileDirSupplier;
  private final Consumer<String> fileDirConsumer;

  /**
   * Four threads are shared by checks, file loads, selection prompts, upgrades and reboot
   * handling; the constructor lets idle threads expire.
   */
  private ThreadPoolExecutor executor =
      (ThreadPoolExecutor)Executors.newFixedThreadPool(4);
}
