/*
 * Undoable addition of a tag to the project's tag database, under the name the tag database
 * uses; the work is AddTagEdit's.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.common.model.tag.AdcTag;

public class TagAddEdit extends AddTagEdit {

	public TagAddEdit(AdcTag tag, ProjectEventListener listener, boolean dirty) {
		super(tag, listener, dirty);
	}
}
