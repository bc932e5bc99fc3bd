/*
 * A tabbed pane of panels of type T, listed by getTabPanels in tab order. Only tabs that
 * isTabEnabledAt allows can be selected, tab titles are edited in place while canChangeDataView
 * allows it, and updateClosableTabs decides which tabs show a close button, run again whenever
 * tabs are added or removed.
 */
package com.renlalio.apps.pac.desktop;

import com.jidesoft.swing.JideTabbedPane;

import com.jidesoft.swing.TabEditingValidator;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class DesktopTabbedPane<T extends Component> extends JideTabbedPane {

    protected DesktopTabbedPane() {
        setTabEditingValidator(new TabEditingValidator() {
            @Override
            public boolean shouldStartEdit(int tabIndex, MouseEvent event) {
                return isTabEditingAllowed() && canChangeDataView() && event.getClickCount() == 2;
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

    public abstract Boolean isTabEnabledAt(int index);

    public abstract Vector<T> getTabPanels();

    /** Gives the tabs that may be closed their close button. */
    protected abstract void updateClosableTabs();

    @Override
    public boolean isEnabledAt(int index) {
        return super.isEnabledAt(index) && isTabEnabledAt(index);
    }

    /** A disabled tab whose icon holds no image, as the tabs are made, is drawn without an icon. */
    @Override
    public Icon getDisabledIconAt(int index) {
        Icon icon = getIconAt(index);
        return icon instanceof ImageIcon && ((ImageIcon) icon).getImage() == null ? null : super.getDisabledIconAt(index);
    }

    @Override
    public void setSelectedIndex(int index) {
        if (index < 0 || index >= getTabCount() || isTabEnabledAt(index))
            super.setSelectedIndex(index);
    }

    /** JTabbedPane selects only a first tab: after a disabled first tab, the next tab added is selected. */
    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);
        if (getSelectedIndex() < 0 && isTabEnabledAt(index))
            setSelectedIndex(index);
    }

    /** Without a display no drag reaches the tabs, and no drop target can be made. */
    @Override
    public boolean isDragOverDisabled() {
        return GraphicsEnvironment.isHeadless() || super.isDragOverDisabled();
    }
}
