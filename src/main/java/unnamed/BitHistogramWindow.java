/*
 * Single dockable frame that shows the bit histogram of a project. A project stores its bit
 * histograms as encoded byte arrays keyed by string: getHistogramsByProject decodes every entry
 * into a new map, and updateHistogram encodes one entry and puts it back under its key. The panel
 * and the data type used to resolve tags both come from BitHistogramPanel.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.desktop.TagHistogramFrame;
import com.renlalio.apps.pac.plc.histogram.AbstractHistogramPanel;
import com.renlalio.apps.pac.plc.histogram.BitHistogramPanel;
import com.renlalio.apps.pac.plc.histogram.HistogramCodec;
import com.renlalio.apps.pac.plc.histogram.HistogramEntry;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.project.AdcProject;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Displays a window containing the bit histogram.
 */
public class BitHistogramWindow extends TagHistogramFrame {

    private static ProjectDockableFrame instance = null;

    /**
     * Every call, not just the first, runs refreshData, so each caller gets current data.
     */
    public static synchronized ProjectDockableFrame getInstance() {
        if (instance == null) {
            instance = new BitHistogramWindow();
        }
        instance.refreshData();
        return instance;
    }

    private BitHistogramWindow() {
        super("Bit Histogram", "Bit Histogram", "BitH");
        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/bit_histogram2.png")));
    }

    @Override
    public String getTitlePrefix() {
        return "Bit Histogram";
    }

    @Override
    public AbstractHistogramPanel getHistogramModel() {
        // Returns a new panel on every call.
        return new BitHistogramPanel();
    }

    public static StatefulAction getBitHistogramAction() {
        return BitHistogramAction.getInstance();
    }

    @Override
    public Map<String, HistogramEntry> getHistogramsByProject(AdcProject project) {
        // A new map is built, so changes to it reach the project only through updateHistogram.
        HashMap<String, HistogramEntry> hashI = new HashMap<>();
        HashMap<String, byte[]> histog = project.getBitHistogramData();
        for (String key : histog.keySet()) {
            byte[] encodedI = histog.get(key);
            hashI.put(key, HistogramCodec.decode(encodedI));
        }
        return hashI;
    }

    @Override
    public void updateHistogram(AdcProject project, String key, HistogramEntry histogramEntry) {
        // Encodes with the flag set to true and replaces any entry stored under the same key.
        project.getBitHistogramData().put(key, HistogramCodec.encode(histogramEntry, true));
    }

    @Override
    protected DataType getTagResolver() {
        return BitHistogramPanel.BIT_DATA_TYPE;
    }
}
