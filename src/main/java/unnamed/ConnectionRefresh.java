/*
 * Refreshes what the program knows of the connected controller after a transfer changed it: the
 * current link is discovered again, which brings its status, firmware and project data up to date
 * in place. Run on its own thread, so that the caller is not held up by the discovery.
 */
package unnamed;

import com.renlalio.comm.data.ProjectLink;

public class ConnectionRefresh implements Runnable {

    @Override
    public void run() {
        ProjectLink link = AppRegistry.getInstance().getCurrentLink();
        if (link != null) {
            DeviceScanner.getInstance().scanDevices(link, true, link.isUsb(), null);
        }
    }
}
