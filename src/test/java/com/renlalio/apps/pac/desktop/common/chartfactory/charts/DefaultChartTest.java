/*
 * The data view's graph draws the live values of a monitored tag, keeps sampling while
 * paused and applies a changed line style.
 */
package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.monitor.MonitorTagListener;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.plcsim.PlcStandIn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.List;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.Test;

import unnamed.TagDatabase;
import unnamed.TagSubscriber;
import unnamed.TagUtil;

class DefaultChartTest {

    @Test
    void graphsLiveValues() throws Exception {
        ProjectContext.assignProject(NewProjectAction.createProject("Graph", null));
        AdcTag level = new AdcTag("Level", TagDataType.S32.getTypeNumber(), "0", 0, false, 0);
        TagDatabase.getInstance().addTag(level);
        try (PlcStandIn standIn = new PlcStandIn()) {
            level.setEditValue(TagUtil.createDataTypeDefault(level.getDataType(), "17"));
            new TagSubscriber().sendTags(DeviceRegistry.getProjectLink(), new AdcTagList(List.of(level)));
            MonitorTagListener monitor = new MonitorTagListener() {
                @Override
                public void notifyTags(Object source, AdcTagList tags) {
                }

                @Override
                public void notifyValue(int status, Object value) {
                }
            };
            new TagSubscriber().subscribe(DeviceRegistry.getProjectLink(), new AdcTagList(List.of(level)), monitor);

            DefaultChart chart = new DefaultChart("");
            TagLegend legend = new TagLegend(level, Color.BLUE, 0);
            chart.setLegends(List.of(legend));
            chart.start();
            XYPlot plot = ((ChartPanel) chart.getComponent(0)).getChart().getXYPlot();
            assertTrue(PlcStandIn.await(() -> plot.getDataset().getItemCount(0) > 0
                    && plot.getDataset().getYValue(0, plot.getDataset().getItemCount(0) - 1) == 17));
            chart.pause();
            assertTrue(chart.isPaused());
            int samples = plot.getDataset().getItemCount(0);
            assertTrue(PlcStandIn.await(() -> plot.getDataset().getItemCount(0) > samples));

            legend.setStrokeThickness(4);
            chart.updateLegend(legend);
            assertEquals(4f, ((BasicStroke) plot.getRenderer().getSeriesStroke(0)).getLineWidth());
            chart.stop();
            new TagSubscriber().unsubscribe(null, monitor);
        }
    }
}
