/*
 * Vets each insertion against the trimmed text it would produce and silently drops it if the
 * result breaks the limits. Quoted text is checked only for length. Otherwise the text is split
 * into words on the project's bit-of-word token, on parentheses and on the structure token, and
 * every word must fit maxWordLength.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.data.IpUtils;

import java.util.function.BiFunction;
import java.util.stream.Stream;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This document exists to prevent users from entering invalid text into things like tag name fields.
 *
 * It restricts the size of a word within the text. The effect of this is to prevent whitespace-less
 * text from surpassing this word size. The word size is 32.
 */
public class FilteredDocument extends PlainDocument
{
	private int maxWordLength = 32;
	private boolean splitOnParens;
	private boolean escapeInput;
	private int maxTextLength;

	public FilteredDocument()
	{
		this(true, false);
	}

	public FilteredDocument(boolean splitOnParens, boolean escapeInput)
	{
		this.splitOnParens = splitOnParens;
		this.escapeInput = escapeInput;
		// maxTextLength only limits quoted text; the default is 128.
		this.maxTextLength = 128;
	}

	public FilteredDocument(int maxTextLength)
	{
		this();
		this.maxTextLength = maxTextLength;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
	{
		if (text != null)
		{
			text = IpUtils.filterText(text, escapeInput);

			// We need to get the current/prospective resulting text before we can apply any filtering.
			String currentText = this.getText(0, this.getLength());
			// Built from the filtered text, so the checks see exactly what would be stored.
			String resultingText = new StringBuilder(currentText).insert(offset, text).toString().trim();

			// Quoted text is only limited in its length
			if (resultingText.startsWith("\""))
			{
				// The quotes are not counted: "abc" gives 3, and an unclosed "abc also gives 3.
				int len = resultingText.length() - 1;
				if (resultingText.endsWith("\""))
					len--;

				if (len <= maxTextLength)
					super.insertString(offset, text, attributes);

				return;
			}

			// Setup the split on tokens
			AdcProject project = ProjectContext.getProject();

			String[] tokens = new String[] { resultingText };
			// Each token becomes a regex that also absorbs surrounding whitespace; a one-character
			// token is escaped to match literally, so . becomes \s*\.\s*, while longer tokens are
			// used as patterns.
			BiFunction<String[], String, String[]> split = (strs, token) -> Stream.of(strs)
					.flatMap(s -> Stream.of(s.split("\\s*" + (token.length() < 2 ? "\\" : "") + token + "\\s*")))
					.toArray(String[]::new);

			// Break tbe BOW index and name up
			if (project.isBitOfWordEnabled())
			{
				// With a . token, "A.3" gives a name and an index, while "A.3.1" gives three parts
				// and is rejected below.
				tokens = split.apply(tokens, project.getBitOfWordToken());

				// If the user is putting additional bit of word indices in the name we want to prevent them from doing that.
				if (tokens.length > 2)
					return;

				// If we have two tokens, the second one is the bit of word index
				if (tokens.length > 1)
				{
					String bit = tokens[1];

					try
					{
						// The index must parse as an integer no greater than 99; a non-number or a
						// larger value drops the insertion through the catch.
						if (!bit.isEmpty() && Integer.parseInt(bit) > 99)
							throw new NumberFormatException("Bit of word index too large");
					}
					catch (NumberFormatException e)
					{
						return;
					}

					// Only the name part goes on to the remaining checks.
					tokens = new String[] { tokens[0] };
				}
			}

			// Break up any left over paren tokens
			if (splitOnParens)
			{
				// Splits on an opening paren, a closing paren or a "), (" separator, so f(a), (b)
				// yields f, a and b.
				tokens = split.apply(tokens, "(\\(|\\)\\s*,\\s*\\(|\\))");
			}

			// Break up any structures
			if (project.isStructuresEnabled())
			{
				tokens = split.apply(tokens, project.getStructureToken());
			}

			// Reject the text if any token is longer than the maximum word length
			if (Stream.of(tokens).anyMatch((str) -> str.length() > maxWordLength))
				return;
		}

		// Null text and text that passed every check both reach here.
		super.insertString(offset, text, attributes);
	}
}
