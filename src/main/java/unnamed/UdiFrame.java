/*
 * Internal desktop frame that shows one UDI definition in four tabs: properties, ladder,
 * parameters and devices. Tabs after the first are gated by the definition's lock: moving to one
 * while locked snaps back and opens an authentication dialog. Only after successful authentication
 * does it switch and register the UDI with the data view panel. The properties panel reports name
 * changes back to the frame, which retitles itself and mirrors the title into that panel. dispose
 * tears down the properties, ladder and parameters panels before the frame itself.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.editor.ladder.LadderPanel;
import com.renlalio.apps.pac.editor.ladder.MdiFrame;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.udi.UDIDefinition;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Desktop frame for editing a UDI definition
 *
 */
public class UdiFrame extends JInternalFrame implements MdiFrame, PropertyChangeListener
{
    private UDIDefinition udiDefinition;
    private DefinitionDetailsPanel propertiesPanel;
    private UdiEditorPanel ladderPanel;
    private UdiParametersPanel parametersPanel;
    private UdiDevicesPanel devicesPanel;
    private JideTabbedPane tabbedPane;
    private ImageIcon upToDateIcon = new ImageIcon(Resources.loadImageResource("apps/images/udi/uptodate.png"));
    private ImageIcon outOfDateIcon = new ImageIcon(Resources.loadImageResource("apps/images/udi/outofdate.png"));


    public UdiFrame(final UDIDefinition udi)
    {
        // Resizable, closable, maximizable and iconifiable, titled with the UDI name.
        super(udi.getName(), true, true, true, true);
        udiDefinition = udi;
        setPreferredSize(new Dimension(652, 600));

        tabbedPane = new JideTabbedPane(JideTabbedPane.TOP);
        // Tabs sit inside a scroll pane so tall content can scroll vertically.
        JScrollPane scrollPane = new JScrollPane(tabbedPane);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // Index 0, Properties, is always reachable; any later tab is gated while the UDI is
        // locked.
        tabbedPane.addPropertyChangeListener("selectedIndex", e -> {
            int newIndex = tabbedPane.getSelectedIndex();

            if (newIndex > 0 && udi.isLocked())
            {
                // If this tab is locked, roll back to previous index
                tabbedPane.setSelectedIndex((int) e.getOldValue());
                // The dialog gets the UDI's name and security key; a dialog that is not confirmed
                // leaves the rolled-back tab without any message.
                UdiAuthDialog dialog = new UdiAuthDialog(AdcSwingUtil.activeWindow(), udi.getName(), udi.getSecurityKey());

                if (dialog.isAccepted())
                {
                    if (!dialog.isAuthenticated())
                    {
                        JOptionPane.showMessageDialog(this, "Valid credentials are required to access this page.",
                            "Authentication Failed", JOptionPane.ERROR_MESSAGE);
                        // After a failed check the tab stays on the previous index.
                        return;
                    }

                    // Select the requested tab and pass the UDI to the data view panel
                    tabbedPane.setSelectedIndex(newIndex);
                    ((DataViewPanel) DataViewPanel.getInstance()).addUdiDefinition(udi);
                }
            }
        });

        // Create ladder panel
        ladderPanel = new UdiEditorPanel(udi);
        // The ladder editor receives this frame's internal frame events; ladderPanel is created
        // first because getDesktop reads it.
        addInternalFrameListener(getDesktop());

        // Create properties panel
        propertiesPanel = new DefinitionDetailsPanel(udi);
        tabbedPane.addTab("Properties", propertiesPanel);
        // Only the UDIName property is watched; propertyChange then rereads the name from the
        // definition instead of the event.
        propertiesPanel.addPropertyChangeListener("UDIName", this);

        // Add ladder panel
        tabbedPane.addTab("Ladder", ladderPanel);

        // Create Parameters panel
        parametersPanel = new UdiParametersPanel(udi);
        tabbedPane.addTab("Parameters", parametersPanel);

        // Create Devices panel
        devicesPanel = new UdiDevicesPanel(udi);
        tabbedPane.addTab("Devices", devicesPanel);

        // Add tabs to this panel
        getContentPane().add(scrollPane);

        setFrameIcon(new ImageIcon(Resources.loadImageResource("apps/images/udi/udi_icon.png")));
    }


    public UDIDefinition getUdiDefinition()
    {
        return udiDefinition;
    }


    /**
     * @return the devicesPanel
     */
    public UdiDevicesPanel getDevicesPanel()
    {
        return devicesPanel;
    }


    @Override
    public LadderPanel getDesktop()
    {
        // The ladder editor acts as this frame's desktop for MdiFrame callers.
        return ladderPanel.getEditor();
    }


    @Override
    public void setParent(MdiFrame newParent)
    {
        // Nothing to be done here
    }


    /**
     * Gets the table model of the parameters panel.
     */
    public ParamTableModel getParameterTable()
    {
        return parametersPanel.getTableModel();
    }


    @Override
    public void showPosition(int x, int y)
    {
        tabbedPane.setSelectedComponent(ladderPanel);
        // Switches to the ladder tab first, so the scroll applies to the editor being shown.
        getDesktop().setScrollPosition(x, y);
    }


    @Override
    public void refreshDesktop(boolean isTracking)
    {
        // A locked UDI is neither switched to the ladder tab nor refreshed.
        if (!udiDefinition.isLocked())
        {
            tabbedPane.setSelectedComponent(ladderPanel);       // Show ladder panel
            MdiFrame.super.refreshDesktop(isTracking);
            ((JumpMonitorPanel) getDesktop().getPresenter()).updateMatchingFrame(isTracking);
        }
    }


    @Override
    public void dispose()
    {
        // The panels are torn down before the frame itself is disposed.
        propertiesPanel.destruct();
        ladderPanel.destruct();
        parametersPanel.destruct();

        super.dispose();
    }


    @Override
    public String toString()
    {
        // Returns the current title, which follows the UDI name.
        return getTitle();
    }


    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        setTitle(udiDefinition.getName());              // Update self title
    }


    @Override
    public void setTitle(String title)
    {
        // Every title change is mirrored into the properties panel's name field.
        super.setTitle(title);
        propertiesPanel.setNameText(title);
    }
}
