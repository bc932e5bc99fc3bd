/*
 * Shared behaviour for Modbus instructions whose settings live in subclasses. Abstract getters and
 * setters are turned into display text, an editable tag table, status and data operand lists, a
 * copy and labeled attributes for comparison. The mapping type from getSequentialOpt decides which
 * tags matter: 0 treats the start tag as an array, 2 uses the string tag, and other values use the
 * list of tagnames. getInputTable and setInputTable work as a pair, with column 1 of each row
 * holding the tagname operand.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public abstract class BasicModbusInstruction extends ModbusInstruction {
    BasicModbusInstruction() {
        super();
    };

    BasicModbusInstruction(String name) {
        super(name);
    };

    public String getByteSwapTxt() {
        return getByteSwap() ? "Byte Order Swapped" : "No Byte Order Swap";
    }

    public abstract int getNumberOfTags();

    public abstract int getModbusFunctionCode();

    public abstract String getModbusFunctionCodeText();

    public abstract AdcDataOperand getStartTag();

    public abstract boolean getMap32To16Bit();

    public String getMap32To16BitText() {
        String txt = "No 32 Bit to 16 Bit Data Mapping";
        if (getMap32To16Bit()) {
            txt = "Map 32 Bit Data to 16 Bit";
        }
        return txt;
    }

    /**
     * These three mappings default to off, and the matching setters below ignore their argument,
     * so a value set here is kept only if a subclass overrides both getter and setter.
     */
    public boolean getMapSint16() {
        return false;
    }

    public boolean getMapAis16() {
        return false;
    }

    public boolean getMapAos16() {
        return false;
    }

    public abstract boolean getWordSwap();

    public String getWordSwapText() {
        return getWordSwap() ? "Word Swap" : "No Word Swap";
    }

    public abstract int getModbusAddressing();

    /**
     * Only the value 2 selects zero-based text; every other value, including 0 and 1, reads as
     * decimal addressing.
     */
    public String getModbusAddressingText() {
        return getModbusAddressing() == 2 ? "Zero Based Modbus Addressing" : "Modbus Decimal Addressing";
    }

    public abstract int getEndIndex();

    public abstract int getStartingIndex();

    public abstract AdcDataOperand getStringTag();

    public abstract boolean getByteSwap();

    public abstract Vector<AdcDataOperand> getModbusTagnames();

    public abstract int getModbusAddress();

    public abstract Vector<Integer> getModbusAddresses();

    /**
     * Builds one row per configured tag count rather than per stored tagname. Row i holds the
     * 1-based number i+1 and the cell made from tagname i, or null when the list is shorter. For
     * example, 3 tags with 2 stored names give rows [1, a], [2, b] and [3, null].
     */
    public Vector<Vector<?>> getInputTable() {
        Vector<Vector<?>> dataVec = new Vector<Vector<?>>();
        int numTags = getNumberOfTags();
        for (int i = 0; i < numTags; i++) {
            Vector<Object> row = new Vector<Object>();
            row.add(Integer.valueOf(i + 1));
            Vector<AdcDataOperand> tagnames = getModbusTagnames();
            if (tagnames.size() > i) {
                row.add(validateOperand(tagnames.get(i)));
            } else {
                row.add(null);
            }
            dataVec.add(row);
        }

        return dataVec;
    }

    public abstract void setNumberOfTags(int val);

    public abstract void setModbusAddress(int val);

    public abstract void setModbusFunctionCode(int val);

    public abstract void setStartTag(AdcDataOperand val);

    public abstract void setMap32To16Bit(boolean b);

    public void setMapSint16(boolean b) {
    }

    public void setMapAis16(boolean b) {
    }

    public void setMapAos16(boolean b) {
    }

    public abstract void setWordSwap(boolean newVal);

    public abstract void setModbusAddressing(int val);

    public abstract void setEndIndex(int val);

    public abstract void setStartingIndex(int val);

    public abstract void setStringTag(AdcDataOperand val);

    public abstract void setByteSwap(boolean val);

    public abstract void setModbusTagnames(Vector<AdcDataOperand> val);

    public abstract void setModbusAddresses(Vector<Integer> val);

    /**
     * Rebuilds the tagname list from the table. The list is reset to an empty vector and then
     * filled through getModbusTagnames, so the subclass getter has to return the vector just set.
     * Column 0, the row number, is ignored, and column 1 must hold an AdcDataOperand or null. The
     * row count, not getNumberOfTags, sets the new list length.
     */
    public void setInputTable(Vector<Vector<?>> val) {
        setModbusTagnames(new Vector<AdcDataOperand>());
        Vector<AdcDataOperand> tagNames = getModbusTagnames();
        int numTags = val.size();
        for (int i = 0; i < numTags; i++) {
            Vector<?> newRow = val.get(i);
            AdcDataOperand newTagname = (AdcDataOperand) newRow.get(1);
            tagNames.add(i, newTagname);
        }
    }

    /**
     * Extends the inherited operand list with the start tag and the string tag as returned, either
     * of which may be null, and with each non-null tagname; a null tagname list adds nothing.
     */
    public List<AdcDataOperand> getDataOperands() {
        List<AdcDataOperand> dataOps = super.getDataOperands();
        dataOps.add(getStartTag());
        dataOps.add(getStringTag());
        Vector<AdcDataOperand> tagNames = getModbusTagnames();
        if (tagNames != null) {
            for (AdcDataOperand tagName : tagNames) {
                if (tagName != null) {
                    dataOps.add(tagName);
                }
            }
        }
        return dataOps;
    }

    /**
     * Copies the Modbus settings onto dest, then lets the inherited copy handle the rest. Operands
     * and both vectors are cloned so dest does not share them, but Vector.clone is shallow, so the
     * tagname operands inside are still shared.
     */
    @SuppressWarnings("unchecked")
    public Object copy(Object dest) {
        if (dest instanceof BasicModbusInstruction) {
            BasicModbusInstruction basicModbus = (BasicModbusInstruction) dest;
            basicModbus.setStartTag(getStartTag() != null ? (AdcDataOperand) getStartTag().clone() : null);
            basicModbus.setModbusAddresses(
                    getModbusAddresses() != null ? (Vector<Integer>) getModbusAddresses().clone() : null);
            basicModbus.setModbusAddressing(getModbusAddressing());
            basicModbus.setModbusFunctionCode(getModbusFunctionCode());
            basicModbus.setModbusTagnames(
                    getModbusTagnames() != null ? (Vector<AdcDataOperand>) getModbusTagnames().clone() : null);
            basicModbus.setNumberOfTags(getNumberOfTags());
            basicModbus.setEndIndex(getEndIndex());
            basicModbus.setStartingIndex(getStartingIndex());
            basicModbus.setStringTag(getStringTag() != null ? (AdcDataOperand) getStringTag().clone() : null);
            basicModbus.setByteSwap(getByteSwap());
            basicModbus.setWordSwap(getWordSwap());
            basicModbus.setMap32To16Bit(getMap32To16Bit());
            basicModbus.setModbusAddress(getModbusAddress());
        }
        return super.copy(dest);
    }

    /**
     * The result is the inherited status operands followed by those of the current mapping type.
     * For a type other than 0 and 2 with tagnames [a, null, c], where c's tag is deleted, only a
     * is appended. At most the first 16 tagnames are examined.
     */
    public AdcDataOperand[] getStatusOperands() {
        AdcDataOperand[] statii = null;
        LinkedList<AdcDataOperand> optStatii = new LinkedList<>();
        if (optStatii != null) {
            // optStatii is created above, so it is never null here
            if (getSequentialOpt() == 0 /* array */) {
                optStatii.addAll(Arrays.asList(getArrayStatusOperands(0, getStartTag())));
            } else if (getSequentialOpt() == 2 /* string */) {
                optStatii.add(getStringTag());
            } else /* non-array */ {
                Vector<AdcDataOperand> tagnames = getModbusTagnames();
                int size = tagnames.size();
                for (int i = 0; i < size && i < 16; i++) {
                    AdcDataOperand nextTag = tagnames.get(i);
                    if (nextTag != null && nextTag.getTag() != null && !nextTag.getTag().isDeleted()) {
                        optStatii.add(nextTag);
                    }
                }
            }
            AdcDataOperand[] normalStatii = super.getStatusOperands();
            statii = new AdcDataOperand[optStatii.size() + normalStatii.length];
            System.arraycopy(normalStatii, 0, statii, 0, normalStatii.length);
            System.arraycopy(optStatii.toArray(), 0, statii, normalStatii.length, optStatii.size());
        }
        return statii;
    }

    /**
     * Adds the shared Modbus settings, then the fields of the current mapping type; a type other
     * than 0, 1 or 2 adds no further fields.
     */
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
        LabeledAttributes attrs = super.getLabeledAttributes(options);

        attrs.add("Word Swap", getWordSwap());
        attrs.add("Map 32 Bit Data to 16 Bit", getMap32To16Bit());
        attrs.add("Slave Modbus Starting Address", getModbusAddress());
        attrs.add("Modbus Address Base", getModbusAddressing());
        attrs.add("Modbus Function Code", getModbusFunctionCode());
        attrs.add("Modbus Mapping Type", getSequentialOpt());

        switch (getSequentialOpt()) {
        case 0:
            attrs.add("Array Name", getStartTag());
            attrs.add("Starting Index", getStartingIndex());
            attrs.add("End Index", getEndIndex());
            break;

        case 1:
            attrs.add("Number of Tags", getNumberOfTags());
            // n becomes the index of the last non-null tagname, so trailing empty rows are left
            // out; index 0 is always kept. For [a, b, null, null] the loop stops at m = 1, giving
            // n = 1 and rows for a and b. An empty list gives n = -1 and no rows.
            int n;
            {
                int m = getModbusTagnames().size() - 1;
                n = m;
                while (m > 0 && getModbusTagnames().get(m) == null) {
                    n--;
                    m--;
                }
            }
            // Each row is a one-element vector; the whole table goes through notifyChange with the
            // options, and its result is added as one attribute.
            Vector<Vector<AdcDataOperand>> data = new Vector<>();
            AdcDataOperand ndr = null;
            for (int j = 0; j <= n; j++) {
                Vector<AdcDataOperand> line = new Vector<>();
                ndr = getModbusTagnames().get(j);
                line.add(ndr);
                data.add(line);
            }
            attrs.add(createTableAttribute("Non-Array Data Row", data, options));
            break;

        case 2:
            attrs.add("String Name", getStringTag());
            attrs.add("Number of Chars", getStringLength());
            attrs.add("Byte Order Swapped", getByteSwap());
            break;
        }

        return attrs;
    }
}
