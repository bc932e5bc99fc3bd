/*
 * One line of text that the email instruction adds to the body of its message.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcEmailComment implements Copyable {

	private static final long serialVersionUID = 1L;

	private String text = "";

	public AdcEmailComment() {
	}

	public AdcEmailComment(String text) {
		this.text = text;
	}

	@XmlElement
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public Object clone() {
		return new AdcEmailComment(text);
	}

	@Override
	public String toString() {
		return text;
	}
}
