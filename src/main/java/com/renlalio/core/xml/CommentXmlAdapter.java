/*
 * Keeps free text intact through XML: characters that XML 1.0 cannot hold or would normalise
 * (control characters, carriage returns, unpaired surrogates) are written as a backslash, 'u' and
 * four hex digits, and a backslash itself is doubled, so "a\r\nb" is stored as "a\u000D\nb" and
 * read back unchanged. Text without such characters is stored as it is.
 */
package com.renlalio.core.xml;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * XML adapter for comment text.
 */
public class CommentXmlAdapter extends XmlAdapter<String, String> {

	@Override
	public String marshal(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\t' || c == '\n' || (c >= 0x20 && c < 0xD800) || (c >= 0xE000 && c < 0xFFFE)) {
				sb.append(c);
			} else if (Character.isHighSurrogate(c) && i + 1 < text.length() && Character.isLowSurrogate(text.charAt(i + 1))) {
				sb.append(c).append(text.charAt(++i));
			} else {
				sb.append(String.format("\\u%04X", (int) c));
			}
		}
		return sb.toString();
	}

	@Override
	public String unmarshal(String text) {
		if (text == null || text.indexOf('\\') < 0) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == '\\') {
				sb.append('\\');
				i++;
			} else if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u'
					&& text.substring(i + 2, i + 6).matches("[0-9A-Fa-f]{4}")) {
				sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
				i += 5;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
