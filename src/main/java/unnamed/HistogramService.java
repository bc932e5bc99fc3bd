/*
 * Forwards histogram upload, reset, start, stop and read requests for a project link to the
 * RemoteDeviceAccessor bound to the application's client context, after checking that the link is
 * not null.
 */
package unnamed;

import com.renlalio.common.model.histogram.AdcHistogramDataListener;
import com.renlalio.common.model.histogram.AdcPlcHistogramData;
import com.renlalio.common.model.project.AdcProjectLink;

public class HistogramService {

    /**
     * Returns -1 for a null link or command and for any command that is not AdcPlcHistogramData;
     * otherwise it returns the accessor's result.
     */
    public int uploadHistogramData(AdcProjectLink projectLink,
            Object cmd, AdcHistogramDataListener listener, boolean uploadAll) {

        if ((projectLink == null) || (cmd == null)) {
            return -1;
        }

        ClientContext clientContext = AppSettings2.getClientContext();
        if (cmd instanceof AdcPlcHistogramData) {
            RemoteDeviceAccessor remoteDeviceAccessor = RemoteDeviceAccessor.getInstance(clientContext);
            return remoteDeviceAccessor.uploadHistogramData(projectLink, (AdcPlcHistogramData) cmd, listener, uploadAll);
        }

        return -1;
    }

    /**
     * A null link gives 1 here and in start and stop, but -1 in upload and read, so callers must
     * know which failure value each method uses.
     */
    public int resetHistogram(AdcProjectLink projectLink, int reqId) {
        if (projectLink == null) {
            return 1;
        }

        ClientContext clientContext = AppSettings2.getClientContext();
        RemoteDeviceAccessor remoteDeviceAccessor = RemoteDeviceAccessor.getInstance(clientContext);
        return remoteDeviceAccessor.resetHistogram(projectLink, reqId);
    }

    public int startHistogram(AdcProjectLink projectLink,
            int reqId, AdcHistogramDataListener listener) {

        if (projectLink == null) {
            return 1;
        }

        ClientContext clientContext = AppSettings2.getClientContext();
        RemoteDeviceAccessor remoteDeviceAccessor = RemoteDeviceAccessor.getInstance(clientContext);
        return remoteDeviceAccessor.startHistogram(projectLink, reqId, listener);
    }

    public int stopHistogram(AdcProjectLink projectLink,
            int reqId, AdcHistogramDataListener listener) {

        if (projectLink == null) {
            return 1;
        }

        ClientContext clientContext = AppSettings2.getClientContext();
        RemoteDeviceAccessor remoteDeviceAccessor = RemoteDeviceAccessor.getInstance(clientContext);
        return remoteDeviceAccessor.stopHistogram(projectLink, reqId, listener);
    }

    public int readHistogram(AdcProjectLink projectLink,
            int reqId, AdcHistogramDataListener listener) {

        if (projectLink == null) {
            return -1;
        }

        ClientContext clientContext = AppSettings2.getClientContext();
        RemoteDeviceAccessor remoteDeviceAccessor = RemoteDeviceAccessor.getInstance(clientContext);
        return remoteDeviceAccessor.readHistogram(projectLink, reqId, listener);
    }
}
