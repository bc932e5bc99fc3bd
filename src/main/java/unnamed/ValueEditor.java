/*
 * Edits one operand either as a constant, through the wrapped component, or as a tag name, through
 * a TagNamePicker, with two radio buttons choosing which. A CardLayout panel holds both editors.
 * The radio group's change listener calls showCard, which flips the visible card and records the
 * mode that the read methods consult. setNewValue and updateValue unwrap incoming operands, while
 * toOperand rebuilds outgoing constant values into operands. The wrapped component is cast to
 * EditorField throughout, so it must implement that interface. When the radios are hidden,
 * tagSelected alone decides which editor receives values.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

//this component consists of a radiobutton to check between tag and value
//also has a texbox component or a tag picker depending on the selection made
public class ValueEditor<T extends JComponent> extends JPanel implements TagItem {

  /**
   * Changed only by showCard; reads go to the wrapped component when it is 0 and to the tag picker
   * otherwise.
   */
  private int mode = 0; //0 - const mode, 1 - tag mode
  /**
   * Picks the starting radio and, when radios are hidden, the only editor that setNewValue and
   * updateValue ever write to.
   */
  private boolean tagSelected; //selects the tag mode according to value given when component ctor is create
  /**
   * When true, setNewValue and updateValue never switch mode.
   */
  private boolean hideRadios; //whether to hide the internal selection mechanism
  private String constLabel; //label to show for radio button when const mode is on
  private JRadioButton constRadio;
  private JRadioButton tagRadio;

  //Card layout logics
  private static String constCard = "Const";
  /**
   * Also the tag radio's label, just as constCard doubles as the default constant label in the
   * three-argument constructor.
   */
  private static String tagCard = "Tag";
  private JPanel cardPanel;
  private CardLayout cardLayout;

  private TagNamePicker tagEditor;
  private T valueComponent;
  /**
   * Maps constRadio to 0 and tagRadio to 1 and calls showCard when its value changes.
   */
  private ValueButtonGroup modeSelector;

  /*
  Component ctor parameter sets
  * */
  public ValueEditor(T component, String constLbl) {
    this(component, constLbl, false, false);
  }

  public ValueEditor(T component, boolean tagSelected, boolean forceHide) {
    this(component, constCard, tagSelected, forceHide);
  }

  public ValueEditor(T component, String constLbl, boolean tagSelected, boolean forceHide) {
    valueComponent = component;
    constLabel = constLbl;
    this.tagSelected = tagSelected;
    hideRadios = forceHide;

    // Runs last because it reads constLabel, tagSelected and hideRadios, which must already be
    // assigned.
    buildLayout();
  }

  /*
    Sets up the layout and internal componments
  * */
  private void buildLayout() {
    setLayout(new GridBagLayout());

    cardLayout = new CardLayout();
    cardPanel = new JPanel(cardLayout);

    //set up tag editor
    tagEditor = new TagNamePicker(ProjectContext.tagDictionary(), new DataTypeMap(DataType.STRING_IN));
    // The picker uses the project tag dictionary and a STRING_IN spec; getDictionary,
    // getOperandSpec, isForced and isLocked all read from its text field.
    cardPanel.add(tagEditor, tagCard);


    //value component is wrapped in its own panel
    JPanel wrapper = new JPanel(new GridBagLayout());
    // The wrapper lets the value component fill its card (BOTH), while the card panel itself keeps
    // its preferred size in the outer grid.
    wrapper.add(valueComponent, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    cardPanel.add(wrapper, constCard);


    //add to owner panel
    add(cardPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    //set up editor selection controls
    modeSelector = new ValueButtonGroup();
    constRadio = new JRadioButton(constLabel);
    tagRadio = new JRadioButton(tagCard);
    modeSelector.setItems(Arrays.asList(constRadio, tagRadio), Arrays.asList(0, 1));
    // Registered before the starting mode is set below, so any notification from that call already
    // reaches showCard.
    modeSelector.setValueChangeListener(new ValueChangeListener() {
      @Override
      public void valueChanged(EditorField component, Object value) {
        showCard(((Integer) component.getValue()).intValue());
      }
    });

    //add controls into JPanel with flow layout
    JPanel ctrlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    ctrlPanel.add(constRadio);
    ctrlPanel.add(tagRadio);
    ctrlPanel.setName("Radio Buttons");

    //add panel to component
    add(ctrlPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 5, 0));

    //check forcehide/ show
    tagRadio.setVisible(!hideRadios);
    constRadio.setVisible(!hideRadios);

    // The starting mode goes through modeSelector so that the radio state and the card agree; for
    // example, tagSelected true selects tagRadio with value 1.
    if (tagSelected)
      modeSelector.setNewValue(1);
    else
      modeSelector.setNewValue(0);

    // Taken after all children are added, so the panel cannot be laid out smaller than its full
    // starting size.
    setMinimumSize(getPreferredSize());

  }

  /*
    Shows the specified card
  * */
  private void showCard(int targetMode) {
    if (targetMode == 1) {
      cardLayout.show(cardPanel, tagCard);
    } else {
      cardLayout.show(cardPanel, constCard);
    }
    mode = targetMode;
  }


  /*
  Validates if the current mode is tag editor
  * */
  public boolean isTagMode() {
    return mode == 1;
  }


  /*
  The following from TagItem
  * */

  @Override
  public void setName(String value) {
    // Forwards the name to the tag picker only; the panel's own component name is not set here.
    tagEditor.setName(value);
  }

  @Override
  public void setValue(String value) {
  }


  /*
    Converts string into the correct operand
  * */
  private Object toOperand(String value) {
    // Null input gives null. Text that parses as an int is parsed with an INTEGER_IN spec.
    // Anything else is wrapped in double quotes and parsed as STRING_IN: 42 stays 42, while abc
    // becomes "abc". Decimals such as 3.5, or values outside the int range, fail parseInt and take
    // the string path.
    AdcDataOperand operand = null;
    if (value != null) {
      boolean isText = false;

      try {
        Integer.parseInt(value);
      } catch (Exception e) {
        isText = true;
      }

      if (isText)
        value = "\"" + value + "\"";

      operand = TagUtil.parseOperand(value, (BaseTagDictionary) null, new DataTypeMap((isText) ? DataType.STRING_IN : DataType.INTEGER_IN), false);
    }
    return operand;
  }

  @Override
  public Object getValue() {
    Object ret = null;
    if (mode == 0) {
      // toString is applied to the raw value, so non-String values such as numbers are converted
      // before operand parsing.
      Object obj = ((EditorField) valueComponent).getValue();
      ret = toOperand(((obj != null) ? obj.toString() : null));
    } else {
      // In tag mode, the picker's value is returned as it is, without toOperand.
      ret = tagEditor.getValue();
    }
    return ret;
  }

  @Override
  public Object getOldValue() {
    Object ret = null;
    if (mode == 0) {
      // As in getValue, the old value is converted with toString before operand parsing.
      Object old = ((EditorField) valueComponent).getOldValue();
      ret = toOperand(((old != null) ? old.toString() : null));
    } else {
      ret = tagEditor.getOldValue();
    }

    return ret;
  }

  @Override
  public void setNewValue(Object value) {

    //filter and assign the correct objects
    Object input = value;

    // A constant operand is unwrapped to an Integer if its value parses as one, otherwise to its
    // text: a constant 7 becomes Integer 7 and a constant on becomes "on". Other operands pass
    // through unchanged.
    if (value != null && value instanceof AdcDataOperand) {
      AdcAbstractTag tag = ((AdcDataOperand) value).getTag();
      if (tag instanceof AdcConstTag) {

        try {
          input = Integer.parseInt(((AdcConstTag) tag).getConstValue().toString());
        } catch (Exception e) {
          input = ((AdcConstTag) tag).getConstValue().toString();
        }
      }
    }

    // With radios shown, a String or Integer selects constant mode and clears the tag picker. Any
    // other non-null input goes to the picker, clears the constant editor and selects tag mode. Null
    // changes nothing.
    if (!hideRadios) {
      if (input instanceof String || input instanceof Integer) {
        ((EditorField) valueComponent).setNewValue(input);
        tagEditor.setNewValue(null);
        modeSelector.setNewValue(0);
      } else if (input != null) {
        tagEditor.setNewValue(input);
        ((EditorField) valueComponent).setNewValue(null);
        modeSelector.setNewValue(1);
      }
    } else {
      // With radios hidden, the mode is never switched, and the input, null included, goes only to
      // the editor chosen by tagSelected.
      if (tagSelected) {
        tagEditor.setNewValue(input);
      } else {
        ((EditorField) valueComponent).setNewValue(input);
      }
    }

  }

    @Override
    public void updateValue(Object value) {
        //filter and assign the correct objects
        Object input = value;

        if (value != null && value instanceof AdcDataOperand) {
            AdcAbstractTag tag = ((AdcDataOperand) value).getTag();
            if (tag instanceof AdcConstTag) {

                try {
                    input = Integer.parseInt(((AdcConstTag) tag).getConstValue().toString());
                } catch (Exception e) {
                    input = ((AdcConstTag) tag).getConstValue().toString();
                }
            }
        }

        // Uses the same routing as setNewValue, but neither clears the other editor nor switches
        // mode.
        if (!hideRadios) {
            if (input instanceof String || input instanceof Integer) {
                ((EditorField) valueComponent).updateValue(input);
            } else if (input != null) {
                tagEditor.updateValue(input);
            }
        } else {
            if (tagSelected) {
                tagEditor.updateValue(input);
            } else {
                ((EditorField) valueComponent).updateValue(input);
            }
        }
    }

    @Override
  public boolean isValueChanged() {
    // Adds any change of mode selection to the active editor's own change, so switching radios
    // alone counts as a change.
    return ((mode == 1) ? tagEditor.getTextField().isValueChanged() : ((EditorField) valueComponent).isValueChanged()) || modeSelector.isValueChanged();
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  @Override
  public void setValueChangeListener(ValueChangeListener l) {
    ((EditorField) valueComponent).setValueChangeListener(l);
    // Listeners go on both editors so that they fire whichever card is showing; they are not
    // attached to the radio group.
    tagEditor.setValueChangeListener(l);
  }

  @Override
  public void addActionListener(ActionListener l) {
    ((EditorField) valueComponent).addActionListener(l);
    tagEditor.addActionListener(l);
  }

  @Override
  public void addFocusListener(FocusListener l) {
    valueComponent.addFocusListener(l);
    tagEditor.addFocusListener(l);
  }

  @Override
  public void setEnabled(boolean value) {
    // The radios and both editors follow the panel, so a hidden card matches the panel's state
    // when it is shown later.
    Stream.of(constRadio, tagRadio, valueComponent, tagEditor)
            .forEach(item -> item.setEnabled(value));
    super.setEnabled(value);
  }

  @Override
  public String getTypeName() {
    return null;
  }

  @Override
  public void adjust() {
  }

  /*
   * Get TagName editor
   * */
  public TagNamePicker getTagEditor() {
    return tagEditor;
  }

  @Override
  public String getLabel() {

    // The label and operand lookup come from the tag picker in tag mode only; constant mode yields
    // null.
    return (mode == 1) ? tagEditor.getTextField().getLabel() : null;
  }

  @Override
  public BaseTagDictionary getDictionary() {
    return tagEditor.getTextField().getDictionary();
  }


  @Override
  public DataTypeMap getOperandSpec() {
    return tagEditor.getTextField().getOperandSpec();
  }

  @Override
  public boolean isForced() {
    return tagEditor.getTextField().isForced();
  }

  @Override
  public boolean isLocked() {
    return tagEditor.getTextField().isLocked();
  }

  @Override
  public AdcDataOperand getOperand(String displayValue) {

    return (mode == 1) ? tagEditor.getTextField().getOperand(displayValue) : null;
  }

  @Override
  public boolean isStructureMember() {
    return false;
  }

  @Override
  public void setComment(String text) {
  }

}
