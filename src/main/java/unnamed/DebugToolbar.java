/*
 * Builds a stretched, bordered toolbar of recipe actions plus a help action, and lets callers
 * switch the recipe actions on or off together. The constructor sets the title and stretch, then
 * init adds the buttons in display order. setActionsEnabled walks whatever children the toolbar
 * holds at call time, so it reaches every button added here, including the create-recipe toggle.
 */
package unnamed;

import java.awt.Dimension;
import java.util.stream.Stream;

import javax.swing.AbstractButton;

import com.renlalio.apps.pac.desktop.GrayToolbar;
import com.renlalio.apps.ui.ActionToggleButton;

/**
 * Toolbar holding the recipe actions and the help action.
 */
public class DebugToolbar extends GrayToolbar
{
    /**
     * Toggle button for the create-recipe action; it is assigned once in init.
     */
    private ActionToggleButton newRecipeButton;

    /**
     * Creates the <code>DebugToolbar</code> and its buttons
     */
    public DebugToolbar()
    {
        super("Debug Toolbar");
        setStretch(true);
        init();
    }

    private void init()
    {
        setBorderPainted(true);
        // One size serves both separators: 11 wide and 2 high.
        Dimension sep = new Dimension(11, 2);

        newRecipeButton = new ActionToggleButton(CreateRecipeAction.getInstance());
        newRecipeButton.setToolTipText("Define New Recipe");
        add(newRecipeButton);

        add(EditRecipeAction.getInstance());
        add(CopyRecipeAction.getInstance());
        add(DeleteRecipeAction.getInstance());
        addSeparator(sep);
        add(ImportRecipeAction.getInstance());
        add(ExportRecipeAction.getInstance());
        addSeparator(sep);
        add(new ActionToggleButton(UdsHelpAction.getInstance()));
        addOverflowMenu();

    }

    /**
     * Turns all actions in this tool bar on or off, except the help action.
     *
     * @param enabled true to turn all actions on, false to turn all actions off.
     */
    public void setActionsEnabled(boolean enabled)
    {
        // Separators and other non-button children map to null and drop out, as do buttons with no
        // action. The help action is skipped on purpose of the filter, so help stays usable while
        // the recipe actions are off.
        Stream.of(this.getComponents())
                .map((c) -> c instanceof AbstractButton ? ((AbstractButton) c).getAction() : null)
                .filter((a) -> a != null && !(a instanceof UdsHelpAction))
                .forEach((a) -> a.setEnabled(enabled));
    }
}
