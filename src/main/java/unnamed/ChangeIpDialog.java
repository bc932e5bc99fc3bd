/*
 * Provides a modal Swing dialog that edits a CPU's per-port IPv4 settings, shared gateway and DNS
 * routing, and CPU name, then writes the changes to the device. The constructor builds one
 * PortPanel card per open Ethernet port. Each card registers with a single RoutingPanel, which
 * holds the gateway and DNS values for whichever port is picked in its combo. Pressing OK starts a
 * background thread running applyChanges. That method verifies the input, merges the changed port
 * entries into a clone of the reference link, probes a new static address, writes the name, and
 * then calls applyIpConfig either directly or after a disconnect request. The dialog listens to
 * AppStatus from construction until dispose, and an "Online" drop clears assignedCpu.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import com.renlalio.comm.data.ProjectLink;
import com.renlalio.data.IpUtils;

/**
 * applied becomes true once applyChanges reaches a device write or finds the CPU unavailable, and
 * nothing resets it, so isApplied only tells callers that such a point was reached.
 */
public class ChangeIpDialog extends BusyDialog implements ActionListener, PropertyChangeListener
{
    /**
     * These strings serve as combo items, card names and port designations. Index 0 always names
     * port 1's card, and later entries go in order to the remaining ports.
     */
    private static String[] portTypes = {"Ethernet Port", "Remote Port"};

    private JButton cancelButton;
    private JButton okButton;
    private JTextField cpuNameField;
    private ProjectLink cpu;
    private boolean applied;
    /**
     * This is the link the project is connected to. propertyChange sets it to null when AppStatus
     * reports the device offline, so the remote path and the reconnect then no longer apply.
     */
    private ProjectLink assignedCpu;
    private JComboBox<String> portSelector;
    private JPanel portCards;
    private DeviceConnector ipChangeCallback;
    private RoutingPanel routingPanel;

    public ChangeIpDialog(ProjectLink foundCpu, ProjectLink assignedCpu, DeviceConnector ipChangeCallback)
    {
        // The owner is the first active window, or null when none is active, and the constructor
        // later centers the dialog over that parent.
        super(Stream.of(Window.getWindows()).filter(Window::isActive).findFirst().orElse(null), "Change IP Address / CPU Name", DEFAULT_MODALITY_TYPE);
        setResizable(false);
        this.assignedCpu = assignedCpu;
        cpu = foundCpu;
        this.ipChangeCallback = ipChangeCallback;

        buildLayout();

        // The listener stays registered until dispose, or until the disconnect branch of
        // applyChanges removes it early.
        AppStatus.AddPropertyChangeListener(this);

        pack();
        setLocationRelativeTo(getParent());
    }

    public boolean isApplied()
    {
        return applied;
    }

    /**
     * Both buttons report to this dialog's actionPerformed, which tells them apart by event
     * source.
     */
    protected JPanel createButtonPanel()
    {
        JPanel bp = new JPanel(new GridLayout(1, 0, 5, 0));

        okButton = new JButton("OK");
        okButton.addActionListener(this);
        bp.add(okButton);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        bp.add(cancelButton);

        setupButtons(okButton, cancelButton);
        return bp;
    }

    private void buildLayout()
    {
        JComponent layoutPane = (JComponent)getContentPane();
        layoutPane.setBorder(new EmptyBorder(12, 12, 11, 11));
        JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        layoutPane.add(buttonRow, BorderLayout.SOUTH);
        buttonRow.add(createButtonPanel());

        Box checkBox = Box.createVerticalBox();
        checkBox.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
            BorderFactory.createEtchedBorder()));

        routingPanel = new RoutingPanel();
        portSelector = new JComboBox<>(portTypes);
        portSelector.addActionListener(this);
        // The map is keyed by port number. It must hold an entry for port 1, because the PortPanel
        // constructor reads the settings it is given right away.
        Map<Integer, ProjectLink.EthernetPort> userPorts = cpu.getOpenEnetPortSettings();
        portCards = new JPanel(new CardLayout());
        portCards.add(new PortPanel(1, userPorts.get(1), routingPanel, portTypes[0]), portTypes[0]);
        // The port selector is shown only when the device has more than one open port. Otherwise
        // port 1's card is the only one.
        if (userPorts.size() > 1)
        {
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            panel.add(portSelector);
            checkBox.add(panel);
            // The iterator starts at index 1, so the first port other than 1 gets portTypes[1].
            // Each card is added under its designation so the selector's string can show it.
            ListIterator<String> portTypeIt = Arrays.asList(portTypes).listIterator(1);
            userPorts.entrySet().stream().filter(e -> e.getKey() != 1).
                map(e -> new PortPanel(e.getKey(), e.getValue(), routingPanel, portTypeIt.next())).
                forEach(c -> portCards.add(c, c.getName()));
        }
        // This runs after every card exists so each card disables its address fields when DHCP is
        // on. The routing combo is still empty here, so onPortDhcpChanged matches no port, and
        // routingPanel.init must follow to fill it from the ports addPort collected.
        Stream.of(portCards.getComponents()).forEach(c -> ((PortPanel)c).updateEnabledState());
        routingPanel.init();
        checkBox.add(portCards);

        JComponent ipAddressPane = Box.createVerticalBox();
        ipAddressPane.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Assign the following IP to CPU",
            TitledBorder.CENTER, TitledBorder.TOP));
        ipAddressPane.add(checkBox);
        ipAddressPane.add(routingPanel);

        Box layoutBox = Box.createVerticalBox();
        layoutPane.add(layoutBox, BorderLayout.CENTER);
        layoutBox.add(ipAddressPane);
        JPanel cpuNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        layoutBox.add(cpuNamePanel);
        cpuNamePanel.add(new JLabel("CPU Name"));
        cpuNameField = new JTextField(15);
        // The document caps the name at 16 characters. An insert that would exceed the cap is
        // dropped whole, so pasting 5 characters into a 14-character name inserts nothing rather
        // than 2.
        cpuNameField.setDocument(new PlainDocument()
        {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
            {
                if (getLength() + str.length() <= 16)
                    super.insertString(offs, str, a);
            }
        });
        cpuNameField.setText(cpu.getPlcName());
        cpuNamePanel.add(cpuNameField);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // Cards were registered under their designation strings, so the selected item names the
        // card to show.
        if (source == portSelector)
            ((CardLayout)portCards.getLayout()).show(portCards, (String)portSelector.getSelectedItem());
        else if (source == cancelButton)
            dispose();
        else if (source == okButton)
            new Thread(() -> applyChanges()).start();
    }

    @Override
    public void dispose()
    {
        AppStatus.RemovePropertyChangeListener(this);
        setBusy(false);
        super.dispose();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // Only a change to offline matters. With assignedCpu null, a later apply treats the device
        // as not remote and uses 0 as the connection originator.
        if (event.getPropertyName().equals("Online") && event.getNewValue().equals(false))
            assignedCpu = null;
    }

    /**
     * The method validates everything before writing, and the CPU name is always written before
     * any IP configuration. Each early return leaves the dialog open so the user can correct
     * input, except the path where nothing changed, which closes it.
     */
    private void applyChanges()
    {
        // Process Ethernet port entries
        ProjectLink.EthernetPort p1Settings;
        ProjectLink refCpu = null;
        List<Integer> portNumbers = new ArrayList<>();
        boolean disconnect = false;
        List<PortPanel> portPanels = Stream.of(portCards.getComponents()).
            map(c -> (PortPanel)c).collect(Collectors.toList());
        // isChanged(true) also counts routing edits. When no port changed, refCpu stays null and
        // only the name can be applied.
        if (portPanels.stream().anyMatch(p -> p.isChanged(true)))
        {
            for (int index = 0, end = portPanels.size(); index < end; ++index)
            {
                try
                {
                    // When a card's verify throws IllegalArgumentException, the code brings that
                    // card forward through the selector, whose item order matches the card order.
                    // It then shows the message and applies nothing.
                    portPanels.get(index).verify();
                }
                catch (IllegalArgumentException ex)
                {
                    portSelector.setSelectedIndex(index);
                    JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            if (!routingPanel.verify())
                return;
            // The found device counts as remote when it has the same MAC address as the connected
            // link, and then the connected link's clone becomes the base for the new settings.
            boolean remote = assignedCpu != null && cpu.getMacAddress().equals(assignedCpu.getMacAddress());
            // A non-remote device must report status 0 to be configured.
            if (!remote && cpu.getStatus() != 0)
            {
                JOptionPane.showMessageDialog(this, "The CPU is not available.", "Error", JOptionPane.ERROR_MESSAGE);
                applied = true;
                return;
            }
            // Changed port entries are put into this clone's extended port map, never into cpu or
            // assignedCpu, until applyIpConfig copies them back on the reconnect path.
            refCpu = remote ? assignedCpu.clone() : cpu.clone();
            for (PortPanel portPanel : portPanels)
            {
                // buildPortEntry returns null for a port that matches its stored settings, so
                // portNumbers lists only ports whose configuration differs and will be sent.
                Map.Entry<Integer, ProjectLink.EthernetPort> portEntry = portPanel.buildPortEntry();
                if (portEntry != null)
                {
                    Integer portNumber = portEntry.getKey();
                    portNumbers.add(portNumber);
                    p1Settings = portEntry.getValue();
                    refCpu.getExtendedEthernetPorts().put(portNumber, p1Settings);
                    // A disconnect is needed only when the connected link's originator port has
                    // its own address or DHCP mode changed. isChanged(false) ignores routing-only
                    // edits, and a physical port type of 0 never triggers a disconnect.
                    if (remote && assignedCpu.getPhysicalPortType() != 0)
                    {
                        if (assignedCpu.getOriginator() == portNumber && portPanel.isChanged(false))
                            disconnect = true;
                    }
                }
            }
        }

        // Process the CPU name
        String newCpuName = cpuNameField.getText();
        // The typed name is compared with the device's current name. Any difference marks the name
        // for writing.
        boolean changed = !cpuNameField.getText().equals(cpu.getPlcName()) && newCpuName != null;
        // When neither the name nor any port changed, the dialog closes without touching the
        // device.
        if (!changed && refCpu == null)
        {
            dispose();
            return;
        }
        // Cancelling the warning returns with the dialog still open and busy state untouched.
        if (disconnect && JOptionPane.showConfirmDialog(this, "The CPU will be disconnected. Do you want to continue?", "Warning",
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
            return;
        setBusy(true);
        // With no connected link the originator is 0, so only a port numbered 0 would be probed.
        int conOriginator = assignedCpu == null ? 0 : assignedCpu.getOriginator();
        for (PortPanel portPanel : portPanels)
        {
            String pipAddress;
            // getStaticAddress is non-null only for a static port whose typed address differs from
            // its stored one. The probe therefore checks only a new address on the connection's
            // port.
            if (portPanel.portNumber == conOriginator && (pipAddress = portPanel.getStaticAddress()) != null)
            {
                try
                {
                    // The probe uses a 5000 ms timeout. A reply means another host already answers
                    // at that address. Any exception, including a parse failure, also aborts the
                    // apply.
                    if (InetAddress.getByAddress(IpUtils.parseAddress(pipAddress)).isReachable(5000))
                    {
                        setBusy(false);
                        JOptionPane.showMessageDialog(this, String.format("The IP address '%s' is already on the network.\n"
                            + "Please use a different address.", pipAddress), "Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                catch (Exception ex)
                {
                    ErrorLog.log(ex);
                    setBusy(false);
                    JOptionPane.showMessageDialog(this, "Failed to determine if the IP address is in use", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }
        if (changed)
        {
            applied = true;
            // The name is written before the IP configuration, so a failed name write stops
            // everything. applied is already true at that point.
            int ccode = DeviceScanner.getInstance().writeSecurityKey(cpu, newCpuName);
            if (ccode != 0)
            {
                setBusy(false);
                JOptionPane.showMessageDialog(this, "Cannot change CPU name due to " +
                    (ccode == 8 ? "network problem" : "CPU error"), "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // A null refCpu means only the name changed, so the dialog closes here.
        if (refCpu == null)
            dispose();
        else if (disconnect)
        {
            // The listener is removed first so that an Online=false event during the disconnect
            // cannot null assignedCpu. The asynchronous branch of applyIpConfig dereferences that
            // field.
            AppStatus.RemovePropertyChangeListener(this);
            ProjectLink temp = refCpu;
            AppSettings2.getInstance().submit(new Request(cpu, Command.CommandType.DISCONNECT, null, (src, result) ->
            {
                // Reconnect handling is requested only when the new configuration is static. A
                // DHCP configuration goes through the plain branch without reconnecting.
                applyIpConfig(temp, portNumbers, !temp.getDhcpMode());
            }));
        }
        else
            applyIpConfig(refCpu, portNumbers, false);
    }

    /**
     * Each listed port is sent separately, and success requires every result to be 0. With asyncOp
     * the connection to cpu is released first, and afterwards the connected link takes on the new
     * addressing and is reconnected.
     */
    private void applyIpConfig(ProjectLink refCpu, List<Integer> portNumbers, boolean asyncOp)
    {
        applied = true;
        if (asyncOp)
            ClientContext.release(cpu);
        // Every port is attempted even after an earlier one fails, and the results keep
        // portNumbers order.
        List<Integer> commandResult = portNumbers.stream().
            map(p -> DeviceScanner.getInstance().applyPortConfig(refCpu, cpu, p, 0)).
            collect(Collectors.toList());
        if (commandResult.stream().allMatch(ccode -> ccode == 0))
        {
            try
            {
                // The method waits 2 seconds after a successful write before reconnecting or
                // closing. An interruption only shortens the wait.
                Thread.sleep(2000);
            }
            catch (InterruptedException e)
            {
            }
            if (asyncOp)
            {
                setBusy(true);
                // These fields are copied from the clone so the reconnect through ipChangeCallback
                // uses the new address and port map.
                assignedCpu.setAccessIpAddress(refCpu.getIpAddress());
                assignedCpu.setMessageFormat(refCpu.getMessageFormat());
                assignedCpu.setLocalIpAddress(refCpu.getLocalIpAddress());
                assignedCpu.setNumberUserEthernetIfc(refCpu.getNumberUserEthernetIfc());
                assignedCpu.setExtendedEthernetPorts(refCpu.getExtendedEthernetPorts());
                if (ipChangeCallback != null)
                {
                    // The connect call runs on its own thread, and the dialog is disposed only
                    // after connect returns.
                    new Thread(() ->
                    {
                        ipChangeCallback.connect(assignedCpu, true);
                        dispose();
                    }).start();
                }
                else
                    dispose();
            }
            else
                dispose();
        }
        else
        {
            setBusy(false);
            // The first non-zero result in port order picks the message. For example, results [0,
            // -2] produce "due to invalid port error."
            int ccode = commandResult.stream().
                filter(p -> (int)p != 0).
                findFirst().get();
            JOptionPane.showMessageDialog(this, "Cannot change IP configuration " +
                (ccode == 8 ? "due to network problem." :
                    ccode == -1 ? "due to MAC Id mismatch error." :
                        ccode == -2 ? "due to invalid port error." :
                            ccode == -3 ? "because DHCP is not supported." :
                                ccode == -4 ? "because user-defined mode is not supported." :
                                    ccode == -5 ? "due to an IP address conflict." : "due to CPU error."),
                "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Each card edits one port. portSettings holds the device's stored values and is the baseline
     * for change detection, for the new entry, and for the reachability probe.
     */
    private class PortPanel extends JPanel implements ActionListener
    {
        private int portNumber;
        private ProjectLink.EthernetPort portSettings;
        private JLabel ipLabel = new JLabel("IP Address");
        private JLabel maskLabel = new JLabel("Subnet Mask");
        private Ipv4Field ipField = new Ipv4Field();
        private Ipv4Field maskField = new Ipv4Field();
        private JCheckBox dhcpCheckBox = new JCheckBox("Obtain Address From DHCP");
        private RoutingPanel routing;

        private PortPanel(int portNumber, ProjectLink.EthernetPort portSettings, RoutingPanel routing, String portDesignation)
        {
            this.portNumber = portNumber;
            this.portSettings = portSettings;
            // addPort filters on portNumber, so portNumber must already be assigned before this
            // registration.
            routing.addPort(this);
            this.routing = routing;
            setName(portDesignation);

            setLayout(new GridBagLayout());
            dhcpCheckBox.addActionListener(this);
            add(dhcpCheckBox, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 10), 0, 0));
            add(ipLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 20, 5, 5), 0, 0));
            add(ipField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10), 0, 0));
            add(maskLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 20, 5, 5), 0, 0));
            add(maskField, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10), 0, 0));
            dhcpCheckBox.setSelected(portSettings.getDhcpMode2());
            ipField.setText(portSettings.getIpAddress());
            maskField.setText(portSettings.getSubnetMask());
        }

        /**
         * The method returns null when DHCP is selected or the typed address matches the stored
         * one.
         */
        private String getStaticAddress()
        {
            String ipStr = portSettings.getIpAddress();
            return dhcpCheckBox.isSelected() || ipField.matches(ipStr) ? null : ipField.getText();
        }

        /**
         * For example, switching from DHCP to static with the same address text counts as a
         * change. While DHCP stays on, differences in the address text are ignored. With unexclude
         * set, edits in the shared routing panel count as well.
         */
        private boolean isChanged(boolean unexclude)
        {
            boolean dhcp = dhcpCheckBox.isSelected();
            return dhcp != portSettings.getDhcpMode2() ||
                !dhcp && (!ipField.matches(portSettings.getIpAddress()) ||
                    !maskField.matches(portSettings.getSubnetMask())) ||
                unexclude && routing.hasChanges(this);
        }

        /**
         * A DHCP card always passes. A static card needs a valid address and mask, and the last
         * flag is set when the device has a remote port id or is a remote module with a single
         * card. The card must also pass the subnet check against every other static card, and
         * other DHCP cards are skipped.
         */
        private boolean verify()
        {
            return (dhcpCheckBox.isSelected() || IpUtils.validateAddressWithMask(null, ipField.getText(), maskField.getText(),
                cpu.getRemotePortId() > 0 || getParent().getComponentCount() < 2 && ModuleCatalog.isRemoteModule(cpu.getPartNumber()))) &&
                (dhcpCheckBox.isSelected() || Stream.of(getParent().getComponents()).filter(c -> c != this).
                    map(c -> (PortPanel)c).
                    allMatch(p -> p.dhcpCheckBox.isSelected() ||
                        IpUtils.validatePortSubnets(null, ipField.getText(), maskField.getText(), p.ipField.getText(),
                            p.maskField.getText())));
        }

        private Map.Entry<Integer, ProjectLink.EthernetPort> buildPortEntry()
        {
            boolean dhcp = dhcpCheckBox.isSelected();
            // DHCP ports send an empty address and mask.
            String ip = dhcp ? "" : ipField.getText();
            String mask = dhcp ? "" : maskField.getText();
            // The routing panel returns non-empty gateway and DNS values only for the port
            // selected in its combo.
            String gateway = routing.getGateway(this);
            String[] dnsServers = routing.getDnsServers(this);
            ProjectLink.EthernetPort entry = new ProjectLink.EthernetPort(portSettings, ip, mask, gateway,
                dnsServers[0], dnsServers[1], dhcp, routing.isDhcpDns(this));
            // An entry equal to the stored settings yields null, which means no write for this
            // port.
            return entry.equals(portSettings) ?  null : Map.entry(portNumber, entry);
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            if (event.getSource() == dhcpCheckBox)
                updateEnabledState();
        }

        /**
         * Disabling the fields only grays them out and leaves their text as is. The routing panel
         * is then told so it can follow the selected port's DHCP state.
         */
        private void updateEnabledState()
        {
            boolean enabled = !dhcpCheckBox.isSelected();
            Stream.of(new JComponent[] {
                ipLabel, ipField,
                maskLabel, maskField}).
                forEach(c -> c.setEnabled(enabled));
            routing.onPortDhcpChanged(this);
        }
    }

    /**
     * One set of gateway and DNS fields applies to whichever routing port is picked in portCombo,
     * and all other ports get empty routing values. The initial values are captured in init and
     * are the baseline for hasChanges.
     */
    private class RoutingPanel extends JPanel implements ActionListener
    {
        /**
         * portCount counts every card. portPanels keeps only the cards that may carry routing.
         */
        private int portCount;
        private List<PortPanel> portPanels = new ArrayList<>();
        private JLabel assignedPortLabel = new JLabel("Assigned Port");
        private JComboBox<String> portCombo = new JComboBox<>();
        private JCheckBox dnsFromDhcpBox = new JCheckBox("Obtain DNS from DHCP");
        private JLabel gatewayLabel = new JLabel("Default Gateway");
        private JLabel preferredDnsLabel = new JLabel("Preferred DNS address");
        private JLabel alternateDnsLabel = new JLabel("Alternate DNS address");
        private Ipv4Field gatewayField = new Ipv4Field();
        private Ipv4Field preferredDnsField = new Ipv4Field();
        private Ipv4Field alternateDnsField = new Ipv4Field();
        private String initialPort;
        private String initialGateway;
        private boolean initialDhcpDns;
        private String initialPreferredDns;
        private String initialAlternateDns;

        private RoutingPanel()
        {
            setLayout(new GridBagLayout());
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5),
                BorderFactory.createTitledBorder("Network Routing")));
            int row = 0;
            add(assignedPortLabel, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5), 0, 0));
            add(portCombo, new GridBagConstraints(1, row++, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 0, 0, 10), 0, 0));
            add(gatewayLabel, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
            add(gatewayField, new GridBagConstraints(1, row++, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 0, 5, 10), 0, 0));
            dnsFromDhcpBox.addActionListener(e -> updateDnsEnabled());
            add(dnsFromDhcpBox, new GridBagConstraints(0, row++, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
            add(preferredDnsLabel, new GridBagConstraints(0, row, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 20, 5, 0), 0, 0));
            add(preferredDnsField, new GridBagConstraints(2, row++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 5), 0, 0));
            add(alternateDnsLabel, new GridBagConstraints(0, row, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 20, 5, 0), 0, 0));
            add(alternateDnsField, new GridBagConstraints(2, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 5), 0, 0));
        }

        private void addPort(PortPanel port)
        {
            ++portCount;
            // Add the port to the applicable list
            int[] nopPorts = ModuleCatalog.getRoutingPorts(cpu.getPartNumber());
            if (nopPorts == null || Arrays.binarySearch(nopPorts, port.portNumber) >= 0)
                portPanels.add(port);
        }

        private void init()
        {
            // The start port is the first routing port that is static and has a non-zero gateway,
            // or index 0 when there is none. For example, with port 1 on DHCP and port 2 static
            // with a gateway, the start port is index 1.
            int startPort = IntStream.range(0, portPanels.size()).
                    filter(i -> Stream.of(portPanels.get(i).portSettings).
                        noneMatch(p -> p.getDhcpMode2() || IpUtils.isZeroAddress(p.getDefaultGateway()))).
                    findFirst().
                    orElse(0);
            portCombo.setModel(new DefaultComboBoxModel<>(portPanels.stream().
                map(p -> p.getName()).
                toArray(String[]::new)));
            portCombo.setSelectedIndex(startPort);
            initialPort = (String)portCombo.getSelectedItem();
            portCombo.addActionListener(this);
            // With fewer than two cards the port choice is hidden. With several cards but only one
            // routing port, the combo still shows the name but cannot be opened.
            if (portCount < 2)
                Stream.of(new JComponent[] { assignedPortLabel, portCombo }).forEach(c -> c.setVisible(false));
            else if (portPanels.size() < 2)
            {
                // Logic for hiding the combobox dropdown button and disabling its popup menu
                Stream.of(portCombo.getComponents()).filter(c -> c instanceof JButton).
                    forEach(b -> b.setVisible(false));
                // This removes the popup's mouse listener so clicks on the combo no longer open
                // its list.
                portCombo.removeMouseListener(((ComboPopup)portCombo.getUI().getAccessibleChild(portCombo, 0)).getMouseListener());
            }
            portPanels.stream().forEach(p -> p.dhcpCheckBox.addActionListener(e -> onPortDhcpChanged(p)));

            // The alternate DNS row appears only for models that support it. A hidden field
            // contributes "" in getDnsServers and is skipped by hasChanges and verify.
            boolean extendedRouting = cpu != null && ModuleCatalog.supportsAlternateDns(cpu.getCpuModel());
            alternateDnsLabel.setVisible(extendedRouting);
            alternateDnsField.setVisible(extendedRouting);

            // Set the default gateway
            Predicate<ProjectLink.EthernetPort> dhcpFilter = p -> p.getDhcpMode2();
            Supplier<Stream<ProjectLink.EthernetPort>> portStreamCreator =
                () -> (portPanels.stream().map(p -> p.portSettings));
            // The gateway is editable if any routing port is static.
            boolean staticMode = portStreamCreator.get().anyMatch(dhcpFilter.negate());
            Stream.of(new JComponent[] { gatewayLabel, gatewayField }).forEach(c -> c.setEnabled(staticMode));
            // The start port's stored settings supply both the displayed values and the baseline
            // that hasChanges compares against.
            ProjectLink.EthernetPort initialSettings = portPanels.get(startPort).portSettings;
            initialGateway = initialSettings.getDefaultGateway();
            gatewayField.setText(initialGateway);

            // Set the DNS server options
            // The DHCP DNS option is only available if any port uses DHCP
            dnsFromDhcpBox.setEnabled(portStreamCreator.get().anyMatch(dhcpFilter));
            // The baseline is true when any DHCP routing port already takes its DNS from DHCP.
            initialDhcpDns = portStreamCreator.get().
                filter(dhcpFilter).
                anyMatch(p -> p.getDnsDhcpMode());
            // Select DHCP DNS if any DHCP port obtains its DNS from DHCP
            dnsFromDhcpBox.setSelected(initialDhcpDns);
            initialPreferredDns = initialSettings.getPrefDnsAddress2();
            preferredDnsField.setText(initialPreferredDns);
            initialAlternateDns = initialSettings.getAltDnsAddress2();
            alternateDnsField.setText(initialAlternateDns);
            updateDnsEnabled();
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Choosing another port reloads the fields from that port's stored settings, which
            // discards unsaved edits. The DNS-from-DHCP box is then reset to match the port's
            // current DHCP checkbox.
            String portIdentity = (String)portCombo.getSelectedItem();
            PortPanel port = portPanels.stream().
                filter(p -> p.getName().equals(portIdentity)).
                findFirst().
                orElse(null);
            if (port != null)
            {
                // A new port was selected so update the routing fields with its settings
                ProjectLink.EthernetPort portSettings = port.portSettings;
                gatewayField.setText(portSettings.getDefaultGateway());
                preferredDnsField.setText(portSettings.getPrefDnsAddress2());
                alternateDnsField.setText(portSettings.getAltDnsAddress2());
                onPortDhcpChanged(port);
            }
        }

        /**
         * This acts only for the port selected in the combo. With DHCP on, the gateway is disabled
         * and DNS-from-DHCP is enabled and selected. With DHCP off, that box is cleared and
         * disabled.
         */
        private void onPortDhcpChanged(PortPanel port)
        {
            if (port.getName().equals(portCombo.getSelectedItem()))
            {
                // Update the widgets for the current port
                boolean dhcpOn = port.dhcpCheckBox.isSelected();
                boolean enabled = !dhcpOn;
                Stream.of(new JComponent[] { gatewayLabel, gatewayField }).forEach(c -> c.setEnabled(enabled));
                dnsFromDhcpBox.setEnabled(dhcpOn);
                dnsFromDhcpBox.setSelected(dhcpOn);
                updateDnsEnabled();
            }
        }

        private void updateDnsEnabled()
        {
            boolean enabled = !dnsFromDhcpBox.isSelected();
            Stream.of(new JComponent[] { preferredDnsLabel, preferredDnsField, alternateDnsLabel,
                alternateDnsField }).forEach(c -> c.setEnabled(enabled));
        }

        private boolean isDhcpDns(PortPanel port)
        {
            // Only the selected port can report DNS from DHCP.
            return port.getName().equals(portCombo.getSelectedItem()) && dnsFromDhcpBox.isSelected();
        }

        private String[] getDnsServers(PortPanel port)
        {
            // The selected port gets the typed DNS addresses, with a hidden alternate field giving
            // "". Other ports, and the selected port when DNS comes from DHCP, get two empty
            // strings.
            return (port.getName().equals(portCombo.getSelectedItem()) && !dnsFromDhcpBox.isSelected() ?
                Stream.of(new Ipv4Field[] { preferredDnsField, alternateDnsField }).
                    map(f -> f.isVisible() ? f.getText() : "") :
                Stream.of(new String[] { "", "" })).
                toArray(String[]::new);
        }

        private boolean hasChanges(PortPanel port)
        {
            // Picking a port other than the initial one counts as a change for every port while
            // the combo is visible. Otherwise only the initial port compares its enabled or
            // visible fields with the snapshot.
            return portCombo.isVisible() && !portCombo.getSelectedItem().equals(initialPort) ||
                port.getName().equals(initialPort) &&
                    (gatewayField.isEnabled() && !gatewayField.getText().equals(initialGateway) ||
                    dnsFromDhcpBox.isEnabled() && dnsFromDhcpBox.isSelected() != initialDhcpDns ||
                    preferredDnsField.isEnabled() && !preferredDnsField.getText().equals(initialPreferredDns) ||
                    alternateDnsField.isVisible() && alternateDnsField.isEnabled() &&
                        !alternateDnsField.getText().equals(initialAlternateDns));
        }

        private boolean verify()
        {
            Component owner = SwingUtilities.getRoot(this);
            // The gateway is validated even when its field is disabled. DNS servers are checked
            // only while the preferred DNS field is enabled, using the same remote flag as
            // PortPanel.verify.
            return IpUtils.validateGateway(owner, gatewayField.getText()) &&
                (!preferredDnsField.isEnabled() || IpUtils.validateDnsServers(owner, preferredDnsField.getText(),
                    alternateDnsField.isVisible() ? alternateDnsField.getText() : "",
                    cpu.getRemotePortId() > 0 || portCount < 2 && ModuleCatalog.isRemoteModule(cpu.getPartNumber())));
        }

        private String getGateway(PortPanel port)
        {
            String gw = gatewayField.getText();
            try
            {
                // The gateway is sent only for the selected routing port, and only when that port
                // is static. Every other port gets an empty gateway.
                return !port.getName().equals(portCombo.getSelectedItem()) || port.dhcpCheckBox.isSelected() ? "" : gw;
            }
            catch (IllegalArgumentException ex)
            {
                return "";
            }
        }
    }
}
