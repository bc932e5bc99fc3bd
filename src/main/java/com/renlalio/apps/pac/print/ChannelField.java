/*
 * The page heading and footer options of a print: a title put before each page's title, a line
 * of details under it, a footer text, and whether the print date and page numbers are printed.
 * The three flags choose which of the text fields are offered.
 */
package com.renlalio.apps.pac.print;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class ChannelField extends JPanel {

    private final JTextField title = new JTextField(30);
    private final JTextField details = new JTextField(30);
    private final JTextField footer = new JTextField(30);
    private final JCheckBox printDate = new JCheckBox("Print date and time");
    private final JCheckBox printPageNumbers = new JCheckBox("Print page numbers");

    public ChannelField(PrintContext context, boolean showTitle, boolean showDetails, boolean showFooter) {
        super(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder("Header and Footer"));
        int row = 0;
        if (showTitle) {
            addRow(row++, "Title:", title);
        }
        if (showDetails) {
            addRow(row++, "Details:", details);
        }
        if (showFooter) {
            addRow(row++, "Footer:", footer);
        }
        JPanel checks = new JPanel();
        checks.add(printDate);
        checks.add(printPageNumbers);
        add(checks, new GridBagConstraints(0, row, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 0, 2, 5), 0, 0));
        loadFrom(context);
    }

    private void addRow(int row, String label, JTextField field) {
        add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
        add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 5), 0, 0));
    }

    public void loadFrom(PrintContext context) {
        title.setText(context.getHeaderTitle());
        details.setText(context.getHeaderDetails());
        footer.setText(context.getFooterText());
        printDate.setSelected(context.isDatePrinted());
        printPageNumbers.setSelected(context.isPageNumberPrinted());
    }

    public void saveTo(PrintContext context) {
        context.setHeaderTitle(title.getText().trim());
        context.setHeaderDetails(details.getText().trim());
        context.setFooterText(footer.getText().trim());
        context.setDatePrinted(printDate.isSelected());
        context.setPageNumberPrinted(printPageNumbers.isSelected());
    }
}
