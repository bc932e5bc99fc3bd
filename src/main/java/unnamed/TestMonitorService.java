/*
 * Starts high-speed I/O and AMC tests against a project link, each on its own thread, through one
 * shared instance. getInstance creates the instance once and overwrites its client context on
 * every call, so the start methods use whatever context the most recent caller supplied. The start
 * methods launch a runnable and return at once with no handle. The create methods build a session
 * on ConnectionManager2's default context, start it, and return it as a DelayedTask the caller can
 * keep. The synchronized methods serialize only setup; the test threads keep running after the
 * method returns.
 */
package unnamed;

import com.renlalio.common.model.plc.amc.AdcAmcTestConfig;
import com.renlalio.common.model.plc.amc.AdcAmcTestDataListener;
import com.renlalio.common.model.plc.hsio.AdcHsTestConfig;
import com.renlalio.common.model.plc.hsio.AdcHsTestDataListener;
import com.renlalio.common.model.project.AdcProjectLink;

public class TestMonitorService extends TestServiceBase {
    private static TestMonitorService instance = null;
    
    private TestMonitorService() {
    }
    
    /**
     * Static synchronization keeps two first calls from creating two instances; the context is
     * replaced even when the instance already exists.
     */
    public static synchronized TestMonitorService getInstance(final ClientContext context) {
        if (instance == null) {
            instance = new TestMonitorService();
        }
        instance.setClientContext(context);
        return instance;
    }
    
    public synchronized void startHsTest(final AdcProjectLink link, final AdcHsTestConfig config, final AdcHsTestDataListener l) {
        new Thread(new TestRunnable(getClientContext(), link, config, l)).start();
    }
    
    public synchronized DelayedTask createHsTest(final AdcProjectLink link, final AdcHsTestConfig config, final AdcHsTestDataListener l) {
        final ClientContext ctx = ConnectionManager2.getDefaultContext();
        final HsTestSession t = new HsTestSession(ctx, link, config, l);
        t.startThread();
        return t;
    }
    
    public synchronized void startHsTestMode2(final AdcProjectLink link, final AdcHsTestConfig config, final AdcHsTestDataListener l) {
        // The mode number is passed to TestModeRunnable unchanged: the HS variants use 2 and 3,
        // and the AMC variants use 12 and 13.
        new Thread(new TestModeRunnable(getClientContext(), link, config, 2, l)).start();
    }
    
    public synchronized void startHsTestMode3(final AdcProjectLink link, final AdcHsTestConfig config, final AdcHsTestDataListener l) {
        new Thread(new TestModeRunnable(getClientContext(), link, config, 3, l)).start();
    }

    public synchronized void startAmcTest(final AdcProjectLink link, final AdcAmcTestConfig config, final AdcAmcTestDataListener l) {
        new Thread(new TestRunnable(getClientContext(), link, config, l)).start();
    }
    
    public synchronized DelayedTask createAmcTest(final AdcProjectLink link, final AdcAmcTestConfig config, final AdcAmcTestDataListener l) {
        final ClientContext ctx = ConnectionManager2.getDefaultContext();
        final AmcTestSession t = new AmcTestSession(ctx, link, config, l);
        t.startThread();
        return t;
    }
    
    public synchronized void startAmcTestMode12(final AdcProjectLink link, final AdcAmcTestConfig config, final AdcAmcTestDataListener l) {
        new Thread(new TestModeRunnable(getClientContext(), link, config, 12, l)).start();
    }

    public synchronized void startAmcTestMode13(final AdcProjectLink link, final AdcAmcTestConfig config, final AdcAmcTestDataListener l) {
        new Thread(new TestModeRunnable(getClientContext(), link, config, 13, l)).start();
    }
    
}
