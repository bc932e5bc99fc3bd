/*
 * The settings of a print and the view options its ladder pages are drawn with. It starts from
 * the user's ladder display settings (fonts, shown comments and details) with live monitoring
 * off, and adds what only prints have: the sections of a project print, the page heading and
 * footer, the label font of rung and column numbers, the page format with its margins and the
 * page count of the last layout. The print settings are read from and saved to the print
 * preferences; the selections of a project print (tasks, data views) are handed in by the
 * dialog with send.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.pac.editor.ladder.LadderDisplaySettings;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import unnamed.ErrorLogger;

public class PrintContext extends LadderDisplaySettings {

    /**
     * The parts of a project print. TASKS and DATA_VIEWS hold lists (of program sources and of
     * data view names); every other key is a flag.
     */
    public enum SectionKey {
        TASKS, IO_CONFIG, EIP_ADAPTER, DI_TAGS, DO_TAGS, AI_TAGS, AO_TAGS, BOOLEAN_TAGS, INTEGER_TAGS,
        FLOAT_TAGS, STRING_TAGS, ARRAY1D_TAGS, ARRAY2D_TAGS, STRUCT_TAGS, SYS_TAGS, STATUS_TAGS, DATA_VIEWS,
        TAG_CROSS_REF;

        public boolean isList() {
            return this == TASKS || this == DATA_VIEWS;
        }
    }

    /**
     * The selections a dialog hands in with send, and the section each one fills.
     */
    public enum DataKind {
        TASKS(SectionKey.TASKS), DATA_VIEWS(SectionKey.DATA_VIEWS);

        private final SectionKey key;

        DataKind(SectionKey key) {
            this.key = key;
        }
    }

    /**
     * Ladder pixels are printed at this many points each.
     */
    public static final double DEFAULT_PRINT_SCALE = 0.75;

    private final Map<SectionKey, Object> sections = new EnumMap<>(SectionKey.class);
    private int pageCount;
    private boolean alternateLayout;
    private String headerTitle;
    private String headerDetails;
    private String footerText;
    private boolean datePrinted;
    private boolean pageNumberPrinted;
    private Font labelFont;
    private Font headerFont;
    private PageFormat pageFormat;
    private double printScale;

    public PrintContext() {
        super(false);
        setActive(false);
        load(AppSettings.getNode(AppSettings.Scope.print));
    }

    /**
     * Reads the settings from the preferences, or takes the defaults when prefs is null.
     */
    private void load(Preferences prefs) {
        for (SectionKey key : SectionKey.values()) {
            sections.put(key, key.isList() ? new ArrayList<>() : prefs != null && prefs.getBoolean("SECTION_" + key.name(), false));
        }
        alternateLayout = prefs != null && prefs.getBoolean("ALTERNATE_LAYOUT", false);
        headerTitle = prefs == null ? "" : prefs.get("HEADER_TITLE", "");
        headerDetails = prefs == null ? "" : prefs.get("HEADER_DETAILS", "");
        footerText = prefs == null ? "" : prefs.get("FOOTER_TEXT", "");
        datePrinted = prefs == null || prefs.getBoolean("PRINT_DATE", true);
        pageNumberPrinted = prefs == null || prefs.getBoolean("PRINT_PAGE_NUMBER", true);
        Font base = AdcSwingUtil.defaultFont();
        labelFont = decodeFont(prefs == null ? null : prefs.get("LABEL_FONT", null), base.deriveFont(9f));
        headerFont = decodeFont(prefs == null ? null : prefs.get("HEADER_FONT", null), base.deriveFont(10f));
        printScale = prefs == null ? DEFAULT_PRINT_SCALE : prefs.getDouble("PRINT_SCALE", DEFAULT_PRINT_SCALE);
        pageFormat = prefs == null ? PageFormats.create(612, 792, PageFormat.PORTRAIT, new double[] {36, 36, 36, 36})
                : PageFormats.read(prefs, "PAGE_");
    }

    private static Font decodeFont(String encoded, Font fallback) {
        if (encoded == null) {
            return fallback;
        }
        String[] parts = encoded.split("~");
        try {
            return new Font(parts[0], Integer.parseInt(parts[2]), Integer.parseInt(parts[1]));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String encodeFont(Font font) {
        return font.getName() + "~" + font.getSize() + "~" + font.getStyle();
    }

    /**
     * Writes the print settings to the print preferences; the ladder display settings are the
     * user's and are not saved from here.
     */
    public void savePreferences() {
        Preferences prefs = AppSettings.getNode(AppSettings.Scope.print);
        for (SectionKey key : SectionKey.values()) {
            if (!key.isList()) {
                prefs.putBoolean("SECTION_" + key.name(), hasSection(key));
            }
        }
        prefs.putBoolean("ALTERNATE_LAYOUT", alternateLayout);
        prefs.put("HEADER_TITLE", headerTitle);
        prefs.put("HEADER_DETAILS", headerDetails);
        prefs.put("FOOTER_TEXT", footerText);
        prefs.putBoolean("PRINT_DATE", datePrinted);
        prefs.putBoolean("PRINT_PAGE_NUMBER", pageNumberPrinted);
        prefs.put("LABEL_FONT", encodeFont(labelFont));
        prefs.put("HEADER_FONT", encodeFont(headerFont));
        prefs.putDouble("PRINT_SCALE", printScale);
        PageFormats.write(prefs, "PAGE_", pageFormat);
        try {
            prefs.flush();
        } catch (BackingStoreException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Back to the default print settings, the page format included; the selections are cleared.
     */
    public void reset() {
        load(null);
        pageCount = 0;
    }

    // ------------------------------------------------------------------ sections

    /**
     * The value of a section: a list for TASKS and DATA_VIEWS, a Boolean for the others.
     */
    public Object get(SectionKey key) {
        return sections.get(key);
    }

    public boolean hasSection(SectionKey key) {
        Object value = sections.get(key);
        return value instanceof Boolean ? (Boolean) value : value instanceof List && !((List<?>) value).isEmpty();
    }

    public void setSection(SectionKey key, boolean included) {
        if (!key.isList()) {
            sections.put(key, included);
        }
    }

    /**
     * Hands in a selection, such as the program sources to print.
     */
    public void send(DataKind kind, Object data) {
        sections.put(kind.key, data instanceof List ? new ArrayList<>((List<?>) data) : new ArrayList<>());
    }

    // ------------------------------------------------------------------ layout

    public boolean isAlternate() {
        return alternateLayout;
    }

    public boolean isAlternateLayout() {
        return alternateLayout;
    }

    public void setAlternateLayout(boolean alternateLayout) {
        this.alternateLayout = alternateLayout;
    }

    /**
     * True when the print is laid out in pages of its own; a print placed inside another one's
     * pages answers false.
     */
    public boolean isPaginated() {
        return true;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * The size of a ladder pixel on the page, in points.
     */
    public double getPrintScale() {
        return printScale;
    }

    public void setPrintScale(double printScale) {
        this.printScale = printScale;
    }

    public PageFormat getPageFormat() {
        return pageFormat;
    }

    public void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    /**
     * The margins in points: top, left, bottom, right.
     */
    public double[] getMargins() {
        return PageFormats.getMargins(pageFormat);
    }

    public void setMargins(double[] margins) {
        pageFormat = PageFormats.withMargins(pageFormat, margins);
    }

    // ------------------------------------------------------------------ heading and fonts

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle == null ? "" : headerTitle;
    }

    public String getHeaderDetails() {
        return headerDetails;
    }

    public void setHeaderDetails(String headerDetails) {
        this.headerDetails = headerDetails == null ? "" : headerDetails;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText == null ? "" : footerText;
    }

    public boolean isDatePrinted() {
        return datePrinted;
    }

    public void setDatePrinted(boolean datePrinted) {
        this.datePrinted = datePrinted;
    }

    public boolean isPageNumberPrinted() {
        return pageNumberPrinted;
    }

    public void setPageNumberPrinted(boolean pageNumberPrinted) {
        this.pageNumberPrinted = pageNumberPrinted;
    }

    /**
     * The font of rung numbers and column numbers, scaled like the ladder.
     */
    public Font getLabelFont() {
        return labelFont.deriveFont((float) (labelFont.getSize2D() * getScale()));
    }

    public Font getBaseLabelFont() {
        return labelFont;
    }

    public void setLabelFont(Font labelFont) {
        this.labelFont = labelFont;
    }

    public Font getHeaderFont() {
        return headerFont;
    }

    public void setHeaderFont(Font headerFont) {
        this.headerFont = headerFont;
    }
}
