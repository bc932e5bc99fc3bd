/*
 * Checks the operand tags of an instruction before it is accepted, showing a modal error dialog
 * for the first group of problems found and returning false. The constructor merges the given and
 * required items into a hash set and a name-sorted set. The public verify methods check required
 * entries first, then run verifyTags over the sorted set and over the hash set. verifyTags sorts
 * items into groups with classifyTags and checks existing tags with checkTagDefinitions. It then
 * lets the user define undefined tags in a DefineTagsDialog inside an UndoManager group, and
 * rechecks definitions, array indices and bit-of-word tags afterwards.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.BasicTag;

import java.awt.Window;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import com.renlalio.apps.undo.UndoManager;

import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.TagUtil;
import unnamed.BaseTagDictionary;
import unnamed.ErrorLogger;
import unnamed.ProgramException;
import unnamed.StructureCheck;
import unnamed.TagItem;

/**
 * Helps to verify that the tags of an instruction are valid.
 */
public class InstructionVerifier {
	
	/**
	 * Limit for message lists: more than 10 wrong-type tags are reported by count, label text is
	 * appended only up to 10 characters, and reportNames and reportEntries list at most 10 / 2 = 5
	 * names.
	 */
	private final int listLimit = 10;
	
	/**
	 * Parent of every error dialog and of the DefineTagsDialog; it is only passed on, so it may be
	 * whatever JOptionPane accepts.
	 */
	private Window owner;
	/**
	 * Full structure name as given, possibly with parenthesized suffixes; the base name used for
	 * lookups is derived from it by stripping those groups.
	 */
	private String structureName = "";
	/**
	 * Expected structure type name; when empty, an existing structure tag of any type is accepted
	 * for the structure name.
	 */
	private String structureType = "";
	/**
	 * Filled from a HashSet, so duplicates are removed by TagItem equality; verify passes this set
	 * with undefined tags disallowed.
	 */
	private Collection<? extends TagItem> uniqueTags;	// for verification
	/**
	 * Filled from a TreeSet ordered by tag name ignoring case, so items whose names differ only in
	 * case collapse into one entry.
	 */
	private Collection<? extends TagItem> sortedTags;	// for display
	/**
	 * Kept exactly as passed and may be null, in which case checkRequiredEntries accepts without
	 * checking.
	 */
	private Collection<? extends TagItem> requiredEntries;
	/**
	 * Only handed on to DefineTagsDialog; this class never calls it.
	 */
	private Function<List<AdcAbstractTag>, Boolean> extraCheck;
	private boolean strictArrayIndex = true;  // 1-D array is not allowed for index 2
	/**
	 * Upper bound for string constants; checkTagDefinitions accepts constant text up to this value
	 * plus two characters.
	 */
	private int maxStringLength;
	
	
	/**
	 * Constructs an InstructionVerifier object.
	 * 
	 * @param owner {@link Window} - the owner of message dialogs.
	 * @param tags {@link Collection} - a collection of {@link TagItem} objects to verify.
	 * @param requiredTags {@link Collection} - a collection of {@link TagItem} objects 
	 * that are required in the dialog.
	 */
	public InstructionVerifier(Window owner, 
			Collection<? extends TagItem> tags, 
			Collection<? extends TagItem> requiredTags) {
		// Delegates with empty structure name and type, so all structure-related checks in
		// verifyTags and checkTagDefinitions are skipped.
		this(owner, "", "", tags, requiredTags);
	}
	
	/**
	 * Constructs an InstructionVerifier object.
	 * 
	 * @param owner {@link Window} - the owner of message dialogs.
	 * @param structureName - the name of the structure, if known.
	 * @param tags {@link Collection} - a collection of {@link TagItem} objects to verify.
	 * @param requiredTags {@link Collection} - a collection of {@link TagItem} objects 
	 * that are required in the dialog.
	 */
	public InstructionVerifier(Window owner,
			String structureName,
			String structureType,
			Collection<? extends TagItem> tags, 
			Collection<? extends TagItem> requiredTags) {
		// The default maximum string length is 1 << 7, that is 128 characters.
		this(owner, structureName, structureType, tags, requiredTags, (1 << 7));
	}
	
	/**
	 * Constructs an InstructionVerifier object.
	 * 
	 * @param owner {@link Window} - the owner of message dialogs.
	 * @param structureName - the name of the structure, if known.
	 * @param tags {@link Collection} - a collection of {@link TagItem} objects to verify.
	 * @param requiredTags {@link Collection} - a collection of {@link TagItem} objects 
	 * that are required in the dialog.
	 * @param maxStringLength - maximum string length
	 */
	public InstructionVerifier(Window owner,
			String structureName,
			String structureType,
			Collection<? extends TagItem> tags, 
			Collection<? extends TagItem> requiredTags,
			int maxStringLength) {
		
		this.structureName = structureName;
		this.structureType = structureType;
		this.maxStringLength = maxStringLength;
		this.owner = owner;
		
		// HashSet for verification, TreeSet for display
		Set<TagItem> tagSet = new HashSet<TagItem>();
		// Orders items by tag name ignoring case, with null operands and null names first; items
		// that compare as 0 are dropped by the TreeSet, so all items without a value share a
		// single entry.
		Set<TagItem> displaySet = new TreeSet<TagItem>(new Comparator<TagItem>() {
			public int compare(TagItem a, TagItem b) {
				// The cast assumes every item's value is an AdcDataOperand or null; any other
				// value type throws ClassCastException while the set is being filled.
				AdcDataOperand va = (AdcDataOperand)a.getValue();
				AdcDataOperand vb = (AdcDataOperand)b.getValue();
				String na = (va != null) ? va.getTagNameData() : null;
				String nb = (vb != null) ? vb.getTagNameData() : null;
	            return ((na == null) && (nb == null)) ? 0 : 
							((na == null) ? -1 : ((nb == null) ? 1 : na.compareToIgnoreCase(nb)));
	        }
		});
		
		// Either collection may be null; required items are added to both sets as well, so they
		// are verified along with the ordinary tags.
		if (tags != null) {
			tagSet.addAll(tags);
			displaySet.addAll(tags);
		}
		if (requiredTags != null) {
			tagSet.addAll(requiredTags);
			displaySet.addAll(requiredTags);
		}
		this.uniqueTags = tagSet;
		this.sortedTags = displaySet;
		this.requiredEntries = requiredTags;
	}

	/**
	 * Sets the extra tag check that is handed to the tag definition dialog.
	 * 
	 * @param extraCheck a function that takes list of tags for additional verification.
	 */
	public void setExtraCheck(Function<List<AdcAbstractTag>, Boolean> extraCheck) {
		this.extraCheck = extraCheck;
	}
	
	/**
	 * Sets if the strict array index verification is active.
	 * 
	 * @param enabled flag
	 */
	public void setStrictArrayIndex(boolean enabled) {
		// When enabled, checkArrayDimensions rejects a row index on a 1-D array even if the column
		// index is valid.
		this.strictArrayIndex = enabled;
	}

	/**
	 * Verifies tags.  Includes verification of required entries.
	 * If validation of the tags is successful, opens a tag definition dialog box for undefined tags.
	 *  
	 * @return {@code true} if the verification is successful, {@code false} otherwise.
	 */
	public boolean verify() {
		// Short-circuits left to right, so a later stage never runs, and never shows a dialog,
		// once an earlier one fails. The sorted pass allows undefined tags and may open the
		// definition dialog; the hash-set pass then requires every tag to be defined.
		return verifyRequired() && verifyTags(sortedTags, true) && verifyTags(uniqueTags, false);
	}

	/**
	 * Verifies non-duplicate tags and allows undefined tags to be reported or not.
	 * Required entries are optionally verified.
	 * If validation of the tags is successful, opens a tag definition dialog box for undefined tags.
	 * 
	 * @param allowUndefined parameter to allow or disallow undefined tags.
	 * @param checkRequired flag for required entries to be checked or not.
	 * @return {@code true} if the verification is successful, {@code false} otherwise.
	 */
	public boolean verifyWith(boolean allowUndefined, boolean checkRequired) {
		// Same pipeline as verify, except the caller picks whether the first tag pass allows
		// undefined tags. checkRequiredEntries(false) only skips the message: missing required
		// values still make this return false.
		return checkRequiredEntries(checkRequired) && verifyTags(sortedTags, allowUndefined) 
				&& verifyTags(uniqueTags, false);
	}
	
	/**
	 * Verifies tags including the required entries.
	 * If validation of the tags is successful, opens a tag definition dialog box for undefined tags.
	 * 
	 * @param allowUndefined parameter that allows or disallows undefined tags.
	 * @return {@code true} if the verification is successful, {@code false} otherwise.
	 */
	public boolean verifyFlag(boolean allowUndefined) {
		return verifyWith(allowUndefined, true);
	}
	
	/**
	 * Verifies the sorted tags, allowing undefined tags.
	 * If the verification fails, an appropriate error message dialog is shown.
	 * 
	 * @return {@code true} if the verification is successful, {@code false} otherwise.
	 */
	public boolean verifySortedTags() {
		// Runs only the sorted-set pass, so required entries and the strict second pass are
		// skipped.
		return verifyTags(sortedTags, true);
	}
	
	/**
	 * Internally called by verify routine.  Verifies the given tags in steps.
	 * If validation succeeds, opens a tag definition dialog box for undefined tags
	 * and verifies the tags again afterwards.
	 * 
	 * @param tags {@link Collection} - collection of TagItems.
	 * @param allowUndefined true if undefined tags are allowed, false otherwise.
	 * @return {@code true} if the verification is successful, {@code false} otherwise.
	 */
	private boolean verifyTags(Collection<? extends TagItem> tags, boolean allowUndefined) {
		
		// Collected groups: tagToVerify and dimensionChecks are index-aligned lists filled by
		// classifyTags, and an entry of dimensionChecks is null when no size applies to that item.
		String lastLabel;
		List<TagItem> bitTags = new ArrayList<TagItem>();
		List<TagItem> arrayTags = new ArrayList<TagItem>();
		List<TagItem> tagToVerify = new ArrayList<TagItem>();
		List<int[]> dimensionChecks = new ArrayList<int[]>();
		
		// classifyTags already shows its own dialog on failure, so this only propagates the
		// result.
		if (classifyTags(tags, tagToVerify, dimensionChecks, arrayTags, bitTags) == false) {
			return false;
		}
		
		List<TagItem> undefinedInLeads = new ArrayList<TagItem>();
		List<int[]> leadDimensionChecks = new ArrayList<int[]>();
		// First pass: reports existing tags with wrong types and invalid names, and collects
		// undefined but valid names with their merged dimensions for the definition dialog.
		if (checkTagDefinitions(tagToVerify, dimensionChecks, 
				undefinedInLeads, leadDimensionChecks) == false) {
			return false;
		}
		
		// Strips parenthesized groups, optionally comma-separated, from the structure name; for
		// example "S(3)" and "S(2),(4)" both become "S".
		String baseName = this.structureName.replaceAll("\\(.*?\\)(,?\\(.*?\\))*", "");
		BaseTagDictionary tm;
		if (baseName.length() > 0 && tagToVerify.isEmpty() == false) {
			// The dictionary of the first item to verify is used to look up the base name, so all
			// items are expected to share one dictionary.
			tm = tagToVerify.get(0).getDictionary();
			if (tm != null) {
				AdcAbstractTag tag = tm.getTag(baseName);
				if (tag != null) {
					if (!tag.isStructure()) {
						JOptionPane.showMessageDialog(this.owner, "The chosen Structure tag (" + baseName
								+ ") already exists but it is not a structure.", "Error", JOptionPane.ERROR_MESSAGE);
						return false;
					} else if (!structureType.isEmpty() && !structureType.equals(tag.getStructureTypeName())) {
						JOptionPane.showMessageDialog(this.owner, "The chosen Structure tag (" + baseName
								+ ") already exists but it is not a the right kind of structure.", "Error", 
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		}
		
		/* check if a lead and its structure tag are the same tag name */
		for (TagItem item : tagToVerify) {
			// Compares the full structure name, not the base name, ignoring case; a match is an
			// error only when the item has a non-empty type name.
			if (this.structureName.length() > 0
					&& this.structureName.equalsIgnoreCase(((AdcDataOperand) item.getValue()).getTagNameData())) {
				String typeName = item.getTypeName();
				if (typeName != null && !typeName.isEmpty()) {
					lastLabel = item.getLabel();
					JOptionPane.showMessageDialog(this.owner, "The " + lastLabel +
							" and the Structure can not be the same tag.", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		
		/* check for allowing undefined tags, report messages, and depending on user choice
		 * define or cancel the tags */
		if (!allowUndefined && (undefinedInLeads.size() > 0)) {
			StringBuilder sb = new StringBuilder();
			for (TagItem ti : undefinedInLeads) {
				sb.append(((AdcDataOperand) ti.getValue()).getTagNameData() + ", ");
			}
			// Removes the trailing ", " left by the loop; the list is non-empty here, so
			// lastIndexOf always finds a comma.
			sb.delete(sb.lastIndexOf(","), sb.length());
			JOptionPane.showMessageDialog(this.owner, "Undefined tag(s): " + sb.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		
		if (!structureName.isEmpty()) {
			// With a structure name set, every undefined dotted name must start with the base name
			// and a dot; for base "S", "S.x" passes, "T.x" is rejected, and the match is
			// case-sensitive.
			String badNames = undefinedInLeads.stream()
					.map(i -> ((AdcDataOperand) i.getValue()).getTagNameData())
					.filter(n -> n.contains(".") && !n.startsWith(baseName + "."))
					.collect(Collectors.joining(", "));
			if (!badNames.isEmpty()) {
				JOptionPane.showMessageDialog(this.owner, 
						"The structure name is invalid: " + badNames, 
						"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		// The group is opened before the dialog so tags it defines can be rolled back together:
		// cancelGroup when the user cancels, endGroup with the recheck result otherwise.
		UndoManager.beginGroup();
		
		if (undefinedInLeads.size() > 0) {
			try {
				// The dialog receives the undefined items and their merged dimensions in the same
				// order, so both lists must stay index-aligned.
				DefineTagsDialog dlg = new DefineTagsDialog(this.owner, undefinedInLeads,
						leadDimensionChecks, this.structureName, this.structureType, 
						this.extraCheck);
				dlg.setVisible(true);
				if (!dlg.isAccepted()) {
					UndoManager.cancelGroup();
					return false;
				}
			} catch (Exception ex) {
				UndoManager.cancelGroup();
				JOptionPane.showMessageDialog(this.owner, "Tags could not be defined: " + ex.getMessage(), 
						"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} 
		
		/* Tags now defined; verify tags in leads, array tags, and bit-of-word tags */
		undefinedInLeads.clear();
		leadDimensionChecks.clear();
		boolean goodTag = checkTagDefinitions(tagToVerify, dimensionChecks, 
				undefinedInLeads, leadDimensionChecks);
		// Array and bit-of-word checks run only after definitions succeed, because they look up
		// the now-defined tags in the dictionary.
		goodTag = goodTag && checkArrayDimensions(arrayTags);
		goodTag = goodTag && checkBitOfWordTags(bitTags);
		
		UndoManager.endGroup(goodTag);
		
		return goodTag;
	}
	
	/**
	 * Classifies tags into various groups.  Tags may be recursively processed.
	 * Prepares {@link StructureCheck} object for tags that need verification of their integrity.
	 * Constant array indices are verified here.
	 * In an output parameter, an item contains a tag if it is not an array or a bit-of-word tag.
	 * 
	 * @param tags a {@link Collection} of TagItems to verify.
	 * @param filteredTags a {@link List} of TagItems to return.
	 * @param dimensionChecks a {@link List} of array dimensions to return.
	 * @param arrays a {@link List} of array TagItems to return.
	 * @param bits a {@link List} of TagItems of bit-of-word tags.
	 * @return {@code true} if the operation is successful, {@code false} otherwise.
	 */
	private boolean classifyTags(Collection<? extends TagItem> tags,
			List<TagItem> filteredTags, List<int[]> dimensionChecks,
			List<TagItem> arrays, List<TagItem> bits) {

		// Problems are gathered per category and reported only at the end; linked collections keep
		// the order in which the tags were met, so messages list names in input order.
		Map<String, Set<String>> wrongTagType = new LinkedHashMap<String, Set<String>>();
		Set<String> nonConstantIndices = new LinkedHashSet<String>();
		Map<AdcAbstractTag, Map.Entry<String, String>> invalidConstantIndices = 
				new LinkedHashMap<AdcAbstractTag, Map.Entry<String, String>>();
		Map<AdcAbstractTag, String> invalidConstant = new LinkedHashMap<AdcAbstractTag, String>();
		
		for (TagItem ti : tags) {
			DataTypeMap tm = ti.getOperandSpec();
			// Items without an operand spec are skipped entirely and never verified.
			if (tm == null) {
				continue;
			}
			boolean isStruct = ti.isStructureMember();
			// Items for which isStructureMember returns true are labelled "Structure" in messages, and
			// for them the root tag, if any, is reported instead of the operand tag.
			String label = (isStruct) ? "Structure" : ti.getLabel();
			
			AdcDataOperand op = (AdcDataOperand) ti.getValue();
			AdcAbstractTag tag = (op == null) ? null : op.getTag();
			
			/* Structure items are reported by their root tag, if there is one */
			AdcAbstractTag rootTag = ti.isStructureMember() && tag != null ? tag.getRootTag() : null;
			AdcAbstractTag toVerify = (rootTag != null) ? rootTag : tag;
			
			if (tag instanceof AdcArrayTag) {
				// Every array item is kept for checkArrayDimensions, whatever the outcome here;
				// the array data and any non-constant index become separate StructureCheck entries
				// checked against their own type maps.
				arrays.add(ti);
				AdcArrayTag arr = (AdcArrayTag) tag;
				AdcDataOperand data = arr.getArrayTagRef();
				AdcDataOperand index2 = arr.getColTagRef();
				AdcDataOperand index1 = arr.getRowTagRef();
				AdcAbstractTag arrayTag = data.getTag();
				DataTypeMap check = new DataTypeMap(DataType.INTEGER_IN);
				// Starts as {1, 1} and is added to dimensionChecks before it is filled in; since
				// the list holds the same array object, the sizes written later for constant
				// indices are seen by checkTagDefinitions.
				int[] dimensions = new int[]{1, 1};
				
				// The array data must have data type 0 or already be an array tag; anything else
				// is collected under "Invalid array type for".
				if (arrayTag.getDataType() == 0 || arrayTag.isArrayTag()) {
					// Indexing is accepted when the operand spec allows a default or the index is
					// constant; otherwise the tag is reported as having a non-constant index.
					if (tm.isDefaultAllowed() || arr.hasConstIndex()) {
						// The operand spec is copied so remapping does not change the item's own
						// spec; the copy is remapped once for a single index and twice when a row
						// index is also present.
						DataTypeMap copy = new DataTypeMap(tm);
						copy.remapTypes();
						if (index1 != null) {
							copy.remapTypes();
						}
						filteredTags.add(new StructureCheck(ti, data, copy));
						dimensionChecks.add(dimensions);
						
						/* verify column index */
						AdcConstTag cc;
						// A constant column index is checked here; a non-constant one is queued as
						// an integer input check with no size.
						AdcAbstractTag ti2 = index2.getData();
						if (ti2 instanceof AdcConstTag) {
							cc = (AdcConstTag) index2.getTag();
							int index = cc.getIntValue();
							AdcAbstractTag parentTag;
							// A constant with data type 0 is reported by its text; an index of 0
							// or less, or a constant index into a 2-D structure array whose parent
							// is not a 1-D array, is reported by its value.
							if (cc.getDataType() == 0) {
								invalidConstantIndices.put(toVerify, 
										new AbstractMap.SimpleEntry<String, String>(cc.getConstText(), label));
							} else if (index <= 0 || (arrayTag.isStructure() && arrayTag.is2DArrayTag()
									&& ((parentTag = arrayTag.getParentTag()) == null || !parentTag.is1DArrayTag()))) {
								invalidConstantIndices.put(toVerify, 
										new AbstractMap.SimpleEntry<String, String>(String.valueOf(index), label));
							} else {
								/* a single index on a multi-dimensional array is its second dimension */
								dimensions[(arrayTag.is1DArrayTag() || index1 != null) ? 0 : 1] = index;
							}
						} else {
							filteredTags.add(new StructureCheck(ti, arr.getColTagRef(), check));
							dimensionChecks.add(null);
						}
						/* verify row index */
						if (index1 != null) {
							// A row index is only allowed for tags in a global dictionary;
							// otherwise the array name is collected under "2D array is not allowed
							// for".
							if (!ti.getDictionary().isGlobal()) {
								wrongTagType.putIfAbsent("2D array is not allowed for", new LinkedHashSet<>());
								wrongTagType.get("2D array is not allowed for").add("'" + arrayTag.getTagName() + "'");
							} else {
								AdcDataOperand ti1 = index1.getTag() instanceof AdcConstTag ? index1 : null;
								if (ti1 != null) {
									cc = (AdcConstTag) ti1.getTag();
									int index = cc.getIntValue();
									if (cc.getDataType() == 0) {
										invalidConstantIndices.put(toVerify, 
												new AbstractMap.SimpleEntry<String, String>(cc.getConstText(), label));
									} else if (index <= 0 || arrayTag.isStructure()) {
										invalidConstantIndices.put(toVerify, 
												new AbstractMap.SimpleEntry<String, String>(String.valueOf(index), label));
									} else {
										dimensions[1] = index;
									}
								} else {
									filteredTags.add(new StructureCheck(ti, index1, check));
									dimensionChecks.add(null);
								}
							}
						} else if (arrayTag.is2DArrayTag()) {
							dimensions[0] = arrayTag.getDimension(0);
						}
					} else {
						// toVerify is the operand tag or its root, so it is non-null here because
						// the tag is an AdcArrayTag.
						nonConstantIndices.add(toVerify.getTagName());
					}
				} else {
					wrongTagType.putIfAbsent("Invalid array type for", new LinkedHashSet<>());
					wrongTagType.get("Invalid array type for").add("'" + toVerify.getTagName() + "'");
				}
			} else if (tag instanceof AdcConstTag) {
				// Constants are accepted only in locked items; elsewhere they are collected under
				// "Constant is not allowed for" with the item label.
				if (!ti.isLocked()) {
					invalidConstant.put(toVerify, label);
				} else {
					filteredTags.add(ti);
					dimensionChecks.add(null);
				}
			} else if (tag instanceof AdcBitOfWordTag) {
				bits.add(ti);
				AdcBitOfWordTag wrd = (AdcBitOfWordTag) tag;
				AdcDataOperand baseTagData = wrd.getBaseTagRef();
				// The base word of a bit-of-word tag gets its own fixed type list and default
				// type, independent of the item's operand spec.
				DataTypeMap tmBase = new DataTypeMap(Arrays.asList(new Integer[]{41, 42, 43, 23, 33, 173, 93, 103, 151, 152}));
				tmBase.setDefaultType(43);
				StructureCheck sc = new StructureCheck(baseTagData, ti.getLabel() + " in " + wrd.getTagName(), ti.getDictionary(), tmBase);
				// The base operand is classified recursively into the same output lists, so a base
				// that is itself an array or constant goes through the same checks; a failed
				// recursion has already shown its dialog.
				boolean b = classifyTags(Arrays.asList(new StructureCheck[]{sc}), 
						filteredTags, dimensionChecks, arrays, bits);
				if (b == false) {
					return false;
				}
			} else if (tag != null) {
				filteredTags.add(ti);
				// Plain tags carry the tag's own dimensions when it is an array tag, so undefined
				// duplicates can be merged by size in checkTagDefinitions.
				dimensionChecks.add((tag.isArrayTag()) ? tag.getDimensions() : null);
			}
		}
		
		// Reports in a fixed order and stops at the first non-empty group, because allMatch and &&
		// short-circuit and each report returns false after showing its dialog; only one dialog
		// appears per call.
		return wrongTagType.entrySet().stream().allMatch(e -> reportNames(e.getValue(), e.getKey())) && 
				reportNames(nonConstantIndices, "Non-constant index is not allowed for") && 
				reportEntries(invalidConstantIndices.values(), "Invalid array index", "in") && 
				reportNames(invalidConstant.values(), "Constant is not allowed for");
	}
	
	/**
	 * Checks tag definitions in case that tags are defined on the fly.
	 * Data types of existing tags and ranges of constants are verified in this routine.
	 * Undefined tags with valid names are collected for definition.
	 * 
	 * @param filteredTags a {@link List} of {@link TagItem} objects to verify.
	 * @param dimensionChecks a {@link List} of array dimensions to verify.
	 * @param undefinedTags a {@link List} of undefined tags to return for definition.
	 * @param leadDimensionChecks a {@link List} of array dimensions related to undefined tags.
	 * @return {@code true} if the operation is successful, {@code false} otherwise.
	 */
	private boolean checkTagDefinitions(List<TagItem> filteredTags, List<int[]> dimensionChecks, 
			List<TagItem> undefinedTags, List<int[]> leadDimensionChecks) {
		
		// Problems are collected over the whole loop and reported afterwards in a fixed order:
		// wrong data type, invalid name, out-of-range constant, then blank index field; only the
		// first non-empty group is shown.
		Collection<TagItem> wrongDataType = new ArrayList<TagItem>();
		Collection<TagItem> invalidName = new HashSet<TagItem>();
		Collection<TagItem> outOfRangeFloat = new ArrayList<TagItem>();
		boolean blankIndexField = false;
		
		String baseName = this.structureName.replaceAll("\\(.*?\\)(,?\\(.*?\\))*", "");
		int n = filteredTags.size();
		// filteredTags and dimensionChecks must have the same size; entry i of one belongs to
		// entry i of the other.
		for (int i = 0; i < n; ++i) {
			TagItem ti = filteredTags.get(i);
			int[] currentDimension = dimensionChecks.get(i);
			
			AdcDataOperand data = (AdcDataOperand) ti.getValue();
			AdcAbstractTag tagFromProposal = data.getTag();
			String currentAcronym = tagFromProposal.getTagName();
			// Constants are checked as they are; other names are looked up in the item's
			// dictionary, so a null result means the tag is not defined yet.
			AdcAbstractTag verifiedTag = (tagFromProposal instanceof AdcConstTag) ? tagFromProposal : 
								ti.getDictionary().getTag(currentAcronym);
			int myDataType = (verifiedTag != null) ? verifiedTag.getDataType() : 0;
			
			// An existing tag that is an I/O placeholder stops the check at once with a generic
			// invalid name message.
			if (verifiedTag instanceof AdcTag && ((AdcTag) verifiedTag).isIOPlaceholder()) {
				JOptionPane.showMessageDialog(this.owner, "Invalid tag name", "Error", 
						JOptionPane.ERROR_MESSAGE);
				return false;
			} 
			if (verifiedTag instanceof AdcConstTag || verifiedTag != null) {
				// This is an existing tag
				if (!ti.getOperandSpec().containsType(myDataType)) {
					if (!(verifiedTag instanceof AdcConstTag) || myDataType != 43 ||
							ti.getOperandSpec().containsType(63) == false) {	
						// A constant of type 43 is also accepted where type 63 is allowed
						if (!containsTagName(wrongDataType, ti)) {
							wrongDataType.add(ti);
						}
					}
				}
			} else {
				// This is not an existing tag
				boolean structureElement = ProjectContext.getProject().isStructuresEnabled()
						&& currentAcronym.indexOf('.') > 0;
				if (structureElement) {
					String sn = currentAcronym.substring(0, currentAcronym.indexOf('.'));
					String sk = currentAcronym.substring(currentAcronym.indexOf('.') + 1);
					if (TagUtil.isNumericLiteral(sn)) {
						System.out.println("Error: in tag " + currentAcronym + ", a structure name cannot be a number");
						invalidName.add(ti);
						break;
					} else if (!baseName.equals(sn)) {
						System.out.println("Error: cannot instantiate proposed structure named \"" + sn 
								+ "\". The structure type is unknown");
						invalidName.add(ti);
						break;
					} else {
						try {
							// An exception from the element lookup is only printed, and the name
							// then goes on to the plain-name check below.
							if (!AdcTag.structureContainsElement(structureType, sk)) {
								System.out.println("Error: structure \"" + structureType 
										+ "\" does not contain the specified element.");
								invalidName.add(ti);
								break;
							}
						} catch (ProgramException ex) {
							System.out.println(ErrorLogger.errorPrefix() + ex.getMessage());
						}
					}
				}
				
				if (TagUtil.isPlainTagName(currentAcronym, structureElement)) {
					// Normal tag
					int duplicate;
					int nd = undefinedTags.size();
					// Undefined names are deduplicated by operand equality; the loop leaves
					// duplicate equal to nd when no earlier entry matched.
					for (duplicate = 0; duplicate < nd; ++duplicate) {
						if (undefinedTags.get(duplicate).getValue().equals(ti.getValue())) {
							int[] previousDimension = leadDimensionChecks.get(duplicate);
							if (currentDimension != null && previousDimension != null) {
								// compare dimensions - use higher number
								int dim1 = Math.max(currentDimension[0], previousDimension[0]);
								int dim2 = Math.max(currentDimension[1], previousDimension[1]);
								previousDimension[0] = dim1;
								previousDimension[1] = dim2;
							}
							break;
						}
					}
					if (duplicate >= nd) {
						// If this is not a repeated entry
						undefinedTags.add(ti);
						leadDimensionChecks.add(currentDimension);
					}
				} else if (!containsTagName(invalidName, ti)) {
					// An empty name is treated as a blank array index rather than an invalid name,
					// and is reported last.
					if (currentAcronym.isEmpty()) {
						blankIndexField = true;
					} else {
						invalidName.add(ti);
					}
				} 
			}   // This is not an existing tag
			if (verifiedTag instanceof AdcConstTag) {
				AdcConstTag cc = (AdcConstTag) verifiedTag;
				if (cc.getDataType() == 63) {
					try {
						String ccText = cc.getConstText();
						// Accepts spellings of zero such as "0", "-0.0" or "0e5". A non-zero text
						// that parses to 0, such as "1e-50", is out of range, and so is one that
						// overflows to infinity, such as "1e40".
						boolean zeroFmt = ccText.matches("^-?0*[.]?0*([eE]-?[0-9]+)?$");
						Float zeroFloat = Float.parseFloat(ccText);
						if (!zeroFmt && (zeroFloat.floatValue() == 0) || 
								(zeroFloat.floatValue() == Float.POSITIVE_INFINITY) || 
								(zeroFloat.floatValue() == Float.NEGATIVE_INFINITY)) {
							outOfRangeFloat.add(ti);
						}
					} catch (Exception ex) {
						// Conversion failed - not a number
						outOfRangeFloat.add(ti);
					}
				} else if (cc.getDataType() == 113) {
					// String constants may be up to two characters longer than maxStringLength;
					// with the default 128 that is 130 characters of constant text.
					if (cc.getConstText().length() > this.maxStringLength + 2) {
						outOfRangeFloat.add(ti);
					}
				} else {
					int radix = 10;
					String checkedText = cc.getConstText();
					// Hexadecimal text has its "0x" prefix removed and is parsed in base 16; for
					// example "-0x1F" becomes "-1F", which parses to -31.
					if (checkedText.matches("^-?0[xX][0-9a-fA-F]+")) {
						checkedText = checkedText.replaceAll("0[xX]", "");
						radix = 16;
					}
					try {
						// The value must fit 32 bits: decimal text the signed range, hexadecimal
						// text up to 0xFFFFFFFF, whose upper half the constant takes as negative
						// (0xFFFFFFFF is -1). Text that fails to parse, such as letters in a
						// decimal value, is collected as out of range too.
						long parsed = Long.parseLong(checkedText, radix);
						if (parsed < Integer.MIN_VALUE || parsed > (radix == 16 ? 0xFFFFFFFFL : Integer.MAX_VALUE)) {
							outOfRangeFloat.add(ti);
						}
					} catch (Exception ex) {
						// Conversion failure
						outOfRangeFloat.add(ti);
					}
				}
			}
		}
		
		if (wrongDataType.size() > 0) {
			StringBuilder lbls = new StringBuilder();
			StringBuilder nms = new StringBuilder();
			for (TagItem ti : wrongDataType) {
				String lbl = ti.getLabel();
				if (lbl != null) {
					lbls.append((lbls.length() > 0) ? ", " : "").append(lbl);
				}
				nms.append((nms.length() > 0) ? ", " : "")
						.append(((AdcDataOperand) ti.getValue()).getTagNameData());
			}
			StringBuilder sb = new StringBuilder();
			if (wrongDataType.size() == 1) {
				sb.append("Tag data type of ").append(nms).append(" is incorrect");
			} else if (wrongDataType.size() > this.listLimit) {
				sb.append("Tag data type for ").append(wrongDataType.size()).append(" tags is incorrect.");
			} else {
				sb.append("Tag data types for ").append(nms).append(" are incorrect");
			}
			// Labels are appended only when their joined text is at most ten characters: "Source"
			// is shown, "Source, Dest" is not.
			if (lbls.length() > 0 && lbls.length() <= this.listLimit) {
				sb.append(" for ").append(lbls);
			}
			JOptionPane.showMessageDialog(this.owner, sb, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if (invalidName.size() > 0) {
			StringBuilder lbls = new StringBuilder();
			StringBuilder nms = new StringBuilder();
			
			for (TagItem ti : invalidName) {
				// invalidName is a HashSet, so names and labels appear in no particular order.
				lbls.append((lbls.length() > 0) ? ", " : "").append(ti.getLabel());
				nms.append((nms.length() > 0) ? ", '" : "'")
						.append(((AdcDataOperand) ti.getValue()).getTagNameData()).append("'");
			}
			StringBuilder sb = new StringBuilder();
			if (invalidName.size() == 1) {
				sb.append("Tag name ");
				sb.append(nms);
				sb.append(" is invalid for ");
				sb.append(lbls);
			} else {
				sb.append("Tag names ");
				sb.append(nms);
				sb.append(" are invalid for ");
				sb.append(lbls);
			}
			JOptionPane.showMessageDialog(this.owner, sb, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if (outOfRangeFloat.size() > 0) {
			StringBuilder lbls = new StringBuilder();
			StringBuilder nms = new StringBuilder();
			
			for (TagItem ti : outOfRangeFloat) {
				lbls.append((lbls.length() > 0) ? ", " : "").append(ti.getLabel());
				nms.append((nms.length() > 0) ? ", " : "")
						.append(((AdcDataOperand) ti.getValue()).getTagNameData());
			}
			StringBuilder sb = new StringBuilder();
			if (outOfRangeFloat.size() == 1) {
				sb.append("Constant value of ");
				sb.append(nms);
				sb.append(" is out of range for ");
				sb.append(lbls);
			} else {
				sb.append("Constant values of ");
				sb.append(nms);
				sb.append(" are out of range for ");
				sb.append(lbls);
			}
			// Integer.toHexString gives "80000000" for the minimum and "7fffffff" for the maximum,
			// so the text reads -2147483648(-0x80000000) to 2147483647(0x7fffffff).
			sb.append("\nValid range is ").append(Integer.toString(Integer.MIN_VALUE)).append("(-0x")
					.append(Integer.toHexString(Integer.MIN_VALUE)).append(") to ")
					.append(Integer.toString(Integer.MAX_VALUE)).append("(0x")
					.append(Integer.toHexString(Integer.MAX_VALUE)).append(") for integers,\n")
					.append(Float.MIN_VALUE).append(" to ").append(Float.MAX_VALUE)
					.append(" for unsigned floats, and maximum ").append(this.maxStringLength)
					.append(" characters for strings.");
			JOptionPane.showMessageDialog(this.owner, sb, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if (blankIndexField) {
			JOptionPane.showMessageDialog(this.owner, "Array index field can't be blank", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Internally called only.  Looks for a tag name from a list of tag items.
	 * 
	 * @param invalidTags a {@link Collection} of {@link TagItem} objects.
	 * @param target a {@link TagItem} containing a tag name.
	 * @return {@code true} if the tag name is found, {@code false} otherwise.
	 */
	private boolean containsTagName(Collection<TagItem> invalidTags, TagItem target) {
		boolean found = false;
		// Matching is by exact, case-sensitive tag name text, so duplicates are suppressed per
		// name even when the items differ.
		for (TagItem et : invalidTags) {
			if (((AdcDataOperand) et.getValue()).getTagNameData()
					.equals(((AdcDataOperand) target.getValue()).getTagNameData())) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Checks array dimensions.  Sets the data type for the array data.
	 * 
	 * @param arrayTags a {@link List} of {@link TagItem} objects to verify.
	 * @return {@code true} if the verification is successful, {@code false} otherwise.
	 */
	private boolean checkArrayDimensions(List<TagItem> arrayTags) {
		// Each item lands in at most one index category, since a failing index check skips to the
		// next item; the type check runs before that and may also record the same item.
		Set<String> wrong1DimError = new LinkedHashSet<String>();
		Set<String> errorIndexInt = new LinkedHashSet<String>();
		Set<String> wrongTagType = new LinkedHashSet<String>();
		for (TagItem ti : arrayTags) {
			AdcArrayTag arr = (AdcArrayTag) ((AdcDataOperand)ti.getValue()).getTag();
			// Checks the array reference's current data type against the operand spec, before this
			// method sets the element type on it.
			if (!ti.getOperandSpec().containsType(arr.getDataType())) {
				wrongTagType.add(arr.getTagName());
			}
			AdcAbstractTag dataTag = arr.getArrayTagRef().getTag();
			AdcAbstractTag arrayTag = ti.getDictionary().getTag(dataTag.getTagName());
			// Arrays whose data tag is not found as a BasicTag in the dictionary skip the index
			// checks and keep their data type unchanged.
			if (!(arrayTag instanceof BasicTag))
				continue;
			
			boolean isStruct = ti.isStructureMember();
			String label = (isStruct) ? "Structure" : ti.getLabel();
			
			AdcDataType defaultValue = arrayTag.getInitValue();
			// Bounds come from the data tag's initial value: dimension 0 limits the column index,
			// or the only index on a 1-D array; dimension 1 limits the row index, or a single
			// index on a 2-D array.
			int maxLimit = defaultValue.getDimension(0);
			AdcAbstractTag ti2 = arr.getColTagRef().getData();
			AdcDataOperand index1 = arr.getRowTagRef();
			AdcAbstractTag ti1 = (index1 == null) ? null : index1.getData();
			int max2 = defaultValue.getDimension(1);
			
			if (ti2 instanceof AdcConstTag) {
				AdcConstTag cc = (AdcConstTag) ti2;
				int index = cc.getIntValue();
				// Example: with a 4 by 6 array and a single index, B[6] passes and B[7] fails
				// against 6; on a 1-D array of 10, A[0] and A[11] both fail.
				if (index < 1 || index > ((arrayTag.is2DArrayTag()) && (ti1 == null) ? max2 : maxLimit)) {
					errorIndexInt.add(label);
					continue;
				}
			}
			if (this.strictArrayIndex && arrayTag.is1DArrayTag() && (ti1 != null)) {
				wrong1DimError.add(label);
				continue;
			}
			if (ti1 instanceof AdcConstTag) {
				AdcConstTag cc = (AdcConstTag) ti1;
				int index = cc.getIntValue();
				if (index < 1 || index > max2) {
					errorIndexInt.add(label);
					continue;
				}
			}
			/* The indexed tag takes the element type of the array. */
			arr.setDataType(TagUtil.getElementType(arrayTag.getDataType()));
		}
		
		// Reported in this order and only the first non-empty set is shown, because each report
		// returns false after its dialog.
		return reportNames(wrong1DimError, "Wrong number of indices for") && 
				reportNames(errorIndexInt, "Index out of bound for") && 
				reportNames(wrongTagType, "Data type not allowed for");
	}
	
	/**
	 * Checks if bit-of-word tags are valid after tag definition.
	 * 
	 * @param bitOfWordInAll a {@link List} of {@link TagItem} objects.
	 * @return {@code true} if the verification is successful, {@code false} otherwise.
	 */
	private boolean checkBitOfWordTags(List<TagItem> bitOfWordInAll){
		ArrayList<TagItem> noBitAddressing = new ArrayList<TagItem>();
		ArrayList<TagItem> wrongTagType = new ArrayList<TagItem>();
		ArrayList<TagItem> baseTagInvalid = new ArrayList<TagItem>();
		ArrayList<TagItem> invalidBitIndex = new ArrayList<TagItem>();
		// Each item is filed under the first check it fails, in the same order as the messages
		// below, so one item never appears in two lists.
		for (TagItem ti : bitOfWordInAll) {
			AdcBitOfWordTag bit = (AdcBitOfWordTag) ((AdcDataOperand) ti.getValue()).getTag();
			if (!ti.getOperandSpec().isBooleanPresent()) {
				noBitAddressing.add(ti);
				continue;
			}
			if (!ti.getOperandSpec().containsType(bit.getDataType())) {
				wrongTagType.add(ti);
				continue;
			}
			/* Verify base tag is integer */
			AdcDataOperand baseTag = bit.getBaseTagRef();
			AdcAbstractTag tag = (baseTag == null) ? null : baseTag.getTag();
			// The base must be an existing, non-constant integer tag; its bit count bounds the
			// index.
			if (tag == null || (tag instanceof AdcConstTag) || !tag.isIntegerTag()) {
				baseTagInvalid.add(ti);
				continue;
			}
			int bitsInBaseTag = tag.getDefaultValue().getNumBits();
			/* Verify bit index is integer */
			AdcDataOperand indexTag = bit.getIndexTagRef();
			AdcAbstractTag indexValue = (indexTag == null) ? null : indexTag.getTag();
			AdcConstTag cc = (indexValue instanceof AdcConstTag) ? (AdcConstTag) indexValue : null;
			// The index must be a constant integer from 1 to the base's bit count; if getNumBits
			// returns 16, indices 1 to 16 pass and 0 or 17 fail.
			if (cc == null || cc.getDataType() == 0 || !cc.isIntegerTag() ||
					cc.getIntValue() <= 0 || cc.getIntValue() > bitsInBaseTag) {
				invalidBitIndex.add(ti);
			}
		}
		// Only the first non-empty category is reported. The first item is removed to start the
		// text, and plural wording is used when any items remain.
		if (noBitAddressing.isEmpty() == false) {
			TagItem item = noBitAddressing.remove(0);
			String verb = " is not allowed";
			if (noBitAddressing.isEmpty() == false) {
				verb = " are not allowed";
			}
			String tagNameData = ((AdcDataOperand) item.getValue()).getTagNameData();
			String label = item.getLabel();
			for (TagItem ti : noBitAddressing) {
				tagNameData += ", " + ((AdcDataOperand) ti.getValue()).getTagNameData();
				label += ", " + ti.getLabel();
			}
			JOptionPane.showMessageDialog(this.owner, "Bit addressing in " + tagNameData + 
					" for " + label + verb, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		} else if (wrongTagType.isEmpty() == false) {
			TagItem item = wrongTagType.remove(0);
			String prefix = "Tag data type of ";
			String verb = " is incorrect for ";
			if (wrongTagType.isEmpty() == false) {
				prefix = "Tag data types of ";
				verb = " are incorrect for ";
			}
			String tagNameData = ((AdcDataOperand) item.getValue()).getTagNameData();
			String label = item.getLabel();
			for (TagItem ti : wrongTagType) {
				tagNameData += ", " + ((AdcDataOperand) ti.getValue()).getTagNameData();
				label += ", " + ti.getLabel();
			}
			JOptionPane.showMessageDialog(this.owner, prefix + tagNameData + verb + label, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		} else if (baseTagInvalid.isEmpty() == false) {
			TagItem item = baseTagInvalid.remove(0);
			String prefix = "The base of ";
			String verb = " is not an integer tag for ";
			if (baseTagInvalid.isEmpty() == false) {
				prefix = "The bases of ";
				verb = " are not integer tags for ";
			}
			String tagNameData = ((AdcDataOperand) item.getValue()).getTagNameData();
			String label = item.getLabel();
			for (TagItem ti : baseTagInvalid) {
				tagNameData += ", " + ((AdcDataOperand) ti.getValue()).getTagNameData();
				label += ", " + ti.getLabel();
			}
			JOptionPane.showMessageDialog(this.owner, prefix + tagNameData + verb + label, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		} else if (invalidBitIndex.isEmpty() == false) {
			TagItem item = invalidBitIndex.remove(0);
			String prefix = "Bit index of ";
			String verb = " is out of range or not a constant integer for ";
			if (invalidBitIndex.isEmpty() == false) {
				prefix = "Bit indices of ";
				verb = " are out of range or not constant integers for ";
			}
			String tagNameData = ((AdcDataOperand) item.getValue()).getTagNameData();
			String label = item.getLabel();
			for (TagItem ti : invalidBitIndex) {
				tagNameData += ", " + ((AdcDataOperand) ti.getValue()).getTagNameData();
				label += ", " + ti.getLabel();
			}
			JOptionPane.showMessageDialog(this.owner, prefix + tagNameData + verb + label, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Internally called only.  Verifies required entries.
	 * 
	 * @return {@code true} if the verification is successful, {@code false} otherwise.
	 */
	private boolean verifyRequired() {
		return checkRequiredEntries(true);
	}
	
	/**
	 * Internally called only.  Checks required entries all of which need to be non-null.
	 * 
	 * @param reportable if missing entries are reported in a message dialog or not.
	 * @return {@code true} if all the entries are non-null, {@code false} otherwise.
	 */
	private boolean checkRequiredEntries(boolean reportable) {
		if (requiredEntries == null) {
			return true;
		}
		StringBuilder reason = new StringBuilder();
		int numOfEmpty = 0;
		int len = 0;
		String s = "";
		// Lists the label of every required item that has no value, with the labels separated by
		// commas.
		for (TagItem i : requiredEntries) {
			if (i.getValue() == null) {
				s = i.getLabel() + ", "; 
				reason.append(s);
				len += s.length();
				// Once the running label text exceeds 75 characters, an HTML line break is
				// inserted and the count restarts, so long lists wrap in the dialog.
				if (len > 75) {
					reason.append("<br>");
					len = 0;
				}
				++numOfEmpty;
			}
		}
		if (numOfEmpty > 0 && reportable) {
			// Replace the trailing comma with a space
			reason.setCharAt(reason.lastIndexOf(","), ' ');
			if (numOfEmpty == 1) {
				reason.insert(0, " requires an entry or has invalid syntax: ");
			} else {
				reason.insert(0, "s require an entry or have invalid syntax: <br><br>");
			}
			reason.insert(0, "<html>The following parameter");
			reason.append("</html/>");
			JOptionPane.showMessageDialog(this.owner, reason, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		} else if (numOfEmpty > 0) {
			// Missing entries still fail when not reported, so the caller gets false without a
			// dialog.
			return false;
		}
		return true;
	}
	
	/**
	 * Internally called.  It builds a set of names and generates a single error message.
	 * 
	 * @param names a {@link Collection} of names.
	 * @param prefix the prefix of the message.
	 * @return {@code true} if the set of names is empty, {@code false} otherwise.
	 */
	private boolean reportNames(Collection<String> names, String prefix) {
		boolean empty = names.isEmpty();
		if (empty == false) {
			prefix = (prefix == null || prefix.isEmpty()) ? "" : prefix + " ";
			// Shows at most listLimit / 2 = 5 names, adding " ..." when there are more; six names
			// show the first five followed by " ...".
			String suffix = (names.size() > this.listLimit / 2) ? " ..." : "";
			JOptionPane.showMessageDialog(this.owner, 
					names.stream().limit(this.listLimit / 2).collect(Collectors.joining(", ", prefix, suffix)), 
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		// Returns true when nothing was reported, so calls can be chained with && and stop at the
		// first message.
		return empty;
	}
	
	/**
	 * Internally called.  It builds a set of entries and generates a single error message.
	 * 
	 * @param entries a {@link Collection} of entries.
	 * @param prefix the prefix of the message.
	 * @param preposition optional preposition.
	 * @return {@code true} if the set of entries is empty, {@code false} otherwise.
	 */
	private boolean reportEntries(Collection<Map.Entry<String, String>> entries, String prefix, String preposition) {
		boolean empty = entries.isEmpty();
		if (empty == false) {
			prefix = (prefix == null || prefix.isEmpty()) ? "" : prefix + " ";
			String suffix = (entries.size() > this.listLimit / 2) ? " ..." : "";
			// Builds the message as up to listLimit / 2 keys, then the preposition, then their values,
			// for example "Invalid array index 0, 5 in Source, Dest".
			String r1 = (preposition != null && preposition.isEmpty() == false) ? " " + preposition + " " : " ";
			JOptionPane.showMessageDialog(this.owner, prefix + 
					entries.stream().limit(this.listLimit / 2).map(i -> i.getKey()).collect(Collectors.joining(", ")) +
					r1 + entries.stream().limit(this.listLimit / 2).map(i -> i.getValue()).collect(Collectors.joining(", "))
					+ suffix, 
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		// As in reportNames, the result is true only when the collection was empty and no dialog
		// was shown.
		return empty;
	}

}
