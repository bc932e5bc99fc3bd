/*
 * Builds and runs the editing dialog for a MATH instruction: pickers for the result and error
 * tags, a styled formula pane, a tag inserter, an on-screen keypad of digits, operators and
 * functions, and options for string output, decimal digits and one-shot. Every keypad key and the
 * degree/radian radio buttons report to one actionPerformed, which routes by the source
 * component's name to plain-text insertion, function insertion with an opening parenthesis, clear,
 * backspace or relabelling of the trig keys. The formula pane holds two character styles, normal
 * text and underlined tag text, and the mode toggles, Ctrl+Space and caret moves keep the selected
 * toggle in step with the style at the caret. On verify and on OK, each text segment of the
 * formula is split into tokens, and each token is checked as a known function word or a numeric
 * constant. The constructor must call buildLayout before anything else, because every later step
 * reads components that buildLayout creates.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.ui.UiColors;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MATH;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import unnamed.StructureCheck;
import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.StyledInputPane;
import unnamed.CheckBoxEditor;
import unnamed.ErrorLogger;
import unnamed.CommentPanel;
import unnamed.NumberField;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;

/**
 * Acts as its own ActionListener for the keypad and the degree/radian radio buttons, and each of
 * these is given a component name that actionPerformed uses to pick the handler.
 */
public class AdcInst_MATH_Editor extends InstructionEditor implements ActionListener {
	private static Font arialFont = new Font("Arial", Font.PLAIN, 11);
	private static Font buttonFont = new Font("Courier", Font.BOLD, 12);
	private static Color blueColor = new Color(51,51,255);
	private static Color redColor = new Color(255,51,51);
	private static Color magentaColor = new Color(255,0,255);
	/**
	 * These are component names, not action commands: actionPerformed compares the clicked
	 * component's getName() against these values to route the event.
	 */
	private static String keypadGroup = "10Key";
	private static String advOpGroup = "AdvOp";
	private static String clearCommand = "Clear";
	private static String modeRadCommand = "ModeRad";
	private static String modeDegCommand = "ModeDeg";
	private static String backspaceCommand = "BackSpace";
	private final String formulaModeCommand = "FormulaMode";
	private final String tagModeCommand = "TagMode";
	private final String decimalPrefix = "decimal(";
	private final String ceilingPrefix = "ceiling(";
	private final String degPrefix = "deg(";
	/**
	 * Type filters for the result and error pickers; setStringResultMode swaps the result picker
	 * between the number and string filters.
	 */
	private static DataTypeMap numberOutput = new DataTypeMap(DataType.NUMBER_OUT);
	private static DataTypeMap stringOutput = new DataTypeMap(DataType.STRING_OUT);
	/**
	 * Static, so the shown or hidden state of the keypad carries over to every later editor opened
	 * in the same run.
	 */
	private static boolean keypadVisible = true;
	private Style normalStyle;
	private Style tagStyle;
	/**
	 * The pane's default caret blink rate, captured in the constructor so that onFocusGained can
	 * restore it after onFocusLost has set it to zero.
	 */
	private int blinkRate;
	private ImageIcon indicateOffIcon = new ImageIcon(getClass().getClassLoader().getResource("apps/images/indicate_off.png"));
	private ImageIcon indicateOnIcon = new ImageIcon(getClass().getClassLoader().getResource("apps/images/indicate_on.png"));
	/**
	 * Function words that checkToken accepts without parsing. Tokens are lowercased before lookup,
	 * so only the lowercase entries here can ever match.
	 */
	private List<String> knownFunctions;
	/**
	 * True only while buildLayout runs. Once it is false, every KeypadButton takes its tooltip
	 * from MathFunction by its current label instead of using the label set at creation.
	 */
	private boolean useDefaultToolTips = true;

	/**
	 * Pairs each keypad label with its tooltip text. The function strings must match the button
	 * labels exactly, including case, because the lookup uses the button's current text.
	 */
	private enum MathFunction {
		//Functions
		SIN("sin", "Sine (in degrees)"),
		COS("cos", "Cosine (in degrees)"),
		TAN("tan", "Tangent (in degrees)"),
		ASIN("asin", "ArcSine (in degrees)"),
		ACOS("acos", "ArcCosine (in degrees)"),
		ATAN("atan", "ArcTangent (in degrees)"),
		SINR("sinR", "Sine (in radians)"),
		COSR("cosR", "Cosine (in radians)"),
		TANR("tanR", "Tangent (in radians)"),
		ASINR("asinR", "ArcSine (in radians)"),
		ACOSR("acosR", "ArcCosine (in radians)"),
		ATANR("atanR", "ArcTangent (in radians)"),
		LOG("log", "Log Base 10"),
		LN("ln", "Natural Log"),
		ABS("abs", "Absolute Number"),
		INV("inv", "Invert / Negate"),
		SQRT("sqrt", "Square Root"),
		RANDOM("random", "Random Number"),
		DEC("decimal", "String to Number"),
		E("e", "Euler's Number"),
		PI("\u03C0", "PI"),
		RAD("rad", "Degrees to Radians"),
		DEG("deg", "Radians to Degrees"),
		//Operators
		INTDIV("\\", "Integer Divide"),
		DIV("/", "Divide"),
		ADD("+", "Add"),
		POW("^", "Power"),
		SUB("-", "Subtract"),
		MULT("*", "Multiply"),
		MOD("%", "Modulo"),
		AND("and", "Bitwise AND"),
		OR("or", "Bitwise OR"),
		XOR("xor", "Bitwise Exclusive OR"),
		FLOOR("floor", "Rounds Down to nearest Integer"),
		CEIL("ceiling", "Rounds Up to nearest Integer"),
		TRUNC("trunc", "Truncates Float to Integer"),
		ROUND("mround", "Round to Nearest Multiple"),
		ROUNDDN("mrounddn", "Round Down to Nearest Multiple"),
		ROUNDUOP("mroundup", "Round Up to Nearest Multiple");

		String strFunction;
		String strToolTip;

		/**
		 * Filled by the static block below. In an enum, static initialisation runs after all
		 * constants exist, so values() is complete. Keys are case-sensitive: the relabelled 'sinR'
		 * key matches, while 'sinr' would not.
		 */
		private static Map<String, String> m_toolTipLookup = new HashMap<String, String>();

		static {
			for (MathFunction mv : MathFunction.values()) {
				m_toolTipLookup.put(mv.getFunction(), mv.getToolTip());
			}
		}

		MathFunction(String strFunction, String strToolTip) {
			this.strFunction = strFunction;
			this.strToolTip = strToolTip;
		}

		private String getFunction() {
			return strFunction;
		}

		private String getToolTip() {
			return strToolTip;
		}

		/**
		 * Returns null for any label that is not in the table, such as the digits, 'Backspace' or
		 * 'Clear', which leaves those keys without a tooltip.
		 */
		public static String lookupToolTip(String strFunction) {
			return m_toolTipLookup.get(strFunction);
		}
	};
	
	private JToggleButton formulaModeButton;
	private JToggleButton tagModeButton;
	private JButton insertButton;
	private CommentPanel commentField;
	private ValueButtonGroup modeGroup;
	private JRadioButton degreeButton;
	private StyledInputPane formulaPane;
	private TagNamePicker tagSelector;
	private TagNamePicker errorField;
	private CheckBoxEditor keypadCheckBox;
	private CheckBoxEditor oneShotCheckBox;
	private CheckBoxEditor stringResultCheckBox;
	private NumberField decimalSpinner;
	private JPanel keypadPanel;
	private JLabel digitsLabel;
	private TagNamePicker resultField;
	private JRadioButton radianButton;
	private JButton invButton;
	private JButton lnButton;
	private JButton logButton;
	private JButton piButton;
	private JButton cosButton;
	private JButton sinButton;
	private JButton spaceButton;
	private JButton sqrtButton;
	private JButton tanButton;
	private JButton absButton;
	private JButton acosButton;
	private JButton asinButton;
	private JButton atanButton;
	private JButton degButton;
	private JButton radButton;
	private JButton decimalButton;
	private JButton floorButton;
	private JButton ceilingButton;
	private JButton truncButton;
	private JButton randomButton;
	private JButton eButton;
	private JButton mroundButton;
	private JButton mroundupButton;
	private JButton mrounddnButton;
	private JButton andButton;
	private JButton orButton;
	private JButton xorButton;

	/**
	 * A keypad key whose component name is its group. Keys in the default '10Key' group insert
	 * their label as text, while keys in 'AdvOp', or in any other unrouted group, fall through to
	 * insertFunction.
	 */
	private class KeypadButton extends JButton {
		KeypadButton(String label, Color fontColor, ActionListener action) {
			this(label, fontColor, action, keypadGroup);
		}

		KeypadButton(String label, Color fontColor, ActionListener action, String groupName) {
			this(label, fontColor, action, groupName, buttonFont, null);
		}

		KeypadButton(String label, Color fontColor, ActionListener action, String groupName, Font font, Insets insets) {
			super(label);
			setFont(font);
			setForeground(fontColor);
			// Not focusable, so clicking a key leaves the focus, and with it the caret position,
			// in the formula pane where the text is inserted.
			setFocusable(false);
			setInheritsPopupMenu(true);
			// When no insets are given, the default margin is 2 at top and bottom and 5 at left
			// and right.
			setMargin(insets != null ? insets : new Insets(2,5,2,5));
			setName(groupName);
			setToolTipText(label);
			addActionListener(action);
		}

		@Override
		public String getToolTipText() {
			// Tooltips are evaluated at hover time, which is always after buildLayout has cleared
			// the flag, so in practice the MathFunction lookup is used, and it follows label
			// changes such as 'sin' to 'sinR'.
			return (useDefaultToolTips) ? super.getToolTipText() : MathFunction.lookupToolTip(super.getText());
		}
	}

	public AdcInst_MATH_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction);
		
		// Must run first: the function list, the styles, the mode group and the pickers below all
		// read components that this call creates.
		buildLayout();

		// Add all the buttons to the list. Add-on advanced operations as well.
		knownFunctions = Stream.of(logButton, lnButton, absButton, invButton, sqrtButton, piButton, degButton, radButton, decimalButton,
				floorButton, ceilingButton, truncButton, randomButton, eButton, andButton, orButton, xorButton)
				.map(JButton::getActionCommand).collect(Collectors.toList());
		// The stream above stored each button's action command, which defaults to the button's
		// text, so 'log', 'decimal', the π character and the rest are captured as labelled at
		// construction. Both trig forms are added in lowercase here because checkToken lowercases
		// every token before the lookup.
		knownFunctions.addAll(Arrays.asList("sin", "sinr", "cos", "cosr", "tan", "tanr", "asin", "asinr", "acos", "acosr", "atan", "atanr", "pi"));

		// Creates two named styles in the pane: normal text in black, and tag text in
		// UiColors.TAG_COLOR with an underline. The caret listener and insertTag both compare
		// character attributes with normalStyle to tell tag text from formula text.
		normalStyle = formulaPane.addStyle("Normal", null);
		tagStyle = formulaPane.addStyle("Tag", null);
		StyleConstants.setForeground(normalStyle, Color.BLACK);
		StyleConstants.setForeground(tagStyle, UiColors.TAG_COLOR);
		StyleConstants.setUnderline(tagStyle, true);
		formulaPane.setCharacterAttributes(normalStyle,true);
		formulaPane.setCaretColor(Color.BLUE);
		// Saved here, before any focus change has altered it.
		blinkRate = formulaPane.getCaret().getBlinkRate();
		
		// Degree maps to value 0 and radian to 1 in the mode group. Degree is preselected to match
		// the unsuffixed trig labels that buildLayout creates.
		modeGroup.setItems(Arrays.asList(degreeButton, radianButton), Arrays.asList(0,1));
		degreeButton.setSelected(true);
		DataTypeMap tagTypes;
		formulaPane.setStyles(Arrays.asList(normalStyle, tagStyle));
		// The formula pane and the Insert Tag picker share this filter: numeric input types plus
		// one additional type code.
		tagTypes = new DataTypeMap(DataType.NUMBER_IN);
		tagTypes.addDataType(113);
		formulaPane.setDictionary(tagDictionary, tagTypes);
		// The toggles only switch the style and the icons. The ButtonGroup created in buildLayout
		// keeps exactly one of them selected.
		formulaModeButton.addActionListener((ev)->{setInputMode(true);});
		tagModeButton.addActionListener((ev)->{setInputMode(false);});
		formulaModeButton.setFocusable(false);
		tagModeButton.setFocusable(false);
		
		// Applies the static keypadVisible to both the checkbox and the panel, so a new editor
		// opens the way the last one was left.
		keypadCheckBox.setNewValue(keypadVisible);
		setKeypadVisible(keypadVisible);
		
		commentField.setEditor(this);
		resultField.setDictionary(tagDictionary, numberOutput);
		resultField.setName("Result");
		errorField.setDictionary(tagDictionary, numberOutput);
		errorField.setName("Error");
		tagSelector.setDictionary(tagDictionary, tagTypes);
		tagSelector.setName("Insert Tag");
		// Each key is bound to the component at the same index, so the two lists must keep the
		// same order and the same length.
		refreshValues(
			Arrays.asList("Comment","Output","Formula","OneShot","StringResult","DecimalDigits","Error"),
			Arrays.asList(commentField,resultField,formulaPane,oneShotCheckBox,stringResultCheckBox,decimalSpinner,errorField));
		// Runs after refreshValues, so the digits controls and the result filter follow the loaded
		// StringResult value rather than the checkbox default.
		setStringResultMode(stringResultCheckBox.isSelected());
		// Neither toggle is selected yet, so this call selects Formula Entry Mode and runs
		// setInputMode, which sets the icons, the normal style and the black caret.
		syncModeButtons(true);
		pack();
	}
	
	/**
	 * Enables the digits label and spinner only for string results, and re-filters the result
	 * picker to the string or number output types.
	 */
	private void setStringResultMode(boolean stringMode) {
		Stream.of(digitsLabel,decimalSpinner).forEach(c->c.setEnabled(stringMode));
		resultField.setDictionary(tagDictionary, stringMode ? stringOutput : numberOutput);
	}

	/**
	 * Returns one StructureCheck for each tag operand in the formula, numbered in order of
	 * appearance, followed by the result and error pickers. Example: a formula of text, tag A,
	 * text, tag B yields 'formula tag 1' for A and 'formula tag 2' for B, then resultField and
	 * errorField. A null formula yields only the two pickers.
	 */
	@Override
	public Collection<? extends TagItem> getTagComponents() {
		Vector<TagItem> components = new Vector<TagItem>();

		int numComp = 1;
		List tokens = ((List)formulaPane.getValue());
		if (tokens != null) {
			for (Object token : tokens) {
				if (token instanceof AdcDataOperand) {
					// Each check uses the formula pane's own tag type filter, so operands are
					// judged by the same types that were offered for entry.
					components.add(new StructureCheck((AdcDataOperand) token, "formula tag " + numComp, tagDictionary, formulaPane.getTagTypes()));
					numComp++;
				}
			}
		}

		components.add(resultField);
		components.add(errorField);
		return components;
	}

	/**
	 * Only the result picker is offered as a bindable; the error picker and the formula tags are
	 * not.
	 */
	@Override
	protected Collection<? extends TagItem> getAllBindables() {
		return Arrays.asList(resultField);
	}

	// Splits a formula into tokens using the instruction's delimiters.
	// Whitespace is normalised to plain spaces first.
	private String[] tokenize(String formula) {
		// Builds a copy in which each whitespace character, such as a tab or a newline, becomes
		// one space, so the delimiter pattern only has to handle spaces.
		String result = new String();

		for (char token : formula.toCharArray()) {
			if (Character.isWhitespace(token)) {
				result += " ";
			} else {
				result += token;
			}
		}

		// A segment that contains 'decimal(', 'ceiling(' or 'deg(' anywhere is reduced to a single
		// token naming that function, which knownFunctions accepts, so the rest of that segment is
		// not checked. Example: 'deg(x + 1)' returns just ['deg'].
		if (result.contains(decimalPrefix)) {
			return new String[] { "decimal" };
		}
		if (result.contains(ceilingPrefix)) {
			return new String[] { "ceiling" };
		}
		if (result.contains(degPrefix)) {
			return new String[] { "deg" };
		}

		// String.split treats the instruction's delimiter string as a regular expression. Any
		// empty strings it yields are accepted by checkToken.
		return result.split(((AdcInst_MATH) m_adcInstruction).getSpecialDelimiters());
	}

	/**
	 * True when every character is a digit or '.', and also for an empty token. A leading '-' or a
	 * hex letter makes it false. The result only chooses which error message checkToken shows.
	 */
	private boolean isNumeric(String token) {
		boolean result = true;

		for (char c : token.toCharArray()) {
			if (!(Character.isDigit(c) || c == '.')) {
				result = false;
				break;
			}
		}

		return result;
	}

	private boolean isValidToken(String token) {
		return checkToken(token, false, false);
	}

	/**
	 * Accepts an empty token, a known function word, or a constant that parses. Without a '.', the
	 * token is read as an int: base 16 after '0x', base 2 after '0b', otherwise base 10. With a
	 * '.', it is read as a float, and an infinite result counts as out of range. Example: '0x1f'
	 * parses to 31 and passes; '3.5' passes; '4294967296' fails parseInt and, being all digits,
	 * gets the out-of-range message; 'abc' gets the tagname message.
	 */
	private boolean checkToken(String token, boolean showMessages, boolean hasTagBinding) {
		boolean isGoodToken = false;
		boolean isOutOfRange = false;
		boolean isfloat = false;

		if (token.length() > 0) {
			// Because of this lowercasing, the 'sinR' label inserted from a key is matched by the
			// 'sinr' entry in knownFunctions.
			String strippedToken = token.toLowerCase();
			if (knownFunctions.contains(strippedToken)) {
				isGoodToken = true;
			} else {
				Number v;
				// Constant value
				try {
					if (!strippedToken.contains(".")) {
						int base = 10;
						String toParse = strippedToken;
						if (strippedToken.startsWith("0x") || strippedToken.startsWith("0X")) {
							base = 16;
							toParse = strippedToken.substring(2);
						} else if (strippedToken.startsWith("0b") || strippedToken.startsWith("0B")) {
							base = 2;
							toParse = strippedToken.substring(2);
						}
						v = Integer.valueOf(Integer.parseInt(toParse, base));
					} else {
						// A '.' token that overflows float parses to an infinity instead of
						// throwing, so it is caught by this explicit check.
						v = Float.parseFloat(strippedToken);
						if (v.floatValue() == Float.POSITIVE_INFINITY || v.floatValue() == Float.NEGATIVE_INFINITY) {
							// Truly out of range.
							isOutOfRange = true;
							isfloat = true;
						}
					}
				} catch (NumberFormatException e) {
					// Both a malformed number and an int that is too large end up here, and the
					// finally block below tells them apart by isNumeric.
					isOutOfRange = true;
				} finally {
					// Runs after either parse path or after the exception, so the verdict and any
					// dialog come from one place. When showMessages is false, as in isValidToken,
					// only the boolean result is produced.
					if (isOutOfRange) {
						if (isNumeric(strippedToken)) {
							Number rangeLow, rangeHigh;
							if (isfloat) {
								rangeLow = Float.MIN_VALUE;
								rangeHigh = Float.MAX_VALUE;
							} else {
								rangeLow = Integer.MIN_VALUE;
								rangeHigh = Integer.MAX_VALUE;
							}
							if (showMessages)
								JOptionPane.showMessageDialog(this, "<html>Constant value '" + strippedToken + "' is out of range.<BR>Correct the value to be within the range of " + rangeLow
									+ " to " + rangeHigh + ".", "Error", JOptionPane.ERROR_MESSAGE);
						} else {
							if (showMessages)
								JOptionPane.showMessageDialog(this, "<html>Invalid symbol '" + strippedToken
									+ "' may have been intended to be entered in tagname format.", "Error", JOptionPane.ERROR_MESSAGE);
						}
					} else {
						isGoodToken = true;
					}
				}
			}
		} else {
			// An empty token, such as one produced between two adjacent delimiters, counts as
			// valid.
			isGoodToken = true;
		}
		return isGoodToken;
	}

	/**
	 * Rejects a null or empty formula with a dialog, then tokenizes each text segment and checks
	 * every token with dialogs enabled; non-String entries are not examined here. A failing token
	 * stops the check of its own segment, but later segments are still checked, so more than one
	 * dialog can appear.
	 */
	@Override
	protected boolean verify() {
		boolean result = true;

		@SuppressWarnings("unchecked")
		List<Object> formulaValue = (List<Object>) formulaPane.getValue();
		if(formulaValue == null || formulaValue.size() == 0) {
			JOptionPane.showMessageDialog(this, "A formula is required", "Error", JOptionPane.ERROR_MESSAGE);
			result = false;
		} else {
			for(Object o : formulaValue) {
				if (o instanceof String) {
					String[] tokens = tokenize((String) o);
					for (String t : tokens) {
						if (!checkToken(t, true, true)) {
							result = false;
							break;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Selects the toggle for the given mode, and applies that mode only when the toggle was not
	 * already selected. As a result, repeated caret events do not reapply the style or request
	 * focus each time.
	 */
	private void syncModeButtons(boolean formulaMode) {
		JToggleButton active = (formulaMode)?formulaModeButton:tagModeButton;
		if(!active.isSelected()) {
			active.setSelected(true);
			setInputMode(formulaMode);
		}
	}
	
	/**
	 * Sets the on/off indicator icons and makes the chosen style the input attributes for the next
	 * typed characters. It colours the caret with that style's foreground, black for formula entry
	 * or the tag colour for tag entry. It then requests focus so that typing continues in the pane
	 * after a toggle is clicked.
	 */
	private void setInputMode(boolean formulaMode) {
		formulaModeButton.setIcon(formulaMode?indicateOnIcon:indicateOffIcon);
		tagModeButton.setIcon(formulaMode?indicateOffIcon:indicateOnIcon);
		Style style = (formulaMode)?normalStyle:tagStyle;
		formulaPane.setCharacterAttributes(style,true);
		formulaPane.setCaretColor(StyleConstants.getForeground(style));
		if(!formulaPane.isFocusOwner()) formulaPane.requestFocusInWindow();
	}
	
	/**
	 * Wraps the base class's OK action. Before delegating, the wrapper collects the tokens of each
	 * text segment that isValidToken rejects and prints them to standard output. Nothing here
	 * blocks or alters the original action, which always runs last.
	 */
	@Override
	public ActionListener getOkAction() {
		ActionListener originalAction = super.getOkAction();

		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				@SuppressWarnings("unchecked")
				List<Object> formulaValue = (List<Object>) formulaPane.getValue();
				if (formulaValue != null && formulaValue.size() != 0) {
					for (Object o : formulaValue) {
						if (o instanceof String) {
							String tokens[] = tokenize((String) o);

							LinkedList<String> tags = new LinkedList<String>();
							for (String t : tokens) {
								if (!isValidToken(t)) {
									tags.add(t);
								}
							}
							if (!tags.isEmpty()) {
								for (String t : tags) {
									System.out.println("New Tag Token = " + t);
								}
							}

						}
					}
				}
				originalAction.actionPerformed(e);
			}
		};
	}

	/**
	 * Routes by the source component's name. '10Key' keys insert their label; 'Clear', 'BackSpace'
	 * and the two radio names run their own handlers; anything else, in practice the 'AdvOp' keys,
	 * inserts its command followed by '('. Every component registered with this listener therefore
	 * needs a name.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		String actionName = ((Component)event.getSource()).getName();
		if(actionName.equals(keypadGroup)) insertKeypadText(event);
		else if (actionName.equals(clearCommand)) clearFormula(event);
		else if (actionName.equals(modeRadCommand)) switchToRadians(event);
		else if (actionName.equals(modeDegCommand)) switchToDegrees(event);
		else if (actionName.equals(backspaceCommand)) backspace(event);
		else insertFunction(event);
	}


	/**
	 * Lays out the dialog on a GridBagLayout from top to bottom: result and error pickers, the
	 * formula pane, the mode toggles, a help note, the tag selector with Insert, the keypad
	 * checkbox, the keypad panel, the string-result options, one-shot and the comment. 'row'
	 * advances after each full row.
	 */
	private void buildLayout() {
		modeGroup = new ValueButtonGroup();

		setLayout(new GridBagLayout());
		int row = 0;
		add(new JLabel("Result"), new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		resultField = new TagNamePicker();
		add(resultField,
			new GridBagConstraints(2, row++, 3, 1, 1.0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		add(new JLabel("Formula"), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add(new JLabel("Error"), new GridBagConstraints(3, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		errorField = new TagNamePicker();
		add(errorField, new GridBagConstraints(4, row++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		JScrollPane formulaScroll = new JScrollPane();
		formulaScroll.setPreferredSize(new Dimension(500, 100));
		formulaPane = new StyledInputPane();
		// Deferred with invokeLater so that the pane's input attributes have been updated for the
		// new caret position before they are compared. Landing in tag text switches the toggles to
		// tag mode, and landing in normal text switches them to formula mode.
		formulaPane.addCaretListener((event)->{
			SwingUtilities.invokeLater(()->{
				syncModeButtons(formulaPane.getInputAttributes().isEqual(normalStyle));
			});
		});
		formulaPane.setFont(new Font("Arial", Font.PLAIN, 11));
		formulaPane.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent event) {
				onFocusGained(event);
			}
			@Override
			public void focusLost(FocusEvent event) {
				onFocusLost(event);
			}
		});
		formulaPane.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				onKeyPressed(event);
			}
		});
		formulaScroll.setViewportView(formulaPane);
		// The formula scroll pane spans all five label and picker columns and stretches
		// horizontally with the dialog.
		add(formulaScroll, new GridBagConstraints(0, row++, 5, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		
		JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		formulaModeButton = new JToggleButton("Formula Entry Mode");
		formulaModeButton.setActionCommand("FormulaMode");
		formulaModeButton.setHorizontalAlignment(JToggleButton.LEFT);
		modePanel.add(formulaModeButton);
		modePanel.add(Box.createHorizontalStrut(10));
		tagModeButton = new JToggleButton("Tag Entry Mode");
		tagModeButton.setActionCommand("TagMode");
		tagModeButton.setHorizontalAlignment(JToggleButton.LEFT);
		modePanel.add(tagModeButton);
		// The ButtonGroup keeps exactly one mode toggle selected, and syncModeButtons relies on
		// this when it selects the other toggle.
		ButtonGroup bg = new ButtonGroup();
		bg.add(formulaModeButton);
		bg.add(tagModeButton);
		add(modePanel, new GridBagConstraints(0, row++, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add(
				new JLabel("<html>Note: Pressing &lt;ctrl&gt;+&lt;space&gt; while in the above editor toggles between tag name entry and formula entry modes.<br>You can also insert a tag name using the tag selector below.</html>"),
				new GridBagConstraints(0, row++, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

		JPanel tagsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		tagSelector = new TagNamePicker();
		tagsPanel.add(tagSelector);
		tagsPanel.add(Box.createHorizontalStrut(10));
		insertButton = new JButton("Insert");
		insertButton.setFocusable(false);
		insertButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				insertTag(e);
			}
		});
		
		tagsPanel.add(insertButton);
		add(tagsPanel, new GridBagConstraints(0, row++, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

		keypadCheckBox = new CheckBoxEditor("Show Keypad");
		keypadCheckBox.setBorder(null);
		keypadCheckBox.setMargin(new Insets(0, 0, 0, 0));
		keypadCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The checkbox state drives setKeypadVisible, which also stores the state in the
				// static field for the next editor.
				setKeypadVisible(((JCheckBox) e.getSource()).isSelected());
			}

		});
		add(keypadCheckBox, new GridBagConstraints(0, row++, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		keypadPanel = new JPanel(new GridBagLayout());
		keypadPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), new EmptyBorder(5,5,5,5)));
		// The keypad grid is 13 columns wide (0 to 12) and five rows tall. The top row holds the
		// radios and the editing keys, the next three rows hold functions, digits and operators,
		// and the last row holds Space, 0, '.' and '+'.
		int keypadRow = 0;
		int buttonPaddingX = 6;
		int buttonFill = GridBagConstraints.HORIZONTAL;
		// Given to every cell of the second keypad row only. Each column takes its weight from its
		// cells, so these equal weights share spare width evenly across the 13 columns.
		float weightX = 0.077f;
		Insets keypad_insets = new Insets(0, 0, 5, 5);
		radianButton = new JRadioButton("Radian");
		// actionPerformed matches this name to call switchToRadians; degreeButton's name likewise
		// leads to switchToDegrees.
		radianButton.setName(modeRadCommand);
		radianButton.setFocusable(false);
		radianButton.setMargin(new Insets(0, 0, 0, 0));
		radianButton.addActionListener(this);
		modeGroup.add(radianButton);
		degreeButton = new JRadioButton("Degree");
		degreeButton.setName(modeDegCommand);
		degreeButton.setFocusable(false);
		degreeButton.setMargin(new Insets(0, 0, 0, 0));
		degreeButton.addActionListener(this);
		modeGroup.add(degreeButton);
		JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
		radioPanel.add(degreeButton);
		radioPanel.add(radianButton);

		keypadPanel.add(radioPanel, new GridBagConstraints(0, keypadRow, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		keypadPanel.add(degButton = new KeypadButton("deg", magentaColor, this, advOpGroup), new GridBagConstraints(2, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(radButton = new KeypadButton("rad", magentaColor, this, advOpGroup), new GridBagConstraints(3, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(decimalButton = new KeypadButton("decimal", magentaColor, this, advOpGroup), new GridBagConstraints(4, keypadRow, 2, 1, 0, 0, GridBagConstraints.WEST,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		// Backspace and Clear pass their command names as the group, which routes them to their
		// own handlers instead of inserting their labels.
		keypadPanel.add(new KeypadButton("Backspace", blueColor, this, backspaceCommand), new GridBagConstraints(7, keypadRow, 2, 1, 0, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("Clear", blueColor, this, clearCommand), new GridBagConstraints(9, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("(", redColor, this), new GridBagConstraints(10, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton(")", redColor, this), new GridBagConstraints(11, keypadRow++, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));

		keypadPanel.add(sinButton = new KeypadButton("sin", magentaColor, this, advOpGroup), new GridBagConstraints(0, keypadRow, 1, 1, weightX, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(asinButton = new KeypadButton("asin", magentaColor, this, advOpGroup), new GridBagConstraints(1, keypadRow, 1, 1, weightX, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(floorButton = new KeypadButton("floor", magentaColor, this, advOpGroup), new GridBagConstraints(2, keypadRow, 1, 1, weightX, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(logButton = new KeypadButton("log", magentaColor, this, advOpGroup), new GridBagConstraints(3, keypadRow, 1, 1, weightX, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(absButton = new KeypadButton("abs", magentaColor, this, advOpGroup), new GridBagConstraints(4, keypadRow, 1, 1, weightX, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		// No group argument is given, so random, and likewise and/or/xor and the three mround
		// keys, fall into the '10Key' group and insert their label without a parenthesis.
		keypadPanel.add(randomButton = new KeypadButton("random", blueColor, this), new GridBagConstraints(5, keypadRow, 1, 1, weightX, 0, GridBagConstraints.CENTER, buttonFill,
				keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("7", blueColor, this), new GridBagConstraints(6, keypadRow, 1, 1, weightX, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("8", blueColor, this), new GridBagConstraints(7, keypadRow, 1, 1, weightX, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("9", blueColor, this), new GridBagConstraints(8, keypadRow, 1, 1, weightX, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("/", redColor, this), new GridBagConstraints(9, keypadRow, 1, 1, weightX, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("\\", redColor, this), new GridBagConstraints(10, keypadRow, 1, 1, weightX, 0, GridBagConstraints.CENTER, buttonFill,
				keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(andButton = new KeypadButton("and", redColor, this), new GridBagConstraints(11, keypadRow, 1, 1, weightX, 0, GridBagConstraints.CENTER, buttonFill,
				keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(mroundButton = new KeypadButton("mround", redColor, this), new GridBagConstraints(12, keypadRow++, 1, 1, weightX, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));

		keypadPanel.add(cosButton = new KeypadButton("cos", magentaColor, this, advOpGroup), new GridBagConstraints(0, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(acosButton = new KeypadButton("acos", magentaColor, this, advOpGroup), new GridBagConstraints(1, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(ceilingButton = new KeypadButton("ceiling", magentaColor, this, advOpGroup), new GridBagConstraints(2, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(lnButton = new KeypadButton("ln", magentaColor, this, advOpGroup), new GridBagConstraints(3, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(invButton = new KeypadButton("inv", magentaColor, this, advOpGroup), new GridBagConstraints(4, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		// e and π are placed in '10Key' explicitly, with a larger italic math font and tighter
		// insets; π inserts its own character as the label.
		keypadPanel.add(eButton = new KeypadButton("e", blueColor, this, keypadGroup, new Font("Cambria Math", Font.ITALIC, 16), new Insets(0, 5, 0, 5)), new GridBagConstraints(5,
				keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("4", blueColor, this), new GridBagConstraints(6, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("5", blueColor, this), new GridBagConstraints(7, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("6", blueColor, this), new GridBagConstraints(8, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("*", redColor, this), new GridBagConstraints(9, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("%", redColor, this), new GridBagConstraints(10, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(orButton = new KeypadButton("or", redColor, this), new GridBagConstraints(11, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill,
				keypad_insets, buttonPaddingX, 0));
		
		keypadPanel.add(mroundupButton = new KeypadButton("mroundup", redColor, this), new GridBagConstraints(12, keypadRow++, 1, 1, 0, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));

		keypadPanel.add(tanButton = new KeypadButton("tan", magentaColor, this, advOpGroup), new GridBagConstraints(0, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(atanButton = new KeypadButton("atan", magentaColor, this, advOpGroup), new GridBagConstraints(1, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(truncButton = new KeypadButton("trunc", magentaColor, this, advOpGroup), new GridBagConstraints(2, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(sqrtButton = new KeypadButton("sqrt", magentaColor, this, advOpGroup), new GridBagConstraints(4, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER,
				buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(piButton = new KeypadButton("\u03C0", blueColor, this, keypadGroup, new Font("Cambria Math", Font.ITALIC, 16), new Insets(0, 5, 0, 5)), new GridBagConstraints(5,
				keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("1", blueColor, this), new GridBagConstraints(6, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("2", blueColor, this), new GridBagConstraints(7, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("3", blueColor, this), new GridBagConstraints(8, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("-", redColor, this), new GridBagConstraints(9, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("^", redColor, this), new GridBagConstraints(10, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(xorButton = new KeypadButton("xor", redColor, this), new GridBagConstraints(11, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill,
				keypad_insets, buttonPaddingX, 0));
		
		// With no fill, this key keeps its preferred width instead of
		// stretching like the others.
		keypadPanel.add(mrounddnButton = new KeypadButton("mrounddn", redColor, this), new GridBagConstraints(12, keypadRow++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				keypad_insets, buttonPaddingX, 0));

		// The label 'Space' is swapped for a real space character in insertKeypadText.
		keypadPanel.add(spaceButton = new KeypadButton("Space", blueColor, this), new GridBagConstraints(6, keypadRow, 2, 1, 0, 0, GridBagConstraints.CENTER, buttonFill,
				keypad_insets, buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("0", blueColor, this), new GridBagConstraints(8, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton(".", blueColor, this), new GridBagConstraints(9, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));
		keypadPanel.add(new KeypadButton("+", redColor, this), new GridBagConstraints(10, keypadRow, 1, 1, 0, 0, GridBagConstraints.CENTER, buttonFill, keypad_insets,
				buttonPaddingX, 0));

		
		// The keypad panel takes five grid rows, which is why row is advanced by five after it.
		add(keypadPanel, new GridBagConstraints(0, row, 12, 5, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, keypad_insets, 0, 0));
		// From here on, every keypad tooltip comes from MathFunction by its current label.
		useDefaultToolTips = false;
		row+=5;
		stringResultCheckBox = new CheckBoxEditor("Result as String");
		stringResultCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setStringResultMode(((CheckBoxEditor)e.getSource()).isSelected());
			}
		});
		add(stringResultCheckBox, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		digitsLabel = new JLabel("Digits After Decimal");
		add(digitsLabel, new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		decimalSpinner = new NumberField();
		// Accepts 0 to 32 digits after the decimal point; the spinner is enabled only in
		// string-result mode.
		decimalSpinner.setRange(0,32);
		add(decimalSpinner, new GridBagConstraints(2, row++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		
		oneShotCheckBox = new CheckBoxEditor("One Shot");
		add(oneShotCheckBox, new GridBagConstraints(0, row++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		
		commentField = new CommentPanel();
		
		add(commentField, new GridBagConstraints(0, row, 5, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

	}
	

	/**
	 * Appends 'R' to each trig key label that lacks it, so 'sin' becomes 'sinR'. Because the
	 * action command follows the text, pressing the key then inserts 'sinR(' and shows the radian
	 * tooltip. pack() resizes the dialog for the wider labels.
	 */
	private void switchToRadians(ActionEvent e) {
		for (JButton button : Arrays.asList(sinButton, cosButton, tanButton, asinButton, acosButton, atanButton)) {
			String text = button.getText();
			if (!text.endsWith("R")) {
				button.setText(text + "R");
			}
		}
		pack();
	}

	/**
	 * Strips the trailing 'R' again. Repeated calls are harmless, since labels already in degree
	 * form are left alone.
	 */
	private void switchToDegrees(ActionEvent e) {
		for (JButton button : Arrays.asList(sinButton, cosButton, tanButton, asinButton, acosButton, atanButton)) {
			String text = button.getText();
			if (text.endsWith("R")) {
				button.setText(text.substring(0, text.length() - 1));
			}
		}
		pack();
	}

	/**
	 * While the pane lacks focus, the caret is held steady and visible at blink rate zero, so the
	 * insertion point used by the keypad and by Insert stays on screen.
	 */
	private void onFocusLost(FocusEvent keyEvent) {
		formulaPane.getCaret().setBlinkRate(0);
		formulaPane.getCaret().setVisible(true);
	}

	/**
	 * Restores the blink rate that was saved in the constructor and keeps the caret visible.
	 */
	private void onFocusGained(FocusEvent keyEvent) {
		formulaPane.getCaret().setBlinkRate(blinkRate);
		formulaPane.getCaret().setVisible(true);
	}

	private void onKeyPressed(KeyEvent e) {
		if(e.isControlDown() && e.getKeyCode()==KeyEvent.VK_SPACE) {
			// Passes the opposite of the current toggle, so Ctrl+Space flips between formula entry
			// and tag entry.
			syncModeButtons(!formulaModeButton.isSelected());
		}
	}

	/**
	 * Inserts the selected operand's tag name text at the caret, using normal style for a constant
	 * tag and tag style otherwise, then clears the picker and refocuses the pane. Nothing happens
	 * when no tag is selected, and document errors are logged.
	 */
	private void insertTag(ActionEvent ev) {
		AdcDataOperand dataOperand = (AdcDataOperand)tagSelector.getValue();
		if (dataOperand != null) {
			try {
				int position = formulaPane.getCaretPosition();
				StyledDocument doc = formulaPane.getStyledDocument();
				// A trailing space is skipped only when the caret is strictly inside the text and
				// both the character at the caret and the one before it are not in normal style,
				// that is, inside tag text. At the end of the document, or next to normal text, a
				// space follows the new name.
				boolean needSpace = !((position > 0) && (position < doc.getLength())
						&& (!doc.getCharacterElement(position).getAttributes().isEqual(normalStyle))
						&& (!doc.getCharacterElement(position - 1).getAttributes().isEqual(normalStyle)));

				Style style = (dataOperand.getData() instanceof AdcConstTag) ? normalStyle : tagStyle;

				formulaPane.getDocument().insertString(position, dataOperand.getTagNameData(), style);
				tagSelector.setNewValue(null);

				if (needSpace) {
					// Reads the caret position again because the insertion above has moved the
					// caret past the inserted name, so the space lands after it.
					formulaPane.getDocument().insertString(formulaPane.getCaretPosition(), " ", normalStyle);
				}
				formulaPane.requestFocusInWindow();
				
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	/**
	 * Removes the single character before the caret and moves the caret back to that spot; at
	 * position 0 nothing changes. Document exceptions are ignored.
	 */
	private void backspace(ActionEvent ev) {
		int caretPos = formulaPane.getCaretPosition();
		if (caretPos > 0) {
			try {
				formulaPane.getDocument().remove(caretPos - 1, 1);
				formulaPane.setCaretPosition(caretPos - 1);
			} catch (Exception e) {
			}
		}
	}

	private void clearFormula(ActionEvent ev) {
		// Empties the formula through the pane's own updateValue rather than by editing the
		// document directly.
		formulaPane.updateValue(null);
	}

	/**
	 * Inserts the key's action command, which is its label, at the caret in normal style, so
	 * digits and operators never take on tag styling even in tag entry mode. Document exceptions
	 * are ignored.
	 */
	private void insertKeypadText(ActionEvent ev) {
		try {
			String command = ev.getActionCommand();
			if (spaceButton.getText().equals(command)) {
				command = " ";
			}

			formulaPane.getDocument().insertString(formulaPane.getCaretPosition(), command, normalStyle);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Inserts the key's action command followed by '(' at the caret in normal style, for example
	 * 'sqrt(' or, in radian mode, 'cosR('. The closing parenthesis is left to the user or the ')'
	 * key.
	 */
	private void insertFunction(ActionEvent ev) {
		try {
			String command = ev.getActionCommand()+"(";
			formulaPane.getDocument().insertString(formulaPane.getCaretPosition(), command, normalStyle);
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the choice in the static field, shows or hides the keypad panel, and repacks so the
	 * dialog grows or shrinks to fit.
	 */
	private void setKeypadVisible(boolean isKeypadVisible) {
		keypadVisible = isKeypadVisible;
		keypadPanel.setVisible(keypadVisible);
		pack();
	}
}
