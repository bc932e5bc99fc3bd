/*
 * Edits an instruction whose only editable value is its comment: the constructor places a
 * CommentPanel in the center, resets it, loads the Comment property into it, and reports no tag
 * items.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Collection;

import unnamed.CommentPanel;
import unnamed.EditorField;
import unnamed.TagItem;

public class AdcInst_END_Editor extends InstructionEditor {
	private CommentPanel commentPanel;

	public AdcInst_END_Editor(GridProvider grid, AdcInstruction inst) {
		super(grid, inst);
		initComponents();
		commentPanel.setEditor(this);
		commentPanel.reset();
		refreshValues(Arrays.asList(new String[]{"Comment"}),
				Arrays.asList(new EditorField[]{commentPanel}));
		pack();
	}
	
	@Override
	public Collection<TagItem> getTagComponents(){
		// An empty list, so no tag bindings are offered.
		return Arrays.asList(new TagItem[0]);
	}
	

	private void initComponents() {
		commentPanel = new CommentPanel();
		this.getContentPane().add(commentPanel, BorderLayout.CENTER );
	}
}
