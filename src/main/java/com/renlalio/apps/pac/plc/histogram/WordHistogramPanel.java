/*
 * Sets up the shared histogram panel for Word histograms: three channels of NUMBER_IN tags, a
 * HistogramChart, word histogram PLC data and three labelled collection modes. Resetting to
 * defaults fixes the axis bounds at 0–4095, shows a thick red domain crosshair and subscribes to
 * chart progress. After each finished draw it reads the y value at the crosshair x from each of up
 * to three series and writes it into the matching channel row. It then moves the chart slider to
 * the crosshair.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.histogram.AdcPlcHistogramData;
import com.renlalio.common.model.histogram.AdcPlcWordHistogramData;
import com.renlalio.common.model.project.AdcProject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.AbstractButton;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import unnamed.DataType;
import unnamed.LegacyHmiApp;
import unnamed.ResourceLoader;

public class WordHistogramPanel extends AbstractHistogramPanel implements
		FocusListener, ChartProgressListener {
	/** The one type of tag we display in the histogram */
	public static final DataType inputType = DataType.NUMBER_IN;

	/**
	 * Default constructor.
	 */
	public WordHistogramPanel() {
		// The 3 matches the three mode labels and the three series and rows handled in
		// chartProgress.
		super(3);
		init();
	}

	private void init() {

	}

	/**
	 * @see com.renlalio.apps.pac.plc.histogram.AbstractHistogramPanel#createChartPanel()
	 */
	@Override
	protected AbstractHistogramChart createChartPanel() {
		return new HistogramChart();
	}

	/**
	 * @see com.renlalio.apps.pac.plc.histogram.AbstractHistogramPanel#loadRecentNames()
	 */
	@Override
	protected String[] loadRecentNames() {
		// The label order is LIFO, then FIFO, then collect N samples.
		String names[] = new String[3];
		names[0] = ResourceLoader.getString("apps/uilabels/AdcHistogram", "LIFO");
		names[1] = ResourceLoader.getString("apps/uilabels/AdcHistogram", "FIFO");
		names[2] = ResourceLoader.getString("apps/uilabels/AdcHistogram", "WORDHISTO_COLLECT_N_SAMPLES");
		return names;
	}

	@Override
	protected AdcPlcHistogramData createPlcData() {
		return new AdcPlcWordHistogramData();
	}

	@Override
	public int getHistogramDataType() {
		return 1;
	}

	@Override
	protected DataType getTagDataType() {
		return inputType;
	}

	@Override
	protected XYSeriesCollection filterCollection(XYSeriesCollection dataset) {
		// Word histograms use the dataset as is, with no series filtered out.
		return dataset;
	}

	@Override
	protected boolean hasSavedConfigs() {
		boolean hasData = false;
		AdcProject project = ProjectContext.getProject();
		if (project != null) {
			// True only when a project is open and holds stored word histogram configurations.
			hasData = !project.getWordHistogramData().isEmpty();
		}
		return hasData;
	}

	@Override
	protected void resetToDefaults() {
		// The base defaults run first, so the bounds and crosshair settings below override them.
		super.resetToDefaults();
		AbstractHistogramChart chart = getChartPanel();
		if (chart != null) {
			chart.setAxisBounds(0.0, 4095.0);

			// Registers chartProgress so the channel values are read again after every redraw.
			chart.getJFreeChart().addProgressListener(this);
			XYPlot plot = chart.getJFreeChart().getXYPlot();
			plot.setDomainCrosshairVisible(true);
			plot.setRangeCrosshairVisible(false);
			plot.setDomainCrosshairStroke(new BasicStroke(3.0f));
			plot.setDomainCrosshairPaint(Color.red);
		}
	}

	@Override
	protected boolean isReadOnlyChannels() {
		return true;
	}

	@Override
	protected void styleButton(AbstractButton button) {
		LegacyHmiApp.configureButton(this, button, "WORD_HISTOGRAM");
	}

	@Override
	protected String getSampleUnit() {
		// Unit text shown for the sample setting, including its allowed range.
		return "msecs (1-65535)";
	}

	@Override
	public void focusGained(FocusEvent e) {
		// ignore
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	/**
	 * When drawing has finished, shows the series values at the crosshair
	 * position in the channel panels and moves the slider to the crosshair.
	 */
	public void chartProgress(ChartProgressEvent cpe) {
		// Only a finished draw is handled, so the values are read from a complete plot with the
		// crosshair in its final place.
		if (cpe.getType() == ChartProgressEvent.DRAWING_FINISHED) {
			// The chart is the HistogramChart made by createChartPanel, and the later cast to set
			// the slider position depends on that.
			AbstractHistogramChart chart = getChartPanel();
			if (chart != null) {
				JFreeChart jf = chart.getJFreeChart();
				if (jf != null) {
					XYPlot plot = jf.getXYPlot();
					// The crosshair x is cut down to an int before lookup, so a crosshair at
					// 1023.75 looks for the point at x 1023.
					Integer xval = new Integer((int) plot.getDomainCrosshairValue());
					XYDataset dataset = plot.getDataset();
					int series = dataset.getSeriesCount();
					HistogramRow[] panels = getChannelPanels();
					// Every row is cleared first, so rows whose series has no point at the
					// crosshair show nothing instead of an old value.
					for (HistogramRow hrow : panels) {
						if (hrow != null)
						hrow.clearValue();
					}

					XYSeries seriesArr[] = new XYSeries[3];
					XYSeriesCollection collection = (XYSeriesCollection) chart
							.getDataset();
					// A series the dataset does not have is left null, and its index below becomes
					// -1.
					seriesArr[0] = (series <= 0) ? null : collection.getSeries(0);
					seriesArr[1] = (series <= 1) ? null : collection.getSeries(1);
					seriesArr[2] = (series <= 2) ? null : collection.getSeries(2);
					int indexArr[] = new int[3];
					// indexOf returns -1 when the series has no point at exactly this x.
					indexArr[0] = (seriesArr[0] == null) ? -1 : seriesArr[0]
							.indexOf(xval);
					indexArr[1] = (seriesArr[1] == null) ? -1 : seriesArr[1]
							.indexOf(xval);
					indexArr[2] = (seriesArr[2] == null) ? -1 : seriesArr[2]
							.indexOf(xval);
					Vector historyList = getLegendEntries();
					if (historyList != null) {
						for (int i = 0; i < historyList.size(); i++) {
							// Row i, entry i and series i go together, and a row is filled only
							// when its series has a point at the crosshair.
							if (indexArr[i] >= 0) {
								TagEntry item =(TagEntry)historyList.get(i);
								int colIndex = item.getIndex();
								XYDataItem dataItem = seriesArr[i].getDataItem(indexArr[i]);
								double resulty = dataItem.getYValue();
								panels[i].setValue(resulty);
							}
						}
					}
					((HistogramChart) chart).setCrosshairPosition(plot.getDomainCrosshairValue());
				}
			}

		}

	}

}
