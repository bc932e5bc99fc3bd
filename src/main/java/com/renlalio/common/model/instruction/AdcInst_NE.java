/*
 * Not-equal compare contact. getCompareStatus compares two numeric values and returns 1 when they
 * differ. Constructors that take an operand set the compare target after the superclass
 * constructor has run. copy stores a clone of compareTarget before super.copy.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_NE extends AdcCompareContact {
	public AdcInst_NE() {
		super();
	}

	public AdcInst_NE(String desc) {
		super(desc);
	}

	public AdcInst_NE(String desc, AdcDataOperand other) {
		super(desc);
		setCompareTarget(other);
	}

        public AdcInst_NE(String desc, String mnemonic) {
            super(desc, mnemonic);
        }

        public AdcInst_NE(String desc, String mnemonic, AdcDataOperand other) {
            super(desc, mnemonic);
            setCompareTarget(other);
        }

	public static AdcInst_NE DefaultInstance() {
		return new AdcInst_NE("NE", "Not Equal To Comparative Contact");
	}

	@Override
	public Object getCompareStatus(Object lhs, Object rhs) {
		Integer result = null;

		if (lhs instanceof Number && rhs instanceof Number) {
			result = new Integer((((Number)lhs).intValue() !=
                ((Number)rhs).intValue()) ? 1 : 0);
		}
		return result;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_NE());
	}

	@Override
	public Object copy(Object clone) {
		// Assigns compareTarget.clone() instead of the same reference; a null operand stays null.
		if (clone instanceof AdcInst_NE) {
			((AdcInst_NE)clone).compareTarget =
                	(AdcDataOperand)(compareTarget != null ? compareTarget.clone() : null);
		}

       		return super.copy(clone);
	}

	@Override
	public String getInstructionName() {
		return "NE";
	}

	public String generateCode() {
		return "NE";
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append("\nAdcInst_NE::");
		buf.append("compareTarget=");
		buf.append(getCompareTarget());
                buf.append(", ");
		buf.append(super.toString());

		return buf.toString();
	}
}
