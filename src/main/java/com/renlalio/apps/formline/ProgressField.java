/*
 * A percentage progress line for a form: a horizontal progress bar from 0 to 100 whose painted
 * string is the value followed by a suffix (for example "45%"). While the field is active the
 * step it shows is running; an inactive field keeps its last value but is drawn disabled, so a
 * finished step (100, or 0 after a failure) reads as settled.
 */
package com.renlalio.apps.formline;

import javax.swing.JComponent;
import javax.swing.JProgressBar;

public class ProgressField {
    private final JProgressBar bar = new JProgressBar(0, 100);
    private String suffix = "";
    private boolean active;

    public ProgressField() {
        bar.setStringPainted(true);
        bar.setEnabled(false);
        updateString();
    }

    /** The bar itself, for sizing. */
    public JProgressBar getProgressBar() {
        return bar;
    }

    /** The component to place in a layout. */
    public JComponent getComponent() {
        return bar;
    }

    /** Text painted after the value, such as "%". */
    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
        updateString();
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * Marks the step as running (true) or settled (false).
     */
    public void setActive(boolean active) {
        this.active = active;
        bar.setEnabled(active);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Sets the value, clamped to 0..100.
     */
    public void setValue(int value) {
        bar.setValue(Math.max(bar.getMinimum(), Math.min(bar.getMaximum(), value)));
        updateString();
    }

    public int getValue() {
        return bar.getValue();
    }

    private void updateString() {
        bar.setString(bar.getValue() + suffix);
    }
}
