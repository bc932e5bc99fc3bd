/*
 * Wraps a ComboEditorWrapper text field and a "..." button in one panel that acts as a single
 * TagFieldBase. Nearly every field operation (value, focus, listeners, dictionary and filter) is
 * forwarded to the wrapper, so the panel itself holds almost no state. The only local state is
 * tagPrefix, set through setComment. commitIfMatch compares incoming values against the wrapper's
 * dotted prefix plus tagPrefix and, on a match, writes the split form back into the wrapper. The
 * button opens a TagBrowserDialog that edits the same wrapper.
 */
package unnamed;

import com.renlalio.apps.pac.plc.tagdb.TagBrowserDialog;
import com.renlalio.apps.pac.ui.FilteredDocument;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ArrayTagField extends JPanel implements TagFieldBase
{
	/**
	 * Holds the real editing state; it is created in initComponents, so every constructor must
	 * call that method before touching this field.
	 */
	private ComboEditorWrapper FTextField;
	/**
	 * Set only through setComment and read by getTypeName, hasTagPrefix and commitIfMatch; null
	 * means no prefix is configured.
	 */
	private String tagPrefix = null;
	private JButton browseButton;

	public ArrayTagField()
	{
		this(null);
	}

	public ArrayTagField(FilteredDocument pdoc)
	{
		// Creates FTextField and the button first, because the document swap below and configure
		// both use FTextField.
		initComponents();
		if (pdoc != null)
			FTextField.setDocument(pdoc);
	}

	public ArrayTagField(BaseTagDictionary dictionary, DataTypeMap filter)
	{
		this(dictionary, filter, false);
	}

	public ArrayTagField(BaseTagDictionary dictionary, DataTypeMap filter, boolean enableStructTags)
	{
		this(dictionary, filter, enableStructTags, null);
	}

	public ArrayTagField(BaseTagDictionary dictionary, DataTypeMap filter, boolean enableStructTags, FilteredDocument pdoc)
	{
		initComponents();
		if (pdoc != null)
			FTextField.setDocument(pdoc);
		configure(dictionary, filter, enableStructTags);
	}

	public String getText()
	{
		// Returns only the wrapper's prefix part, not the whole edited text.
		return FTextField.getPrefix();
	}

	@Override
	public void setValue(String value)
	{
		FTextField.setValue(value);
	}

	@Override
	public void setComment(String value)
	{
		tagPrefix = value;
	}

	@Override
	public String getTypeName()
	{
		return this.tagPrefix;
	}

	@Override
	public boolean hasTagPrefix()
	{
		return tagPrefix != null;
	}
	
	@Override
	public boolean isStructureMember()
	{
		// True only when a prefix was set with setComment and the wrapper's prefix text is not
		// empty.
		return this.hasTagPrefix() && this.getText().length() > 0;
	}

	@Override
	public boolean hasFocus()
	{
		return FTextField.hasFocus();
	}

	@Override
	public void requestFocus()
	{
		FTextField.requestFocus();
	}

	@Override
	public boolean requestFocusInWindow()
	{
		return FTextField.requestFocusInWindow();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Sets the panel, the field and the browse button together, so a disabled panel also
		// blocks opening the dialog.
		super.setEnabled(enabled);
		FTextField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}

	@Override
	public boolean isEnabled()
	{
		// Reports the wrapper's state, not the panel's own enabled flag.
		return FTextField.isEnabled();
	}
	
	@Override
	public String getLabel()
	{
		return FTextField.getLabel();
	}

	@Override
	public void setName(String name)
	{
		// Gives the inner field the same name as the panel so it can be found under that name.
		FTextField.setName(name);
		super.setName(name);
	}
	
	public final void setDictionary(BaseTagDictionary dictionary, DataTypeMap filter)
	{
		FTextField.setDictionary(dictionary, filter);
	}

	public final void configure(BaseTagDictionary dictionary, DataTypeMap filter, boolean enableStructTags)
	{
		FTextField.configure(dictionary, filter, enableStructTags);
	}
	
	@Override
	public BaseTagDictionary getDictionary()
	{
		return FTextField.getDictionary();
	}
	
	@Override
	public DataTypeMap getOperandSpec()
	{
		return FTextField.getOperandSpec();
	}

	@Override
	public boolean isForced()
	{
		return FTextField.isForced();
	}

	@Override
	public boolean isLocked()
	{
		return FTextField.isLocked();
	}

	@Override
	public Object getValue()
	{
		return FTextField.getValue();
	}

	@Override
	public Object getOldValue()
	{
		return FTextField.getOldValue();
	}

	@Override
	public AdcDataOperand getOperand(String tagName)
	{
		return FTextField.getOperand(tagName);
	}

	@Override
	public void setNewValue(Object newValue)
	{
		// A deleted operand is treated as no value, so the wrapper receives null instead of the
		// stale operand.
		newValue = filterDeleted(newValue);
		FTextField.setNewValue(newValue);
		// Runs after the wrapper has taken the value, so a matching prefixed tag overrides what
		// the wrapper just displayed.
		commitIfMatch(newValue);
	}
	
	public Object getSelectedItem()
	{
		return FTextField.getSelectedItem();
	}

	@Override
	public void updateValue(Object newValue)
	{
		newValue = filterDeleted(newValue);
		// Unlike setNewValue, the match is checked first, and the wrapper's own updateValue runs
		// only when the value was not accepted as a prefixed tag.
		boolean tagAccepted = commitIfMatch(newValue);
		if (!tagAccepted)
			FTextField.updateValue(newValue);
	}
	
	private Object filterDeleted(Object value)
	{
		return value instanceof AdcDataOperand && ((AdcDataOperand) value).isDeleted() ? null : value;
	}
	
	/**
     * @return truth when <code>value</code> is accepted as prefixed tag name
     */
	private boolean commitIfMatch(Object value)
	{
		if (value instanceof AdcDataOperand)
		{
			// Side effect on every call, matched or not: the browse button follows the operand's
			// enabled flag.
			browseButton.setEnabled(super.isEnabled() && ((AdcDataOperand) value).isEnabled());
		}
		String prefix = FTextField.getPrefixWithDot();
		// With no dotted prefix in the wrapper, nothing can match and the method returns false.
		boolean isTypePresent = !prefix.isEmpty();
		// Example: if getPrefixWithDot gives "P." and tagPrefix is "T", then both the String "P.T"
		// and an operand named "P.T" match, and the wrapper gets ("T", "P.").
		if (isTypePresent && (value instanceof String && value.equals(prefix + tagPrefix) ||
				(value instanceof AdcDataOperand && ((AdcDataOperand) value).getTagName().equals(prefix + tagPrefix))))
		{
			FTextField.setValue(tagPrefix, prefix);
			return true;
		}
		return false;
	}

	@Override
	public boolean isValueChanged()
	{
		return FTextField.isValueChanged();
	}
	
	@Override
	public void setValueChangeListener(ValueChangeListener listener)
	{
		FTextField.setValueChangeListener(listener);
	}
	
	@Override
	public void addActionListener(ActionListener listener)
	{
		FTextField.addActionListener(listener);
	}

	@Override
	public void adjust()
	{
		// ignored
	}

	@Override
	public void addFocusListener(FocusListener l)
	{
		FTextField.addFocusListener(l);
	}

	public ComboEditorWrapper getTextField()
	{
		return FTextField;
	}
	
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		// The panel does not request focus itself, so key bindings for the focused component are
		// handed to the inner field.
		if (condition == WHEN_FOCUSED)
			return FTextField.processKeyBinding(ks, e, condition, pressed);
		return super.processKeyBinding(ks, e, condition, pressed);
	}
	
	private void initComponents()
	{
		// Keeps focus requests on the inner field; the focus methods above delegate to it.
		setRequestFocusEnabled(false);
		setLayout(new GridBagLayout());
		FTextField = new ComboEditorWrapper(14);
		// A zero minimum size lets GridBagLayout shrink the field instead of pushing the button
		// out when space is tight.
		FTextField.setMinimumSize(new Dimension(0, 0));
		
		browseButton = new JButton();
		browseButton.setText("...");
		// A non-focusable button leaves focus in the text field when it is clicked.
		browseButton.setFocusable(false);
		browseButton.setMargin(new Insets(2, 4, 2, 4));
		browseButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				openTagDialog(e);
			}
		});

		// Column 0 takes all extra width and height (weights 1.0, fill BOTH) and keeps a 5-pixel
		// gap to the button on its right.
		this.add(FTextField, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		// Column 1 gets no extra width (weightx 0.0) and only stretches vertically, so the button
		// keeps its preferred width.
		this.add(browseButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void openTagDialog(ActionEvent e)
	{
		// The dialog needs an owner of the right AWT type, so the root window of this panel
		// decides which TagBrowserDialog constructor is used.
		Component c = SwingUtilities.getRoot(this);
		// The wrapper is passed as the dialog's target along with its current dictionary and
		// filter.
		TagBrowserDialog dialog = c instanceof Dialog ?
				new TagBrowserDialog((Dialog) c, this.FTextField.getDictionary(), this.FTextField.getFilter(), FTextField) :
				new TagBrowserDialog((Frame) c, this.FTextField.getDictionary(), this.FTextField.getFilter(), FTextField);
		dialog.setVisible(true);
	}
}
