/*
 * Draws the Word type histogram with JFreeChart, using a black plot background and a labelled
 * range axis, and adds one point per tag series for each incoming record. A 0–100 slider below the
 * chart sets the domain crosshair as a percentage of the current domain axis range.
 * setCrosshairPosition maps the other way with the slider listener detached, so moving the slider
 * from code does not feed back into the crosshair. The default value range is 0 to 4095.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.ui.UiColors;
import com.renlalio.common.model.histogram.AdcHistogramRecord;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.SliderUI;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import unnamed.ResourceLoader;
import unnamed.TagUtil;

/**
 * Chart for the Word type histogram. A slider below the chart controls the
 * placement of the domain crosshair.
 */

public class HistogramChart extends AbstractHistogramChart implements
		ChangeListener {
	/**
	 * Lower and upper bounds that getDefaultRange returns as the default value range.
	 */
	private final double minValue = 0.0;

	private final double maxValue = 4095.0;

	private JSlider slider = null;

	/**
	 * Constructs a HistogramChart with a default empty set for the chart data.
	 */
	public HistogramChart() {
		this(new Vector());
	}

	/**
	 * Constructs a HistogramChart.
	 * 
	 * @param histogramData
	 *            Vector to hold the current histogram data.
	 */
	public HistogramChart(Vector histogramData) {
		super(histogramData);
		initChart();
		XYPlot plot = getJFreeChartPanel().getChart().getXYPlot();
		plot.setBackgroundPaint(Color.BLACK);
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setTickLabelsVisible(true);
		rangeAxis.setLabel(ResourceLoader.getString("apps/uilabels/AdcHistogram",
				"RANGE_LBL"));
		// Create a slider and add to the display to control where the cursor on
		// chart will be
		slider = new JSlider(JSlider.HORIZONTAL, 0, 100, 50);
		// The slider is see-through with no labels, ticks or track, so only the custom thumb from
		// AdcHistoSliderUI is drawn.
		slider.setOpaque(false);
		slider.setBackground(UiColors.BACKGROUND);
		slider.setPaintLabels(false);
		slider.setPaintTicks(false);
		slider.setPaintTrack(false);
		slider.setUI((SliderUI) AdcHistoSliderUI.createUI(slider));
		// Register a listener for the slider
		slider.addChangeListener(this);
		// Placed south so the slider sits under the chart and spans its width.
		add(slider, BorderLayout.SOUTH);
	}

	/**
	 * Creates the renderer for the chart series.
	 */
	@Override
	protected XYItemRenderer createRenderer() {
		StandardXYItemRenderer renderer = new StandardXYItemRenderer();
		// The shared base configuration is applied to the plain renderer before it is used for the
		// series.
		return configureRenderer(renderer);
	}

	/**
	 * Adds the values of a histogram record to the chart series.
	 */
	@Override
	public void addRecord(AdcHistogramRecord record) {
		// The base sample index is the domain value of every point in this record, and records
		// with an index above maxSamples are dropped, so an index equal to maxSamples is still
		// plotted.
		int x = getSampleIndex();
		if (record == null || x > maxSamples) { // Ignore records beyond the
												// sample limit
			return;
		}
		int[] vals = record.getDataValues();
		Vector seriesList = getTagEntries();
		XYSeriesCollection collection = (XYSeriesCollection) getDataset();
		// With no tag entries the loop runs over the existing series but adds nothing, because
		// each entry and tag is then null; vals must hold at least count values and the dataset at
		// least count series.
		int count = seriesList != null ? seriesList.size() : collection
				.getSeriesCount();
		for (int i = 0; i < count; i++) {
			TagEntry series = seriesList != null ? (TagEntry) seriesList
					.elementAt(i) : null;
			XYSeries s = collection.getSeries(i);
			AdcAbstractTag tag = series != null ? series.getTag() : null;
			// add the new value to it

			if (tag != null) {
				// float tags carry the raw float bits in the int value
				if (TagUtil.isFloatTag(tag)) {
					// For a float tag the int holds the float's raw bits, so bits 0x3F800000 are
					// plotted as 1.0.
					float fval = Float.intBitsToFloat(vals[i]);
					s.add(x, fval);
				} else {
					s.add(x, vals[i]);
				}
			}
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		int value = slider.getValue();
		XYPlot plot = getJFreeChartPanel().getChart().getXYPlot();
		ValueAxis domainAxis = plot.getDomainAxis();
		Range domain = domainAxis.getRange();
		// The percentage is scaled across the current axis range, so slider value 25 on a 0–4095
		// axis gives 0 + 0.25 × 4095 = 1023.75.
		double xval = domainAxis.getLowerBound() + (value / 100.0)
				* domain.getLength();
		plot.setDomainCrosshairValue(xval);
	}

	/**
	 * Moves the slider to the given crosshair position without notifying the
	 * slider listener.
	 */
	public void setCrosshairPosition(double xval) {
		JFreeChart chart = getJFreeChartPanel().getChart();
		XYPlot plot = chart.getXYPlot();
		ValueAxis domainAxis = plot.getDomainAxis();
		Range domain = domainAxis.getRange();
		// Inverse of stateChanged, cut down to an int, so 1023.75 on a 0–4095 axis gives 25.
		int val = (int) ((xval - domainAxis.getLowerBound()) / domain
				.getLength() * 100);
		// Without detaching, setValue would fire stateChanged and move the crosshair to the
		// rounded percentage position, which would start another redraw.
		slider.removeChangeListener(this);
		slider.setValue(val);
		slider.addChangeListener(this);
	}

	@Override
	protected boolean isSliderEnabled() {
		return true;
	}

	@Override
	protected Range getDefaultRange() {
		return new Range(minValue, maxValue);
	}
}
