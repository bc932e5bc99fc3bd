/*
 * One saved histogram configuration: the chart series (with their data) plus the settings of the
 * panel, namely the trigger mode (0 manual, 1 by a Boolean tag) with its tag operand, the buffer
 * mode (1 LIFO, 2 FIFO) and the sample rate. HistogramCodec turns it into the bytes a project
 * stores.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.common.model.instruction.AdcDataOperand;

import org.jfree.data.xy.XYSeriesCollection;

public class HistogramEntry {

	private XYSeriesCollection seriesCollection;
	private int mode;
	private AdcDataOperand operand;
	private int bufferMode;
	private int sampleRate = 1;

	public HistogramEntry(XYSeriesCollection seriesCollection) {
		this.seriesCollection = seriesCollection != null ? seriesCollection : new XYSeriesCollection();
	}

	public XYSeriesCollection getSeriesCollection() {
		return seriesCollection;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The trigger tag's operand; null in manual mode. */
	public AdcDataOperand getOperand() {
		return operand;
	}

	public void setOperand(AdcDataOperand operand) {
		this.operand = operand;
	}

	public int getBufferMode() {
		return bufferMode;
	}

	public void setBufferMode(int bufferMode) {
		this.bufferMode = bufferMode;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}
}
