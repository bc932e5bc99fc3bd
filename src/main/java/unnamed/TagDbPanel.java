/*
 * The "Tag DB" tab of a project comparison. It lists the compared tag pairs of the analogy's tag
 * database comparison as the rows AnalogyReportRow builds: per pair a marker cell, the compared
 * attribute and the left and right values, with array, bit and structure element rows under it.
 * Check boxes choose the tag kinds shown and whether identical, one-sided (redundant) and
 * different pairs are listed; "Differences only" drops the identical attributes of a different
 * pair. Cells whose values differ are shaded with the analogy type's colour.
 */
package unnamed;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TagDbAnalogy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class TagDbPanel extends JPanel {

    /** The report items, in the order of AnalogyReportRow's type groups. */
    private static final String[] ITEMS = { "Discrete Inputs", "Discrete Outputs", "Analog Inputs", "Analog Outputs",
            "Status Bits", "System Values", "Bits", "Integers", "Floats", "Strings", "1D Arrays", "2D Arrays", "Structures" };
    private static final String[] HEADERS = { "", "Attribute", "Left", "Right" };

    private TagDbAnalogy analogy;
    private final List<JCheckBox> itemBoxes = new ArrayList<>();
    private final JCheckBox identicalBox = new JCheckBox("Identical");
    private final JCheckBox redundantBox = new JCheckBox("Only in one project", true);
    private final JCheckBox differentBox = new JCheckBox("Different", true);
    private final JCheckBox differencesOnlyBox = new JCheckBox("Differences only");
    private final List<AnalogyReportRow> rows = new ArrayList<>();
    private final AbstractTableModel model = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return HEADERS.length;
        }

        @Override
        public String getColumnName(int column) {
            return HEADERS[column];
        }

        @Override
        public Object getValueAt(int row, int column) {
            return rows.get(row).getColumnValue(column);
        }
    };

    /**
     * The options are those of the comparisons to come; each comparison carries its own.
     */
    public TagDbPanel(AnalogyOptions options) {
        super(new BorderLayout());

        JPanel items = new JPanel(new GridLayout(0, 5));
        items.setBorder(BorderFactory.createTitledBorder("Tag kinds"));
        for (String item : ITEMS) {
            JCheckBox box = new JCheckBox(item, true);
            box.addActionListener(e -> rebuild());
            itemBoxes.add(box);
            items.add(box);
        }
        JPanel kinds = new JPanel(new FlowLayout(FlowLayout.LEFT));
        Stream.of(identicalBox, redundantBox, differentBox, differencesOnlyBox).forEach(b -> {
            b.addActionListener(e -> rebuild());
            kinds.add(b);
        });
        JPanel filters = new JPanel(new BorderLayout());
        filters.add(items, BorderLayout.CENTER);
        filters.add(kinds, BorderLayout.SOUTH);

        JTable table = new JTable(model);
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            private ProjectAnalogy.AnalogyType type;

            @Override
            public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column) {
                type = selected ? null : rows.get(row).getColumnType(column);
                return super.getTableCellRendererComponent(t, value, selected, focus, row, column);
            }

            /** A difference is highlighted over the cell as the task tab highlights it, so its text stays readable. */
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (type != null) {
                    type.fillRect((Graphics2D) g, 0, 0, getWidth(), getHeight());
                }
            }
        });
        add(filters, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** Shows the tag database comparison of a project analogy. */
    public void setAnalogy(ProjectAnalogy projectAnalogy) {
        analogy = projectAnalogy == null ? null : projectAnalogy.getTagDbAnalogy();
        rebuild();
    }

    /**
     * The rows follow the options the comparison itself was made with, so a change of options
     * only rebuilds them.
     */
    public void setOptions(boolean workingView, AnalogyOptions options) {
        rebuild();
    }

    /** Drops the shown comparison. */
    public void destruct() {
        analogy = null;
        rows.clear();
        model.fireTableDataChanged();
    }

    private void rebuild() {
        rows.clear();
        if (analogy != null) {
            List<Boolean> includes = itemBoxes.stream().map(JCheckBox::isSelected).collect(Collectors.toList());
            IntStream.range(0, ITEMS.length).forEach(i -> rows.addAll(AnalogyReportRow.buildRows(analogy, includes, i,
                    identicalBox.isSelected(), redundantBox.isSelected(), differentBox.isSelected(),
                    differencesOnlyBox.isSelected())));
        }
        model.fireTableDataChanged();
    }
}
