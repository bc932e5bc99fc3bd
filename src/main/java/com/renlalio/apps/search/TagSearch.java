/*
 * Provides the shared machinery for searching a project's tags and instructions within one search
 * context. Each public find method first calls the beforeSearch hook and then the matching
 * protected search method, so subclasses supply the actual search while callers get one fixed
 * entry sequence. Static regex helpers compile a pattern with case and whole-word options and test
 * or count its occurrences in a target string such as a comment. The inner filter classes decide
 * whether a tag or operand matches and turn matches into ChannelField nodes, dropping deleted tags
 * and duplicates. Reflection helpers read optional properties from instructions that may or may
 * not define them.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.BasicTag;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.SearchPanelBase;

/**
 * This abstract class defines and implements the basics of tag search.
 * Tag search is conducted for the combination of search context (instance of DriveSelector given at construction) 
 * and project (instance of AdcProject given at construction).
 * <p>The public find methods call {@link #beforeSearch()} and then the protected search methods, which subclasses implement or override.
 * Inner filter classes decide which tags match and collect the matching results.</p>
 */
public abstract class TagSearch<T extends SearchResult<T>> {
	
	/**volatile&nbsp;boolean&nbsp;variable&nbsp;searchComments&nbsp;indicates&nbsp;if&nbsp;comments&nbsp;should&nbsp;be&nbsp;searched*/
	protected volatile boolean searchComments;
	
	/**enum ElementType distinguishes the kind of elements: Contact, Coil, FBlock, program control, none*/
	enum ElementType {CONTACT, COIL, FBLOCK, PROG_CTRL, NONE}
	/**the aggregated kind of elements represented by a specific instance*/
	ElementType kind = ElementType.NONE;

	/**current instance of Adc project for which search results are rendered*/
	protected AdcProject project;
	/**current instance of search context for which search results are rendered*/
	DriveSelector context;

	/**
	 * This constructor initializes a new instance of TagSearch.
	 * @param project The project instance for which search results are rendered.
	 * @param context The search context for which search results are rendered.
	 */
	TagSearch(AdcProject project, DriveSelector context) {
		super();
		// Neither argument is checked for null; both are stored as given and read later by
		// subclasses and filters when they build results.
		this.context = context;
		this.project = project;
	}

	/**
	 * This method returns the current search context for which search results are rendered.
	 * @return The current search context for which search results are rendered.
	 */
	DriveSelector getContext() { return context; }

	/**
	 * Called before each search is performed. Doesn't do anything unless overridden.
	 */
	protected void beforeSearch() { }
	
	/**
	 * This abstract method defines tag search by Name pattern. The name string can include full tag name, such as 'xxx.1', or just matched portions of a tag name pattern, such as 'xxx'.
	 * @param name A string representation of a tag name pattern, full or partial, for which search is conducted.
	 * @return <b><i>List<T></i></b> of tags that match the search criteria.
	 * @see SearchResult
	 */
	protected abstract List<T> searchByName(String name);

	/**
	 * This abstract method defines combined tag search by Name and Extension.
	 * @param name A string representation of a tag name pattern, full or partial, for which search is conducted.
	 * @param extension An Integer representation of the extension to search by.
	 * @return <b><i>List<T></i></b> of tags that match the search criteria.
	 * @see SearchResult
	 */
	protected abstract List<T> searchByNameAndType(String name, Integer extension);

	/**
	 * This method defines combined tag search by Name and Option Set. The Option Set argument is represented by an Array of Boolean elements. Returns an empty list unless overridden.
	 * @param name A string representation of a tag name pattern, full or partial, for which search is conducted.
	 * @param matchOptions An Array of Booleans representing the search options.
	 * @return <b><i>List<T></i></b> of tags that match the search criteria.
	 * @see SearchResult
	 */
	protected List<T> searchByNameWithFlags(String name, boolean[] matchOptions) {
		// A new list is returned on every call, so callers may add to it without affecting later
		// searches.
		return new ArrayList<T>();
	}

	/**
	 * This method defines instruction-centric search by Instruction Class. Returns an empty list unless overridden.
	 * @param instructionClass The Class object representing a subclass derived from AdcInstruction.
	 * @return <b><i>List<T></i></b> of instructions that match the search criteria.
	 * @see SearchResult
	 */
	protected List<T> searchByInstruction(Class<? extends AdcInstruction> instructionClass) { 
		return new ArrayList<T>();
	}

	/**
	 * This method defines instruction-centric search by Instruction Class and Optional Operand filter specified by index and value array. Returns an empty list unless overridden.
	 * @param instructionClass The Class object representing a subclass derived from AdcInstruction.
	 * @param operIndex The Integer representing an operand index to filter
	 * @param valueList An Array of Strings that represent all matching operand values.
	 * @return <b><i>List<T></i></b> of tags that match the search criteria.
	 * @see SearchResult
	 */
	protected List<T> searchByInstructionOperands(Class<? extends AdcInstruction> instructionClass, Integer operIndex, String[] valueList) { 
		return new ArrayList<T>();
	}


	/**
	 * This method calls the abstract search-by-name method (searchByName) to perform searches by name.
	 * @param searchToken A string representation of a tag name pattern, full or partial, for which search is conducted.
	 * @return <b><i>List<T></i></b> of tags that match the search criteria.
	 * @see SearchResult
	 */
	public List<T> findByName(String searchToken) {
		// beforeSearch always runs before the search itself, so an override can reset or prepare
		// per-search state before any result is computed; every find method keeps this order.
		beforeSearch();
		return searchByName(searchToken);
	}

	/**
	 * This method calls the abstract search-by-name-and-extension method (searchByNameAndType) to perform searches by name and type.
	 * @param searchToken A string representation of a tag name pattern, full or partial, for which search is conducted.
	 * @param extension An Integer representation of the extension to search by.
	 * @return <b><i>List<T></i></b> of tags that match the search criteria.
	 * @see SearchResult
	 */
	public List<T> findByNameAndType(String searchToken, Integer extension) {
		beforeSearch();
		return searchByNameAndType(searchToken, extension);
	}

	/**
	 * This method calls the search-by-name-and-option-set method (searchByNameWithFlags) to perform searches by name and Option Set.
	 * @param name A string representation of a tag name pattern, full or partial, for which search is conducted.
	 * @param matchOptions An Array of Booleans representing the search options.
	 * @return <b><i>List<T></i></b> of tags that match the search criteria.
	 * @see SearchResult
	 */
	public List<T> findByNameWithFlags(String name, boolean[] matchOptions) {
		// Unlike the name-only search, the options array is passed through unchanged, so its
		// length and meaning are checked only by whatever the subclass does with it.
		beforeSearch();
		return searchByNameWithFlags(name, matchOptions);
	}

	/**
	 * This method calls the search-by-instruction method (searchByInstruction) to perform instruction-centric searches by instruction.
	 * @param instructionClass The Class object representing a subclass derived from AdcInstruction.
	 * @return <b><i>List<T></i></b> of tags that match the search criteria.
	 * @see SearchResult
	 */
	public List<T> findByInstruction(Class<? extends AdcInstruction> instructionClass) {
		beforeSearch();
		// The class object is handed on as is; the default implementation ignores it and returns
		// an empty list.
		return searchByInstruction(instructionClass);
	}

	/**
	 * This method calls the search-by-instruction-and-operand-set method (searchByInstructionOperands) to perform instruction-centric searches by instruction with operand filter.
	 * @param instructionClass The Class object representing a subclass derived from AdcInstruction.
	 * @param operandIndex The Integer representing an operand index to filter
	 * @param operandValues An Array of Strings that represent all matching operand values.
	 * @return <b><i>List<T></i></b> of tags that match the search criteria.
	 * @see SearchResult
	 */
	public List<T> findByInstructionOperands(Class<? extends AdcInstruction> instructionClass, Integer operandIndex, String[] operandValues) {
		beforeSearch();
		return searchByInstructionOperands(instructionClass, operandIndex, operandValues);
	}

	/**
	 * This method sets the indicator searchComments true to have comments searched and false to have them not searched.
	 * @param searchComments Boolean value that indicates that comments should be searched.
	 */
	public void setSearchComments(boolean searchComments) { this.searchComments = searchComments; }

	/**
	 * This method is a common helper for the other Matcher methods.
	 * <br>@param&nbsp;pattern&nbsp;Regexp search&nbsp;pattern&nbsp;with&nbsp;no&nbsp;anchors,&nbsp;slashes,&nbsp;etc.
	 * <br>@param&nbsp;target&nbsp;&nbsp;The&nbsp;target&nbsp;of&nbsp;the&nbsp;search,&nbsp;e.g.,&nbsp;comments&nbsp;string
	 * <br>@param&nbsp;caseSensitive&nbsp;&nbsp;Flag&nbsp;to&nbsp;indicate&nbsp;case&nbsp;sensitive&nbsp;search&nbsp;if&nbsp;true
	 * <br>@param&nbsp;wholeWord&nbsp;&nbsp;Flag&nbsp;to&nbsp;indicate&nbsp;search&nbsp;on&nbsp;whole&nbsp;word&nbsp;if&nbsp;true
	 * <br>@return&nbsp;(Matcher)&nbsp;A&nbsp;new&nbsp;instance
	 */
	private synchronized static Matcher compileMatcher(String pattern, String target, boolean caseSensitive, boolean wholeWord) {
		Matcher m = null;
		// Whole-word search wraps the pattern in word boundaries: "xxx" becomes "\bxxx\b", which
		// matches in "xxx.1" because '.' is not a word character, but not in "xxxy".
		String pat = (wholeWord) ? "\\b"+pattern+"\\b" : pattern;
		// The pattern is compiled anew on every call and is treated as a regular expression, so
		// characters such as '.' or '*' keep their regex meaning, and an invalid pattern makes
		// Pattern.compile throw PatternSyntaxException.
		Pattern p = (caseSensitive) ? Pattern.compile(pat) : Pattern.compile(pat,Pattern.CASE_INSENSITIVE); 
		// The matcher is returned before any find, so the caller decides whether to test once,
		// count, or read groups.
		m = p.matcher(target);
		return m;
	}

	/**
	 * This method creates a Regexp Matcher instance per the match pattern, target, and option set (represented as an array of booleans).
	 * <br>@param&nbsp;pattern&nbsp;Regexp search&nbsp;pattern&nbsp;with&nbsp;no&nbsp;anchors,&nbsp;slashes,&nbsp;etc.
	 * <br>@param&nbsp;target&nbsp;&nbsp;The&nbsp;target&nbsp;of&nbsp;the&nbsp;search,&nbsp;e.g.,&nbsp;comments&nbsp;string
	 * <br>@param&nbsp;options&nbsp;&nbsp;&nbsp;&nbsp;Array&nbsp;of&nbsp;booleans&nbsp;for&nbsp;match&nbsp;options 
	 * <br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;[0]&nbsp;Indicates&nbsp;case-sensitive&nbsp;search&nbsp;if&nbsp;true<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;[1]&nbsp;Indicates&nbsp;search&nbsp;of&nbsp;whole&nbsp;word&nbsp;&nbsp;only&nbsp;if&nbsp;true
	 * <br>@return&nbsp; (Matcher)&nbsp;A&nbsp;new&nbsp;instance&nbsp;(or&nbsp;null&nbsp;if&nbsp;the&nbsp;search&nbsp;options&nbsp;are&nbsp;missing) 
	 */
	public static Matcher createMatcher(String pattern, String target, boolean[] options) {
		Matcher m = null;
		// At least two option entries are needed; a null array or one of length 0 or 1 yields null
		// instead of an exception, and entries past index 1 are ignored. For example {true, false}
		// gives a case-sensitive search that also matches inside words.
		if((options != null) && (options.length >= 2)) {m = compileMatcher(pattern,target,options[0],options[1]);}
		return m;
	}

	/** 
	 * This method is a simplified version of <i>createMatcher</i>. It returns true if the target contains the search token 
	 * subject to the provided case sensitive and whole word options.
	 * <br>@param&nbsp;pattern&nbsp;Regexp search&nbsp;pattern&nbsp;with&nbsp;no&nbsp;anchors,&nbsp;slashes,&nbsp;etc.
	 * <br>@param&nbsp;target&nbsp;&nbsp;The&nbsp;target&nbsp;of&nbsp;the&nbsp;search,&nbsp;e.g.,&nbsp;comments&nbsp;string
	 * <br>@param&nbsp;caseSensitive&nbsp;&nbsp;Flag&nbsp;to&nbsp;indicate&nbsp;case&nbsp;sensitive&nbsp;search&nbsp;if&nbsp;true
	 * <br>@param&nbsp;wholeWord&nbsp;&nbsp;Flag&nbsp;to&nbsp;indicate&nbsp;if&nbsp;search&nbsp;is&nbsp;for&nbsp;whole&nbsp;word&nbsp;if&nbsp;true
	 * @return (boolean) <i>true</i> if a match is found, else <i>false</i> 
	 */
	public static boolean containsMatch(String pattern, String target, boolean caseSensitive, boolean wholeWord) {
		Matcher m = compileMatcher(pattern,target,caseSensitive,wholeWord);
		// find looks for the pattern anywhere in the target rather than requiring the whole target
		// to match: pattern "tank" with wholeWord true is found in "Fill tank 2" but not in
		// "tanks".
		return (m != null) ? m.find() : false;
	}

	/** 
	 * This method is a simplified version of <i>createMatcher</i>. It combines the matcher test and the Regexp Matcher object find operation and passes the options array.
	 * <br>@param&nbsp;pattern&nbsp;Regexp search&nbsp;pattern&nbsp;with&nbsp;no&nbsp;anchors,&nbsp;slashes,&nbsp;etc.
	 * <br>@param&nbsp;target&nbsp;&nbsp;The&nbsp;target&nbsp;of&nbsp;the&nbsp;search,&nbsp;e.g.,&nbsp;comments&nbsp;string
	 * <br>@param&nbsp;options&nbsp;&nbsp;&nbsp;&nbsp;Array&nbsp;of&nbsp;booleans&nbsp;for&nbsp;match&nbsp;options 
	 * <br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;[0]&nbsp;Indicates&nbsp;case-sensitive&nbsp;search&nbsp;if&nbsp;true<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;[1]&nbsp;Indicates&nbsp;search&nbsp;of&nbsp;whole&nbsp;word&nbsp;&nbsp;only&nbsp;if&nbsp;true
	 * @return (boolean) <i>true</i> if a match is found, else <i>false</i>
	 */
	public static boolean containsMatchWithFlags(String pattern, String target, boolean[] options) {
		// Missing or too-short options give false, so a caller without options gets "no match"
		// rather than a failure.
		return ((options != null) && (options.length >= 2)) ? containsMatch(pattern, target, options[0], options[1]) : false;
	}

	/** 
	 * This method counts the number of matches between the pattern and the target. 
	 * The matcher repeatedly calls the Matcher.find method until there are no more 
	 * matches. Returns an Integer &gt;= 0.
	 * <br>@param&nbsp;pattern&nbsp;Regexp search&nbsp;pattern&nbsp;with&nbsp;no&nbsp;anchors,&nbsp;slashes,&nbsp;etc.
	 * <br>@param&nbsp;target&nbsp;&nbsp;The&nbsp;target&nbsp;of&nbsp;the&nbsp;search,&nbsp;e.g.,&nbsp;comments&nbsp;string
	 * <br>@param&nbsp;caseSensitive&nbsp;&nbsp;Flag&nbsp;to&nbsp;indicate&nbsp;case&nbsp;sensitive&nbsp;search&nbsp;if&nbsp;true
	 * <br>@param&nbsp;wholeWord&nbsp;&nbsp;Flag&nbsp;to&nbsp;indicate&nbsp;if&nbsp;search&nbsp;is&nbsp;for&nbsp;whole&nbsp;word&nbsp;if&nbsp;true
	 * <br>@return (int) the number of pattern matches in the target
	 */
	public static int countMatches(String pattern, String target, boolean caseSensitive, boolean wholeWord) { // if m==null return count=0
		int count=0;
		Matcher m = compileMatcher(pattern,target,caseSensitive,wholeWord);
		if(m != null) {
			// Each find resumes after the previous match, so matches never overlap: "aa" in "aaaa"
			// counts 2, not 3.
			while (m.find()) {count++;}
		}
		return count;
	}

	/** 
	 * This method counts the number of matches using options passed as an array of booleans. 
	 * It works by repeatedly calling the Matcher.find method until there are no more matches. 
	 * Returns an Integer &gt;= 0.
	 * <br>@param&nbsp;pattern&nbsp;Regexp search&nbsp;pattern&nbsp;with&nbsp;no&nbsp;anchors,&nbsp;slashes,&nbsp;etc.
	 * <br>@param&nbsp;target&nbsp;&nbsp;The&nbsp;target&nbsp;of&nbsp;the&nbsp;search,&nbsp;e.g.,&nbsp;comments&nbsp;string
	 * <br>@param&nbsp;options&nbsp;&nbsp;&nbsp;&nbsp;Array&nbsp;of&nbsp;booleans&nbsp;for&nbsp;match&nbsp;options 
	 * <br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;[0]&nbsp;Indicates&nbsp;case-sensitive&nbsp;search&nbsp;if&nbsp;true<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;[1]&nbsp;Indicates&nbsp;search&nbsp;of&nbsp;whole&nbsp;word&nbsp;&nbsp;only&nbsp;if&nbsp;true
	 * <br>@return (int) the number of search pattern matches in the target
	 */
	public static int countMatchesWithFlags(String pattern, String target, boolean[] options) {
		// Missing or too-short options give a count of 0, in line with containsMatchWithFlags
		// returning false.
		return ((options != null) && (options.length >= 2)) ? countMatches(pattern, target, options[0], options[1]) : 0;
	}

	// Inner Classes

	/**
	 * This inner class defines base methods for real and virtual operand (tag) filters. <br>
	 * <br><b><i>Usage:</i></b><ol>
	 * <li> {@link TagFilter} includes the abstract generic matches method, i.e., boolean matches(String, S).</li>
	 * <li> Subclasses must implement matches in order to be instantiated.</li>
	 * <li> S is typically an AdcDataOperand or an AdcAbstractTag.</li></ol><br>
	 * This class invokes its concrete methods during iteration across the project tag collection.<br>
	 */
	protected abstract class TagFilter<S extends Object> {

		/**
		 * Concrete filters decide here whether a single tag or operand passes; collectMatches and
		 * the subclass traversals call only this method to choose results.
		 */
		protected abstract boolean matches(String filter, S tag);

		/**
		 * Neither priority nor weight is read by any code shown; both default to 0 until a
		 * subclass overrides them.
		 */
		protected int priority(String filter, S tag) { return 0;}
		
		protected int weight(String filter, S tag) { return 0;}

		protected boolean isUnique(ChannelField cf, List<ChannelField> list) {
			// A null or empty list cannot hold a duplicate, so the candidate is accepted straight
			// away.
			if((list == null) || (list.isEmpty())) { return true; } 
			for(ChannelField node : list) {
				// Equality is decided by ChannelField.isSameAs rather than equals, and the list is
				// scanned from the start for every candidate, so building n results costs on the
				// order of n squared comparisons.
				if(node.isSameAs(cf)) {return false;}
			}
			return true;
		}

		protected List<ChannelField> createNodes(String filter, S abstractTag) {
			ArrayList<ChannelField> nodes = new ArrayList<ChannelField>();
			// Only AdcAbstractTag values produce a node; any other S yields an empty list. The
			// field name is the part of the tag name remaining after the filter, as computed by
			// getNameRemainder.
			if(abstractTag instanceof AdcAbstractTag) {
				AdcAbstractTag tag = (AdcAbstractTag) abstractTag;
				ChannelField node = new ChannelField(filter,tag.getNameRemainder(filter),tag.getTagName(),tag.getBaseTagName(),tag.getDataType());
				nodes.add(node);
			}
			return nodes;
		}

		/**
		 * This method collects and organizes the representation of all matching operands.<br>
		 * Deleted tags and duplicate results are skipped.
		 * 
		 * <br>@param&nbsp;filter&nbsp;The&nbsp;input&nbsp;String&nbsp;tag&nbsp;name&nbsp;filter
		 * <br>@param&nbsp;tagFilter The&nbsp;TagSearch.TagFilter&nbsp;instance&nbsp;that&nbsp;implements&nbsp;matching operand&nbsp;method
		 * <br>@param&nbsp;operands&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;The&nbsp;List&nbsp;of&nbsp;operands&nbsp;to&nbsp;Search&nbsp;with&nbsp;matching&nbsp;result&nbsp;added&nbsp;to&nbsp;the&nbsp;returned&nbsp;Collection
		 * <br>@return&nbsp;A&nbsp;(List&nbsp;of&nbsp;ChannelField)&nbsp;Objects&nbsp;containing&nbsp;filter&nbsp;matching operands 
		 */
		protected List<ChannelField> collectMatches(String filter, TagSearch<T>.TagFilter<AdcDataOperand> tagFilter, List<AdcDataOperand> operands) {
			ArrayList<ChannelField> nodes = new ArrayList<ChannelField>();
			// The operands list itself must not be null, but null entries in it are skipped.
			for(AdcDataOperand oper : operands) {
				if(oper != null) {		// iterate over the members of tag data, or else over the operand itself
					AdcAbstractTag bm = oper.getData();
					// When the operand's data is a tag, its members are searched in place of the
					// operand; otherwise the operand alone is searched. Matching is therefore
					// applied to each member and never to the containing tag.
					List<AdcDataOperand> operandArray = (bm instanceof AdcAbstractTag) ? 
						bm.getMembers(AdcAbstractTag.class) : Arrays.asList(oper);
					for(AdcDataOperand operand :  operandArray) {
						// The filter sees the operand, not the tag, so a filter can use operand
						// state; the deleted check comes only after a successful match.
						if((operand != null) && (tagFilter.matches(filter, operand))) {
							AdcAbstractTag tag = operand.getTag();
							// Deleted tags are dropped even when the filter accepted them, so a
							// filter does not need to check deletion itself.
							if(!tag.isDeleted()) {
								// Only BasicTag carries structure type and membership; for any
								// other tag the structure type is null and the member flag is
								// false.
								BasicTag btag = tag instanceof BasicTag ? (BasicTag) tag : null;
								String structureName = tag.getStructureName();
								String fieldName = tag.getNameRemainder(filter);
								String tagName = tag.getTagName();
								String baseTagName = tag.getBaseTagName();
								String structureType = btag != null ? btag.getStructureTypeName() : null;
								boolean isStructureMember = btag != null ? btag.isStructureElement().booleanValue() : false;
								ChannelField node = new ChannelField(filter,fieldName,tagName,baseTagName,tag.getDataType(),operand.isEnabled(),structureName,structureType,isStructureMember);
								// When several operands refer to the same field, the first one
								// found is kept, so the result order follows the order of the
								// operands and their members.
								if(isUnique(node,nodes)) {
									nodes.add(node);
								}
							}
						}
					}
				}
			}
			return nodes;
		}
		
		/**
		 * The default of null makes usesExactMatch return false; filters that own a match mode
		 * override this.
		 */
		protected Integer getMatchMode() { return null; }

		/**
		 * This method returns a value that is associated with the match mode returned by <i>getMatchMode</i>.
		 * @return boolean <i>true</i> if the match mode equals SearchPanelBase.MODE_STRUCTURE, else <i>false</i>.
		 * @see SearchPanelBase#MODE_STRUCTURE
		 */
		protected boolean usesExactMatch() { 
			Integer matchMode = getMatchMode(); 
			// The null test comes first so that a filter with no mode simply reports false.
			return ((matchMode != null) && (matchMode==SearchPanelBase.MODE_STRUCTURE)); 
		}

	} // end internal class TagFilter

	/**
	 * This filter matches tags that are not deleted and contain the basic tag name, per the given match mode.
	 */
	protected class TagNameFilter extends TagFilter<AdcAbstractTag> {
		/**
		 * The mode is kept as given, and only structure mode changes how names are compared.
		 */
		private Integer matchMode;

		protected TagNameFilter(Integer matchMode) {
			super();
			this.matchMode = matchMode;
		}

		@Override
		protected boolean matches(String filter, AdcAbstractTag tag) {
			// Deleted tags are rejected first; in structure mode the second argument is true,
			// which is the same condition usesExactMatch reports.
			return !tag.isDeleted() && tag.containsBasicTagName(filter, matchMode == SearchPanelBase.MODE_STRUCTURE);
		}

		@Override
		protected List<ChannelField> createNodes(String filter, AdcAbstractTag tag) {
			// wrap the tag in an operand and match operands by their tag
			return collectMatches(filter, new TagFilter<AdcDataOperand>() {
				@Override
				protected boolean matches(String name, AdcDataOperand operand) {
					// The anonymous operand filter only unwraps the operand's tag, so
					// TagNameFilter.matches remains the single place where name matching is
					// decided.
					return TagNameFilter.this.matches(name, operand.getTag());
				}

				@Override
				protected Integer getMatchMode() {
					// The wrapper reports the outer filter's mode so that usesExactMatch gives the
					// same answer on both.
					return TagNameFilter.this.getMatchMode();
				}
			}, Arrays.asList(new AdcDataOperand[] {new AdcDataOperand(tag)}));
		}

		@Override
		protected Integer getMatchMode() { return matchMode; }

	} // end TagNameFilter


	/**
	 * Finds the operands that refer to the searched name: with MODE_STRUCTURE every tag whose name
	 * starts with it, otherwise the tag of that name and its members. Each match has its operand
	 * as node.
	 * @param name The searched tag name.
	 * @param matchMode SearchPanelBase.MODE_SINGLE or MODE_STRUCTURE; null counts as single.
	 * @param operands The operands of one holder.
	 * @return The matches, one per referenced tag.
	 */
	protected List<ChannelField> matchOperands(String name, Integer matchMode, List<AdcDataOperand> operands) {
		TagNameFilter nameFilter = new TagNameFilter(matchMode);
		List<ChannelField> nodes = nameFilter.collectMatches(name, new TagFilter<AdcDataOperand>() {
			@Override
			protected boolean matches(String filter, AdcDataOperand operand) {
				return operand.getTag() != null && nameFilter.matches(filter, operand.getTag());
			}
		}, operands);
		for (ChannelField node : nodes) {
			for (AdcDataOperand operand : operands) {
				if ((operand != null) && node.getTagName().equalsIgnoreCase(operand.getTagName())) {
					node.setNode(operand);
					break;
				}
			}
		}
		return nodes;
	}

	/**
	 * This utility method invokes the named public no-argument method on the instruction and returns its result, or null on failure.
	 * @param ad AdcInstruction instance that may implement the method
	 * @param methodName String identifying the public method
	 * @return Object result of the invocation (which will be null if no method match)
	 */
	protected Object invokeInstructionMethod(AdcInstruction ad, String methodName) {
		// Passing a null argument array makes the reflective call behave as a call with no
		// arguments.
		return invokeInstructionMethod(ad, methodName, (Object[]) null);			
	}

	/**
	 * This utility method invokes the named public no-argument method on the instruction and returns its result, or null on failure.
	 * @param ad      AdcInstruction instance that may implement the method
	 * @param methodName String identifying the public method
	 * @param args    Object array to pass thru to invoke
	 * @return Object result of the invocation (which will be null if no method match)
	 */
	protected Object invokeInstructionMethod(AdcInstruction ad, String methodName, Object... args) {
		Object ret = null;
		try {
			// getMethod finds only public methods, including inherited ones, and looks up the name
			// with an empty parameter list.
			Method method = ad.getClass().getMethod(methodName);
			if(method != null) {
				ret = method.invoke(ad, args);
			}
		}
		catch(Exception ex) {ret = null;}
		return ret;
	}

	/**
	 * This utility method returns the serial port name of the instruction if implemented, else its port name.
	 * @param ad AdcInstruction instance to query
	 * @return the serial port name or port name, or null if neither is available
	 */
	protected Object getSerialOrPortName(AdcInstruction ad) {
		// The port name is tried only when the serial port name is null, whether because the
		// method is absent or because it returned null.
		Object ret = invokeInstructionMethod(ad,"getSerialPortName");
		return (ret != null) ? ret : invokeInstructionMethod(ad,"getPortName");
	}

} // end (generic abstract) TagSearch
