/*
 * The tag-name input of the instruction and module editors: an editable ComboEditorWrapper that
 * offers the names of a tag dictionary filtered by a DataTypeMap, plus a "..." button that opens
 * the tag browser on the same field. The user may pick a name from the list or type a tag name,
 * an indexed array element, a bit of a word or a constant; the wrapper parses what was typed into
 * an operand and reports changes. Everything but the comment-derived type prefix lives in the
 * wrapper, so the panel forwards value, focus, listener, dictionary and filter calls to it.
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
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class TagNamePicker extends JPanel implements TagFieldBase
{
	private ComboEditorWrapper textField;
	private JButton browseButton;
	/**
	 * Set through setComment: the instruction property the picker edits, which doubles as the
	 * element name when the value is a member of a prefixed structure.
	 */
	private String tagPrefix = null;

	public TagNamePicker()
	{
		this((FilteredDocument) null);
	}

	public TagNamePicker(FilteredDocument pdoc)
	{
		initComponents();
		if (pdoc != null)
			textField.getTextEditor().setDocument(pdoc);
	}

	public TagNamePicker(BaseTagDictionary dictionary, DataTypeMap filter)
	{
		this(dictionary, filter, false);
	}

	public TagNamePicker(BaseTagDictionary dictionary, DataTypeMap filter, boolean localOnly)
	{
		this(dictionary, filter, localOnly, null);
	}

	public TagNamePicker(BaseTagDictionary dictionary, DataTypeMap filter, boolean localOnly, FilteredDocument pdoc)
	{
		this(pdoc);
		configure(dictionary, filter, localOnly);
	}

	/**
	 * Offers the dictionary's tags that the filter accepts; the typed text is parsed against both.
	 */
	public void setDictionary(BaseTagDictionary dictionary, DataTypeMap filter)
	{
		configure(dictionary, filter, false);
	}

	public void configure(BaseTagDictionary dictionary, DataTypeMap filter, boolean localOnly)
	{
		textField.configure(dictionary, filter, localOnly);
	}

	public ComboEditorWrapper getTextField()
	{
		return textField;
	}

	/**
	 * The structure the value is a member of; its name becomes the prefix the typed text is
	 * resolved under.
	 */
	@Override
	public void setValue(String value)
	{
		textField.setPrefix(value == null ? "" : value);
	}

	public String getText()
	{
		return textField.getPrefix();
	}

	@Override
	public void setComment(String value)
	{
		tagPrefix = value;
	}

	@Override
	public String getTypeName()
	{
		return tagPrefix;
	}

	@Override
	public boolean hasTagPrefix()
	{
		return tagPrefix != null;
	}

	/**
	 * True while the value is a member of a prefixed structure.
	 */
	@Override
	public boolean isStructureMember()
	{
		return hasTagPrefix() && getText().length() > 0;
	}

	@Override
	public String getLabel()
	{
		return textField.getLabel();
	}

	@Override
	public void setName(String name)
	{
		// The inner field carries the same name, which error messages show as the field label.
		textField.setName(name);
		super.setName(name);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		textField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}

	@Override
	public boolean isEnabled()
	{
		return textField.isEnabled();
	}

	@Override
	public void setToolTipText(String text)
	{
		textField.setToolTipText(text);
	}

	@Override
	public boolean hasFocus()
	{
		return textField.hasFocus();
	}

	@Override
	public void requestFocus()
	{
		textField.requestFocus();
	}

	@Override
	public boolean requestFocusInWindow()
	{
		return textField.requestFocusInWindow();
	}

	@Override
	public BaseTagDictionary getDictionary()
	{
		return textField.getDictionary();
	}

	@Override
	public DataTypeMap getOperandSpec()
	{
		return textField.getOperandSpec();
	}

	@Override
	public boolean isForced()
	{
		return textField.isForced();
	}

	@Override
	public boolean isLocked()
	{
		return textField.isLocked();
	}

	@Override
	public Object getValue()
	{
		return textField.getValue();
	}

	@Override
	public Object getOldValue()
	{
		return textField.getOldValue();
	}

	@Override
	public AdcDataOperand getOperand(String tagName)
	{
		return textField.getOperand(tagName);
	}

	public Object getSelectedItem()
	{
		return textField.getSelectedItem();
	}

	@Override
	public void setNewValue(Object newValue)
	{
		newValue = filterDeleted(newValue);
		textField.setNewValue(newValue);
		commitIfMatch(newValue);
	}

	@Override
	public void updateValue(Object newValue)
	{
		newValue = filterDeleted(newValue);
		if (!commitIfMatch(newValue))
			textField.updateValue(newValue);
	}

	/**
	 * Shows a member of the prefixed structure by its element name alone. Returns true when the
	 * value names the member "prefix.comment".
	 */
	private boolean commitIfMatch(Object value)
	{
		if (value instanceof AdcDataOperand)
		{
			browseButton.setEnabled(((AdcDataOperand) value).isEnabled());
		}
		String prefix = textField.getPrefixWithDot();
		if (!prefix.isEmpty() && tagPrefix != null && (value instanceof String && value.equals(prefix + tagPrefix) ||
				value instanceof AdcDataOperand && (prefix + tagPrefix).equals(((AdcDataOperand) value).getTagName())))
		{
			textField.setValue(tagPrefix, prefix);
			return true;
		}
		return false;
	}

	/**
	 * An operand of a deleted tag counts as no value.
	 */
	private Object filterDeleted(Object value)
	{
		return value instanceof AdcDataOperand && ((AdcDataOperand) value).isDeleted() ? null : value;
	}

	@Override
	public boolean isValueChanged()
	{
		return textField.isValueChanged();
	}

	@Override
	public void setValueChangeListener(ValueChangeListener listener)
	{
		textField.setValueChangeListener(listener);
	}

	@Override
	public void addActionListener(ActionListener listener)
	{
		textField.addActionListener(listener);
	}

	@Override
	public void adjust()
	{
	}

	/**
	 * The listener hears the text editor, which holds the focus for the picker.
	 */
	@Override
	public void addFocusListener(FocusListener l)
	{
		textField.addEditorFocusListener(l);
	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		if (condition == WHEN_FOCUSED)
			return textField.processKeyBinding(ks, e, condition, pressed);
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	private void initComponents()
	{
		setRequestFocusEnabled(false);
		setLayout(new GridBagLayout());
		textField = new ComboEditorWrapper(14);
		textField.setMinimumSize(new Dimension(0, 0));

		browseButton = new JButton("...");
		browseButton.setFocusable(false);
		browseButton.setMargin(new Insets(2, 4, 2, 4));
		browseButton.addActionListener(e -> openTagDialog());

		add(textField, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		add(browseButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Opens the tag browser on the inner field, owned by the window this picker sits in.
	 */
	private void openTagDialog()
	{
		Component c = SwingUtilities.getRoot(this);
		TagBrowserDialog dialog = c instanceof Dialog ?
				new TagBrowserDialog((Dialog) c, textField.getDictionary(), textField.getFilter(), textField) :
				new TagBrowserDialog((Frame) c, textField.getDictionary(), textField.getFilter(), textField);
		dialog.setVisible(true);
	}
}
