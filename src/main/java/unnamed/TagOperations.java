/*
 * Reads and writes the tag data of a project: the tag list, force entries, UDS definitions, logger
 * and alarm settings, each in its own file of the project directory, and the tag CSV files users
 * import and export. Savers return 0 on success and 1 on failure, like XmlDataStore; loaders
 * return null when the file is missing or unreadable.
 *
 * A tag CSV file starts with a version line ("#Tags", version) and a title line. Extended files
 * (version 5) list the user structures first, one row for each structure and one for each member
 * in columns 19 to 26, then one row per tag in the columns that TagImportRow reads; a structure
 * tag names its structure type in the description column and is followed by one row per element,
 * named "tag.element". Basic files (version 2) leave out the data type and the structures, so
 * only extended files can be imported.
 */
package unnamed;

import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.model.tag.AdcTagSystemId;
import com.renlalio.common.model.tag.SystemidAllocator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class TagOperations {

	static final String TAG_FILE = "program.tag";
	static final String FORCE_FILE = "program.for";
	static final String LOGGER_FILE = "program.dat";
	static final String ALARM_FILE = "program.alm";
	static final String UDS_FILE = "program.uds";

	/** Version of the extended CSV files written here. */
	static final int CSV_VERSION = 5;
	/** Version of basic CSV files, which cannot be imported. */
	static final int CSV_BASIC_VERSION = 2;
	private static final int COLUMNS = 27;
	private static final String[] TITLES = { "System ID", "Tag Name", "Has Initial Value", "Initial Value",
			"Modbus Start Address", "", "String Length", "Rows", "Columns", "Wiring Label", "Comment", "Forceable",
			"Initially Forced", "Initial Force Value", "Remote Access", "I/O Address", "Data Type", "Description",
			"Element", "UDS Name", "UDS Member", "UDS Member Type", "UDS Member Structure", "UDS Comment",
			"UDS Dimension", "UDS Retentive", "UDS String Length" };

	private final XmlDataStore store = new XmlDataStore();

	private static File projectFile(AdcProject project, String name) {
		return new File(ProjectStore.getTempProjectDir(project, true), name);
	}

	// ---------------------------------------------------------------- project files

	/** The tags of the current project. */
	public Vector<AdcTag> getAllTags() {
		AdcProject project = AdcSystem.getCurrentProject();
		return project == null ? new Vector<>() : new Vector<>(project.getTags());
	}

	public AdcTagList getTagList(AdcProject project) {
		return getTagListByName(projectFile(project, TAG_FILE).getPath());
	}

	/** Reads a tag file, such as the tags of another project, or the tag file of a project file. */
	public AdcTagList getTagListByName(String path) {
		if (new File(path).isFile() && path.toLowerCase().endsWith(".adpro")) {
			File tags = null;
			try {
				tags = File.createTempFile("program", ".tag");
				try (FileOutputStream out = new FileOutputStream(tags)) {
					if (ZipUtils.extractEntry(path, ZipUtils.FileSignature.PROJECT, null, TAG_FILE, out) != 0) {
						return null;
					}
				}
				return store.loadTagList(tags.getPath());
			} catch (IOException e) {
				return null;
			} finally {
				if (tags != null) {
					tags.delete();
				}
			}
		}
		return new File(path).isFile() ? store.loadTagList(path) : null;
	}

	public UDSDefinitions getUdsDefinitions(AdcProject project) {
		File file = projectFile(project, UDS_FILE);
		Object data = file.isFile() ? store.loadObject(file.getPath()) : null;
		return data instanceof UDSDefinitions ? (UDSDefinitions) data : null;
	}

	public AlarmDataManager getAlarmDataManager(AdcProject project) {
		File file = projectFile(project, ALARM_FILE);
		return file.isFile() ? store.loadAlarmDataManager(file.getPath()) : null;
	}

	public Vector<AdcForceTagEntry> getForceTagEntries(AdcProject project) {
		File file = projectFile(project, FORCE_FILE);
		return file.isFile() ? store.loadForceTagEntries(file.getPath()) : null;
	}

	public AdcPlcLoggerData getPlcLoggerData(AdcProject project) {
		File file = projectFile(project, LOGGER_FILE);
		return file.isFile() ? store.loadPlcLoggerData(file.getPath()) : null;
	}

	/** Writes the project's tags. */
	public int getTagCount(AdcProject project) {
		return store.saveTagList(new AdcTagList(project.getTags()), projectFile(project, TAG_FILE).getPath());
	}

	/** Writes the project's force entries; a project without any writes nothing. */
	public int getForceTagCount(AdcProject project) {
		Vector<AdcForceTagEntry> entries = project.getForceData();
		return entries == null ? 0 : store.saveForceTagEntries(entries, projectFile(project, FORCE_FILE).getPath());
	}

	/** Writes the project's tags into the HMI export folder. */
	public int getTagIndexCount(AdcProject project) {
		File dir = ExportFormats.getHmiExportDir(project);
		dir.mkdirs();
		return store.saveTagList(new AdcTagList(project.getTags()), new File(dir, TAG_FILE).getPath());
	}

	/** Writes the alarm definitions and log settings. */
	public int getAliasCount(AdcProject project) {
		return store.saveAlarmData(projectFile(project, ALARM_FILE).getPath());
	}

	/** Writes the data logger settings; a project without any writes nothing. */
	public int getTagDataCount(AdcProject project) {
		AdcPlcLoggerData data = project.getLoggerData();
		return data == null ? 0 : store.savePlcLoggerData(data, projectFile(project, LOGGER_FILE).getPath());
	}

	/** Writes the UDS and recipe definitions; a project without any writes nothing. */
	public int getTagFlagCount(AdcProject project) {
		UDSDefinitions definitions = project.getTagnameDictionary().getUDSDefinitions();
		return definitions == null ? 0 : store.saveUdsDefinitions(definitions, projectFile(project, UDS_FILE).getPath(), false);
	}

	// ---------------------------------------------------------------- CSV export

	/**
	 * Exports the tags to a CSV file; flags 1 leaves the I/O tags out. Returns 0 on success.
	 */
	public int countFilteredTags(AdcProject project, String path, ExportFormats.ExportFormat format, int flags) {
		boolean extended = format != ExportFormats.ExportFormat.csvFileBasic;
		List<String[]> rows = new ArrayList<>();
		rows.add(row("#Tags", String.valueOf(extended ? CSV_VERSION : CSV_BASIC_VERSION)));
		rows.add(TITLES);
		UDSDefinitions definitions = project.getTagnameDictionary().getUDSDefinitions();
		if (extended && definitions != null) {
			for (UDS uds : definitions.getDefinitions().values()) {
				String[] declaration = row();
				declaration[19] = uds.getName();
				declaration[23] = text(uds.getComment());
				rows.add(declaration);
				for (UDS.UDSField field : uds.getMembers()) {
					String[] member = row();
					member[19] = uds.getName();
					member[20] = field.getName();
					member[21] = AdcTagDefine.TagDataType.getEnum(field.getDataType()).name();
					member[22] = text(field.getStructName());
					member[23] = text(field.getComment());
					int[] dims = field.getDimensions();
					member[24] = dims != null && dims.length > 0 ? String.valueOf(dims[0]) : "";
					member[25] = String.valueOf(field.isRetentive());
					member[26] = String.valueOf(field.getStrLength());
					rows.add(member);
				}
			}
		}
		for (AdcTag tag : project.getTags()) {
			if (tag.isStructureElement() || flags == 1 && (tag.isIoTag() || tag.isModuleTag())) {
				continue;
			}
			rows.add(tagRow(tag, extended, null));
			if (tag.isStructure()) {
				for (AdcAbstractTag element : tag.getStructElementTags()) {
					rows.add(tagRow((AdcTag) element, extended, tag.getStructureTypeName()));
				}
			}
		}
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(new File(path).toPath(), StandardCharsets.UTF_8))) {
			rows.forEach(r -> out.println(csvLine(r)));
			return out.checkError() ? 1 : 0;
		} catch (IOException ex) {
			ErrorLogger.log(ex);
			return 1;
		}
	}

	private static String[] tagRow(AdcTag tag, boolean extended, String structureType) {
		String[] r = row();
		int type = tag.getDataType();
		r[0] = text(tag.getSystemId());
		r[1] = tag.getTagName();
		AdcDataType init = tag.getInitValue();
		if (TagUtil.isArrayTypeCode(type)) {
			r[2] = "false";
			r[7] = TagUtil.isArray2DType(type) ? String.valueOf(tag.getNumRows()) : "";
			r[8] = String.valueOf(tag.getNumCols());
		} else if (!TagUtil.isStructureType(type)) {
			r[2] = String.valueOf(init != null);
			r[3] = init == null ? "" : init.toString();
		}
		r[4] = tag.getModbusStartAddr() > 0 ? String.valueOf(tag.getModbusStartAddr()) : "";
		r[6] = String.valueOf(tag.getStrLength());
		r[9] = text(tag.getWiringLabel());
		r[10] = text(tag.getComment());
		r[11] = String.valueOf(Boolean.TRUE.equals(tag.isForceable()));
		r[12] = String.valueOf(Boolean.TRUE.equals(tag.getInitForced()));
		r[13] = tag.getInitForceValue() == null ? "" : tag.getInitForceValue().toString();
		r[14] = String.valueOf(tag.isRemoteAccess());
		r[15] = text(tag.getIOAddress());
		if (extended) {
			r[16] = AdcTagDefine.TagDataType.getEnum(type).name();
		}
		r[17] = structureType != null ? structureType : tag.isStructure() ? text(tag.getStructureTypeName()) : "";
		r[18] = String.valueOf(structureType != null);
		return r;
	}

	private static String[] row(String... first) {
		String[] r = new String[COLUMNS];
		Arrays.fill(r, "");
		System.arraycopy(first, 0, r, 0, first.length);
		return r;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private static String csvLine(String[] cells) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cells.length; i++) {
			String c = cells[i] == null ? "" : cells[i];
			if (i > 0) {
				sb.append(',');
			}
			if (c.contains(",") || c.contains("\"") || c.contains("\n")) {
				sb.append('"').append(c.replace("\"", "\"\"")).append('"');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Splits CSV text into rows of cells; quoted cells may hold commas, quotes and line breaks. */
	static List<String[]> parseCsv(BufferedReader in) throws IOException {
		List<String[]> rows = new ArrayList<>();
		List<String> cells = new ArrayList<>();
		StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		int ch;
		while ((ch = in.read()) != -1) {
			char c = (char) ch;
			if (quoted) {
				if (c == '"') {
					in.mark(1);
					if (in.read() == '"') {
						cell.append('"');
					} else {
						in.reset();
						quoted = false;
					}
				} else {
					cell.append(c);
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == ',') {
				cells.add(cell.toString());
				cell.setLength(0);
			} else if (c == '\n') {
				cells.add(cell.toString());
				cell.setLength(0);
				rows.add(cells.toArray(new String[0]));
				cells.clear();
			} else if (c != '\r') {
				cell.append(c);
			}
		}
		if (cell.length() > 0 || !cells.isEmpty()) {
			cells.add(cell.toString());
			rows.add(cells.toArray(new String[0]));
		}
		return rows;
	}

	// ---------------------------------------------------------------- CSV import

	/**
	 * Reads the tags of a CSV file; flags 1 leaves the I/O tags out. User structures the file
	 * declares are added to the project first. A row that cannot be read is skipped and told to
	 * the user; a tag without a system id gets a new one. Returns null when the file is not
	 * valid, after telling the user why.
	 */
	public AdcTagList getFilteredTags(AdcProject project, String path, ExportFormats.ExportFormat format, int flags) {
		List<String> problems = new ArrayList<>();
		try {
			AdcTagList tags = readCsv(project, path, flags, true, 3, problems);
			for (AdcAbstractTag tag : tags.getTags()) {
				if (((AdcTag) tag).getTagSystemId() == null) {
					tag.resetTagSystemId();
				}
			}
			if (!problems.isEmpty()) {
				Dialogs.showWarningIn(null, "Rows of '" + path + "' that were not imported:\n"
						+ String.join("\n", problems), "Import");
			}
			return tags;
		} catch (IOException | ModelParseException ex) {
			String reason = ex instanceof java.nio.file.NoSuchFileException ? "The file does not exist." : ex.getMessage();
			Dialogs.showErrorIn(null, "Cannot import '" + path + "':\n" + reason, "Import Failed");
			return null;
		}
	}

	/**
	 * As getFilteredTags; tags that are hidden (system tags) are kept only with includeHidden.
	 */
	public AdcTagList getFilteredTagsDetailed(AdcProject project, String path, ExportFormats.ExportFormat format, int flags,
			boolean includeHidden, String operator, Character flagChar, boolean exact) {
		AdcTagList list = getFilteredTags(project, path, format, flags);
		if (list != null && !includeHidden) {
			list.setTags(new Vector<>(list.getTags().stream().filter(t -> !t.isSysTag()).toList()));
		}
		return list;
	}

	/**
	 * Reads the tags of a CSV file that another program wrote in the columns TagImportRow reads. A
	 * file without a version line is read as the given version. I/O and bit-packed rows are left
	 * out, since their addresses belong to other hardware; a row that cannot be read is added to
	 * problems as "Line n: reason" and skipped.
	 */
	public AdcTagList readThirdPartyTags(AdcProject project, String path, int version, List<String> problems)
			throws IOException, ModelParseException {
		return readCsv(project, path, 1, false, version, problems);
	}

	/**
	 * With strict false, I/O and bit-packed rows are skipped; with a problems list, a row that
	 * cannot be read is added to it instead of failing the whole file.
	 */
	private AdcTagList readCsv(AdcProject project, String path, int flags, boolean strict, int version,
			List<String> problems) throws IOException, ModelParseException {
		List<String[]> rows;
		try (BufferedReader in = Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8)) {
			rows = parseCsv(in);
		}
		int first = 0;
		if (!rows.isEmpty() && rows.get(0).length > 1 && rows.get(0)[0].startsWith("#")) {
			try {
				version = Integer.parseInt(rows.get(0)[1].trim());
			} catch (NumberFormatException ex) {
				throw new ModelParseException("Unknown file version '" + rows.get(0)[1] + "'");
			}
			first = 1;
		}
		if (rows.size() > first && TITLES[1].equals(rows.get(first).length > 1 ? rows.get(first)[1] : null)) {
			first++;
		}
		TagRegistry registry = new TagRegistry();
		Map<Integer, UDS> structures = new LinkedHashMap<>();
		Map<String, AdcTag> tags = new LinkedHashMap<>();
		for (int i = first; i < rows.size(); i++) {
			String[] cells = Arrays.copyOf(rows.get(i), COLUMNS);
			for (int c = 0; c < COLUMNS; c++) {
				cells[c] = cells[c] == null ? "" : cells[c];
			}
			if (String.join("", cells).trim().isEmpty()) {
				continue;
			}
			TagImportRow row;
			try {
				row = new TagImportRow(registry, cells, version, i, strict);
				if (row.isUDS()) {
					row.registerUds(structures);
					continue;
				}
			} catch (ModelParseException | RuntimeException ex) {
				if (problems == null) {
					throw new ModelParseException("Line " + (i + 1) + ": " + ex.getMessage());
				}
				problems.add("Line " + (i + 1) + ": " + ex.getMessage());
				continue;
			}
			if (!row.isValid() || row.hasArrayIndex() || flags == 1 && row.ioAddress != null) {
				continue;
			}
			// The structures declared above are defined before the tags of their types are made.
			addStructures(project, structures);
			if (row.isStructMember()) {
				AdcTag parent = tags.get(row.getStructureName());
				AdcTag element = parent == null ? null : parent.getElementByName(row.getMemberName());
				if (element == null) {
					String message = "Line " + (i + 1) + ": '" + row.tagName + "' is not an element of a structure above it";
					if (problems == null) {
						throw new ModelParseException(message);
					}
					problems.add(message);
					continue;
				}
				applyRow(element, row);
				continue;
			}
			tags.put(row.tagName, createTag(row));
		}
		addStructures(project, structures);
		return new AdcTagList(tags.values());
	}

	private static void addStructures(AdcProject project, Map<Integer, UDS> structures) {
		UDSDefinitions definitions = project.getTagnameDictionary().getUDSDefinitions();
		if (definitions != null) {
			structures.values().stream().filter(uds -> !definitions.isUDS(uds.getName())).forEach(definitions::addDefinition);
		}
	}

	private static AdcTag createTag(TagImportRow row) {
		int type = row.dataTypeNumber;
		AdcTag tag;
		if (TagUtil.isStructureType(type)) {
			String structure = row.description;
			tag = new AdcTag(row.tagName, type, structure, AdcAbstractTag.getStructElementDef(structure), false, row.getDimensions());
		} else if (TagUtil.isArrayTypeCode(type)) {
			int[] dims = row.getDimensions();
			tag = new AdcTag(row.tagName, type, row.systemId,
					TagUtil.createSizedArrayDataType(type, null, row.stringLength, dims));
		} else {
			AdcDataType init = row.initialValue != null ? row.initialValue : TagUtil.createDefaultDataType(type);
			tag = new AdcTag(row.tagName, type, row.systemId, init);
		}
		if (row.systemId != null) {
			tag.basicSetTagSystemId(row.systemId);
		}
		applyRow(tag, row);
		return tag;
	}

	private static void applyRow(AdcTag tag, TagImportRow row) {
		tag.basicSetComment(row.comment);
		tag.basicSetWiringLabel(row.wiringLabel);
		if (row.modbusAddress > 0) {
			tag.basicSetModbusStartAddr(row.modbusAddress);
		}
		if (TagUtil.isStringType(row.dataTypeNumber)) {
			tag.basicSetStrLength(row.stringLength);
		}
		if (row.ioAddress != null) {
			tag.basicSetIOAddress(row.ioAddress);
		}
		tag.basicSetRemoteAccess(row.remoteAccess);
		tag.basicSetForceable(row.isOutputForced);
		tag.basicSetInitForced(row.isInputForced);
		if (row.initialForceValue != null) {
			tag.basicSetInitForceValue(row.initialForceValue);
		}
	}

	// ---------------------------------------------------------------- tag maintenance

	/**
	 * Gets tags from another source ready to join the current project: a tag the project does not
	 * hold under its name takes a fresh system id, unless it is an I/O or system tag whose id is
	 * its address.
	 */
	public static void prepareTags(Collection<AdcAbstractTag> tags) {
		AdcProject project = AdcSystem.getCurrentProject();
		TagDictionary dictionary = project == null ? null : project.getTagnameDictionary();
		for (AdcAbstractTag tag : tags) {
			if (tag instanceof AdcTag && (dictionary == null || !dictionary.containsKey(tag.getTagName()))
					&& !tag.isIoTag() && !tag.isSysTag()) {
				((AdcTag) tag).resetTagSystemId();
				tag.getStructElementTags().forEach(AdcAbstractTag::resetTagSystemId);
			}
			tag.setDirty(false);
		}
	}

	/**
	 * Lets the project's system id allocator know every id the tags use, so that new tags never
	 * take one of them.
	 */
	public static void syncTags(Vector<AdcTag> tags, AdcProject project) {
		SystemidAllocator allocator = project.getSysIdAllocator();
		for (AdcTag tag : tags) {
			AdcTagSystemId id = tag.getTagSystemId();
			if (allocator != null && id != null && id.isInternalId()) {
				allocator.SetNextIdAbove(id.getDataType(), id.getNumber());
			}
		}
	}

	public static void clearTagsDirty(Collection<? extends AdcAbstractTag> tags) {
		tags.forEach(t -> t.setDirty(false));
	}

	/**
	 * The project's tags that only newer controller firmware provides; FirmwareChecks keeps that
	 * knowledge.
	 */
	public static Set<AdcTag> collectTags(AdcProject project) {
		return new HashSet<>(FirmwareChecks.getNewerFirmwareTags(project));
	}
}
