/*
 * The stored form of one gadget on an HMI page: which gadget it is (its definition), where it
 * sits (start and end point, rotation, z order, group, locks), how it looks (colours, font, text
 * alignment, border, shadow) and how it behaves (the page it forwards to, the action and press
 * time, data entry options). Its tags are data operands in three lists: status tags it shows,
 * write tags it sets and the read tags selected for its status; together they are the operands
 * that HMI tag references are rebound through. Colours are also given as "#RRGGBB" for the
 * generated pages.
 */
package com.renlalio.common.model.hmi;

import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Data of an HMI gadget.
 */
public class GadgetData implements DataOperandHolder, Serializable {
    private static final long serialVersionUID = 1L;

    private String definition = "";
    private Integer startPointX = 0;
    private Integer startPointY = 0;
    private Integer endPointX = 0;
    private Integer endPointY = 0;
    private Integer gadgetRotation = 0;
    private int zOrder;
    private int gadgetGroupId;
    private boolean locked;
    private boolean lockMoveResize;
    private boolean aspectRatioLocked;
    private double aspectRatio = 1.0;

    private Color colorFont = Color.BLACK;
    private Color colorBackground;
    private Color colorBorder;
    private Color buttonColor = Color.LIGHT_GRAY;
    private Color buttonTextColor = Color.BLACK;
    private String fontName = "SansSerif";
    private int fontSize = 12;
    private boolean autoFontSize;
    private boolean bold;
    private boolean italic;
    private boolean wordWrap;
    private String horizFontAlignment = "Left";
    private String vertFontAlignment = "Top";
    private String borderStyle = "none";
    private int borderThickness = 1;
    private boolean includeShadow;

    private String forwardPageURL = "";
    private String action = "";
    private Integer behaviorPressTime = 0;
    private int handshakeTimeout;
    private boolean passwordModeOption;
    private boolean audibiltyOption;
    private int maximumStringLength = 128;

    private List<AdcDataOperand> statusTagList = new ArrayList<>();
    private List<AdcDataOperand> writeTagList = new ArrayList<>();
    private AdcDataOperand[] selectedStatusReadTagList = new AdcDataOperand[0];

    /** "#RRGGBB" of a colour, "" for none. */
    static String toHex(Color color) {
        return color == null ? "" : String.format("#%06X", color.getRGB() & 0xFFFFFF);
    }

    /** All tag operands of the gadget: status, write and selected read tags. */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        return Stream.of(statusTagList.stream(), writeTagList.stream(), Stream.of(selectedStatusReadTagList))
                .flatMap(s -> s).filter(op -> op != null).collect(Collectors.toList());
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public Integer getStartPointX() {
        return startPointX;
    }

    public void setStartPointX(Integer x) {
        startPointX = x;
    }

    public Integer getStartPointY() {
        return startPointY;
    }

    public void setStartPointY(Integer y) {
        startPointY = y;
    }

    public Integer getEndPointX() {
        return endPointX;
    }

    public void setEndPointX(Integer x) {
        endPointX = x;
    }

    public Integer getEndPointY() {
        return endPointY;
    }

    public void setEndPointY(Integer y) {
        endPointY = y;
    }

    public Integer getGadgetRotation() {
        return gadgetRotation;
    }

    public void setGadgetRotation(Integer rotation) {
        gadgetRotation = rotation;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public int getGadgetGroupId() {
        return gadgetGroupId;
    }

    public void setGadgetGroupId(int groupId) {
        gadgetGroupId = groupId;
    }

    public boolean hasGroupIdAssigned() {
        return gadgetGroupId != 0;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean getLockMoveResize() {
        return lockMoveResize;
    }

    public void setLockMoveResize(boolean lock) {
        lockMoveResize = lock;
    }

    public boolean isAspectRatioLocked() {
        return aspectRatioLocked;
    }

    public void setAspectRatioLocked(boolean lock) {
        aspectRatioLocked = lock;
    }

    /** Width divided by height. */
    public double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(double ratio) {
        aspectRatio = ratio;
    }

    public Color getColorFont() {
        return colorFont;
    }

    public void setColorFont(Color color) {
        colorFont = color;
    }

    public String getFontColorInHEX() {
        return toHex(colorFont);
    }

    public Color getColorBackground() {
        return colorBackground;
    }

    public void setColorBackground(Color color) {
        colorBackground = color;
    }

    public String getBackgroundColorInHEX() {
        return toHex(colorBackground);
    }

    public Color getColorBorder() {
        return colorBorder;
    }

    public void setColorBorder(Color color) {
        colorBorder = color;
    }

    public String getBorderColorInHEX() {
        return toHex(colorBorder);
    }

    public String getButtonColorInHEX() {
        return toHex(buttonColor);
    }

    public void setButtonColor(Color color) {
        buttonColor = color;
    }

    public String getButtonTextColorInHEX() {
        return toHex(buttonTextColor);
    }

    public void setButtonTextColor(Color color) {
        buttonTextColor = color;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isAutoFontSize() {
        return autoFontSize;
    }

    public void setAutoFontSize(boolean auto) {
        autoFontSize = auto;
    }

    public boolean getBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean getItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean getWordWrap() {
        return wordWrap;
    }

    public void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    /** "Left", "Center" or "Right". */
    public String getHorizFontAlignment() {
        return horizFontAlignment;
    }

    public void setHorizFontAlignment(String alignment) {
        horizFontAlignment = alignment;
    }

    /** "Top", "Middle" or "Bottom". */
    public String getVertFontAlignment() {
        return vertFontAlignment;
    }

    public void setVertFontAlignment(String alignment) {
        vertFontAlignment = alignment;
    }

    public String getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(String style) {
        borderStyle = style;
    }

    public int getBorderThickness() {
        return borderThickness;
    }

    public void setBorderThickness(int thickness) {
        borderThickness = thickness;
    }

    public boolean getIncludeShadow() {
        return includeShadow;
    }

    public void setIncludeShadow(boolean shadow) {
        includeShadow = shadow;
    }

    /** Name of the page a press forwards to, "" for none. */
    public String getForwardPageURL() {
        return forwardPageURL;
    }

    public void setForwardPageURL(String url) {
        forwardPageURL = url;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /** Seconds a press must last. */
    public Integer getBehaviorPressTime() {
        return behaviorPressTime;
    }

    public void setBehaviorPressTime(Integer seconds) {
        behaviorPressTime = seconds;
    }

    public int getHandshakeTimeout() {
        return handshakeTimeout;
    }

    public void setHandshakeTimeout(int timeout) {
        handshakeTimeout = timeout;
    }

    public boolean getPasswordModeOption() {
        return passwordModeOption;
    }

    public void setPasswordModeOption(boolean passwordMode) {
        passwordModeOption = passwordMode;
    }

    public boolean getAudibiltyOption() {
        return audibiltyOption;
    }

    public void setAudibiltyOption(boolean beep) {
        audibiltyOption = beep;
    }

    public int getMaximumStringLength() {
        return maximumStringLength;
    }

    public void setMaximumStringLength(int length) {
        maximumStringLength = length;
    }

    public List<AdcDataOperand> getStatusTagList() {
        return statusTagList;
    }

    public void setStatusTagList(List<AdcDataOperand> tags) {
        statusTagList = tags != null ? tags : new ArrayList<>();
    }

    public boolean hasStatusTags() {
        return !statusTagList.isEmpty();
    }

    public List<AdcDataOperand> getWriteTagList() {
        return writeTagList;
    }

    public void setWriteTagList(List<AdcDataOperand> tags) {
        writeTagList = tags != null ? tags : new ArrayList<>();
    }

    public boolean hasWriteTags() {
        return !writeTagList.isEmpty();
    }

    public AdcDataOperand[] getSelectedStatusReadTagList() {
        return selectedStatusReadTagList;
    }

    public void setSelectedStatusReadTagList(AdcDataOperand[] tags) {
        selectedStatusReadTagList = tags != null ? tags : new AdcDataOperand[0];
    }

    public boolean hasSelectedStatusReadTag() {
        return selectedStatusReadTagList.length > 0 && selectedStatusReadTagList[0] != null;
    }
}
