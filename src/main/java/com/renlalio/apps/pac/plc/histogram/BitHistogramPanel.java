/*
 * The bit histogram: seven channels of Boolean input tags drawn as stacked step lines, one band
 * of height 2 per channel, on the timed (type 0) configurations of the project.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.histogram.AdcHistogramRecord;
import com.renlalio.common.model.histogram.AdcPlcHistogramData;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Color;
import java.util.Vector;

import javax.swing.AbstractButton;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeriesCollection;

import unnamed.DataType;
import unnamed.LegacyHmiApp;

public class BitHistogramPanel extends AbstractHistogramPanel {

	/** The one type of tag shown in the bit histogram. */
	public static final DataType BIT_DATA_TYPE = DataType.BOOLEAN_IN;

	private static final int CHANNELS = 7;

	public BitHistogramPanel() {
		super(CHANNELS);
	}

	@Override
	public int getHistogramDataType() {
		return 0;
	}

	@Override
	protected boolean hasSavedConfigs() {
		AdcProject project = ProjectContext.getProject();
		return project != null && !project.getBitHistogramData().isEmpty();
	}

	@Override
	protected AbstractHistogramChart createChartPanel() {
		return new BitChart();
	}

	@Override
	protected AdcPlcHistogramData createPlcData() {
		return new AdcPlcHistogramData();
	}

	@Override
	protected void styleButton(AbstractButton button) {
		LegacyHmiApp.configureButton(this, button, "BIT_HISTOGRAM");
	}

	@Override
	protected DataType getTagDataType() {
		return BIT_DATA_TYPE;
	}

	@Override
	protected String[] loadRecentNames() {
		return null;
	}

	@Override
	protected XYSeriesCollection filterCollection(XYSeriesCollection xyc) {
		return xyc;
	}

	@Override
	protected String getSampleUnit() {
		return "msecs (1-65535)";
	}

	/**
	 * Channel i is drawn between 2i and 2i + 1, so the on and off states of every channel stay
	 * apart on one black plot.
	 */
	private static class BitChart extends AbstractHistogramChart {

		BitChart() {
			super(new Vector());
			initChart();
			getXYPlot().setBackgroundPaint(Color.BLACK);
		}

		@Override
		protected XYItemRenderer createRenderer() {
			return new XYStepRenderer();
		}

		@Override
		public void addRecord(AdcHistogramRecord record) {
			int x = getSampleIndex();
			if (record == null || x > maxSamples) {
				return;
			}
			int[] vals = record.getDataValues();
			XYSeriesCollection collection = (XYSeriesCollection) getDataset();
			int count = Math.min(vals.length, collection.getSeriesCount());
			for (int i = 0; i < count; i++) {
				collection.getSeries(i).add(x, 2 * i + (vals[i] != 0 ? 1 : 0));
			}
		}

		@Override
		protected boolean isSliderEnabled() {
			return false;
		}

		@Override
		protected Range getDefaultRange() {
			return new Range(-0.5, 2 * CHANNELS);
		}
	}
}
