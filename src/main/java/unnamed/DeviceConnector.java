/*
 * Connects to one controller link on a worker thread and reports the outcome to a listener.
 * connect first resolves a source 2 link through VpnConnectDialog and arms the latch. It then
 * picks a path: a fresh connect (validate, fetch user accounts, optional account dialog, CONNECT
 * request), a reconnect that first disconnects the current link, or an immediate success for the
 * link that is already current. Each branch ends in a notify method that releases the latch, and
 * the success ones set connected, which a waiting connect returns. Subclasses supply the connect
 * flags and may override onConnecting and the other protected steps.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSession;
import com.renlalio.comm.data.AdcUserToken;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.data.UserAccountList;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BiFunction;
import java.util.stream.Stream;

public abstract class DeviceConnector implements ConnectHost {

    private Window owner;
    private boolean connected;
    /**
     * One-element flag passed to armLatch, awaitLatch and releaseLatch; the same array object is
     * shared by connect and every completion path of this instance.
     */
    private boolean[] busyFlag = new boolean[1];
    private ConnectionListener listener;
    /**
     * Builds the account dialog in handleLoginResult; when null, that step is skipped and a
     * security-enabled list with no current user goes straight to CONNECT.
     */
    private BiFunction<UserAccountList, ProjectLink, AccountSelectDialog> dialogFactory;

    public DeviceConnector() {
        // The default factory ignores the link and builds the dialog from the account list alone.
        this((accounts, device) -> new AccountSelectDialog(accounts));
    }

    public DeviceConnector(BiFunction<UserAccountList, ProjectLink, AccountSelectDialog> dialogFactory) {
        // Takes the first active window from Window.getWindows() as owner, or null when none is
        // active.
        this(Stream.of(Window.getWindows())
            .filter(w -> w.isActive())
            .findFirst()
            .orElse(null), dialogFactory);
    }

    public DeviceConnector(Window owner, BiFunction<UserAccountList, ProjectLink, AccountSelectDialog> dialogFactory) {
        this.owner = owner;
        this.dialogFactory = dialogFactory;
    }

    public boolean connect(ProjectLink device, boolean wait) {
        // Reset first so the result reflects only this attempt's completion paths.
        this.connected = false;
        ProjectLink current = AppRegistry.getInstance().getCurrentLink();
        // A source 2 link that isn't already current is resolved through the dialog first; if the
        // dialog finds nothing, connect returns false before the latch is armed or a thread is
        // started.
        if (device != null && device != current && device.getLinkSource() == 2) {
            AdcUserToken token = ConnectionManager.getInstance().getUserToken();
            VpnConnectDialog dialog = new VpnConnectDialog(this.owner, token, device, true);
            dialog.setVisible(true);
            ProjectLink updated = dialog.getFoundPlc();
            if (updated == null) {
                return false;
            }
            device.updateFrom(updated);
        }
        // The onConnecting hook runs on the caller's thread, only for a link other than the
        // current one and only when the JVM is not headless.
        if (device != null && (current == null || current != device) && !Boolean.toString(true).equalsIgnoreCase(System.getProperty("java.awt.headless"))) {
            this.onConnecting(device);
        }
        armLatch(this.busyFlag);
        // Path choice: a device with nothing current gives a fresh connect; a current link with a
        // different or null device gives a disconnect and then an optional connect; a device equal
        // to current, or both null, reports success for current with no request sent.
        new Thread(() -> {
            if (device != null && current == null) {
                this.connectValidated(device);
            } else if (current != null && !current.equals(device)) {
                this.reconnectDevice(current, device);
            } else {
                this.notifyConnectedSilently(current);
            }
        }, "Discover Single PLC").start();
        if (wait) {
            // block until one of the completion paths releases the latch
            awaitLatch(this.busyFlag);
        }
        // Without wait this may still be the false set above, since the worker thread decides the
        // outcome.
        return this.connected;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    protected Window getOwner() {
        return this.owner;
    }

    /**
     * Sent as the second CONNECT parameter, after the link's PLC timeout.
     */
    protected abstract int getConnectFlags();

    protected void onConnecting(ProjectLink currentLink) {
    }

    /**
     * Hook run when a CONNECT has succeeded, before the listener hears of it.
     */
    protected void onConnected(ProjectLink device) {
    }

    protected void reconnectDevice(ProjectLink device, ProjectLink newDevice) {
        // The tags read from the old link stop first, so that no read opens its transport again.
        TagSubscriber.stopAll();
        // The disconnect runs as a request; its callback releases the old link's client context
        // and, for source 2 links, closes the PlcSession, ignoring any exception from that.
        AppSettings2.getInstance().submit(new Request(device, PlcCommand.CommandType.DISCONNECT, null, (cmd, resp) -> {
            ClientContext.release(device);
            if (device.getLinkSource() == 2) {
                try {
                    PlcSession.getInstance().disconnect();
                } catch (Exception e2) {
                }
            }
            int ec = resp.getErrorCode();
            // A disconnect error goes through notifyFailure, which leaves the latch armed, and the
            // flow continues anyway.
            if (ec != 0) {
                this.notifyFailure(device, ec);
            }
            // A null target is a plain disconnect: the account is cleared and the old link is
            // reported with code 0, which also releases the latch.
            if (newDevice == null) {
                this.setCurrentAccount(null);
                this.notifyConnected(device);
            } else {
                this.connectValidated(newDevice);
            }
        }));
    }

    protected boolean validateDevice(ProjectLink device) {
        // Rescans the link and matches by access IP; a match must also have the same MAC, unless
        // it is in simulator mode or the local MAC is empty. Each failure reports its own reason
        // and releases the latch.
        List<ProjectLink> found = DeviceScanner.getInstance().scanDevices(device, true, device.isUsb(), null);
        String currentAddress = device.getAccessIpAddress();
        ProjectLink foundMatch = found.isEmpty() ? null : found.stream().filter(link -> link.getAccessIpAddress().equals(currentAddress)).findFirst().orElse(null);
        String localMac = device.getMacAddress();
        if (foundMatch == null || !(foundMatch.isSimulatorMode() || localMac.matches("[0 ]*") || foundMatch.getMacAddress().equals(localMac))) {
            this.notifyFailureAndRelease(device, 600);
            return false;
        }
        // A found version above 16777216 is rejected with reason 10 before the link is updated.
        if (foundMatch.getImmVersion() > 16777216) {
            this.notifyFailureAndRelease(device, 10);
            return false;
        }
        device.updateFrom(foundMatch);
        if (!DeviceScanner.getInstance().checkNotLocked(device)) {
            this.notifyFailureAndRelease(device, 11);
            return false;
        }
        return true;
    }

    protected void connectValidated(ProjectLink device) {
        if (this.validateDevice(device)) {
            // With a user file present, the account list is fetched and passed to
            // handleLoginResult; otherwise reason 1 stores an empty UserAccountList(0) and CONNECT
            // starts directly.
            if (DeviceScanner.getInstance().checkUserFileExists(device)) {
                AppSettings2.getInstance().submit(new Request(device, PlcCommand.CommandType.RETRIEVE_USERS, null, (cmd, resp) -> this.handleLoginResult(resp.getErrorCode(), (UserAccountList)resp.getPayload(), device)));
            } else {
                this.clearAccountOnFailure(device, 1);
                this.startConnect(device);
            }
        }
    }

    protected void handleLoginResult(int ec, UserAccountList accountList, ProjectLink device) {
        // The dialog shows only when the fetch succeeded, security is enabled and no user is set.
        // Afterwards a current user gives 0, else a confirmed dialog gives 801 and a dismissed one
        // 13.
        if (ec == 0 && accountList != null && accountList.isSecurityEnabled() && accountList.getCurrentUser() == null && this.dialogFactory != null) {
            AccountSelectDialog dialog = this.dialogFactory.apply(accountList, device);
            dialog.setVisible(true);
            ec = accountList.getCurrentUser() != null ? 0 : dialog.wasConfirmed() ? 801 : 13;
        }
        // Any other nonzero fetch error stores an empty account list and still continues, so ec 5
        // ends in startConnect.
        if (ec == 0) {
            this.setCurrentAccount(accountList);
        } else {
            this.clearAccountOnFailure(device, ec);
        }
        if (ec == 801) {
            this.notifyFailureAndRelease(device, ec);
        } else if (ec == 13) {
            // Code 13 reports success through notifyConnectedSilently without ever sending
            // CONNECT.
            this.notifyConnectedSilently(device);
        } else {
            this.startConnect(device);
        }
    }

    protected void startConnect(ProjectLink device) {
        Vector<Integer> params = new Vector<Integer>(Arrays.asList(device.getPlcTimeout(), this.getConnectFlags()));
        AppSettings2.getInstance().submit(new Request(device, PlcCommand.CommandType.CONNECT, params, (cmd, resp) -> {
            int ec = resp.getErrorCode();
            // Codes 0 and 2 both count as connected; the payload is read by fixed position 0 to 6,
            // and position 5 is an int array.
            if (ec == 0 || ec == 2) {
                Vector devInfo = (Vector) resp.getPayload();
                device.setFirmwareVersion((Integer)devInfo.get(0));
                device.setScanLibVersion((Integer)devInfo.get(1));
                device.setHardwareVersion((Integer)devInfo.get(2));
                device.setFirmwareMode((Integer)devInfo.get(3));
                device.setFwProjVersion((Integer)devInfo.get(4));
                device.setRoute((int[])devInfo.get(5));
                device.setSramSize((Integer)devInfo.get(6));
                this.storeAndNotifyConnected(device);
            } else {
                // Only code 905 also releases the client context before the failure is reported.
                if (ec == 905) {
                    ClientContext.release(device);
                }
                this.notifyFailureAndRelease(device, ec);
            }
        }));
    }

    /**
     * Reports through onConnectResult but neither sets connected nor releases the latch.
     */
    protected void notifyFailure(ProjectLink device, int reason) {
        if (this.listener != null) {
            this.listener.onConnectResult(this.owner, device, reason);
        }
    }

    protected void setCurrentAccount(UserAccountList account) {
        AppRegistry.getInstance().setAccount(account);
    }

    protected void clearAccountOnFailure(ProjectLink device, int reason) {
        // Reasons 801 and 13 clear the account to null; any other reason stores an empty
        // UserAccountList(0).
        AppRegistry.getInstance().setAccount(reason == 801 || reason == 13 ? null : new UserAccountList(0));
    }

    protected void notifyFailureAndRelease(ProjectLink device, int reason) {
        if (this.listener != null) {
            this.listener.handlePlcConnect(this.owner, device, reason);
        }
        releaseLatch(this.busyFlag);
    }

    /**
     * The three success endings differ only in the listener method and in whether the link is
     * stored in AppRegistry. All of them set connected before releasing the latch, so a waiting
     * connect sees true.
     */
    protected void notifyConnected(ProjectLink device) {
        this.connected = true;
        if (this.listener != null) {
            this.listener.onConnectResult(this.owner, device, 0);
        }
        releaseLatch(this.busyFlag);
    }

    protected void notifyConnectedSilently(ProjectLink device) {
        this.connected = true;
        if (this.listener != null) {
            this.listener.handlePlcConnect(this.owner, device, 0);
        }
        releaseLatch(this.busyFlag);
    }

    protected void storeAndNotifyConnected(ProjectLink device) {
        this.connected = true;
        AppRegistry.getInstance().storeLink(device);
        onConnected(device);
        if (this.listener != null) {
            this.listener.handlePlcConnect(this.owner, device, 0);
        }
        releaseLatch(this.busyFlag);
    }
}
