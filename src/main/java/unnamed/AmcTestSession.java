/*
 * A running test of a AMC motion module that the caller keeps until it stops it: every
 * monitor delay the test configuration is sent again as a remote scan command, and the data block
 * of each good reply goes to the listener. A refused request ends the session; when it ends for
 * any reason the listener hears testEnded.
 */
package unnamed;

import com.renlalio.common.model.plc.amc.AdcAmcTestConfig;
import com.renlalio.common.model.plc.amc.AdcAmcTestDataListener;
import com.renlalio.common.model.project.AdcProjectLink;

public class AmcTestSession extends DelayedTask {

    private final AdcProjectLink link;
    private final AdcAmcTestConfig config;
    private final AdcAmcTestDataListener listener;
    private String endMessage = "Test stopped";

    public AmcTestSession(ClientContext context, AdcProjectLink link, AdcAmcTestConfig config, AdcAmcTestDataListener listener) {
        super(context, link, null, "AMC Test");
        this.link = link;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public Request createRequest() {
        return TestRunnable.buildRequest(config.getBytes(), link, this);
    }

    @Override
    public boolean processReply(Reply reply) {
        byte[] data = TestRunnable.dataOf(reply);
        if (data != null) {
            listener.testDataReceived(data);
        }
        return data != null;
    }

    @Override
    public void onReply(Reply reply) {
        if (reply.getStatus() != 0) {
            endMessage = "Test failed (error " + reply.getStatus() + ")";
            setSuspended(true);
        }
    }

    @Override
    public void run() {
        super.run();
        listener.testEnded(endMessage);
    }
}
