/*
 * Holds the settings of a custom serial instruction tied to a serial port. These are a read or
 * write direction, checksum and timeout options, length and termination settings, status operands,
 * and one of three data mappings chosen by mappingType: a table of rows, an array tag or a string
 * tag. The table is kept as three parallel vectors. getInputData expands them into exactly
 * MAX_TABLE_ENTRIES rows, and setInputData packs such rows back into fresh vectors.
 * getStatusOperands and getLabeledAttributes read the same fields to list monitored operands and
 * display text, and copy moves every persisted field onto another instance before handing over to
 * the superclass.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.common.model.udi.SerialPort;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * As a UDI device instruction it names its device by portName and always reports the SerialPort
 * class.
 */
public class AdcInst_CSI extends AdcFunctionBlock implements SerialCommInstruction, UDIDeviceInstruction {
    
    /**
     * Values of instructionType; any value other than READ_TYPE is treated as a write by
     * getInstructionTypeTxt and getLabeledAttributes.
     */
    public static int READ_TYPE                 = 0;
    public static int WRITE_TYPE                = 1;
    /**
     * Fixed row count of the data table: getInputData always yields this many rows and
     * setInputData always reads this many, so an input with fewer rows throws.
     */
    public static int MAX_TABLE_ENTRIES         = 128;
        
// !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
//  When adding new fields make sure to update copy() 
// !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
    
    private String      portName                = null;
    /**
     * Displayed only when the checksum option is on and cksumRangeOpt is 1.
     */
    private String      cksumByteRange          = null;
    
    private boolean     enable                  = false;
    private boolean     cksumOpt                = false;
    private boolean     cksumPreloadOpt         = false;
    private boolean     convertNullOpt          = false;
        
    private int         instructionType         = READ_TYPE;
    /**
     * Selects the data mapping: 1 uses the table vectors, 0 the arrayTag, and any other value the
     * stringTag, so new instructions start in table mode.
     */
    private int         mappingType             = 1;
    private int         byteSwapOption          = 0;
    private int         cksumType               = 0;
    private int         cksumByteOrder          = 0;
    private int         cksumResultOffset       = 1;
    private int         cksumRangeOpt           = 0;
    private int         firstCharTimeout        = 0;
    private int         interCharTimeout        = 0;
    private int         convertNullValue        = 32;
    /**
     * 0 means no send termination, 1 one code and any other value two codes, as rendered by
     * getSendTerminationTxt.
     */
    private int         sendTermOpt             = 0;
    /**
     * 0 selects a fixed read length taken from readNumFixed; any other value selects a variable
     * length bounded by readVarMax.
     */
    private int         readLengthOpt           = 0;
    /**
     * 1 means one termination byte; every other value is displayed as two.
     */
    private int         readTermOpt             = 1;
    
    private AdcDataOperand arrayTag             = null;
    private AdcDataOperand stringTag            = null;
    private AdcDataOperand busyBit              = null;
    private AdcDataOperand completeBit          = null;
    private AdcDataOperand successBit           = null;
    private AdcDataOperand csErrorBit           = null;
    private AdcDataOperand firstCharTimeoutTag  = null;
    private AdcDataOperand interCharTimeoutTag  = null;
    private AdcDataOperand overflowBit          = null;
    private AdcDataOperand sendNumBytes         = null;
    private AdcDataOperand sendTermCode1        = null;
    private AdcDataOperand sendTermCode2        = null;
    private AdcDataOperand readBytes            = null;
    private AdcDataOperand readTermCode1        = null;
    private AdcDataOperand readTermCode2        = null;
    private AdcDataOperand readNumFixed         = null;
    private AdcDataOperand readVarMax           = null;
    
    // Table entries: offset, data operand and length of each row
    private Vector <Integer>            tableOffsetValues   = new Vector<Integer>(MAX_TABLE_ENTRIES);
    /**
     * Row i of the table is element i of all three vectors. getInputData reads a length for every
     * index that has an offset, so tableLengthValues must be at least as long as
     * tableOffsetValues.
     */
    private Vector <AdcDataOperand>     tableDataValues     = new Vector<AdcDataOperand>(MAX_TABLE_ENTRIES);
    private Vector <Integer>            tableLengthValues   = new Vector<Integer>(MAX_TABLE_ENTRIES);                                          
    
    /**
     * Being transient, Java serialization skips it, and copy leaves the target with the fresh
     * buffer from this initializer; it supplies the status operands for array mapping.
     */
    private transient ArrayStatusHandler.ArrayStatusBuffer arrayStatus = new ArrayStatusHandler.ArrayStatusBuffer();
    
    public AdcInst_CSI() {
    }

    public AdcInst_CSI(String desc) {
        super(desc);
    }
    
    /**
     * Creates an instance whose block description is the display name, with every option at its
     * field default.
     */
    public static AdcInst_CSI DefaultInstance() {
        return new AdcInst_CSI("Custom Serial Instruction");
    }

    @XmlElement
    public boolean getEnable() {
        return enable;
    }

    @XmlElement
    public boolean getCksumOpt() {
        return cksumOpt;
    }

    @XmlElement
    public boolean getCksumPreloadOpt() {
        return cksumPreloadOpt;
    }

    @XmlElement
    public boolean getConvertNullOpt() {
        return convertNullOpt;
    }

    @Override @XmlElement
    public String getPortName() {
        return portName;
    }

    /**
     * Device name and port name are the same field; setDeviceName writes through setPortName.
     */
    @Override
    public String getDeviceName() {
        return portName;
    }
    
    @Override
    public Class<? extends Peripheral> getUdiDeviceClass() {
        return SerialPort.class;
    }

    /**
     * Builds a serial port peripheral with the given name, matching the class returned by
     * getUdiDeviceClass.
     */
    @Override
    public Peripheral createUDIDevice(String name) {
        return new SerialPort(name);
    }
    
    @XmlElement
    public String getCksumByteRange() {
        return cksumByteRange;
    }

    @XmlElement
    public int getInstructionType() {
        return instructionType;
    }

    @XmlElement
    public int getMappingType() {
        return mappingType;
    }

    @XmlElement
    public int getByteSwapOption() {
        return byteSwapOption;
    }

    @XmlElement
    public int getCksumType() {
        return cksumType;
    }

    @XmlElement
    public int getCksumByteOrder() {
        return cksumByteOrder;
    }

    @XmlElement
    public int getCksumResultOffset() {
        return cksumResultOffset;
    }

    @XmlElement
    public int getCksumRangeOpt() {
        return cksumRangeOpt;
    }

    @XmlElement
    public int getFirstCharTimeout() {
        return firstCharTimeout;
    }

    @XmlElement
    public int getInterCharTimeout() {
        return interCharTimeout;
    }

    @XmlElement
    public int getConvertNullValue() {
        return convertNullValue;
    }

    @XmlElement
    public int getSendTermOpt() {
        return sendTermOpt;
    }

    @XmlElement
    public int getReadLengthOpt() {
        return readLengthOpt;
    }

    @XmlElement
    public int getReadTermOpt() {
        return readTermOpt;
    }
    
    /**
     * Returns the live vector, so a caller's changes show up directly in this instance's table.
     */
    @XmlElement
    public Vector <Integer> getTableOffsetValues() {
        return tableOffsetValues;
    }

    @XmlElement
    public Vector <Integer> getTableLengthValues() {
        return tableLengthValues;
    }

    @XmlElement
    public AdcDataOperand getArrayTag() {
        return arrayTag;
    }

    @XmlElement
    public AdcDataOperand getStringTag() {
        return stringTag;
    }

    @XmlElement
    public AdcDataOperand getBusyBit() {
        return busyBit;
    }

    @XmlElement
    public AdcDataOperand getCompleteBit() {
        return completeBit;
    }

    @XmlElement
    public AdcDataOperand getSuccessBit() {
        return successBit;
    }

    @XmlElement
    public AdcDataOperand getCSErrorBit() {
        return csErrorBit;
    }

    @XmlElement
    public AdcDataOperand getFirstCharTimeoutTag() {
        return firstCharTimeoutTag;
    }

    @XmlElement
    public AdcDataOperand getInterCharTimeoutTag() {
        return interCharTimeoutTag;
    }

    @XmlElement
    public AdcDataOperand getOverflowBit() {
        return overflowBit;
    }

    @XmlElement
    public AdcDataOperand getSendNumBytes() {
        return sendNumBytes;
    }

    @XmlElement
    public AdcDataOperand getSendTermCode1() {
        return sendTermCode1;
    }

    @XmlElement
    public AdcDataOperand getSendTermCode2() {
        return sendTermCode2;
    }

    @XmlElement
    public AdcDataOperand getReadBytes() {
        return readBytes;
    }

    @XmlElement
    public AdcDataOperand getReadTermCode1() {
        return readTermCode1;
    }

    @XmlElement
    public AdcDataOperand getReadTermCode2() {
        return readTermCode2;
    }

    @XmlElement
    public AdcDataOperand getReadNumFixed() {
        return readNumFixed;
    }

    @XmlElement
    public AdcDataOperand getReadVarMax() {
        return readVarMax;
    }

    @XmlElement
    public Vector<AdcDataOperand> getTableDataValues() {
        return tableDataValues;
    }

    public void setEnable(boolean enabled) {
        this.enable = enabled;
    }

    public void setCksumOpt(boolean cksumOpt) {
        this.cksumOpt = cksumOpt;
    }

    public void setCksumPreloadOpt(boolean cksumPreloadOpt) {
        this.cksumPreloadOpt = cksumPreloadOpt;
    }

    public void setConvertNullOpt(boolean convertNullOpt) {
        this.convertNullOpt = convertNullOpt;
    }

    @Override
    public void setPortName(String portName) {
        this.portName = portName;
    }

    public void setCksumByteRange(String cksumByteRange) {
        this.cksumByteRange = cksumByteRange;
    }

    public void setInstructionType(int instructionType) {
        this.instructionType = instructionType;
    }

    public void setMappingType(int mappingType) {
        this.mappingType = mappingType;
    }

    public void setByteSwapOption(int byteSwapOption) {
        this.byteSwapOption = byteSwapOption;
    }

    public void setCksumType(int cksumType) {
        this.cksumType = cksumType;
    }

    public void setCksumByteOrder(int cksumByteOrder) {
        this.cksumByteOrder = cksumByteOrder;
    }

    public void setCksumResultOffset(int cksumResultOffset) {
        this.cksumResultOffset = cksumResultOffset;
    }

    public void setCksumRangeOpt(int cksumRangeOpt) {
        this.cksumRangeOpt = cksumRangeOpt;
    }

    public void setFirstCharTimeout(int firstCharTimeout) {
        this.firstCharTimeout = firstCharTimeout;
    }

    public void setInterCharTimeout(int interCharTimeout) {
        this.interCharTimeout = interCharTimeout;
    }

    public void setConvertNullValue(int convertNullValue) {
        this.convertNullValue = convertNullValue;
    }

    public void setSendTermOpt(int sendTermOpt) {
        this.sendTermOpt = sendTermOpt;
    }

    public void setReadLengthOpt(int readLengthOpt) {
        this.readLengthOpt = readLengthOpt;
    }

    public void setReadTermOpt(int readTermOpt) {
        this.readTermOpt = readTermOpt;
    }

    /**
     * Stores the given vector itself; keep it the same length as the other two table vectors.
     */
    public void setTableOffsetValues(Vector <Integer> tableOffsetValues) {
        this.tableOffsetValues = tableOffsetValues;
    }

    public void setTableLengthValues(Vector <Integer> tableLengthValues) {
        this.tableLengthValues = tableLengthValues;
    }
    
    public void setArrayTag(AdcDataOperand arrayTag) {
        this.arrayTag = arrayTag;
    }

    public void setStringTag(AdcDataOperand stringTag) {
        this.stringTag = stringTag;
    }

    public void setBusyBit(AdcDataOperand busyBit) {
        this.busyBit = busyBit;
    }

    public void setCompleteBit(AdcDataOperand completeBit) {
        this.completeBit = completeBit;
    }
    
    public void setSuccessBit(AdcDataOperand successBit) {
        this.successBit = successBit;
    }
    
    public void setCSErrorBit(AdcDataOperand csErrorBit) {
        this.csErrorBit = csErrorBit;
    }

    public void setFirstCharTimeoutTag(AdcDataOperand firstCharTimeoutTag) {
        this.firstCharTimeoutTag = firstCharTimeoutTag;
    }

    public void setInterCharTimeoutTag(AdcDataOperand interCharTimeoutTag) {
        this.interCharTimeoutTag = interCharTimeoutTag;
    }

    public void setOverflowBit(AdcDataOperand overflowBit) {
        this.overflowBit = overflowBit;
    }

    public void setSendNumBytes(AdcDataOperand sendNumBytes) {
        this.sendNumBytes = sendNumBytes;
    }

    public void setSendTermCode1(AdcDataOperand sendTermCode1) {
        this.sendTermCode1 = sendTermCode1;
    }

    public void setSendTermCode2(AdcDataOperand sendTermCode2) {
        this.sendTermCode2 = sendTermCode2;
    }

    public void setReadBytes(AdcDataOperand readBytes) {
        this.readBytes = readBytes;
    }

    public void setReadTermCode1(AdcDataOperand readTermCode1) {
        this.readTermCode1 = readTermCode1;
    }

    public void setReadTermCode2(AdcDataOperand readTermCode2) {
        this.readTermCode2 = readTermCode2;
    }

    public void setReadNumFixed(AdcDataOperand readNumFixed) {
        this.readNumFixed = readNumFixed;
    }

    public void setReadVarMax(AdcDataOperand readVarMax) {
        this.readVarMax = readVarMax;
    }

    public void setTableDataValues(Vector<AdcDataOperand> tableDataValues) {
        this.tableDataValues = tableDataValues;
    }

    @Override
    public void setDeviceName(String deviceName) {
        setPortName(deviceName);
    }
       
    /**
     * Builds MAX_TABLE_ENTRIES rows of [offset, length, operand]. Only the count of stored offsets
     * is used, not their values: offsets start at 1 and each stored row adds its length, so
     * lengths 4, 2 and 8 give offsets 1, 5 and 7. Rows past the stored ones repeat the next
     * offset, 15 here, with length 0 and a null operand.
     */
    public Vector <Vector<Object>> getInputData() {
                                   
        Vector <Vector<Object>> inputData   = new Vector<Vector<Object>>();
        int tableOffset                     = 1;
                    
        for (int i=0; i<MAX_TABLE_ENTRIES; i++) {                                                            
            Vector<Object> vector = new Vector<Object>();
            
            if (tableOffsetValues.size() > i) {
                vector.add(Integer.valueOf(tableOffset));
                // Advancing by this row's length makes the next row start directly after it.
                tableOffset = tableOffset + tableLengthValues.get(i);
            } else {
                // Every padding row shares the offset just past the last stored row.
                vector.add(Integer.valueOf(tableOffset));
            }
            
            if (tableLengthValues.size() > i) {
                vector.add(tableLengthValues.get(i));
            } else {
                // A missing length reads as 0, which getFilteredTableData treats as an unused row.
                vector.add(Integer.valueOf(0));
            }

            if (tableDataValues.size() > i) {
                vector.add(tableDataValues.get(i));
            } else {
                vector.add(null);
            }

            inputData.add(vector);
        }
        
        return inputData;
    }
    
    
    /**
     * Replaces the three table vectors with new ones, so vectors handed out earlier by the getters
     * no longer affect this instance. Rows 0 to MAX_TABLE_ENTRIES - 1 must each hold an Integer,
     * an Integer and an AdcDataOperand or null at positions 0, 1 and 2; fewer rows or another type
     * throws.
     */
    public void setInputData(Vector<Vector<?>> inputData) {
                      
        tableOffsetValues   = new Vector<Integer>();
        tableLengthValues   = new Vector<Integer>();
        tableDataValues     = new Vector<AdcDataOperand>();
       
        for (int i=0; i<MAX_TABLE_ENTRIES && i<MAX_TABLE_ENTRIES; i++) {      
            
            Vector<?> dataVector = inputData.get(i);
            // Rows are read in order, so adding at index i always appends.
            tableOffsetValues.add(i, (Integer)dataVector.get(0));
            tableLengthValues.add(i, (Integer)dataVector.get(1));
            tableDataValues.add(i, (AdcDataOperand)dataVector.get(2));
                                                            
        }
    }
        
    /**
     * Extends the superclass list with every non-null table operand, whatever mappingType is set.
     */
    @Override 
    public List <AdcDataOperand> getDataOperands() {
        List <AdcDataOperand> ops = super.getDataOperands();
        
        if (tableDataValues != null) {
           for(AdcDataOperand op : tableDataValues) {
               if (op != null) {
                   ops.add(op);
               }
           }
        }
        
        return ops;
    }
    
    /**
     * Returns three parallel lists in this order: offsets, lengths and operands of the used table
     * rows. Zero-length rows are skipped. With three stored rows of lengths 4, 0 and 2 and
     * operands A, null and B, the result is [1, 5], [4, 2] and [A, B].
     */
    public List<Object> getFilteredTableData() { 

           int length   = MAX_TABLE_ENTRIES;
           
           List<Object> tableData = new ArrayList<Object>();
           
           List<Integer>  addrList = new ArrayList<Integer>();
           List<Integer>  lengthList = new ArrayList<Integer>();
           List<AdcDataOperand>  tagList = new ArrayList<AdcDataOperand>();
           
           // The offsets come from getInputData's running sum, not from the stored offset values.
           Vector<Vector<Object>> rawData = getInputData();
           
           for (int i=0; i<length; i++) {
        	   Vector<Object> row = rawData.get(i);
        	   Integer offset = (Integer)row.get(0);
        	   Integer rowLength = (Integer)row.get(1);
        	   
              if ( rowLength != null && rowLength.intValue() > 0 ) {
            	  
          	     AdcDataOperand tag = (AdcDataOperand)row.get(2);
          	     
          	     // A used row without an operand ends the scan; later rows are dropped even if
          	     // complete, but the rows gathered so far are still returned.
          	     if ( tag == null ) {
          		     break;
          	     }
          	     
          	     addrList.add(offset);
	                 lengthList.add(rowLength);
	                 tagList.add(tag);
              }
        }
        
        tableData.add(addrList);
        tableData.add(lengthList);        
        tableData.add(tagList);
 	   
           return tableData;
    }
    

    /**
     * Copies onto a fresh instance through copy, which also runs the superclass copy.
     */
    @Override
    public Object clone() {
        return copy(new AdcInst_CSI());
    }

    /**
     * Copies this instance's fields only when target is an AdcInst_CSI, then always delegates to
     * super.copy and returns its result. Single operands are cloned one by one. The table vectors
     * go through Vector.clone, which is shallow, so the original and the copy share the table
     * operand objects.
     */
    @Override
    public Object copy(Object target) {
        
        if (target instanceof AdcInst_CSI) {
            AdcInst_CSI newInst         = (AdcInst_CSI)target;
            newInst.portName           = this.portName;
            newInst.cksumByteRange     = this.cksumByteRange;
            newInst.enable             = this.enable;
            
            newInst.cksumOpt           = this.cksumOpt;
            newInst.cksumPreloadOpt    = this.cksumPreloadOpt;
            newInst.convertNullOpt     = this.convertNullOpt;
            
            newInst.instructionType    = this.instructionType;
            newInst.mappingType        = this.mappingType;
            newInst.byteSwapOption     = this.byteSwapOption;
            newInst.cksumType          = this.cksumType;
            newInst.cksumByteOrder     = this.cksumByteOrder;
            newInst.cksumResultOffset  = this.cksumResultOffset;
            newInst.cksumRangeOpt      = this.cksumRangeOpt;
            newInst.firstCharTimeout   = this.firstCharTimeout;
            newInst.interCharTimeout   = this.interCharTimeout;
            newInst.convertNullValue   = this.convertNullValue;
            newInst.sendTermOpt        = this.sendTermOpt;
            newInst.readLengthOpt      = this.readLengthOpt;
            newInst.readTermOpt        = this.readTermOpt;
            
            newInst.arrayTag           = this.arrayTag            != null     ? (AdcDataOperand)this.arrayTag.clone()            : null;
            newInst.stringTag          = this.stringTag           != null     ? (AdcDataOperand)this.stringTag.clone()           : null;
            newInst.busyBit            = this.busyBit             != null     ? (AdcDataOperand)this.busyBit.clone()             : null;
            newInst.completeBit        = this.completeBit         != null     ? (AdcDataOperand)this.completeBit.clone()         : null;
            newInst.successBit         = this.successBit          != null     ? (AdcDataOperand)this.successBit.clone()          : null;
            newInst.overflowBit        = this.overflowBit         != null     ? (AdcDataOperand)this.overflowBit.clone()         : null;
            newInst.csErrorBit         = this.csErrorBit          != null     ? (AdcDataOperand)this.csErrorBit.clone()          : null;
            newInst.firstCharTimeoutTag= this.firstCharTimeoutTag != null     ? (AdcDataOperand)this.firstCharTimeoutTag.clone() : null;
            newInst.interCharTimeoutTag= this.interCharTimeoutTag != null     ? (AdcDataOperand)this.interCharTimeoutTag.clone() : null;
            newInst.sendNumBytes       = this.sendNumBytes        != null     ? (AdcDataOperand)this.sendNumBytes.clone()        : null;
            newInst.sendTermCode1      = this.sendTermCode1       != null     ? (AdcDataOperand)this.sendTermCode1.clone()       : null; 
            newInst.sendTermCode2      = this.sendTermCode2       != null     ? (AdcDataOperand)this.sendTermCode2.clone()       : null; 
            newInst.readBytes          = this.readBytes           != null     ? (AdcDataOperand)this.readBytes.clone()           : null;     
            newInst.readTermCode1      = this.readTermCode1       != null     ? (AdcDataOperand)this.readTermCode1.clone()       : null;
            newInst.readTermCode2      = this.readTermCode2       != null     ? (AdcDataOperand)this.readTermCode2.clone()       : null;
            newInst.readNumFixed       = this.readNumFixed        != null     ? (AdcDataOperand)this.readNumFixed.clone()        : null;
            newInst.readVarMax         = this.readVarMax          != null     ? (AdcDataOperand)this.readVarMax.clone()          : null;      
            
            // The casts are unchecked because Vector.clone returns Object.
            newInst.tableOffsetValues  = this.tableOffsetValues   != null     ? (Vector <Integer>)this.tableOffsetValues.clone() : null;           
            newInst.tableDataValues    = this.tableDataValues     != null     ? (Vector<AdcDataOperand>)this.tableDataValues.clone()      : null;            
            newInst.tableLengthValues  = this.tableLengthValues   != null     ? (Vector <Integer>)this.tableLengthValues.clone() : null; 
        }
        
        return super.copy(target);
    }
      
    @Override
    public String getInstructionName() {
        return "CSI";
    }
    
   /**
    * Lists the operands to monitor in a fixed order. The seven status bits and timeout tags come
    * first, then the data operands for the current mappingType, then the read and send operands.
    * Getters returning null add null entries, so the array can contain nulls.
    */
   @Override
    public AdcDataOperand[] getStatusOperands() {
        AdcDataOperand[] ops = null;
        LinkedList<AdcDataOperand> statusOps = new LinkedList<AdcDataOperand>();

        if (statusOps != null) {

            statusOps.add(getBusyBit());
            statusOps.add(getCompleteBit());
            statusOps.add(getSuccessBit());
            statusOps.add(getCSErrorBit());
            statusOps.add(getFirstCharTimeoutTag());
            statusOps.add(getInterCharTimeoutTag());
            statusOps.add(getOverflowBit());

            // Table mapping consults only tableDataValues; offsets and lengths play no part here.
            if (mappingType == 1) {

                String blockBaseTagName = null;
                Vector <AdcDataOperand> tableData = this.getTableDataValues();
                // Only the first 16 table entries with live tags are shown
                for (int i=0; i < tableData.size() && i < 16; i++) {
                    AdcDataOperand tagRef = tableData.get(i);
                    if (tagRef != null) {
                        if (tagRef.getTag() != null && !tagRef.getTag().isDeleted()) {
                            statusOps.add(tagRef);
                        }
                    }
                }
            } else if (mappingType == 0) {
                // Array mapping takes its operands from the transient status buffer, starting from
                // arrayTag.
                statusOps.addAll(Arrays.asList(arrayStatus.getArrayStatusOperands(0, this.getArrayTag())));
            } else {
                statusOps.add(getStringTag());
            }

            statusOps.add(getReadBytes());
            statusOps.add(getReadNumFixed());
            statusOps.add(getReadVarMax());
            statusOps.add(getReadTermCode1());
            statusOps.add(getReadTermCode2());
            statusOps.add(getSendNumBytes());
            statusOps.add(getSendTermCode1());
            statusOps.add(getSendTermCode2());
            
            // Copies the linked list into an array of the same size, keeping the add order.
            ops = new AdcDataOperand[statusOps.size()];
            int i=0;

            for (AdcDataOperand op : statusOps) {
                ops[i++] = op;
            }
        }

        return ops;
   }
    
    public String getInstructionTypeTxt() {
       return (instructionType == READ_TYPE) ? "Read Data" : "Write Data";
    }
    
    public String getReadTerminationTxt() {
        return (readTermOpt == 1) ? "1 Byte" : "2 Bytes";
    }
    
    public String getSendTerminationTxt() {
        return (sendTermOpt == 0) ? "No Termination" : 
               (sendTermOpt == 1) ? "1 Byte"         : "2 Bytes";
    }
    
    /**
     * 0 gives no swap, 1 all bytes, and any other value the variant that leaves null bytes alone.
     */
    public String getByteSwapTxt() {
       return (byteSwapOption == 0) ? "No Byte Swap" : 
              (byteSwapOption == 1) ? "All Bytes"    : "All But 0x00 (NULL) Bytes";
    }
    
    /**
     * cksumType indexes checksumNames directly, so it must be a valid index of that array or this
     * throws.
     */
    public String getCksumTypeTxt() {
        return checksumNames[cksumType];
    }
    
    public String getByteOrderTxt() {
        return (cksumByteOrder == 0) ? "High - Low" : "Low - High";
    }
    
    public String getByteRangeTxt() {
        return (cksumRangeOpt == 0)  ? "All Locations" : "Byte Ranges";
    }
    
    /**
     * Adds entries after the superclass ones in this order: the port, the data mapping, the status
     * bits, byte swap, timeouts and null conversion. Checksum details follow, then read or send
     * settings depending on instructionType.
     */
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {

        LabeledAttributes attributes = super.getLabeledAttributes(options);
        
        attributes.add("Serial Port", getPortName());
        if (mappingType == 1) {
            // Starts at the last of the MAX_TABLE_ENTRIES rows and stops at the first row from the
            // end that has an operand. Row 0 is always kept. With operands only in rows 0 to 2,
            // numrows ends at 2 and three rows are shown.
            int numrows = getInputData().size() - 1;

            // Drop trailing rows without an operand
            for (int i = numrows; i > 0; i--) {
                AdcDataOperand op = (AdcDataOperand)getInputData().get(i).get(2);
                if (op == null) {
                    numrows--;
                } else {
                    break;
                }
            }

            Vector <Vector <?>> data = new Vector <Vector <?>> ();
            for (int i = 0; i <= numrows; i++) {
                Vector <?> row = (Vector <?>) getInputData().get(i);
                data.add(row);
            }

            // The trimmed rows pass through notifyChange before being added as the Table
            // attribute.
            attributes.add(createTableAttribute("Table", data, options));
        } else if (mappingType == 0) {
            attributes.add("Array", getArrayTag());
        } else {
            attributes.add("String", getStringTag());
        }
        attributes.add("In Progress", getBusyBit());
        attributes.add("Complete", getCompleteBit());
        attributes.add("Success", getSuccessBit());
        attributes.add("Checksum Error", getCSErrorBit());
        attributes.add("First Character Timeout", getFirstCharTimeoutTag());
        attributes.add("Inter Character Timeout", getInterCharTimeoutTag());
        attributes.add("Overflow", getOverflowBit());
        attributes.add("Byte Swap", getByteSwapTxt());
        attributes.add("Checksum", getCksumOpt());
        attributes.add("First Character Timeout Interval (sec)", getFirstCharTimeout());
        attributes.add("Inter Character Timeout Interval (msec)", getInterCharTimeout());
        attributes.add("Convert Null Option", getConvertNullOpt());
        // Checksum details appear only when the checksum option is on, and byte ranges only for
        // cksumRangeOpt 1.
        if (getCksumOpt()) {
            attributes.add("Checksum Type", getCksumTypeTxt());
            attributes.add("Checksum Result Offset", getCksumResultOffset());
            attributes.add("Byte Order", getByteOrderTxt());
            attributes.add("Checksum Preload", getCksumPreloadOpt());
            attributes.add("Checksum Range", getByteRangeTxt());
            if (getCksumRangeOpt() == 1) {
                attributes.add("Byte Ranges", getCksumByteRange());
            }
        }
        // Read instructions show the received count and the length settings, with the second
        // termination code only for readTermOpt 2; every other type is shown as a send.
        if (getInstructionType() == AdcInst_CSI.READ_TYPE) {
            attributes.add("Number Bytes Received", getReadBytes());
            if (getReadLengthOpt() == 0) {
                attributes.add("Read Length", "Fixed Length");
                attributes.add("Number of Bytes", getReadNumFixed());
            } else {
                attributes.add("Read Length", "Variable Length");
                attributes.add("Max Number of Bytes", getReadVarMax());
                attributes.add("Termination", getReadTerminationTxt());
                attributes.add("Termination Code 1", getReadTermCode1());
                if (readTermOpt == 2) {
                    attributes.add("Termination Code 2", getReadTermCode2());
                }
            }
        } else {
            attributes.add("Number Bytes To Send", getSendNumBytes());
            // Which termination codes are listed depends on sendTermOpt.
            attributes.add("Termination", getSendTerminationTxt());
            if (sendTermOpt != 0) {
                attributes.add("Termination Code 1", getSendTermCode1());
            }
            if (sendTermOpt == 2) {
                attributes.add("Termination Code 2", getSendTermCode2());
            }
        }


        return attributes;
    }
    
}
