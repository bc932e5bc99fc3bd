/*
 * A text field that holds an integer within minValue to maxValue, checking each insert or replace
 * against the text it would produce.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class RangedIntField
extends JTextField {

    private Integer defaultValue;

    public RangedIntField(int columns, int minValue, int maxValue, Integer defaultValue) {
        super(columns);
        this.setHorizontalAlignment(JTextField.RIGHT);
        this.defaultValue = defaultValue;
        this.setDocument(new PlainDocument(){

            @Override
            public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
                String text = this.getText(0, this.getLength());
                String attempted = new StringBuilder(text).insert(offset, str).toString();
                if (this.isAcceptable(attempted)) {
                    super.insertString(offset, str, a);
                }
            }

            @Override
            public void replace(int offset, int length, String str, AttributeSet attrs) throws BadLocationException {
                String text = this.getText(0, this.getLength());
                String attempted = new StringBuilder(text).replace(offset, offset + length, str).toString();
                if (this.isAcceptable(attempted)) {
                    super.replace(offset, length, str, attrs);
                }
            }

            private boolean isAcceptable(String text) {
                try {
                    // Empty, "-" and "0x" pass as partial input; anything else goes through
                    // Integer.decode, so hex and leading-zero octal apply. With 0 to 255, "0xF" is
                    // 15 and accepted, "08" fails to decode and is refused, and "256" is out of
                    // range.
                    return text.isEmpty() || text.equals("-") || text.equals("0x") || Integer.decode(text) >= minValue && Integer.decode(text) <= maxValue;
                }
                catch (Exception e) {
                    return false;
                }
            }
        });
    }

    Integer getValue() {
        String txt = this.getText();
        try {
            // Empty text gives the default; text that doesn't decode, such as a lone "-" or "0x",
            // gives null.
            return txt.isEmpty() ? this.defaultValue : Integer.decode(txt);
        }
        catch (Exception e) {
            return null;
        }
    }
}
