/*
 * Watches the status of the controller behind one communication adapter while a caller waits for
 * a change, such as ModeSwitchTask for the new CPU mode. startPolling asks the controller for its
 * CPU status at the given interval on a daemon thread; each reply is passed to the listeners as an
 * event whose type is the CPU mode code (the SET_CPU_MODE code: 0x41 stop, 0x42 run, 0x45 debug),
 * and the CPU state and Run/Stop switch (status 0 at RUN) go to DeviceRegistry. stopPolling ends
 * the thread; poll asks once. A connection polls for as long as it is open.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;

import java.nio.ByteBuffer;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatusMonitor {

    private final CommandHandler handler;
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Thread poller;
    private final Deque<Integer> intervals = new ConcurrentLinkedDeque<>();

    public StatusMonitor(CommandHandler handler) {
        this.handler = handler;
    }

    public void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts polling, unless it already runs; each caller's interval holds until its stopPolling,
     * and the shortest one held is used.
     *
     * @param intervalMillis the pause between two status requests
     */
    public synchronized void startPolling(int intervalMillis) {
        intervals.push(intervalMillis);
        if (poller != null) {
            return;
        }
        Thread thread = new Thread(() -> {
            while (poller == Thread.currentThread() && !handler.isClosed()) {
                poll();
                try {
                    Thread.sleep(intervals.stream().min(Integer::compare).orElse(0));
                } catch (InterruptedException e) {
                    break;
                }
            }
        }, "Status Monitor");
        thread.setDaemon(true);
        poller = thread;
        thread.start();
    }

    public void poll() {
        Message msg = handler.exchange(new CpuStatusRequest((short) 0, (short) 0));
        if (msg instanceof CpuStatusResponse) {
            CpuStatusResponse status = (CpuStatusResponse) msg;
            int mode = status.getMode();
            DeviceRegistry.setState(mode == 0x42 ? 0 : mode == 0x41 ? 1 : mode == 0x45 ? 2 : 3);
            DeviceRegistry.setSwitchPosition(status.isStatusOk() ? 0 : 1);
            // the event is a whole message: the 12-byte header, then the type
            EventMessage event = new EventMessage(ByteBuffer.allocate(14).putShort(12, (short) mode).array());
            listeners.forEach(l -> l.onReply(this, event));
        }
    }

    /** Ends the last caller's polling; the thread stops when no caller polls any more. */
    public synchronized void stopPolling() {
        intervals.poll();
        if (!intervals.isEmpty()) {
            return;
        }
        Thread thread = poller;
        poller = null;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
