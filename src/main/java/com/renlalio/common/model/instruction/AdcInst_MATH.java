package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds the MATH instruction's settings, its result, overflow and error operands, three
 * spreadsheet columns A to C, and a formula whose items are either AdcDataOperand tags or objects
 * whose toString gives literal formula text.
 */
public class AdcInst_MATH extends AdcFunctionBlock {

	public AdcInst_MATH() {
		super();
	}

	public AdcInst_MATH(String name) {
		super(name);
	}

	/**
	 * A break is added after a tag once a line reaches 50 characters, and after anything once it
	 * reaches 70.
	 */
	private final int softWrapWidth = 50;
	private final int hardWrapWidth = 70;

	/**
	 * getDisplayFormula passes this string to StringTokenizer, which treats every character in it
	 * as a single delimiter rather than reading it as a pattern.
	 */
	private final String specialDelimiters = "[ Ee()\\\\%^*/+-]+|floor|random|or|xor|and|mroundup|mrounddn|mround";
	private final String numericalDelimiters = "0123456789.";
	private final String formulaDelimiters = specialDelimiters + numericalDelimiters;
	private boolean enabled = false;
	private boolean oneShot = false;
	private boolean stringResult = false;
	private int decimalDigits = 0;
	private AdcDataOperand output = null;
	private AdcDataOperand overflowBit = null;
	private AdcDataOperand error = null;
	private AdcDataOperand[] aColumn = null;
	private AdcDataOperand[] bColumn = null;
	private AdcDataOperand[] cColumn = null;
	/**
	 * Each item's position is the index that getParserFormula writes after its marker, and
	 * getDataOperand reads that index back.
	 */
	private Vector<Object> formula = null;
	
	public static AdcInst_MATH DefaultInstance() {
		return new AdcInst_MATH("Math Editor");
	}
	
	@XmlElement
	public boolean getEnable() { return enabled; }
	@XmlElement
	public boolean getOneShot() { return oneShot; }
	@XmlElement
	public boolean getStringResult() { return stringResult; }
	@XmlElement
	public int getDecimalDigits() { return decimalDigits; }
	@XmlElement
	public AdcDataOperand getOutput() { return output; }
	@XmlElement
	public AdcDataOperand getOverflowBit() { return overflowBit; }
	@XmlElement
	public AdcDataOperand getError() { return error; }
	public String getFormulaDelimiters() { return formulaDelimiters; }
	public String getNumericalDelimiters() { return numericalDelimiters; }
	public String getSpecialDelimiters() { return specialDelimiters; }
	@XmlElement
	public AdcDataOperand[] getAColumn() { return aColumn; }
	@XmlElement
	public AdcDataOperand[] getBColumn() { return bColumn; }
	@XmlElement
	public AdcDataOperand[] getCColumn() { return cColumn; }
	@XmlElement
	public Vector<Object> getFormula() { return formula; }

	public void setEnable(boolean value) { this.enabled = value; }
	public void setOneShot(boolean value) { this.oneShot = value; }
	public void setStringResult(boolean value) { this.stringResult = value; }
	public void setDecimalDigits(int value) { this.decimalDigits = value; }
	public void setOutput(AdcDataOperand value) { this.output = value; }
	public void setOverflowBit(AdcDataOperand value) { this.overflowBit = value; }
	public void setError(AdcDataOperand value) { this.error = value; }
	public void setAColumn(AdcDataOperand[] value) { this.aColumn = value; }
	public void setBColumn(AdcDataOperand[] value) { this.bColumn = value; }
	public void setCColumn(AdcDataOperand[] value) { this.cColumn = value; }
	public void setFormula(Vector<Object> value) { this.formula = value; }

	@Override
	public Object clone() {
		return copy(new AdcInst_MATH());
	}

	/**
	 * The column arrays are shared by reference with the copy, and formula is a shallow Vector
	 * clone. Only output, overflowBit and error are cloned one by one before the base class copies
	 * its own state.
	 */
	@Override
	public Object copy(Object object) {
		if(object instanceof AdcInst_MATH) {
			AdcInst_MATH instance = (AdcInst_MATH)object;

			instance.aColumn = this.aColumn;
			instance.bColumn = this.bColumn;
			instance.cColumn = this.cColumn;
			
			instance.enabled = this.enabled;
			instance.oneShot = this.oneShot;
			instance.stringResult = this.stringResult;
			instance.decimalDigits = this.decimalDigits;
			
			instance.formula = this.formula != null ? (Vector)this.formula.clone() : null;
			instance.output = (AdcDataOperand)(this.output != null ? this.output.clone() : null);
			instance.overflowBit = (AdcDataOperand)(this.overflowBit != null ? this.overflowBit.clone() : null);
			instance.error = (AdcDataOperand)(this.error != null ? this.error.clone() : null);
		}
		
		return super.copy(object);
	}

	/**
	 * Each tag is written as a ÿ marker followed by its formula index, padded with spaces. For
	 * example, [tag, "+", "2"] gives " ÿ0 +2". A deleted tag writes nothing, but i still advances
	 * so later indexes keep matching formula positions.
	 */
	public String getParserFormula() {
		String parserFormula = "";
		
		int i = 0;
		for(Object object : formula) {	
			if(object instanceof AdcDataOperand) {
				if(!((AdcDataOperand)object).getTag().isDeleted()) {
					parserFormula += " ÿ" + i + " ";
				} else {
					parserFormula += "";
				}
			} else {
				parserFormula += object.toString();
			}
			
			i++;
		}
		
		return parserFormula;
	}

	public boolean isTagName(String token) {
		return token.startsWith("ÿ");
	}

	/**
	 * "ÿ3" returns formula.get(3). A suffix that is not a number makes parseInt throw
	 * NumberFormatException.
	 */
	public AdcDataOperand getDataOperand(String tagName) {
		if(tagName.startsWith("ÿ")) {
			String indexStr = tagName.substring(1);
			return (AdcDataOperand)formula.get(Integer.parseInt(indexStr));
		} else {
			return null;
		}
	}

	/**
	 * Builds HTML in which tag names are underlined. It keeps a running line length and inserts a
	 * <br> once that length reaches the soft width after a tag, or the hard width after any item.
	 */
	public String getDisplayFormula() {
		String displayFormula = "";
		
		if(formula != null) {
			displayFormula = "<html>";
			
			
			/* Rolling cursor tracking the length of the current display line */
			int rolingCursor = 0;
			boolean spacePrev = false;
			
			Integer wordWrapIndex = 0;
			
			for(Object object : formula) {
				String temp;
				int displayLength = 0;
				// spacePrev marks that the current item is a tag, so the soft width of 50 applies
				// only there. For example, a cursor at 48 plus a 5-character tag gives 53 and a
				// break, while 53 after literal text gives no break.
				spacePrev = false;
				
				if(object instanceof AdcDataOperand) {
					AdcAbstractTag tag = ((AdcDataOperand)object).getTag();
					if(tag != null && !tag.isDeleted()) {
						temp = tag.getTagName();
					} else {
						temp = "";
					}

					displayLength = temp.length();
					displayFormula += "<u>" + temp + "</u>";
					spacePrev = true;
				} else {
					temp = object.toString();
					displayLength = temp.length();

					/* If we are reaching the end of a line and we have a long string that has no spaces */
					/* to cut on, we have to cut into the strings at integral values. */
					if(displayLength + rolingCursor >= hardWrapWidth) {
						StringTokenizer st = new StringTokenizer(temp, specialDelimiters);
						while(st.hasMoreTokens()) {
							try {
								String token = st.nextToken();
								int tokenLength = token.length();
								// indexOf finds the first occurrence, so a token that repeats is
								// located at its earliest position in the remaining text.
								int tokenIndex = temp.indexOf(token) > 0 ? temp.indexOf(token) : 0;
								int index = tokenLength + tokenIndex;
								
								String inserterToken = temp.substring(0, index);
								// Emitted text is cut from temp, so later tokens are searched for
								// only in what is left.
								temp = temp.substring(index);
								rolingCursor += inserterToken.length();
								displayFormula += inserterToken;
		
								
								if(rolingCursor >= hardWrapWidth) {
									displayFormula += "<br>";
									rolingCursor = 0;
								}
								
							} catch(NumberFormatException e) {
								
							}
						}
					}
					displayFormula += temp;
					displayLength = temp.length();
				}
				
				// Adds the item length not yet counted. At a cursor of 60, a 12-character tag brings it to
				// 72 and forces a break.
				rolingCursor += displayLength;
				if((rolingCursor >= softWrapWidth && spacePrev) || rolingCursor >= hardWrapWidth) {
					displayFormula += "<br>";
					rolingCursor = 0;
				}				
			}
			
			displayFormula += "</html>";
		}
		
		return displayFormula;
	}

	/* Returns the AdcDataOperand given a string representation of a math cell in the spreadsheet. Must */
	/* be a cell address such as "A3" or "C5". */
	public AdcDataOperand getCell(String cell) {
		int row = getRowIndex(cell);
		int col = getColIndex(cell);
		if(row >= 0 && col >= 0)
			return this.getCell(row, col);

		return null;
	}

	/**
	 * Returns {startCol, endCol, startRow, endRow}. The range must be ordered and lie in one row
	 * or one column. For example, "A1","A3" gives {0,0,0,2}, and "A1","B2" gives null.
	 */
	public Integer[] parseRange(String cell1, String cell2) {
		int startColumn = getColIndex(cell1);
		int endColumn = getColIndex(cell2);

		int startRow = getRowIndex(cell1);
		int endRow = getRowIndex(cell2);

		// Only the start indexes are checked for -1, because an invalid end of -1 already falls
		// below a valid start.
		if((startColumn < 0 || startRow < 0 || endColumn < startColumn || endRow < startRow || (startColumn != endColumn && startRow != endRow)))
			return null;

		Integer cells[] = { new Integer(startColumn), new Integer(endColumn), new Integer(startRow), new Integer(endRow) };

		return cells;
	}

	/**
	 * 65 + col maps columns 0 to 2 to 'A' to 'C', and rows are shown 1-based. So "a1","a3" gives
	 * A1, A2, A3, with lowercase input coming back in uppercase.
	 */
	public Vector<String> getCellLabels(String cell1, String cell2) {
		Integer cells[] = parseRange(cell1, cell2);

		if(cells == null) {
			return null;
		}

		Vector<String> labels = new Vector<String>();

		for(int col = cells[0]; col <= cells[1]; col++) {
			for(int row = cells[2]; row <= cells[3]; row++) {
				labels.add("" + (char)(65 + col) + (row + 1));
			}
		}

		return labels;
	}

	/**
	 * Walks the same range as getCellLabels, so each operand lines up with the label at the same
	 * position.
	 */
	public Vector<AdcDataOperand> getCells(String cell1, String cell2) {
		Integer cells[] = parseRange(cell1, cell2);

		if(cells == null) {
			return null;
		}

		Vector<AdcDataOperand> cellLabels = new Vector<AdcDataOperand>();

		for(int col = cells[0]; col <= cells[1]; col++) {
			for(int row = cells[2]; row <= cells[3]; row++) {
				cellLabels.add(getCell(row, col));
			}
		}

		return cellLabels;
	}

	/* Returns the AdcDataOperand given the row and column of the math spreadsheet. */
	public AdcDataOperand getCell(int row, int col) {
		switch(col) {
			case 0:
				return getAColumn()[row];
			case 1:
				return getBColumn()[row];
			case 2:
				return getCColumn()[row];
			default:
				return null;
		}
	}
	
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
		
		if(output != null) {
			operands.add(output);
		}
		
		if(overflowBit != null) {
			operands.add(overflowBit);
		}
		
		if(error != null) {
			operands.add(error);
		}
		
		if(formula != null) {
			for(Object object : formula) {
				if(object instanceof AdcDataOperand) {
					operands.add((AdcDataOperand)object);
				}
			}
		}
		
		return operands;
	}

	/* Sets the AdcDataOperand given a string representation of a math cell in the spreadsheet. Must */
	/* be a cell address such as "A3" or "C5". */
	public AdcDataOperand setCell(String cell, AdcDataOperand value) {
		int row = getRowIndex(cell);
		int col = getColIndex(cell);
		if(row >= 0 && col >= 0)
			return this.setCell(row, col, value);

		return null;
	}

	/* Sets the AdcDataOperand at the given row and column of the math spreadsheet and returns it. */
	public AdcDataOperand setCell(int row, int col, AdcDataOperand value) {
		switch(col) {
		case 0:
			getAColumn()[row] = value;
			return value;
		case 1:
			getBColumn()[row] = value;
			return value;
		case 2:
			getCColumn()[row] = value;
			return value;
		default:
			return null;
		}
	}

	@Override
	public String getInstructionName() {
		return "MATH";
	}
	
	/**
	 * Returns only the instruction name and does not use the formula.
	 */
	public String generateCode() {
		return "MATH";
	}

	@Override
	public String toString() {
		StringBuffer retValBuffer = new StringBuffer();
		retValBuffer.append("\nAdcInst_MATH::");
		retValBuffer.append(super.toString());

		return retValBuffer.toString();
	}
	
	/**
	 * Accepts only two-character addresses ending in 1 to 5 and gives a 0-based row, so "B4" gives
	 * 3. The first character is not checked here.
	 */
	public int getRowIndex(String cell) {
		//Restricts to two-character cell strings
		if(cell.length() != 2) return -1;

		if(cell.endsWith("1")) return 0;
		if(cell.endsWith("2")) return 1;
		if(cell.endsWith("3")) return 2;
		if(cell.endsWith("4")) return 3;
		if(cell.endsWith("5")) return 4;
		return -1;
	}
	
	/**
	 * Checks only the first character, case-insensitively, so "c9" gives 2 even though getRowIndex
	 * would reject it.
	 */
	public int getColIndex(String cell) {
		//Restricts to single character a,b,c or A,B,C (upper and lower case) for cell string
		if(cell.length() != 2) return -1;

		if(cell.startsWith("A") || cell.startsWith("a")) return 0;
		if(cell.startsWith("B") || cell.startsWith("b")) return 1;
		if(cell.startsWith("C") || cell.startsWith("c")) return 2;
		return -1;
	}

	/**
	 * The single entry is output, which may be null.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] {getOutput()};
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Result"), Arrays.asList(getOutput()));
	}
	
	/**
	 * Shows the wrapped HTML formula next to the result operand.
	 */
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions analogyOptions) {
		LabeledAttributes attributes = super.getLabeledAttributes(analogyOptions);
		
		attributes.add("Formula", getDisplayFormula());
		attributes.add("Result", getOutput());
		
		return attributes;
	}
}
