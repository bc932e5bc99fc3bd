/*
 * The project print dialog: the tasks and UDIs to print (the given task preselected), the other
 * sections of the project to add (configuration, tag tables, data views, cross reference), the
 * page heading and footer and the margins. It prints the project through ProjectPrintable.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.common.model.project.ProgramSource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import unnamed.ErrorLogger;

@SuppressWarnings("serial")
public class PrintTaskDialog extends PrintDialog {

    private static final Object[][] SECTIONS = {
            {PrintContext.SectionKey.IO_CONFIG, "I/O Configuration"},
            {PrintContext.SectionKey.EIP_ADAPTER, "EtherNet/IP Adapters and Devices"},
            {PrintContext.SectionKey.DI_TAGS, "Discrete Input Tags"},
            {PrintContext.SectionKey.DO_TAGS, "Discrete Output Tags"},
            {PrintContext.SectionKey.AI_TAGS, "Analog Input Tags"},
            {PrintContext.SectionKey.AO_TAGS, "Analog Output Tags"},
            {PrintContext.SectionKey.BOOLEAN_TAGS, "Boolean Tags"},
            {PrintContext.SectionKey.INTEGER_TAGS, "Integer Tags"},
            {PrintContext.SectionKey.FLOAT_TAGS, "Float Tags"},
            {PrintContext.SectionKey.STRING_TAGS, "String Tags"},
            {PrintContext.SectionKey.ARRAY1D_TAGS, "1D Array Tags"},
            {PrintContext.SectionKey.ARRAY2D_TAGS, "2D Array Tags"},
            {PrintContext.SectionKey.STRUCT_TAGS, "Structure Tags"},
            {PrintContext.SectionKey.SYS_TAGS, "System Tags"},
            {PrintContext.SectionKey.STATUS_TAGS, "Status Tags"},
            {PrintContext.SectionKey.TAG_CROSS_REF, "Tag Cross Reference"}};

    private final ProgramSourcePanel programSources;
    private final Map<PrintContext.SectionKey, JCheckBox> sectionChecks = new EnumMap<>(PrintContext.SectionKey.class);
    private final JList<String> dataViews;
    private final ChannelField headerOptions;
    private final AmcChannelField marginOptions;
    private final SwitchInputField footerPanel;

    public PrintTaskDialog(Window owner, ProgramSource source) {
        super(owner, "Print Project", true, true, new PrintContext());
        programSources = new ProgramSourcePanel(source);
        programSources.setBorder(BorderFactory.createTitledBorder("Tasks and UDIs"));
        JPanel sections = new JPanel(new GridLayout(0, 2, 5, 0));
        sections.setBorder(BorderFactory.createTitledBorder("Sections"));
        for (Object[] section : SECTIONS) {
            JCheckBox check = new JCheckBox((String) section[1]);
            sectionChecks.put((PrintContext.SectionKey) section[0], check);
            sections.add(check);
        }
        dataViews = new JList<>(dataViewTitles().toArray(new String[0]));
        dataViews.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        dataViews.setVisibleRowCount(4);
        JScrollPane dataViewPane = new JScrollPane(dataViews);
        dataViewPane.setBorder(BorderFactory.createTitledBorder("Data Views"));
        headerOptions = new ChannelField(printContext, true, true, true);
        marginOptions = new AmcChannelField(printContext);
        footerPanel = new SwitchInputField(printContext, this, "PREVIEW");

        JPanel form = new JPanel(new GridBagLayout());
        form.add(programSources, constraints(0, 0, 1, 2, 1.0, 1.0));
        form.add(sections, constraints(1, 0, 1, 1, 0.0, 0.0));
        form.add(dataViewPane, constraints(1, 1, 1, 1, 0.0, 1.0));
        form.add(headerOptions, constraints(0, 2, 2, 1, 1.0, 0.0));
        form.add(marginOptions, constraints(0, 3, 2, 1, 1.0, 0.0));
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(footerPanel, BorderLayout.SOUTH);
        pack();
        setMinimumSize(new Dimension(getWidth(), getHeight()));
        setLocationRelativeTo(owner);
    }

    private static GridBagConstraints constraints(int x, int y, int width, int height, double weightx, double weighty) {
        return new GridBagConstraints(x, y, width, height, weightx, weighty, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0);
    }

    /**
     * The names of the project's data views; none when the data view cannot be reached.
     */
    private static List<String> dataViewTitles() {
        try {
            return new ArrayList<>(((DataViewPanel) DataViewPanel.getInstance()).getTabTitles());
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
            return new ArrayList<>();
        }
    }

    @Override
    protected void init() {
        sectionChecks.forEach((key, check) -> check.setSelected(printContext.hasSection(key)));
        headerOptions.loadFrom(printContext);
        marginOptions.loadFrom(printContext);
        footerPanel.loadFrom(printContext);
    }

    @Override
    protected void saveSettings() {
        sectionChecks.forEach((key, check) -> printContext.setSection(key, check.isSelected()));
        headerOptions.saveTo(printContext);
        marginOptions.saveTo(printContext);
        footerPanel.saveTo(printContext);
        programSources.sendSelectedTasks(printContext);
        printContext.send(PrintContext.DataKind.DATA_VIEWS, dataViews.getSelectedValuesList());
    }

    @Override
    protected PrintSection createPrintSection() {
        return new ProjectPrintable(printContext);
    }
}
