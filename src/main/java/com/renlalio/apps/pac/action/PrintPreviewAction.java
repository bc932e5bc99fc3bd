/*
 * Shows the pages of the project printout on the screen, one at a time, with the page layout of
 * the print setup.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.print.PrintContext;
import com.renlalio.apps.pac.print.ProjectPrintable;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class PrintPreviewAction extends StatefulAction {

    private static PrintPreviewAction instance = null;

    public static synchronized PrintPreviewAction getInstance() {
        if (instance == null) {
            instance = new PrintPreviewAction();
        }
        return instance;
    }

    protected PrintPreviewAction() {
        super("Print Preview...");
    }

    @Override
    public void performAction(ActionEvent e) {
        if (ProjectContext.getProject() == null)
            return;
        PageFormat format = PrintSetupAction.getPageFormat();
        ProjectPrintable printable = new ProjectPrintable(new PrintContext());
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scratch.createGraphics();
        int pages = printable.countPages(g, format);
        g.dispose();

        JDialog dialog = new JDialog(AdcSwingUtil.mainFrame(), "Print Preview", true);
        JLabel page = new JLabel();
        JLabel status = new JLabel("", SwingConstants.CENTER);
        int[] index = {0};
        Runnable show = () -> {
            page.setIcon(new ImageIcon(render(printable, format, index[0])));
            status.setText("Page " + (index[0] + 1) + " of " + pages);
        };
        JButton prev = new JButton("Previous");
        JButton next = new JButton("Next");
        prev.addActionListener(a -> { if (index[0] > 0) { index[0]--; show.run(); } });
        next.addActionListener(a -> { if (index[0] < pages - 1) { index[0]++; show.run(); } });
        JPanel buttons = new JPanel();
        buttons.add(prev);
        buttons.add(status);
        buttons.add(next);
        dialog.getContentPane().add(new JScrollPane(page), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        if (pages > 0)
            show.run();
        else
            status.setText("Nothing to print");
        dialog.setSize(700, 850);
        dialog.setLocationRelativeTo(AdcSwingUtil.mainFrame());
        dialog.setVisible(true);
    }

    /** One page on white paper, at the printer's resolution of 72 points per inch. */
    private static BufferedImage render(Printable printable, PageFormat format, int pageIndex) {
        BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        try {
            printable.print(g, format, pageIndex);
        } catch (PrinterException ex) {
            g.drawString(ex.getMessage(), 20, 40);
        } finally {
            g.dispose();
        }
        return image;
    }
}
