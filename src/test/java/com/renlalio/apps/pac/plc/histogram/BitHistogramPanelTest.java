/*
 * A bit histogram records a tag on the CPU: a tag in channel 1, Send Configuration, Start,
 * Stop, then Read Data From CPU fills the chart.
 */
package com.renlalio.apps.pac.plc.histogram;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.plcsim.PlcStandIn;

import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;

import unnamed.TagDatabase;

class BitHistogramPanelTest {

    private static Object field(Object owner, String name) throws Exception {
        Field f = AbstractHistogramPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void click(Object panel, String button) throws Exception {
        ((AbstractButton) field(panel, button)).doClick();
    }

    private static int points(XYDataset data) {
        int points = 0;
        for (int s = 0; s < data.getSeriesCount(); s++) {
            points += data.getItemCount(s);
        }
        return points;
    }

    @Test
    void recordsAndReadsABitHistogram() throws Exception {
        ProjectContext.assignProject(NewProjectAction.createProject("Hist", null));
        AdcTag run = new AdcTag("Run", TagDataType.C.getTypeNumber(), "0", 0, false, 0);
        TagDatabase.getInstance().addTag(run);
        try (PlcStandIn standIn = new PlcStandIn()) {
            BitHistogramPanel panel = new BitHistogramPanel();
            ((HistogramRow[]) field(panel, "channelPanels"))[0].setDataOperand(new AdcDataOperand(run));
            ((JTextComponent) field(panel, "sampleRateField")).setText("20");
            click(panel, "sendButton");
            click(panel, "startButton");
            Thread.sleep(300);
            click(panel, "stopButton");
            click(panel, "readButton");
            AbstractHistogramChart chart = (AbstractHistogramChart) field(panel, "chartPanel");
            assertTrue(PlcStandIn.await(() -> points(chart.getDataset()) > 3));
        }
    }

    /** A saved bit histogram keeps each channel's band: channel 2 is off at 4 and on at 5. */
    @Test
    void savedBitDataKeepsTheChannelBands() {
        XYSeries series = new XYSeries("Run");
        series.setDescription("2:255");
        series.add(0, 4);
        series.add(1, 5);
        byte[] saved = HistogramCodec.encode(new HistogramEntry(new XYSeriesCollection(series)), true);
        XYSeries read = HistogramCodec.decode(saved).getSeriesCollection().getSeries(0);
        assertEquals(4, read.getY(0).intValue());
        assertEquals(5, read.getY(1).intValue());
    }
}
