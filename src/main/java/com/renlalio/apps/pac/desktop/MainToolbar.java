/*
 * Builds the main toolbar as a row of toggle buttons for project, clipboard, undo/redo and
 * find/replace actions, grouped by fixed-size separators and ending in the overflow menu. The
 * constructor runs init once, and init registers the toolbar with ViewEventBus for
 * ProjectScopeEvent. From then on viewChanged receives those events and re-evaluates the Save
 * action's enabled state whenever the project scope becomes current.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.action.RedoAction;
import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.pac.action.CopyAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.OpenProjectAction;
import com.renlalio.apps.pac.action.PasteAction2;
import com.renlalio.apps.pac.action.PrintAction;
import com.renlalio.apps.pac.action.SaveAction;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.ActionToggleButton;

import java.awt.Dimension;

import unnamed.FindReplaceAction;

public class MainToolbar extends PersistentCommandBar implements ViewListener {

    public MainToolbar() {
        super("Main Toolbar");
        init();
    }

    private void init() {
        setBorderPainted(true);
        // One Dimension object is shared by all three separators, so every gap is 11 by 2 and
        // changing it changes all of them.
        Dimension separatorSize = new Dimension(11, 2);

        add(new ActionToggleButton(NewProjectAction.getInstance()));
        add(new ActionToggleButton(OpenProjectAction.getInstance()));
        add(new ActionToggleButton(SaveAction.getSaveMenuInstance()));
        add(new ActionToggleButton(NewTaskAction.getInstance()));
        add(new ActionToggleButton(PrintAction.getInstance()));
        addSeparator(separatorSize);

        add(new ActionToggleButton(CutAction.getInstance()));
        add(new ActionToggleButton(CopyAction.getInstance()));
        add(new ActionToggleButton(PasteAction2.getPasteAction()));
        addSeparator(separatorSize);

        add(new ActionToggleButton(UndoAction.getInstance()));
        add(new ActionToggleButton(RedoAction.getInstance()));
        addSeparator(separatorSize);

        add(new ActionToggleButton(FindReplaceAction.getInstance()));

        // Registration happens in init, so every MainToolbar that is constructed subscribes
        // separately to project scope events.
        ViewEventBus.register(ProjectScopeEvent.class, this);

        addOverflowMenu();
    }

    @Override
    public void viewChanged(ViewEvent<?> event) {

        // Refresh the Save action when the project view becomes current
        if (event.getCurrent() == ProjectScopeEvent.ProjectScopeChange.PROJECT) {
            // Only the PROJECT value triggers a refresh; every other scope change is ignored. The
            // Save button here and the File menu's Save entry are both built from
            // getSaveMenuInstance().
            SaveAction.getSaveMenuInstance().updateEnabled();
        }
    }
}
