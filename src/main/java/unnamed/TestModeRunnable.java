/*
 * Runs a module test in a given test mode (the high-speed I/O tests use modes 2 and 3, the AMC
 * tests 12 and 13): the configuration is sent with that mode in place of its own, and the reply
 * is handled as TestRunnable handles it.
 */
package unnamed;

import com.renlalio.common.model.plc.amc.AdcAmcTestConfig;
import com.renlalio.common.model.plc.amc.AdcAmcTestDataListener;
import com.renlalio.common.model.plc.hsio.AdcHsTestConfig;
import com.renlalio.common.model.plc.hsio.AdcHsTestDataListener;
import com.renlalio.common.model.project.AdcProjectLink;

public class TestModeRunnable extends TestRunnable {

    public TestModeRunnable(ClientContext context, AdcProjectLink link, AdcHsTestConfig config, int mode,
            AdcHsTestDataListener listener) {
        super(context, link,
            new AdcHsTestConfig(config.getLocation(), config.getChannel(), mode, config.getParameters()).getBytes(),
            listener::testDataReceived, listener::testEnded);
    }

    public TestModeRunnable(ClientContext context, AdcProjectLink link, AdcAmcTestConfig config, int mode,
            AdcAmcTestDataListener listener) {
        super(context, link,
            new AdcAmcTestConfig(config.getLocation(), config.getAxis(), mode, config.getParameters()).getBytes(),
            listener::testDataReceived, listener::testEnded);
    }
}
