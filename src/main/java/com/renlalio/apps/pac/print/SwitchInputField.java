/*
 * The footer of the print dialogs: the layout choice (standard pages or rung by rung) and the
 * zoom of the ladder on the page, and the buttons that print, preview, set up the page or close
 * the dialog. The key names the default command: "PRINT" makes Print the default button,
 * "PREVIEW" the Preview button.
 */
package com.renlalio.apps.pac.print;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

@SuppressWarnings("serial")
public class SwitchInputField extends JPanel {

    private final JRadioButton standardLayout = new JRadioButton("Page by page");
    private final JRadioButton alternateLayout = new JRadioButton("Rung by rung");
    private final JSpinner zoom = new JSpinner(new SpinnerNumberModel(75, 25, 200, 5));

    public SwitchInputField(PrintContext context, PrintDialog dialog, String defaultCommand) {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));
        ButtonGroup layouts = new ButtonGroup();
        layouts.add(standardLayout);
        layouts.add(alternateLayout);
        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        options.add(new JLabel("Ladder layout:"));
        options.add(standardLayout);
        options.add(alternateLayout);
        options.add(new JLabel("  Zoom (%):"));
        options.add(zoom);
        add(options, BorderLayout.CENTER);

        JButton print = new JButton(new AbstractAction("Print...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                saveTo(context);
                dialog.print();
            }
        });
        JButton preview = new JButton(new AbstractAction("Preview") {
            @Override
            public void actionPerformed(ActionEvent e) {
                saveTo(context);
                dialog.preview();
            }
        });
        JButton setup = new JButton(new AbstractAction("Page Setup...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                saveTo(context);
                dialog.pageSetup();
            }
        });
        JButton close = new JButton(new AbstractAction("Close") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        JPanel buttons = new JPanel(new GridLayout(1, 0, 5, 0));
        buttons.add(print);
        buttons.add(preview);
        buttons.add(setup);
        buttons.add(close);
        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
        right.add(buttons);
        add(right, BorderLayout.SOUTH);
        dialog.setCancelButton(close);
        dialog.setDefaultButton("PREVIEW".equals(defaultCommand) ? preview : print);
        loadFrom(context);
    }

    public void loadFrom(PrintContext context) {
        (context.isAlternateLayout() ? alternateLayout : standardLayout).setSelected(true);
        zoom.setValue((int) Math.round(context.getPrintScale() * 100));
    }

    public void saveTo(PrintContext context) {
        context.setAlternateLayout(alternateLayout.isSelected());
        context.setPrintScale(((Number) zoom.getValue()).intValue() / 100.0);
    }
}
