/*
 * Base of the hybrid analog output modules (pulse-width modulated outputs) whose four outputs are
 * written like analog outputs but whose values the module interprets in a chosen format: each
 * output keeps, besides the inherited stop-mode value, an output format (integer counts or a real
 * value) and the number of implied decimals of an integer value. The configuration table shows
 * both as combo columns and stores them back through setOutputFormats and setDecimals.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataBlock;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.List;

public abstract class HybridAnalogOutputModule extends AdcAnalogOutputModule {

    /** Number of outputs of the module. */
    public static final int NUM_OUTPUTS = 4;

    public static final int FORMAT_INTEGER = 0;
    public static final int FORMAT_REAL = 1;

    private static final List<String> OUTPUT_FORMAT_LABELS = List.of("Integer", "Real");
    private static final List<Integer> OUTPUT_FORMAT_VALUES = List.of(FORMAT_INTEGER, FORMAT_REAL);
    private static final List<String> DECIMAL_LABELS = List.of("0", "1", "2", "3");
    private static final List<Integer> DECIMAL_VALUES = List.of(0, 1, 2, 3);

    private int[] outputFormats = new int[NUM_OUTPUTS];
    private int[] decimals = new int[NUM_OUTPUTS];

    @Override
    public int getNumPoints() {
        return NUM_OUTPUTS;
    }

    /** The format of each output, FORMAT_INTEGER or FORMAT_REAL, indexed from 0. */
    @XmlElement
    public int[] getOutputFormats() {
        return outputFormats;
    }

    /** Stores the formats; missing entries read as integer format, extra ones are dropped. */
    public void setOutputFormats(int[] outputFormats) {
        this.outputFormats = Arrays.copyOf(outputFormats != null ? outputFormats : new int[0], NUM_OUTPUTS);
    }

    /** The implied decimals of each integer output, indexed from 0. */
    @XmlElement
    public int[] getDecimals() {
        return decimals;
    }

    public void setDecimals(int[] decimals) {
        this.decimals = Arrays.copyOf(decimals != null ? decimals : new int[0], NUM_OUTPUTS);
    }

    /** Heading of the output format column. */
    public String getOutputFormatColName() {
        return "Output Format";
    }

    public List<String> getOutputFormatLabels() {
        return OUTPUT_FORMAT_LABELS;
    }

    public List<Integer> getOutputFormatValues() {
        return OUTPUT_FORMAT_VALUES;
    }

    /** Heading of the decimals column. */
    public String getDecimalColName() {
        return "Decimals";
    }

    public List<String> getDecimalFormatLabels() {
        return DECIMAL_LABELS;
    }

    public List<Integer> getDecimalFormatValues() {
        return DECIMAL_VALUES;
    }

    /**
     * The configuration block: one 16-bit word per output holding the format in the high byte and
     * the decimals in the low byte, then the four stop-mode values as 32-bit words.
     */
    @Override
    public DataBlock getConfigData() {
        return new DataBlock() {
            @Override
            public int getSize() {
                return NUM_OUTPUTS * 2 + NUM_OUTPUTS * 4;
            }

            @Override
            public byte[] getBytes() {
                byte[] buf = allocateBytes();
                for (int i = 0; i < NUM_OUTPUTS; i++) {
                    ByteUtils.writeShort((outputFormats[i] << 8) | (decimals[i] & 0xff), buf, 2 * i);
                }
                int[] stopValues = getStopModeValue();
                for (int i = 0; i < NUM_OUTPUTS; i++) {
                    int value = stopValues != null && i < stopValues.length ? stopValues[i] : 0;
                    ByteUtils.writeInt(value, buf, NUM_OUTPUTS * 2 + 4 * i);
                }
                return buf;
            }
        };
    }
}
