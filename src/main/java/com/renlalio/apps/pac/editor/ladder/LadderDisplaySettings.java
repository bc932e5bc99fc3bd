/*
 * Holds the ladder editor's display preferences and exposes them to the grid renderer through the
 * GridRenderer getters. The constructor loads every value from AppSettings, saveSettings writes
 * them back, and collectChangedSettings compares the current values with AppSettings to report
 * differences. Each preference is kept in a field named after the renderer getter that returns it,
 * so setShowTaskComment stores into selectionEnabled and saveSettings reads it back through
 * isSelectionEnabled. Changing one side of such a pair without the other breaks the load and save
 * round trip. setEnabledRows and setCellStyles take values in fixed list orders that match the key
 * arrays in collectChangedSettings.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.UiColors;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FirmwareFeatures;

public class LadderDisplaySettings extends GridRenderer {

    /**
     * Block-fill contact-state preference; written by setUseBlockFillContacts, read by isReadOnly,
     * and saved back as the block-fill setting.
     */
    private boolean readOnly;

    private boolean sciNotationDisabled;

    /**
     * This and the booleans that follow, down to collapseEnabled, each hold one display preference
     * under a renderer-facing name. The setter named for the preference writes it, and the
     * overridden getter reads it.
     */
    private boolean selectionEnabled;

    private boolean resizable;

    private boolean editable;

    private boolean draggable;

    private boolean verticalGridVisible;

    private boolean rowNumbersEnabled;

    /**
     * Tag-detail flag. verticalGridVisible and highlighted are always set from the same tag-detail
     * value in the constructor and in setEnabledRows, and only this one is saved.
     */
    private boolean border;

    private boolean highlighted;

    /**
     * Font styles loaded from AppSettings font keys. Each is returned by a differently named
     * getter; for example, the task comment style comes from getSelectedStyle.
     */
    private EncodedCellStyle defaultTypeface;

    private EncodedCellStyle taskCommentTypeface;

    private EncodedCellStyle rungCommentTypeface;

    private EncodedCellStyle instCommentTypeface;

    private EncodedCellStyle tagSystemIdTypeface;

    private EncodedCellStyle tagCommentTypeface;

    private boolean locked;

    /**
     * Tag-name display length, saved under TAGNAME_DISPLAY_LENGTH and returned by getFooterHeight.
     */
    private int footerHeight;

    /**
     * Number of lines a tag name takes, derived from the display length and the characters per
     * line by computeTagNameLineCount.
     */
    private int tagNameLineCount;

    private boolean rungSelectable;

    private int wireWidth;

    private boolean showBlockDetail;

    private boolean altBackground;

    private boolean wireEditable;

    private boolean collapseEnabled;

    /**
     * Only backgroundColor and wireColor have setters; the other colors keep their initial values
     * and are neither loaded nor saved.
     */
    private Color backgroundColor = Color.white;

    private Color wireColor = Color.black;

    private EncodedCellStyle tagNameTypeface;

    private EncodedCellStyle tagWiringTypeface;

    /**
     * Returned by getSelectionColor. Likewise textColor is returned by getHighlightColor, tagColor
     * by getDebugColor and errorColor by getDisabledColor.
     */
    private Color highlightColor = Color.blue;

    private Color errorColor = Color.red;

    private Color textColor = Color.black;

    private Color tagColor = UiColors.TAG_COLOR;

    private Color commentColor = AppSettings.DARK_GREEN;

    /**
     * Set once by the constructor; isDrawingEnabled also needs the instruction catalog's coloring
     * switch to be on.
     */
    private boolean colorizingEnabled;

    /**
     * Monitor state stored inverted: 0 means monitoring is enabled and 1 disabled. setActive
     * writes it and isGridLinesVisible reads it.
     */
    private int monitorEnabledFlag;

    /**
     * Tag-name characters per line, returned by getHeaderHeight and used as the divisor in
     * computeTagNameLineCount.
     */
    private int headerHeight;

    private double scale;

    public LadderDisplaySettings(boolean colorizingEnabled) {
        // Starts with monitoring off; setActive below replaces this with the stored preference.
        this.monitorEnabledFlag = 1;
        // The stored line style is an int, and only the value 1 turns rungSelectable on.
        // saveSettings writes it back as 1 or 0.
        setLadderLineStyle(AppSettings.getLadderLineStyle() == 1);
        setLadderLineThickness(AppSettings.getLadderLineThickness());
        setShowTaskComment(AppSettings.isShowTaskComment());
        setShowInstComment(AppSettings.isShowInstComment());
        setShowRungComment(AppSettings.isShowRungComment());
        setShowTagName(AppSettings.isShowTagName());
        setShowTagDetail(AppSettings.isShowTagDetail());
        // Tag wiring and system id visibility have no stored setting of their own and follow the
        // tag-detail preference.
        setShowTagWiring(AppSettings.isShowTagDetail());
        setShowTagSystemId(AppSettings.isShowTagDetail());
        setShowBlockDetail(AppSettings.isShowBlockDetail());
        setActive(AppSettings.isEnableMonitor());
        setAltBackground(AppSettings.isAltBackground());
        setShowHmiTagUse(AppSettings.isShowHmiTagUse());
        setShowIoTagUse(AppSettings.isShowIoTagUse());
        setShowRemoteTagUse(AppSettings.isShowRemoteTagUse());
        setUseBlockFillContacts(AppSettings.isUseBlockfillContactStates());
        setSciNotationDisabled(AppSettings.isDisableSciNotationLad());
        setWrapsTagName(AppSettings.isWrapsTagName());
        // Falls back to the system's default display length when nothing is stored under this key.
        setTagNameDisplayLength(AppSettings.getInt("TAGNAME_DISPLAY_LENGTH", AdcSystem.getDefaultTagNameDisplayLength()));
        setTagNameCharsPerLine(AppSettings.getTagNameCharsPerLine());
        // Must run after the display length and characters per line are set, since it divides one
        // by the other.
        computeTagNameLineCount();
        setDefaultTypeface(AppSettings.getFontStyle("DEFAULT_TYPEFACE"));
        setTagNameTypeface(AppSettings.getFontStyle("TAG_NAME_TYPEFACE"));
        setTaskCommentTypeface(AppSettings.getFontStyle("TASK_COMMENT_TYPEFACE"));
        setRungCommentTypeface(AppSettings.getFontStyle("RUNG_COMMENT_TYPEFACE"));
        setInstCommentTypeface(AppSettings.getFontStyle("INST_COMMENT_TYPEFACE"));
        setTagCommentTypeface(AppSettings.getFontStyle("TAG_COMMENT_TYPEFACE"));
        setTagSystemIdTypeface(AppSettings.getFontStyle("TAG_SYSTEM_ID_TYPEFACE"));
        setTagWiringTypeface(AppSettings.getFontStyle("TAG_WIRING_TYPEFACE"));
        // Scale always starts at 1.0 and is not loaded from or saved to AppSettings.
        setScale(1.0D);
        this.colorizingEnabled = colorizingEnabled;
    }

    @Override
    public boolean isReadOnly() {
        return this.readOnly;
    }

    public boolean isSciNotationDisabled() {
        return this.sciNotationDisabled;
    }

    @Override
    public boolean isSelectionEnabled() {
        return this.selectionEnabled;
    }

    @Override
    public boolean isResizable() {
        return this.resizable;
    }

    @Override
    public boolean isEditable() {
        return this.editable;
    }

    @Override
    public boolean isDraggable() {
        return this.draggable;
    }

    @Override
    public boolean isWireEditable() {
        return this.wireEditable;
    }

    @Override
    public boolean hasRowNumbers() {
        return this.rowNumbersEnabled;
    }

    @Override
    public boolean isCollapsible() {
        return this.collapseEnabled;
    }

    @Override
    public boolean hasBorder() {
        return this.border;
    }

    @Override
    public boolean isVerticalGridVisible() {
        return this.verticalGridVisible;
    }

    @Override
    public boolean isHighlighted() {
        return this.highlighted;
    }

    @Override
    public boolean isTransparent() {
        // Reports the block-detail preference.
        return this.showBlockDetail;
    }

    @Override
    public boolean isStriped() {
        return this.altBackground;
    }

    @Override
    public boolean isDrawingEnabled() {
        // Drawing is on only when this instance was built with colorizing enabled and the
        // catalog-wide coloring switch is also on.
        return (this.colorizingEnabled && InstructionCatalog.Category.isColoringEnabled());
    }

    @Override
    public EncodedCellStyle getBaseStyle() {
        return this.defaultTypeface;
    }

    @Override
    public EncodedCellStyle getDisplayStyle() {
        return this.tagNameTypeface;
    }

    @Override
    public EncodedCellStyle getSelectedStyle() {
        return this.taskCommentTypeface;
    }

    @Override
    public EncodedCellStyle getErrorStyle() {
        return this.rungCommentTypeface;
    }

    @Override
    public EncodedCellStyle getCommentStyle() {
        return this.instCommentTypeface;
    }

    @Override
    public EncodedCellStyle getTitleStyle() {
        return this.tagCommentTypeface;
    }

    @Override
    public EncodedCellStyle getValueStyle() {
        return this.tagWiringTypeface;
    }

    @Override
    public EncodedCellStyle getIdStyle() {
        return this.tagSystemIdTypeface;
    }

    @Override
    public boolean isLocked() {
        return this.locked;
    }

    @Override
    public int getHeaderHeight() {
        return this.headerHeight;
    }

    @Override
    public int getFooterHeight() {
        return this.footerHeight;
    }

    @Override
    public boolean isGridLinesVisible() {
        // True when monitoring is active, because setActive(true) stores 0; saveSettings saves
        // this result as the enable-monitor preference.
        return (this.monitorEnabledFlag == 0);
    }

    @Override
    public boolean isRungSelectable() {
        return this.rungSelectable;
    }

    @Override
    public int getWireWidth() {
        return this.wireWidth;
    }

    @Override
    public Color getBackgroundColor() {
        return this.backgroundColor;
    }

    @Override
    public Color getWireColor() {
        return this.wireColor;
    }

    @Override
    public Color getSelectionColor() {
        return this.highlightColor;
    }

    @Override
    public Color getHighlightColor() {
        return this.textColor;
    }

    @Override
    public Color getDebugColor() {
        return this.tagColor;
    }

    @Override
    public Color getCommentColor() {
        return this.commentColor;
    }

    @Override
    public Color getDisabledColor() {
        return this.errorColor;
    }

    @Override
    public double getScale() {
        return this.scale;
    }

    public void setUseBlockFillContacts(boolean useBlockFillContacts) {
        // The block-fill preference is kept in readOnly, so isReadOnly reports it.
        this.readOnly = useBlockFillContacts;
    }

    public void setSciNotationDisabled(boolean sciNotationDisabled) {
        this.sciNotationDisabled = sciNotationDisabled;
    }

    public void setShowTaskComment(boolean showTaskComment) {
        this.selectionEnabled = showTaskComment;
    }

    public void setShowInstComment(boolean showInstComment) {
        this.resizable = showInstComment;
    }

    public void setShowRungComment(boolean showRungComment) {
        this.editable = showRungComment;
    }

    public void setShowTagName(boolean showTagName) {
        this.draggable = showTagName;
    }

    public void setShowTagDetail(boolean showTagDetail) {
        this.border = showTagDetail;
    }

    public void setShowTagWiring(boolean showTagWiring) {
        this.verticalGridVisible = showTagWiring;
    }

    public void setShowTagSystemId(boolean showTagSystemId) {
        this.highlighted = showTagSystemId;
    }

    public void setDefaultTypeface(EncodedCellStyle typeface) {
        this.defaultTypeface = typeface;
    }

    public void setTagNameTypeface(EncodedCellStyle typeface) {
        this.tagNameTypeface = typeface;
    }

    public void setTaskCommentTypeface(EncodedCellStyle typeface) {
        this.taskCommentTypeface = typeface;
    }

    public void setRungCommentTypeface(EncodedCellStyle typeface) {
        this.rungCommentTypeface = typeface;
    }

    public void setInstCommentTypeface(EncodedCellStyle typeface) {
        this.instCommentTypeface = typeface;
    }

    public void setTagCommentTypeface(EncodedCellStyle typeface) {
        this.tagCommentTypeface = typeface;
    }

    public void setTagWiringTypeface(EncodedCellStyle typeface) {
        this.tagWiringTypeface = typeface;
    }

    public void setTagSystemIdTypeface(EncodedCellStyle typeface) {
        this.tagSystemIdTypeface = typeface;
    }

    public void setWrapsTagName(boolean wrapsTagName) {
        this.locked = wrapsTagName;
    }

    public void setTagNameCharsPerLine(int tagNameCharsPerLine) {
        // Characters per line are kept in headerHeight. The line count is not recomputed here.
        this.headerHeight = tagNameCharsPerLine;
    }

    public void setTagNameLineCount(int tagNameLineCount) {
        this.tagNameLineCount = tagNameLineCount;
    }

    public void setTagNameDisplayLength(int tagNameDisplayLength) {
        // Display length is kept in footerHeight.
        this.footerHeight = tagNameDisplayLength;
    }

    public void setLadderLineStyle(boolean shrinksTag) {
        this.rungSelectable = shrinksTag;
    }

    public void setLadderLineThickness(int rungWidth) {
        this.wireWidth = rungWidth;
    }

    public void setShowBlockDetail(boolean showBlockDetail) {
        this.showBlockDetail = showBlockDetail;
    }

    public void setAltBackground(boolean useCompact) {
        this.altBackground = useCompact;
    }

    public void setShowHmiTagUse(boolean showHmiTagUse) {
        this.wireEditable = showHmiTagUse;
    }

    public void setShowIoTagUse(boolean showIoTagUse) {
        this.rowNumbersEnabled = showIoTagUse;
    }

    public void setShowRemoteTagUse(boolean showRemoteTagUse) {
        this.collapseEnabled = showRemoteTagUse;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setWireColor(Color wireColor) {
        this.wireColor = wireColor;
    }

    @Override
    public void setScale(double scale) {
        this.scale = scale;
    }

    @Override
    public void setActive(boolean b) {
        // True stores 0 and false stores 1; isGridLinesVisible applies the reverse mapping.
        this.monitorEnabledFlag = b ? 0 : 1;
    }

    // number of lines needed for the tag name, rounded up
    public void computeTagNameLineCount() {
        // Example: a display length of 20 with 8 characters per line gives 20 / 8 = 2 with
        // remainder 4, so the count becomes 3, while a length of 16 gives exactly 2. The
        // characters-per-line value must be nonzero.
        int lineCount = this.footerHeight / this.headerHeight;
        if (this.footerHeight % this.headerHeight > 0)
            lineCount++;
        setTagNameLineCount(lineCount);
    }

    @Override
    public void setRungState(boolean selected, boolean hasFocus, boolean wrapsTagName, int tagNameCharsPerLine) {
        // Only the wrap flag and the characters per line are stored, and selected and hasFocus are
        // ignored. tagNameLineCount keeps its old value until computeTagNameLineCount is called.
        setWrapsTagName(wrapsTagName);
        setTagNameCharsPerLine(tagNameCharsPerLine);
    }

    @Override
    public void setEnabledRows(List<Boolean> values) {
        // The list must hold at least 9 entries, or 12 when the INSTICON firmware feature is
        // enabled. Index 3 is the rung comment and index 4 the instruction comment, the same order
        // as the row keys in collectChangedSettings.
        setUseBlockFillContacts(values.get(0).booleanValue());
        setSciNotationDisabled(values.get(1).booleanValue());
        setShowTaskComment(values.get(2).booleanValue());
        setShowRungComment(values.get(3).booleanValue());
        setShowInstComment(values.get(4).booleanValue());
        setShowTagName(values.get(5).booleanValue());
        // One tag-detail entry drives tag detail, wiring and system id visibility together.
        boolean showTagDetail = values.get(6).booleanValue();
        setShowTagDetail(showTagDetail);
        setShowTagWiring(showTagDetail);
        setShowTagSystemId(showTagDetail);
        setActive(values.get(7).booleanValue());
        setAltBackground(values.get(8).booleanValue());
        // Without this feature, entries 9 to 11 are not read, and the three tag-use flags keep
        // their current values.
        if (FirmwareFeatures.Feature.INSTICON.isEnabled()) {
            setShowHmiTagUse(values.get(9).booleanValue());
            setShowIoTagUse(values.get(10).booleanValue());
            setShowRemoteTagUse(values.get(11).booleanValue());
        }
    }

    @Override
    public void setSelectionState(boolean showBlockDetail, boolean isLogosoft) {
        // isLogosoft is ignored; only the block-detail flag is stored.
        setShowBlockDetail(showBlockDetail);
    }

    @Override
    public void setCellStyles(List<CellStyle> styles) {
        // Expects at least 8 styles in this order, which matches styleKeys in
        // collectChangedSettings.
        setTaskCommentTypeface((EncodedCellStyle) styles.get(0));
        setRungCommentTypeface((EncodedCellStyle) styles.get(1));
        setInstCommentTypeface((EncodedCellStyle) styles.get(2));
        setTagNameTypeface((EncodedCellStyle) styles.get(3));
        setTagSystemIdTypeface((EncodedCellStyle) styles.get(4));
        setTagWiringTypeface((EncodedCellStyle) styles.get(5));
        setTagCommentTypeface((EncodedCellStyle) styles.get(6));
        setDefaultTypeface((EncodedCellStyle) styles.get(7));
    }

    public void saveSettings() {
        // The line style is written as 1 when rungSelectable is set and 0 otherwise, mirroring the
        // constructor's test.
        AppSettings.setLadderLineStyle(isRungSelectable() ? 1 : 0);
        AppSettings.setLadderLineThickness(getWireWidth());
        AppSettings.setUseBlockfillContactStates(isReadOnly());
        AppSettings.setDisableSciNotationLad(isSciNotationDisabled());
        AppSettings.setWrapsTagName(isLocked());
        AppSettings.putInt("TAGNAME_DISPLAY_LENGTH", getFooterHeight());
        AppSettings.setTagNameCharsPerLine(getHeaderHeight());
        AppSettings.setShowTaskComment(isSelectionEnabled());
        AppSettings.setShowInstComment(isResizable());
        AppSettings.setShowRungComment(isEditable());
        AppSettings.setShowTagName(isDraggable());
        AppSettings.setShowTagDetail(hasBorder());
        AppSettings.setShowBlockDetail(isTransparent());
        // Saves true when monitoring is active, undoing the inverted flag.
        AppSettings.setEnableMonitor(isGridLinesVisible());
        AppSettings.setAltBackground(isStriped());
        AppSettings.setShowHmiTagUse(isWireEditable());
        AppSettings.setShowIoTagUse(hasRowNumbers());
        AppSettings.setShowRemoteTagUse(isCollapsible());
        // The event is posted after the layout and visibility settings are stored but before the
        // fonts below are written.
        ViewEvents.ValidationEvent event = new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED);
        ViewEventBus.post(event);
        AppSettings.setFont("DEFAULT_TYPEFACE", getBaseStyle());
        AppSettings.setFont("TAG_NAME_TYPEFACE", getDisplayStyle());
        AppSettings.setFont("TASK_COMMENT_TYPEFACE", getSelectedStyle());
        AppSettings.setFont("RUNG_COMMENT_TYPEFACE", getErrorStyle());
        AppSettings.setFont("INST_COMMENT_TYPEFACE", getCommentStyle());
        AppSettings.setFont("TAG_COMMENT_TYPEFACE", getTitleStyle());
        AppSettings.setFont("TAG_SYSTEM_ID_TYPEFACE", getIdStyle());
        AppSettings.setFont("TAG_WIRING_TYPEFACE", getValueStyle());
    }

    public Map<String, Object> getChangedSettings() {
        // Reports only the values that differ from what AppSettings currently holds.
        return collectChangedSettings(false);
    }

    public Map<String, Object> collectChangedSettings(boolean keepAll) {
        Map<String, Object> changedSettings = new HashMap<>();
        boolean shrinksTag = isRungSelectable();
        // Each scalar setting is added when keepAll is true or when it differs from the stored
        // value. For example, a wire width of 2 against a stored thickness of 1 adds
        // LADDER_LINE_THICKNESS mapped to 2.
        if (keepAll || AppSettings.getLadderLineStyle() != (shrinksTag ? 1 : 0))
            changedSettings.put("LADDER_LINE_STYLE", Integer.valueOf(shrinksTag ? 1 : 0));
        int rungWidth = getWireWidth();
        if (keepAll || AppSettings.getLadderLineThickness() != rungWidth)
            changedSettings.put("LADDER_LINE_THICKNESS", Integer.valueOf(rungWidth));
        boolean useBlockFillContacts = isReadOnly();
        if (keepAll || AppSettings.isUseBlockfillContactStates() != useBlockFillContacts)
            changedSettings.put("USE_BLOCKFILL_CONTACT_STATES", Boolean.valueOf(useBlockFillContacts));
        boolean sciNotationDisabled = isSciNotationDisabled();
        if (keepAll || AppSettings.isDisableSciNotationLad() != sciNotationDisabled)
            changedSettings.put("DISABLE_SCI_NOTATION_LAD", Boolean.valueOf(sciNotationDisabled));
        boolean wrapsTagName = isLocked();
        if (keepAll || AppSettings.isWrapsTagName() != wrapsTagName)
            changedSettings.put("WRAPS_TAG_NAME", Boolean.valueOf(wrapsTagName));
        int tagNameDisplayLength = getFooterHeight();
        if (keepAll || AppSettings.getInt("TAGNAME_DISPLAY_LENGTH", AdcSystem.getDefaultTagNameDisplayLength()) != tagNameDisplayLength)
            changedSettings.put("TAGNAME_DISPLAY_LENGTH", Integer.valueOf(tagNameDisplayLength));
        int tagNameCharsPerLine = getHeaderHeight();
        if (keepAll || AppSettings.getTagNameCharsPerLine() != tagNameCharsPerLine)
            changedSettings.put("TAG_NAME_CHARS_PER_LINE", Integer.valueOf(tagNameCharsPerLine));
        // These three arrays are parallel: entry i of the keys, the current values and the stored
        // values must describe the same preference, so a new row needs an entry in all three.
        String[] rowNameKeys = {
                "SHOW_TASK_COMMENT", "SHOW_RUNG_COMMENT", "SHOW_INST_COMMENT", "SHOW_TAG_NAME", "SHOW_TAG_DETAIL", "SHOW_BLOCK_DETAIL", "ENABLE_MONITOR", "ALT_BACKGROUND", "SHOW_HMI_TAG_USE", "SHOW_IO_TAG_USE",
                "SHOW_REMOTE_TAG_USE"
        };
        boolean[] changedValues = {
                isSelectionEnabled(), isEditable(), isResizable(), isDraggable(), hasBorder(), isTransparent(), isGridLinesVisible(), isStriped(), isWireEditable(), hasRowNumbers(),
                isCollapsible()
        };
        boolean[] settingValues = {
                AppSettings.isShowTaskComment(), AppSettings.isShowRungComment(), AppSettings.isShowInstComment(), AppSettings.isShowTagName(), AppSettings.isShowTagDetail(), AppSettings.isShowBlockDetail(),
                AppSettings.isEnableMonitor(), AppSettings.isAltBackground(), AppSettings.isShowHmiTagUse(), AppSettings.isShowIoTagUse(), AppSettings.isShowRemoteTagUse()
        };
        for (int i = 0; i < rowNameKeys.length; i++) {
            boolean nextVal = changedValues[i];
            if (keepAll || settingValues[i] != nextVal)
                changedSettings.put(rowNameKeys[i], Boolean.valueOf(nextVal));
        }
        // styleKeys and styleValues are parallel; a style is added when it is not equal to the
        // stored font style for the same key.
        String[] styleKeys = {
                "TASK_COMMENT_TYPEFACE", "RUNG_COMMENT_TYPEFACE", "INST_COMMENT_TYPEFACE", "TAG_NAME_TYPEFACE", "TAG_SYSTEM_ID_TYPEFACE", "TAG_WIRING_TYPEFACE", "TAG_COMMENT_TYPEFACE", "DEFAULT_TYPEFACE"
        };
        EncodedCellStyle[] styleValues = {
                getSelectedStyle(), getErrorStyle(), getCommentStyle(), getDisplayStyle(), getIdStyle(), getValueStyle(), getTitleStyle(), getBaseStyle()
        };
        for (int j = 0; j < styleKeys.length; j++) {
            String key = styleKeys[j];
            EncodedCellStyle nextVal = styleValues[j];
            if (keepAll || !AppSettings.getFontStyle(key).equals(nextVal))
                changedSettings.put(key, nextVal);
        }
        // With keepAll false and nothing changed, the returned map is empty.
        return changedSettings;
    }
}
