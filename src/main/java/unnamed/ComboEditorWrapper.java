/*
 * Combo-box editor that turns typed operand text into an AdcDataOperand, checks it against a tag
 * dictionary and reports changes to one listener. configure sets the dictionary and a data-type
 * filter. commit and commitWithPrefix then do the work: getTypedExpression normalizes the text,
 * getOperand parses it through TagUtil, and a changed result updates the tooltip, the stored value
 * and the listener. setNewValue records the baseline that isValueChanged compares against, and
 * pushes it into the editor through setValue, which commits again. value holds the last committed
 * result and oldValue the baseline.
 */
package unnamed;

import com.renlalio.apps.pac.ui.FilteredDocument;
import com.renlalio.apps.ui.TagSource;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class ComboEditorWrapper extends TagSource<AdcAbstractTag> implements TagItem {

	private static final String tagNameTooltip = Resources.getText("apps/uilabels/AdcInstPropDialog", "TAGNAME_TOOLTIP");
	private static final String systemIdTooltip = Resources.getText("apps/uilabels/AdcInstPropDialog", "SYSID_TOOLTIP");
	private static final String modbusTooltip = Resources.getText("apps/uilabels/AdcInstPropDialog", "MOD_TOOLTIP");
	private static final String noneTooltip = Resources.getText("apps/uilabels/AdcInstPropDialog", "NONE_TOOLTIP");

	private String prefix = "";
	/**
	 * Baseline set only by setNewValue; isValueChanged compares the current parse against it.
	 */
	private Object oldValue;
	/**
	 * Last committed result; commitWithPrefix compares each new parse with it to decide whether
	 * anything changed.
	 */
	private Object value;
	private ValueChangeListener valueChangeListener;
	/**
	 * Re-entry guard for actionPerformed, cleared while a commit and the superclass handling are
	 * running.
	 */
	private boolean actionEnabled = true;
	private String label;
	private boolean localOnly;
	/**
	 * Operand spec from configure; it feeds the DataTypeTagFilter, the boolean check in
	 * appendBitOfWordDefault and TagUtil.parseOperand.
	 */
	private DataTypeMap tagFilter;

	public ComboEditorWrapper() {
		// Installs a FilteredDocument as the text editor's document, so typed input passes through
		// it.
		getTextEditor().setDocument(new FilteredDocument());
	}

	public ComboEditorWrapper(final int type) {
		this();
		setMode(type);
	}

	public String getPrefix() {
		return prefix;
	}

	@Override
	public void setPrefix(String val) {
		prefix = val;
	}

	@Override
	public void setComment(final String comment) {}

	@Override
	public String getTypeName() {
		return null;
	}

	@Override
	public boolean hasTypeName() {
		return false;
	}

	@Override
	public void setName(final String name) {
		
		label = name;
		super.setName(name);
	}

	@Override
	public String getLabel() {
		
		return label;
	}

	public void setDictionary(BaseTagDictionary schema, DataTypeMap operandSpec) {
		
		configure(schema, operandSpec, false);
	}

	/**
	 * Call before committing, since getOperand and getTypedExpression read the dictionary and
	 * filter set here.
	 */
	public void configure(BaseTagDictionary schema, DataTypeMap operandSpec, boolean localOp) {
		
		setTagNameSource(schema);
		tagFilter = operandSpec;
        DataTypeTagFilter typeFilter = null;
        if (tagFilter != null) {
    		AdcProject proj = (schema == null) ? null : schema.getProject();
    		// This clears the boolean flag on the DataTypeMap passed in, so the caller's spec
    		// object is changed as well.
    		if ((proj == null) || !proj.isBitOfWordEnabled()) {
    			tagFilter.setBooleanPresent(false);
    		}
            // A type filter is built only when a spec is given; a null spec clears any filter
            // through setTagFilter(null).
            typeFilter = new DataTypeTagFilter(tagFilter, operandSpec.getTypeName(), localOp);
        }
		setTagFilter(typeFilter);
	}

	@Override
	public BaseTagDictionary getDictionary() {
		return (BaseTagDictionary) super.getOperandDictionary();
	}

	@Override
	public DataTypeMap getOperandSpec() {
		return tagFilter;
	}

	@Override
	public boolean isLocked() {
		
		return tagFilter.isConstAllowed();
	}

	@Override
	public boolean isForced() {
		
		return localOnly;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Stops a second action event raised while committing or during super.actionPerformed from
		// committing again.
		if (actionEnabled) {
			actionEnabled = false;
			commit(true);
			super.actionPerformed(e);
			actionEnabled = true;
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		
		super.focusLost(e);
		if (!e.isTemporary()) {
			// Only notify listeners when focus moved to another component.
			commit(e.getOppositeComponent() != null);
		}
	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	/**
	 * Rebuilds a "(...)" call string from its arguments, trimmed and with non-numeric ones
	 * truncated per segment. At most the first two are kept, as "(a),(b)". Example: "(  )" gives
	 * the argument "", which rebuilds to "()" and then becomes "(1)" in replaceEmptyCallArgs.
	 */
	private String normalizeCallArgs(final String call) {
		final String origCall = call;
		String tmpCall = call;
		final LinkedList<String> args = new LinkedList<String>();
        int nextIndex = tmpCall.indexOf("(", 0);
        while (nextIndex > -1) {
        	int endex = nextIndex+1 <= tmpCall.length() ? nextIndex+1 : tmpCall.length();
            tmpCall = tmpCall.substring(endex);

            int argEndIndex = tmpCall.indexOf(")");
            if (argEndIndex > -1) {
            	String argStr = tmpCall.substring(0, argEndIndex).trim();
            	// Numeric literals keep their dots; only names are split and shortened.
            	if (!TagUtil.isNumericLiteral(argStr)) {
            		argStr = truncateSegments(argStr);
            	}
            	args.add(argStr);
            }
            
            nextIndex = tmpCall.indexOf("(", 0);
        }
        // With no closing ")" no argument is collected, so the call string is returned unchanged
        // apart from the empty-argument rule.
        if (args.size() > 0) {
        	int i = 0;
        	tmpCall = "";
        	for (final String str : args) {
        		if (i == 0) {
        			tmpCall += "("+ str +")";
        		} else if (i == 1) {
        			tmpCall += ",("+ str +")";
        		}
        		i++;
        	}
        } else {
        	tmpCall = origCall;
        }
        return replaceEmptyCallArgs(tmpCall);
	}

	/**
	 * Normalizes the editor text without changing the editor. Text wrapped in double quotes is
	 * only trimmed. Otherwise any bit-of-word suffix is split off first, the name before the first
	 * "(" is truncated, each call is normalized, the suffix is appended again and a default bit
	 * may be added.
	 */
	private String getTypedExpression() {
		
		final String str = ((JTextField) getEditor().getEditorComponent()).getText();
		String text = str.trim();
		if ((text.indexOf('"') != 0) || (text.lastIndexOf('"') != text.length() - 1)) {
			String bitOfWord = "";
			final BaseTagDictionary tagSchema = getDictionary();
			final AdcProject proj = (tagSchema == null) ? null : tagSchema.getProject();
			// The suffix is only split off when the project enables bit-of-word, and the split
			// happens at the last occurrence of its token.
			if ((proj != null) && proj.isBitOfWordEnabled()) {
				final String bitToken = proj.getBitOfWordToken();
				final int index = text.lastIndexOf(bitToken);
				if (index >= 0) {
					bitOfWord = bitToken + text.substring(index + 1).trim();
					text = text.substring(0, index).trim();
				}
			}
			// Example: "Tag( )" has the prefix "Tag" and the call "( )", which becomes "(1)", so
			// buf ends as "Tag(1)".
			if (text.contains("(")) {
				final StringBuilder buf = new StringBuilder(text);
				final int startIndex = text.indexOf("(");
				final String preCall = text.substring(0, startIndex);
				final String origPre = preCall.trim();
				final String tmpPre = truncateSegments(origPre);
		        buf.replace(0, preCall.length(), tmpPre);
		        // delta tracks how far positions in buf have moved from those in text, so each
		        // replacement lands on the right span after earlier ones changed length.
		        int delta = tmpPre.length() - preCall.length();
		        
				int i = startIndex;
				while(i > -1) {
					// A call without ")" runs to the end of the text.
					int endex = text.indexOf(")", i+1) + 1;
					if (endex <= 0) {
						endex = text.length();
					}
		        	String call = text.substring(i, endex);
		        	final String tmpCall = normalizeCallArgs(call);
		        	
		            buf.replace(i + delta, i + delta + call.length(), tmpCall);
		            delta += tmpCall.length() - call.length();
		            
		        	i = endex;
		            i = text.indexOf("(", i);
				}
				text = buf.toString();
			} else {
				text = truncateSegments(text);
			}
            // The suffix was split off before the truncation so that it is not altered, and it is
            // put back here.
            text += bitOfWord;

			String tagName = appendBitOfWordDefault(text);
			text = tagName;
		}
		return text;
	}

	/**
	 * Caps each dot-separated segment at 32 characters; for example, "a." followed by 40 letters
	 * keeps the "a." and only the first 32 letters.
	 */
	private String truncateSegments(final String text) {
		return Stream.of(text.split("\\."))
				.map(str -> str.substring(0, Math.min(str.length(), 32)))
				.collect(Collectors.joining("."));
	}

	public void commit(final boolean applyEffect) {
		commitWithPrefix(applyEffect, null);
	}

	public void commitWithPrefix(final boolean applyEffect, final String localPrefix) {
        final JTextField text = (JTextField) getEditor().getEditorComponent();
		// The caret is moved to the start so the beginning of long text stays visible.
		text.setCaretPosition(0);
		
		final String priorTypedData = text.getText().trim();

		final String newTypedData = getTypedExpression();
		// The editor is rewritten only when normalization changed the text.
		if (!priorTypedData.equals(newTypedData)) {
			// Capture the normalized value in the text field.
			setEditorText(newTypedData);
		}
		// The prefix is joined as given, with no dot added; getValue uses getPrefixWithDot
		// instead.
		final String tagNameData = (localPrefix != null) ? localPrefix + newTypedData : newTypedData;
		final AdcDataOperand operand = getOperand(tagNameData);

		// Null-safe change test: a null parse counts as a change only if a value was held.
		if (operand == null ? (value != null) : (!operand.equals(value))) {
			updateToolTip(operand);
			// While the combo is adjusting, only the tooltip is refreshed; value stays as it was
			// and the listener is not called.
			if (!isAdjusting()) {
				// This holds the value from before this commit, and that earlier
				// value is what the listener receives.
				final Object previousValue = value;
				value = operand;
				if (valueChangeListener != null) {
					if (applyEffect) {
						valueChangeListener.valueChanged(this, previousValue);
					}
				}
			}
		}
	}

	/**
	 * Turns every "()" into "(1)", but only when the string has no double quote.
	 */
	private String replaceEmptyCallArgs(String callStr) {
		if (callStr.contains("()") && !callStr.contains("\"")) {
			callStr = callStr.replace("()", "(1)");
		}
		return callStr;
	}

	/**
	 * When the filter allows booleans and unquoted text ends with the bit-of-word token, bit 1 is
	 * added; for example, "W" plus the token gets "1" appended.
	 */
	private String appendBitOfWordDefault(final String origTagName) {
		
		String text = origTagName;
		if ((tagFilter != null) && tagFilter.isBooleanPresent()) {
			if (!text.contains("\"")) {
				if (text.endsWith(AdcBitOfWordTag.getToken())) {
					text += "1";
				}
			}
		}
		return text;
	}

	@Override
	public AdcDataOperand getOperand(final String tagNameData) {
		
		// The parsed operand copies the component's enabled state, so the enabled flag travels
		// with the value.
		final AdcDataOperand operand = TagUtil.parseOperand(tagNameData, getDictionary(), tagFilter, localOnly);
		if (operand != null) {
			operand.setEnabled(isEnabled());
		}
		return operand;
	}


	/**
	 * Builds an HTML tooltip with tag name, system id and Modbus start address for a resolved tag,
	 * or a dictionary tag looked up by name. A constant or other value clears it. A string that
	 * does not resolve to an AdcTag leaves the tooltip unchanged.
	 */
	private void updateToolTip(final Object operand) {
		final StringBuilder toolTip = new StringBuilder();
		Object obj = (operand instanceof AdcDataOperand) ? ((AdcDataOperand) operand).getData() : operand;
		final BaseTagDictionary schema = getDictionary();
		if (obj instanceof AdcTag) {
			
			AdcTag tag = (AdcTag) obj;
			toolTip.append("<html>");
			toolTip.append(tagNameTooltip);
			toolTip.append(tag.getTagName());
			toolTip.append("<br>");
			toolTip.append(systemIdTooltip);
			toolTip.append(tag.getSystemId());
			toolTip.append("<br>");
			toolTip.append(modbusTooltip);
			// Addresses of zero or below show the "none" text; positive ones are zero-padded to
			// six digits here but not in the lookup branch.
			int modAddr = tag.getModbusStartAddr();
			if (modAddr > 0) {
				toolTip.append(AdcDataType.padZero(String.valueOf(modAddr), 6));
			} else {
				toolTip.append(noneTooltip);
			}
			toolTip.append("</html>");
			setToolTipText(toolTip.toString());
		} else if (obj instanceof AdcConstTag) {
			setToolTipText(null);
		} else if ((obj instanceof String) && (schema != null)) {
			AdcAbstractTag tag = schema.getTag(String.valueOf(obj));
			if (tag instanceof AdcTag) {
				toolTip.append("<html>");
				toolTip.append(tagNameTooltip);
				toolTip.append(((AdcTag) tag).getTagName());
				toolTip.append("<br>");
				toolTip.append(systemIdTooltip);
				toolTip.append(((AdcTag) tag).getSystemId());
				toolTip.append("<br>");
				toolTip.append(modbusTooltip);
				int modAddr = ((AdcTag) tag).getModbusStartAddr();
				if (modAddr > 0) {
					toolTip.append(modAddr);
				} else {
					toolTip.append(noneTooltip);
				}
				toolTip.append("</html>");
				setToolTipText(toolTip.toString());
			}
		} else {
			setToolTipText(null);
		}
	}

	/**
	 * Example: prefix "P" gives "P."; an empty prefix gives "" so no leading dot appears.
	 */
	public String getPrefixWithDot() {
		String prefix = "";
		if (getPrefix().length() > 0) {
			prefix = getPrefix() + ".";
		}
		return prefix;
	}

	@Override
	public Object getValue() {
		
		AdcDataOperand operand = null;
		// Parses the current text on demand without committing; empty text yields null instead of
		// a parse.
		String tagName = getTypedExpression();
		if (!tagName.isEmpty()) {
			operand = getOperand(getPrefixWithDot() + tagName);
		}
		return operand;
	}

	@Override
	public Object getOldValue() {
		
		return oldValue;
	}

	@Override
	public void setNewValue(Object value) {
		
		// A deleted tag is treated as no value.
		if (value instanceof AdcAbstractTag && ((AdcAbstractTag) value).isDeleted()) {
			value = null;
		}
		oldValue = value;
		// updateValue goes through setValue and commitWithPrefix(true, ...), so the listener may
		// be called here.
		updateValue(oldValue);
		// Overwrites the operand that commit just stored with the raw baseline object, so the next
		// commit compares its parse with that object.
		this.value = oldValue;
	}

	@Override
	public boolean isValueChanged() {
		
		// How the comparison works depends on the baseline's type. For operands equals is used;
		// for tags the name, then the resolved system id; for anything else its string form. Null
		// on either side counts as a change unless both are null.
		boolean changed = false;
		AdcDataOperand newValue = (AdcDataOperand) getValue();
		if (oldValue == null) {
			if (newValue != null) {
				changed = true;
			}
		} else if (newValue == null) {
			changed = true;
		} else if (oldValue instanceof AdcDataOperand) {
			if (!newValue.equals(oldValue)) {
				changed = true;
			}
		} else if (oldValue instanceof AdcAbstractTag) {
			if (!newValue.getTagNameData().equals(((AdcAbstractTag) oldValue).getTagName())) {
				changed = true;
			} else {
				AdcAbstractTag tag = newValue.getTag();
				String systemId = (tag == null) ? null : tag.getSystemId();
				// A matching name still counts as changed when the name now resolves to a tag with
				// a different non-null system id.
				if ((systemId != null) && !systemId.equals(((AdcAbstractTag) oldValue).getSystemId())) {
					changed = true;
				}
			}
			
		} else {
			if (!newValue.getTagNameData().equals(String.valueOf(oldValue))) {
				changed = true;
			}
		}
		return changed;
	}

	@Override
	public void updateValue(final Object newValue) {
		
		setValue(newValue, null);
	}

	/**
	 * Picks the display text by type: the operand's tag-name data, the tag's display name, or
	 * toString. It then selects that text and commits with the given prefix, notifying the
	 * listener on change.
	 */
	public void setValue(final Object source, final String prefix) {
		
		Object obj = source;
		if (obj instanceof AdcAbstractTag && ((AdcAbstractTag) obj).isDeleted()) {
			obj = null;
		}
		String text = "";
		if (obj instanceof AdcDataOperand) {
			AdcDataOperand operand = (AdcDataOperand) obj;
			// An operand's enabled flag also sets the component's enabled state.
			setEnabled(operand.isEnabled());
			text = operand.getTagNameData();
		} else if (obj instanceof AdcAbstractTag) {
			text = ((AdcAbstractTag) obj).getDisplayTagName();
		} else if (obj != null) {
			text = obj.toString();
		}
		setSelectedItem(text);
		commitWithPrefix(true, prefix);
	}

	/**
	 * Sets the structure the typed text is a member of; getPrefix returns it.
	 */
	@Override
	public void setValue(final String value) {
		setPrefix(value == null ? "" : value);
	}

	@Override
	public void setValueChangeListener(ValueChangeListener listener) {
		
		valueChangeListener = listener;
	}

	@Override
	public void adjust() {
		
	}

	@Override
	public boolean isAdjustable() {
		
		return false;
	}

	@Override
	public SearchableDictionary getOperandDictionary() {
		
		return getDictionary();
	}

	@Override
	public NameMap getSourceDictionary() {
		
		return getDictionary();
	}

}
