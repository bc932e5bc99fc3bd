/*
 * The bus coupler heading a Protos X group (EtherNet/IP or Modbus TCP). It carries the group
 * number and how the controller updates the group's I/O: every scan (scan base option 0, every
 * scanBaseIoRate scans starting at scan scanBaseIoOffset) or on a time base (option 1, every
 * timeBaseIoRate milliseconds with timeBaseIoOffset), whether the outputs stop when the group is
 * inactive, and the tags that receive the module ready bit, the error bit and the error text.
 * Both coupler models share this class, so the module keeps its model's part number.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModuleDefine;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

public class PxCouplerModule extends PxModule {

    private int groupNumber;
    private int scanBaseOption = 1;
    private int scanBaseIoRate = 1;
    private int scanBaseIoOffset = 0;
    private int timeBaseIoRate = 100;
    private int timeBaseIoOffset = 0;
    private boolean stopIfInactive = false;
    private AdcDataOperand moduleReady;
    private AdcDataOperand errorStatus;
    private AdcDataOperand errorString;
    private transient Icon groupIcon;

    /**
     * The part number of the coupler model, e.g. "PX-BC2".
     */
    @XmlElement
    public String getCouplerType() {
        return getPartNumber();
    }

    public void setCouplerType(String partNumber) {
        AdcModuleDefine.ModelDef def = AdcModuleDefine.getModelDef(partNumber);
        if (def instanceof AdcModuleDefine.PxModelDef) {
            setModelDef(def);
        }
    }

    @XmlElement
    public int getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
        this.groupIcon = null;
    }

    @XmlElement
    public int getScanBaseOption() {
        return scanBaseOption;
    }

    public void setScanBaseOption(int scanBaseOption) {
        this.scanBaseOption = scanBaseOption;
    }

    @XmlElement
    public int getScanBaseIoRate() {
        return scanBaseIoRate;
    }

    public void setScanBaseIoRate(int scanBaseIoRate) {
        this.scanBaseIoRate = scanBaseIoRate;
    }

    @XmlElement
    public int getScanBaseIoOffset() {
        return scanBaseIoOffset;
    }

    public void setScanBaseIoOffset(int scanBaseIoOffset) {
        this.scanBaseIoOffset = scanBaseIoOffset;
    }

    @XmlElement
    public int getTimeBaseIoRate() {
        return timeBaseIoRate;
    }

    public void setTimeBaseIoRate(int timeBaseIoRate) {
        this.timeBaseIoRate = timeBaseIoRate;
    }

    @XmlElement
    public int getTimeBaseIoOffset() {
        return timeBaseIoOffset;
    }

    public void setTimeBaseIoOffset(int timeBaseIoOffset) {
        this.timeBaseIoOffset = timeBaseIoOffset;
    }

    @XmlElement
    public boolean getStopIfInactive() {
        return stopIfInactive;
    }

    public void setStopIfInactive(boolean stopIfInactive) {
        this.stopIfInactive = stopIfInactive;
    }

    @XmlElement
    public AdcDataOperand getModuleReady() {
        return moduleReady;
    }

    public void setModuleReady(AdcDataOperand moduleReady) {
        this.moduleReady = moduleReady;
    }

    @XmlElement
    public AdcDataOperand getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(AdcDataOperand errorStatus) {
        this.errorStatus = errorStatus;
    }

    @XmlElement
    public AdcDataOperand getErrorString() {
        return errorString;
    }

    public void setErrorString(AdcDataOperand errorString) {
        this.errorString = errorString;
    }

    /**
     * The ready, error and error text tags, unset ones left out.
     */
    @Override
    public List<AdcDataOperand> getTags() {
        List<AdcDataOperand> tags = new ArrayList<>(Arrays.asList(moduleReady, errorStatus, errorString));
        tags.removeIf(t -> t == null);
        return tags;
    }

    /**
     * The card image with the group number drawn on it.
     */
    @Override
    public Icon getIcon() {
        if (groupIcon == null) {
            Icon base = super.getIcon();
            groupIcon = base != null ? new GroupIcon(base, groupNumber) : null;
        }
        return groupIcon;
    }

    /**
     * Shows the group number on a card image: when icon is this coupler's image, the number it
     * shows becomes groupNumber.
     */
    public void updateIcon(Icon icon, Integer groupNumber) {
        if (icon instanceof GroupIcon && groupNumber != null) {
            ((GroupIcon) icon).groupNumber = groupNumber;
        }
    }

    /**
     * A card image with a group number in its top left corner.
     */
    private static class GroupIcon implements Icon {
        private final Icon base;
        private int groupNumber;

        GroupIcon(Icon base, int groupNumber) {
            this.base = base;
            this.groupNumber = groupNumber;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            base.paintIcon(c, g, x, y);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 10));
            g.drawString(String.valueOf(groupNumber), x + 3, y + 12);
        }

        @Override
        public int getIconWidth() {
            return base.getIconWidth();
        }

        @Override
        public int getIconHeight() {
            return base.getIconHeight();
        }
    }
}
