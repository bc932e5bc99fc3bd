/*
 * The view options a ladder grid is drawn with: which rows and details are shown, the colors, the
 * fonts of each kind of text (as cell styles) and the zoom scale. LadderDisplaySettings keeps them
 * in the user's settings; the grid, its headers and the cell overlays only read them here.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.util.AppSettings;

import java.awt.Color;
import java.awt.Font;
import java.util.List;
import java.util.Objects;

public abstract class GridRenderer {

    /**
     * Font, color and alignment of one kind of text in the grid.
     */
    public static class CellStyle {
        public final Font font;
        public final Color color;
        public final AppSettings.Alignment alignment;
        /**
         * Width in pixels reserved for parameter labels drawn with this style, so parameter
         * values line up in a column; 0 means each label takes its own measured width.
         */
        public int labelWidth;

        public CellStyle(Font font, Color color, AppSettings.Alignment alignment) {
            this.font = font;
            this.color = color == null ? Color.black : color;
            this.alignment = alignment == null ? AppSettings.Alignment.left : alignment;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof CellStyle)) {
                return false;
            }
            CellStyle other = (CellStyle) obj;
            return Objects.equals(font, other.font) && color.equals(other.color) && alignment == other.alignment;
        }

        @Override
        public int hashCode() {
            return Objects.hash(font, color, alignment);
        }
    }

    /**
     * A cell style that reads and writes itself as text, the form kept in the settings:
     * name~size~0xRRGGBB, optionally followed by ~style~alignment. Example: "Dialog~12~0x0" is
     * 12-point plain Dialog in black, left aligned.
     */
    public static class EncodedCellStyle extends CellStyle {

        public EncodedCellStyle(Font font, Color color, AppSettings.Alignment alignment) {
            super(font, color, alignment);
        }

        public EncodedCellStyle(String encoded) {
            this(decodeFont(encoded.split("~")), decodeColor(encoded.split("~")), decodeAlignment(encoded.split("~")));
        }

        private static Font decodeFont(String[] parts) {
            int size = 12;
            int style = Font.PLAIN;
            try {
                size = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : size;
                style = parts.length > 3 ? Integer.parseInt(parts[3].trim()) : style;
            } catch (NumberFormatException e) {
                // keeps the defaults
            }
            return new Font(parts[0], style, size);
        }

        private static Color decodeColor(String[] parts) {
            try {
                return parts.length > 2 ? new Color(Integer.decode(parts[2].trim())) : Color.black;
            } catch (NumberFormatException e) {
                return Color.black;
            }
        }

        private static AppSettings.Alignment decodeAlignment(String[] parts) {
            try {
                return parts.length > 4 ? AppSettings.Alignment.valueOf(parts[4].trim()) : AppSettings.Alignment.left;
            } catch (IllegalArgumentException e) {
                return AppSettings.Alignment.left;
            }
        }

        @Override
        public String toString() {
            return font.getName() + "~" + font.getSize() + "~0x" + Integer.toHexString(color.getRGB() & 0xffffff)
                    + "~" + font.getStyle() + "~" + alignment.name();
        }
    }

    public abstract boolean isReadOnly();

    public abstract boolean isSelectionEnabled();

    public abstract boolean isResizable();

    public abstract boolean isEditable();

    public abstract boolean isDraggable();

    public abstract boolean isWireEditable();

    public abstract boolean hasRowNumbers();

    public abstract boolean isCollapsible();

    public abstract boolean hasBorder();

    public abstract boolean isVerticalGridVisible();

    public abstract boolean isHighlighted();

    public abstract boolean isTransparent();

    public abstract boolean isStriped();

    public abstract boolean isDrawingEnabled();

    public abstract CellStyle getBaseStyle();

    public abstract CellStyle getDisplayStyle();

    public abstract CellStyle getSelectedStyle();

    public abstract CellStyle getErrorStyle();

    public abstract CellStyle getCommentStyle();

    public abstract CellStyle getTitleStyle();

    public abstract CellStyle getValueStyle();

    public abstract CellStyle getIdStyle();

    public abstract boolean isLocked();

    public abstract int getHeaderHeight();

    public abstract int getFooterHeight();

    public abstract boolean isGridLinesVisible();

    public abstract boolean isRungSelectable();

    public abstract int getWireWidth();

    public abstract Color getBackgroundColor();

    public abstract Color getWireColor();

    public abstract Color getSelectionColor();

    public abstract Color getHighlightColor();

    public abstract Color getDebugColor();

    public abstract Color getCommentColor();

    public abstract Color getDisabledColor();

    public abstract double getScale();

    public abstract void setScale(double scale);

    /**
     * Switches the per-row state that measuring and painting read, such as live monitoring.
     */
    public abstract void setActive(boolean active);

    public abstract void setRungState(boolean selected, boolean hasFocus, boolean wrapsTagName, int tagNameCharsPerLine);

    public abstract void setEnabledRows(List<Boolean> values);

    public abstract void setSelectionState(boolean showBlockDetail, boolean isLogosoft);

    public abstract void setCellStyles(List<CellStyle> styles);

    /**
     * @return the unscaled width of the grid lines, which is the wire width
     */
    public double getLineWidth() {
        return getWireWidth();
    }
}
