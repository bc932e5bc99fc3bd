/*
 * Property sheet of the HMI page editor: one row per property of the options the first selected
 * gadget supports (TagSharingOption), plus its rotation and the page a press forwards to. Editing
 * a row sets the property on every selected gadget that supports it, as one undoable edit; rows of
 * options that bind tags take tag names of the project and keep the tags' gadget use counts.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import unnamed.GadgetComponent;
import unnamed.GadgetTagRefUndoEdit;
import unnamed.HmiUndoHelper;
import unnamed.TagSharingOption;

@SuppressWarnings("serial")
public class GadgetInspector extends JTable {

    private static final String[] FONTS = { "SansSerif", "Serif", "Monospaced", "Arial", "Verdana", "Tahoma",
            "Times New Roman", "Courier New" };

    /** One row of the sheet. */
    private static class Property {
        final String label;
        final TagSharingOption option;
        final Class<?> type;
        final Supplier<Object[]> choices;
        final Function<GadgetComponent, Object> getter;
        final BiConsumer<GadgetComponent, Object> setter;

        Property(String label, TagSharingOption option, Class<?> type, Supplier<Object[]> choices,
                Function<GadgetComponent, Object> getter, BiConsumer<GadgetComponent, Object> setter) {
            this.label = label;
            this.option = option;
            this.type = type;
            this.choices = choices;
            this.getter = getter;
            this.setter = setter;
        }
    }

    private final HTMLEditorContent content;
    private final List<Property> properties = new ArrayList<>();
    private List<GadgetComponent> gadgets = new ArrayList<>();
    private final PropertyModel model = new PropertyModel();
    /** True while an edited value is applied; the edit then ends by itself. */
    private boolean applying;

    public GadgetInspector(HTMLEditorContent content) {
        this.content = content;
        setModel(model);
        setRowHeight(22);
        putClientProperty("terminateEditOnFocusLost", true);
    }

    /** Shows the properties of the given gadgets. */
    public void setGadgets(List<GadgetComponent> selected) {
        if (isEditing() && !applying) {
            getCellEditor().cancelCellEditing();
        }
        gadgets = new ArrayList<>(selected);
        properties.clear();
        if (!gadgets.isEmpty()) {
            for (TagSharingOption option : gadgets.get(0).getSupportedOptions()) {
                addProperties(option);
            }
            properties.add(new Property("Rotation", null, Integer.class, null,
                    g -> g.getGadgetData().getGadgetRotation(), (g, v) -> g.getGadgetData().setGadgetRotation((Integer) v)));
            properties.add(new Property("Forward Page", null, String.class, this::pageNames,
                    g -> g.getGadgetData().getForwardPageURL(), (g, v) -> g.getGadgetData().setForwardPageURL((String) v)));
            properties.add(new Property("Press Time (s)", null, Integer.class, null,
                    g -> g.getGadgetData().getBehaviorPressTime(), (g, v) -> g.getGadgetData().setBehaviorPressTime((Integer) v)));
        }
        model.fireTableDataChanged();
    }

    public void stopEditing() {
        if (isEditing()) {
            getCellEditor().stopCellEditing();
        }
    }

    public void clear() {
        setGadgets(new ArrayList<>());
    }

    // ---------------------------------------------------------------- properties by option

    private void add(String label, TagSharingOption option, Class<?> type, Supplier<Object[]> choices,
            Function<GadgetData, Object> getter, BiConsumer<GadgetData, Object> setter) {
        properties.add(new Property(label, option, type, choices, g -> getter.apply(g.getGadgetData()),
                (g, v) -> setter.accept(g.getGadgetData(), v)));
    }

    private void addBounds(String label, TagSharingOption option, Function<Rectangle, Integer> getter,
            BiConsumer<Rectangle, Integer> setter) {
        properties.add(new Property(label, option, Integer.class, null, g -> getter.apply(g.getBounds()), (g, v) -> {
            Rectangle b = g.getBounds();
            setter.accept(b, (Integer) v);
            g.setBounds(b);
        }));
    }

    private void addProperties(TagSharingOption option) {
        Supplier<Object[]> typedTags = () -> withNone(gadgets.get(0).getTagChoices());
        Supplier<Object[]> allTags = () -> withNone(allTagNames());
        int margin = HTMLEditorContent.CANVAS_MARGIN;
        switch (option) {
            case WRITE_TAGS_STRING:
                add("Write Tag", option, String.class, typedTags, d -> tagAt(d.getWriteTagList(), 0),
                        (d, v) -> setTag(d.getWriteTagList(), 0, (String) v));
                add("Read Tag", option, String.class, typedTags, d -> readTagAt(d, 0), (d, v) -> setReadTag(d, 0, (String) v));
                add("Password Mode", option, Boolean.class, null, GadgetData::getPasswordModeOption,
                        (d, v) -> d.setPasswordModeOption((Boolean) v));
                add("Maximum Length", option, Integer.class, null, GadgetData::getMaximumStringLength,
                        (d, v) -> d.setMaximumStringLength((Integer) v));
                break;
            case STATUS_STRING_TAGS:
                add("Status Tag", option, String.class, typedTags, d -> tagAt(d.getStatusTagList(), 0),
                        (d, v) -> setTag(d.getStatusTagList(), 0, (String) v));
                break;
            case HANDSHAKE_AND_NOTIFY_OPTION:
                add("Notify Tag", option, String.class, allTags, d -> tagAt(d.getWriteTagList(), 1),
                        (d, v) -> setTag(d.getWriteTagList(), 1, (String) v));
                add("Handshake Tag", option, String.class, allTags, d -> tagAt(d.getWriteTagList(), 2),
                        (d, v) -> setTag(d.getWriteTagList(), 2, (String) v));
                add("Handshake Timeout (ms)", option, Integer.class, null, GadgetData::getHandshakeTimeout,
                        (d, v) -> d.setHandshakeTimeout((Integer) v));
                break;
            case VISIBLE:
                add("Visibility Tag", option, String.class, allTags, d -> readTagAt(d, 1), (d, v) -> setReadTag(d, 1, (String) v));
                break;
            case TOUCHABLE:
                add("Touch Enable Tag", option, String.class, allTags, d -> readTagAt(d, 2), (d, v) -> setReadTag(d, 2, (String) v));
                break;
            case AUDIBILITY:
                add("Beep on Touch", option, Boolean.class, null, GadgetData::getAudibiltyOption, (d, v) -> d.setAudibiltyOption((Boolean) v));
                break;
            case FONT_SIZE_HANDLING:
                add("Auto Font Size", option, Boolean.class, null, GadgetData::isAutoFontSize, (d, v) -> d.setAutoFontSize((Boolean) v));
                add("Font Size", option, Integer.class, null, GadgetData::getFontSize, (d, v) -> d.setFontSize((Integer) v));
                break;
            case FONT_NAME:
                add("Font", option, String.class, () -> FONTS, GadgetData::getFontName, (d, v) -> d.setFontName((String) v));
                break;
            case FONT_COLOR:
                add("Font Color", option, Color.class, null, GadgetData::getColorFont, (d, v) -> d.setColorFont((Color) v));
                break;
            case HORIZ_FONT_ALIGNMENT:
                add("Horizontal Alignment", option, String.class, () -> new Object[] { "Left", "Center", "Right" },
                        GadgetData::getHorizFontAlignment, (d, v) -> d.setHorizFontAlignment((String) v));
                break;
            case VERT_FONT_ALIGNMENT:
                add("Vertical Alignment", option, String.class, () -> new Object[] { "Top", "Middle", "Bottom" },
                        GadgetData::getVertFontAlignment, (d, v) -> d.setVertFontAlignment((String) v));
                break;
            case WORD_WRAP:
                add("Word Wrap", option, Boolean.class, null, GadgetData::getWordWrap, (d, v) -> d.setWordWrap((Boolean) v));
                break;
            case BACKGROUND_COLOR:
                add("Background Color", option, Color.class, null, GadgetData::getColorBackground,
                        (d, v) -> d.setColorBackground((Color) v));
                break;
            case WIDTH:
                addBounds("Width", option, b -> b.width, (b, v) -> b.width = Math.max(1, v));
                break;
            case HEIGHT:
                addBounds("Height", option, b -> b.height, (b, v) -> b.height = Math.max(1, v));
                break;
            case X_COORDINATE:
                addBounds("X", option, b -> b.x - margin, (b, v) -> b.x = v + margin);
                break;
            case Y_COORDINATE:
                addBounds("Y", option, b -> b.y - margin, (b, v) -> b.y = v + margin);
                break;
            case BORDER_STYLE:
                add("Border Style", option, String.class, () -> GadgetComponent.BORDER_STYLES, GadgetData::getBorderStyle,
                        (d, v) -> d.setBorderStyle((String) v));
                break;
            case BORDER_COLOR:
                add("Border Color", option, Color.class, null, GadgetData::getColorBorder, (d, v) -> d.setColorBorder((Color) v));
                break;
            case BORDER_THICKNESS:
                add("Border Thickness", option, Integer.class, null, GadgetData::getBorderThickness,
                        (d, v) -> d.setBorderThickness(Math.max(1, (Integer) v)));
                break;
            case INCLUDE_SHADOW:
                add("Shadow", option, Boolean.class, null, GadgetData::getIncludeShadow, (d, v) -> d.setIncludeShadow((Boolean) v));
                break;
        }
    }

    // ---------------------------------------------------------------- tags

    private static Object[] withNone(String[] names) {
        Object[] choices = new Object[names.length + 1];
        choices[0] = "";
        System.arraycopy(names, 0, choices, 1, names.length);
        return choices;
    }

    private static String[] allTagNames() {
        Map<String, AdcAbstractTag> dictionary = AdcSystem.getTagDictionary();
        return dictionary == null ? new String[0]
                : dictionary.values().stream().filter(t -> t != null && !t.isDeleted()).map(AdcAbstractTag::getTagName)
                        .sorted().toArray(String[]::new);
    }

    private Object[] pageNames() {
        List<Object> names = new ArrayList<>(Arrays.asList(""));
        HMI group = content.getActiveHMI();
        if (group != null) {
            for (Editor page : group.getEditors()) {
                names.add(page.getName());
            }
        }
        return names.toArray();
    }

    private static String tagAt(List<AdcDataOperand> tags, int slot) {
        return slot < tags.size() && tags.get(slot) != null ? tags.get(slot).getTagName() : "";
    }

    private static String readTagAt(GadgetData data, int slot) {
        AdcDataOperand[] tags = data.getSelectedStatusReadTagList();
        return slot < tags.length && tags[slot] != null ? tags[slot].getTagName() : "";
    }

    /** The operand of the named project tag; null for "" and for a name no tag has. */
    private static AdcDataOperand operand(String name) {
        Map<String, AdcAbstractTag> dictionary = AdcSystem.getTagDictionary();
        AdcAbstractTag tag = name == null || name.isEmpty() || dictionary == null ? null : dictionary.get(name);
        return tag == null ? null : new AdcDataOperand(tag);
    }

    /**
     * Sets a tag of a slotted list. The slots after the first belong to the first tag: they take a
     * tag only when it is set, and clearing it clears them.
     */
    private static void setTag(List<AdcDataOperand> tags, int slot, String name) {
        if (slot == 0 && (name == null || name.isEmpty())) {
            tags.clear();
            return;
        }
        if (slot > 0 && (tags.isEmpty() || tags.get(0) == null)) {
            return;
        }
        while (tags.size() <= slot) {
            tags.add(null);
        }
        tags.set(slot, operand(name));
        while (!tags.isEmpty() && tags.get(tags.size() - 1) == null) {
            tags.remove(tags.size() - 1);
        }
    }

    private static void setReadTag(GadgetData data, int slot, String name) {
        AdcDataOperand[] tags = Arrays.copyOf(data.getSelectedStatusReadTagList(),
                Math.max(slot + 1, data.getSelectedStatusReadTagList().length));
        tags[slot] = operand(name);
        int length = tags.length;
        while (length > 0 && tags[length - 1] == null) {
            length--;
        }
        data.setSelectedStatusReadTagList(Arrays.copyOf(tags, length));
    }

    /** Whether a value is one the property takes: a tag name must name a project tag. */
    private static boolean isValid(Property property, Object value) {
        if (property.type == String.class && property.option != null && property.option.isEnabled()
                && property.label.endsWith("Tag")) {
            return "".equals(value) || operand((String) value) != null;
        }
        return value != null || property.type == Color.class;
    }

    // ---------------------------------------------------------------- editing

    private void apply(Property property, Object value) {
        List<GadgetComponent> targets = new ArrayList<>();
        List<Object> old = new ArrayList<>();
        for (GadgetComponent gadget : gadgets) {
            if (property.option == null || gadget.getSupportedOptions().contains(property.option)) {
                targets.add(gadget);
                old.add(property.getter.apply(gadget));
            }
        }
        if (targets.isEmpty() || old.stream().allMatch(o -> Objects.equals(o, value))) {
            return;
        }
        boolean tracksTags = property.option != null && property.option.isEnabled();
        // A tag edit may clear the slots after the one edited, so its undo restores all tag lists.
        List<Runnable> restores = new ArrayList<>();
        for (int i = 0; i < targets.size(); i++) {
            GadgetComponent gadget = targets.get(i);
            GadgetData data = gadget.getGadgetData();
            Object oldValue = old.get(i);
            List<AdcDataOperand> write = new ArrayList<>(data.getWriteTagList());
            List<AdcDataOperand> status = new ArrayList<>(data.getStatusTagList());
            AdcDataOperand[] read = data.getSelectedStatusReadTagList().clone();
            restores.add(tracksTags ? () -> {
                HTMLEditorContent.countTags(data, false);
                property.setter.accept(gadget, oldValue);
                data.setWriteTagList(new ArrayList<>(write));
                data.setStatusTagList(new ArrayList<>(status));
                data.setSelectedStatusReadTagList(read.clone());
                HTMLEditorContent.countTags(data, true);
                gadget.flagForCacheImageRefresh();
            } : () -> {
                property.setter.accept(gadget, oldValue);
                gadget.flagForCacheImageRefresh();
            });
        }
        com.renlalio.apps.undo.edit.UndoStep step = () -> {
            for (GadgetComponent gadget : targets) {
                set(gadget, property, value, tracksTags);
            }
            content.refreshActivePage();
        };
        com.renlalio.apps.undo.edit.UndoAction undo = () -> {
            restores.forEach(Runnable::run);
            content.refreshActivePage();
        };
        if (tracksTags) {
            UndoManager.addEdit(new GadgetTagRefUndoEdit(step, undo, property.option, targets));
        } else {
            HmiUndoHelper.postEdit(step, undo);
        }
    }

    private static void set(GadgetComponent gadget, Property property, Object value, boolean tracksTags) {
        if (tracksTags) {
            HTMLEditorContent.countTags(gadget.getGadgetData(), false);
        }
        property.setter.accept(gadget, value);
        if (tracksTags) {
            HTMLEditorContent.countTags(gadget.getGadgetData(), true);
        }
        gadget.flagForCacheImageRefresh();
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        Property property = properties.get(row);
        if (property.choices != null) {
            JComboBox<Object> box = new JComboBox<>(property.choices.get());
            box.setEditable(property.label.endsWith("Tag"));
            return new DefaultCellEditor(box);
        }
        if (property.type == Color.class) {
            return new ColorEditor();
        }
        return getDefaultEditor(property.type);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (column == 1 && properties.get(row).type == Color.class) {
            return (table, value, selected, focus, r, c) -> {
                JLabel label = new JLabel(value == null ? "none" : "");
                label.setOpaque(value != null);
                label.setBackground((Color) value);
                return label;
            };
        }
        return column == 1 ? getDefaultRenderer(properties.get(row).type) : super.getCellRenderer(row, column);
    }

    private class PropertyModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return properties.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Property" : "Value";
        }

        @Override
        public Object getValueAt(int row, int column) {
            Property property = properties.get(row);
            return column == 0 ? property.label : gadgets.isEmpty() ? null : property.getter.apply(gadgets.get(0));
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 1 && !gadgets.get(0).getGadgetData().isLocked();
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            Property property = properties.get(row);
            if (property.type == Integer.class && value instanceof String) {
                try {
                    value = Integer.valueOf(((String) value).trim());
                } catch (NumberFormatException e) {
                    return;
                }
            }
            if (isValid(property, value)) {
                applying = true;
                try {
                    apply(property, value);
                } finally {
                    applying = false;
                }
            }
        }
    }

    /** Edits a colour through the colour chooser; cancelling keeps the colour. */
    private class ColorEditor extends AbstractCellEditor implements TableCellEditor {
        private Color color;

        @Override
        public Object getCellEditorValue() {
            return color;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
            color = (Color) value;
            JButton button = new JButton();
            button.setBackground(color);
            button.addActionListener(e -> {
                Color chosen = JColorChooser.showDialog(button, "Choose Color", color);
                if (chosen != null) {
                    color = chosen;
                    stopCellEditing();
                } else {
                    cancelCellEditing();
                }
            });
            javax.swing.SwingUtilities.invokeLater(button::doClick);
            return button;
        }
    }
}
