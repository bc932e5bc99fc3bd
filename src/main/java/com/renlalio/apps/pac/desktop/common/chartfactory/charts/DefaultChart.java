/*
 * The data view's trend chart, drawn with JFreeChart: one time series per graphed tag, fed with
 * the tag's current value every half second while graphing runs. Each series keeps at most the
 * history size of samples; a smoothing factor blends each sample with the previous point, and
 * boolean lines are raised by their legend offset times the boolean offset multiplier so they do
 * not overlap. Pausing freezes the picture while sampling goes on.
 */
package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.Timer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class DefaultChart extends JPanel implements Chart {

    private final JFreeChart chart;
    private final TimeSeriesCollection dataset = new TimeSeriesCollection();
    private final XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, false);
    private final List<TagLegend> legends = new ArrayList<>();
    private final Timer sampler = new Timer(500, e -> sample());
    private Color labelsColor = Color.BLACK;
    private int historySize = 600;
    private int booleanOffsetMultiplier = 2;
    private double smoothingFactor;
    private boolean paused;

    public DefaultChart(String title) {
        super(new BorderLayout());
        chart = ChartFactory.createTimeSeriesChart(title, "Time", "Value", dataset, false, true, false);
        chart.getXYPlot().setRenderer(renderer);
        add(new ChartPanel(chart), BorderLayout.CENTER);
        setBackgroundColor(Color.WHITE);
        setGridColor(Color.LIGHT_GRAY);
    }

    private XYPlot plot() {
        return chart.getXYPlot();
    }

    //
    // The graphed tags
    //
    /** Graphs the tags of the legends, in order; samples start when graphing starts. */
    public void setLegends(List<TagLegend> newLegends) {
        legends.clear();
        dataset.removeAllSeries();
        for (TagLegend legend : newLegends) {
            legends.add(legend);
            TimeSeries series = new TimeSeries(legend.toString());
            series.setMaximumItemCount(historySize);
            dataset.addSeries(series);
            updateLegend(legend);
        }
    }

    public List<TagLegend> getLegends() {
        return new ArrayList<>(legends);
    }

    /** Applies the legend's color, line and point style to its line. */
    public void updateLegend(TagLegend legend) {
        int index = legends.indexOf(legend);
        if (index < 0)
            return;
        renderer.setSeriesPaint(index, legend.getColor());
        renderer.setSeriesStroke(index, legend.getStroke());
        int size = legend.getPointSize() == null ? 0 : legend.getPointSize();
        renderer.setSeriesShapesVisible(index, size > 0);
        renderer.setSeriesShape(index, "SQUARE".equals(legend.getPointShapeName())
            ? new Rectangle2D.Double(-size / 2.0, -size / 2.0, size, size)
            : new Ellipse2D.Double(-size / 2.0, -size / 2.0, size, size));
    }

    public void start() {
        sampler.start();
    }

    public void stop() {
        sampler.stop();
    }

    /** Adds the current value of every graphed tag to its line. */
    void sample() {
        Millisecond now = new Millisecond();
        for (int i = 0; i < legends.size(); i++) {
            TagLegend legend = legends.get(i);
            AdcAbstractTag tag = legend.getTag();
            AdcDataType value = tag == null ? null : tag.getCurnValue();
            Double number = toNumber(value);
            if (number == null)
                continue;
            if (value instanceof AdcBoolean)
                number += legend.getOffset() * (double) booleanOffsetMultiplier;
            TimeSeries series = dataset.getSeries(i);
            if (smoothingFactor > 0 && series.getItemCount() > 0) {
                double last = series.getValue(series.getItemCount() - 1).doubleValue();
                number = smoothingFactor * last + (1 - smoothingFactor) * number;
            }
            series.addOrUpdate(now, number);
        }
    }

    private static Double toNumber(AdcDataType value) {
        if (value instanceof AdcBoolean)
            return ((AdcBoolean) value).booleanValue() ? 1.0 : 0.0;
        if (value == null)
            return null;
        try {
            return Double.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Freezes the picture; samples are still taken. */
    public void pause() {
        paused = true;
        chart.setNotify(false);
    }

    public void resume() {
        paused = false;
        chart.setNotify(true);
    }

    public boolean isPaused() {
        return paused;
    }

    /** Shows the newest samples again after the user zoomed or scrolled the time axis. */
    public void goToCurrent() {
        plot().getDomainAxis().setAutoRange(true);
        resume();
    }

    /** Writes the chart as a PNG picture of its current size. */
    public void saveAsPng(File file) throws IOException {
        ChartUtils.saveChartAsPNG(file, chart, Math.max(getWidth(), 640), Math.max(getHeight(), 480));
    }

    //
    // Chart
    //
    @Override public Color getBackgroundColor() { return (Color) plot().getBackgroundPaint(); }
    @Override public void setBackgroundColor(Color color) { plot().setBackgroundPaint(color); }
    @Override public Color getLabelsColor() { return labelsColor; }

    @Override
    public void setLabelsColor(Color color) {
        labelsColor = color;
        plot().getDomainAxis().setTickLabelPaint(color);
        plot().getRangeAxis().setTickLabelPaint(color);
        plot().getDomainAxis().setLabelPaint(color);
        plot().getRangeAxis().setLabelPaint(color);
    }

    @Override public Color getGridColor() { return (Color) plot().getRangeGridlinePaint(); }

    @Override
    public void setGridColor(Color color) {
        plot().setRangeGridlinePaint(color);
        plot().setDomainGridlinePaint(color);
    }

    @Override public Integer getHistorySize() { return historySize; }

    @Override
    public void setHistorySize(Integer size) {
        historySize = size;
        for (int i = 0; i < dataset.getSeriesCount(); i++)
            dataset.getSeries(i).setMaximumItemCount(size);
    }

    @Override public Integer getBooleanOffsetMultiplier() { return booleanOffsetMultiplier; }
    @Override public void setBooleanOffsetMultiplier(Integer multiplier) { booleanOffsetMultiplier = multiplier; }
    @Override public Double getSmoothingFactor() { return smoothingFactor; }
    @Override public void setSmoothingFactor(double factor) { smoothingFactor = factor; }

    @Override
    public Axis getYAxis() {
        return () -> new Range(plot().getRangeAxis().getLowerBound(), plot().getRangeAxis().getUpperBound());
    }

    @Override public boolean isAutoScale() { return plot().getRangeAxis().isAutoRange(); }
    @Override public void enableAutoScale() { plot().getRangeAxis().setAutoRange(true); }

    @Override
    public void setManualScale(double minimum, double maximum) {
        plot().getRangeAxis().setRange(Math.min(minimum, maximum), Math.max(minimum, maximum));
    }
}
