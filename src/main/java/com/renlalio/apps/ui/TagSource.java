package com.renlalio.apps.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;

public class TagSource<T> extends JComboBox<T> implements FocusListener {
    public TagSource() {}
    public TagSource(int cols) {}
    public void focusGained(FocusEvent e) {}
    public void focusLost(FocusEvent e) {}
}
