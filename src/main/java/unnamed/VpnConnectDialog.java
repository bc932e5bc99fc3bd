/*
 * Runs a modal dialog that opens a VPN tunnel to a remote device and then checks that the PLC
 * behind it can be reached, showing progress as two animated dot indicators, a status line and an
 * optional HTML log. Showing the dialog calls connectVpn, which reuses or resets the shared
 * session, connects the status web socket, asks for a login if needed and starts the session
 * connect on a background worker. Status messages then reach statusListener, which logs new steps,
 * moves the indicators and, once the VPN reports connected, starts findPlc in the background.
 * logBuffer and lastStepIndex are shared by the listener and findPlc, and closing or hiding the
 * dialog always ends in disconnectAll.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSession;
import com.renlalio.comm.data.AdcUserToken;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.comm.data.support.AdcIxonStep;
import com.renlalio.comm.event.internal.AdcIxonActiveRequest;
import com.renlalio.comm.event.internal.AdcIxonStatusContainer;
import com.renlalio.comm.event.internal.WebSocketMessageListener;
import com.renlalio.comm.service.internal.AdcIxonWebSocketManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.event.HyperlinkEvent;

/**
 * Both public four-argument constructors pass the owner, token and device to initialize, so the
 * dialog is built the same way whichever kind of owner it gets.
 */
public class VpnConnectDialog extends JDialog {
    /**
     * Reapplied by updateLayout on every toggle of the details, so the log area keeps the same
     * size as the logPane's preferred size.
     */
    private final static Dimension detailsSize = new Dimension(540, 120);

    /**
     * Both are shared singletons: the listener is added to the manager in initialize and removed
     * when the dialog is closed, and the session may already hold a request from an earlier
     * dialog, which connectVpn reuses.
     */
    private AdcIxonWebSocketManager webSocketManager = AdcIxonWebSocketManager.getInstance();
    private PlcSession vpnSession = PlcSession.getInstance();
    private AdcUserToken userToken;
    /**
     * Target device: its company and agent go to the session connect, its access IP appears in the
     * log, and it is passed to the PLC scan.
     */
    ProjectLink plcDevice;
    /**
     * Stays null until findPlc gets a scan result; disconnectAll and getFoundPlc read it.
     */
    private ProjectLink foundPlc;
    StatusIndicatorPanel vpnIndicator, plcIndicator;
    private JScrollPane detailsScroll;
    private JEditorPane logPane;
    private JLabel statusLabel;
    private JLabel toggleLabel;
    private JButton copyButton, actionButton;
    /**
     * Holds the HTML fragments of the whole log; refreshLog replaces the pane's text with the full
     * buffer each time, so fragments are only ever appended, never removed.
     */
    StringBuffer logBuffer;
    /**
     * Index of the last request step counted as complete; starts at -1 so that step 0 is the first
     * one treated as new.
     */
    int lastStepIndex;

    /**
     * When true, a found PLC disposes the dialog at once and disconnectAll leaves the VPN session
     * open.
     */
    private boolean closeWhenConnected;

    /**
     * Turns each status message into log lines and indicator states; the guards on the indicator
     * flags make each transition fire once even when the same status repeats.
     */
    private WebSocketMessageListener statusListener = new WebSocketMessageListener() {
        @Override
        public void messageReceived(AdcIxonStatusContainer statusContainer){

            AdcIxonActiveRequest activeRequest = statusContainer.getActiveRequest();
            if(activeRequest != null) {

                // Example with lastStepIndex -1 and steps reporting complete, complete, then an
                // incomplete result that is not UNKNOWN: steps 0 and 1 are logged and raise
                // lastStepIndex to 1, and step 2 is logged but leaves the counter at 1.
                int stepIndex = 0;
                for (AdcIxonStep step: activeRequest.getSteps()) {

                    AdcIxonStep.Result result = step.getResult();

                    // check if new
                    if(stepIndex == lastStepIndex + 1) {
                        // Steps whose result is still UNKNOWN are not logged yet; they can be
                        // logged by a later message once their result is known.
                        if(result!= AdcIxonStep.Result.UNKNOWN) {
                            logBuffer.append(step);
                            logBuffer.append("<br/>");
                        }
                    }

                    // check if completed
                    if(stepIndex > lastStepIndex && result.isComplete()) {
                        lastStepIndex++;
                    }

                    stepIndex++;
                }
            }

            // The vpnIndicator.connected check makes the PLC search start only once per
            // connection, even if "connected" arrives repeatedly.
            if(statusContainer.getStatus().equals("connected")) {
                if(!vpnIndicator.connected) {
                    vpnIndicator.setConnected();
                    plcIndicator.startConnecting();
                    logBuffer.append(
                            "<span style='font-weight: normal; color:black'>VPN connection established. Searching for PLC at "
                                    + plcDevice.getAccessIpAddress()
                                    + "...</span><br/>");
                    setStatus("Searching for PLC at " + plcDevice.getAccessIpAddress());

                    // look for PLC in background
                    (new SwingWorker<Void,Void>() {
                        @Override
                        protected Void doInBackground() {
                            findPlc();
                            return null;
                        }
                    }).execute();
                }
            } else if(statusContainer.getStatus().equals("connecting")) {
                if(!vpnIndicator.connecting) {
                    vpnIndicator.startConnecting();
                    setStatus("Connecting to VPN");
                }
            } else if(statusContainer.getStatus().equals("idle")) {
                // "idle" means failure if the indicator was still connecting, and a normal close
                // if it was already connected; in any other state it is ignored.
                if(vpnIndicator.connecting) {
                    vpnIndicator.setFailed();
                    logBuffer.append("<span style='color:red'>Failed to connect to VPN device. Please check that the device is online and try again.</span><br/>");
                    showStatus("Connection failed - Please see details", Color.red);
                } else if(vpnIndicator.connected) {
                    vpnIndicator.setClosed();
                    plcIndicator.setClosed();
                    logBuffer.append("<span style='color:black'>VPN connection closed successfully.</span><br/>");
                }
            }

            // Runs for every message, even when nothing new was appended, so the pane always shows
            // the whole buffer.
            refreshLog();
        }

        @Override
        public void errorReceived(Throwable t) {
            if(t instanceof VpnClientMissingException) {
            }
        }
    };

    /**
     * Same as the four-argument Dialog constructor with closeAfterSuccess false, so the dialog
     * stays open after the PLC is found.
     */
    public VpnConnectDialog(
            Dialog owner,
            AdcUserToken token,
            ProjectLink plcDevice) {

        this(owner, token, plcDevice, false);
    }

    public VpnConnectDialog(
            Dialog owner,
            AdcUserToken token,
            ProjectLink plcDevice,
            boolean closeAfterSuccess) {

        // The boolean true makes the dialog modal toward its Dialog owner.
        super(owner, "Connecting to PLC through StrideLinx VPN", true);
        initialize(owner, token, plcDevice, closeAfterSuccess);
    }

    public VpnConnectDialog(
            Window owner,
            AdcUserToken token,
            ProjectLink plcDevice,
            boolean closeAfterSuccess) {

        // APPLICATION_MODAL blocks input to all other windows of the application while the dialog
        // is shown.
        super(owner, "Connecting to PLC through StrideLinx VPN", ModalityType.APPLICATION_MODAL);
        initialize(owner, token, plcDevice, closeAfterSuccess);
    }

    /**
     * Shared setup for both owner kinds: sets state, builds the components, lays them out on a
     * GridBagLayout, registers the status listener and centres the dialog on the owner.
     */
    private void initialize(
            Component owner,
            AdcUserToken token,
            ProjectLink plcDevice,
            boolean closeAfterSuccess) {

        lastStepIndex = -1;
        this.plcDevice = plcDevice;
        this.foundPlc = null;
        this.userToken = token;
        this.closeWhenConnected = closeAfterSuccess;
        setResizable(false);

        logBuffer = new StringBuffer();

        // windowClosed fires after dispose, so Cancel, OK, Close and the automatic close on
        // success all end up in disconnectAll; a missing VPN client at that point is ignored.
        // The status listener is removed there too, so a closed dialog no longer reacts to the
        // messages of later connections.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                webSocketManager.removeMessageListener(statusListener);
                try {
                    disconnectAll();
                } catch (VpnClientMissingException vcme) {
                }
            }
        });

        JPanel panel = new JPanel(new GridBagLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        panel.setPreferredSize(new Dimension(600, 320));

        // The initial content only sets the font; refreshLog later replaces the whole text with
        // logBuffer.
        logPane = new JEditorPane("text/html", "<head><style> body { font-family: sans-serif; }</style></head>");
        logPane.setPreferredSize(new Dimension(540, 120));
        logPane.setEditable(false);

        JLabel vpnIcon = new JLabel();
        JLabel stridelinxIcon = new JLabel();
        JLabel plcIcon = new JLabel();
        copyButton = new JButton();
        // If any icon fails to load the error is logged and the dialog is still built, with the
        // remaining labels left without icons.
        try {
            String resourcePath = "com/renlalio/comm/ui/";
            vpnIcon.setIcon(new ImageIcon(Resources.loadImageResource(resourcePath + "generic-computer-128x128.png")));
            stridelinxIcon.setIcon(new ImageIcon(Resources.loadImageResource(resourcePath + "SE-SL3011-96x128.png")));
            plcIcon.setIcon(new ImageIcon(Resources.loadImageResource(resourcePath + "PRO-CPUs-128x128.png")));

            copyButton.setIcon(new ImageIcon(Resources.loadImageResource(resourcePath + "copy.png")));
        } catch (Exception e) { ErrorLogger.log(Level.SEVERE, "Cannot find icons for VPN dialog"); };

        statusLabel = new JLabel();
        toggleLabel = new JLabel("Show Details");
        toggleLabel.setForeground(Color.blue.darker());
        toggleLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

	    // toggle the details view
	    toggleLabel.addMouseListener(new MouseAdapter() {
		    @Override
		    public void mouseClicked(MouseEvent evt) {
                // Shows or hides the log, keeps the label text and the copy button in step with
                // it, then resizes the window through updateLayout.
                detailsScroll.setVisible(!detailsScroll.isVisible());
                toggleLabel.setText(detailsScroll.isVisible() ? "Hide Details" : "Show Details");
                copyButton.setVisible(detailsScroll.isVisible());
                updateLayout();
		    }
	    });

        copyButton.setToolTipText("Copy status log to clipboard");
        copyButton.setMargin(new Insets(2, 2, 2, 2));
        copyButton.setVisible(false);
        // Copies the pane's whole HTML text, not just a selection, through the HTML transferable
        // so that targets can paste either markup or a reader or stream of it.
        copyButton.addActionListener((event) -> {

            String selectedText = logPane.getText();

            Transferable content = new HtmlClipboardTransferable(selectedText);
            // A null owner means no callback when another program later takes over the clipboard.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(content, null);
        });

        detailsScroll = new JScrollPane(logPane);
        // The log starts hidden; the first updateLayout, called from connectVpn, sizes the window
        // for this hidden state.
        detailsScroll.setVisible(false);

        // Each indicator's constructor also calls pack on this dialog while it is still being
        // built.
        vpnIndicator = new StatusIndicatorPanel(80, 60);
        plcIndicator = new StatusIndicatorPanel(80, 60);

        actionButton = new JButton("Cancel");
        actionButton.setPreferredSize(new Dimension(100, 25));

        // Disposing fires windowClosed, which disconnects; the same button reads OK or Close after
        // findPlc but keeps this action.
        actionButton.addActionListener((event) -> {dispose();});

        // Row 0 holds computer icon, VPN dots, device icon, PLC dots and PLC icon in columns 0-4;
        // row 1 holds the status and the details controls, row 2 the log and row 3 the button.
        panel.add(vpnIcon, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 21, 5, 0), 0, 0));

        panel.add(vpnIndicator, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        panel.add(stridelinxIcon, new GridBagConstraints(2, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        panel.add(plcIndicator, new GridBagConstraints(3, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        panel.add(plcIcon, new GridBagConstraints(4, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 21), 0, 0));

        panel.add(statusLabel, new GridBagConstraints(0, 1, 4, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        panel.add(toggleLabel, new GridBagConstraints(4, 1, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        // Shares cell (4,1) with toggleLabel; the EAST anchor against toggleLabel's CENTER keeps
        // the two apart within that cell.
        panel.add(copyButton, new GridBagConstraints(4, 1, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        panel.add(detailsScroll, new GridBagConstraints(0, 2, 5, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        panel.add(actionButton, new GridBagConstraints(0, 3, 5, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        // Registered here, before connectVpn connects the web socket, so no status message is
        // lost.
        webSocketManager.addMessageListener(statusListener);

	    pack();

        setLocationRelativeTo(owner);
    }

    /**
     * Sets the window height from its preferred height H: H+40 while the log is shown and H-100
     * while it is hidden, keeping the width as it is.
     */
    private void updateLayout() {
        detailsScroll.setPreferredSize(detailsSize);
        Dimension size = getPreferredSize();
        int sizeAdjust = detailsScroll.isVisible() ? 40 : -100;
        setSize(new Dimension(size.width, size.height + sizeAdjust));
        revalidate();
        repaint();
    }

    final void setStatus(String status) {
        showStatus(status, Color.black);
    }

    /**
     * Used for failures in red and for success in dark green; setStatus is the black shorthand.
     */
    final void showStatus(String status, Color color) {
        statusLabel.setText(status);
        statusLabel.setForeground(color);
    }

    final void refreshLog() {
        logPane.setText(logBuffer.toString());

        revalidate();
        repaint();
    }

    /**
     * For a modal dialog super.setVisible(true) blocks until the dialog closes, so the connection
     * has to be started before that call.
     */
    @Override
    public void setVisible(boolean b) {
        if(b) {
            try {
                connectVpn();

            } catch (com.renlalio.comm.service.internal.AuthenticationRequiredException ar) {
                // show login dialog
	            LoginDialog loginDialog = new LoginDialog(this);
	            loginDialog.setVisible(true);
	            userToken = loginDialog.getToken();

	            if(userToken != null) {
		            setVisible(true);
		            return;
	            }
	        } catch (VpnClientMissingException vcme) {
                // let user know how to get the missing client
                showMissingClientDialog();
                dispose();
                return;
            }

            // A null token here means the login was cancelled, so the dialog is disposed without
            // being shown.
            if(userToken == null) {
                dispose();
                return;
            }

        } else {
            // Hiding the dialog ends the connection just as closing it does.
            try {
                disconnectAll();
            } catch (VpnClientMissingException vcme) {
            }
        }

        super.setVisible(b);
    }

    /**
     * A request already in the session for this device counts as connected and skips both login
     * and a new connect; a request for another device is reset first.
     */
    private void connectVpn() {
        // reuse session if possible
        AdcIxonStatusContainer status = vpnSession.getStatusContainer();
        boolean alreadyConnected = false;
        if(status != null) {
            AdcIxonActiveRequest activeRequest = status.getActiveRequest();
            if(activeRequest != null && activeRequest.matches(plcDevice)) {
                alreadyConnected = true;
            } else {
                vpnSession.resetRequest();
            }
        }

        // connect the status web socket
        webSocketManager.connect();

        // show login dialog if needed
        if(userToken == null || userToken.isProbablyExpired()) {
            if(!alreadyConnected) {
                LoginDialog loginDialog = new LoginDialog(this);
                loginDialog.setVisible(true);
                userToken = loginDialog.getToken();

                if(userToken == null) {
                    // ask if they would like to open the dialog again
                    int response = JOptionPane.showConfirmDialog(this,
                            "Please login to start the VPN connection.",
                            "Login Missing",
                            JOptionPane.OK_CANCEL_OPTION);

                    // Anything but Cancel or the dialog being closed opens the login again
                    // through a recursive call; the return skips the connect for this call.
                    if(response != JOptionPane.CANCEL_OPTION && response != JOptionPane.CLOSED_OPTION){
                        connectVpn();
                    } else {
                        dispose();
                    }

                    return;
                }
            }
        }

        // if not already connected, start the VPN connection
        if(!alreadyConnected) {
            (new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() {
                    try {
                        vpnSession.connect(userToken, plcDevice.getCompany(), plcDevice.getAgent());
                    } catch (UnsupportedVersionException uve) {

                        String message = "The target device is using an unsupported version of the StrideLinx Cloud.";
                        // The message depends on the reported version: below minSupportedVersion
                        // asks for a migration, at or above it says that version is not supported
                        // yet.
                        if (uve.version < PlcSession.minSupportedVersion) {
                            message += "\nPlease migrate the device to version " + PlcSession.minSupportedVersion + " of the platform.";
                        } else {
                            message += "\nVersion " + uve.version + " is not yet supported by the Productivity software.";
                            message += "\nPlease use the StrideLinx web interface to connect instead.";
                        }

                        JOptionPane.showMessageDialog(
                                VpnConnectDialog.this,
                                message,
                                "Unsupported StrideLinx Cloud Version",
                                JOptionPane.ERROR_MESSAGE);

                    }

                    return null;
                }
            }).execute();
        }

        // Sizes the window for the hidden log, at the preferred height minus 100.
        updateLayout();
    }

    /**
     * Scans for the target at most twice, keeping a copy of the first device found; after each
     * empty scan it waits 200 ms and logs a retry line, then reports the result in the indicator,
     * status, log and button.
     */
    final void findPlc() {
        int tryCount = 2;
        while (foundPlc == null && tryCount > 0) {
            List<ProjectLink> foundDevices = DeviceScanner.getInstance()
                    .scanDevices(plcDevice, true, false, null);
            foundPlc = foundDevices.isEmpty() ? null : new ProjectLink(foundDevices.get(0));
            tryCount--;

            if(foundPlc == null) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                logBuffer.append("Retrying search for PLC...<br/>");
                refreshLog();
            }
        }

        if(foundPlc != null) {
            plcIndicator.setConnected();
            logBuffer.append("<span style='color:green'>Successfully connected to '"
                    + foundPlc.getPlcName() + "'</span>");
            showStatus("Connection to PLC verified!", Color.green.darker());
            actionButton.setText("OK");
            refreshLog();

            // Disposing fires windowClosed, and disconnectAll then keeps the VPN session because
            // foundPlc is set.
            if(closeWhenConnected) {
                dispose();
            }

        } else {
            plcIndicator.setFailed();
            logBuffer.append("<span style='color:red'>Failed to find PLC. Please check the IP address and try again.</span>");
            showStatus("Failed to connect to PLC - Please see details", Color.red);
            actionButton.setText("Close");
            refreshLog();
        }
    }

    /**
     * The VPN session is closed unless the dialog was set to close on success and a PLC was found,
     * so in that case the tunnel stays up; the status web socket is always disconnected.
     */
    public void disconnectAll() {
        if(!closeWhenConnected || foundPlc == null) {
            vpnSession.disconnect();
        }

        webSocketManager.disconnect();
    }

    /**
     * Null unless findPlc found a device; the dialog may already be disposed when this is read.
     */
    public ProjectLink getFoundPlc() {
        return foundPlc;
    }

    private void showMissingClientDialog() {
        String style = "font-family: arial;";
        JLabel label = new JLabel();

        JEditorPane pane = new JEditorPane();
	    pane.setContentType("text/html");
	    pane.setText(
                "<html><body style=\"" + style + "\">"
                + "StrideLinx VPN client could not be found.<br/><br>"
                + "Please download and install the client by logging<br/>"
                + "into the StrideLinx website and navigating to:<br/><br/>"
                + "<b><center>Tools > VPN client > download</center></b><br/>"
                + "<center><a href=\"https://www.stridelinx.com/\">https://www.stridelinx.com/</a></center>"
                + "</body></html>");
        pane.setEditable(false);
        // Copying an empty label's background makes the editor pane blend in with the option pane.
        pane.setBackground(label.getBackground());

        // open hyperlinks in the browser
	    pane.addHyperlinkListener((event) -> {
		    // Only ACTIVATED events (clicks) open the browser; hover events are ignored and a
		    // failure to browse is only printed.
		    if (event.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)){
                try {
                    Desktop.getDesktop().browse(event.getURL().toURI());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
	    });

        // show the dialog
        JOptionPane.showMessageDialog(this, pane,
                "Missing VPN Client",
                JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Draws four dots plus a caption for one link; the flags select the drawing, and while
     * connecting a 200 ms timer repaints so that one filled dot moves along.
     */
    class StatusIndicatorPanel extends JPanel implements ActionListener {
        private final Color activeColor = new Color(23, 191, 235);
        private final Color connectedColor = new Color(23, 191, 235);
        private final Color failedColor = Color.red;
        private final Color closedColor = Color.gray;

        private final int dotCount = 4;
        private Timer animationTimer;

        /**
         * paintComponent checks them in the order connected, failed, closed, connecting, so the
         * first set flag decides what is drawn.
         */
        boolean connecting, connected, failed, closed;
        private int dotIndex = 0;

        public StatusIndicatorPanel(int width, int height) {
            setPreferredSize(new Dimension(width, height));

	        // re-layout the enclosing dialog
	        VpnConnectDialog.this.pack();

            // Set the timeout of the animation
            // This determines how quickly the dots change to the next color
            animationTimer = new Timer(200, this);
        }

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            int startX = 0;
            int startY = 25;

            int dotSize = 10;
            // With the 80-pixel width used by the dialog this is 80 / 4 = 20, putting the 10-pixel
            // dots at x 0, 20, 40 and 60.
            int dotPadding = (getPreferredSize().width/ dotCount);

            Graphics2D g2 = (Graphics2D)g;
            g2.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            if(connected || failed || closed) {
                if(connected) {
                    g.setColor(connectedColor);
                } else if(failed) {
                    g.setColor(failedColor);
                } else if(closed) {
                    g.setColor(closedColor);
                }

                for(int i = 0; i < dotCount; i++) {
                    g.fillOval(startX + (i * dotPadding), startY, dotSize, dotSize);
                }

                g.setColor(Color.BLACK);
                String statusMessage = null;
                if(connected) {
                    statusMessage = "  Connected";
                } else if(failed) {
                    statusMessage = "   Failed";
                } else if(closed) {
                    statusMessage = "   Closed";
                }
                // Caption drawn at y 10, above the dots at y 25; the leading spaces push the
                // shorter words towards the middle.
                g.drawString(statusMessage, startX, startY - 15);

            } else if(connecting) {
                g.setColor(activeColor);

                // fill only the current dot
                for(int i = 0; i < dotCount; i++) {
                    if(i == dotIndex) {
                        g.fillOval(
                            startX + (i * dotPadding),
                            startY,
                            dotSize,
                            dotSize);

                    } else {
                        g.drawOval(
                            startX + (i * dotPadding),
                            startY,
                            dotSize,
                            dotSize);
                    }
                }

                g.setColor(Color.BLACK);
                g.drawString("Connecting...", startX, startY - 15);
            }

            // Advances on every paint, including repaints not caused by the timer, so the moving
            // dot steps once per paint.
            dotIndex = (dotIndex + 1) % dotCount;
        }

        /**
         * The guard keeps a repeated call from restarting the timer.
         */
        public void startConnecting() {
            if(!this.connecting) {
                this.connecting = true;
                animationTimer.start();
                repaint();
            }
        }

        public void setConnected() {
            this.connecting = false;
            this.connected = true;
            animationTimer.stop();
            repaint();
        }

        public void setFailed() {
            this.connecting = false;
            this.connected = false;
            this.failed = true;
            animationTimer.stop();
            repaint();
        }

        /**
         * Clears the other flags so that closed is the one drawn, and stops the animation.
         */
        public void setClosed() {
            this.connecting = false;
            this.connected = false;
            this.failed = false;
            this.closed = true;
            animationTimer.stop();
            repaint();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            repaint();
        }
    }

    /**
     * A transferable for HTML data
     */
    private static class HtmlClipboardTransferable implements Transferable {

        /**
         * Three representations of the same HTML text: String, Reader and InputStream.
         */
        private static final DataFlavor[] flavors = new DataFlavor[3];
        static {
            try {
                flavors[0] = new DataFlavor("text/html;class=java.lang.String");
                flavors[1] = new DataFlavor("text/html;class=java.io.Reader");
                flavors[2] = new DataFlavor("text/html;charset=unicode;class=java.io.InputStream");
            } catch (ClassNotFoundException cle) {
                // A failed flavor is only printed, and its array slot stays null.
                cle.printStackTrace();
            }
        }

        private String text;

        public HtmlClipboardTransferable(String text) {
            this.text = text;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return flavors;
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            for(DataFlavor f : flavors) {
                if(f.equals(flavor))
                    return true;
            }

            return false;
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, UnsupportedEncodingException {
            // Chooses the representation by the flavor's class, not its MIME type: a Reader flavor
            // gets a StringReader and an InputStream flavor gets the text's bytes.
            if(String.class.equals(flavor.getRepresentationClass())) {
                return text;
            } else if (Reader.class.equals(flavor.getRepresentationClass())) {
                return new StringReader(text);
            } else if (InputStream.class.equals(flavor.getRepresentationClass())) {
                // The stream holds the text encoded as UTF-16, matching the flavor's unicode charset.
                return new ByteArrayInputStream(text.getBytes("UTF-16"));
            }

            // Any other representation class is rejected with the standard exception.
            throw new UnsupportedFlavorException(flavor);
        }
    }
}
