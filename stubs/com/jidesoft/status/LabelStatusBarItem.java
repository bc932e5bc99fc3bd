/*
 * Stand-in for JIDE's commercial class com.jidesoft.status.LabelStatusBarItem, written from its
 * callers in this project (not from JIDE's code). A status bar item that shows a line of text.
 * The constructor's argument names the item; the text is set with setText.
 */
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabelStatusBarItem extends JPanel {
    private final JLabel label = new JLabel(" ");
    private int preferredWidth;

    public LabelStatusBarItem() {
        this(null);
    }

    public LabelStatusBarItem(String name) {
        super(new BorderLayout());
        setName(name);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(0, 3, 0, 3)));
        add(label, BorderLayout.CENTER);
    }

    public String getText() {
        return label.getText();
    }

    /** Shows the text; null or empty text leaves the item blank. */
    public void setText(String text) {
        label.setText(text == null || text.isEmpty() ? " " : text);
    }

    /** A SwingConstants horizontal alignment for the text. */
    public void setAlignment(int alignment) {
        label.setHorizontalAlignment(alignment);
    }

    @Override
    public void setForeground(Color foreground) {
        super.setForeground(foreground);
        if (label != null) {
            label.setForeground(foreground);
        }
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        if (label != null) {
            label.setToolTipText(text);
        }
    }

    /** A width the item keeps at least, whatever its text; 0 for none. */
    public void setPreferredWidth(int width) {
        preferredWidth = width;
        revalidate();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (!isPreferredSizeSet()) {
            size.width = Math.max(size.width, preferredWidth);
        }
        return size;
    }
}
