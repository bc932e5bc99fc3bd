/*
 * Builds the HTML editor's main toolbar: preview, browser launch, view toggles, page-group,
 * layout-lock, configuration, import/export, transfer and help buttons, ending with a memory-usage
 * gauge. The constructor creates the gauge, then runs init() to lay out every control, then
 * subscribes to two sources. Memory-usage property changes from the editor content update the
 * gauge and flag the transfer action. Project-state events from ViewEventBus clear the preview
 * toggle when a project closes. Other code asks for preview mode through previewButton, which
 * exists only after init().
 */
package unnamed;

import com.renlalio.apps.pac.action.TransferProjectAction;
import com.renlalio.apps.pac.desktop.GrayToolbar;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.status.ProgressStatusBarItem;
import com.jidesoft.swing.JideToggleButton;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

/**
 * <p>
 * Toolbar used by PAC HTML Editor
 * </p>
 */
@SuppressWarnings("serial")
public class EditorToolbar extends GrayToolbar implements ViewListener
{

  /**
   * Shared formatters for the gauge text. "0.0" turns 12.345 into "12.3", and "0" turns 2048.0
   * into "2048".
   */
  public static final DecimalFormat ADECIMALFORMAT = new DecimalFormat("0.0");
  public static final DecimalFormat INTEGER_FORMAT = new DecimalFormat("0");

  private JideToggleButton previewButton = null;
  private JideToggleButton lockLayoutButton = null;
  private JideToggleButton treeViewButton = null;
  private JideToggleButton objectIdsButton = null;

  /**
   * Width and height used for the separators around the transfer, help and memory items, in place
   * of the default separator.
   */
  private Dimension separatorSize = new Dimension(11, 2);

  /**
   * Fixed size returned by the gauge's getPreferredSize, so the gauge keeps the same width
   * whatever text it shows.
   */
  private Dimension memoryStatusSize = new Dimension(300, 20);
  private ProgressStatusBarItem memoryStatusItem = null;

  public EditorToolbar(HtmlEditorFrame editorFrame)
  {
    super("HTML Editor Toolbar");

    // Preferred size is set when created.
    memoryStatusItem = new ProgressStatusBarItem()
    {
      // Always reports memoryStatusSize, whatever the progress text would need.
      public Dimension getPreferredSize()
      {
        return memoryStatusSize;
      }
    };

    // init() adds memoryStatusItem to the toolbar, so the item must exist before this call.
    init();

    // Initial memory usage progress
    memoryStatusItem.setProgress(0);
    // Shows 0% until the first memory-usage event arrives.
    memoryStatusItem.setProgressStatus("HMI Memory 0.0%  [0.0M of "
        + INTEGER_FORMAT.format(2048.0)
        + "M]");

    editorFrame.getHTMLEditorContent().addPropertyChangeListener(
        HTMLEditorContent.MEMORY_USAGE_PROPERTY,
        new PropertyChangeListener()
        {
          public void propertyChange(PropertyChangeEvent evt)
          {
            // The event's new value must be a Long byte count, or the cast throws
            // ClassCastException.
            float used = ((Long) evt.getNewValue()).floatValue();
            // bytes to megabytes
            float usedMegs = used / 1048576.0F;
            // percentage of a 2048M limit
            float percent = (used / 2147483648.0F) * 100.0F;
            String status =
                ADECIMALFORMAT.format(usedMegs) + "M of "
                    + INTEGER_FORMAT.format(2048.0) + "M";
            // Worked example: 1073741824 bytes gives 1024.0M and 50.0% (divided by 2147483648,
            // which is 2048M), so the bar is set to 50 and the text reads "HMI Memory 50.0%
            // [1024.0M of 2048M]".
            memoryStatusItem.setProgress(Math.round(percent));
            memoryStatusItem.setProgressStatus("HMI Memory " + ADECIMALFORMAT.format(percent)
                + "%  [" + status + "]");

            // Each update passes whether usage exceeds 100%, together with the value 4, to the
            // shared transfer action. The flag is therefore raised or cleared on every event.
            TransferProjectAction.getInstance().setFlag(percent > 100.0F, 4);

          }
        });

    	// Registered only for ProjectStateEvent, so viewChanged receives project open/close
    	// changes from the bus.
    	ViewEventBus.register(ViewEvents.ProjectStateEvent.class, this);
  }

  public void setPreviewSelected(boolean selected)
  {
    previewButton.setSelected(selected);
  }
  
  
	/**
	 * The preview toggle is cleared only when the new state is CLOSED and the toggle is currently
	 * on; other states leave it alone.
	 */
	@Override
	public void viewChanged(ViewEvents.ViewEvent<?> event)
	{
	  // Deselect the preview when the project is closed.
	  if (event.getCurrent() == ViewEvents.ProjectStateEvent.ProjectState.CLOSED && previewButton.isSelected())
	  {
	    previewButton.setSelected(false);
	  }
	}
  
  

  private void init()
  {
    setBorderPainted(true);
    setStretch(true);

    // preview button.
    previewButton = new JideToggleButton(PreviewEditorAction.getPreviewEditorAction());
    previewButton.setToolTipText("Preview in Editor");
    add(previewButton);

    // launch in web browser button.
    ActionToggleButton launchInBrowserButton = new ActionToggleButton(LaunchBrowserAction.getLaunchBrowserAction());
    launchInBrowserButton.setToolTipText("Preview in Web Browser");
    // The browser-launch button is always constructed, but it is put on the toolbar only when
    // AdcSystem reports that browser preview is supported.
    if (AdcSystem.isBrowserPreviewSupported()) add(launchInBrowserButton);

    addSeparator();

    // Tree view toggle button
    treeViewButton = new JideToggleButton(TreeViewToggleAction.getInstance());
    // Tree view and object ID toggles start from the editor frame's current settings rather than
    // from a fixed value.
    treeViewButton.setSelected(HtmlEditorFrame.getEditorFrame().showTreeView());
    treeViewButton.setToolTipText("Toggle Tree View");
    add(treeViewButton);

    // Object ID toggle button
    objectIdsButton = new JideToggleButton(ObjectIdsToggleAction.getInstance());
    objectIdsButton.setSelected(HtmlEditorFrame.getEditorFrame().showObjectIds());
    objectIdsButton.setToolTipText("Toggle Object IDs");
    add(objectIdsButton);

   addSeparator();
   
   // add new page group
   ActionToggleButton addNewPageGroupButton = new ActionToggleButton(AddPageGroupAction.getAddPageGroupAction());
   addNewPageGroupButton.setToolTipText("Add Page Group");
   add(addNewPageGroupButton);

   // add new page to selected group
   ActionToggleButton addNewPageToSelectedGroupButton = new ActionToggleButton(AddPageToGroupAction.getAddPageToGroupAction());
   addNewPageToSelectedGroupButton.setToolTipText("Add Page to Selected Group");
   add(addNewPageToSelectedGroupButton);

    addSeparator();

    // Lock layout toggle button
    lockLayoutButton = new JideToggleButton(LockLayoutAction.getLockLayoutAction());
    // This button gets no tooltip here; LockLayoutAction sets its own description and swaps its
    // icon when toggled.
    add(lockLayoutButton);

    addSeparator();

    // HMI Configuration button
    ActionToggleButton configurationButton = new ActionToggleButton(ConfigurationAction.getConfigurationAction());
    configurationButton.setToolTipText("HMI Editor Configuration...");
    add(configurationButton);

    // Group Configuration button
    ActionToggleButton groupConfigurationButton = new ActionToggleButton(GroupConfigurationAction.getGroupConfigurationAction());
    groupConfigurationButton.setToolTipText("Group Configuration...");
    add(groupConfigurationButton);

    // Page Settings button
    ActionToggleButton pageSettingsButton = new ActionToggleButton(
        new PageSettingsAction(HtmlEditorFrame.getEditorFrame().getHTMLEditorContent()));
    pageSettingsButton.setToolTipText("Page Settings...");
    add(pageSettingsButton);

    addSeparator();

    // Import action
    ActionToggleButton importButton = new ActionToggleButton(ImportAction.getImportAction());
    importButton.setToolTipText("Import...");
    add(importButton);

    // Export action
    ActionToggleButton exportButton = new ActionToggleButton(ExportAction.getExportAction());
    exportButton.setToolTipText("Export...");
    add(exportButton);

    // The transfer button sits between the smaller custom separators, not the default ones.
    addSeparator(separatorSize);

    // Transfer button
    add(new ActionToggleButton(TransferProjectAction.getInstance()));

    addSeparator(separatorSize);
   
    // Help Button
    ActionToggleButton helpButton = new ActionToggleButton(HelpAction.getHelpAction());
    helpButton.setToolTipText("ProductivityHMI Help");
    add(helpButton);

    addSeparator(separatorSize);

    // The gauge is placed after the help button, and the overflow menu is added last.
    add(memoryStatusItem);
    addOverflowMenu();
  }

  /**
   * Reads the live state of the preview toggle, which viewChanged also clears when the project
   * closes.
   */
  public boolean isInPreviewMode()
  {
    return previewButton.isSelected();
  }
}
