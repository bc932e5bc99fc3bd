/*
 * Runs one test of a high-speed I/O or AMC module on the controller: the test configuration goes
 * out as a remote scan command, and the data block of the reply is passed to the test's listener,
 * which then hears that the test ended (with the error code when the controller refused it).
 * run blocks until the reply has been handled or the request timed out.
 */
package unnamed;

import com.renlalio.common.model.plc.amc.AdcAmcTestConfig;
import com.renlalio.common.model.plc.amc.AdcAmcTestDataListener;
import com.renlalio.common.model.plc.hsio.AdcHsTestConfig;
import com.renlalio.common.model.plc.hsio.AdcHsTestDataListener;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;
import java.util.function.Consumer;

public class TestRunnable implements Runnable, ConnectHost {

    private final ClientContext context;
    private final AdcProjectLink link;
    private final byte[] command;
    private final Consumer<byte[]> onData;
    private final Consumer<String> onEnd;

    public TestRunnable(ClientContext context, AdcProjectLink link, AdcHsTestConfig config, AdcHsTestDataListener listener) {
        this(context, link, config.getBytes(), listener::testDataReceived, listener::testEnded);
    }

    public TestRunnable(ClientContext context, AdcProjectLink link, AdcAmcTestConfig config, AdcAmcTestDataListener listener) {
        this(context, link, config.getBytes(), listener::testDataReceived, listener::testEnded);
    }

    protected TestRunnable(ClientContext context, AdcProjectLink link, byte[] command, Consumer<byte[]> onData,
            Consumer<String> onEnd) {
        this.context = context;
        this.link = link;
        this.command = command;
        this.onData = onData;
        this.onEnd = onEnd;
    }

    @Override
    public void run() {
        Reply[] answer = new Reply[1];
        boolean[] latch = new boolean[1];
        armLatch(latch);
        context.submit(buildRequest(command, link, (source, reply) -> {
            answer[0] = reply;
            releaseLatch(latch);
        }));
        waitFor(latch, AppSettings2.getTimeout() * 1000L * AppConfig.getTryCount() + 1000L);
        Reply reply = answer[0];
        if (reply != null && reply.getStatus() == 0) {
            byte[] data = dataOf(reply);
            if (data != null) {
                onData.accept(data);
            }
            onEnd.accept("Test completed");
        } else {
            onEnd.accept(reply == null ? "The controller did not answer" : "Test failed (error " + reply.getStatus() + ")");
        }
    }

    /**
     * @return a remote scan command carrying the test bytes: their length, then the bytes
     */
    static Request buildRequest(byte[] command, AdcProjectLink link, ReplyHandler handler) {
        Request request = new Request();
        request.setTarget(link);
        request.setCommandType(CommandSet.CommandType.SCAN_REMOTE_COMMAND);
        Vector<Object> data = new Vector<>();
        data.add(command.length);
        data.add(command);
        request.setData(data);
        request.setReplyHandler(handler);
        return request;
    }

    /**
     * @return the data block of a remote scan reply (its second element), or null
     */
    static byte[] dataOf(Reply reply) {
        Object data = reply.getData();
        if (data instanceof Vector && ((Vector<?>) data).size() > 1 && ((Vector<?>) data).get(1) instanceof byte[]) {
            return (byte[]) ((Vector<?>) data).get(1);
        }
        return data instanceof byte[] ? (byte[]) data : null;
    }
}
