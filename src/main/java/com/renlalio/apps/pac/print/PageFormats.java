/*
 * Page formats of the prints: the page setup kept in the print preferences (paper size,
 * orientation and margins) and sub-formats that place content in a part of a page, such as one
 * half of a side-by-side comparison.
 */
package com.renlalio.apps.pac.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.prefs.Preferences;

public final class PageFormats {

    /**
     * A page format whose imageable area is a given rectangle of a base format's page, in page
     * coordinates; paper and orientation are the base format's.
     */
    public static class SubPageFormat extends PageFormat {
        private final double x;
        private final double y;
        private final double width;
        private final double height;

        public SubPageFormat(PageFormat base, double x, double y, double width, double height) {
            setPaper(base.getPaper());
            setOrientation(base.getOrientation());
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public double getImageableX() {
            return x;
        }

        @Override
        public double getImageableY() {
            return y;
        }

        @Override
        public double getImageableWidth() {
            return width;
        }

        @Override
        public double getImageableHeight() {
            return height;
        }

        @Override
        public Object clone() {
            return new SubPageFormat(this, x, y, width, height);
        }
    }

    private PageFormats() {
    }

    /**
     * A format of the given paper size and orientation with the given margins, all in points
     * (1/72 inch); margins are given top, left, bottom, right for the portrait paper.
     */
    public static PageFormat create(double paperWidth, double paperHeight, int orientation, double[] margins) {
        Paper paper = new Paper();
        paper.setSize(paperWidth, paperHeight);
        double width = Math.max(72, paperWidth - margins[1] - margins[3]);
        double height = Math.max(72, paperHeight - margins[0] - margins[2]);
        paper.setImageableArea(margins[1], margins[0], width, height);
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        format.setOrientation(orientation);
        return format;
    }

    /**
     * The page format stored under the prefix, or letter portrait with half-inch margins.
     */
    public static PageFormat read(Preferences prefs, String prefix) {
        double paperWidth = prefs.getDouble(prefix + "PAPER_WIDTH", 612);
        double paperHeight = prefs.getDouble(prefix + "PAPER_HEIGHT", 792);
        int orientation = prefs.getInt(prefix + "ORIENTATION", PageFormat.PORTRAIT);
        double[] margins = {
                prefs.getDouble(prefix + "MARGIN_TOP", 36), prefs.getDouble(prefix + "MARGIN_LEFT", 36),
                prefs.getDouble(prefix + "MARGIN_BOTTOM", 36), prefs.getDouble(prefix + "MARGIN_RIGHT", 36)};
        return create(paperWidth, paperHeight, orientation, margins);
    }

    public static void write(Preferences prefs, String prefix, PageFormat format) {
        Paper paper = format.getPaper();
        prefs.putDouble(prefix + "PAPER_WIDTH", paper.getWidth());
        prefs.putDouble(prefix + "PAPER_HEIGHT", paper.getHeight());
        prefs.putInt(prefix + "ORIENTATION", format.getOrientation());
        double[] margins = getMargins(format);
        prefs.putDouble(prefix + "MARGIN_TOP", margins[0]);
        prefs.putDouble(prefix + "MARGIN_LEFT", margins[1]);
        prefs.putDouble(prefix + "MARGIN_BOTTOM", margins[2]);
        prefs.putDouble(prefix + "MARGIN_RIGHT", margins[3]);
    }

    /**
     * The margins of the format's paper in points: top, left, bottom, right.
     */
    public static double[] getMargins(PageFormat format) {
        Paper paper = format.getPaper();
        return new double[] {
                paper.getImageableY(), paper.getImageableX(),
                paper.getHeight() - paper.getImageableY() - paper.getImageableHeight(),
                paper.getWidth() - paper.getImageableX() - paper.getImageableWidth()};
    }

    /**
     * The same paper and orientation with other margins.
     */
    public static PageFormat withMargins(PageFormat format, double[] margins) {
        Paper paper = format.getPaper();
        return create(paper.getWidth(), paper.getHeight(), format.getOrientation(), margins);
    }
}
