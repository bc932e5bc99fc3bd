/*
 * Wraps JOptionPane so that every dialog is centered on its parent, pauses ProgressDialog while it
 * is shown, and returns a plain int choice. The show helpers fix the message type and use
 * DEFAULT_OPTION, with or without an explicit parent. askQuestion passes through the caller's
 * option type. Every path ends in showOptionDialog.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Static helpers for showing option dialogs.
 */
public class Dialogs {
    /**
     * The parent is whatever AdcSwingUtil.activeWindow returns at call time.
     */
    public static void showError(String message, String title){
        showErrorIn(AdcSwingUtil.activeWindow(), message, title);
    }

    public static void showErrorIn(Component parent, String message, String title){
        showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
    }

    /** Same as showErrorIn: an error dialog centered on the given parent. */
    public static void showError(Component parent, String message, String title){
        showErrorIn(parent, message, title);
    }

    /** Same as showInfoIn: an information dialog centered on the given parent. */
    public static void showInfo(Component parent, String message, String title){
        showInfoIn(parent, message, title);
    }

    public static void showInfo(String message, String title){
        showInfoIn(AdcSwingUtil.activeWindow(), message, title);
    }

    public static void showInfoIn(Component parent, String message, String title){
        showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
    }
    public static void showWarningIn(Component parent, String message, String title){
        showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
    }

    public static void showMessage(Component parent, String message, String title){
        showErrorIn(parent, message, title);
    }

    public static void showErrorDialog(Component parent, String message, String title){
        showErrorIn(parent, message, title);
    }

    public static void showWarning(Component parent, String message, String title){
        showWarningIn(parent, message, title);
    }

    public static void showErrorMessage(Component parent, Object message, String title){
        showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
    }

    public static void showWarningMessage(Component parent, Object message, String title){
        showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
    }
    
    public static int askQuestion(Component parent, Object message, String title, int optionType){
        return showOptionDialog(parent, message, title, optionType, JOptionPane.QUESTION_MESSAGE, null, null, null);
    }

    public static int askQuestion(Component parent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue){
        return showOptionDialog(parent, message, title, optionType, messageType, icon, options, initialValue);
    }

    public static int showOptionDialog(Component parent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue){
        // Progress is suspended before the dialog is built and resumed only after it closes. The
        // dialog from createDialog is modal, so setVisible blocks until the user answers.
        ProgressDialog.suspendProgress();
        JOptionPane pane = new JOptionPane(message, messageType, optionType, icon, options, initialValue);
        JDialog dialog = pane.createDialog(parent, title);
        AdcSwingUtil.centerOn(dialog, parent);
        dialog.setVisible(true);
        dialog.dispose();
        ProgressDialog.resumeProgress();
        // Read after dispose; the pane still holds the value the user chose.
        Object result = pane.getValue();

        // Without custom options, the pane's value is an Integer such as YES_OPTION. Anything
        // else, such as the value left when the window is closed, maps to CLOSED_OPTION.
        if(options == null){
            if(result instanceof Integer){
                return ((Integer)result);
            }
            return JOptionPane.CLOSED_OPTION;
        }

        // With custom options, the index of the chosen one is returned. For example, with options
        // {"Save","Discard"}, choosing "Discard" returns 1.
        for(int i=0,size=options.length;i<size;i++){
            if(options[i].equals(result)){
                return i;
            }
        }

        return JOptionPane.CLOSED_OPTION;
    }

}
