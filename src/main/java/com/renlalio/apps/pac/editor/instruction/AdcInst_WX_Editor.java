/*
 * Edits a Network Write instruction: the connection to the remote device, the remote project whose
 * tags are written (its tag database is loaded into the instruction's remote dictionary, which the
 * remote tag fields offer), the mapping of tags of this project to tags of the remote project (a
 * table of pairs, an array range or a string), the status operands and the polling settings. OK
 * checks that the chosen mapping has its tags on both sides and a valid range.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.NetworkModbusInstruction;
import com.renlalio.common.model.tag.BasicTag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import unnamed.DataType;
import unnamed.Resources;
import unnamed.TagDictionary;
import unnamed.TagNamePicker;
import unnamed.ValueTextField;

public class AdcInst_WX_Editor extends ModbusCommEditor {

	private final NetworkModbusInstruction network;
	private final List<TagNamePicker> remoteTags = new ArrayList<>();
	private final TagNamePicker[] arrayTags = new TagNamePicker[2];
	private final TagNamePicker[] stringTags = new TagNamePicker[2];

	public AdcInst_WX_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		this(gridProvider, instruction, DataType.ANY_IN);
	}

	/**
	 * Lays the form out with the data types of the tags of this project that are written from (or
	 * read into).
	 */
	protected AdcInst_WX_Editor(GridProvider gridProvider, AdcInstruction instruction, DataType local) {
		super(gridProvider, instruction);
		network = (NetworkModbusInstruction) instruction;
		if (network.getRemoteDictionary() == null)
			network.initRemoteDictionary();
		addConnection();
		form.newLine();
		ValueTextField project = form.text("Remote Project", "RemoteProjectName", false);
		JButton load = new JButton("Load Remote Project");
		load.addActionListener(e -> loadRemoteProject(project.getText().trim()));
		form.choice("Mapping Type", "SequentialOpt", "Array", "Non-Array", "String");
		arrayTags[0] = form.tag("Array Tag of This Project", "StartTagThisProject", false, DataType.PRIMITIVE_AR);
		form.number("Starting Index", "ThisStartingIndex", 0, Integer.MAX_VALUE);
		form.number("Ending Index", "ThisEndingIndex", 0, Integer.MAX_VALUE);
		arrayTags[1] = form.tag("Array Tag of Remote Project", "StartTagRemoteProject", false, DataType.PRIMITIVE_AR);
		form.number("Remote Starting Index", "RemoteStartingIndex", 0, Integer.MAX_VALUE);
		form.newLine();
		stringTags[0] = form.tag("String Tag of This Project", "StringTagThisProject", false, DataType.STRING_IN);
		stringTags[1] = form.tag("String Tag of Remote Project", "StringTagRemoteProject", false, DataType.STRING_IN);
		form.number("String Length", "StringLength", 1, 256);
		addStatusAndPolling();
		remoteTags.add(arrayTags[1]);
		remoteTags.add(stringTags[1]);
		remoteTags.addAll(form.table("This Project", "LocalTagnames", local, "Remote Project", "RemoteTagnames", false,
				DataType.ANY_IN, 16));
		useRemoteDictionary();
		form.finish(List.of(load));
	}

	private void useRemoteDictionary() {
		for (TagNamePicker picker : remoteTags)
			picker.setDictionary(network.getRemoteDictionary(), picker.getOperandSpec());
	}

	/**
	 * Reads the tag database of the remote project file into the instruction's remote dictionary.
	 */
	private void loadRemoteProject(String path) {
		TagDictionary tags = path.isEmpty() || !new File(path).canRead() ? null : ProjectContext.createTagDictionary(path);
		if (tags == null || tags.isEmpty()) {
			Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstPropDialog",
					path.isEmpty() ? "REMOTE_LOC_NOT_SPECIFIED" : "REMOTE_TAGDB_NOT_READ"), "Error");
			return;
		}
		network.createRemoteDictionary(tags.values().stream().map(BasicTag.class::cast));
		useRemoteDictionary();
	}

	@Override
	protected boolean verifyMapping() {
		Integer mapping = form.intValue("SequentialOpt");
		if (mapping == 0)
			return form.verifyGiven(arrayTags[0]) && form.verifyGiven(arrayTags[1]) && validateArray1DOperands(arrayTags[0],
					null, form.intValue("ThisStartingIndex"), form.intValue("ThisEndingIndex"), null, false);
		if (mapping == 2)
			return form.verifyGiven(stringTags[0]) && form.verifyGiven(stringTags[1])
					&& validateStringLengthDefault(stringTags[0], form.intValue("StringLength"));
		List<?> local = (List<?>) form.field("LocalTagnames").getValue();
		List<?> remote = (List<?>) form.field("RemoteTagnames").getValue();
		for (int i = 0; i < local.size(); i++)
			if (local.get(i) == null || remote.get(i) == null)
				return form.refuse((local.get(i) == null ? "This Project " : "Remote Project ") + (i + 1));
		return !local.isEmpty() || form.refuse("This Project 1");
	}
}
