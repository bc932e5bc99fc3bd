/*
 * A single-line editor field that tracks three values: the baseline from the last setNewValue, the
 * last committed text, and an optional fallback. It reports committed changes to a single
 * ValueChangeListener. Text limits come from the LimitedDocument created in the main constructor.
 * Code sets values through setNewValue or updateValue, while user edits are committed by adjust,
 * which runs on Enter and on permanent focus loss. isValueChanged compares the live text with the
 * baseline, not with the last committed text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

import com.renlalio.apps.ui.LimitedDocument;

public class ValueTextField extends JTextField implements EditorField, FocusListener
{
	/**
	 * Baseline written only by setNewValue and read by getOldValue and isValueChanged.
	 */
	protected String oldValue;
	/**
	 * Last committed text; updateValue and adjust compare new text against it to decide whether to
	 * notify the listener.
	 */
	protected String currentValue;
	protected Object defaultValue;
	private String format;
	private ValueChangeListener valueListener;
	private boolean selectAllOnFocus = true;
	
	public ValueTextField(int minimumLength, int maximumLength)
	{
		// Chains down to the two-argument constructor, which installs a LimitedDocument, so the
		// cast below succeeds.
		this();
		LimitedDocument document = (LimitedDocument)getDocument();
		document.setMinLength(minimumLength);
		document.setMaxLength(maximumLength);
	}
	
	public ValueTextField()
	{
		this(8, false);
	}
	
	public ValueTextField(boolean allowEmpty)
	{
		this(8, allowEmpty);		
	}
	
	public ValueTextField(int maximumLength)
	{
		this(maximumLength, false);
	}
	
	public ValueTextField(int maximumLength, boolean allowEmpty)
	{
		// JTextField's third argument is the column count, so maximumLength sizes the field here
		// and is not passed to the document as its max length.
		super(new LimitedDocument(allowEmpty), null, maximumLength);
		
		addActionListener(new ActionListener()
	    {
			@Override
	        public void actionPerformed(ActionEvent evt) 
	        {
				adjust();
	        }
	    });
		
		addFocusListener(this);
	}
	
	public void setAllowEmpty(boolean allowEmpty)
	{
		((LimitedDocument)getDocument()).setRequired(allowEmpty);
	}
	
	public void setColumns2(int maximumLength)
	{
		((LimitedDocument)getDocument()).setMaxLength(maximumLength);
	}	

	public void setMaxLength(int maximumLength)
	{
		setColumns2(maximumLength);
	}
	
	public void setDisplayColumns(int columns)
	{
		setColumns(columns);
	}
	
	public void setAllowsEmpty(boolean allowEmpty)
	{
		setAllowEmpty(allowEmpty);
	}
	
	public void setDefaultValue(Object defaultValue)
	{
		this.defaultValue = defaultValue; 
		((LimitedDocument)getDocument()).setAllowedChars(defaultValue.toString());
	}
	
	public void setFormat(String format)
	{
		this.format = format;
	}
	
	public String formatValue(Object value)
	{
		return format != null ? String.format(format, value) : (value != null ? value.toString() : "");
	}
	
	@Override
	public Object getValue() 
	{
		return getText();
	}
	
	@Override
	public Object getOldValue()
	{
		return oldValue;
	}
	
	@Override
	public void setNewValue(Object newValue) 
	{
		// A null value is stored as an empty string, so the substring and equals calls below never
		// see null.
		oldValue = (newValue == null ? "" : newValue.toString());
		if (getDocument() instanceof LimitedDocument)
		{
			LimitedDocument document = (LimitedDocument)getDocument();
			int minLength = document.getMinLength();
			// The document's minimum length is lowered to 0 only for this write and restored
			// afterwards. The value is also cut to the max length first; with max 8, "ABCDEFGHIJ"
			// becomes "ABCDEFGH".
			document.setMinLength(0);
			updateValue(oldValue.substring(0, Math.min(oldValue.length(), document.getMaxLength())));
			document.setMinLength(minLength);
		}
		else
		{
			updateValue(oldValue);
		}
	}
	
	@Override
	public void updateValue(Object newValue) 
	{
		// The text is read before setText so the listener receives the prior text; when the new
		// text equals it, no event fires.
		String oldValue = getText();
		currentValue = newValue == null ? "" : newValue.toString();
		setText(currentValue);
		if (valueListener != null && !currentValue.equals(oldValue))
		{
			valueListener.valueChanged(this, oldValue);
		}
	}
	
	@Override
	public boolean isValueChanged()
	{
		return !getText().equals(oldValue);
	}
	
	@Override
	public void setValueChangeListener(ValueChangeListener listener)
	{
		this.valueListener = listener;
	}	
	
	public void setSelectAllOnFocus(boolean ifSelectAllOnFocus)
	{
		selectAllOnFocus = ifSelectAllOnFocus;
	}
	
	@Override
	public void focusGained(FocusEvent fe)
	{
		if (selectAllOnFocus)
		{
			this.selectAll();
		}
	}
	
	@Override
	public void focusLost(FocusEvent fe)
	{
		// Temporary focus loss, such as to a popup or another window, does not commit the text.
		if (!fe.isTemporary())
		{
			adjust();
		}
	}
	
	@Override
	public void adjust()
	{
		if (getValue() == null && !((LimitedDocument)getDocument()).isRequired())
		{
			if (defaultValue == null)
			{
				updateValue(currentValue);
			}
			else
			{
				updateValue(defaultValue);
			}
		}
		else
		{
			// Commits the typed text and notifies with the previously committed value, e.g.
			// committed "5", typed "7" gives valueChanged(this, "5").
			String oldValue = currentValue;
			currentValue = getText();
			if (valueListener != null && !currentValue.equals(oldValue))
			{
				valueListener.valueChanged(this, oldValue);
			}
		}
	}
}
