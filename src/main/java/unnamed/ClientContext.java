/*
 * The dispatcher the request layer sends its controller commands through. Each context keeps a
 * queue of Requests and one dispatch thread. For every request it finds the controller link (the
 * request's target, or the registry's current link when the target is not a link), the transport
 * to that link (a UdpClient, or a UsbDevice for USB links; opened on first use and shared by all
 * contexts until the link is released), and the command that carries out the request's
 * CommandType. The command is bound to the request and the transport and runs: a synchronous
 * command on the dispatch thread, holding back the requests queued after it, any other on a
 * thread of its own. The command sends its messages and answers the request's reply handler.
 *
 * A request counts as queued from send until the dispatcher takes it, so a poller that resends
 * the same Request object adds no second copy, and its reply handler may send it again. Each
 * transport is known as an adapter: its id is set on the request, and findAdapter gives its
 * status monitor (ModeSwitchTask waits on it).
 * A request whose command has no task, or whose link is unknown, is answered with status 1 or 903.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.comm.data.AdapterInfo;
import com.renlalio.comm.data.ProjectLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Supplier;

import unnamed.CommProtocol.CommandType;

public class ClientContext {

    /**
     * The command that carries out each command type. The request data each one reads is what
     * the senders of that type put in; the comments name the senders.
     */
    private static final Map<CommandType, Supplier<BaseCommand>> COMMANDS = new EnumMap<>(CommandType.class);

    static {
        // DeviceConnector: [PLC timeout, connect flags]; replies the device's versions and route.
        COMMANDS.put(CommandType.CONNECT, ConnectCommand::new);
        COMMANDS.put(CommandType.RECONNECT, ConnectCommand::new);
        COMMANDS.put(CommandType.DISCONNECT, DisconnectCommand::new);
        // DeviceConnector, UserAccountRetriever: no data, which reads the logon list (code 13).
        COMMANDS.put(CommandType.RETRIEVE_USERS, UserAccountTask::new);
        // RunModeCommand, StopModeCommand, DebugModeCommand, UpgradeSession: [mode code].
        COMMANDS.put(CommandType.SET_CPU_MODE, ModeSwitchTask::new);
        // ResetToFactoryTask: no data.
        COMMANDS.put(CommandType.RESET, PowerStatusTask::new);
        // InventoryManager, RebootToFactoryAction: [module address].
        COMMANDS.put(CommandType.SET_MODULE, CheckStatusTask::new);
        // DateTimePanel: code 11 reads the clock frame; [2, MAC, frame] writes it.
        COMMANDS.put(CommandType.GET_CPU_VARIABLE, UserAccountTask::new);
        COMMANDS.put(CommandType.SET_CPU_VARIABLE, WriteValueTask::new);
        // PortConfigRequest: [port, port index, module id]; replies [count, port bytes].
        COMMANDS.put(CommandType.GET_PORT_CONFIG, ConfigureTask::new);
        // PlcRequestService: [module key]; replies the version.
        COMMANDS.put(CommandType.GET_MOD_CONFIG_VERSION, FirmwareVersionTask::new);
        // InventoryManager, ModuleInfoDialog: [module key] / [module key, module id].
        COMMANDS.put(CommandType.RETRIEVE_MODULE_INFO, ModuleInfoTask::new);
        COMMANDS.put(CommandType.GET_IM_FIRMWARE_VERSION, FirmwareVersionTask2::new);
        // PlcIoConfigReader, SystemDiscoveryTask: the system being discovered (Request.getSystem).
        COMMANDS.put(CommandType.START_SYSTEM_DISCOVERY, DiscoveryTask::new);
        COMMANDS.put(CommandType.GET_SYSTEM_DISCOVERY_STATUS, RouteStatusTask::new);
        // PlcIoConfigReader, SystemDiscoveryTask, PlcRequestService: a Controller.Processor.
        COMMANDS.put(CommandType.RETRIEVE_IO_CONFIG, IoInventoryTask::new);
        // GsDriveConfigReader, GsDriveDiscoveryTask: drive index, registers, route, retry count.
        COMMANDS.put(CommandType.GET_GSDRIVE_CONFIG, ReadChannelValuesTask::new);
        COMMANDS.put(CommandType.GET_GSDRIVE_DISCOVERY_STATUS, ReadStatusTask::new);
        // TagListMonitor, SystemIdReadTask, ScanTimeAction, ProjectSyncRunner: [count, ids].
        COMMANDS.put(CommandType.GET_SYSTEM_ID_DATA, ReadDataCommand::new);
        // CpuErrorRequest: [count, ids].
        COMMANDS.put(CommandType.CLEAR_SYSTEM_ID_DATA, ClearTask::new);
        // MonitorManager, MemoryPollWorker, Tag*Step: [1 read / 0 write, address, size, value].
        COMMANDS.put(CommandType.TRANSFER_MEMORY_DATA, GetDataTask::new);
        // MonitorManager: [range count, (address, size) ranges].
        COMMANDS.put(CommandType.TRANSFER_MEMORY_BLOCKS, ListEntriesTask::new);
        // DataGroupMonitor: [group, tag count, ids] sets a group up, [group] reads its values;
        // TagWriteTask, TagBatchWriteTask: [id, value] / [ids, value].
        COMMANDS.put(CommandType.SET_DATA_GROUP_CONTENT, QueryRangeTask::new);
        COMMANDS.put(CommandType.GET_DATA_GROUP_INFO, ReadDataTask::new);
        COMMANDS.put(CommandType.UPDATE_DATA_INFO, SingleValueCommand::new);
        COMMANDS.put(CommandType.SET_IND_DATA_GROUP_CONTENT, ReadRangeTask::new);
        COMMANDS.put(CommandType.GET_IND_DATA_GROUP_INFO, ReadRecordTask::new);
        COMMANDS.put(CommandType.UPDATE_IND_DATA_INFO, ArrayValueCommand::new);
        // RemoteCommandRequest, ExecutorRequestTask, SenderRequestTask, TestRunnable: [length, bytes].
        COMMANDS.put(CommandType.SCAN_REMOTE_COMMAND, ReadBytesTask::new);
        // FindFileTask: [file name].
        COMMANDS.put(CommandType.FIND_FILE, GetSlotStatusTask::new);
        // FileTransferTask: each starts with the file handle (the module addressed).
        COMMANDS.put(CommandType.GET_FILE, SetAlarmTask::new);
        COMMANDS.put(CommandType.PUT_FILE, FileQueryTask::new);
        COMMANDS.put(CommandType.SEND_A_CHUNK, TransferTask::new);
        COMMANDS.put(CommandType.RECEIVE_A_CHUNK, ModuleStatusTask::new);
        // ResetToFactoryTask: [module, path length, path].
        COMMANDS.put(CommandType.DELETE_DATA, ExecuteIntStringCommandTask::new);
        // AlarmLogFrame: [first, last].
        COMMANDS.put(CommandType.GET_ALARM_LIST, AlarmListTask::new);
        // TagSubscriber: [system id, force flag, value]; 500 and 501 name a refused force.
        COMMANDS.put(CommandType.FORCE_DATA, SetValueTask::new);
    }

    /** The transports open to links, shared by all contexts; release closes one. */
    private static final List<Adapter> adapters = new ArrayList<>();
    private static int nextAdapterId = 1;
    private static final Timer replyTimer = new Timer("Reply Timeout", true);

    private final LinkedBlockingQueue<Request> queue = new LinkedBlockingQueue<>();
    /** Requests queued and not yet taken by the dispatcher, by identity. */
    private final Set<Request> pending = Collections.newSetFromMap(new IdentityHashMap<>());
    private Thread dispatcher;

    public ClientContext() {
    }

    /**
     * Queues the request for its command. A request still queued is not added again.
     *
     * @return false when the request is null or names no command, or no link is known
     */
    public boolean send(Request request) {
        if (request == null || request.getCommandType() == null || linkOf(request) == null) {
            return false;
        }
        synchronized (pending) {
            if (!pending.add(request)) {
                return true;
            }
        }
        queue.add(request);
        startDispatcher();
        return true;
    }

    /**
     * Sends the request and answers its handler with status 8 when no reply has come within the
     * given seconds; a reply that comes later is dropped.
     */
    public boolean sendWithTimeout(Request request, int timeoutSecs) {
        ReplyHandler handler = request == null ? null : request.getReplyHandler();
        if (handler instanceof TimedReply) {
            handler = ((TimedReply) handler).handler;
        }
        if (handler != null && timeoutSecs > 0) {
            TimedReply timed = new TimedReply(handler, request.getCommandType());
            request.setReplyHandler(timed);
            replyTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timed.expire(request.getSource());
                }
            }, timeoutSecs * 1000L);
        }
        return send(request);
    }

    public void submit(Request request) {
        send(request);
    }

    public void enqueue(Request request) {
        send(request);
    }

    public void addRequest(Request request) {
        send(request);
    }

    /**
     * @return true when the request was queued, so that its reply will come
     */
    public boolean queueRequest(Request request) {
        return send(request);
    }

    public boolean isQueued(Request request) {
        synchronized (pending) {
            return pending.contains(request);
        }
    }

    public boolean containsRequest(Request request) {
        return isQueued(request);
    }

    /**
     * @return true when the current link is a simulator, which does not keep data groups
     */
    public boolean isSimulated() {
        ProjectLink link = DeviceRegistry.getProjectLink();
        return link != null && link.isSimulatorMode();
    }

    /**
     * Closes the transport to a link and forgets its adapter; the next request opens a new one.
     *
     * @param link the link, as the callers hold it; anything else is ignored
     */
    public static void release(Object link) {
        if (!(link instanceof ProjectLink)) {
            return;
        }
        Adapter adapter;
        synchronized (adapters) {
            adapter = find((ProjectLink) link);
            adapters.remove(adapter);
        }
        if (adapter != null) {
            adapter.info.getMonitor().stopPolling();
            adapter.transport.close();
        }
    }

    /**
     * Closes the transport to the link, as for a CPU reboot: the program goes offline and drops
     * the session's link, so that the reconnect connects again and reads the CPU's new versions.
     */
    public static void closeConnection(ProjectLink link) {
        release(link);
        DeviceRegistry.clearSession(link);
        AppStatus.setOnline(false);
    }

    /**
     * @return the adapter with the id a request was sent through, or null
     */
    public static AdapterInfo findAdapter(int adapterId) {
        synchronized (adapters) {
            for (Adapter adapter : adapters) {
                if (adapter.info.getAdapterId() == adapterId) {
                    return adapter.info;
                }
            }
        }
        return null;
    }

    /**
     * @return the links that have an open transport
     */
    public static List<ProjectLink> getLinks() {
        List<ProjectLink> links = new ArrayList<>();
        synchronized (adapters) {
            adapters.forEach(adapter -> links.add(adapter.link));
        }
        return links;
    }

    private synchronized void startDispatcher() {
        if (dispatcher == null) {
            dispatcher = new Thread(this::dispatchLoop, "Request Dispatcher");
            dispatcher.setDaemon(true);
            dispatcher.start();
        }
    }

    private void dispatchLoop() {
        while (true) {
            Request request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            // Taken off the queue: its handler may send it again while it is being answered.
            synchronized (pending) {
                pending.remove(request);
            }
            try {
                dispatch(request);
            } catch (RuntimeException e) {
                ErrorLogger.log(e);
                finish(request, null);
                answer(request, new Reply(1));
            }
        }
    }

    private void dispatch(Request request) {
        Supplier<BaseCommand> factory = COMMANDS.get(request.getCommandType());
        ProjectLink link = linkOf(request);
        if (factory == null || link == null) {
            finish(request, null);
            answer(request, new Reply(factory == null ? 1 : 903));
            return;
        }
        Adapter adapter = adapterFor(link);
        request.setAdapterId(adapter.info.getAdapterId());
        Request bound = request;
        if (request.getData() == null && (request.getSystem() != null || request.getCommandType() == CommandType.RETRIEVE_USERS)) {
            // The discovery commands address the system being discovered, the account list is
            // read with the logon-data code. A caller that sends the same request again with
            // another command keeps its own data, so the command gets a copy.
            bound = new Request(request.getProjectLink() != null ? request.getProjectLink() : link, request.getCommandType(),
                    request.getSystem() != null ? request.getSystem() : (Object) 13, request.getReplyHandler());
            bound.setOwner(request.getSource());
            bound.setSystem(request.getSystem());
            bound.setAdapterId(request.getAdapterId());
        }
        BaseCommand command = factory.get();
        command.bind(bound, adapter.transport);
        Runnable job = () -> {
            try {
                command.run();
            } catch (RuntimeException e) {
                ErrorLogger.log(e);
                answer(request, new Reply(1));
            } finally {
                finish(request, command);
            }
        };
        if (command.isSynchronous()) {
            job.run();
        } else {
            Thread thread = new Thread(job, "Command " + request.getCommandType());
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void finish(Request request, BaseCommand command) {
        if (command != null) {
            command.detach();
        }
    }

    private static void answer(Request request, Reply reply) {
        ReplyHandler handler = request.getReplyHandler();
        if (handler != null) {
            handler.handleReply(request.getSource(), reply);
        }
    }

    private static ProjectLink linkOf(Request request) {
        ProjectLink link = request.getProjectLink();
        return link != null ? link : DeviceRegistry.getProjectLink();
    }

    private static Adapter find(ProjectLink link) {
        for (Adapter adapter : adapters) {
            if (adapter.link == link || adapter.link.equals(link)) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * The open transport to the link, or a new one: USB links through their USB id, the others
     * over UDP to their access address.
     */
    private static Adapter adapterFor(ProjectLink link) {
        synchronized (adapters) {
            Adapter adapter = find(link);
            if (adapter != null && !adapter.transport.isClosed()) {
                if (adapter.timeout != link.getTimeout()) {
                    // A timeout changed in the settings reaches the open transport.
                    adapter.timeout = link.getTimeout();
                    adapter.transport.setTimeout(adapter.timeout);
                }
                return adapter;
            }
            adapters.remove(adapter);
            Connection<?, ?> transport;
            if (link.isUsb()) {
                transport = new UsbDevice(link.getUsbId(), 1, link.getTimeout());
            } else {
                String host = link.getAccessIpAddress() != null && !link.getAccessIpAddress().isEmpty()
                        ? link.getAccessIpAddress() : link.getIpAddress();
                transport = new UdpClient(link.getTryCount(), host, link.getPortNumber(), link.getTimeout(),
                        link.getScopeId(), host != null && link.isLinkLocal(host));
            }
            adapter = new Adapter(link, transport, new AdapterInfo(nextAdapterId++, new StatusMonitor(transport)));
            adapters.add(adapter);
            return adapter;
        }
    }

    private static final class Adapter {
        final ProjectLink link;
        final Connection<?, ?> transport;
        final AdapterInfo info;
        int timeout;

        Adapter(ProjectLink link, Connection<?, ?> transport, AdapterInfo info) {
            this.link = link;
            this.transport = transport;
            this.info = info;
            this.timeout = link.getTimeout();
        }
    }

    /**
     * Passes replies on until the time is up; when none has passed by then, answers status 8.
     */
    private static final class TimedReply implements ReplyHandler {
        private final ReplyHandler handler;
        private final Object command;
        private boolean answered;
        private boolean expired;

        TimedReply(ReplyHandler handler, Object command) {
            this.handler = handler;
            this.command = command;
        }

        @Override
        public void handleReply(Object source, Reply reply) {
            synchronized (this) {
                if (expired) {
                    return;
                }
                answered = true;
            }
            handler.handleReply(source, reply);
        }

        void expire(Object source) {
            synchronized (this) {
                if (answered) {
                    return;
                }
                expired = true;
            }
            PlcTraceWindow.trace("Failed: no reply in time to " + command);
            handler.handleReply(source, new Reply(8));
        }
    }

    /**
     * Opens the session with the controller: starts DTLS first on a link that supports it, then
     * sends the connection request with the PLC timeout and the connect flags. The reply is the
     * controller's result (0 connected, 2 connected again) with its firmware, scan library and
     * hardware versions, firmware mode, firmware project version, route and SRAM size; 8 when
     * the controller does not answer. A connected CPU's status is then read at every ping cycle.
     */
    static class ConnectCommand extends BaseCommand {
        @Override
        public void run() {
            Reply reply = new Reply(8);
            ProjectLink link = linkOf(connection);
            Vector<?> params = connection.getData() instanceof Vector ? (Vector<?>) connection.getData() : new Vector<>();
            int timeout = params.size() > 0 ? (Integer) params.get(0) : 0;
            int flags = params.size() > 1 ? (Integer) params.get(1) : 0;
            if (link != null && link.isDtlsSupported()) {
                // A failed DTLS start leaves the transport unencrypted.
                new GroupCommandTask(new Request(link, connection.getCommandType(), null, (source, r) -> { }),
                        new CommandHandler[] { processor }).run();
            }
            int localPort = processor instanceof UdpClient ? ((UdpClient) processor).getLocalPort() : 0;
            Message msg = processor.send(new ConnectionNotification(macOf(link), new byte[16], localPort, timeout, flags));
            if (msg instanceof ConnectionResponse) {
                ConnectionResponse response = (ConnectionResponse) msg;
                Vector<Object> info = new Vector<>();
                info.add(response.getFirmwareVersion());
                info.add(response.getScanLibVersion());
                info.add(response.getHardwareVersion());
                info.add(response.getFirmwareMode());
                info.add(response.getFwProjVersion());
                info.add(response.getControllerRoute());
                info.add(response.getSramSize());
                reply.setStatus(response.getResult());
                reply.setData(info);
                AdapterInfo adapter = findAdapter(connection.getAdapterId());
                if (adapter != null && (response.getResult() == 0 || response.getResult() == 2)) {
                    // the CPU's mode and switch, for the mode actions, at every ping cycle while connected
                    adapter.getMonitor().startPolling(link.getPingCycleTime() * 1000);
                }
            }
            reply(reply);
        }

        /** The link's MAC address as six bytes; the hex digits are read, separators skipped. */
        private static byte[] macOf(ProjectLink link) {
            byte[] mac = new byte[6];
            String digits = link == null || link.getMacAddress() == null ? "" : link.getMacAddress().replaceAll("[^0-9A-Fa-f]", "");
            for (int i = 0; i < mac.length && 2 * i + 2 <= digits.length(); i++) {
                mac[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
            }
            return mac;
        }
    }

    /**
     * Ends the session with the controller: status 0 when it answers, 8 when it does not. The
     * caller releases the transport.
     */
    static class DisconnectCommand extends BaseCommand {
        @Override
        public void run() {
            Message msg = processor.send(new DisconnectRequest());
            reply(new Reply(msg instanceof DisconnectResponse ? 0 : 8));
        }
    }
}
