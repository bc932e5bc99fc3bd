/*
 * Extends the Modbus block with data mapping between this project's tags and a remote project's
 * tags, in three layouts chosen by the sequential option: array ranges, a fixed table of tag
 * pairs, or a string. The table is stored as two parallel vectors of local and remote operands;
 * getInputTable builds a row view from them and setInputTable writes a view back. Remote names
 * resolve through a dictionary that createRemoteDictionary builds by wrapping each remote tag in
 * an inner RemoteTag and relinking key-tag operands to those wrappers. initRemoteDictionary
 * chooses where the tags come from and supplies the dictionary that getInputTable parses remote
 * operands against.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.BasicTag;
import com.renlalio.common.model.tag.KeyTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.DataTypeMap;
import unnamed.TagUtil;
import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;

public abstract class NetworkModbusInstruction extends ModbusInstruction {
	NetworkModbusInstruction() {
	}
	
	NetworkModbusInstruction(String groupName) {
		super(groupName);
	}
	
	public int getDataType() {
		return 0;
	}
	
	public abstract AdcDataOperand getExceptionString();
	
	public abstract AdcDataOperand getStartTagThisProject();
	
	public abstract AdcDataOperand getStartTagRemoteProject();
	
	public abstract String getRemoteProjectName();
	
	public abstract int getThisStartingIndex();
	
	public abstract int getThisEndingIndex();
	
	public abstract int getRemoteStartingIndex();
	
	public abstract AdcDataOperand getStringTagThisProject();
	
	public abstract AdcDataOperand getStringTagRemoteProject();
	
	public abstract Vector<AdcDataOperand> getLocalTagnames();
	
	public abstract Vector<AdcDataOperand> getRemoteTagnames();
	
	public abstract List<AdcTag> getRemoteSourceTags();
	
	public abstract TagDictionary getRemoteDictionary();
	
	@Override
	public Vector<Vector<?>> getInputTable() {
		Vector<Vector<?>> table = new Vector<>();
		Vector<AdcDataOperand> localTagnames = getLocalTagnames();
		Vector<AdcDataOperand> remoteTagnames = getRemoteTagnames();
		TagDictionary remoteDictionary = getRemoteDictionary();
		for(int i=0; i<maxTableRows; i++) {
			Vector row = new Vector<>();
			// Local operands go through refreshOperand; remote ones are rebuilt below instead.
			row.add(localTagnames.size() > i ? validateOperand(localTagnames.get(i)) : null);
			AdcDataOperand remote = null;
			if(remoteTagnames.size() > i && (remote = remoteTagnames.get(i)) != null) {
				AdcAbstractTag rTag = remote.getTag();
				boolean encapsulated = remote.isEnabled();
				// Re-parses the remote operand by tag name against the remote dictionary, limited
				// to the stored tag's data type, so the row holds an operand bound to the current
				// dictionary. Parsing yields a new operand, so the enabled flag is carried over by
				// hand.
				remote = TagUtil.parseOperand(rTag.getTagName(), remoteDictionary, new DataTypeMap(Arrays.asList(rTag.getDataType())), false);
				remote.setEnabled(encapsulated);
			}
			row.add(remote);
			table.add(row);
		}
		return table;
	}
	
	public abstract void setExceptionString(AdcDataOperand exceptionString);
	
	public abstract void setStartTagThisProject(AdcDataOperand startTagThisProject);
	
	public abstract void setStartTagRemoteProject(AdcDataOperand startTagRemoteProject);
	
	public abstract void setRemoteProjectName(String remoteProjectName);
	
	public abstract void setThisStartingIndex(int thisStartingIndex);
	
	public abstract void setThisEndingIndex(int thisEndingIndex);
	
	public abstract void setRemoteStartingIndex(int remoteStartingIndex);
	
	public abstract void setStringTagThisProject(AdcDataOperand stringTagThisProject);
	
	public abstract void setStringTagRemoteProject(AdcDataOperand stringTagRemoteProject);
	
	public abstract void setLocalTagnames(Vector<AdcDataOperand> localTagnames);
	
	public abstract void setRemoteTagnames(Vector<AdcDataOperand> remoteTagnames);
	
	public abstract void setRemoteSourceTags(List<AdcTag> remoteSourceTags);
	
	public abstract void setRemoteDictionary(TagDictionary remoteDictionary);
	
	@Override
	public void setInputTable(Vector<Vector<?>> inputTable) {
		// Both vectors are replaced rather than cleared, so vectors obtained earlier from the
		// getters or shared with a copy stay untouched.
		setLocalTagnames(new Vector<AdcDataOperand>());
		setRemoteTagnames(new Vector<AdcDataOperand>());
		Vector<AdcDataOperand> localTagnames = getLocalTagnames();
		Vector<AdcDataOperand> remoteTagnames = getRemoteTagnames();
		// Reads exactly maxTableRows rows, each with at least two columns; a shorter table makes
		// Vector.get throw ArrayIndexOutOfBoundsException. Null cells are stored as they are,
		// which keeps indices aligned between the two vectors.
		for(int i=0; i<maxTableRows; i++) {
			Vector row = inputTable.get(i);
			localTagnames.add(i, (AdcDataOperand) row.get(0));
			remoteTagnames.add(i, (AdcDataOperand) row.get(1));
		}
	}
	
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> dataOperands = super.getDataOperands();
		// Only this project's operands are added; remote-project operands stay out of the list.
		// Null table entries are filtered out, but the three single operands are added even when
		// null.
		dataOperands.add(getExceptionString());
		dataOperands.add(getStartTagThisProject());
		dataOperands.add(getStringTagThisProject());
		Vector<AdcDataOperand> label = getLocalTagnames();
		if(label != null) {
			label.stream().filter(operand -> operand != null).forEach(operand -> dataOperands.add(operand));
		}
		return dataOperands;
	}
	
	@Override
	public Object copy(final Object target) {
		if(target instanceof NetworkModbusInstruction networkModbusInstruction) {
			networkModbusInstruction.setExceptionString(getExceptionString() != null ? (AdcDataOperand) getExceptionString().clone() : null);
			networkModbusInstruction.setStartTagThisProject(getStartTagThisProject() != null ? (AdcDataOperand) getStartTagThisProject().clone() : null);
			networkModbusInstruction.setStartTagRemoteProject(getStartTagRemoteProject() != null ? (AdcDataOperand) getStartTagRemoteProject().clone() : null);
			// Vector.clone is shallow, so the copy gets its own vectors that still hold the same
			// operand objects. The remote dictionary is shared by reference, not cloned.
			networkModbusInstruction.setLocalTagnames(getLocalTagnames() != null ? (Vector<AdcDataOperand>) getLocalTagnames().clone() : null);
			networkModbusInstruction.setRemoteProjectName(getRemoteProjectName());
			networkModbusInstruction.setRemoteTagnames(getRemoteTagnames() != null ? (Vector<AdcDataOperand>) getRemoteTagnames().clone() : null);
			networkModbusInstruction.setRemoteDictionary(getRemoteDictionary());
			networkModbusInstruction.setThisStartingIndex(getThisStartingIndex());
			networkModbusInstruction.setThisEndingIndex(getThisEndingIndex());
			networkModbusInstruction.setRemoteStartingIndex(getRemoteStartingIndex());
			networkModbusInstruction.setStringTagThisProject(getStringTagThisProject() != null ? (AdcDataOperand) getStringTagThisProject().clone() : null);
			networkModbusInstruction.setStringTagRemoteProject(getStringTagRemoteProject() != null ? (AdcDataOperand) getStringTagRemoteProject().clone() : null);
		} 
		return super.copy(target);
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);
		labeledAttributes.add("Remote Project", getRemoteProjectName());
		// Option 0 lists the array tags and indices, 1 the filled part of the table, and 2 the
		// string tags. Other values add nothing beyond the Modbus attributes.
		switch (getSequentialOpt()) {
		case 0:
			labeledAttributes.add("Array Tag of This Project", getStartTagThisProject());
			labeledAttributes.add("Array Tag of Remote Project", getStartTagRemoteProject());
			labeledAttributes.add("Starting Index", getThisStartingIndex());
			labeledAttributes.add("End Index", getThisEndingIndex());
			labeledAttributes.add("Remote Starting Index", getRemoteStartingIndex());
			break;
		case 1:
			int maxRow = getInputTable().size() - 1;
			// Walks back from the last row and stops at the first row with a filled cell, lowering
			// maxRow for each empty one. The loop stops before row 0, so at least one row is always
			// listed.
			for (int leftMostRows = maxRow; leftMostRows > 0; leftMostRows--) {
				if (getInputTable().get(leftMostRows).stream().anyMatch(cell -> cell != null)) { break; }
				maxRow--;
				continue;
			}
			Vector<Vector<?>> vector = new Vector<>();
			Vector<AdcDataOperand> vector1 = null;
			// Copies rows 0 to maxRow as [local, remote] pairs; every getInputTable call here
			// rebuilds the whole table from the operand vectors.
			for (int print = 0; print <= maxRow; print++) {
				vector1 = new Vector<>();
				vector1.add((AdcDataOperand) getInputTable().get(print).get(0));
				vector1.add((AdcDataOperand) getInputTable().get(print).get(1));
				vector.add(vector1);
			}
			labeledAttributes.add(createTableAttribute("Non-Array Data Row", vector, options));
			break;
		case 2:
			labeledAttributes.add("String Tag of This Project", getStringTagThisProject());
			labeledAttributes.add("String Tag of Remote Project", getStringTagRemoteProject());
			labeledAttributes.add("Number of Chars", getStringLength());
			break;
		default:
			break;
		}
		return labeledAttributes;
	}
	
	@Override
	public AdcDataOperand[] getStatusOperands() {
		AdcDataOperand[] statusOperand = null;
		List<AdcDataOperand> tagList = new LinkedList<>();
		if(tagList != null) {
			// Array mode expands the start tag into element operands through the array status
			// buffer, starting at index 0. String mode adds the string tag, and every other mode
			// adds the local table operands that carry a tag.
			if(getSequentialOpt() == 0) {
				tagList.addAll(Arrays.asList(getArrayStatusOperands(0, getStartTagThisProject())));
			} else if(getSequentialOpt() == 2) {
				tagList.add(getStringTagThisProject());
			} else {
				for(int k=0; k < getLocalTagnames().size(); k++) {
					AdcDataOperand operand = getLocalTagnames().get(k);
					if(operand != null && operand.getTag() != null) {
						tagList.add(operand);
					}
				}
			}
			AdcDataOperand[] modbusErrorCodes = super.getStatusOperands();
			// The six Modbus status operands come first, followed by the mode's tags; for example,
			// string mode gives 6 + 1 = 7 entries.
			statusOperand = new AdcDataOperand[tagList.size() + modbusErrorCodes.length];
			System.arraycopy(modbusErrorCodes, 0, statusOperand, 0, modbusErrorCodes.length);
			System.arraycopy(tagList.toArray(), 0, statusOperand, modbusErrorCodes.length, tagList.size());
		}
		return statusOperand;
	}
	
	public void initRemoteDictionary() {
		List<AdcTag> remoteSourceTags = getRemoteSourceTags();
		// A null or empty source-tag list means the tags are taken from the key tags inside the
		// remote operands instead.
		boolean useKeyTags = (remoteSourceTags == null || remoteSourceTags.isEmpty());
		Stream<BasicTag> remoteTags = useKeyTags ? getRemoteKeyOperands().map(operand -> (BasicTag) operand.getTag()) : remoteSourceTags.stream().map(tag -> tag);
		createRemoteDictionary(remoteTags);
		if(useKeyTags) {
			// Runs after the dictionary is built, so the stored source list holds the new
			// RemoteTag wrappers, sorted in AdcTag's natural order.
			setRemoteSourceTags(getRemoteDictionary().values().stream().map(AdcTag.class::cast).sorted().collect(Collectors.toList()));
		}
	}
	
	public void createRemoteDictionary(Stream<BasicTag> tagStream) {
		// The tag stream is consumed once. The peek runs during the following forEach, so every
		// wrapper is already in the dictionary before the structure pass starts.
		TagDictionary tagDictionary = new TagDictionary(true);
		List<AdcTag> remoteStructures = new ArrayList<>();
		Stream<RemoteTag> syntheticTags = tagStream.map(RemoteTag::new).peek(tag -> tagDictionary.addTag(tag));
		syntheticTags.forEach(tag -> Stream.of(tag).filter(AdcTag::isStructure).forEach(selection -> remoteStructures.add(selection)));
		// Each element entry of every remote structure is replaced by the dictionary tag of the
		// same name and given the structure as its parent, so elements point at RemoteTag wrappers
		// rather than source tags. This needs the full first pass, because an element may appear
		// later in the stream than its structure.
		remoteStructures.stream().forEach(tag -> Stream.of(tag.getStructureElements()).forEach(elements -> IntStream.range(0, elements.size()).
				forEach(i -> Stream.of((AdcTag) tagDictionary.getTag(elements.get(i).getTagName())).
				peek(subTag -> subTag.setParentTag(tag)).forEach(subTag -> elements.set(i, subTag)))));
		// Each key tag in the remote operands gets its operand data pointed at the matching
		// dictionary tag. When the name is not in the dictionary, the data points at a fresh
		// RemoteTag wrapping the key tag.
		getRemoteKeyOperands().forEach(operand -> Stream.of((KeyTag) operand.getTag()).forEach(keyTag -> Stream.of((AdcTag) tagDictionary.getTag(keyTag.getTagName())).
				forEach(remoteTag -> operand.setData(remoteTag != null ? remoteTag : new RemoteTag((BasicTag) keyTag)))));
		// Stored only at the end, so while this method runs, getDictionary on the new wrappers
		// still returns the previous dictionary.
		setRemoteDictionary(tagDictionary);
	}
	
    private Stream<AdcDataOperand> getRemoteKeyOperands() {
        // Gathers the table's remote operands plus the remote array and string tags, skips nulls,
        // and flattens each operand to its KeyTag members. The remote tag vector must be non-null.
        return Stream.concat(getRemoteTagnames().stream(), Stream.of(getStartTagRemoteProject(), getStringTagRemoteProject())). // Stream<AdcDataOperand>
            filter(operand -> operand != null).
            flatMap(operand -> operand.getMembers(KeyTag.class).stream());
    }
    
    /**
     * An inner, non-static class: getDictionary reads the enclosing block's remote dictionary on
     * every call, so it follows later setRemoteDictionary calls.
     */
    public class RemoteTag extends AdcTag {
        public RemoteTag(BasicTag instance) {
            copy(instance);
        }

        @Override
        public BaseTagDictionary getDictionary() {
            return getRemoteDictionary();
        }

        @Override
        public boolean isPreserving() {
            return true;
        }
        
        @Override
        public boolean equals(Object object) {
            // Any AdcTag with the same tag name and system id compares equal, whether or not it is
            // a RemoteTag. The receiver's name and system id must be non-null.
            if(object instanceof AdcTag tag) {
                return getTagName().equals(tag.getTagName()) &&
                    getTagSystemId().equals(tag.getTagSystemId());
            } else {
                return false;
            }
        }
    }
}
