/*
 * Shows a tabbed overview of the current PLC's I/O configuration, with one table panel per kind of
 * device, each refreshed from the view event bus. The tabs exist only while a project is open.
 * They are built at construction or on an OPENED project event, and torn down, with every panel
 * field nulled, on CLOSED. viewChanged sends each event class to the one panel that shows that
 * data. Certain operation values also re-run updateTabEnablement, which disables tabs the CPU
 * module does not support. cleanUp must be called when the host goes away so that the bus stops
 * delivering events here.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.px.PxGroup;
import com.renlalio.common.model.plc.px.PxSystem;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class IoOverviewPanel extends JPanel implements ViewListener {

    private IoModulesPanel ioModulesPanel;

    private GsDrivesPanel gsDrivesPanel;

    private EipAdaptersPanel eipAdaptersPanel;

    private EipDevicesPanel eipDevicesPanel;

    /**
     * pxPanel, amcPanel and mbusDevicesPanel stay null whenever their firmware feature is off, so
     * every use of them is guarded by a null check or the same feature flag.
     */
    private PxModulesPanel pxPanel;

    private AmcModulesPanel amcPanel;

    private MBusDevicesPanel mbusDevicesPanel;

    /**
     * Null until buildTabs runs and again after a CLOSED event; updateTabEnablement only touches
     * it after checking ioModulesPanel, which is set in the same build.
     */
    private JideTabbedPane tabs;

    public IoOverviewPanel() {
        super(new GridBagLayout());
        // Without an open project the panel stays empty, and the tabs are built later by the
        // OPENED event.
        if (ProjectContext.getProject() != null) buildTabs();
        // These registrations cover every event class viewChanged handles; cleanUp unregisters the
        // same eleven classes, so a class added here must be added there too.
        ViewEventBus.register(ViewEvents.ProjectStateEvent.class, this);
        ViewEventBus.register(ViewEvents.ModuleEvent.class, this);
        ViewEventBus.register(ViewEvents.GroupNotice.class, this);
        ViewEventBus.register(ViewEvents.GroupStructureEvent.class, this);
        ViewEventBus.register(ViewEvents.ItemEvent.class, this);
        ViewEventBus.register(ViewEvents.NodeEvent.class, this);
        ViewEventBus.register(ViewEvents.FileEvent.class, this);
        ViewEventBus.register(ViewEvents.ResultEvent.class, this);
        ViewEventBus.register(ViewEvents.PropertyEvent.class, this);
        ViewEventBus.register(ViewEvents.ComponentEvent.class, this);
        ViewEventBus.register(ViewEvents.PageEvent.class, this);
    }

    /**
     * Unregisters from the bus and empties the panel but, unlike CLOSED handling, leaves the panel
     * fields set.
     */
    protected void cleanUp() {
        ViewEventBus.unregisterFor(ViewEvents.ProjectStateEvent.class, this);
        ViewEventBus.unregisterFor(ViewEvents.ItemEvent.class, this);
        ViewEventBus.unregisterFor(ViewEvents.ModuleEvent.class, this);
        ViewEventBus.unregisterFor(ViewEvents.GroupNotice.class, this);
        ViewEventBus.unregisterFor(ViewEvents.GroupStructureEvent.class, this);
        ViewEventBus.unregisterFor(ViewEvents.NodeEvent.class, this);
        ViewEventBus.unregisterFor(ViewEvents.FileEvent.class, this);
        ViewEventBus.unregisterFor(ViewEvents.ResultEvent.class, this);
        ViewEventBus.unregisterFor(ViewEvents.PropertyEvent.class, this);
        ViewEventBus.unregisterFor(ViewEvents.ComponentEvent.class, this);
        ViewEventBus.unregisterFor(ViewEvents.PageEvent.class, this);
        this.removeAll();
    }

    private void buildTabs() {
        // The component-count guard makes a repeated OPENED event a no-op while tabs are showing;
        // CLOSED's removeAll brings the count back to 0 so the next OPENED rebuilds everything.
        if (this.getComponentCount() == 0) {
            JButton btnAddModule = new JButton(ActionRegistry.getHelpAction("IO_OVERVIEW"));
            tabs = new JideTabbedPane(SwingConstants.TOP);
            tabs.setTabEditingAllowed(false);
            tabs.setShowCloseButton(false);
            tabs.setShowCloseButtonOnTab(false);
            tabs.setRightClickSelect(true);

            // refresh only queues the panel's loader on the event thread, so the rows arrive after
            // buildTabs has returned and the tab is already in place.
            ioModulesPanel = new IoModulesPanel();
            ioModulesPanel.refresh();
            tabs.addTab(ioModulesPanel.getTitle(), ioModulesPanel);

            gsDrivesPanel = new GsDrivesPanel();
            gsDrivesPanel.refresh();
            tabs.addTab(gsDrivesPanel.getTitle(), gsDrivesPanel);

            // Tab order follows the add order: I/O modules, GS drives, PX (optional), EIP
            // adapters, EIP devices, AMC (optional), Modbus (optional).
            if (FirmwareFeatures.Feature.PX.isEnabled()) {
                pxPanel = new PxModulesPanel();
                pxPanel.refresh();
                tabs.addTab(pxPanel.getTitle(), pxPanel);
            }

            eipAdaptersPanel = new EipAdaptersPanel();
            eipAdaptersPanel.refresh();
            tabs.addTab(eipAdaptersPanel.getTitle(), eipAdaptersPanel);

            eipDevicesPanel = new EipDevicesPanel();
            eipDevicesPanel.refresh();
            tabs.addTab(eipDevicesPanel.getTitle(), eipDevicesPanel);

            if (FirmwareFeatures.Feature.AMC.isEnabled()) {
                amcPanel = new AmcModulesPanel();
                amcPanel.refresh();
                tabs.addTab(amcPanel.getTitle(), amcPanel);
            }

            if (FirmwareFeatures.Feature.VCI2.isEnabled()) {
                mbusDevicesPanel = new MBusDevicesPanel();
                mbusDevicesPanel.refresh();
                tabs.addTab(mbusDevicesPanel.getTitle(), mbusDevicesPanel);
            }

            // Must come after all tabs are added, because it finds each tab by its panel's title.
            updateTabEnablement();

            // The tab area in row 0 takes all spare space (weights 1,1 with BOTH fill); the button
            // in row 1 keeps its natural size at the right, with 5 px above and 10 px below and to
            // the right.
            this.add(tabs,
                    new GridBagConstraints(0, 0, 1, 1, 1, 1,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0)
            );
            this.add(btnAddModule,
                    new GridBagConstraints(0, 1, 1, 1, 0, 0,
                            GridBagConstraints.EAST, GridBagConstraints.NONE,
                            new Insets(5, 0, 10, 10), 0, 0)
            );
            // Components were added to a container that may already be showing, so layout and
            // painting must be requested explicitly.
            this.revalidate();
            this.repaint();
        }
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event) {
        // The enum from the event is reused below for the tab-enablement check, whatever the event
        // class.
        Enum<?> operation = event.getCurrent();
        if (event instanceof ViewEvents.ProjectStateEvent) {
            if (operation == ViewEvents.ProjectStateEvent.ProjectState.OPENED) {
                buildTabs();
            } else if (operation == ViewEvents.ProjectStateEvent.ProjectState.CLOSED) {
                // Nulling the fields makes later events skip their refresh through the null
                // checks, and makes updateTabEnablement stop at its first check.
                this.removeAll();
                ioModulesPanel = null;
                gsDrivesPanel = null;
                eipAdaptersPanel = null;
                eipDevicesPanel = null;
                pxPanel = null;
                amcPanel = null;
                tabs = null;
                mbusDevicesPanel = null;
                this.repaint();
            }
        } else if (event instanceof ViewEvents.GroupNotice
                || event instanceof ViewEvents.GroupStructureEvent
                || event instanceof ViewEvents.ModuleEvent
                || event instanceof ViewEvents.PropertyEvent) {
            // An array payload is judged only by its first element: a payload of [pxGroup, other]
            // refreshes the PX tab, and any other payload, including null, refreshes the I/O
            // modules tab.
            Object payload = event.getPayload();
            if (payload instanceof Object[]) {
                payload = ((Object[]) payload)[0];
            }
            // With the PX feature off, pxPanel is null, so a PX payload refreshes nothing.
            OverviewTablePanel panel = (payload instanceof PxGroup || payload instanceof PxSystem) ? pxPanel : ioModulesPanel;
            if (panel != null) panel.refresh();
        } else if (event instanceof ViewEvents.ItemEvent && gsDrivesPanel != null) {
            gsDrivesPanel.refresh();
        } else if (event instanceof ViewEvents.NodeEvent && eipAdaptersPanel != null) {
            eipAdaptersPanel.refresh();
        } else if (event instanceof ViewEvents.FileEvent && eipDevicesPanel != null) {
            eipDevicesPanel.refresh();
        } else if (FirmwareFeatures.Feature.AMC.isEnabled()
                && event instanceof ViewEvents.ComponentEvent && amcPanel != null) {
            amcPanel.refresh();
        } else if (FirmwareFeatures.Feature.VCI2.isEnabled()
                && event instanceof ViewEvents.PageEvent && mbusDevicesPanel != null) {
            mbusDevicesPanel.refresh();
        }

        // This check runs for every event class, independently of the refresh above; the compared
        // enums belong to different event types and match by identity.
        if (operation == ViewEvents.ResultEvent.ResultKind.COMPLETED ||
                operation == ViewEvents.PropertyEvent.PropertyKind.IO_CONFIG ||
                operation == ViewEvents.ModuleEvent.ModuleChange.CPU_ADDED ||
                operation == ViewEvents.PropertyEvent.PropertyKind.MODE) {
            updateTabEnablement();
        }
    }

    /**
     * Leaves the tabs as added (all enabled) when there are no tabs, no current PLC or no CPU
     * module; otherwise each tab follows a CPU capability, and both EIP tabs share supportsEip.
     */
    private void updateTabEnablement() {
        if (ioModulesPanel != null) {
            AdcPlc plc = DeviceRegistry.getCurrentPlc();
            if (plc != null) {

                AdcCpuModule cpuModule = plc.getCpuModule();
                if (cpuModule != null) {
                    // The titles come from the same panels that buildTabs added, so each lookup
                    // finds its tab as long as no two panels share a title.
                    int idx = tabs.indexOfTab(gsDrivesPanel.getTitle());
                    tabs.setEnabledAt(idx, cpuModule.supportsGs());
                    idx = tabs.indexOfTab(eipAdaptersPanel.getTitle());
                    boolean isEipEnabled = cpuModule.supportsEip();
                    tabs.setEnabledAt(idx, isEipEnabled);
                    idx = tabs.indexOfTab(eipDevicesPanel.getTitle());
                    tabs.setEnabledAt(idx, isEipEnabled);

                    // The flags are read again here and must agree with what buildTabs saw, since
                    // the matching panel field is only set when the flag was on.
                    if (FirmwareFeatures.Feature.PX.isEnabled()) {

                        idx = tabs.indexOfTab(pxPanel.getTitle());
                        tabs.setEnabledAt(idx, cpuModule.supportsPx());
                    }

                    if (FirmwareFeatures.Feature.AMC.isEnabled()) {

                        idx = tabs.indexOfTab(amcPanel.getTitle());
                        tabs.setEnabledAt(idx, cpuModule.supportsAmc());
                    }

                    if (FirmwareFeatures.Feature.VCI2.isEnabled()) {
                        idx = tabs.indexOfTab(mbusDevicesPanel.getTitle());
                        tabs.setEnabledAt(idx, cpuModule.supportsMBusDevices());
                    }

                }
            }
        }
    }
}
