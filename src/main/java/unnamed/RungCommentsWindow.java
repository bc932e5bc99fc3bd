/*
 * A singleton dockable frame that shows rung comments for the active ladder program and reacts to
 * project view events. The constructor registers it on the view event bus for project state,
 * range, project section and project scope events. viewChanged then refreshes the content panel,
 * clears it, or selects a rung in it. The panel exists only between initContent and onClosed, so
 * every event path checks it for null. While a program is shown, the title carries its name.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.ImageIcon;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.StatefulAction;

public class RungCommentsWindow extends ProjectDockableFrame implements ViewListener
{
    private static RungCommentsWindow instance;

    /**
     * Singleton accessor method
     *
     * @return RungCommentsWindow instance
     */
    public static synchronized RungCommentsWindow getInstance()
    {
        // Synchronized, so the frame and its event bus registrations are created only once.
        if (instance == null)
        {
            instance = new RungCommentsWindow();
        }
        return instance;
    }

    private RungCommentsPanel panel = null;

    private RungCommentsWindow()
    {
        super("Rung Comments", "Rung Comments", "RCmt");
        setFrameIcon(new ImageIcon(Resources.loadImageResource("apps/images/form_green_edit.png")));
        setPreferredSize(new Dimension(800, 400));
        setMinimumSize(new Dimension(200, 100));

        // register for ViewEvents
        ViewEventBus.register(ViewEvents.ProjectStateEvent.class, this);
        ViewEventBus.register(ViewEvents.RangeEvent.class, this);
        ViewEventBus.register(ViewEvents.ProjectEvent.class, this);
        ViewEventBus.register(ViewEvents.ProjectScopeEvent.class, this);
    }

    /**
     * For example, "Main" gives "Rung Comments [Main]", while an empty string leaves plain "Rung
     * Comments".
     */
    private void updateTitle(String comment)
    {
        if(!comment.isEmpty())
        {
            comment = " ["+comment+"]";
        }
        setTitle("Rung Comments"+comment);
    }

    /**
     * Returns the stateful action which opens this Dockable Frame.
     *
     * @return StatefulAction
     */
    public static StatefulAction getAction()
    {
        return RungCommentsAction.getInstance();
    }

    public void clearPanel()
    {
        if(panel!=null)
        {
            // close detaches the editor but keeps the panel, so a later refresh can rebuild it.
            panel.close();
            updateTitle("");
        }
    }

    public void refreshPanel()
    {
        if(panel!=null)
        {
            panel.refresh();
            updateTitle(panel.getProgramName());
        }
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event)
    {
        Enum value = event.getCurrent();
        // Only a project close clears the panel; other project states are ignored.
        if (event instanceof ViewEvents.ProjectStateEvent)
        {
            if (value == ViewEvents.ProjectStateEvent.ProjectState.CLOSED)
            {
                clearPanel();
            }
        }
        else if( event instanceof ViewEvents.RangeEvent )
        {
            // A range with a payload refreshes the panel and then selects the rung at the range's
            // minimum start. A range without a payload empties the panel.
            if (event.getPayload() != null)
            {
                refreshPanel();
                if(panel!=null)
                {
                    ViewEvents.RangeEvent rangeEvent = (ViewEvents.RangeEvent) event;
                    panel.selectRung(rangeEvent.getMinStart());
                }
            }
            else
            {
                clearPanel();
            }
        }
        else if (value == ViewEvents.ProjectEvent.ProjectSection.LADDER )
        {
            if (panel != null)
            {
                panel.refresh();
                panel.repaint();
            }
        }
        else if (value == ViewEvents.ProjectEvent.ProjectSection.RUNG_COMMENT ||
                 value == ViewEvents.ProjectScopeEvent.ProjectScopeChange.PROJECT)
        {
            if (panel != null)
            {
                panel.clear();
            }
        }
    }

    /**
     * Creates the content panel of this window.
     */
    @Override
    protected void initContent()
    {
        panel = new RungCommentsPanel();
        getContentPane().add(panel);
    }

    /**
     * Called when this DockableFrame has been opened such that it is visible on the screen
     */
    @Override
    protected void onOpened()
    {
        // Relies on initContent having created the panel before the frame opens.
        updateTitle(panel.getProgramName());
    }

    /**
     * Called when this DockableFrame has been closed such that it is no longer visible
     * on the screen, closes and drops the content panel.
     */
    @Override
    protected void onClosed()
    {
        if (panel != null)
        {
            panel.close();
            // Once the panel is dropped, every later event does nothing until initContent builds a
            // new one.
            panel = null;
        }
        super.onClosed();
    }

    /**
     * Returns a reference to the content panel
     */
    public RungCommentsPanel getPanel()
    {
        return panel;
    }
}
