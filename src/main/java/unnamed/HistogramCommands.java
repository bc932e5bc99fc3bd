/*
 * The histogram commands under the names the histogram panels use: configuring a histogram
 * uploads its data and returns its id, releasing it resets it. The work is HistogramService's.
 */
package unnamed;

import com.renlalio.common.model.histogram.AdcHistogramDataListener;
import com.renlalio.common.model.histogram.AdcPlcHistogramData;
import com.renlalio.common.model.project.AdcProjectLink;

public class HistogramCommands extends HistogramService {

    /**
     * @return the id of the histogram in the controller, or -1 on failure
     */
    public int configureHistogram(AdcProjectLink projectLink, AdcPlcHistogramData data,
            AdcHistogramDataListener listener, boolean uploadAll) {
        return uploadHistogramData(projectLink, data, listener, uploadAll);
    }

    public int releaseHistogram(AdcProjectLink projectLink, int histogramId) {
        return resetHistogram(projectLink, histogramId);
    }
}
