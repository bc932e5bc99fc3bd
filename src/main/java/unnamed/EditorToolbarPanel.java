/*
 * Base of the bar shown above a ladder editor (as the editor frame's menu bar): it holds the
 * editor's display settings, the program source and the editor view. The constructor lets the
 * subclass add its controls through buildToolbar, so they exist as soon as the subclass
 * constructor runs; the base adds the trailing glue last. Display options change the settings and
 * relayout every scroll pane of the view; a new zoom rate, from the view's Ctrl+wheel, rescales
 * them. A monitor action that switches on or off redraws the view.
 */
package unnamed;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.grid.ZoomScrollPane;
import com.renlalio.apps.pac.editor.ladder.LadderDisplaySettings;
import com.renlalio.common.model.project.ProgramSource;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JMenuBar;

@SuppressWarnings("serial")
public abstract class EditorToolbarPanel extends JMenuBar implements LadderPresenter, PropertyChangeListener
{
    /**
     * An action that only names, describes and shows a toolbar button; the panel that adds the
     * button listens to it for the work.
     */
    public static class ToolbarAction extends AbstractAction
    {
        public ToolbarAction(String name, String description, Icon icon)
        {
            super(name, icon);
            putValue(SHORT_DESCRIPTION, description);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The button's own listeners do the work.
        }
    }

    private final GridRenderer renderer;
    private final ProgramSource programSource;
    private ZoomScrollPane view;

    public EditorToolbarPanel(GridRenderer renderer, ProgramSource program, boolean showComment)
    {
        this.renderer = renderer;
        this.programSource = program;
        buildToolbar(showComment);
    }

    /**
     * Adds the bar's controls; subclasses add theirs first and then call this.
     */
    void buildToolbar(boolean showComment)
    {
        add(Box.createHorizontalGlue());
    }

    public ProgramSource getProgramSource()
    {
        return programSource;
    }

    @Override
    public void setView(ZoomScrollPane view)
    {
        this.view = view;
    }

    /**
     * Runs the action on every scroll pane that shows the program, none before the view is set.
     */
    protected void forEachScrollPane(Consumer<ZoomScrollPane> action)
    {
        if (view != null)
        {
            action.accept(view);
        }
    }

    private void applyDisplay(Consumer<LadderDisplaySettings> change)
    {
        if (renderer instanceof LadderDisplaySettings)
        {
            change.accept((LadderDisplaySettings) renderer);
            forEachScrollPane(ZoomScrollPane::updateLayout);
        }
    }

    @Override
    public void setShowTaskComment(boolean show)
    {
        applyDisplay(s -> s.setShowTaskComment(show));
    }

    @Override
    public void setShowRungComment(boolean show)
    {
        applyDisplay(s -> s.setShowRungComment(show));
    }

    @Override
    public void setShowInstComment(boolean show)
    {
        applyDisplay(s -> s.setShowInstComment(show));
    }

    @Override
    public void setShowTagName(boolean show)
    {
        applyDisplay(s -> s.setShowTagName(show));
    }

    @Override
    public void setShowBlockDetail(boolean show)
    {
        applyDisplay(s -> s.setShowBlockDetail(show));
    }

    @Override
    public void setShowTagDetail(boolean show)
    {
        applyDisplay(s -> s.setShowTagDetail(show));
    }

    @Override
    public void setRate(float rate)
    {
        forEachScrollPane(s -> s.setZoomScale(rate));
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if ("selected".equals(evt.getPropertyName()))
        {
            forEachScrollPane(ZoomScrollPane::refreshView);
        }
    }
}
