/*
 * Lays out components in a two-column grid with one label/field pair per row. It uses a single
 * GridBagConstraints object that each add call changes and advances. init sets the insets and
 * anchors from the panel's component orientation. addRow and addSpacerRow then increment gridy, so
 * rows stack in the order the calls are made. Only the field column gets horizontal weight, so it
 * takes up any extra width.
 */
package com.renlalio.apps.ui;

import java.awt.ComponentOrientation;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Two-column form panel laid out with a GridBagLayout; each row holds a
 * label component and a field component.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class FormPanel extends JPanel {

    // One constraints object is reused for every add. GridBagLayout stores its own copy on each
    // add, so changing this object later does not move components that were already added.
    protected GridBagConstraints constraints;
    protected boolean leftToRight;
    protected boolean horizontal;
    protected int leftAnchor;
    protected int rightAnchor;
    protected int defaultAnchor;
    protected int gap;
    protected int wideAnchor;
    protected int fill;
    protected String label;

    public FormPanel(){
        super(new GridBagLayout());
        init(GridBagConstraints.NONE);
    }

    public FormPanel(int fill) {
        super(new GridBagLayout());
        init(fill);
    }

    private void init(int fill) {
        this.label = "";
        this.fill = fill;
        constraints = new GridBagConstraints();
        constraints.fill = this.fill;
        // Starts at -1 so that the first row's increment places it at gridy 0.
        constraints.gridy = -1;
        // With 3 px left and right insets, adjacent cells end up 6 px apart horizontally. Rows are
        // 4 px apart vertically.
        constraints.insets.top = 2;
        constraints.insets.left = 3;
        constraints.insets.right = 3;
        constraints.insets.bottom = 2;
        // The orientation is read only once, at construction. Changing the orientation later does
        // not re-anchor rows that are added afterwards.
        ComponentOrientation orientation = getComponentOrientation();
        leftToRight = orientation.isLeftToRight();
        horizontal = orientation.isHorizontal();
        // In left-to-right layouts the label hugs its trailing edge, next to the field, and the
        // field starts at its leading edge. Right-to-left layouts swap the two anchors.
        if (leftToRight) {
            leftAnchor = GridBagConstraints.LINE_END;
            rightAnchor = GridBagConstraints.LINE_START;
        } else {
            leftAnchor = GridBagConstraints.LINE_START;
            rightAnchor = GridBagConstraints.LINE_END;
        }
        defaultAnchor = GridBagConstraints.LINE_START;
        gap = 10;
        wideAnchor = GridBagConstraints.LINE_END;
    }

    // Each call takes the next row. In right-to-left layouts the field is placed in column 0 and
    // the label in column 1.
    public void addRow(JComponent left, JComponent right){
        constraints.gridy++;
        constraints.gridx = 0;
        if(leftToRight){
            constraints.anchor = leftAnchor;
            add(left, constraints);
        }else{
            constraints.anchor = rightAnchor;
            // weightx is set to 1 only for the field and put back to 0 straight after the add.
            // Without the reset, the next component added with the shared constraints would also
            // stretch.
            constraints.weightx=1.0;
            add(right, constraints);
            constraints.weightx=0.0;
        }
        constraints.gridx = 1;
        if(leftToRight){
            constraints.anchor = rightAnchor;
            constraints.weightx=1.0;
            add(right, constraints);
            constraints.weightx=0.0;
        }else{
            constraints.anchor = leftAnchor;
            add(left, constraints);
        }
    }

    // Each spacer row is at least 9 px tall: a 5 px strut plus the 2 px top and 2 px bottom
    // insets, in both columns.
    public void addSpacerRow(){
        constraints.gridy++;
        constraints.gridx = 0;
        add(Box.createVerticalStrut(5), constraints);
        constraints.gridx = 1;
        add(Box.createVerticalStrut(5), constraints);
    }
}
