/*
 * Base of the histogram charts: a JFreeChart XY plot in a chart panel, with one series per
 * histogram channel. Records are added one sample at a time at a running sample index, the series
 * are rebuilt from the legend entries before a read, and saved collections can be shown again.
 * The series description holds "index:rgb" so a saved collection keeps each channel's row and
 * colour. Subclasses supply the renderer, the way a record becomes points and the value range.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.common.model.histogram.AdcHistogramRecord;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.general.Dataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Chart panel shared by the bit and word histograms.
 */
public abstract class AbstractHistogramChart extends JPanel {

	/** Highest sample index that is still plotted; a histogram holds 2000 samples. */
	protected int maxSamples = 2000;

	private Vector tagEntries;
	private XYSeriesCollection collection = new XYSeriesCollection();
	private ChartPanel chartPanel;
	private int sampleIndex = 0;
	private Range axisBounds = null;

	protected AbstractHistogramChart(Vector histogramData) {
		super(new BorderLayout());
		this.tagEntries = histogramData;
	}

	/**
	 * Builds the chart, plot and axes; subclasses call it from their constructor once their own
	 * fields are set, because it asks them for the renderer and the default range.
	 */
	protected void initChart() {
		NumberAxis domainAxis = new NumberAxis();
		domainAxis.setAutoRangeIncludesZero(true);
		NumberAxis rangeAxis = new NumberAxis();
		XYPlot plot = new XYPlot(collection, domainAxis, rangeAxis, createRenderer());
		chartPanel = new ChartPanel(new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false));
		add(chartPanel, BorderLayout.CENTER);
		updateAxes();
	}

	/** Renderer for the series of this chart. */
	protected abstract XYItemRenderer createRenderer();

	/** Adds the channel values of one record at the next sample index; null records are ignored. */
	public abstract void addRecord(AdcHistogramRecord record);

	protected abstract boolean isSliderEnabled();

	/** The value range shown when no bounds were set through setAxisBounds. */
	protected abstract Range getDefaultRange();

	/**
	 * Common renderer set-up: no shapes, lines only, and the colours of the known channels.
	 */
	protected XYItemRenderer configureRenderer(StandardXYItemRenderer renderer) {
		renderer.setBaseShapesVisible(false);
		renderer.setPlotLines(true);
		return renderer;
	}

	public ChartPanel getJFreeChartPanel() {
		return chartPanel;
	}

	public JFreeChart getJFreeChart() {
		return chartPanel == null ? null : chartPanel.getChart();
	}

	public XYPlot getXYPlot() {
		return chartPanel.getChart().getXYPlot();
	}

	/**
	 * Returns the index for the record being added and moves on to the next one, so the records
	 * of a read are spread over the domain in arrival order.
	 */
	protected int getSampleIndex() {
		return sampleIndex++;
	}

	protected Vector getTagEntries() {
		return tagEntries;
	}

	public XYDataset getDataset() {
		return collection;
	}

	/** The series shown, as saved with a histogram configuration. */
	public Dataset getSeriesData() {
		return collection;
	}

	/** Removes every sample but keeps the series, and starts again at sample index 0. */
	public void clearData() {
		for (XYSeries series : (List<XYSeries>) collection.getSeries()) {
			series.clear();
		}
		sampleIndex = 0;
		repaintChart();
	}

	/**
	 * While realtime is on the plot does not redraw for every added point; repaintChart or
	 * turning plot notification back on draws the collected data.
	 */
	public void setRealtime(boolean realtime) {
		getXYPlot().setNotify(!realtime);
	}

	/**
	 * Starts a new series for each entry, keyed by its tag name and described by "index:rgb", in
	 * entry order, which is the order of the values in a record.
	 */
	public void prepareSeries(Vector<TagEntry> entries) {
		this.tagEntries = entries;
		XYSeriesCollection newCollection = new XYSeriesCollection();
		if (entries != null) {
			for (TagEntry entry : entries) {
				XYSeries series = new XYSeries(entry.getTagName(), true, true);
				Color color = entry.getColor() == null ? Color.white : entry.getColor();
				series.setDescription(entry.getIndex() + ":" + (color.getRGB() & 0xFFFFFF));
				newCollection.addSeries(series);
			}
		}
		sampleIndex = 0;
		setSeries(newCollection);
	}

	/** Shows the given series; their colours come from the "index:rgb" descriptions. */
	public void setSeries(XYSeriesCollection xyc) {
		collection = xyc;
		XYPlot plot = getXYPlot();
		plot.setDataset(collection);
		applySeriesColors();
		int count = 0;
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			count = Math.max(count, collection.getItemCount(i));
		}
		sampleIndex = count;
	}

	/** Takes the colours of the legend entries for the series in the same position. */
	public void setLegends(Vector<TagEntry> entries) {
		this.tagEntries = entries;
		XYItemRenderer renderer = getXYPlot().getRenderer();
		for (int i = 0; i < entries.size(); i++) {
			Color color = entries.get(i).getColor();
			if (color != null) {
				renderer.setSeriesPaint(i, color);
			}
		}
	}

	private void applySeriesColors() {
		XYItemRenderer renderer = getXYPlot().getRenderer();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			String description = collection.getSeries(i).getDescription();
			int sep = description == null ? -1 : description.indexOf(':');
			if (sep > 0) {
				renderer.setSeriesPaint(i, new Color(Integer.parseInt(description.substring(sep + 1))));
			}
		}
	}

	/** Fixes the value axis to the given bounds. */
	public void setAxisBounds(double min, double max) {
		axisBounds = new Range(min, max);
		updateAxes();
	}

	/** Domain from 0 to the sample limit, values over the set bounds or the default range. */
	public void updateAxes() {
		XYPlot plot = getXYPlot();
		plot.getDomainAxis().setRange(0, maxSamples);
		Range range = axisBounds != null ? axisBounds : getDefaultRange();
		plot.getRangeAxis().setRange(range);
	}

	/** Redraws the chart with the current data, even while realtime mode holds notification. */
	public void repaintChart() {
		JFreeChart chart = getJFreeChart();
		if (chart != null) {
			chart.fireChartChanged();
			chartPanel.repaint();
		}
	}
}
