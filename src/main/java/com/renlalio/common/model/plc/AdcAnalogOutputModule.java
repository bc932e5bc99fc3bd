/*
 * Holds the configuration of an analog output module: its 1-based output points, per-point
 * stop-mode values, channel data type and status items. init must run first, because it builds the
 * points and stop-mode array that the AdcCommonAoModule accessors (getOutPoints,
 * getStopModeValue(int)) read. The channel data type decides both the tag type of each point and
 * whether outputs are reported as integral or floating. Range accessors return -1 or null here, so
 * VoltAmpConfigData only encodes real ranges when a subclass supplies getOutputRange(int).
 * MstFail24V adds a missing-24V status item to the inherited failure status list.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.tag.AdcTagDefine;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;
import java.util.Vector;

import unnamed.LegacyData;

/**
 * Description: Base class for analog output modules
 *
 */
public abstract class AdcAnalogOutputModule extends AdcAnalogModule implements AdcCommonAoModule{

    private int pointNumber = 0;
    private Vector<AdcIoPoint> points = null;

    private Object moduleDiagFailedStatus = null;
    private Object moduleMissing24vStatus = null;

    /**
     * Default channel type; getOutDataTypeOption reports integral only for this exact value and
     * floating for any other.
     */
    private int channelDataType = 178;

    private int[] stopModeValues = null;

    /* (non-Javadoc)
     * @see com.renlalio.common.model.plc.AdcModule#createMstProvider()
     */
    @Override
	protected AdcModule.MstProvider createMstProvider() {
    	// The status provider created here appends the missing-24V item, so modules of this class
    	// report it alongside the inherited failure items.
    	return new MstFail24V();
    }

    @XmlElement
	public int getPointNumber() {
		return pointNumber;
	}

    @Override
    @XmlElement
	abstract public int getNumPoints();

    @Override
    @XmlElement
	public Vector<AdcIoPoint> getPoints() {
    	return points;
    }

    @Override
    @XmlElement
    public Object getModuleDiagFailedStatus() {
		return moduleDiagFailedStatus;
	}

    @XmlElement
	public Object getModuleMissing24vStatus() {
		return moduleMissing24vStatus;
	}

    @Override
	public int getChannelDataType() {
		return channelDataType;
	}

	@Override
	@XmlElement
	public int[] getStopModeValue() {
		return stopModeValues;
	}

	public void setPointNumber(int pointNumber) {
		this.pointNumber = pointNumber;
	}

	public void setNumPoints(int numPoints) {
	}

	public void setPoints(Vector<AdcIoPoint> points) {
		this.points = points;
	}

	@Override
    public void setModuleDiagFailedStatus(Object statusSourceItem) {
		moduleDiagFailedStatus = statusSourceItem;
	}

	public void setModuleMissing24vStatus(Object statusSourceItem) {
		moduleMissing24vStatus = statusSourceItem;
	}

	public void setChannelDataType(int channelDataType) {
		this.channelDataType = channelDataType;
	}

	@Override
	public void setStopModeValue(int[] stopModeValues) {
		this.stopModeValues = stopModeValues;
	}

	@Override
	public int getNumOutPoints() {
		return getNumPoints();
	}

	@Override
	public List<AdcIoPoint> getOutPoints() {
		return getPoints();
	}

	@Override
	public int getOutChannelDataType() {
		return getChannelDataType();
	}

	@Override
	public int getStopModeValue(int point) {
		// stopModeValues stays null until init or setStopModeValue runs, and point is a 0-based
		// array index, unlike the 1-based AdcIoPoint numbers.
		return stopModeValues[point];
	}

	@Override
	public AdcModule.IODataType getOutDataTypeOption() {
		if(getChannelDataType() == 178) {
			return AdcModule.IODataType.integral;
		}
		else {
			return AdcModule.IODataType.floating;
		}
	}

	@Override
	public void init() {
		points = new Vector<AdcIoPoint>();

		// Every point shares one tag type, derived from the channel data type, so
		// setChannelDataType must be called before init for it to take effect.
		int typeNumb = AdcTagDefine.TagDataType.getEnumBySysIdType(getChannelDataType()).getTypeNumber();
		int numPoints = getNumPoints();
		for(int ii=0; ii<numPoints; ii++) {
			// Point numbers start at 1, so list index 0 holds point 1.
			points.add(ii, new AdcIoPoint(typeNumb, ii+1 )); //1 based
		}

		this.stopModeValues = new int[numPoints];
		for(int ii=0; ii<this.getNumPoints(); ii++){
			this.stopModeValues[ii] = 0;
		}

		// The superclass init runs only after the points and stop-mode values exist.
		super.init();
    }

	@Override
    public void setOutputRange(int range) {
	}

	@Override
    public int getOutputRange() {
		return -1;
	}

	@Override
	public void setOutputRanges(byte[] outputRanges) {
	}

	@Override
	public byte[] getOutputRanges() {
		return null;
	}

	/**
	 * @param channel range number
	 * @return configured voltage/amperage range for the specified channel
	 */
	@Override
	public int getOutputRange(int channel) {
		// must be implemented in subclasses for any AOs supporting 
		// channel based configuration
		return -1;
	}

	/** Heading of the configuration table's range column. */
	public String getRangeColName() {
		return "Range";
	}

	/**
	 * Headings of the configuration table's stop-mode value columns, one per value kept for each
	 * point; the html break puts the heading on two lines.
	 */
	public String[] getStopValueColNames() {
		return new String[] { "<html>Stop Mode<br>Value" };
	}

	@Override
	public List<String> getOutputRangeLabels() {
		return null;
	}

	@Override
	public List<Integer> getOutputRangeValues() {
		return null;
	}
	
	/**
	 * Encodes one 16-bit word per channel at byte offset 2*ii: 0x2000, plus the channel index in
	 * the high byte, plus the range from getOutputRange. For example, channel 2 with range 3 gives
	 * 0x2000 + 0x200 + 3 = 0x2203.
	 */
	public class VoltAmpConfigData extends DataBlock {

		@Override
		public int getSize() {
			return 8;
		}

		@Override
		public byte[] getBytes() {
			byte[] result = allocateBytes();
			int chnCnt = AdcAnalogOutputModule.this.getNumPoints();
			for(int ii=0; ii<chnCnt; ii++) {
				int volAmp = AdcAnalogOutputModule.this.getOutputRange(ii);
				LegacyData.writeShort(0x2000 + (ii << 8) + volAmp, result, 2 * ii);
			}
			return result;
		}
	}

    protected class MstFail24V extends AdcCommonAoModule.MstFail {

    	public MstFail24V() {
    		super(AdcAnalogOutputModule.this);
    	}

		@Override
		public Vector<AdcIoStatusItem> getStatusItems() {
			// The inherited items come first; the 24V item, when present, is appended last.
			Vector<AdcIoStatusItem> items = super.getStatusItems();
			if(moduleMissing24vStatus != null) {
				items.add((AdcIoStatusItem)moduleMissing24vStatus);
			}
			return items;
		}

		@Override
		protected void init() {
			super.init();
			// Runs after the inherited init, so the missing-24V item exists whenever the provider
			// has been initialised.
			setModuleMissing24vStatus(new AdcIoStatusItem(26));
		}
    }
}
