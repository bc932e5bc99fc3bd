/*
 * Integer text field that checks its value against a minimum and maximum whenever the input
 * verifier runs. Bounds come either from an AdcInt tag type or from explicit ints. In plain-int
 * mode text is parsed as a decimal Integer; otherwise the tag type decodes it, and the numeric
 * document also admits hex and binary input. Out-of-range or unparseable values pop up an error
 * naming the bounds.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.NumericDocument;
import com.renlalio.common.model.tag.AdcInt;
import com.renlalio.common.model.tag.AdcInt32;

import java.awt.Component;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class RangedIntegerField extends JTextField
{
	private int minValue = 0;
	private int maxValue = 0;
	private AdcInt tagType;
	private boolean required = true;
	private boolean usesPlainInts = false;
	private boolean zeroIfEmpty = true;
	private boolean yieldFocusAllowed = true;
	private String rangeLabel = "";
	private Component messageComponent = null;

	public RangedIntegerField()
	{
		this(new AdcInt32());
	}

	public RangedIntegerField(int minValue, int maxValue)
	{
		this(minValue, maxValue, new AdcInt32());
		// Set after the chained call, so parsing and error messages take the plain decimal path
		// and the AdcInt32 type is not used for them.
		usesPlainInts = true;
	}

	public RangedIntegerField(AdcInt tagType)
	{
		// Bounds are the tag type's limits narrowed with intValue.
		this(tagType.getMin().intValue(), tagType.getMax().intValue(), tagType);
	}

	private RangedIntegerField(int minValue, int maxValue, AdcInt tagType)
	{
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.tagType = tagType;

		NumericDocument doc = new NumericDocument();
		doc.setHexMode(true);
		doc.setBinaryMode(true);
		setDocument(doc);

		setInputVerifier(new RangeVerifier());
		setHorizontalAlignment(RIGHT);
	}

	public void setMessageComponent(Component c)
	{
		messageComponent = c;
	}

	public boolean verify()
	{
		return getInputVerifier().verify(this);
	}

	public String getText()
	{
		String result = super.getText();

		// The verifier reads the text through this method, so an empty field is checked as 0 while
		// zeroIfEmpty is set; the required flag only matters when zeroIfEmpty is false.
		if (zeroIfEmpty && ((result == null) || (result.length() == 0)))
		{
			result = "0";
		}

		return result;
	}

	public void setZeroIfEmpty(boolean flag)
	{
		zeroIfEmpty = flag;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	public boolean isPlainInt()
	{
		return usesPlainInts;
	}

	public void setMinValue(int min)
	{
		this.minValue = min;
	}

	public void setMaxValue(int max)
	{
		this.maxValue = max;
	}

	public class RangeVerifier extends InputVerifier
	{
		protected RangeVerifier()
		{
		}

		public boolean verify(JComponent input)
		{
			return validate(input, parseValue(input));
		}

		protected Integer parseValue(JComponent input)
		{
			JTextField field = (JTextField) input;
			Integer result = null;
			String text = field.getText().trim();

			if (text.length() != 0)
			{
				try
				{
					result = (usesPlainInts) ? Integer.valueOf(text) : tagType.decode(text, false).intValue();
				}
				catch (NumberFormatException ex)
				{
					// result is already null, so set nothing here.
				}
			}

			return result;
		}

		protected boolean validate(JComponent input, Integer value)
		{
			// An empty or unparseable field passes only when the field is not required.
			boolean isValidEmpty = ((value == null) && !required);
			boolean isValid = false;

			String prefix = (rangeLabel.length() == 0) ? "" : (rangeLabel + " is out of range<br><br>");

			// Both bounds are inclusive: with 0 and 255, 255 passes and 256 fails.
			isValid = (value != null) && (minValue <= value.intValue()) && (value.intValue() <= maxValue);

			if (isValidEmpty || isValid)
			{
				// we're OK.
			}
			else if (usesPlainInts)
			{
				Dialogs.showErrorIn(input, "<html>" + prefix + "Please enter a number between<br>" + minValue
						+ " and " + maxValue + " </html>", "Out of Range");
			}
			else
			{
				int numBits = tagType.getNumBits();
				// The message component, when set, only hosts tag-type messages; plain-int errors
				// always appear over the field.
				if (messageComponent != null)
				{
					Dialogs.showErrorIn(messageComponent,
							"<html>" + prefix + "Please enter a number between<br>" + minValue + " ("
									+ formatBound(minValue, numBits) + ") and " + maxValue + " ("
									+ formatBound(maxValue, numBits) + ") </html>", "Out of Range");
				}
				else
				{
					Dialogs.showErrorIn(input,
							"<html>" + prefix + "Please enter a number between<br>" + minValue + " ("
									+ formatBound(minValue, numBits) + ") and " + maxValue + " ("
									+ formatBound(maxValue, numBits) + ") </html>", "Out of Range");
				}
			}

			return (isValidEmpty || isValid);
		}

		private String formatBound(int bound, int numBits)
		{
			int mask = -1;
			// Keeps the low numBits bits, so negative bounds show in two's complement: for 16
			// bits, -32768 becomes 0x8000 and 32767 becomes 0x7fff.
			int filter = mask >>> (32 - numBits);

			return "0x" + Integer.toHexString(bound & filter);
		}

		public boolean shouldYieldFocus(JComponent input, JComponent next)
		{
			// When yielding is switched off, the verifier is skipped and focus always moves;
			// otherwise the default check runs verify and keeps focus on failure.
			return (!yieldFocusAllowed || super.shouldYieldFocus(input, next));
		}
	}

	public void setYieldFocus(boolean yieldFocusAllowed)
	{
		this.yieldFocusAllowed = yieldFocusAllowed;
	}
}
