/*
 * Limits what a text document accepts by length and by name validity. Inserted and replacement
 * text first passes through IpUtils.filterText with the uppercase flag. Removals and replacements
 * are checked by accepts against the text they would produce, and inserts are checked only when
 * they would exceed maxLength. accepts enforces minLength..maxLength and, when validateContent is
 * on, IpUtils.isValidName using the current project's bit-of-word and structures settings.
 */
package com.renlalio.apps.ui;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.IpUtils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedDocument extends PlainDocument implements BoundedDocument
{
    /**
     * A maxLength of 0 switches off both length checks in accepts.
     */
    private int maxLength = Integer.MAX_VALUE;
    private int minLength = 0;
    private boolean uppercase;
    private String allowedChars;
    private boolean validateContent = true;

    public LimitedDocument()
    {
    }

    public LimitedDocument(int maxLength)
    {
        this.maxLength = maxLength;
    }

    public LimitedDocument(boolean uppercase)
    {
        this.uppercase = uppercase;
    }

    public LimitedDocument(int maxLength, boolean uppercase)
    {
        this.maxLength = maxLength;
        this.uppercase = uppercase;
    }

    public void setValidateContent(boolean b)
    {
        validateContent = b;
    }

    public void setRequired(boolean b)
    {
        if (b) minLength = 0;
        else minLength = 1;
    }

    public void setMaxLength(int length)
    {
        maxLength = length;
    }

    public void setMinLength(int minLength)
    {
        this.minLength = minLength;
    }

    public void setAllowedChars(String s)
    {
        this.allowedChars = s;
    }

    public boolean isRequired()
    {
        return minLength == 0;
    }

    public int getMaxLength()
    {
        return maxLength;
    }

    public int getMinLength()
    {
        return minLength;
    }

    public String getAllowedChars()
    {
        return allowedChars;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException
    {
        // A null insert is ignored.
        if (str == null) return;

        String s = IpUtils.filterText(str, uppercase);

        int len = getLength();
        int s_len = s.length();

        boolean allow = false;
        // Inserts that fit within maxLength go in without calling accepts. Longer ones are cut to
        // the remaining room and kept only if accepts approves. For example, with maxLength 8, 6
        // characters present and "abcd" typed, only "ab" is inserted. A full document inserts
        // nothing.
        if ((len + s_len) > maxLength)
        {
            if (maxLength > len)
            {
                String tentative = getText(0, len) + s.substring(0, maxLength - len);
                allow = accepts(tentative);
                if (allow) s = s.substring(0, maxLength - len);
            }
        }
        else allow = true;

        if (allow)
        {
            super.insertString(offset, s, attributes);
        }

    }

    @Override
    public void remove(int offset, int length) throws BadLocationException
    {
        if (length > 0)
        {
            String before = getText(0, getLength());
            String after = before.substring(0, offset) + before.substring(offset + length);
            // Removal is refused if the remaining text fails accepts, so minLength can stop the
            // last characters from being deleted; for example, with minLength 1 the final
            // character stays.
            if (accepts(after)) super.remove(offset, length);
        }
    }

    @Override
    public void replace(int offset, int length, String str, AttributeSet attributes) throws BadLocationException
    {
        // A null replacement makes this a plain deletion of the range.
        String replacement = "";
        if (str != null) replacement = IpUtils.filterText(str, uppercase);

        String before = getText(0, getLength());
        String after = before.substring(0, offset) + replacement + before.substring(offset + length);
        // The whole post-edit text is validated first. The change is then applied through the
        // superclass, so this class's insert truncation does not run again.
        if (accepts(after))
        {
            if (length > 0) super.remove(offset, length);
            super.insertString(offset, replacement, attributes);
        }
    }

    public void copyFrom(LimitedDocument other)
    {
        // Copies the limits and the case flag but leaves validateContent as it is.
        this.maxLength = other.maxLength;
        this.minLength = other.minLength;
        this.uppercase = other.uppercase;
        this.allowedChars = other.allowedChars;
    }

    protected boolean accepts(String text)
    {
        AdcProject project = AdcSystem.getCurrentProject();
        if (maxLength != 0 && (text.length() < minLength || text.length() > maxLength)) return false;
        // Empty text passes, and so does any text when content checking is off; without a current
        // project, both name options are treated as off.
        return !validateContent || text.isEmpty() || IpUtils.isValidName(
                text,
                project != null && project.isBitOfWordEnabled(),
                project != null && project.isStructuresEnabled());
    }

}
