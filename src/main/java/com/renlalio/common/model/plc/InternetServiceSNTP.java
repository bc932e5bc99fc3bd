/*
 * The time (SNTP) client service that sets the CPU clock from a time server. The server is given
 * by a primary and an alternate IP address (address type 0) or by a name held in a string tag
 * (address type 1). The time zone offset is taken from a tag (offset selection 0) or is a
 * constant (offset selection 1): a standard zone, or for the zone "Other" a number of hours and
 * minutes, sent as hours plus minutes / 100 (5 hours 45 minutes gives 5.45). A boolean tag tells
 * whether daylight saving time applies.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcConstTag;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class InternetServiceSNTP extends InternetService {

    /** The minute offsets of the zone "Other". */
    public static final List<String> MINUTE_OFFSET_LABELS = Arrays.asList("0", "15", "30", "45");
    public static final List<Integer> MINUTE_OFFSET_VALUES = Arrays.asList(0, 15, 30, 45);

    /**
     * The standard time zones by their offset from UTC in hours, and "Other" for an offset given
     * in hours and minutes.
     */
    public enum TimeZone {
        UTC_M12(-12, "(UTC-12:00) International Date Line West"),
        UTC_M11(-11, "(UTC-11:00) Coordinated Universal Time-11"),
        UTC_M10(-10, "(UTC-10:00) Hawaii"),
        UTC_M09(-9, "(UTC-09:00) Alaska"),
        UTC_M08(-8, "(UTC-08:00) Pacific Time (US & Canada)"),
        UTC_M07(-7, "(UTC-07:00) Mountain Time (US & Canada)"),
        UTC_M06(-6, "(UTC-06:00) Central Time (US & Canada)"),
        UTC_M05(-5, "(UTC-05:00) Eastern Time (US & Canada)"),
        UTC_M04(-4, "(UTC-04:00) Atlantic Time (Canada)"),
        UTC_M03(-3, "(UTC-03:00) Buenos Aires"),
        UTC_M02(-2, "(UTC-02:00) Coordinated Universal Time-02"),
        UTC_M01(-1, "(UTC-01:00) Azores"),
        UTC(0, "(UTC) Coordinated Universal Time"),
        UTC_P01(1, "(UTC+01:00) Berlin, Paris, Rome"),
        UTC_P02(2, "(UTC+02:00) Athens, Cairo"),
        UTC_P03(3, "(UTC+03:00) Moscow"),
        UTC_P04(4, "(UTC+04:00) Dubai"),
        UTC_P05(5, "(UTC+05:00) Karachi"),
        UTC_P06(6, "(UTC+06:00) Dhaka"),
        UTC_P07(7, "(UTC+07:00) Bangkok"),
        UTC_P08(8, "(UTC+08:00) Beijing, Singapore"),
        UTC_P09(9, "(UTC+09:00) Tokyo"),
        UTC_P10(10, "(UTC+10:00) Sydney"),
        UTC_P11(11, "(UTC+11:00) Solomon Islands"),
        UTC_P12(12, "(UTC+12:00) Auckland"),
        UTC_P13(13, "(UTC+13:00) Nuku'alofa"),
        UTC_P14(14, "(UTC+14:00) Kiritimati"),
        Other(99, "Other");

        private final Integer offset;
        private final String label;

        TimeZone(int offset, String label) {
            this.offset = offset;
            this.label = label;
        }

        public Integer getOffset() {
            return offset;
        }

        public String getLabel() {
            return label;
        }

        /** The zone of an offset in hours; unknown offsets give Other. */
        public static TimeZone GetTimeZone(int offset) {
            for (TimeZone zone : values()) {
                if (zone.offset == offset) {
                    return zone;
                }
            }
            return Other;
        }

        public boolean isOther() {
            return this == Other;
        }

        /**
         * The zones as two lists in zone order: element 0 holds the offsets, element 1 the
         * labels.
         */
        public static Vector<List<?>> GetTimeZoneLists() {
            List<Integer> offsets = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            for (TimeZone zone : values()) {
                offsets.add(zone.offset);
                labels.add(zone.label);
            }
            Vector<List<?>> lists = new Vector<>();
            lists.add(offsets);
            lists.add(labels);
            return lists;
        }
    }

    private boolean enabled = false;
    private String altIpAddress = "0.0.0.0";
    private AdcDataOperand urlTag;
    private AdcDataOperand applyDSTTag;
    private int offsetSelection = 1;
    private Integer standardTimeZoneOffset = TimeZone.UTC.getOffset();
    private int otherTzHourOffset = 0;
    private int otherTzMinOffset = 0;
    private AdcDataOperand timeOffsetTag;

    public InternetServiceSNTP() {
        setDeviceName("SNTP");
        setIdNumber(0);
        setPort(123);
    }

    @XmlElement
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @XmlElement
    public String getAltIpAddress() {
        return altIpAddress;
    }

    public void setAltIpAddress(String altIpAddress) {
        this.altIpAddress = altIpAddress;
    }

    @XmlElement
    public AdcDataOperand getURLTag() {
        return urlTag;
    }

    public void setURLTag(AdcDataOperand urlTag) {
        this.urlTag = urlTag;
    }

    @XmlElement
    public AdcDataOperand getApplyDSTTag() {
        return applyDSTTag;
    }

    public void setApplyDSTTag(AdcDataOperand applyDSTTag) {
        this.applyDSTTag = applyDSTTag;
    }

    /** 0 takes the offset from a tag, 1 uses the constant zone offset. */
    @XmlElement
    public int getOffsetSelection() {
        return offsetSelection;
    }

    public void setOffsetSelection(int offsetSelection) {
        this.offsetSelection = offsetSelection;
    }

    @XmlElement
    public Integer getStandardTimeZoneOffset() {
        return standardTimeZoneOffset;
    }

    public void setStandardTimeZoneOffset(Integer standardTimeZoneOffset) {
        this.standardTimeZoneOffset = standardTimeZoneOffset;
    }

    @XmlElement
    public int getOtherTzHourOffset() {
        return otherTzHourOffset;
    }

    public void setOtherTzHourOffset(int otherTzHourOffset) {
        this.otherTzHourOffset = otherTzHourOffset;
    }

    @XmlElement
    public int getOtherTzMinOffset() {
        return otherTzMinOffset;
    }

    public void setOtherTzMinOffset(int otherTzMinOffset) {
        this.otherTzMinOffset = otherTzMinOffset;
    }

    @XmlElement
    public AdcDataOperand getTimeOffsetTag() {
        return timeOffsetTag;
    }

    public void setTimeOffsetTag(AdcDataOperand timeOffsetTag) {
        this.timeOffsetTag = timeOffsetTag;
    }

    /**
     * The constant zone offset as an operand: the standard zone's hours, or for "Other" the hours
     * plus the minutes / 100, with the minutes taking the sign of the hours.
     */
    public AdcDataOperand getTimeZoneOffset() {
        float value;
        if (TimeZone.Other.getOffset().equals(standardTimeZoneOffset)) {
            float minutes = otherTzMinOffset / 100f;
            value = otherTzHourOffset < 0 ? otherTzHourOffset - minutes : otherTzHourOffset + minutes;
        } else {
            value = standardTimeZoneOffset == null ? 0 : standardTimeZoneOffset;
        }
        return new AdcDataOperand(new AdcConstTag(value));
    }

    @Override
    public String getTypeName() {
        return "SNTP Client";
    }

    @Override
    public String getServiceTitle() {
        return "SNTP";
    }

    @Override
    public ArrayList<AdcDataOperand> getTags() {
        ArrayList<AdcDataOperand> tags = super.getTags();
        for (AdcDataOperand operand : Arrays.asList(urlTag, applyDSTTag, timeOffsetTag)) {
            if (operand != null) {
                tags.add(operand);
            }
        }
        return tags;
    }
}
