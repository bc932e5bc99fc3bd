/*
 * A tabbed pane holding one DataViewScrollPane per tab, with at least one tab kept at all times.
 * addView creates a pane with a unique title based on "UDI View". loadViews destroys every
 * existing pane and rebuilds one tab per saved instruction map. Deleting, through the close button
 * or the popup menu, passes a don't-show-again confirmation, then destroys the selected pane
 * before removing its tab. The first tab is closable only while more than one tab exists.
 * Project-scope events switch tab editing and close buttons according to
 * ProjectContext.allowsDataViewChange.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.ComponentTabbedPane;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.jidesoft.swing.TabEditingValidator;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.SortedMap;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import unnamed.NameMap;

/**
 * {@code JTabbedPane} that provides the background for the user-defined instruction (UDI) views.
 * Contains child {@link DataViewScrollPane} instances that contain the actual views.
 *
 * <p>Supports renaming of the tabs by double-clicking each.
 */
@SuppressWarnings({"serial", "unused"})
public class UdiViewTabs extends ComponentTabbedPane<DataViewScrollPane> implements ViewListener, TabEditingValidator {

    // A single panel is reused for every deletion. Once its don't-show-again box is checked and
    // confirmed, later deletions on this pane skip the dialog.
    private DontShowAgainPanel deleteConfirmation = new DontShowAgainPanel("Are you sure you want to delete this tab?");

    /**
     * Creates a {@code UdiViewTabs} with a single view.
     */
    public UdiViewTabs() {
        setTabEditingAllowed(true);
        setShowCloseButton(true);
        setShowCloseButtonOnTab(true);
        setBoldActiveTab(true);
        setRightClickSelect(true);
        setShowCloseButtonOnSelectedTab(true);
        // With this object as validator, shouldStartEdit decides when in-place title editing
        // begins.
        setTabEditingValidator(this);

        // Starts with one empty view, so the pane never shows zero tabs after construction.
        addView(null);

        ViewEventBus.register(ViewEvents.ProjectScopeEvent.class, this);

        AbstractAction addAction = new AbstractAction("Add UDI View") {

            @Override
            public void actionPerformed(ActionEvent e) {
                addView(null);
            }
        };

        AbstractAction renameAction = new AbstractAction("Rename UDI View") {

            @Override
            public void actionPerformed(ActionEvent e) {
                editTabAt(getSelectedIndex());
            }
        };

        AbstractAction deleteAction = new AbstractAction("Delete UDI View") {

            @Override
            public void actionPerformed(ActionEvent e) {

                // The condition short-circuits: when don't-show-again is set, no dialog appears.
                // Otherwise OK confirms the deletion.
                if (deleteConfirmation.isDontShowAgain() || JOptionPane.showConfirmDialog(UdiViewTabs.this, deleteConfirmation, "Delete UDI View Tab", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {

                    // Deletion acts on the selected tab. Its pane is destructed before the tab is
                    // removed, so its listeners and monitor source are unregistered first.
                    int selectedIndex = getSelectedIndex();
                    ((DataViewScrollPane) getComponentAt(selectedIndex)).destruct();

                    removeTabAt(selectedIndex);
                    // When only one tab remains, it loses its close button, which keeps at least
                    // one view in place.
                    setTabClosableAt(0, getTabCount() > 1);
                } else {
                    deleteConfirmation.reset(); // Called in case the user changes their mind and pushes cancel after checking "Do Not Show Again".

                }
            }
        };
        setCloseAction(deleteAction);

        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    mouseReleased(e);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {

                // The menu is built anew on every popup trigger, so the delete entry reflects the
                // tab count at that moment.
                if (e.isPopupTrigger()) {
                    // Common popup menu operations.
                    JPopupMenu popupMenu = new JPopupMenu();
                    popupMenu.add(addAction);
                    popupMenu.add(renameAction);

                    // Delete is offered only when another tab would remain.
                    if (getTabCount() > 1) {
                        popupMenu.add(deleteAction);
                    }

                    boolean allowsChange = ProjectContext.allowsDataViewChange();

                    // The three actions are shared objects. deleteAction is also the close action,
                    // so the enabled state set here stays in effect after the menu closes.
                    Stream.of(addAction, renameAction, deleteAction).forEach(action -> action.setEnabled(allowsChange));
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });

    }

    @Override
    public void setTitleAt(int index, String title) {
        // Every title is stored trimmed, so uniqueness checks compare trimmed names.
        super.setTitleAt(index, title.trim());
    }

    /**
     * Retrieves all the data views.
     *
     * @return All the data views
     */
    @Override
    public Vector<DataViewScrollPane> getViews() {
        // Returns the panes in tab order; the cast assumes every tab holds a DataViewScrollPane.
        return IntStream.range(0, getTabCount())
                .mapToObj(i -> (DataViewScrollPane) getComponentAt(i))
                .collect(Collectors.toCollection(Vector::new));
    }

    /**
     * Retrieves a map of the tab titles to their scroll panes, leaving out the tab at the index provided.
     *
     * @param ignoredIndex The index of the tab to leave out, or -1 to keep all tabs.
     * @return Map of scroll pane names to scroll panes
     */
    private NameMap<DataViewScrollPane> uniqueTitlesExcept(int ignoredIndex) {
        NameMap<DataViewScrollPane> nameMap = new NameMap<>(true);

        // An ignoredIndex of -1 matches no tab index, so every title is kept.
        IntStream.range(0, getTabCount()).filter(i -> i != ignoredIndex)
                .forEach(i -> nameMap.put(getTitleAt(i), (DataViewScrollPane) getComponentAt(i)));

        return nameMap;
    }

    // Data View Management
    void addView(SortedMap<Integer, AdcJumpInstruction> instructions) {
        DataViewScrollPane dataViewScrollPane = new DataViewScrollPane(instructions);

        // The title is made unique against all current titles, using "UDI View" as the base name.
        addTab(uniqueTitlesExcept(-1).getUniqueName(dataViewScrollPane, "UDI View"), dataViewScrollPane);
        // The first tab is closable only once a second tab exists.
        setTabClosableAt(0, getTabCount() > 1);
        setSelectedComponent(dataViewScrollPane);
    }

    // Replaces all views with one per map value, in the map's insertion order. The map's keys are
    // not used: titles come from getUniqueName.
    void loadViews(LinkedHashMap<String, SortedMap<Integer, AdcJumpInstruction>> instructionsForNames) {
        // Clear existing views
        IntStream.range(0, getTabCount()).forEach(i -> ((DataViewScrollPane) getComponentAt(i)).destruct());

        try {
            // Any exception from removeAll is swallowed so the views can still be reloaded.
            removeAll();
        } catch (Exception e) {
        }

        // An empty map still yields one blank view, keeping the at-least-one-tab rule.
        if (instructionsForNames.isEmpty()) {
            addView(null);
        } else {
            instructionsForNames.values().forEach(this::addView);
            // addView leaves the last added view selected, so the first view is selected
            // explicitly.
            setSelectedIndex(0);
        }
    }

    /**
     * Validates a tab name for the given tab index. A tab name can be neither empty nor the same
     * as any other tab name in this tabbed pane; an invalid name is reported to the user.
     *
     * @param tabIndex The tab index.
     * @param newTitle The new tab name.
     * @return Whether the new tab name is valid.
     */
    public boolean alertIfInvalid(int tabIndex, String newTitle) {
        // Trimming makes " A " collide with an existing tab named "A".
        newTitle = newTitle.trim();

        if (newTitle.isEmpty()) {
            JOptionPane.showMessageDialog(this, "The name cannot be empty.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Excluding the tab's own index lets a tab keep its current name without being reported as
        // a duplicate.
        if (uniqueTitlesExcept(tabIndex).containsKey(newTitle)) {
            JOptionPane.showMessageDialog(this, "The name is used by another tab.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    //**************************** TABEDITINGVALIDATOR *****************************

    /**
     * @return {@code true}
     */
    @Override
    public boolean isValid(int i, String s) {
        // Accepts every name; the check done in alertIfInvalid is not applied here.
        return true;
    }

    /**
     * @return {@code true} on a double click with only the first mouse button down.
     */
    @Override
    public boolean shouldStartEdit(int i, MouseEvent mouseEvent) {
        // The modifiers must equal BUTTON1_DOWN_MASK exactly, so a double click with Shift or Ctrl
        // held, or with another button, does not start editing.
        return mouseEvent.getModifiersEx() == MouseEvent.BUTTON1_DOWN_MASK && mouseEvent.getClickCount() == 2;
    }

    //***************************** VIEWLISTENER *********************************

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event) {
        if (event.getCurrent() == ViewEvents.ProjectScopeEvent.ProjectScopeChange.PROJECT) {
            // The permission is read on the event's thread, but the Swing properties are changed
            // later on the event dispatch thread.
            boolean allowsChange = ProjectContext.allowsDataViewChange();

            SwingUtilities.invokeLater(() -> {
                setTabEditingAllowed(allowsChange);
                setShowCloseButton(allowsChange);
                setShowCloseButtonOnTab(allowsChange);
            });
        }
    }
}
