/*
 * The edit most undo records are built on: a redo step and an undo step, given as lambdas to a
 * constructor or to init, or written by overriding redo and undo. The Runnable constants mark the
 * ends of a step pair for UndoManager: GROUP_START in the redo slot opens a group and GROUP_END in
 * the undo slot closes it; the others run nothing and only name an empty slot.
 */
package com.renlalio.apps.undo;

public class UndoAction extends UndoEdit {

    /**
     * The redo side of an edit built from lambdas.
     */
    @FunctionalInterface
    public interface UndoStep extends Runnable {
    }

    /**
     * The undo side of an edit built from lambdas.
     */
    @FunctionalInterface
    public interface UndoOption extends Runnable {
    }

    public static final Runnable GROUP_START = () -> { };
    public static final Runnable GROUP_END = () -> { };
    public static final Runnable NO_REDO = () -> { };
    public static final Runnable NO_UNDO = () -> { };
    public static final Runnable BEFORE_UDS_CHANGE = () -> { };
    public static final Runnable AFTER_UDS_CHANGE = () -> { };

    private Runnable redoStep;
    private Runnable undoStep;
    private String presentationName;
    private boolean significant = true;

    public UndoAction() {
    }

    public UndoAction(String presentationName) {
        this.presentationName = presentationName;
    }

    /**
     * An edit of two steps; either may be null.
     */
    public UndoAction(Runnable redoStep, Runnable undoStep) {
        this.redoStep = redoStep;
        this.undoStep = undoStep;
    }

    protected void init(UndoStep redoStep, UndoOption undoStep) {
        this.redoStep = redoStep;
        this.undoStep = undoStep;
    }

    @Override
    public void redo() {
        if (redoStep != null) {
            redoStep.run();
        }
    }

    @Override
    public void undo() {
        if (undoStep != null) {
            undoStep.run();
        }
    }

    @Override
    public String getPresentationName() {
        return presentationName != null ? presentationName : "";
    }

    public void setPresentationName(String presentationName) {
        this.presentationName = presentationName;
    }

    @Override
    public boolean isSignificant() {
        return significant;
    }

    public void setSignificant(boolean significant) {
        this.significant = significant;
    }
}
