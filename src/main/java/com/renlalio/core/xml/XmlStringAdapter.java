/*
 * Keeps the text of string tag values intact through XML. String values may hold any byte,
 * including NUL and other control characters, so they are escaped exactly as comments are.
 */
package com.renlalio.core.xml;

/**
 * XML adapter for string values.
 */
public class XmlStringAdapter extends CommentXmlAdapter {
}
