/*
 * Base of the print dialogs. A subclass builds the options of its print around the shared print
 * context, loads them in init when the dialog is shown, writes them back in saveSettings and makes
 * the print section to print. print, preview and pageSetup are the dialog's three commands (the
 * footer's buttons): print sends the section to a printer chosen in the system print dialog,
 * preview shows its pages on screen, and pageSetup edits the page format kept in the context.
 * The settings are saved to the print preferences whenever the user prints or previews.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.Dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.ErrorLogger;

@SuppressWarnings("serial")
public abstract class PrintDialog extends BaseDialog {

    protected final PrintContext printContext;

    protected PrintDialog(Window owner, String title, boolean modal, boolean resizable, PrintContext printContext) {
        super(owner, title, modal, resizable);
        this.printContext = printContext;
    }

    public PrintContext getPrintContext() {
        return printContext;
    }

    /**
     * Makes the section to print from the options as saved to the context.
     */
    protected abstract PrintSection createPrintSection();

    /**
     * Loads the options of the dialog from the context; called when the dialog is shown.
     */
    protected void init() {
    }

    /**
     * Writes the options of the dialog to the context.
     */
    protected void saveSettings() {
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            init();
        }
        super.setVisible(visible);
    }

    /**
     * Prints the section on a printer the user chooses, then closes the dialog.
     */
    public void print() {
        saveSettings();
        printContext.savePreferences();
        PrintSection section = createPrintSection();
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(section.getName());
        job.setPrintable(section, job.validatePage(printContext.getPageFormat()));
        if (job.printDialog()) {
            try {
                section.reset();
                printContext.setPageCount(0);
                job.print();
                setAccepted(true);
                dispose();
            } catch (PrinterException e) {
                ErrorLogger.log(e);
                Dialogs.showError(this, "Printing failed: " + e.getMessage(), "Print");
            }
        }
    }

    /**
     * Shows the pages of the section.
     */
    public void preview() {
        saveSettings();
        printContext.savePreferences();
        new PreviewDialog(this, createPrintSection(), printContext.getPageFormat()).setVisible(true);
    }

    /**
     * Lets the user change the paper, orientation and margins of the prints.
     */
    public void pageSetup() {
        saveSettings();
        PrinterJob job = PrinterJob.getPrinterJob();
        printContext.setPageFormat(job.pageDialog(printContext.getPageFormat()));
        init();
    }

    /**
     * Paints one page of a section into an image of the page's size, white with the page's
     * content; the section is paginated first.
     */
    static BufferedImage renderPage(PrintSection section, PageFormat format, int pageIndex, double zoom) {
        int width = (int) Math.ceil(format.getWidth() * zoom);
        int height = (int) Math.ceil(format.getHeight() * zoom);
        BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.scale(zoom, zoom);
        g.setClip(0, 0, (int) format.getWidth(), (int) format.getHeight());
        try {
            section.print(g, format, pageIndex);
        } catch (PrinterException e) {
            ErrorLogger.log(e);
        }
        g.dispose();
        return image;
    }

    /**
     * Counts the pages of a section for the format.
     */
    static int countPages(PrintSection section, PageFormat format) {
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scratch.createGraphics();
        int pages = section.paginate(g, format);
        g.dispose();
        return pages;
    }

    /**
     * Shows the pages of a section one at a time, with buttons to page through them.
     */
    static class PreviewDialog extends BaseDialog {
        private final PrintSection section;
        private final PageFormat format;
        private final int pageCount;
        private int page;
        private double zoom = 1.0;
        private final JLabel status = new JLabel();
        private final PagePanel pagePanel = new PagePanel();

        PreviewDialog(Window owner, PrintSection section, PageFormat format) {
            super(owner, "Print Preview - " + section.getName(), true, true);
            this.section = section;
            this.format = format;
            this.pageCount = countPages(section, format);
            JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT));
            tools.add(new JButton(new AbstractAction("< Previous") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    showPage(page - 1);
                }
            }));
            tools.add(new JButton(new AbstractAction("Next >") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    showPage(page + 1);
                }
            }));
            tools.add(new JButton(new AbstractAction("Zoom In") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    zoom = Math.min(zoom * 1.25, 4.0);
                    showPage(page);
                }
            }));
            tools.add(new JButton(new AbstractAction("Zoom Out") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    zoom = Math.max(zoom / 1.25, 0.25);
                    showPage(page);
                }
            }));
            tools.add(status);
            getContentPane().add(tools, BorderLayout.NORTH);
            getContentPane().add(new JScrollPane(pagePanel), BorderLayout.CENTER);
            JButton close = new JButton(new AbstractAction("Close") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
            addButton(close);
            setCancelButton(close);
            showPage(0);
            setSize(new Dimension((int) format.getWidth() + 80, Math.min((int) format.getHeight() + 140, 900)));
            setLocationRelativeTo(owner);
        }

        private void showPage(int index) {
            page = Math.max(0, Math.min(index, Math.max(pageCount - 1, 0)));
            status.setText(pageCount == 0 ? "Nothing to print" : "Page " + (page + 1) + " of " + pageCount);
            pagePanel.image = pageCount == 0 ? null : renderPage(section, format, page, zoom);
            pagePanel.revalidate();
            pagePanel.repaint();
        }
    }

    /**
     * Shows a rendered page.
     */
    static class PagePanel extends JComponent {
        BufferedImage image;

        @Override
        public Dimension getPreferredSize() {
            return image == null ? new Dimension(200, 200) : new Dimension(image.getWidth() + 20, image.getHeight() + 20);
        }

        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(Color.gray);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (image != null) {
                g.drawImage(image, 10, 10, null);
            }
        }
    }
}
