/*
 * Builds the PLC hardware configuration view. A toolbar with read-config, search, run/stop, action
 * and help buttons sits above a tab pane. Its first tab is a card panel holding a base view and a
 * CPU overview card, and feature-gated hardware tabs follow it. The constructor lays out the
 * components, fills them from the registry's PLC through init, then subscribes to app-status,
 * registry and view-bus events; destroy must be called to drop those subscriptions. Events lead to
 * init (a full rebuild of the overview card), updateTabEnabled or refreshEnabledState, and the
 * shared groupPanels list drives button enabling, version warnings and label hiding.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.desktop.GrayToolbar;
import com.renlalio.apps.pac.plc.PlcIoConfigReader;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent.ProjectScopeChange;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.PropertyEvent;
import com.renlalio.apps.pac.view.ViewEvents.PropertyEvent.PropertyKind;
import com.renlalio.apps.pac.view.ViewEvents.ResultEvent;
import com.renlalio.apps.pac.view.ViewEvents.ResultEvent.ResultKind;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.ui.ToolbarControl;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.common.model.AdminSlotModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemCatalog;
import com.jidesoft.swing.JideButton;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import unnamed.ActionRegistry;
import unnamed.AppStatus;
import unnamed.DeviceScanner;
import unnamed.FirmwareFeatures;

public class PlcHardwareConfigPanel extends JPanel implements ViewListener, PropertyChangeListener {
    /**
     * Its enabled state and tooltip come from refreshEnabledState, and changes to its
     * hideActionText are copied to every module tab button.
     */
    private ActionToggleButton readConfigButton;
    private ActionToggleButton runStopButton;
    private JideButton actionButton;
    private JTabbedPane tabbedPane;
    private JPanel cardPanel;
    /**
     * Tabs that take part in read-button enabling, version warnings and label hiding; addPanelTab
     * fills it once, and each init swaps out the CPU overview entry.
     */
    private List<ModuleTabPanel> groupPanels = new ArrayList<>();
    /**
     * Maps a CPU module class to a constructor for its overview panel; init consults it with the
     * runtime class of the registry PLC's CPU module, and only AdminSlotModule is registered.
     */
    private static final List<Map.Entry<Class<?>, Supplier<CpuOverviewPanel>>> viewFactories = new ArrayList<>();

    static {
        viewFactories.add(new AbstractMap.SimpleEntry<>(AdminSlotModule.class, AdminSlotPanel::new));
    }

    public PlcHardwareConfigPanel() {
        // buildLayout creates the fields that init reads, so this order is required.
        buildLayout();
        init();
        setPreferredSize(new Dimension(200, 100));
        // Every listener registered from here on is removed only by destroy.
        AppStatus.AddPropertyChangeListener(this);
        DeviceRegistry.addListener(this);
        ViewEventBus.register(ViewEvents.ResultEvent.class, this);
        ViewEventBus.register(ViewEvents.ProjectStateEvent.class, this);
        ViewEventBus.register(PropertyEvent.class, this);
        ViewEventBus.register(ProjectScopeEvent.class, this);
    }

    private void init() {
        // Reset the CPU overview panel; create is needed if there is a new type of CPU
        CpuOverviewPanel oldPanel = findComponent(CpuOverviewPanel.class);
        if (oldPanel != null) {
            oldPanel.destroy();
            groupPanels.remove(oldPanel);
            cardPanel.remove((Component) oldPanel);
        }
        // Get the PLC
        AdcPlc plc = DeviceRegistry.getPlc();
        CpuOverviewPanel plcPanel = PanelFactory.create(viewFactories, plc.getCpuModule().getClass());
        groupPanels.add(plcPanel);
        // The getter hands this overview the PLC system, while tabs built by addPanelTab get their
        // own getter or none.
        plcPanel.configure(cardPanel, findComponent(BaseViewPanel.class), plc2->plc2.getPlcSystem());
        cardPanel.add((JComponent) plcPanel, "Overview");
        // Update each panel
        forEachPanel(tabbedPane, (i,panel)->panel.update(plc));
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, "Overview");
        // Update Enabled/Disabled state for tabs
        updateTabEnabled(plc);
        // Align the button labels
        boolean hide = readConfigButton.getHideActionText();
        for (ModuleTabPanel tab : groupPanels) {
            for (AbstractButton b : tab.getButtons()) {
                b.setHideActionText(hide);
            }
        }
        // Post a mode event for each port with user-defined settings
        AdcCpuModule cpu = plc.getCpuModule();
        if (cpu != null) {
            for (AdcEthernetPort port : cpu.getEthernetPorts()) {
                // This panel listens for PropertyEvent itself, so each MODE event posted here also
                // leads back to updateTabEnabled.
                if (port.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS) {
                    ViewEventBus.post(new PropertyEvent(port, PropertyKind.MODE));
                }
            }
        }
        // Runs last so that the buttons of the new overview panel are included.
        refreshEnabledState();
    }

    public void destroy() {
        forEachPanel(tabbedPane, (i,panel)->panel.destroy());
        AppStatus.RemovePropertyChangeListener(this);
        DeviceRegistry.removeListener(this);
        ViewEventBus.unregisterFor(ResultEvent.class, this);
        ViewEventBus.unregisterFor(ProjectStateEvent.class, this);
        ViewEventBus.unregisterFor(PropertyEvent.class, this);
        ViewEventBus.unregisterFor(ProjectScopeEvent.class, this);
    }

    /**
     * Recomputes enabled state and HTML tooltips for the read button and for the buttons of every
     * group panel from the connection, simulator mode, PLC state and project security.
     */
    private void refreshEnabledState() {
        AdcPlc plc = DeviceRegistry.getPlc();
        AdcProjectLink plink = DeviceRegistry.getProjectLink();
        boolean connected = plink != null;
        boolean simulatorMode = connected && plink.isSimulatorMode();
        // The online CPU is modelled from the link's CPU model definition and stays null when
        // there is no link; the cast requires that definition to produce a CPU module.
        AdcCpuModule onlineModulePc = !connected ? null
                : (AdcCpuModule) AdcModuleDefine.getModelDef(plink.getCpuModel()).createModelObject();
        // PLC state: 0 is run mode, 2 is debug mode
        int state = DeviceRegistry.getPlcState();
        boolean debugMode = state == 2;
        boolean securityRelax = ProjectContext.allowsProjectChange();
        // Any non-null runState, that is run or debug mode, blocks reading; other state values
        // leave it null.
        String runState = (state == 0) ? "run" : debugMode?"debug":null;
        boolean readEnabled = simulatorMode == false
                && connected && onlineModulePc != null
                && runState == null
                && securityRelax;
        // The reason names only the first failing check, in this order. Example: connected, not
        // simulator, valid CPU, state 0 gives "<br>Disabled due to CPU in run mode"; when all
        // checks pass it is empty and the tooltip is just the action name.
        String reason = simulatorMode ? "<br>Disabled in simulator mode"
                : !connected ? "<br>Disabled for no CPU connection"
                : onlineModulePc == null ? "<br>Disabled for invalid online CPU"
                : runState != null ? "<br>Disabled due to CPU in " + runState + " mode"
                : securityRelax == false ? "<br>Disabled due to project security"
                : "";
        readConfigButton.setEnabled( readEnabled );
        Object shortName = readConfigButton.getAction().getValue(Action.NAME);
        // The html prefix makes the "<br>" in the reason render as a line break under the action
        // name.
        String toolTip = "<html>" + shortName + reason;
        readConfigButton.setToolTipText(toolTip);
        for (ModuleTabPanel tabPanel: groupPanels) {
            AbstractButton readBtn = tabPanel.getReadButton();
            if (readBtn != null) {
                // A tab's read button needs both the global conditions and the tab's support for
                // the online CPU; the tab-specific reason is shown only when the global checks
                // pass but the tab does not support that CPU.
                boolean supported = tabPanel.supportsOnlineCpu(plc, onlineModulePc);
                readBtn.setEnabled(readEnabled && supported);
                shortName = readBtn.getAction().getValue(Action.NAME);
                String readReason = (supported || readEnabled==false)? reason : "<br>Disabled for unsupporting CPU";
                toolTip = "<html>" + shortName + readReason;
                readBtn.setToolTipText(toolTip);
                boolean suportPlc = tabPanel.isSupported(plc);
                // The remaining buttons are handled only for tabs that have a read button; each is
                // enabled when the tab supports the project PLC, the PLC is not in debug mode and
                // the button's own action is enabled (no action counts as enabled).
                for (AbstractButton cpuBtn : tabPanel.getButtons()) {
                    if (cpuBtn == readBtn) continue;
                    Action action = cpuBtn.getAction();
                    boolean actionEnabled = action == null ?  true : action.isEnabled();
                    cpuBtn.setEnabled(suportPlc && !debugMode && actionEnabled);
                    shortName = action == null ? cpuBtn.getText() : action.getValue(Action.NAME);
                    String buttonReason = suportPlc ? (debugMode ? reason : "") : "<br>Disabled due to unsupporting CPU";
                    toolTip = "<html>" + shortName + buttonReason;
                    cpuBtn.setToolTipText(toolTip);
                }
            }
        }
    }

    /**
     * Updates the toolbar buttons on online, state and hideActionText changes.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        Object src = e.getSource();
        String propName = e.getPropertyName();
        // A connection change only needs the shared recomputation.
        if (propName.equals("Online")) {
            refreshEnabledState();
        } else if ( propName.equals("State") ) {
            Object newState = e.getNewValue();
            refreshEnabledState();
            // The new value is compared with the boxed Integer 2, the debug state, through equals.
            boolean debugMode = newState.equals(2);
            boolean securityRelaxed = ProjectContext.allowsProjectChange();
            String reason = debugMode ? "<br>Disabled in debug mode"
                    : securityRelaxed ? "" : "<br>Disabled due to project security";
            // peek sets the enabled state and forEach the tooltip, so run/stop and the action
            // button always share one reason.
            Stream.of(runStopButton, actionButton)
                .peek(btn -> btn.setEnabled(!debugMode && securityRelaxed))
                .forEach(btn -> {
                    Object shortName = btn.getAction().getValue(Action.NAME);
                    String toolTip = "<html>" + shortName + reason;
                    btn.setToolTipText(toolTip);
                });
        } else if (propName.equals("hideActionText")) {
            // After its text is shown or hidden, the action button's minimum size is reset to its
            // new preferred size so the stretching toolbar cannot squeeze it below that size.
            if (src == actionButton) { // Comparison operator is expected to be used
                actionButton.setMinimumSize(actionButton.getUI().getPreferredSize(actionButton));
            } else if (src == readConfigButton) {
                // The read button's new hide flag is copied to every group-panel button so the
                // labels stay aligned.
                boolean hide = (boolean) e.getNewValue();
                for (ModuleTabPanel tab : groupPanels) {
                    for (AbstractButton b : tab.getButtons()) {
                        b.setHideActionText(hide);
                    }
                }
            }
        }
    }

    @Override
    public void viewChanged(ViewEvent<?> e) {
        Enum<?> event = e.getCurrent();
        if (e instanceof ProjectStateEvent) {
            repaint();
        } else if (e instanceof ResultEvent) {
            // A completed result rebuilds the overview from the registry PLC, while a failed one
            // only re-evaluates the controls.
            if (event == ResultKind.COMPLETED) {
                init();
            } else if (event == ResultKind.FAILED) {
                refreshEnabledState();
            }
        } else if (event == PropertyKind.IO_CONFIG) {
            // The IO configuration changed, so the overview card is rebuilt and brought to the
            // front.
            init();
            ((CardLayout) cardPanel.getLayout()).show(cardPanel, "Overview");
        } else if (event == PropertyKind.MODE){
            updateTabEnabled(DeviceRegistry.getPlc());
        } else if (event == ProjectScopeChange.PROJECT) {
            refreshEnabledState();
        }
    }

    /**
     * Walks the tabs in order, asking each tab, or its direct HardwareTab children when the tab is
     * a plain container, to select the module. The first tab that accepts becomes selected, and
     * true is returned. Because findFirst short-circuits, peek runs only for that index. When no
     * tab accepts, it returns false and leaves the selection unchanged.
     */
    public boolean selectAcceptingTab(AdcModule module) {
        return !IntStream.range(0, tabbedPane.getTabCount())
            .filter(idx -> {
                return Stream.of((Container)tabbedPane.getComponentAt(idx))
                        .flatMap(c->c instanceof HardwareTab
                                ? Stream.of( (HardwareTab)c)
                                : Stream.of(c.getComponents() ).filter( sub->sub instanceof HardwareTab).map(sub->(HardwareTab)sub))
                        .anyMatch(tab -> tab.selectModule(module));
            })
            .peek(idx -> tabbedPane.setSelectedIndex(idx))
            .findFirst().isEmpty();
    }

    public void updateTabEnabled(AdcPlc plc) {
        // Every tab is enabled according to whether it supports the given PLC, the CPU tab through
        // its overview card; the button state is then recomputed.
        for (int t = 0; t < tabbedPane.getTabCount(); t++) {
            Component comp = tabbedPane.getComponentAt(t);
            if (comp instanceof HardwareTab) {
                tabbedPane.setEnabledAt(t, ((HardwareTab) comp).isSupported(plc));
            } else if (comp == cardPanel) {
                CpuOverviewPanel overview = findComponent(CpuOverviewPanel.class);
                if (overview != null) {
                    tabbedPane.setEnabledAt(t, overview.isSupported(plc));
                }
            }
        }
        refreshEnabledState();
        cardPanel.repaint();
    }

    /**
     * Applies op to each HardwareTab in group and recurses only into JPanels with a CardLayout.
     * The index passed is the component's position within the container being walked, so for
     * nested cards it is their position inside that card panel.
     */
    private void forEachPanel(Container group, BiConsumer<Integer, HardwareTab> op) {
        int count = group.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component comp = group.getComponent(i);
            if (comp instanceof HardwareTab) {
                op.accept(i, (HardwareTab)comp);
            } else if (comp instanceof JPanel
               && ((JPanel) comp).getLayout() instanceof CardLayout) {
                forEachPanel( (Container)comp, op);
            }
        }
    }

    private <T> T findComponent(Class<T> clz) {
        // Returns the first card whose class is clz or a subclass of it, or null when there is
        // none, as happens on the first init before any overview exists.
        return Stream.of(cardPanel.getComponents())
                .filter(c -> clz.isAssignableFrom(c.getClass()))
                .map(d -> clz.cast(d)).findFirst().orElse(null);
    }

    /**
     * Builds the toolbar in grid row 0 and the tab pane in row 1, and creates the CPU card panel
     * and the feature tabs; groupPanels is partly filled here.
     */
    private void buildLayout() {
        // Layout for PlcHardwareConfigPanel
        setLayout(new GridBagLayout());

        // Read Config
        readConfigButton = new ActionToggleButton(new AbstractAction("Read System Configuration", new ImageIcon(getClass().getResource("/apps/images/upload.png"))) {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdcProjectLink plink = DeviceRegistry.getProjectLink();
                // A version warning is collected from every group panel for the current link;
                // reading proceeds only if the user accepts those warnings and then the read
                // confirmation.
                String[] warnings = groupPanels.stream().map(tab->tab.getVersionWarning(plink)).toArray(String[]::new);
                if (ModuleTabPanel.confirmWarnings(PlcHardwareConfigPanel.this, warnings) ) {
                    AdcModuleDefine.PlcModelDef def = (AdcModuleDefine.PlcModelDef) AdcModuleDefine.getModelDef( plink.getCpuModel() );
                    if ( new ReadConfigAction(def).confirm(PlcHardwareConfigPanel.this)) {
                        List<ProjectLink> links = DeviceScanner.getInstance().scanDevices(plink, true, plink.isUsb(), null);
                        // The device is rescanned and the first link found replaces the current
                        // one; if the scan finds nothing, the current link is reused. The project
                        // version is then copied onto the result.
                        AdcProjectLink newLink = links.isEmpty() ? plink : new AdcProjectLink(links.get(0));
                        newLink.setProjectVersion( plink.getProjectVersion());
                        AdcCpuModule cpu = DeviceRegistry.getPlc().getCpuModule();
                        List<Integer> portIds = newLink.getEthernetPortIds();
                        // True only when there are at least two port ids and all of them are open.
                        boolean portsOpen = portIds.size()>1 && portIds.stream().allMatch( portId->newLink.isOpen(portId));
                        // Example: a CPU supporting remote with a single port and no Px support
                        // reads MAIN, or ALL with Px support; with two open ports, or a CPU
                        // without remote support, it reads only PLC.
                        SystemCatalog.SystemKind readAll = portsOpen==false && cpu.supportsRemote()
                                ? (cpu.supportsPx()==false ? SystemCatalog.SystemKind.MAIN : SystemCatalog.SystemKind.ALL)
                                : SystemCatalog.SystemKind.PLC;
                        String threadName = "DiscoverAllThread";
                        // The reader runs on its own named thread rather than the Swing event
                        // thread, with this panel's window passed as its owner.
                        new Thread(new PlcIoConfigReader(AdcSwingUtil.windowOf(PlcHardwareConfigPanel.this), newLink, readAll), threadName).start();
                    }
                }
            }
        });
        // Lets propertyChange copy label hiding to the tab buttons.
        readConfigButton.addPropertyChangeListener("hideActionText", this);

        // Action button
        actionButton = new JideButton(new ReadConfigAction());
            // The minimum size is fixed to the preferred size up front, and propertyChange renews
            // it when the text is hidden or shown.
            actionButton.setMinimumSize(actionButton.getUI().getPreferredSize(actionButton));
            actionButton.addPropertyChangeListener("hideActionText", this);
        // Help
        ActionToggleButton helpIcon = new ActionToggleButton();
        ActionRegistry.installHelpAction(this, helpIcon, "HW_CONFIG", new ImageIcon(getClass().getResource("/apps/images/common/help.png")));
        helpIcon.setToolTipText("Help");

        ToolbarControl rsButton = new ToolbarControl( SearchResult.getInstance() );

        GrayToolbar localToolbar = new GrayToolbar("Hardware Config");
        localToolbar.setStretch(true);
        localToolbar.add(readConfigButton);
        localToolbar.add(Box.createHorizontalStrut(5));
        localToolbar.add(rsButton);
        localToolbar.add(Box.createHorizontalStrut(5));
        runStopButton = new ActionToggleButton(new RunStopAction());
        localToolbar.add(runStopButton);
        localToolbar.add(Box.createHorizontalStrut(5));
        localToolbar.add(actionButton);
        localToolbar.add(Box.createHorizontalStrut(5));
        localToolbar.add(helpIcon);
        localToolbar.addOverflowMenu();

        // Toolbar buttons are made non-focusable so that clicking them leaves keyboard focus where
        // it was.
        for (Component comp : localToolbar.getComponents()) {
            if (comp instanceof AbstractButton) {
                comp.setFocusable(false);
            }
        }
        Insets insets = new Insets(5, 5, 0, 0);
        // Row 0 stretches the toolbar horizontally only; the tab pane in row 1 takes all extra
        // height.
        GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0,
                1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0);
        add(localToolbar, gridBagConstraints);

        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        insets = new Insets(5, 5, 5, 5);
        gridBagConstraints = new GridBagConstraints(0, 1,
                1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, insets, 0, 0);
        add(tabbedPane, gridBagConstraints);

        cardPanel = new JPanel(new CardLayout( 0, 0));
        // The base view is the first card; init adds the "Overview" card next to it.
        cardPanel.add(new BaseViewPanel(cardPanel), "BaseView");
        // Move the focus into the card panel when it is shown
        ComponentListener focusHandler = new ComponentListener() {
            @Override
            public void componentResized(ComponentEvent e) {}   // Required for interface
            @Override
            public void componentMoved(ComponentEvent e) {}
            @Override
            public void componentShown(ComponentEvent e) {
                // When the card panel is shown, focus goes to the first card that accepts it, and
                // anyMatch stops after that one.
                Stream.of(cardPanel.getComponents()).anyMatch(c->c.requestFocusInWindow());
            }
            @Override
            public void componentHidden(ComponentEvent e) {}
        };
        cardPanel.addComponentListener(focusHandler);
        // The CPU card panel is always the first tab, ahead of the feature-gated tabs.
        tabbedPane.addTab("CPU", cardPanel);

        // GS Drive
        addPanelTab( GsDrivePanel::new, null, "GS Drives", null);

        // PX
        addPanelTab( PxPanel::new, FirmwareFeatures.Feature.PX, AdcModuleDefine.PxModelDef.logo, plc->plc.getPxSystem());

        // HMI Module
        addPanelTab( HmiModuleListView::new, FirmwareFeatures.Feature.PROVISION, "HMI Displays", null);

        // Ethernet/IP
        addPanelTab( EtherNetIpPanel::create, null, "EtherNet/IP", null);

        // MQTT
        addPanelTab( MqttPanel::new, FirmwareFeatures.Feature.MQTT, "MQTT", null);

        // CPoE
        addPanelTab( CpoePanel::new, null, "CPoE", null);

        // ProNET
        addPanelTab( ProNetPanel::new, null, "ProNET", null);

        // PS-AMC
        addPanelTab( PsAmcPanel::new, FirmwareFeatures.Feature.AMC, "PS-AMC", null);

        // Mail
        addPanelTab( InternetServiceTypeSpec::new, FirmwareFeatures.Feature.MAIL, "Mail Accounts", null);

        // Modbus
        addPanelTab( ModbusPanel::new, FirmwareFeatures.Feature.VCI2, "Modbus",null);

        // File System
        addPanelTab( FileSystemTypeSpec::new, FirmwareFeatures.Feature.FILEOPS, "File Systems",null);
    }

    /**
     * Creates and adds a tab only when no feature is given or the feature is enabled. The getter
     * is passed only to overview-type panels, and ModuleTabPanels also join groupPanels so they
     * take part in enabling, warnings and label hiding.
     */
    private void addPanelTab(Supplier<HardwareTab> supplier, FirmwareFeatures.Feature feature, String label, Function<AdcPlc,ControllerSystem> getter) {
        if (feature == null || feature.isEnabled()) {
            HardwareTab panel = supplier.get();
            if (panel instanceof CpuOverviewPanel) {
                ((CpuOverviewPanel) panel).configure(this, null, getter);
            }
            if (panel instanceof ModuleTabPanel) {
                groupPanels.add( (ModuleTabPanel)panel );
            }
            tabbedPane.addTab(label, (Component)panel);
        }
    }
}
