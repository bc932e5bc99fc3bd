/*
 * Describes a window hosted on a LadderPanel desktop. By default a frame counts as always selected
 * and never iconified, and activate() brings it to the front.
 */
package com.renlalio.apps.pac.editor.ladder;

import java.beans.PropertyVetoException;

public interface MdiFrame {
    LadderPanel getDesktop();
    default LadderPanel getEditorPane() { return getDesktop(); }
    void setParent(MdiFrame frame);
    default boolean isSelected() { return true; }
    default boolean isIcon() { return false; }
    boolean isClosed();
    void setIcon(boolean icon) throws PropertyVetoException;
    void setSelected(boolean sel) throws PropertyVetoException;
    void setMaximum(boolean max) throws PropertyVetoException;
    void setVisible(boolean vis);
    void moveToFront();
    void dispose();
    void setSize(int width, int height);

    /**
     * Shows the given rung row and column in the frame's ladder view.
     */
    default void showPosition(int row, int column) {
        getDesktop().setScrollPosition(row, column);
    }

    /**
     * Scrolls the frame to a program location; the same as showPosition unless a frame differs.
     */
    default void scrollTo(int row, int column) {
        showPosition(row, column);
    }
    
    /**
     * Makes the frame visible, restores it if iconified, then selects and maximizes or restores
     * it. If the selection is vetoed, the stack trace is printed and the frame is still moved to
     * the front.
     */
    default void activate(boolean maximize) {
    	setVisible(true);
		try {
			if (isIcon()) {
				setIcon(false);
			}
			setSelected(true);
			setMaximum(maximize);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
   	 	moveToFront();
    }
    
    /**
     * By default only the desktop's program counter is updated.
     */
    default void refreshDesktop(boolean parentOnly) {
        getDesktop().updateProgramCounter();
    }
}
