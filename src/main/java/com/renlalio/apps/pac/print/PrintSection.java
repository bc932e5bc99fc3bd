/*
 * Base of everything that can be printed or previewed: a printable that is laid out for a page
 * format and then knows how many pages it takes. A section may be one of several in a longer
 * print, so it is told the number of the page it starts on (setPageOffset, or setFirstPageNumber
 * under the name the rung print uses), and print is given the page index of the whole print.
 * Sections lay themselves out in countPages; callers that only ask for the count call paginate,
 * which wrappers may override. reset forgets the layout so the next count starts over, as after
 * a change of page format.
 *
 * The static helpers paint the page frame shared by the sections: a heading with the family logo
 * text, the title and the project name over a rule, and a footer with the context's footer text,
 * the print date and the page number.
 */
package com.renlalio.apps.pac.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.util.Date;

public abstract class PrintSection implements Printable {

    /**
     * The index, in the whole print, of this section's first page.
     */
    protected int pageOffset;

    protected final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public void setPageOffset(int offset) {
        this.pageOffset = offset;
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public void setFirstPageNumber(int number) {
        setPageOffset(number);
    }

    /**
     * Lays the section out for the page format and returns the number of pages it takes.
     */
    public int countPages(Graphics2D g, PageFormat format) {
        return 0;
    }

    /**
     * The page count for the format; the same as countPages unless a wrapper overrides it.
     */
    public int paginate(Graphics2D g, PageFormat format) {
        return countPages(g, format);
    }

    /**
     * Forgets the layout, so the next count lays the section out again.
     */
    public void reset() {
    }

    public String getName() {
        return "";
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    // ------------------------------------------------------------------ page frame

    /**
     * The height the heading takes on a page.
     */
    public static int getHeadingHeight(Graphics g, PrintContext context) {
        FontMetrics title = g.getFontMetrics(context.getHeaderFont().deriveFont(Font.BOLD));
        FontMetrics text = g.getFontMetrics(context.getHeaderFont());
        int lines = context.getHeaderDetails().isEmpty() ? 0 : 1;
        return title.getHeight() + text.getHeight() * lines + 6;
    }

    /**
     * The height the footer takes on a page.
     */
    public static int getFooterHeight(Graphics g, PrintContext context) {
        return g.getFontMetrics(context.getHeaderFont()).getHeight() + 4;
    }

    /**
     * Paints the heading and footer of a page in the imageable area of the format and returns the
     * area left for the content between them.
     *
     * @param pageNumber the one-based number of the page in the whole print
     * @param pageCount the number of pages of the whole print, or 0 when not known
     */
    public static Rectangle paintPageFrame(Graphics2D g, PageFormat format, PrintContext context, String title,
            String projectName, String logo, int pageNumber, int pageCount) {
        Rectangle area = new Rectangle((int) format.getImageableX(), (int) format.getImageableY(),
                (int) format.getImageableWidth(), (int) format.getImageableHeight());
        Font textFont = context.getHeaderFont();
        Font titleFont = textFont.deriveFont(Font.BOLD);
        g.setColor(Color.black);
        // heading: logo text left, title centred, project name right
        FontMetrics fm = g.getFontMetrics(titleFont);
        int y = area.y + fm.getAscent();
        g.setFont(titleFont);
        String heading = context.getHeaderTitle().isEmpty() ? title : context.getHeaderTitle() + " - " + title;
        if (logo != null && !logo.isEmpty()) {
            g.drawString(logo, area.x, y);
        }
        if (heading != null) {
            g.drawString(heading, area.x + (area.width - fm.stringWidth(heading)) / 2, y);
        }
        g.setFont(textFont);
        FontMetrics tm = g.getFontMetrics(textFont);
        if (projectName != null) {
            g.drawString(projectName, area.x + area.width - tm.stringWidth(projectName), y);
        }
        y += fm.getDescent();
        if (!context.getHeaderDetails().isEmpty()) {
            y += tm.getHeight();
            g.drawString(context.getHeaderDetails(), area.x, y - tm.getDescent());
        }
        y += 3;
        g.drawLine(area.x, y, area.x + area.width, y);
        int headingHeight = getHeadingHeight(g, context);
        // footer: footer text left, date centred, page number right
        int footerHeight = getFooterHeight(g, context);
        int fy = area.y + area.height - tm.getDescent();
        g.drawLine(area.x, area.y + area.height - footerHeight + 1, area.x + area.width, area.y + area.height - footerHeight + 1);
        g.drawString(context.getFooterText(), area.x, fy);
        if (context.isDatePrinted()) {
            String date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date());
            g.drawString(date, area.x + (area.width - tm.stringWidth(date)) / 2, fy);
        }
        if (context.isPageNumberPrinted()) {
            String page = pageCount > 0 ? "Page " + pageNumber + " of " + pageCount : "Page " + pageNumber;
            g.drawString(page, area.x + area.width - tm.stringWidth(page), fy);
        }
        return new Rectangle(area.x, area.y + headingHeight, area.width, area.height - headingHeight - footerHeight);
    }
}
