/*
 * A singleton dockable frame for the tag cross reference that owns a filter toolbar and a content
 * panel built around that toolbar. Most public methods only pass through to the panel, so the
 * toolbar and the cross reference action drive filtering through this frame. It listens only for
 * project state events. An opened project fills the panel with all used tags, and a closed project
 * empties it.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.StatefulAction;

/**
 * Dockable frame showing the tag cross reference.
 */
@SuppressWarnings("serial")
public class TagCrossRefWindow extends ProjectDockableFrame implements ViewListener
{
    /**
     * Typed as the base frame, so callers cast to reach the methods declared here.
     */
    private static ProjectDockableFrame instance;
    private TagCrossRefPanel panel = null;
    private TagCrossRefToolBar tagTable = null;

    public static synchronized ProjectDockableFrame getInstance()
    {
        if (instance == null)
        {
            instance = new TagCrossRefWindow();
        }
        // prepareFrame runs on every access, not only when the instance is first created.
        instance.prepareFrame();
        return instance;
    }

    private TagCrossRefWindow()
    {
        super(Resources
                        .getText("apps/uilabels/TagCrossRef",
                                        "TAGCROSSREF_DESC_LONG"),
              Resources
                        .getText("apps/uilabels/TagCrossRef",
                                        "TAGCROSSREF_DESC_LONG"),
              Resources
                        .getText("apps/uilabels/TagCrossRef",
                                        "TAGCROSSREF_DESC_SHORT"));
        setFrameIcon(new ImageIcon(Resources
                        .loadImageResource("apps/images/dataview/dataview_window.png")));
        setPreferredSize(new Dimension(200, 100));
        setMinimumSize(new Dimension(200, 100));
        setTitle(Resources.getText("apps/uilabels/TagCrossRef",
                                        "TAGCROSSREF_DESC_LONG"));
        // The toolbar is built first because the panel's constructor takes it.
        this.tagTable = new TagCrossRefToolBar(this);
        addToolBar(tagTable);
        if (panel == null)
        {
            panel = new TagCrossRefPanel(tagTable);
        }
        panel.setVisible(true);
        // register for ViewEvents
        ViewEventBus.register(ViewEvents.ProjectStateEvent.class, this);
    }

    public Vector<ParamEntry> getRows()
    {
        return panel.getRows();
    }

    public void populateTags()
    {
        panel.populateTags();
    }

    public void populateTasks()
    {
        panel.populateTasks();
    }

    public void populateInstructions()
    {
        panel.populateInstructions();
    }

    public void showBusy()
    {
        // Busy is shown on the results panel first, then the content panel is disabled.
        panel.showBusy();
        panel.setEnabled(false);
    }

    public void hideBusy()
    {
        // Re-enables the toolbar fields and the content panel; FilterResultsPanel.hideBusy calls
        // this after clearing its own busy cursor.
        tagTable.enableFields();
        panel.setEnabled(true);
    }

    public void applyFilter(String filterText, List<String> items, int filterType)
    {
        panel.applyFilter(filterText, items, filterType);
    }

    public void addItem(String item)
    {
        panel.addItem(item);
    }

    public void removeItem(String item)
    {
        panel.removeItem(item);
    }

    public void setItems(String filter, List<String> items)
    {
        // Replaces the pool, clears all filters and hands the items to the toolbar.
        panel.setItems(filter, items);
    }

    public String getTagFilter()
    {
        return panel.getTagFilter();
    }

    public String getTaskFilter()
    {
        return panel.getTaskFilter();
    }

    public String getInstructionFilter()
    {
        return panel.getInstructionFilter();
    }

    public void clearTaskFilter()
    {
        panel.clearTaskFilter();
    }

    public void clearInstructionFilter()
    {
        panel.clearInstructionFilter();
    }
    
    public void resetFilters()
    {
        // The reset suppresses any filter refresh, returns the toolbar to the tag filter and
        // collapses the rows. The tag list and the results are then refilled with every used tag.
        panel.resetView();
        panel.populateTags();
        panel.setAllTags();        
    }

    public void filterByTag(String tag)
    {
        panel.filterByTag(tag);
    }

    public void onClose()
    {
    }

    /**
     * Returns an stateful action which opens and activates this Dockable Frame when its actionPerformed method
     * is invoked.
     *
     * @return StatefulAction
     */
    public static StatefulAction getAction()
    {
        return TagCrossRefAction.getInstance();
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event)
    {
        Enum value = event.getCurrent();
        // Only the current state value is checked; other states are ignored.
        if (value == ViewEvents.ProjectStateEvent.ProjectState.OPENED)
        {
            panel.showPanel();
        }
        else if (value == ViewEvents.ProjectStateEvent.ProjectState.CLOSED)
        {
            // onClose is empty, so a close only hides the panel contents.
            onClose();
            panel.hidePanel();
        }
    }

    /**
     * Adds the content panel to this window.
     */
    @Override
    protected void initContent()
    {
        getContentPane().add(panel);
    }

    @Override
    protected void onOpened()
    {
        // No specific 'on open' functionality.
    }

    @Override
    protected void onActivated()
    {
        // No specific 'on activated' functionality.
    }
}
