/*
 * Prints several tables under one page title, one after the other on shared pages, such as the
 * module, drive and device tables of the I/O configuration. Each table keeps its own title rows
 * and repeats its header row where its rows continue on a new page.
 */
package com.renlalio.apps.pac.print;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

public class GroupPrintSection extends PrintSection {

    private final PrintContext context;
    private final String title;
    private final String projectName;
    private final String logo;
    private final List<TablePrintSection> sections = new ArrayList<>();
    private List<List<TablePrintSection.Line>> pages;

    public GroupPrintSection(PrintContext context, String title, String projectName, String logo) {
        this.context = context;
        this.title = title;
        this.projectName = projectName;
        this.logo = logo;
    }

    public void addSection(TablePrintSection section) {
        sections.add(section);
        pages = null;
    }

    public List<TablePrintSection> getSections() {
        return sections;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public void reset() {
        pages = null;
    }

    @Override
    public int countPages(Graphics2D g, PageFormat format) {
        if (pages == null) {
            Rectangle body = TablePrintSection.bodyArea(g, format, context);
            pages = TablePrintSection.pack(sections, g, body.width, body.height);
        }
        return pages.size();
    }

    @Override
    public int print(Graphics g, PageFormat format, int pageIndex) {
        Graphics2D g2 = (Graphics2D) g;
        countPages(g2, format);
        return TablePrintSection.printPages(g2, format, pageIndex, pages, context, title, projectName, logo, pageOffset);
    }
}
