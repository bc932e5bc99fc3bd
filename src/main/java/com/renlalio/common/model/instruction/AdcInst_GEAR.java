/*
 * Holds the settings of an electronic gearing function block. These are module and channel
 * identifiers, three status operands, and up to segmentCount drivetrain segments kept in four
 * parallel Vectors: master axis, slave axis, ratio and slave disable. All four are indexed by
 * segment number. getSegmentTable and setSegmentTable convert between these columns and a table
 * with one row per segment and an empty first column. getLabeledAttributes shows the same columns
 * but blanks segments at or above numDriveSegments. copy gives the new instance its own Vectors,
 * but the operands inside them are shared.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import unnamed.FirmwareFeatures;

public class AdcInst_GEAR extends AdcFunctionBlock implements
        HsModelIfc, HsModelIfc.AmcNameInstruction {

    /**
     * This is a mutable static field shared by every instance. It sets the initial capacity of the
     * four Vectors and limits both segment-table methods, so changing it affects all instances.
     */
    public static int segmentCount = 4;

	/*
	 * Module Name
	 */
	private String moduleName = "";


	/**
	 * The name of the module, for use with UDI type modules.
	 */
	private String udiModuleName = null;

	/* The channel name of this instruction. */

	private String channelName = null;

	/* Channel index */
	private int channelNbr = 0;

	/**
	 * Capture store tag, for use with UDI type modules.
	 */
	private String captureStoreTag = null;

	/* The move status bit for this instruction. */
	private AdcDataOperand moveStatus = null;

	/*
	 * Operating in Progress
	 */
	private AdcDataOperand inProgressBit = null;

	/*
	 * Complete
	 */
	private AdcDataOperand completeBit = null;

	/*
	* Encoder as Primary Master Axis Option
	*/
	private boolean encoderAsPrimaryMasterOpt = false;

	/**
	 * Number of Drivetrain Segments
	 */
	private int numDriveSegments = 1;

	/**
	 * Master axes segment values (UI column/index= 1)
	 */
	private Vector<Integer> masterAxes = new Vector<Integer>(segmentCount);

	/**
	 * Slave axes segment values (UI column/index= 2)
	 */
	private Vector<Integer> slaveAxes = new Vector<Integer>(segmentCount);

	/**
	 * Ratio segment values (UI column/index= 3)
	 */
	private Vector<AdcDataOperand> ratios = new Vector<AdcDataOperand>(segmentCount);

	/**
	 * Slave Disable segment values (UI column/index= 4)
	 */
	private Vector<AdcDataOperand> slaveDisables = new Vector<AdcDataOperand>(segmentCount);

	public AdcInst_GEAR() {
		super();
	}

	public AdcInst_GEAR(String label) {
		super(label);
	}

    public static AdcInst_GEAR DefaultInstance() {
        return new AdcInst_GEAR("Electronic Gearing");
    }

	@Override
	@XmlElement
	public String getModuleName() {
		return moduleName;
	}

	@XmlElement
	public String getUdiModuleName() {
		return udiModuleName;
	}

	@Override
	@XmlElement
	public String getChannelName() {
		return channelName;
	}

	@XmlElement
	public int getChannelNbr() {
		return channelNbr;
	}

	@XmlElement
	public String getCaptureStoreTag() {
		return captureStoreTag;
	}

	/**
	 * Return the move status.
    *
	 * @return
	 */
	@XmlElement
	public AdcDataOperand getMoveStatus() {
		return moveStatus;
	}

	/*
	 * Operating in Progress
	 */
	@XmlElement
	public AdcDataOperand getInProgressBit() {
		return inProgressBit;
	}

	/*
	 * Complete
	 */
	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return completeBit;
	}

	/**
	* Number of drivetrain segments
	*/
	@XmlElement
	public int getNumDriveSegments() {
		return numDriveSegments;
	}

	/**
	* Returns setting of encoder as primary master axis option.
	*
	* @return boolean
	*/
	@XmlElement
	public boolean getEncoderAsPrimaryMasterOpt()
	{
		return encoderAsPrimaryMasterOpt;
	}

	/**
	 * Master axes
	 */
	@XmlElement
	public Vector<Integer> getMasterAxes() {
		return masterAxes;
	}

	/**
	 * Slave axes
	 */
	@XmlElement
	public Vector<Integer> getSlaveAxes() {
		return slaveAxes;
	}

	/**
	 * Ratios
	 */
	@XmlElement
	public Vector<AdcDataOperand> getRatios() {
		return ratios;
	}

	/**
	 * Slave disables
	 */
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getSlaveDisables() {
		return slaveDisables;
	}

    //2D table of all the segment data for the UI
    //Master axes, slave axes, ratios, and slave disable are the columns after an empty first column
	public Vector<Vector<Object>> getSegmentTable() {
		// Always builds exactly segmentCount rows of five cells: "", master, slave, ratio,
		// disable. An index past the end of a list gives null. For example, if masterAxes holds 2
		// entries and segmentCount is 4, rows 2 and 3 have null in cell 1.
		Vector<Vector<Object>> segTable = new Vector<Vector<Object>>();

        for(int i = 0; i < segmentCount; i++) {
            Vector<Object> segRow = new Vector<Object>();
            segRow.add("");
            if(getMasterAxes().size() > i)
                segRow.add(getMasterAxes().get(i));
            else
                segRow.add(null);

            if(getSlaveAxes().size() > i)
                segRow.add(getSlaveAxes().get(i));
            else
                segRow.add(null);

            // Only the ratio and slave-disable cells go through normalizeOperand. The axis
            // Integers are placed as stored.
            if(getRatios().size() > i)
                segRow.add(validateOperand(getRatios().get(i)));
            else
                segRow.add(null);

            if(getSlaveDisables().size() > i)
                segRow.add(validateOperand(getSlaveDisables().get(i)));
            else
                segRow.add(null);

            segTable.add(segRow);
        }
		return segTable;
    }

	/*
 	* Sets the module name.
 	*/
	@Override
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

    public void setUdiModuleName(String udiModuleName) {
        this.udiModuleName = udiModuleName;
    }

	@Override
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setChannelNbr(int channelIndex) {
		this.channelNbr = channelIndex;
	}

	public void setCaptureStoreTag(String captureStoreTag) {
		this.captureStoreTag = captureStoreTag;
	}

	/**
	 * Set the move status
	 *
	 * @param moveStatus
	 */
	public void setMoveStatus(AdcDataOperand moveStatus) {
		this.moveStatus = moveStatus;
	}

	/*
	 * Operating in Progress
	 */
	public void setInProgressBit(AdcDataOperand bit) {
		this.inProgressBit = bit;
	}

	/*
	 * Complete
	 */
	public void setCompleteBit(AdcDataOperand bit) {
		this.completeBit = bit;
	}

	/**
	* Sets number of drivetrain segments
	*/
	public void setNumDriveSegments(int numSegments) {
		this.numDriveSegments = numSegments;
	}

    /**
	* Sets the encoder as primary master axis option.
	*/
	public void setEncoderAsPrimaryMasterOpt(boolean opt)
	{
		encoderAsPrimaryMasterOpt = opt;
	}

	/**
	 * Sets master axes
	 */
	public void setMasterAxes(Vector<Integer> segData) {
		this.masterAxes = segData;
	}

	/**
	 * Sets slave axes
	 */
	public void setSlaveAxes(Vector<Integer> segData) {
		this.slaveAxes = segData;
    }

	/**
	 * Sets ratios
	 */
	public void setRatios(Vector<AdcDataOperand> segData) {
		this.ratios = segData;
	}

	/**
	 * Sets slave disables
	 */
	public void setSlaveDisables(Vector<AdcDataOperand> segData) {
		this.slaveDisables = segData;
    }

    public void setSegmentTable(Vector<Vector<?>> segData) {

        // Fresh Vectors replace the old ones, so earlier contents are dropped. Vectors handed out
        // before this call are not changed.
        this.masterAxes = new Vector<Integer>(segmentCount);
        this.slaveAxes = new Vector<Integer>(segmentCount);
        this.ratios = new Vector<AdcDataOperand>(segmentCount);
        this.slaveDisables = new Vector<AdcDataOperand> (segmentCount);

        // Rows past segmentCount are ignored, and cell 0 is never read. Each row needs at least
        // five cells, with an Integer or null in cells 1 and 2 and an AdcDataOperand or null in
        // cells 3 and 4. Otherwise get or the cast throws.
        for(int i = 0; i < segData.size() && i < segmentCount; i++) {
            Vector<?> segRow = segData.get(i);
            // Since i equals the Vector's current size, add(i, ...) just appends.
            masterAxes.add(i, (Integer)segRow.get(1));
            slaveAxes.add(i, (Integer)segRow.get(2));
            ratios.add(i, (AdcDataOperand)segRow.get(3));
            slaveDisables.add(i, (AdcDataOperand)segRow.get(4));
        }
    }

	/**
	 * Clone this instruction.
	 *
	 * @return Object
	 */
	@Override
	public Object clone() {
		return copy(new AdcInst_GEAR());
	}

	/**
	 * Copy the states of this object to the given object.
	 *
	 * @param object
	 * @return Object
	 */
	@Override
	public Object copy(Object object) {
		if (object instanceof AdcInst_GEAR)
		{
			AdcInst_GEAR instruction = (AdcInst_GEAR) object;

			instruction.moduleName = this.moduleName;
            instruction.udiModuleName = this.udiModuleName;
			instruction.channelName = this.channelName;
			instruction.channelNbr = this.channelNbr;
			instruction.captureStoreTag = this.captureStoreTag;

			// The status operands are cloned, so they are not shared with the source.
			instruction.inProgressBit = (this.inProgressBit != null) ? (AdcDataOperand)this.inProgressBit.clone() : null;
			instruction.completeBit = (this.completeBit != null) ? (AdcDataOperand)this.completeBit.clone() : null;

			instruction.moveStatus = (this.moveStatus != null) ? (AdcDataOperand)this.moveStatus.clone() : null;

			instruction.numDriveSegments = this.numDriveSegments;

			instruction.encoderAsPrimaryMasterOpt = this.encoderAsPrimaryMasterOpt;

			// Vector.clone is shallow. The copy gets new lists, but the AdcDataOperand elements in
			// ratios and slaveDisables are the same objects as in this instance.
			instruction.masterAxes = (this.masterAxes != null) ? (Vector<Integer>)this.masterAxes.clone() : null;
			instruction.slaveAxes = (this.slaveAxes != null) ? (Vector<Integer>)this.slaveAxes.clone() : null;
			instruction.ratios = (this.ratios != null) ? (Vector<AdcDataOperand>)this.ratios.clone() : null;
			instruction.slaveDisables = (this.slaveDisables != null) ? (Vector<AdcDataOperand>)this.slaveDisables.clone() : null;
		}

		// Runs for any object type, so inherited state is copied even when the type check above
		// fails.
		return super.copy(object);
	}

	/**
	 * Return the instruction name.
	 *
	 * @return
	 */
	@Override
	public String getInstructionName() {
		return "GEAR";
	}

	/**
	 * Generate the code for this instruction object.
	 *
	 * @return
	 */
	public String generateCode() {
		return "GEAR";
	}

	/**
	 * Supported only when the UDI_MOTION feature is enabled.
	 */
	@Override
	public boolean isUdiSupported() {
	    // The answer depends on the firmware feature flag at the time of the call, not on any
	    // field of this instruction.
	    return FirmwareFeatures.Feature.UDI_MOTION.isEnabled();
	}

	/**
	 * Return a string representation of this object.
	 *
	 * @return
	 */
	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("\nAdcInst_GEAR::");
		buffer.append(super.toString());
		buffer.append(", moveStatus=");
		buffer.append(this.moveStatus);
		return buffer.toString();
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		LinkedList<AdcDataOperand> list = new LinkedList<AdcDataOperand>();
        AdcDataOperand[] operands = null;

        if(list != null) {
            // These three are always added, even when null. The segment operands below are added
            // only when both the operand and its tag are non-null.
            list.add(this.getMoveStatus());
            list.add(this.getInProgressBit());
            list.add(this.getCompleteBit());

            //Only collecting the Status Operand values if they have a value otherwise nulls will show up
            for(AdcDataOperand aOp : this.getRatios())
            {
                // Example: ratios [r1 with a tag, null] and slaveDisables [d1 with a null tag]
                // give an array of four: moveStatus, inProgressBit, completeBit, r1.
                if(aOp != null && aOp.getTag() != null)
                    list.add(aOp);
            }

            for(AdcDataOperand aOp : this.getSlaveDisables())
            {
                if(aOp != null && aOp.getTag() != null)
                    list.add(aOp);
            }

            // The array is sized to the list after filtering, so it never contains empty trailing
            // slots.
            operands = new AdcDataOperand[list.size()];
            int i = 0;

            for(AdcDataOperand dt : list)
            {
                operands[i++] = dt;
            }
        }
		return operands;
	}

	/**
	 * Return all the labeled attributes for this instruction.
	 *
	 * @param options
	 * @return
	 */
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes la = super.getLabeledAttributes(options);

		la.add("Module Name:", this.getModuleName());
		la.add("In Progress", this.getInProgressBit());
		la.add("Complete", this.getCompleteBit());
		la.add("Move Status", this.getMoveStatus());
		// This local is never reassigned, so both anonymous converters below can capture it.
		int driveSegments = this.getNumDriveSegments();

		la.add("Number of Drivetrain Segments", Integer.valueOf(driveSegments));

		String primaryMasterOpt = (getEncoderAsPrimaryMasterOpt()) ? "True" : "False";
		la.add("Use Encoder as Primary Master Axis",primaryMasterOpt);
		final Vector<Integer> masterAxes = this.getMasterAxes();
		final Vector<Integer> slaveAxes = this.getSlaveAxes();
		final Vector<AdcDataOperand> ratios = this.getRatios();
		final Vector<AdcDataOperand> slaveDisables = this.getSlaveDisables();

		final AttributeConverter AdcDataOperand_conv = new AttributeConverter() {

			@Override
			public Object convert(Object value, int index) {
				// Hides segments the block does not use. With numDriveSegments 2, indexes 0 and 1
				// pass through and indexes 2 and 3 become null.
				return index < driveSegments ? value : null;
			}
		};

		final AttributeConverter Integer_conv = new AttributeConverter() {

			@Override
			public Object convert(Object value, int index) {
				// The cast throws ClassCastException if an axis list ever holds something other
				// than an Integer. A null value passes through.
				return index < driveSegments ? (Integer) value : null;
			}
		};

		// The column order must line up with the converter order: the two axis lists use
		// Integer_conv, and the ratio and slave-disable lists use AdcDataOperand_conv.
		la.add(createTableAttribute("DT Segment",
				Arrays.asList(new List<?>[]{masterAxes, slaveAxes, ratios, slaveDisables}),
				Arrays.asList(new AttributeConverter[]{Integer_conv, Integer_conv, AdcDataOperand_conv, AdcDataOperand_conv}),
				options));

		return la;
	}
}
