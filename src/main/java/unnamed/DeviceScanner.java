/*
 * Talks to devices over USB, unicast UDP or multicast connections chosen by buildScanTasks, and
 * runs discovery scans and single-device commands on them. A scan collects the device list from
 * every reply and filters it against a reference link. In timeout mode it also writes a status or
 * updated data back into that link. Command methods pass a per-connection handler to
 * Connection.execute and treat 0 as success. The write methods are synchronized on the shared
 * instance, so only one of them runs at a time.
 */
package unnamed;

import com.renlalio.comm.data.ProjectLink;
import com.renlalio.core.comm.NetworkConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.Timer;

public class DeviceScanner {

    /**
     * Protected so a subclass can install itself; getInstance creates a plain DeviceScanner only
     * while nothing is set.
     */
    protected static DeviceScanner instance;

    public static synchronized DeviceScanner getInstance() {
        return instance != null ? instance : (instance = new DeviceScanner());
    }

    protected DeviceScanner() {
        ListedScanTask.registerGroup();
        NetworkConnection.registerGroup();
    }

    public List<ProjectLink> scanDevices(ProjectLink filter, boolean timeoutMode, boolean addressFilter, ReplyHandler handler) {
        return scanDevicesWithTimer(filter, null, timeoutMode, addressFilter, handler);
    }

    public List<ProjectLink> scanDevicesWithTimer(ProjectLink filter, Timer timer, boolean timeoutMode, boolean addressFilter, ReplyHandler handler) {
        List<ProjectLink> result = new ArrayList<>();
        // Devices go into a synchronized Vector; the optional handler sees each raw reply after it
        // has been collected.
        Vector<ProjectLink> found = new Vector<>();
        ReplyHandler collector = (msg, reply) -> {
            List<ProjectLink> devices = (List<ProjectLink>)reply.getPayload();
            if (devices != null) {
                devices.forEach(d -> found.add(d));
            }
            if (handler != null) {
                handler.handleReply(msg, reply);
            }
        };
        // Tasks are built in multicast mode; each connection gets a SetIpAddressRequest for its
        // host and index, followed by a DiscoverViaEnet2Request.
        Connection.query(this.buildScanTasks(filter, timer, timeoutMode, addressFilter, true), (Function) ((Function<Connection, List>) c -> List.of(new SetIpAddressRequest(c.getHost(), c.getIndex()), new DiscoverViaEnet2Request())), collector);
        // With no reference link, every found device is returned unfiltered and unmodified.
        if (filter == null) {
            return found;
        }
        for (ProjectLink link : found) {
            // Without addressFilter every device is kept but takes the reference link's port and
            // simulator mode; with it, only devices with the same MAC, USB id and USB speed are
            // kept.
            if (!addressFilter) {
                link.setPortNumber(filter.getPortNumber());
                link.setSimulatorMode(filter.isSimulatorMode());
                result.add(link);
                continue;
            }
            if (link.getMacAddress().compareTo(filter.getMacAddress()) != 0 || filter.getUsbId() != link.getUsbId() || filter.getUsbSpeed() != link.getUsbSpeed()) continue;
            result.add(link);
        }
        // In timeout mode, no replies at all set status 9 for source 2 links and 2 otherwise.
        // Otherwise every kept device with the same access IP updates the reference link, and the
        // last one wins.
        if (timeoutMode) {
            if (found.isEmpty()) {
                filter.setStatus(filter.getLinkSource() == 2 ? 9 : 2);
            } else if (!result.isEmpty()) {
                String address = filter.getAccessIpAddress();
                result.stream().filter(link -> link.getAccessIpAddress().equals(address)).forEach(link -> filter.updateFrom(link));
            }
        }
        return result;
    }

    public synchronized int applyPortConfig(ProjectLink filter, ProjectLink data, int nodeId, int activate) {
        // For non-USB links, the multicast set is used only when the source is 0 and the physical
        // port type is nonzero; any other link gets one UdpClient.
        return Connection.execute(this.buildScanTasks(data, null, false, data.isUsb(), false), c -> this.sendPortConfig(c, filter, nodeId, activate));
    }

    public synchronized int writeUserFile(ProjectLink link, boolean enable) {
        // The flag selects action 1 when true and 2 when false in the LED request.
        return Connection.execute(this.buildScanTasks(link, null, false, link.isUsb(), false), c -> this.sendUserFileRequest(c, link.getMacAddress(), enable));
    }

    public synchronized int writeSecurityKey(ProjectLink link, String password) {
        return Connection.execute(this.buildScanTasks(link, null, false, link.isUsb(), false), c -> this.sendSecurityKey(c, link, password));
    }

    public boolean checkUserFileExists(ProjectLink link) {
        // Timeout mode gives a unicast UdpClient for non-USB links. The read is tried up to three
        // times until a FileReadResponse arrives, and only status 0 counts as the file existing.
        return Connection.execute(this.buildScanTasks(link, null, true, link.isUsb(), false), c -> {
            Message reply = null;
            int ec = 1;
            FileReadRequest req = new FileReadRequest("C:\\fw_image\\user.dat");
            int cycle = 0;
            while (cycle < 3 && !((reply = c.exchange(req)) instanceof FileReadResponse)) {
                ++cycle;
            }
            if (reply instanceof FileReadResponse) {
                ec = ((FileReadResponse)reply).getStatus() != 0 ? 1 : 0;
            }
            return ec;
        }) == 0;
    }

    public boolean checkNotLocked(ProjectLink link) {
        return this.queryCpuStatus(link, st -> !st.isLocked());
    }

    public boolean checkStatusOk(ProjectLink link) {
        return this.queryCpuStatus(link, st -> st.isStatusOk());
    }

    /**
     * Sends up to two CPU status queries, one second apart. A null reply or a failed predicate
     * moves to the next attempt; a reply of another type is logged and ends the loop as a failure.
     * The result is 0 only when the predicate held.
     */
    private boolean queryCpuStatus(ProjectLink link, Function<CpuStatusResponse, Boolean> predicate) {
        return Connection.execute(this.buildScanTasks(link, null, true, link.isUsb(), false), connection -> {
            int result = 1;
            CpuStatusRequest req = new CpuStatusRequest((short)0, (short)0);
            for (int attempt = 0; attempt < 2; ++attempt) {
                if (attempt > 0) {
                    try {
                        Thread.sleep(1000L);
                    }
                    catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
                Message reply = connection.exchange(req);
                if (reply != null) {
                    if (!(reply instanceof CpuStatusResponse)) {
                        ErrorLogger.log(ErrorLogger.WARNING, "Wrong CPU status message received, " + reply.getMsgGroup() + "/" + reply.getMsgId());
                        break;
                    }
                    if (!predicate.apply((CpuStatusResponse)reply).booleanValue()) continue;
                    result = 0;
                    break;
                }
            }
            return result;
        }) == 0;
    }

    /**
     * USB with multicast enumerates all USB devices; USB without it opens the link's own USB id.
     * Non-USB with a null link, or with source 0, a nonzero port type and both timeout and
     * multicast off, opens every multicast connection. Anything else is one UdpClient to the
     * link's access address and port.
     */
    private List<? extends Connection<?, ?>> buildScanTasks(ProjectLink link, Timer timer, boolean timeoutMode, boolean addressMode, boolean multicastMode) {
        if (addressMode) {
            if (multicastMode) {
                return Arrays.asList(new UsbDeviceEnumerator(this.getUsbChannel(), this.getUsbMode(), this.getRetryCount(), timer));
            }
            return Arrays.asList(new UsbDevice(link.getUsbId(), 1, link.getTimeout(), timer, false));
        }
        if (link == null || !timeoutMode && !multicastMode && link.getLinkSource() == 0 && link.getPhysicalPortType() != 0) {
            return MulticastConnection.openAll(ListedScanTask.class, timer);
        }
        UdpClient task = new UdpClient(link.getTryCount(), link.getAccessIpAddress(), link.getPortNumber(), link.getTimeout(), timer, false, link.getScopeId(), link.isLinkLocal(link.getAccessIpAddress()));
        return Arrays.asList(task);
    }

    /**
     * Overridable USB enumerator settings: retry count, channel and mode.
     */
    protected int getRetryCount() {
        return 10;
    }

    protected int getUsbChannel() {
        return 0;
    }

    protected int getUsbMode() {
        return 0;
    }

    private int sendPortConfig(CommandHandler commandHandler, ProjectLink filter, int nodeId, int activate) {
        // 8 is returned when no NetworkConfigResponse ever arrives.
        byte errorCode = 8;
        String mac = filter.getMacAddress();
        String address = filter.getExtendedPortIpAddress(nodeId);
        String mask = filter.getExtendedPortSubnetMask(nodeId);
        String gateway = filter.getExtendedPortDefaultGateway(nodeId);
        int dhcpEnabled = filter.getExtendedPortDhcpMode((Integer)nodeId) ? 1 : 0;
        String prefDns = filter.getExtendedPortPrefDnsIpAddress(nodeId);
        String altDns = filter.getExtendedPortAltDnsIpAddress(nodeId);
        Message reply = commandHandler.send(new NetworkConfigRequest(address, mask, gateway, mac, (byte)dhcpEnabled, prefDns, altDns, nodeId, activate));
        // Reads replies with no cycle cap until one reports 0, receive returns null, or receive
        // throws UnsupportedOperationException. Results 1 and 2 become 15, and a later response
        // overwrites the code.
        while (reply != null) {
            if (reply instanceof NetworkConfigResponse) {
                errorCode = ((NetworkConfigResponse)reply).getResultCode();
                if (errorCode == 0) break;
                if (errorCode == 1 || errorCode == 2) {
                    errorCode = 15;
                }
            }
            try {
                reply = commandHandler.receive();
                continue;
            }
            catch (UnsupportedOperationException e) {
                reply = null;
            }
        }
        // The handler is closed on every loop exit before the code is returned.
        commandHandler.close();
        return errorCode;
    }

    private int sendUserFileRequest(CommandHandler commandHandler, String mac, boolean delete) {
        int errorCode = 8;
        int cycle = 0;
        Message reply = commandHandler.send(new CpuLedRequest(1, delete ? 1 : 2, 600, mac));
        // Reads at most 1024 replies. Status 1 stops with 0, status 0 records 1 but keeps
        // listening, and other statuses leave the code unchanged, so silence returns 8.
        while (cycle < 1024 && reply != null) {
            if (reply instanceof CpuLedResponse) {
                int status = ((CpuLedResponse)reply).getLedActionStatus();
                if (status == 1) {
                    errorCode = 0;
                    break;
                }
                if (status == 0) {
                    errorCode = 1;
                }
            }
            try {
                reply = commandHandler.receive();
            }
            catch (UnsupportedOperationException e) {
                break;
            }
            ++cycle;
        }
        commandHandler.close();
        return errorCode;
    }

    private int sendSecurityKey(CommandHandler commandHandler, ProjectLink filter, String password) {
        int errorCode = 8;
        String mac = filter.getMacAddress();
        Message reply = commandHandler.send(new SecurityKeyRequest(mac, (byte)1, password));
        int cycle = 0;
        // Same reply loop as sendUserFileRequest: result 1 means success, 0 sets 1 and keeps
        // listening, and at most 1024 replies are read.
        while (cycle < 1024 && reply != null) {
            if (reply instanceof SecurityKeyResponse) {
                byte status = ((SecurityKeyResponse)reply).getResult();
                if (status == 1) {
                    errorCode = 0;
                    break;
                }
                if (status == 0) {
                    errorCode = 1;
                }
            }
            try {
                reply = commandHandler.receive();
            }
            catch (UnsupportedOperationException e) {
                break;
            }
            ++cycle;
        }
        commandHandler.close();
        return errorCode;
    }
}
