/*
 * A view whose content refers to project tags, such as an HMI page or report; a transfer checks
 * those tags as used ones.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.List;

public interface TagContainer {

    /** The tags the view's content refers to. */
    List<? extends AdcAbstractTag> getTags();
}
