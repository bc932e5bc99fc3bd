/*
 * Finds every operand that refers to a tag by its exact name, in the tasks, the user-defined
 * instructions, the HMI pages and the I/O configuration, so that the references can follow the
 * tag when it is renamed.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.AdcProject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SearchPanelBase;

public class TagReferenceSearch extends TagSearch<TagReference> {

    public TagReferenceSearch(AdcProject project) {
        super(project, new DriveSelector("References"));
    }

    @Override
    protected List<TagReference> searchByName(String name) {
        List<TagReference> references = new ArrayList<>();
        if (name == null || name.isEmpty() || project == null) {
            return references;
        }
        List<TagSearch<? extends SearchResult<?>>> searches = Arrays.asList(new TaskSearch(project), new ProgramSearch(project),
                new ProvisionSearch(project), new IoSearch(project));
        for (TagSearch<? extends SearchResult<?>> search : searches) {
            for (SearchResult<?> result : search.findByNameAndType(name, SearchPanelBase.MODE_SINGLE)) {
                DataOperandHolder holder = result instanceof TaskResult ? ((TaskResult) result).getInstruction()
                        : result instanceof SearchResult.HolderResult ? ((SearchResult.HolderResult) result).getHolder() : null;
                for (SearchMatch match : result.getMatches()) {
                    if (match.getNode() instanceof AdcDataOperand && name.equalsIgnoreCase(match.getTagName())) {
                        TagReference reference = new TagReference(result.getContext(), result.getDetails(), (AdcDataOperand) match.getNode(), holder);
                        reference.addMatch(match);
                        references.add(reference);
                    }
                }
            }
        }
        return references;
    }

    @Override
    protected List<TagReference> searchByNameAndType(String name, Integer mode) {
        return searchByName(name);
    }
}
