/*
 * Part of the stand-in for a controller (see PlcSimulator); it is no device and runs no ladder
 * logic. The CPU's state and the answers to the program's requests. Each datagram is read with the
 * program's Message.parse into its typed request, and answered with the response class the
 * program's sender reads, laid out as that class reads it; a datagram that is no request, or a
 * request the stand-in does not serve, gets no answer (the sender times out). The answer carries
 * the route and ids of the request's header.
 *
 * State kept, and what reads or changes it:
 * - the connection: one client host holds it (CONNECT, DISCONNECT) until it is silent longer than
 *   the timeout it gave; discovery and the CPU status tell other hosts it is taken;
 * - the network ports, the CPU name and the identification LED (discovery, NETWORK_CONFIG,
 *   SECURITY_KEY type 1, CPU_LED), addressed by the MAC of the stand-in; the first port has the
 *   stand-in's address, which discovery also gives as the management address, the others a
 *   factory address each;
 * - the CPU mode (MODE_SWITCH; reported by CPU_STATUS as the SET_CPU_MODE code, 0x41 stop, 0x42
 *   run, 0x45 debug) and the Run/Stop switch (at stop it stops the CPU and refuses run);
 * - the clock, kept as an offset to this computer's clock (SYSTEM_INFO code 2 reads the frame of
 *   FrameCodec, SECURITY_KEY type 2 sets it), the scan time (system id SWR-001503, in tenths of a
 *   millisecond) and the watchdog time (SYSTEM_INFO code 3);
 * - tag values by system id (READ_DATA reads, as a 2-byte length then the bytes, or 0 then a
 *   4-byte number; SET_VALUE and SET_ARRAY_VALUE write; SET forces and unforces) and memory by
 *   address (GET_DATA reads and writes, LIST_ENTRIES reads ranges);
 * - the files (see PlcFileSystem). A transferred download.inf marks a project as loaded (a full
 *   transfer clears values, memory and forces); a transferred project.adpro gives the project's
 *   user accounts, kept as the user file fw_image/user.dat that SYSTEM_INFO code 4 returns, and
 *   its name (system id SSTR-000102); a transferred scan.bin gives the scan library version and a
 *   file under firmware/ the firmware of the module it was sent to, both read from the version
 *   stamp at offset 24 (see VersionReader); the firmware is installed when the module restarts;
 * - the hardware and module firmware (see PlcRack; RAW_DATA, BASE, FIRMWARE_VERSION, MODULE_INFO),
 *   restarts (CHECK_STATUS restarts the module on its route) and the factory reset (POWER_STATUS);
 * - errors, events and alarms (see PlcHistory; CLEAR clears the error lists) and the debug state
 *   (see PlcDebugger, reached through BLOCK_READ).
 * Versions reported: firmware 4.4.0.0 in full mode, firmware project format 6, hardware 1.0.0.0.
 */
package com.renlalio.plcsim;

import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataTypeGroup;
import com.renlalio.data.UserAccountList;
import com.renlalio.data.VersionId;
import com.renlalio.data.XmlStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.zip.InflaterInputStream;

import unnamed.AccountListParser;
import unnamed.AlarmRequest;
import unnamed.AlarmResponse;
import unnamed.AppConfig;
import unnamed.BaseRequest;
import unnamed.BaseResponse;
import unnamed.BlockReadRequest;
import unnamed.BlockReadResponse;
import unnamed.CheckStatusRequest;
import unnamed.CheckStatusResponse;
import unnamed.ClearRequest;
import unnamed.ClearResponse;
import unnamed.ConnectionCommand;
import unnamed.ConnectionNotification;
import unnamed.ConnectionResponse;
import unnamed.CryptoUtils;
import unnamed.CpuLedRequest;
import unnamed.CpuLedResponse;
import unnamed.CpuStatusRequest;
import unnamed.CpuStatusResponse;
import unnamed.DeleteDirectoryRequest;
import unnamed.DeleteDirectoryResponse;
import unnamed.DisconnectNotification;
import unnamed.DisconnectResponse;
import unnamed.DiscoverViaEnet2Request;
import unnamed.DiscoveryCommand;
import unnamed.DiscoveryRequest;
import unnamed.DiscoveryResponse;
import unnamed.EnvelopeResponse;
import unnamed.ErrorLogger;
import unnamed.FileReadRequest;
import unnamed.FileReadResponse;
import unnamed.FirmwareVersionRequest;
import unnamed.FirmwareVersionResponse;
import unnamed.FrameCodec;
import unnamed.FtpCommand;
import unnamed.GetDataRequest;
import unnamed.GetDataResponse;
import unnamed.GetFileRequest;
import unnamed.GetFileResponse;
import unnamed.ItemRequest;
import unnamed.ItemResponse;
import unnamed.ListEntriesRequest;
import unnamed.ListEntriesResponse;
import unnamed.Message;
import unnamed.ModeSwitchRequest;
import unnamed.ModeSwitchResponse;
import unnamed.ModuleInfoRequest;
import unnamed.ModuleInfoResponse;
import unnamed.MsgId;
import unnamed.NetworkConfigRequest;
import unnamed.NetworkConfigResponse;
import unnamed.PowerStatusRequest;
import unnamed.PowerStatusResponse;
import unnamed.ProjectArchive;
import unnamed.PutFileRequest;
import unnamed.PutFileResponse;
import unnamed.RawDataRequest;
import unnamed.RawDataResponse;
import unnamed.ReadDataRequest;
import unnamed.ReadDataResponse;
import unnamed.ReceiveChunkRequest;
import unnamed.ReceiveChunkResponse;
import unnamed.RouteStatusRequest;
import unnamed.RouteStatusResponse;
import unnamed.ScanEnvelope;
import unnamed.SecurityKeyRequest;
import unnamed.SecurityKeyResponse;
import unnamed.SendChunkRequest;
import unnamed.SendChunkResponse;
import unnamed.SetArrayValueRequest;
import unnamed.SetArrayValueResponse;
import unnamed.SetRequest;
import unnamed.SetResponse;
import unnamed.SetValueRequest;
import unnamed.SetValueResponse;
import unnamed.SystemInfoRequest;
import unnamed.SystemInfoResponse;
import unnamed.ZipUtils;

public class PlcCpu implements PlcFileSystem.StoreListener {

    /** CPU modes, as the SET_CPU_MODE codes. */
    public static final int STOP = 0x41;
    public static final int RUN = 0x42;
    public static final int DEBUG = 0x45;

    static final String USER_FILE = "fw_image/user.dat";
    private static final int FW_PROJ_VERSION = 6;
    /** The firmware mode bits: 1 service, 2 full, 4 system; the CPU runs its full firmware. */
    private static final int FULL_MODE = 2;
    private static final int SRAM_SIZE = 128 * 1024;
    private static final int PAGE = 1024;

    private static final long SCAN_TIME_ID = TagDataType.SWR.getSysId("SWR-001503");
    private static final long PROJECT_NAME_ID = TagDataType.SSTR.getSysId("SSTR-000102");
    /** The error lists (see SystemIdCodec) and the event lists (see SystemIdCodecAlt). */
    private static final long ERRORS_ID = TagDataType.AR1SSTRUC.getSysId(100);
    private static final long EVENTS_ID = TagDataType.AR1SSTRUC.getSysId(110);

    static {
        // Loading the message enums registers their parsers with Message.
        MsgId.values();
        ConnectionCommand.values();
        DiscoveryCommand.values();
        FtpCommand.values();
    }

    private static final class Port {
        byte[] ip = new byte[4];
        byte[] mask = new byte[4];
        byte[] gateway = new byte[4];
        byte[] dns1 = new byte[4];
        byte[] dns2 = new byte[4];
        final byte[] mac;
        boolean dhcp;

        Port(byte[] mac) {
            this.mac = mac;
        }

        /** The port word of a discovery reply: DHCP capable, and DHCP on when it is. */
        short word() {
            return (short) (0x8000 | (dhcp ? 0x4000 : 0));
        }
    }

    private final PlcRack rack;
    private final PlcFileSystem files = new PlcFileSystem();
    private final PlcDebugger debugger = new PlcDebugger();
    private final PlcHistory history = new PlcHistory();
    private final List<Port> ports = new ArrayList<>();
    private String name = "plcsim";
    private int mode = STOP;
    private boolean switchAtRun = true;
    private long clockOffset;
    private int scanTime = 12;
    private int watchdog = 200;
    private VersionId firmware = new VersionId(4, 4, 0, 0);
    private final VersionId hardware = new VersionId(1, 0, 0, 0);
    private int scanLibVersion;
    private final Map<Integer, VersionId> pendingFirmware = new HashMap<>();
    private boolean projectLoaded;
    private String projectName = "";
    private final Map<Long, byte[]> tags = new HashMap<>();
    private final Map<Long, byte[]> forces = new HashMap<>();
    private final TreeMap<Integer, byte[]> memory = new TreeMap<>();
    private InetAddress sessionHost;
    private long sessionSeen;
    private int sessionTimeout;
    private long blinkUntil;

    PlcCpu(PlcRack rack, InetAddress address, int udpPort) {
        this.rack = rack;
        for (int i = 0; i < rack.getEthernetPortCount(); i++) {
            Port port = new Port(new byte[] { 0x02, 'P', 'L', 'C', (byte) (udpPort >> 8), (byte) (udpPort + i) });
            if (i == 0) {
                InetAddress own = address instanceof Inet4Address && !address.isAnyLocalAddress() ? address
                        : InetAddress.getLoopbackAddress();
                port.ip = own.getAddress();
                byte wide = (byte) (own.isLoopbackAddress() ? 0 : 255);
                port.mask = new byte[] { (byte) 255, wide, wide, 0 };
            } else {
                // the factory address of the other ports, on a subnet of their own
                port.ip = new byte[] { (byte) 192, (byte) 168, (byte) i, 1 };
                port.mask = new byte[] { (byte) 255, (byte) 255, (byte) 255, 0 };
            }
            ports.add(port);
        }
    }

    // ------------------------------------------------------------------------------------------
    // What tests and the start arguments set, and what they check

    public synchronized int getMode() {
        return mode;
    }

    /** Puts the Run/Stop switch at RUN or at STOP; STOP stops the CPU. */
    public synchronized void setSwitchAtRun(boolean atRun) {
        switchAtRun = atRun;
        if (!atRun) {
            setMode(STOP);
        }
    }

    public synchronized void setScanTime(int tenthsOfMillis) {
        scanTime = tenthsOfMillis;
    }

    /** Gives a number tag the value the CPU's program would write to it. */
    public synchronized void setTagValue(long systemId, int value) {
        tags.put(systemId, ByteBuffer.allocate(4).putInt(value).array());
    }

    public synchronized void addError(boolean critical, String text) {
        history.addError(critical, clock(), text);
    }

    /** Raises alarm id with the text, or sets the state of the raised one (0 triggered, 1 acknowledged, 2 resolved). */
    public synchronized void setAlarm(int id, int state, String text) {
        history.setAlarm(id, state, clock(), text);
    }

    public synchronized LocalDateTime clock() {
        return LocalDateTime.now().plus(Duration.ofMillis(clockOffset));
    }

    public synchronized byte[] getFile(String path) {
        return files.get(path);
    }

    public synchronized boolean isLedBlinking() {
        return System.currentTimeMillis() < blinkUntil;
    }

    public synchronized String getName() {
        return name;
    }

    public synchronized VersionId getFirmwareVersion() {
        return firmware;
    }

    /** Takes a project file as if it had been transferred: the CPU then holds that project. */
    public synchronized void loadProject(File projectFile) throws IOException {
        byte[] archive = Files.readAllBytes(projectFile.toPath());
        files.put(ProjectArchive.FILE_NAME, archive);
        readProject(archive);
        projectLoaded = true;
        event("Project loaded");
    }

    // ------------------------------------------------------------------------------------------
    // Requests

    /**
     * @return the answer datagram, or null when the datagram gets none
     */
    synchronized byte[] answer(byte[] data, InetAddress from) {
        if (data.length < 12) {
            return null;
        }
        Message request = Message.parse(data);
        if (!(request instanceof Message.Request)) {
            return null;
        }
        Message reply;
        try {
            if (from.equals(sessionHost)) {
                sessionSeen = System.currentTimeMillis();
            }
            reply = handle(request, from);
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
            return null;
        }
        if (reply == null) {
            return null;
        }
        byte[] out = Arrays.copyOf(reply.getBufferArray(), reply.getTotalLength());
        System.arraycopy(data, 0, out, 0, 8);
        return out;
    }

    private Message handle(Message req, InetAddress from) {
        // connection and discovery
        if (req instanceof ConnectionNotification r) return connect(r, from);
        if (req instanceof DisconnectNotification) return disconnect(req, from);
        if (req instanceof DiscoveryRequest || req instanceof DiscoverViaEnet2Request) return discovery(req, from);
        if (req instanceof NetworkConfigRequest r) return networkConfig(r);
        if (req instanceof CpuLedRequest r) return blink(r);
        if (req instanceof SecurityKeyRequest r) return securityKey(r);
        if (req instanceof CpuStatusRequest r) return cpuStatus(r, from);
        // system
        if (req instanceof ModeSwitchRequest r) return modeSwitch(r);
        if (req instanceof SystemInfoRequest r) return systemInfo(r);
        if (req instanceof FirmwareVersionRequest) return firmwareVersion(req);
        if (req instanceof ModuleInfoRequest r) return moduleInfo(r);
        if (req instanceof PowerStatusRequest) return factoryReset(req);
        // nothing to discover on the controller's routes: the discovery is done
        if (req instanceof RouteStatusRequest) return reply(RouteStatusResponse::new, req, 1);
        if (req instanceof CheckStatusRequest) return restart(req);
        if (req instanceof ClearRequest) return clearErrors(req);
        // I/O configuration; there are no GS drives and nothing on a scan route
        if (req instanceof RawDataRequest) return rawData(req);
        if (req instanceof BaseRequest r) return base(r);
        if (req instanceof ItemRequest) return reply(ItemResponse::new, req, 6);
        if (req instanceof ScanEnvelope) return reply(EnvelopeResponse::new, req, 0);
        // data
        if (req instanceof ReadDataRequest r) return readTags(r);
        if (req instanceof SetValueRequest r) return writeTag(r);
        if (req instanceof SetArrayValueRequest r) return writeTags(r);
        if (req instanceof SetRequest r) return force(r);
        if (req instanceof GetDataRequest r) return memoryData(r);
        if (req instanceof ListEntriesRequest r) return memoryBlocks(r);
        if (req instanceof BlockReadRequest r) return debug(r);
        if (req instanceof AlarmRequest r) return alarm(r);
        // files
        if (req instanceof PutFileRequest r) return putFile(r);
        if (req instanceof SendChunkRequest r) return sendChunk(r);
        if (req instanceof GetFileRequest r) return getFile(r);
        if (req instanceof ReceiveChunkRequest r) return receiveChunk(r);
        if (req instanceof FileReadRequest r) return findFile(r);
        if (req instanceof DeleteDirectoryRequest r) return delete(r);
        return null;
    }

    /** A response of the class, for the request, with a zeroed payload of the given length. */
    private static <T extends Message> T reply(Function<byte[], T> type, Message request, int payloadLength) {
        T reply = type.apply(new byte[12 + payloadLength]);
        reply.setMsgGroup((short) (request.getMsgGroup() | 0x80));
        reply.setMsgId(request.getMsgId());
        return reply;
    }

    private static <T extends Message> T status(Function<byte[], T> type, Message request, int status) {
        T reply = reply(type, request, 1);
        reply.setByteAt(0, (byte) status);
        return reply;
    }

    private void event(String text) {
        history.addEvent(false, clock(), projectName, "", text);
    }

    // ------------------------------------------------------------------------------------------
    // Connection and network

    private boolean heldByOther(InetAddress from) {
        if (sessionHost == null || sessionHost.equals(from)) {
            return false;
        }
        return sessionTimeout <= 0 || System.currentTimeMillis() - sessionSeen <= sessionTimeout * 1000L;
    }

    private Message connect(ConnectionNotification r, InetAddress from) {
        int result = 600;
        if (!heldByOther(from)) {
            result = from.equals(sessionHost) ? 2 : 0;
            sessionHost = from;
            sessionSeen = System.currentTimeMillis();
            sessionTimeout = r.getTimeout();
            if (result == 0) {
                event("Connected from " + from.getHostAddress());
            }
        }
        int[] route = { 0, 1, 0 };
        ConnectionResponse c = reply(ConnectionResponse::new, r, 36 + 4 * route.length);
        c.setIntAt(0, result);
        c.setBytesAt(4, ports.get(0).ip);
        c.setIntAt(8, firmware.getIntValue());
        c.setIntAt(12, scanLibVersion);
        c.setIntAt(16, hardware.getIntValue());
        c.setIntAt(20, FULL_MODE);
        c.setIntAt(24, FW_PROJ_VERSION);
        c.setIntAt(28, SRAM_SIZE);
        c.setIntAt(32, route.length);
        c.setIntsAt(36, route);
        return c;
    }

    /** The state DisconnectResponse reads: 1 held by this client (now released), 2 by another, 0 by none. */
    private Message disconnect(Message r, InetAddress from) {
        int state = sessionHost == null ? 0 : from.equals(sessionHost) ? 1 : 2;
        if (state == 1) {
            sessionHost = null;
            event("Disconnected");
        }
        DisconnectResponse d = reply(DisconnectResponse::new, r, 4);
        d.setShortAt(0, (short) state);
        return d;
    }

    /** The layout DiscoveryResponse reads, message format 1, with every port after the first. */
    private Message discovery(Message r, InetAddress from) {
        Port first = ports.get(0);
        DiscoveryResponse d = reply(DiscoveryResponse::new, r, 102 + 20 * (ports.size() - 1));
        d.setIntAt(0, rack.getCpuId());
        d.setBytesAt(4, first.ip);
        d.setBytesAt(8, first.mask);
        d.setBytesAt(12, first.gateway);
        d.setBytesAt(16, first.mac);
        d.setByteAt(22, (byte) (first.dhcp ? 1 : 0));
        d.setByteAt(23, (byte) (heldByOther(from) ? 1 : 0));
        d.setIntAt(24, firmware.getIntValue());
        d.setBytesAtLength(28, rack.getCpuPartNumber().getBytes(StandardCharsets.US_ASCII), 14);
        d.setBytesAt(42, first.mac);
        d.setBytesAtLength(48, name.getBytes(StandardCharsets.US_ASCII), 16);
        d.setBytesAt(64, first.ip);
        d.setBytesAtLength(68, rack.getCpuPartNumber().getBytes(StandardCharsets.US_ASCII), 14);
        d.setByteAt(82, (byte) 1);
        d.setByteAt(83, (byte) 1);
        d.setIntAt(84, 0x1000000);
        d.setBytesAt(88, first.dns1);
        d.setBytesAt(92, first.dns2);
        d.setByteAt(98, (byte) ports.size());
        d.setByteAt(99, (byte) 1);
        d.setShortAt(100, first.word());
        for (int i = 1; i < ports.size(); i++) {
            Port p = ports.get(i);
            int at = 102 + 20 * (i - 1);
            d.setBytesAt(at, p.ip);
            d.setBytesAt(at + 4, p.mask);
            d.setBytesAt(at + 8, p.gateway);
            d.setBytesAt(at + 12, p.mac);
            d.setShortAt(at + 18, p.word());
        }
        return d;
    }

    /** True when the MAC is one of the stand-in's ports; a request for another device gets no answer. */
    private boolean ownsMac(byte[] mac) {
        return ports.stream().anyMatch(p -> Arrays.equals(p.mac, mac));
    }

    private boolean ownsMac(String text) {
        String hex = text.replaceAll("[^0-9A-Fa-f]", "");
        if (hex.isEmpty()) {
            return true;
        }
        if (hex.length() != 12) {
            return false;
        }
        byte[] mac = new byte[6];
        for (int i = 0; i < 6; i++) {
            mac[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return ownsMac(mac);
    }

    private Message networkConfig(NetworkConfigRequest r) {
        int result = 0;
        if (r.getFunction() == NetworkConfigRequest.SET_NETWORK) {
            if (!ownsMac(r.copyBytes(1, 6))) {
                return null;
            }
            int node = r.getByteAt(28) & 0xff;
            if (node < 1 || node > ports.size()) {
                result = 1;
            } else {
                Port p = ports.get(node - 1);
                p.ip = r.copyBytes(7, 4);
                p.mask = r.copyBytes(11, 4);
                p.gateway = r.copyBytes(15, 4);
                p.dhcp = r.getByteAt(19) != 0;
                p.dns1 = r.copyBytes(20, 4);
                p.dns2 = r.copyBytes(24, 4);
                if (r.getPayloadLength() >= 62 && !r.getDeviceName().isEmpty()) {
                    name = r.getDeviceName();
                }
                event("Port " + node + " set to " + r.getIpAddress());
            }
        }
        // A module's port settings are not kept: READ_CONFIG answers with no configuration data.
        NetworkConfigResponse n = reply(NetworkConfigResponse::new, r, 12);
        n.setByteAt(0, r.getFunction());
        n.setByteAt(1, (byte) result);
        n.setBytesAt(2, ports.get(0).mac);
        return n;
    }

    /** Action 1 starts blinking for the duration in seconds, any other stops it; status 1 is done. */
    private Message blink(CpuLedRequest r) {
        if (!ownsMac(r.copyBytes(4, 6))) {
            return null;
        }
        blinkUntil = r.getAction() == 1 ? System.currentTimeMillis() + r.getDuration() * 1000L : 0;
        CpuLedResponse c = reply(CpuLedResponse::new, r, 7);
        c.setByteAt(0, (byte) 1);
        c.setBytesAt(1, ports.get(0).mac);
        return c;
    }

    /** Type 1 names the CPU, type 2 sets the clock from a FrameCodec frame; result 1 is done. */
    private Message securityKey(SecurityKeyRequest r) {
        if (!ownsMac(r.getKeyName())) {
            return null;
        }
        int result = 0;
        byte[] value = r.getValue();
        if (r.getType() == 1) {
            name = new String(value, StandardCharsets.US_ASCII).trim();
            event("CPU name set to " + name);
            result = 1;
        } else if (r.getType() == 2 && value.length >= 7) {
            try {
                LocalDateTime time = LocalDateTime.of(FrameCodec.getByte1(value), FrameCodec.getByte2(value),
                        FrameCodec.getByte3(value), FrameCodec.getByte4(value), FrameCodec.getByte5(value),
                        FrameCodec.getByte6(value));
                clockOffset = Duration.between(LocalDateTime.now(), time).toMillis();
                event("Clock set");
                result = 1;
            } catch (RuntimeException e) {
                result = 0;
            }
        }
        return status(SecurityKeyResponse::new, r, result);
    }

    /** Device echoed, mode, status 0 while the switch is at RUN, lock while another host holds the CPU. */
    private Message cpuStatus(CpuStatusRequest r, InetAddress from) {
        CpuStatusResponse c = reply(CpuStatusResponse::new, r, 5);
        c.setShortAt(0, r.getDevice());
        c.setByteAt(2, (byte) mode);
        c.setByteAt(3, (byte) (switchAtRun ? 0 : 1));
        c.setByteAt(4, (byte) (heldByOther(from) ? 1 : 0));
        return c;
    }

    // ------------------------------------------------------------------------------------------
    // System

    private void setMode(int newMode) {
        if (newMode == mode) {
            return;
        }
        if (mode == DEBUG) {
            debugger.leave();
        }
        if (newMode == DEBUG) {
            debugger.enter();
        }
        mode = newMode;
        event("Mode changed to " + (mode == RUN ? "RUN" : mode == DEBUG ? "DEBUG" : "STOP"));
    }

    /**
     * Mode 3 stops; 1 runs and 4 debugs unless there is no project (result 2), the switch is at
     * STOP (3) or a critical error is listed (4).
     */
    private Message modeSwitch(ModeSwitchRequest r) {
        int target = r.getMode() == 1 ? RUN : r.getMode() == 3 ? STOP : r.getMode() == 4 ? DEBUG : 0;
        int result = target == 0 ? 1 : target == STOP ? 0 : !projectLoaded ? 2 : !switchAtRun ? 3
                : history.hasCriticalErrors() ? 4 : 0;
        if (result == 0) {
            setMode(target);
        }
        return status(ModeSwitchResponse::new, r, result);
    }

    /** Code 2 the clock frame, 3 the watchdog time, 4 the user accounts; status 1 is done. */
    private Message systemInfo(SystemInfoRequest r) {
        byte[] data = new byte[0];
        int status = 1;
        if (r.getDataCode() == 2) {
            LocalDateTime t = clock();
            data = FrameCodec.buildFrame(t.getYear(), t.getMonthValue(), t.getDayOfMonth(),
                    t.getHour(), t.getMinute(), t.getSecond());
        } else if (r.getDataCode() == 3) {
            data = ByteBuffer.allocate(4).putInt(watchdog).array();
        } else if (r.getDataCode() == 4) {
            data = userAccounts();
            status = data == null ? 0 : 1;
            data = data == null ? new byte[0] : data;
        }
        SystemInfoResponse s = reply(SystemInfoResponse::new, r, 7 + data.length);
        s.setByteAt(0, (byte) status);
        s.setShortAt(1, r.getDataCode());
        s.setIntAt(3, data.length);
        s.setBytesAt(7, data);
        return s;
    }

    /** The user file, or an empty account list when no project gave one. */
    private byte[] userAccounts() {
        byte[] file = files.get(USER_FILE);
        if (file != null) {
            return file;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        return XmlStore.getInstance().write(new UserAccountList(), out) ? out.toByteArray() : null;
    }

    /** The module a request's route names; the zero route names the CPU. */
    private static int[] target(Message r) {
        int[] route = r.getRouteParts();
        return route[0] == 0 && route[1] == 0 && route[2] == 0 ? new int[] { 0, 1, 0 } : route;
    }

    private boolean isCpu(int group, int base, int slot) {
        return group == 0 && (base == 1 || base == 0) && slot == 0;
    }

    private VersionId versionAt(int group, int base, int slot) {
        if (rack.getModuleId(group, base, slot) == 0) {
            return null;
        }
        return isCpu(group, base, slot) ? firmware : rack.getModuleVersion(PlcRack.location(group, base, slot));
    }

    /** The module is named by the request's group, base and slot bytes. */
    private Message firmwareVersion(Message r) {
        VersionId version = versionAt(r.getByteAt(0), r.getByteAt(1), r.getByteAt(2));
        FirmwareVersionResponse f = reply(FirmwareVersionResponse::new, r, 5);
        f.setByteAt(0, (byte) (version == null ? 1 : 0));
        if (version != null) {
            f.setBytesAt(1, version.getBytes());
        }
        return f;
    }

    /** The module id, its version and the records RecordParser reads: part number and serial number. */
    private Message moduleInfo(ModuleInfoRequest r) {
        int id = r.getInfoId();
        int group = id >> 8 & 0xff, base = id >> 4 & 0xf, slot = id & 0xf;
        int moduleId = rack.getModuleId(group, base, slot);
        VersionId version = versionAt(group, base, slot);
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        if (version != null) {
            String partNumber = Objects.toString(AdcModuleDefine.getPartNumber(moduleId), "");
            byte[] serial = String.format("SIM%04X%03X", moduleId & 0xffff, id).getBytes(StandardCharsets.US_ASCII);
            records.write(0);
            records.write(2 + partNumber.length());
            records.write(0x04);
            records.writeBytes(partNumber.getBytes(StandardCharsets.US_ASCII));
            records.write(2 + serial.length);
            records.write(0x02);
            records.writeBytes(serial);
            records.write(2);
            records.write(0xff);
        }
        byte[] data = records.toByteArray();
        if (data.length > 0) {
            data[0] = (byte) data.length;
        }
        ModuleInfoResponse m = reply(ModuleInfoResponse::new, r, 11 + data.length);
        m.setByteAt(0, (byte) (version == null ? 1 : 0));
        m.setIntAt(1, moduleId);
        if (version != null) {
            m.setBytesAt(5, version.getBytes());
        }
        m.setShortAt(9, (short) data.length);
        m.setBytesAt(11, data);
        return m;
    }

    /** Result 0 when reset; refused (1) while the switch is at RUN. */
    private Message factoryReset(Message r) {
        if (switchAtRun) {
            return status(PowerStatusResponse::new, r, 1);
        }
        setMode(STOP);
        files.clear();
        tags.clear();
        forces.clear();
        memory.clear();
        history.clear();
        pendingFirmware.clear();
        projectLoaded = false;
        projectName = "";
        scanLibVersion = 0;
        event("Reset to factory settings");
        return status(PowerStatusResponse::new, r, 0);
    }

    /**
     * Restarts the module on the route, installing firmware sent to it; the CPU comes back without
     * a connection and out of debug mode. Status 1 is done, 0 when there is no module there.
     */
    private Message restart(Message r) {
        int[] t = target(r);
        if (rack.getModuleId(t[0], t[1], t[2]) == 0) {
            return status(CheckStatusResponse::new, r, 0);
        }
        VersionId installed = pendingFirmware.remove(PlcRack.location(t[0], t[1], t[2]));
        if (isCpu(t[0], t[1], t[2])) {
            if (installed != null) {
                firmware = installed;
            }
            if (mode == DEBUG) {
                setMode(STOP);
            }
            sessionHost = null;
            event("CPU restarted" + (installed != null ? " with firmware " + installed : ""));
        } else {
            if (installed != null) {
                rack.setModuleVersion(PlcRack.location(t[0], t[1], t[2]), installed);
            }
            event("Module " + t[0] + "." + t[1] + "." + t[2] + " restarted");
        }
        return status(CheckStatusResponse::new, r, 1);
    }

    private Message clearErrors(Message r) {
        history.clearErrors();
        event("Error history cleared");
        return status(ClearResponse::new, r, 0);
    }

    // ------------------------------------------------------------------------------------------
    // I/O configuration

    /** The header is the base count of each group; the body, one byte per GS drive, is empty. */
    private Message rawData(Message r) {
        byte[] header = rack.getBaseCounts();
        RawDataResponse d = reply(RawDataResponse::new, r, 2 + header.length);
        d.setShortAt(0, (short) header.length);
        d.setBytesAt(2, header);
        return d;
    }

    /**
     * The request names group then base (as PlcModelBuilder and IoInventoryTask send them). The
     * inputs list the module ids of slots 1 and up, the outputs the base id, a power supply id (0)
     * and the id of every slot from 0; the slot count counts the outputs. A base that is not there
     * has no slots. The status is the id of the module in slot 0.
     */
    private Message base(BaseRequest r) {
        PlcRack.Base b = rack.getBase(r.getGateway(), r.getGroup());
        int count = b == null ? 0 : b.slots.length + 2;
        BaseResponse d = reply(BaseResponse::new, r, 8 + 12 * count);
        if (b != null) {
            d.setByteAt(0, (byte) b.number);
            d.setShortAt(6, (short) b.slots[0]);
            d.setShortAt(2, (short) b.baseId);
            d.setByteAt(4, (byte) count);
            d.setByteAt(5, (byte) 1);
            d.setIntsAt(8, Arrays.copyOfRange(b.slots, 1, b.slots.length));
            d.setIntAt(8 + 4 * count, b.baseId);
            d.setIntsAt(8 + 4 * count + 8, b.slots);
        }
        return d;
    }

    // ------------------------------------------------------------------------------------------
    // Tag values and memory

    private static boolean isNumber(TagDataType type) {
        return type.getGroup() != TagDataTypeGroup.TEXT && type.getGroup() != TagDataTypeGroup.STRUCT;
    }

    private byte[] tagValue(long id) {
        if (id == SCAN_TIME_ID) {
            return ByteBuffer.allocate(4).putInt(scanTime).array();
        }
        if (id == PROJECT_NAME_ID) {
            return projectName.getBytes(StandardCharsets.ISO_8859_1);
        }
        if (id == ERRORS_ID || id == ERRORS_ID + (1L << 32)) {
            return history.encodeErrors((int) ((id - ERRORS_ID) >> 32));
        }
        if (id == EVENTS_ID || id == EVENTS_ID + (1L << 32)) {
            return history.encodeEvents((int) ((id - EVENTS_ID) >> 32));
        }
        byte[] value = forces.containsKey(id) ? forces.get(id) : tags.get(id);
        return value != null ? value : new byte[isNumber(TagDataType.getEnumBySysId(id)) ? 4 : 0];
    }

    /** Each value as a 2-byte length and its bytes, or 0 and a 4-byte number. */
    private Message readTags(ReadDataRequest r) {
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        for (long id : r.getTagIds()) {
            byte[] value = tagValue(id);
            if (isNumber(TagDataType.getEnumBySysId(id))) {
                list.write(0);
                list.write(0);
                list.writeBytes(number(value));
            } else {
                byte[] bytes = value.length == 0 ? new byte[1] : value;
                list.write(bytes.length >> 8);
                list.write(bytes.length);
                list.writeBytes(bytes);
            }
        }
        byte[] data = list.toByteArray();
        ReadDataResponse d = reply(ReadDataResponse::new, r, 5 + data.length);
        d.setIntAt(1, data.length);
        d.setBytesAt(5, data);
        return d;
    }

    /** The last four bytes, zero-padded in front. */
    private static byte[] number(byte[] value) {
        byte[] four = new byte[4];
        int n = Math.min(4, value.length);
        System.arraycopy(value, value.length - n, four, 4 - n, n);
        return four;
    }

    /** Value type 1 a byte, 2 an int, 3 bytes; status 1 for a type that cannot be written. */
    private int writeTag(long id, int valueType, byte[] value) {
        TagDataType type = TagDataType.getEnumBySysId(id);
        if (type == TagDataType.UNKNOWN || !type.isWritable()) {
            return 1;
        }
        if (isNumber(type)) {
            value = valueType == 1 && value.length > 0 ? new byte[] { 0, 0, 0, value[0] } : number(value);
        }
        tags.put(id, value);
        return 0;
    }

    private Message writeTag(SetValueRequest r) {
        return status(SetValueResponse::new, r, writeTag(r.getTagId(), r.getValueType(), r.getValue()));
    }

    /** The value type has no getter; it is the byte at 2. */
    private Message writeTags(SetArrayValueRequest r) {
        int status = 0;
        for (long id : r.getTagIds()) {
            status = Math.max(status, writeTag(id, r.getByteAt(2), r.getValue()));
        }
        return status(SetArrayValueResponse::new, r, status);
    }

    /** The flag forces the tag to the value, or removes its force. */
    private Message force(SetRequest r) {
        long id = r.getProfile();
        if (TagDataType.getEnumBySysId(id) == TagDataType.UNKNOWN) {
            return status(SetResponse::new, r, 1);
        }
        if (r.isSigned()) {
            forces.put(id, r.getValue());
        } else {
            forces.remove(id);
        }
        return status(SetResponse::new, r, 0);
    }

    private byte[] readMemory(int address, int length) {
        byte[] out = new byte[Math.max(0, Math.min(length, AppConfig.getBufferSize() - 64))];
        for (int i = 0; i < out.length; i++) {
            byte[] page = memory.get(Math.floorDiv(address + i, PAGE));
            out[i] = page == null ? 0 : page[Math.floorMod(address + i, PAGE)];
        }
        return out;
    }

    private void writeMemory(int address, byte[] data) {
        for (int i = 0; i < data.length; i++) {
            byte[] page = memory.computeIfAbsent(Math.floorDiv(address + i, PAGE), k -> new byte[PAGE]);
            page[Math.floorMod(address + i, PAGE)] = data[i];
        }
    }

    /** Type 1 reads the length (sent as group id) at the address (sent as index); type 0 writes the op codes.
     *  The op id echoes the byte count: MemoryPollWorker reads the length there. */
    private Message memoryData(GetDataRequest r) {
        int length = r.getGroupId() & 0xffff;
        byte[] data = new byte[0];
        if (r.getParamType() == 1) {
            data = readMemory(r.getParamIndex(), length);
        } else {
            byte[] value = r.getOpCodes();
            writeMemory(r.getParamIndex(), Arrays.copyOf(value, Math.min(value.length, length)));
        }
        GetDataResponse d = reply(GetDataResponse::new, r, 8 + data.length);
        d.setByteAt(1, r.getParamType());
        d.setShortAt(2, (short) data.length);
        d.setIntAt(4, data.length);
        d.setBytesAt(8, data);
        return d;
    }

    /** The (address, size) entries have no getter; they follow the count, 6 bytes each, from 6. */
    private Message memoryBlocks(ListEntriesRequest r) {
        ByteArrayOutputStream values = new ByteArrayOutputStream();
        for (int i = 0; i < r.getEntryCount(); i++) {
            values.writeBytes(readMemory(r.getIntAt(6 + 6 * i), r.getShortAt(10 + 6 * i) & 0xffff));
        }
        byte[] data = values.toByteArray();
        ListEntriesResponse d = reply(ListEntriesResponse::new, r, 3 + data.length);
        d.setShortAt(1, (short) r.getEntryCount());
        d.setBytesAt(3, data);
        return d;
    }

    private Message debug(BlockReadRequest r) {
        byte[] frame = debugger.handle(r.getIds());
        if (frame == null) {
            return null;
        }
        BlockReadResponse d = reply(BlockReadResponse::new, r, 6 + frame.length);
        d.setShortAt(0, r.getBlock());
        d.setIntAt(2, frame.length);
        d.setBytesAt(6, frame);
        return d;
    }

    /** The entry at the end index; more follow while it is not the last. */
    private Message alarm(AlarmRequest r) {
        PlcHistory.Alarm a = history.getAlarm(r.getEnd());
        byte[] text = a == null ? new byte[0] : a.text.getBytes(StandardCharsets.ISO_8859_1);
        AlarmResponse d = reply(AlarmResponse::new, r, 14 + text.length);
        int flags = history.getAlarmCount() > 0 ? 1 : 0;
        if (a != null && r.getEnd() < history.getAlarmCount() - 1) {
            flags |= 2;
        }
        d.setByteAt(0, (byte) flags);
        d.setIntAt(1, a == null ? -1 : a.id);
        d.setByteAt(5, (byte) (a == null ? 0 : a.state));
        d.setLongAt(6, a == null ? 0 : a.time);
        d.setBytesAt(14, text);
        return d;
    }

    // ------------------------------------------------------------------------------------------
    // Files

    private static int location(Message r) {
        int[] t = target(r);
        return PlcRack.location(t[0], t[1], t[2]);
    }

    private Message putFile(PutFileRequest r) {
        String path = r.getFileName();
        if (path == null) {
            return new PutFileResponse(0, 0, 1, 0, "");
        }
        int handle = files.openUpload(path, location(r));
        return new PutFileResponse(r.getSessionId(), handle, 0, path.getBytes().length, path);
    }

    /** The program writes the upload's handle where getTransactionId reads it. */
    private Message sendChunk(SendChunkRequest r) {
        byte[] data = r.getChunkData();
        int length = data == null ? 0 : data.length;
        boolean ok = files.writeChunk(r.getTransactionId(), r.getChunkId(), data, this);
        return new SendChunkResponse((short) 0, r.getTransactionId(), r.getChunkId(), length, ok ? 0 : -3);
    }

    /** The program sends its chunk size where the session id would be. */
    private Message getFile(GetFileRequest r) {
        int chunkSize = r.getIntAt(0);
        if (chunkSize <= 0 || chunkSize > AppConfig.getBufferSize() - 64) {
            chunkSize = AppConfig.getChunkSize();
        }
        int handle = r.getFileName() == null ? -1 : files.openDownload(r.getFileName(), chunkSize);
        GetFileResponse d = reply(GetFileResponse::new, r, 9);
        // A missing file opens too: its first chunk comes back empty as chunk 0, which the program
        // reads as "the file does not exist" (802).
        d.setIntAt(4, Math.max(handle, 0));
        d.setByteAt(8, (byte) 0);
        return d;
    }

    private Message receiveChunk(ReceiveChunkRequest r) {
        byte[] data = files.readChunk(r.getSessionId(), r.getChunkId());
        if (data == null) {
            return new ReceiveChunkResponse(0, 0, 0, null);
        }
        return new ReceiveChunkResponse(r.getSessionId(), r.getChunkId(), data.length, data);
    }

    private Message findFile(FileReadRequest r) {
        byte[] data = files.get(r.getFileName());
        FileReadResponse d = reply(FileReadResponse::new, r, 13);
        d.setIntAt(8, data == null ? 0 : data.length);
        d.setByteAt(12, (byte) (data == null ? 1 : 0));
        return d;
    }

    private Message delete(DeleteDirectoryRequest r) {
        DeleteDirectoryResponse d = reply(DeleteDirectoryResponse::new, r, 12);
        d.setIntAt(8, files.delete(r.getDirName()) ? 0 : 1);
        return d;
    }

    @Override
    public void fileStored(String path, byte[] data, int location) {
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        if (fileName.equals("download.inf")) {
            projectLoaded = true;
            Properties settings = new Properties();
            try {
                settings.load(new ByteArrayInputStream(data));
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
            if ("0".equals(settings.getProperty("MODE"))) {
                tags.clear();
                forces.clear();
                memory.clear();
            }
            event("Project transferred");
        } else if (fileName.equals(ProjectArchive.FILE_NAME)) {
            readProject(data);
        } else if (fileName.equals("scan.bin")) {
            VersionId version = versionStamp(data);
            scanLibVersion = version == null ? 0 : version.getIntValue();
        } else if (path.startsWith("firmware/")) {
            VersionId version = versionStamp(data);
            if (version != null) {
                pendingFirmware.put(location, version);
            }
        }
    }

    /** The version stamp at offset 24, as VersionReader reads it, or null without one. */
    private static VersionId versionStamp(byte[] data) {
        return data.length < 28 || (data[24] | data[25] | data[26] | data[27]) == 0 ? null : new VersionId(data, 24);
    }

    /**
     * Takes the user accounts, of a plain or a secured project, and the name of a transferred
     * project archive as the user file.
     */
    private void readProject(byte[] archive) {
        try {
            File temp = File.createTempFile("plcsim", ".adpro");
            ByteArrayOutputStream act = new ByteArrayOutputStream();
            try {
                Files.write(temp.toPath(), archive);
                ZipUtils.extractEntry(temp.getPath(), ZipUtils.FileSignature.PROJECT, null, "program.act", act);
            } finally {
                temp.delete();
            }
            byte[] xml = act.toByteArray();
            byte[] secured = ZipUtils.FileSignature.PROJECT_ENCRYPTED.getBytes();
            if (archive.length > secured.length + 2 && Arrays.equals(Arrays.copyOf(archive, secured.length), secured)) {
                // A secured project: the signature, the length of the account block, then the
                // block, transformed as ProjectSaveTask writes it
                int length = (archive[secured.length] & 0xff) << 8 | archive[secured.length + 1] & 0xff;
                int start = secured.length + 2;
                xml = Arrays.copyOfRange(archive, start, Math.min(archive.length, start + length));
                CryptoUtils.xorObfuscate(xml);
            }
            if (xml.length == 0) {
                return;
            }
            if (xml[0] != '<') {
                try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(xml))) {
                    xml = in.readAllBytes();
                }
            }
            AdcUserAccountList accounts = new AccountListParser().parse(xml);
            if (accounts == null) {
                return;
            }
            UserAccountList list = new UserAccountList(accounts);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (XmlStore.getInstance().write(list, out)) {
                files.put(USER_FILE, out.toByteArray());
            }
            projectName = list.getProjectName() == null ? "" : list.getProjectName();
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }
}
