/*
 * A text field that accepts only a dotted IPv4 address or a prefix of one, and compares its
 * content with an address string.
 */
package unnamed;

import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class Ipv4Field
extends JTextField {

    Ipv4Field() {
        // Uses 12 columns; the document checks every insert, replace and remove against the text
        // it would produce.
        super(new PlainDocument(){

            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (this.isValidIpInput(b -> b.insert(offs, str))) {
                    super.insertString(offs, str, a);
                }
            }

            @Override
            public void replace(int offs, int len, String str, AttributeSet a) throws BadLocationException {
                if (this.isValidIpInput(b -> b.replace(offs, offs + len, str))) {
                    super.replace(offs, len, str, a);
                }
            }

            @Override
            public void remove(int offs, int len) throws BadLocationException {
                // Removals are checked too: deleting the dot in "200.100" would give "200100", so
                // it is refused.
                if (this.isValidIpInput(b -> b.delete(offs, offs + len))) {
                    super.remove(offs, len);
                }
            }

            private boolean isValidIpInput(UnaryOperator<StringBuilder> builderFunction) {
                try {
                    StringBuilder builder = new StringBuilder(this.getText(0, this.getLength()));
                    String content = builderFunction.apply(builder).toString();
                    // The -1 limit keeps empty trailing parts, so "192.168." splits into three
                    // parts and passes as a prefix; more than four parts, or any part over 255,
                    // fails.
                    String[] parts = content.split("\\.", -1);
                    return parts.length <= 4 && Stream.of(parts).map(s -> s.isEmpty() ? 0 : Integer.parseInt(s)).allMatch(i -> i >= 0 && i <= 255);
                }
                catch (Exception e) {
                    return false;
                }
            }
        }, null, 12);
    }

    boolean matches(String address) {
        String text = this.getText();
        if (text.isEmpty() || text.equals("0.0.0.0")) {
            return address == null || address.isEmpty() || address.equals("0.0.0.0");
        }
        return text.equals(address);
    }
}
