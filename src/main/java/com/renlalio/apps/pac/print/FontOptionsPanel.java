/*
 * Edits the fonts the ladder is drawn with: one row per kind of text (task, rung and instruction
 * comments, tag names, system ids, wiring labels, tag comments and the default text) with its
 * font, size, style and color. For a print it adds the fonts of the rung and column numbers and of
 * the page heading. applyTo gives the ladder styles to a renderer, in the order setCellStyles
 * takes them; loadFrom and saveTo read and write a print context.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.grid.GridRenderer.CellStyle;
import com.renlalio.apps.grid.GridRenderer.EncodedCellStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
public class FontOptionsPanel extends JPanel {

    private static final String[] LADDER_TEXTS = {"Task Comment", "Rung Comment", "Instruction Comment", "Tag Name",
            "Tag System ID", "Tag Wiring Label", "Tag Comment", "Default Text"};
    private static final String[] PRINT_TEXTS = {"Rung and Column Numbers", "Page Heading"};
    private static final String[] COLUMNS = {"Text", "Font", "Size", "Bold", "Italic", "Color"};

    private final boolean forPrint;
    private final List<String> names = new ArrayList<>();
    private final List<EncodedCellStyle> styles = new ArrayList<>();
    private final StyleModel model = new StyleModel();

    public FontOptionsPanel(GridRenderer settings, boolean forPrint) {
        super(new BorderLayout());
        this.forPrint = forPrint;
        for (String name : LADDER_TEXTS) {
            names.add(name);
        }
        if (forPrint) {
            for (String name : PRINT_TEXTS) {
                names.add(name);
            }
        }
        load(settings);
        JTable table = new JTable(model);
        table.setRowSelectionAllowed(false);
        String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox<>(families)));
        table.getColumnModel().getColumn(0).setPreferredWidth(170);
        table.getColumnModel().getColumn(1).setPreferredWidth(170);
        table.getColumnModel().getColumn(5).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column) {
                super.getTableCellRendererComponent(t, "", selected, focus, row, column);
                setBackground((Color) value);
                return this;
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                if (row >= 0 && table.columnAtPoint(e.getPoint()) == 5) {
                    Color color = JColorChooser.showDialog(FontOptionsPanel.this, names.get(row), styles.get(row).color);
                    if (color != null) {
                        model.setValueAt(color, row, 5);
                    }
                }
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private void load(GridRenderer settings) {
        styles.clear();
        CellStyle[] ladder = {settings.getSelectedStyle(), settings.getErrorStyle(), settings.getCommentStyle(),
                settings.getDisplayStyle(), settings.getIdStyle(), settings.getValueStyle(), settings.getTitleStyle(),
                settings.getBaseStyle()};
        for (CellStyle style : ladder) {
            styles.add(new EncodedCellStyle(style.font, style.color, style.alignment));
        }
        if (forPrint && settings instanceof PrintContext) {
            PrintContext context = (PrintContext) settings;
            styles.add(new EncodedCellStyle(context.getBaseLabelFont(), Color.black, null));
            styles.add(new EncodedCellStyle(context.getHeaderFont(), Color.black, null));
        } else if (forPrint) {
            styles.add(new EncodedCellStyle(ladder[7].font, Color.black, null));
            styles.add(new EncodedCellStyle(ladder[7].font, Color.black, null));
        }
        model.fireTableDataChanged();
    }

    /**
     * Gives the ladder text styles to the renderer.
     */
    public void applyTo(GridRenderer settings) {
        settings.setCellStyles(new ArrayList<CellStyle>(styles.subList(0, LADDER_TEXTS.length)));
    }

    public void loadFrom(PrintContext context) {
        load(context);
    }

    public void saveTo(PrintContext context) {
        applyTo(context);
        if (forPrint) {
            context.setLabelFont(styles.get(LADDER_TEXTS.length).font);
            context.setHeaderFont(styles.get(LADDER_TEXTS.length + 1).font);
        }
    }

    private class StyleModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return styles.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            switch (column) {
            case 2:
                return Integer.class;
            case 3:
            case 4:
                return Boolean.class;
            case 5:
                return Color.class;
            default:
                return String.class;
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column > 0 && column < 5;
        }

        @Override
        public Object getValueAt(int row, int column) {
            EncodedCellStyle style = styles.get(row);
            switch (column) {
            case 0:
                return names.get(row);
            case 1:
                return style.font.getFamily();
            case 2:
                return style.font.getSize();
            case 3:
                return style.font.isBold();
            case 4:
                return style.font.isItalic();
            default:
                return style.color;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            EncodedCellStyle style = styles.get(row);
            Font font = style.font;
            Color color = style.color;
            switch (column) {
            case 1:
                font = new Font((String) value, font.getStyle(), font.getSize());
                break;
            case 2:
                font = font.deriveFont((float) Math.max(4, Math.min(72, (Integer) value)));
                break;
            case 3:
                font = font.deriveFont(((Boolean) value) ? font.getStyle() | Font.BOLD : font.getStyle() & ~Font.BOLD);
                break;
            case 4:
                font = font.deriveFont(((Boolean) value) ? font.getStyle() | Font.ITALIC : font.getStyle() & ~Font.ITALIC);
                break;
            case 5:
                color = (Color) value;
                break;
            default:
                return;
            }
            styles.set(row, new EncodedCellStyle(font, color, style.alignment));
            fireTableRowsUpdated(row, row);
        }
    }
}
