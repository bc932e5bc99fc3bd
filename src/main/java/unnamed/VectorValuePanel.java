/*
 * Shows a bordered two-column grid in which each item's name sits beside a TagNamePicker editor,
 * and gathers the editors' values back as Vectors. setItems fills the parallel names, types and
 * editors vectors, where index i is one row, then lays out the rows. The value methods walk
 * editors in that same row order. setItems must run before layout or any value call, and headers
 * needs at least two entries.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.LineBorder;

public class VectorValuePanel
        extends JPanel implements EditorField {
    /**
     * Counts the items setItems actually added; layoutRows draws exactly this many rows.
     */
    int itemCount;
    TagDictionary owner;

    Vector<String> names;
    Vector<String> types;
    Vector<TagNamePicker> editors;

    Vector<String> headers;

    private final int padding = 20;

    public VectorValuePanel(TagDictionary owner) {
        this.owner = owner;
        names = new Vector();
        editors = new Vector();
        types = new Vector();
    }


    /**
     * Each item is read as name at 0, type text at 1 and initial value at 2, and the type text
     * also becomes the picker's comment. Null items are skipped and not counted.
     */
    public void setItems( Vector<String> header, Vector<Vector<Object>> items ) {
        headers = header;
        itemCount = 0;
        if ( items != null && items.size() >0) {
            for (int i = 0; i < items.size(); i++) {
                Vector<Object> item = items.get(i);
                if ( item != null ) {
                    names.add(itemCount, ((String)(item.get(0))));
                    // Every picker gets the same BOOLEAN_OUT data type map, whatever the item's
                    // type text.
                    TagNamePicker picker = new TagNamePicker( owner, new DataTypeMap(DataType.BOOLEAN_OUT));
                    picker.setName((String)(item.get(0)));
                    types.add( itemCount, (String)(item.get(1) ));
                    picker.setComment((String)(item.get(1) ));
                    picker.setNewValue(item.get(2));
                    editors.add( itemCount, picker );
                    itemCount++;
                }
            }
        }

        layoutRows();
   }

   
   private void layoutRows() {

        // The single column of weight 1 takes all horizontal space. Row 0 holds the header, row 1
        // a separator, and item rows start at grid row 2.
        GridBagLayout gb = new GridBagLayout();
        double colWeights[] = { 1 };
        gb.columnWeights = colWeights;
        setLayout(gb);
        setBackground(Color.white);
        setBorder(LineBorder.createGrayLineBorder());

        JPanel header = new JPanel(new GridLayout(1,2,0,0));

        JLabel nameArraySep = new JLabel("   "+ headers.get(0));
        nameArraySep.setBackground(Color.white);
        nameArraySep.setOpaque( true );
        header.add(nameArraySep);

        JLabel arrayValueSep = new JLabel("   "+ headers.get(1));
        arrayValueSep.setBackground(Color.white);
        arrayValueSep.setOpaque( true );
        // The header panel uses GridLayout, which places by add order, so this label takes the
        // second cell because it is added second.
        header.add(arrayValueSep, new GridBagConstraints(2, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        Container descContainer = this;

        descContainer.add(header,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));


        descContainer.add(new JSeparator(),
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(3, 0, 0, 0), 0, 0));

        for ( int ic =0; ic < itemCount; ic++) {
            // Each row splits its width evenly between the name label and the editor.
            JPanel pnl = new JPanel( new GridLayout(1,2, 0,0) );
            JLabel label;
            label = new JLabel( names.get(ic) );
            label.setBackground(Color.white);
            label.setOpaque( true );
            pnl.add(label);

            pnl.add(editors.get(ic));
            // the last row takes the remaining vertical space
            if (ic < itemCount-1) {
                descContainer.add(pnl,
                    new GridBagConstraints(0, ic + 2, 1, 1, 1.0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 5), 0, 0));
            } else {
                // With three items the rows sit at grid rows 2, 3 and 4. Only row 4 gets weighty
                // 1.0, and its NORTH anchor keeps all rows packed at the top.
                descContainer.add(pnl,
                        new GridBagConstraints(0, ic + 2, 1, 1, 1.0, 1.0,
                                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                new Insets(0, 5, 0, 5), 0, 0));
            }
        }
    }

    public List<TagItem> getEditors(){
        // The list is new, so changing it leaves the panel's rows alone, but its elements are the
        // live editor components.
        return new ArrayList<>(editors);
    }

    @Override
    public Object getValue() {
        Vector values = new Vector();
        for (TagNamePicker b : editors) {
            // Each value is cast to AdcDataOperand, so any other type throws ClassCastException.
            // The result keeps row order.
            values.add( (AdcDataOperand)b.getValue() );
        }
        return values;
    }

    @Override
    public Object getOldValue() {
        Vector values = new Vector();
        for (TagNamePicker b : editors) {
            values.add( (AdcDataOperand) b.getOldValue() );
        }
        return values;
    }

    @Override
    public void setNewValue(Object newValue) {
        // A null or empty vector is ignored. Values apply by index: fewer values than editors
        // leave the rest unchanged, and more throw ArrayIndexOutOfBoundsException.
        if (newValue != null && !((Vector)newValue).isEmpty() ) {
            Vector values = ( Vector )newValue;
            for (int i =0; i < values.size(); i++) {
                editors.get(i).setNewValue( values.get(i));
            }
        }
    }

    @Override
    public boolean isValueChanged() {
        // Stops at the first changed editor; with no editors the result is false.
        boolean res = false;
        if ( editors != null && !editors.isEmpty() ) {
            for (TagNamePicker p : editors) {
                if ( p.isValueChanged()) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    @Override
    public void updateValue(Object newValue) {

    }

    @Override
    public void setValueChangeListener(ValueChangeListener l) {

    }

    @Override
    public void addActionListener(ActionListener l) {

    }

    @Override
    public void adjust() {

    }
}
