/*
 * Prints a table: optional title rows, a header row, one line per data row and optional summary
 * rows. Column widths are relative and scaled to the page width; long cell texts wrap within
 * their column. When the rows run over a page the header row is repeated at the top of the next
 * page. A table with a page title prints its own pages with the page frame; a table without one
 * is part of a group, which packs its tables one after the other on shared pages (pack).
 *
 * Rows may be table rows (AnalogyReportBase rows align and colour their cells), lists or arrays
 * of cell values; title and summary rows are arrays of texts, one per cell.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.table.TableRow;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.ProjectAnalogy;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TablePrintSection extends PrintSection {

    private static final int PAD = 3;

    private final String[][] titleRows;
    private final String[] headers;
    private final List<?> rows;
    private final Integer[] columnWidths;
    private final Integer[] columnGroups;
    private final String[][] summaryRows;
    protected final PrintContext context;
    private final String title;
    private final String projectName;
    private final String logo;
    /**
     * The lines of each page, laid out by countPages; null until then.
     */
    private List<List<Line>> pages;

    /**
     * A line of a table as laid out for a width: its height and how it paints.
     */
    abstract static class Line {
        final int height;
        final boolean header;

        Line(int height, boolean header) {
            this.height = height;
            this.header = header;
        }

        abstract void paint(Graphics2D g, int x, int y);
    }

    /**
     * A table that is part of a group.
     *
     * @param columnGroups the number of columns of each group of columns, separated by a heavier
     *        line; null for none
     */
    public TablePrintSection(String[][] titleRows, String[] headers, List<?> rows, Integer[] columnWidths,
            Integer[] columnGroups, String[][] summaryRows, PrintContext context) {
        this(titleRows, headers, rows, columnWidths, columnGroups, summaryRows, context, null, null, null);
    }

    /**
     * A table printed on pages of its own, headed by the title.
     */
    public TablePrintSection(String[][] titleRows, String[] headers, List<?> rows, Integer[] columnWidths,
            Integer[] columnGroups, String[][] summaryRows, PrintContext context, String title, String projectName, String logo) {
        this.titleRows = titleRows;
        this.headers = headers != null ? headers : new String[0];
        this.rows = rows != null ? rows : Collections.emptyList();
        this.columnWidths = columnWidths;
        this.columnGroups = columnGroups;
        this.summaryRows = summaryRows;
        this.context = context;
        this.title = title;
        this.projectName = projectName;
        this.logo = logo;
    }

    @Override
    public String getName() {
        return title != null ? title : "";
    }

    public int getRowCount() {
        return rows.size();
    }

    @Override
    public void reset() {
        pages = null;
    }

    @Override
    public int countPages(Graphics2D g, PageFormat format) {
        if (pages == null) {
            Rectangle body = bodyArea(g, format, context);
            pages = pack(Arrays.asList(this), g, body.width, body.height);
        }
        return pages.size();
    }

    @Override
    public int print(Graphics g, PageFormat format, int pageIndex) {
        Graphics2D g2 = (Graphics2D) g;
        countPages(g2, format);
        return printPages(g2, format, pageIndex, pages, context, title, projectName, logo, pageOffset);
    }

    /**
     * The area left for the content of a page between the page heading and footer.
     */
    static Rectangle bodyArea(Graphics g, PageFormat format, PrintContext context) {
        int heading = getHeadingHeight(g, context) + 4;
        int footer = getFooterHeight(g, context) + 4;
        return new Rectangle((int) format.getImageableX(), (int) format.getImageableY() + heading,
                (int) format.getImageableWidth(), (int) format.getImageableHeight() - heading - footer);
    }

    /**
     * Paints one page of laid-out lines, with the page frame.
     */
    static int printPages(Graphics2D g, PageFormat format, int pageIndex, List<List<Line>> pages, PrintContext context,
            String title, String projectName, String logo, int pageOffset) {
        int local = pageIndex - pageOffset;
        if (local < 0 || local >= pages.size()) {
            return Printable.NO_SUCH_PAGE;
        }
        paintPageFrame(g, format, context, title, projectName, logo, pageIndex + 1, context.getPageCount());
        Rectangle body = bodyArea(g, format, context);
        int y = body.y;
        for (Line line : pages.get(local)) {
            line.paint(g, body.x, y);
            y += line.height;
        }
        return Printable.PAGE_EXISTS;
    }

    /**
     * Lays the tables out one after the other on pages of the given size. A table's rows that go
     * on over a page break are continued under its repeated header row; a table with no room for
     * its header and a first row starts on a new page.
     */
    static List<List<Line>> pack(List<TablePrintSection> tables, Graphics2D g, int width, int height) {
        List<List<Line>> pages = new ArrayList<>();
        List<Line> page = new ArrayList<>();
        pages.add(page);
        int used = 0;
        for (TablePrintSection table : tables) {
            List<Line> lines = table.layout(g, width);
            Line header = lines.stream().filter(l -> l.header).findFirst().orElse(null);
            if (used > 0) {
                Line gap = new Line(8, false) {
                    @Override
                    void paint(Graphics2D g, int x, int y) {
                    }
                };
                // keep the table start (its lines up to the first data line) together
                int start = gap.height;
                int titles = table.titleRows != null ? table.titleRows.length : 0;
                for (Line l : lines) {
                    start += l.height;
                    if (--titles < 0 && !l.header) {
                        break;
                    }
                }
                if (used + start > height) {
                    page = new ArrayList<>();
                    pages.add(page);
                    used = 0;
                } else {
                    page.add(gap);
                    used += gap.height;
                }
            }
            boolean pastHeader = false;
            for (Line line : lines) {
                if (used + line.height > height && used > 0) {
                    page = new ArrayList<>();
                    pages.add(page);
                    used = 0;
                    if (pastHeader && header != null && !line.header) {
                        page.add(header);
                        used += header.height;
                    }
                }
                page.add(line);
                used += line.height;
                pastHeader |= line == header;
            }
        }
        return pages;
    }

    // ------------------------------------------------------------------ layout of the lines

    private Font cellFont() {
        return context.getBaseLabelFont();
    }

    /**
     * The x offset of each column and the end of the last, for the width.
     */
    private int[] columnEdges(int width, int columns) {
        int[] edges = new int[columns + 1];
        double total = 0;
        for (int i = 0; i < columns; ++i) {
            total += weight(i);
        }
        double x = 0;
        for (int i = 0; i < columns; ++i) {
            edges[i] = (int) x;
            x += width * weight(i) / total;
        }
        edges[columns] = width - 1;
        return edges;
    }

    private double weight(int column) {
        return columnWidths != null && column < columnWidths.length && columnWidths[column] != null && columnWidths[column] > 0
                ? columnWidths[column] : 10;
    }

    List<Line> layout(Graphics2D g, int width) {
        List<Line> lines = new ArrayList<>();
        int columns = Math.max(headers.length, 1);
        int[] edges = columnEdges(width, columns);
        Font plain = cellFont();
        Font bold = plain.deriveFont(Font.BOLD);
        if (titleRows != null) {
            for (String[] titleRow : titleRows) {
                lines.add(textLine(g, titleRow, bold, width, false));
            }
        }
        if (headers.length > 0) {
            lines.add(cellLine(g, headers, null, edges, bold, true));
        }
        for (Object row : rows) {
            lines.add(cellLine(g, cellsOf(row, columns), row instanceof AnalogyReportBase ? (AnalogyReportBase) row : null, edges, plain, false));
        }
        if (summaryRows != null) {
            for (String[] summaryRow : summaryRows) {
                lines.add(textLine(g, summaryRow, plain, width, false));
            }
        }
        return lines;
    }

    private static String[] cellsOf(Object row, int columns) {
        String[] cells = new String[columns];
        for (int i = 0; i < columns; ++i) {
            Object value;
            if (row instanceof TableRow) {
                value = ((TableRow) row).getValueAt(i);
            } else if (row instanceof List) {
                value = i < ((List<?>) row).size() ? ((List<?>) row).get(i) : null;
            } else if (row instanceof Object[]) {
                value = i < ((Object[]) row).length ? ((Object[]) row)[i] : null;
            } else {
                value = i == 0 ? row : null;
            }
            cells[i] = value == null ? "" : value.toString();
        }
        return cells;
    }

    /**
     * A line of texts that run on from each other, such as a title, without column lines.
     */
    private Line textLine(Graphics2D g, String[] texts, Font font, int width, boolean header) {
        StringBuilder sb = new StringBuilder();
        for (String text : texts) {
            if (text != null) {
                sb.append(text);
            }
        }
        FontMetrics fm = g.getFontMetrics(font);
        List<String> wrapped = wrap(sb.toString(), fm, width - 2 * PAD);
        return new Line(wrapped.size() * fm.getHeight() + 2 * PAD, header) {
            @Override
            void paint(Graphics2D g, int x, int y) {
                g.setFont(font);
                g.setColor(Color.black);
                int ly = y + PAD + fm.getAscent();
                for (String text : wrapped) {
                    g.drawString(text, x + PAD, ly);
                    ly += fm.getHeight();
                }
            }
        };
    }

    private Line cellLine(Graphics2D g, String[] cells, AnalogyReportBase row, int[] edges, Font font, boolean header) {
        FontMetrics fm = g.getFontMetrics(font);
        List<List<String>> wrapped = new ArrayList<>();
        int lineCount = 1;
        for (int i = 0; i < cells.length; ++i) {
            List<String> texts = wrap(cells[i], fm, edges[i + 1] - edges[i] - 2 * PAD);
            wrapped.add(texts);
            lineCount = Math.max(lineCount, texts.size());
        }
        int height = lineCount * fm.getHeight() + 2 * PAD;
        return new Line(height, header) {
            @Override
            void paint(Graphics2D g, int x, int y) {
                g.setFont(font);
                if (header) {
                    g.setColor(new Color(230, 230, 230));
                    g.fillRect(x + edges[0], y, edges[edges.length - 1] - edges[0], height);
                }
                for (int i = 0; i < wrapped.size(); ++i) {
                    int cellX = x + edges[i];
                    int cellWidth = edges[i + 1] - edges[i];
                    ProjectAnalogy.AnalogyType type = row != null ? row.getColumnType(i) : null;
                    if (type != null) {
                        type.fillRect(g, cellX, y, cellWidth, height);
                    }
                    g.setColor(Color.black);
                    AppSettings.Alignment alignment = row != null ? row.getColumnAlignment(i) : AppSettings.Alignment.left;
                    int ly = y + PAD + fm.getAscent();
                    for (String text : wrapped.get(i)) {
                        int offset = AdcSwingUtil.alignOffset(text, fm, cellWidth - 2 * PAD, alignment);
                        g.drawString(text, cellX + PAD + offset, ly);
                        ly += fm.getHeight();
                    }
                    g.drawLine(cellX, y, cellX, y + height);
                    if (isGroupEdge(i)) {
                        g.drawLine(cellX + 1, y, cellX + 1, y + height);
                    }
                }
                int right = x + edges[edges.length - 1];
                g.setColor(Color.black);
                g.drawLine(right, y, right, y + height);
                g.drawLine(x + edges[0], y, right, y);
                g.drawLine(x + edges[0], y + height, right, y + height);
            }
        };
    }

    /**
     * True when a heavier line goes left of the column, at the start of a column group.
     */
    private boolean isGroupEdge(int column) {
        if (columnGroups == null || column == 0) {
            return false;
        }
        int edge = 0;
        for (Integer span : columnGroups) {
            if (span == null || span <= 0) {
                return false;
            }
            edge += span;
            if (edge == column) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the text into lines that fit the width, at spaces where possible.
     */
    static List<String> wrap(String text, FontMetrics fm, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (fm.stringWidth(candidate) <= width || line.length() == 0) {
                    line.setLength(0);
                    line.append(candidate);
                } else {
                    lines.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                }
                // a word wider than the column is cut into pieces that fit
                while (fm.stringWidth(line.toString()) > width && line.length() > 1) {
                    int cut = line.length() - 1;
                    while (cut > 1 && fm.stringWidth(line.substring(0, cut)) > width) {
                        --cut;
                    }
                    lines.add(line.substring(0, cut));
                    line.delete(0, cut);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
