/*
 * A read-only HTML pane that text is added to piece by piece: headings, paragraphs of a given
 * width and alignment, links, ordered lists and raw HTML, each appended at the end of a given
 * element. The pane keeps its own tree of these pieces and shows it as one HTML text. The append
 * methods return the piece they added, so a caller can add to it or, for a link, recognise it
 * again: a click on a link reaches the listener given at construction with that link's piece as
 * the event's source element.
 */
package com.renlalio.apps.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class HtmlEditorPane extends JEditorPane {

    public enum Alignment {
        left, center, right, justify
    }

    /**
     * One piece of the pane's content: an HTML tag with its children, or raw HTML when the tag is
     * null.
     */
    private final class Piece implements Element {
        private final Piece parent;
        private final String tag;
        private final String attributes;
        private final String html;
        private final List<Piece> children = new ArrayList<>();
        /** A link's id, which callers use to tell links apart. */
        private final SimpleAttributeSet attributeSet = new SimpleAttributeSet();

        Piece(Piece parent, String tag, String attributes, String html) {
            this.parent = parent;
            this.tag = tag;
            this.attributes = attributes;
            this.html = html;
        }

        void render(StringBuilder out) {
            if (tag == null) {
                out.append(html);
                return;
            }
            out.append('<').append(tag).append(attributes).append('>');
            if (html != null) {
                out.append(html);
            }
            children.forEach(c -> c.render(out));
            out.append("</").append(tag).append('>');
        }

        @Override
        public Document getDocument() {
            return HtmlEditorPane.this.getDocument();
        }

        @Override
        public Element getParentElement() {
            return parent;
        }

        @Override
        public String getName() {
            return tag == null ? "content" : tag;
        }

        @Override
        public AttributeSet getAttributes() {
            return attributeSet;
        }

        @Override
        public int getStartOffset() {
            return 0;
        }

        @Override
        public int getEndOffset() {
            return 0;
        }

        @Override
        public int getElementIndex(int offset) {
            return -1;
        }

        @Override
        public int getElementCount() {
            return children.size();
        }

        @Override
        public Element getElement(int index) {
            return children.get(index);
        }

        @Override
        public boolean isLeaf() {
            return children.isEmpty();
        }
    }

    private final Piece body = new Piece(null, "body", "", null);
    private final Piece paragraph = new Piece(body, "p", "", null);
    private final List<Piece> links = new ArrayList<>();

    public HtmlEditorPane(HyperlinkListener listener) {
        setEditorKit(new HTMLEditorKit());
        setEditable(false);
        setOpaque(false);
        body.children.add(paragraph);
        render();
        if (listener != null) {
            addHyperlinkListener(e -> listener.hyperlinkUpdate(new HyperlinkEvent(e.getSource(), e.getEventType(),
                    e.getURL(), e.getDescription(), linkOf(e.getSourceElement()), e.getInputEvent())));
        }
    }

    /**
     * @return the link piece whose number the clicked text element carries as its id
     */
    private Element linkOf(Element element) {
        Object a = element == null ? null : element.getAttributes().getAttribute(HTML.Tag.A);
        Object id = a instanceof AttributeSet ? ((AttributeSet) a).getAttribute(HTML.Attribute.ID) : null;
        try {
            return id == null ? element : links.get(Integer.parseInt(id.toString().substring(4)));
        } catch (RuntimeException e) {
            return element;
        }
    }

    private void render() {
        StringBuilder out = new StringBuilder("<html>");
        body.render(out);
        out.append("</html>");
        setText(out.toString());
    }

    private Piece append(Element parent, String tag, String attributes, String html) {
        Piece p = (Piece) parent;
        Piece piece = new Piece(p, tag, attributes, html);
        p.children.add(piece);
        render();
        return piece;
    }

    public Element getBodyElement() {
        return body;
    }

    /**
     * @return the paragraph the pane starts with
     */
    public Element getParagraphElement() {
        return paragraph;
    }

    /**
     * Adds HTML at the end of the element.
     */
    public void appendHtml(Element parent, String html) {
        append(parent, null, "", html);
    }

    public Element appendHeading(Element parent, String text) {
        return append(parent, "h3", "", escape(text));
    }

    public Element appendAlignedParagraph(Element parent, Alignment alignment, int width) {
        return append(parent, "div", " align=\"" + alignment.name() + "\" style=\"width: " + width + "px\"", null);
    }

    public Element appendOrderedList(Element parent, int width) {
        return append(parent, "ol", " style=\"width: " + width + "px\"", null);
    }

    public Element appendListItem(Element list) {
        return append(list, "li", "", null);
    }

    /**
     * Adds a link showing the given name.
     */
    public Element appendNamedLink(Element parent, String href, String name) {
        Piece link = new Piece((Piece) parent, "a", " href=\"" + escape(href) + "\" id=\"link" + links.size() + "\"", escape(name));
        link.attributeSet.addAttribute(HTML.Attribute.ID, "link" + links.size());
        links.add(link);
        ((Piece) parent).children.add(link);
        render();
        return link;
    }

    /**
     * Adds a link showing its own address.
     */
    public Element appendLink(Element parent, String href) {
        return appendNamedLink(parent, href, href);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
