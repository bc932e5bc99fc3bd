package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.alarms.Alarm;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.awt.Component;
import java.awt.Container;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Alarm definitions. */
class AlarmDefinitionsTest {

	private static Stream<Component> parts(Container c) {
		return Stream.of(c.getComponents()).flatMap(k -> k instanceof Container ? Stream.concat(Stream.of(k), parts((Container) k)) : Stream.of(k));
	}

	@Test
	void highLevelAlarmIsListedAndSavedWithTheProject() throws Exception {
		AdcProject project = ProjectFixtures.newProject("Alarms");
		AlarmDataManager.setInstance(null);
		assertTrue(TagDatabaseTest.addTags(new AdcTag("Tank", TagDataType.F32.getTypeNumber(), null, 0, false, 0)));
		AlarmDefinitionsWindow window = AlarmDefinitionsWindow.getInstance();
		window.ensureInitialized();
		JTable table = (JTable) parts(window.getContentPane()).filter(c -> c instanceof JTable).findFirst().get();
		parts(window.getContentPane()).filter(c -> c instanceof AbstractButton && "Add".equals(((AbstractButton) c).getText()))
				.map(c -> (AbstractButton) c).findFirst().get().doClick();
		table.setValueAt("Tank", 0, 1);
		table.setValueAt("Above High", 0, 2);
		table.setValueAt(80f, 0, 4);
		table.setValueAt("Tank high", 0, 6);
		UndoManager.undo();
		assertEquals("", table.getValueAt(0, 6));
		UndoManager.redo();
		Alarm alarm = AlarmDataManager.getInstance().get(0);
		assertEquals("Tank", alarm.getTriggerTag().getTagName());
		assertEquals(0, alarm.getOperation());
		assertEquals(80f, alarm.getThresholdHigh());
		// Saving writes the definitions into the project's files, as they go to the CPU
		assertEquals(0, new ProjectTagFacade().getAliasCount(project));
		AlarmDataManager.setInstance(null);
		AlarmDataManager.setInstance(new ProjectTagFacade().getAlarmDataManager(project));
		assertEquals("Tank high", AlarmDataManager.getInstance().get(0).getAlarmMessage());
		assertEquals("Tank", AlarmDataManager.getInstance().get(0).getTriggerTag().getTagName());
	}
}
