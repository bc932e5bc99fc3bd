/*
 * Searches every tag of one project, walking each tag, each of its bits when it shows bits of
 * word, and each array element together with that element's bits. Every candidate is passed to a
 * TagFilter, and each match becomes a TagResult tied to the fixed "Tags" context. Name and type
 * searches use a filter that accepts nothing, so only the comment search with option flags can
 * return tags, and only after searchComments has been switched on.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class defines tag search over all tags of a project. Tag search is conducted for the combination of search context (a DriveSelector named "Tags") and project (instance of AdcProject given at construction).
 */
public class ProjectTagSearch extends TagSearch<TagResult> {

	/**
	 * This constructor initializes a new instance of ProjectTagSearch.
	 * @param project The project instance for which search results are rendered.
	 * @see DriveSelector
	 */
	public ProjectTagSearch(AdcProject project) {
		// Every instance gets its own context labelled "Tags", so results from this search always
		// report that context.
		super(project, new DriveSelector("Tags"));
	}

	/**
	 * @param searchComments Whether tag comments are searched from the start.
	 */
	public ProjectTagSearch(AdcProject project, boolean searchComments) {
		this(project);
		setSearchComments(searchComments);
	}

	/**
	 * This method implements tag search by Name pattern. The filter used here matches no tags.
	 * @param name A string representation of a tag name pattern, full or partial, for which search is conducted.
	 * @return <b><i>List<TagResult></i></b> of tags that match the search criteria.
	 * @see SearchResult
	 */
	protected List<TagResult> searchByName(String name) {
		// The full traversal of tags, bits and array elements still runs, and every candidate is
		// offered to the filter.
		return collectTags(name,new NullTagFilter());
	}

	/**
	 * This method implements combined tag search by Name and Extension. The filter used here matches no tags.
	 * @param name A string representation of a tag name pattern, full or partial, for which search is conducted.
	 * @param dtid An Integer representation of the extension to search by.
	 * @return <b><i>List<TagResult></i></b> of tags that match the search criteria.
	 * @see SearchResult
	 */
	protected List<TagResult> searchByNameAndType(String name, Integer dtid) {
		return collectTags(name,new NullTagFilter());
	}

	/**
	 * This method implements combined tag search by Name and Option Set by matching tag comments. The Option Set argument is represented by an Array of Boolean elements.
	 * @param token A string representation of a comment pattern for which search is conducted.
	 * @param options An Array of Booleans representing the search options.
	 * @return <b><i>List<TagResult></i></b> of tags that match the search criteria.
	 * @see SearchResult
	 */
	protected List<TagResult> searchByNameWithFlags(String token, boolean[] options) {
		// Results depend on setSearchComments having been called with true beforehand; otherwise
		// every tag fails the comment filter.
		return collectTags(token,new CommentFilter(options));
	}

	/**
	 * This private method implements the tag search traversal process over the project tags, their bits of word, and their array elements.
	 * 
	 * @param name  The string field name pattern to search by
	 * @param tagFilter  The tag filter instance to apply
	 *
	 * @return List<TagResult> A (cumulative) list of search results
	 */
	private List<TagResult> collectTags(String name, TagFilter<AdcAbstractTag> tagFilter) {
		ArrayList<TagResult> nodeList = new ArrayList<TagResult>();		
		// Copying the tags into a new Vector means the loop walks a snapshot, so later changes to
		// the project's tag collection do not affect this pass.
		Iterator it = new Vector<AdcTag>(project.getTags()).iterator();
		while(it.hasNext()) {
			AdcTag tag = (AdcTag)it.next();
			// A tag is tested on its own before its bits or elements, so in the results a tag
			// comes before the entries derived from it.
			if(tagFilter.matches(name, tag)) {
				nodeList.add(new TagResult(tag,tag.getDataType(),context));
			}
			// Scans the bits of word of the tag
			if(tag.showsBitsOfWord()) {
				int n = tag.getBitSize();
				// Bits are numbered from 1 to the bit size inclusive: a tag with a bit size of 16
				// yields bit tags 1 through 16.
				for(int i=1; i<=n; i++) {
					AdcBitOfWordTag bitTag = new AdcBitOfWordTag(tag,i);
					if(tagFilter.matches(name, bitTag)) {
						nodeList.add(new TagResult(bitTag,bitTag.getDataType(),context));
					}
				}
			}
			// Scans the elements of an array tag
			if(tag.isArrayTag()) {
				// The array's initial value is expected to be an AdcArray; getNextIndex starts
				// from a null index and the loop ends when it returns null, so every element index
				// is visited once.
				AdcArray array = (AdcArray) tag.getInitValue();
				int[] index = null;
				while((index = array.getNextIndex(index)) != null) {
					AdcArrayTag arrayTag = new AdcArrayTag(tag,index);
					if(tagFilter.matches(name, arrayTag)) {
						nodeList.add(new TagResult(arrayTag,arrayTag.getDataType(),context));
					}
					// Scans the bits of word of the array element
					if(arrayTag.showsBitsOfWord()) {
						int n = arrayTag.getBitSize();
						for(int i=1; i<=n; i++) {
							AdcBitOfWordTag bitTag = new AdcBitOfWordTag(arrayTag,i);
							if(tagFilter.matches(name, bitTag)) {
								nodeList.add(new TagResult(bitTag,bitTag.getDataType(),context));
							}
						}
					}
				}
			}
		}
		return nodeList;
	}

	protected class CommentFilter extends TagFilter<AdcAbstractTag> {
		/**
		 * The default flags are overwritten by the constructor; a null or short array makes
		 * containsMatchWithFlags return false, so such a filter matches no comment.
		 */
		private boolean[] commentFlags = new boolean[] {false,false};	// [0] = case sensitive, [1] = whole word
		protected CommentFilter(boolean[] flags) { commentFlags = flags; }
	
		protected boolean matchesComment(String pattern, AdcAbstractTag target) {
			// searchComments is read on every check, so the setting in effect when the search runs
			// decides the result, whatever the pattern.
			if((searchComments) && (target != null)) {
				return TagSearch.containsMatchWithFlags(pattern,target.getComment(),commentFlags);
			}
			return false;
		}
		
		@Override
		protected boolean matches(String filter, AdcAbstractTag tag) {
			return matchesComment(filter,tag);
		}

	} // end CommentFilter

	protected class NullTagFilter extends TagFilter<AdcAbstractTag> {
		/**
		 * The no-argument constructor chains to the one taking a match mode, which then only calls
		 * the superclass constructor.
		 */
		private NullTagFilter() { this(null); }
		private NullTagFilter(Integer matchMode) { super(); }		// the matchMode is not used
		protected boolean matchesNothing(String filter, AdcAbstractTag ad) {return false;}
		@Override
		protected boolean matches(String filter, AdcAbstractTag ad) {
			return matchesNothing(filter,ad);
		}
	} // end NullTagFilter

}
