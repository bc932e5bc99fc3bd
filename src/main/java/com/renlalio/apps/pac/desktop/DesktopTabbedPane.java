/*
 * A tabbed pane of panels of type T, listed by getTabPanels in tab order. Every tab can be
 * selected; the titles of the tabs that isTabEnabledAt allows are edited in place while
 * canChangeDataView allows it, and updateClosableTabs decides which tabs show a close button,
 * run again whenever tabs are added or removed.
 */
package com.renlalio.apps.pac.desktop;

import com.jidesoft.swing.JideTabbedPane;

import com.jidesoft.swing.TabEditingValidator;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.util.Vector;

public abstract class DesktopTabbedPane<T extends Component> extends JideTabbedPane {

    protected DesktopTabbedPane() {
        setTabEditingValidator(new TabEditingValidator() {
            @Override
            public boolean shouldStartEdit(int tabIndex, MouseEvent event) {
                return isTabEditingAllowed() && isTabEnabledAt(tabIndex) && canChangeDataView() && event.getClickCount() == 2;
            }

            @Override
            public boolean isValid(int tabIndex, String title) {
                return title != null && !title.trim().isEmpty();
            }

            @Override
            public boolean alertIfInvalid(int tabIndex, String title) {
                return isValid(tabIndex, title);
            }
        });
    }

    /** Whether the selected panel's title and rows may be changed. */
    public abstract Boolean canChangeDataView();

    /** Whether the tab's title may be edited; a locked tab is still selected and shown. */
    public abstract Boolean isTabEnabledAt(int index);

    public abstract Vector<T> getTabPanels();

    /** Gives the tabs that may be closed their close button. */
    protected abstract void updateClosableTabs();

    /** Without a display no drag reaches the tabs, and no drop target can be made. */
    @Override
    public boolean isDragOverDisabled() {
        return GraphicsEnvironment.isHeadless() || super.isDragOverDisabled();
    }
}
