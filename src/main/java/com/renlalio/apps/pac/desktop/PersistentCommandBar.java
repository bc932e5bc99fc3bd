/*
 * Command bar that remembers, per bar key, whether its buttons hide their action text. Every add
 * overload passes the component through styleButton, so new buttons follow the current flag.
 * applyHideText restyles the existing buttons and writes the flag to a preferences node keyed by
 * the bar key. init must build the StateStore, which loads the stored value or the constructor
 * default, before the overflow menu action is created. The overflow menu at the end of the bar
 * offers a check box bound to that action.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.ActionCheckBoxMenuItem;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.util.BaseItem;
import com.renlalio.apps.util.NodeFactory;
import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideMenu;

import java.awt.Component;
import java.security.AccessControlException;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class PersistentCommandBar extends CommandBar {

    /**
     * Current flag; it is replaced during construction by the stored value or by defaultHideText.
     */
    private boolean hideText = true;
    /**
     * Used only when no value is stored; the one-argument constructor keeps true.
     */
    private boolean defaultHideText = true;
    private ShowIconDescriptionsAction overflowManager;
    private StateStore stateStore;
    /**
     * Last string read from or written to preferences, either "true" or "false", or null if
     * nothing was read.
     */
    private String savedState;

    /**
     * Constructor for the CommandBar
     *
     * @param commandBarKey commandbar key name that is unique throughout the application
     * @param hideActionText should hide icon text by default
     */
    public PersistentCommandBar(String commandBarKey, boolean hideActionText) {
        super(commandBarKey);

        // Set after super returns and before init, so the StateStore sees the caller's default.
        defaultHideText = hideActionText;

        init();
    }

    /**
     * Constructor for the CommandBar
     *
     * @param commandBarKey commandbar key name that is unique throughout the application
     */
    public PersistentCommandBar(String commandBarKey)
    {
        super(commandBarKey);

        init();
    }

    private void init() {
        // Uses the key given to the super constructor as the preference key.
        stateStore = new StateStore(getKey());
        overflowManager = new ShowIconDescriptionsAction(this);

        // After a successful load this reapplies the same value the StateStore already set.
        restoreState();

        setFloatable(false);
    }

    /**
     * Add an overflow menu to the CommandBar.  Needs to be called after all
     * icons are added to the bar.
     */
    public void addOverflowMenu() {

        // Glue pushes the overflow menu to the far end, so it must follow all other components.
        add(Box.createGlue());
        add(new OverflowMenu());
    }

    public boolean isHideText() {
        return hideText;
    }

    /**
     * Sets hideText to the argument, restyles only AbstractButton children, stores the flag and
     * relayouts; the bar must already have a parent.
     */
    public void applyHideText(boolean toShowText) {

        hideText = toShowText;
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof AbstractButton) {
                styleButton(components[i]);
            }
        }

        stateStore.saveState();

        getParent().invalidate();
        getParent().validate();
        revalidate();
    }

    public void setHideTextFlag(boolean toHideText)
    {
        hideText = toHideText;
    }

    /**
     * Non-button components are returned unchanged; buttons get the current flag and text to the
     * right of the icon.
     */
    private Component styleButton(Component button) {
        if (button instanceof AbstractButton) {

            AbstractButton b = (AbstractButton) button;

            b.setHideActionText(hideText);
            b.setHorizontalTextPosition(SwingConstants.RIGHT);

            // ActionToggleButton refreshes its own text after the hide flag changes.
            if (b instanceof ActionToggleButton) {
                ((ActionToggleButton) b).updateText();
            }
        }

        return button;
    }

    private boolean isTextHidden() {
        return hideText;
    }

    @Override
    public Component add(Component comp, int index) {
        return super.add(styleButton(comp), index);
    }

    @Override
    public void add(Component comp, Object constraints, int index) {
        super.add(styleButton(comp), constraints, index);
    }

    @Override
    public void add(Component comp, Object constraints) {
        super.add(styleButton(comp), constraints);
    }

    @Override
    public Component add(Component comp) {
        return super.add(styleButton(comp));
    }

    @Override
    public JMenu add(JMenu menu) {
        super.add(styleButton(menu));

        return menu;
    }

    @Override
    public Component add(String name, Component comp) {
        return super.add(name, styleButton(comp));
    }

    /**
     * Custom overflow menu for the command toolbars.
     */
    public class OverflowMenu extends JideMenu {

        public OverflowMenu() {
            setPopupMenuCustomizer(new OverflowMenuCustomizer());
        }

        /**
         * Fill menu behavior specific to the Command bar.
         *
         */
        public class OverflowMenuCustomizer implements JideMenu.PopupMenuCustomizer {
            public void customize(JPopupMenu popupMenu) {
                // Clears and rebuilds the contents each time the popup is customized, so the menu
                // holds exactly one item.
                OverflowMenu.this.removeAll();

                // The check box is bound to overflowManager.
                ActionCheckBoxMenuItem overflowMenu = new ActionCheckBoxMenuItem(
                        overflowManager);

                OverflowMenu.this.add(OverflowMenu.this.add(overflowMenu));
            }
        }
    }

    /**
     * Reads and writes the hide-text flag under one shared preferences node, using the bar key as
     * the entry name.
     */
    private class StateStore extends BaseItem {

        private String prefsNodePath = "com.renlalio.apps.pac.desktop.commandbar";
        private String prefsKey;

        public StateStore(String cbKey) {
            assert (cbKey != null);

            // Spaces become underscores, so "Compile and Transfer Toolbar" is stored as
            // "Compile_and_Transfer_Toolbar".
            prefsKey = cbKey.replaceAll(" ", "_");

            // Load the state information by the command bar keys
            try {
                // A missing entry gives null and falls back to defaultHideText; any stored string
                // other than "true" in any case parses as false.
                savedState = NodeFactory.getNode(prefsNodePath).get(prefsKey, null);

                if (savedState != null) {
                    hideText = Boolean.valueOf(savedState).booleanValue();
                } else {
                    hideText = defaultHideText;
                }
            } catch (AccessControlException e) {
                // preferences are not accessible, so fall back to the saved state
                restoreState();
            }
        }

        public void saveState() {
            // Stores the current flag as "true" or "false".
            savedState = serializeHideText();

            // Save the state information by the command bar keys
            NodeFactory.getNode(prefsNodePath).put(prefsKey, savedState);
        }
    }

    private String serializeHideText() {
        StringBuilder buf = new StringBuilder();

        buf.append(isTextHidden());
        return buf.toString();
    }

    /**
     * Restore the saved state.
     */
    public void restoreState() {
        // Skips null and "0"; any other string is parsed as a Boolean flag.
        if ((savedState != null) && !("0".equals(savedState))) {
            setHideTextFlag(Boolean.valueOf(savedState).booleanValue());
        }
    }
}
