package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.OpenProjectAction;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcArray1D;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcInt32;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.common.model.tag.IOAddress;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tag database. */
class TagDatabaseTest {

	/** Adds tags the way the Add Tags dialog's OK does; false when the batch was discarded. */
	static boolean addTags(AdcTag... tags) {
		TagDatabase db = TagDatabase.getInstance();
		UndoManager.beginGroup("Adding Tags", "adding tags", null, null);
		AdcTag.resetRetentiveStatus();
		for (AdcTag tag : tags) {
			db.addTag(tag);
		}
		if (!AdcTag.verifyRetentiveSize()) {
			UndoManager.cancelGroup();
			return false;
		}
		UndoManager.endGroup();
		return true;
	}

	private static String retentiveGauge(TagDatabasePanel2 panel) {
		Component[] parts = panel.getComponents();
		int i = Arrays.asList(parts).indexOf(Arrays.stream(parts)
				.filter(c -> c instanceof JLabel && "Retentive Memory:".equals(((JLabel) c).getText())).findFirst().get());
		return ((JLabel) parts[i + 1]).getText();
	}

	@Test
	void retentiveArrayTagRaisesGaugeAndUsedTagDeleteAsks() throws Exception {
		AdcProject project = ProjectFixtures.newProject("TagDb");
		TagDatabasePanel2 panel = new TagDatabasePanel2();
		String before = retentiveGauge(panel);
		int type = TagDataType.AR1S32.getTypeNumber();
		assertTrue(TagDatabase.getInstance().checkTagSpace(type, 10, 0, null, null, null));
		AdcTag array = new AdcTag("T", type, null, 0, true, 0, 10);
		assertTrue(addTags(array));
		SwingUtilities.invokeAndWait(() -> { });

		assertSame(array, TagDatabase.getInstance().findTagByName("T"));
		assertEquals(10, array.getNumCols());
		assertTrue(project.getSizeOfRetentiveTags() > Integer.parseInt(before));
		assertEquals(String.valueOf(project.getSizeOfRetentiveTags()), retentiveGauge(panel));

		array.setUseCount(1);
		panel.tagTable.selectAll();
		assertThrows(HeadlessException.class, panel.tagTable::deleteSelectedTags, "a used tag is deleted only after asking");
		assertSame(array, TagDatabase.getInstance().findTagByName("T"));
		UndoManager.undo();
		assertNull(TagDatabase.getInstance().findTagByName("T"));
		panel.destruct();
	}

	@Test
	void retentiveOverflowAndForceableLimitAreRefused() throws Exception {
		AdcProject project = ProjectFixtures.newProject("Limits");
		int sram = project.getPlcConfig().getCpuModule().getSramSize();
		AdcTag huge = new AdcTag("Huge", TagDataType.AR2S32.getTypeNumber(), null, 0, true, 0, 1000, sram / 4000 + 1);
		TagDatabase.getInstance().addTag(huge);
		CompilerException overflow = assertThrows(CompilerException.class, () -> PlcProgramCompiler.checkRetentiveTags(project, null));
		assertEquals(CompilerException.ErrorCode.SIZE_ERR_RETENTIVE_TAGS, overflow.getCode());

		for (int i = 0; i < 64; i++) {
			AdcTag tag = new AdcTag("F" + i, TagDataType.C.getTypeNumber(), null, 0, false, 0);
			tag.basicSetForceable(true);
			TagDatabase.getInstance().addTag(tag);
		}
		AdcTag extra = new AdcTag("F64", TagDataType.C.getTypeNumber(), null, 0, false, 0);
		extra.basicSetForceable(true);
		assertThrows(IllegalArgumentException.class, () -> TagDatabase.getInstance().addTag(extra));
		assertNull(TagDatabase.getInstance().findTagByName("F64"));
	}

	/** Initial Value and Forced Value cells of the Tag Database and Edit Tags tables open their editors; a click sets a Boolean's. */
	@Test
	void valueCellsAreEditedInBothTables() throws Exception {
		ProjectFixtures.newProject("Values");
		AdcTag level = new AdcTag("Level", TagDataType.F32.getTypeNumber(), null, 0, false, 0);
		TagDatabase.getInstance().addTag(level);
		AdcTag pump = new AdcTag("Pump", TagDataType.C.getTypeNumber(), null, 0, false, 0);
		TagDatabase.getInstance().addTag(pump);
		TagDatabaseTableModel model = new TagDatabaseTableModel(TagDatabase.getInstance());
		float typed = 0;
		for (TagDbTable table : List.of(new TagTable(model), new TagListTable(model, List.of(level, pump)))) {
			int row = IntStream.range(0, table.getRowCount()).filter(r -> "Level".equals(table.getValueAt(r, 0))).findFirst().orElseThrow();
			typed += 1.5f;
			for (TagDatabaseTableModel.Column column : List.of(TagDatabaseTableModel.Column.InitValue, TagDatabaseTableModel.Column.InitForceValue)) {
				assertTrue(table.editCellAt(row, table.convertColumnIndexToView(column.ordinal()), new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_1, '1')));
				((JTextField) table.getEditorComponent()).setText("abc");
				assertThrows(HeadlessException.class, table.getCellEditor()::stopCellEditing, "text that is no number is refused with a message");
				((JTextField) table.getEditorComponent()).setText(String.valueOf(typed));
				assertTrue(table.getCellEditor().stopCellEditing());
			}
			assertEquals(String.valueOf(typed), level.getInitValue().toString());
			assertEquals(String.valueOf(typed), level.getInitForceValue().toString());
			int pumpRow = IntStream.range(0, table.getRowCount()).filter(r -> "Pump".equals(table.getValueAt(r, 0))).findFirst().orElseThrow();
			for (TagDatabaseTableModel.Column column : List.of(TagDatabaseTableModel.Column.InitValue, TagDatabaseTableModel.Column.InitForceValue)) {
				assertTrue(table.editCellAt(pumpRow, table.convertColumnIndexToView(column.ordinal()), new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false)));
				((JCheckBox) table.getEditorComponent()).doClick();
			}
			assertEquals(List.of(typed < 2, typed < 2), List.of(pump.getInitValue().getValue(), pump.getInitForceValue().getValue()));
		}
	}

	/** The start-editing key (F2), which passes an action event, opens the Initial Value editor. */
	@Test
	void startEditingKeyOpensValueEditor() throws Exception {
		ProjectFixtures.newProject("StartEditing");
		TagDatabase.getInstance().addTag(new AdcTag("Level", TagDataType.F32.getTypeNumber(), null, 0, false, 0));
		TagTable table = new TagTable(new TagDatabaseTableModel(TagDatabase.getInstance()));
		int row = IntStream.range(0, table.getRowCount()).filter(r -> "Level".equals(table.getValueAt(r, 0))).findFirst().orElseThrow();
		int column = table.convertColumnIndexToView(TagDatabaseTableModel.Column.InitValue.ordinal());
		assertTrue(table.editCellAt(row, column, new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "startEditing")), "F2 opens the editor");
		assertTrue(table.getEditorComponent() instanceof JTextField);
		table.removeEditor();
		assertTrue(table.editCellAt(row, column), "an edit asked without an event opens the editor");
	}

	/** Decimal text beyond the Integer 32 range is refused, where a 32-bit hex pattern takes its sign. */
	@Test
	void int32DecimalBeyondRangeIsRefused() {
		assertThrows(NumberFormatException.class, () -> new AdcInt32().decode("3000000000", false));
		assertEquals(-1L, new AdcInt32().decode("0xFFFFFFFF", false));
	}

	/** An element reference past the end of its array counts as deleted. */
	@Test
	void elementPastArrayEndIsDeleted() throws Exception {
		ProjectFixtures.newProject("Elements");
		AdcTag levels = new AdcTag("Levels", TagDataType.AR1S32.getTypeNumber(), null, 0, false, 0, 5);
		assertFalse(new AdcArrayTag(levels, 5).isDeleted());
		assertTrue(new AdcArrayTag(levels, 6).isDeleted());
	}

	/** A Boolean tag added in the Tag Database offers its Forceable box. */
	@Test
	void newBooleanTagCanBeMadeForceable() throws Exception {
		ProjectFixtures.newProject("Force");
		AdcTag pump = new AdcTag("Pump", TagDataType.C.getTypeNumber(), null, 0, false, 0);
		TagDatabase.getInstance().addTag(pump);
		TagDatabaseTableModel table = new TagDatabaseTableModel(TagDatabase.getInstance());
		int row = java.util.stream.IntStream.range(0, table.getRowCount())
				.filter(r -> "Pump".equals(String.valueOf(table.getValueAt(r, TagDatabaseTableModel.Column.Tagname.ordinal())))).findFirst().orElseThrow();
		assertTrue(table.isCellEditable(row, TagDatabaseTableModel.Column.Forceable.ordinal()));
	}

	/** A Comment typed into the Tag Database changes the project, as does a Retentive tick undone after Save; a use count or a compile's renumbering does not. */
	@Test
	void commentEditMarksProjectChanged() throws Exception {
		AdcProject project = ProjectFixtures.newProject("Changed");
		AdcTag pump = new AdcTag("Pump", TagDataType.C.getTypeNumber(), null, 0, false, 0);
		TagDatabase.getInstance().addTag(pump);
		TagDatabasePanel2 panel = new TagDatabasePanel2();
		ProjectContext.clearChanges();
		pump.setUseCount(1);
		UndoManager.beginGroup("Optimize Rungs");
		UndoManager.addEdit(TaskRenumberUtil.renumberTasks(project.getTasks()));
		UndoManager.endGroup();
		assertFalse(ProjectContext.isDirty());
		panel.tagTable.selectTag("Pump");
		panel.tagTable.setValueAt("Main pump", panel.tagTable.getSelectedRow(), TagDatabaseTableModel.Column.Comment.ordinal());
		assertEquals("Main pump", pump.getComment());
		assertTrue(ProjectContext.isDirty());
		// a Retentive tick, File > Save, Undo: the project is changed again
		panel.tagTable.setValueAt(true, panel.tagTable.getSelectedRow(), TagDatabaseTableModel.Column.Retentive.ordinal());
		ProjectContext.clearDirty();
		UndoManager.undo();
		assertTrue(ProjectContext.isDirty());
		panel.destruct();
	}

	/** Validating the tag database finds a structure element that its structure does not hold. */
	@Test
	void orphanedStructureElementIsFound() throws Exception {
		AdcProject project = ProjectFixtures.newProject("Orphan");
		AdcTag drive = new AdcTag("Drive", TagDataType.UDISTRUC.getTypeNumber(), "DriveT", null, false);
		AdcTag speed = new AdcTag("Drive.Speed", TagDataType.S32.getTypeNumber(), null, 0, false, 0);
		speed.setStructureElement(true);
		speed.basicSetStructureTypeName("DriveT");
		project.addTag(drive, null);
		project.addTag(speed, null);
		assertFalse(new TagDatabaseChecker().validate(false), "an element its structure does not hold is reported");
		drive.getStructureElements().add(speed);
		assertTrue(new TagDatabaseChecker().validate(false), "an element its structure holds is not reported");
	}

	/** File > Open of a project over another fills an open Tag Database with the opened project's tags. */
	@Test
	void projectOpenedOverAnotherIsShown(@TempDir Path dir) throws Exception {
		String file = ProjectFixtures.save(ProjectFixtures.newProject("A"), dir.resolve("A.adpro"));
		ProjectFixtures.newProject("B");
		ProjectContext.clearDirty();
		TagDatabaseHost host = new TagDatabaseHost();
		SwingUtilities.invokeAndWait(() -> OpenProjectAction.openProject(null, file));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(1, host.getComponentCount(), "the table of A");
		host.destruct();
	}

	/** An empty array, and its copy, hold a list that takes elements. */
	@Test
	void emptyArrayTakesElements() {
		AdcArray1D empty = new AdcArray1D(0, TagDataType.F32.getTypeNumber());
		assertTrue(empty.add(new AdcFloat32()));
		assertEquals(0, ((AdcArray1D) new AdcArray1D().createCopy(null)).getValue().size());
	}

	/** An array with no elements has no data and encodes to no bytes. */
	@Test
	void emptyArrayHasNoBytes() {
		assertEquals(0, new AdcArray1D().toBytes().length);
	}

	/** An I/O address moved to another slot leaves the address it came from where it was. */
	@Test
	void derivedIoAddressLeavesTheOriginal() {
		IOAddress address = new IOAddress("DI-0.1.1.1");
		assertEquals("DI-0.1.2.1", address.derive(new CommConnection(0, 1, 2)).toString());
		assertEquals("DI-0.1.1.1", address.toString());
	}
}
