package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.HeadlessException;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class LoggerSettingsPanelTest {

	/**
	 * Three tags logged every minute to a CSV file swapped daily are stored with the
	 * project by Apply; a file name with characters a controller file may not hold, or none, is refused.
	 */
	@Test
	void applyStoresThreeTagsAndDailyCsv() throws Exception {
		AdcProject project = NewProjectAction.createProject("Logger", null);
		ProjectContext.assignProject(project);
		LoggerSettingsPanel panel = new LoggerSettingsPanel();
		panel.resetFromProject();
		JTable table = control(panel, "logTable");
		String[] names = {"Level1", "Level2", "Flow"};
		for (int i = 0; i < names.length; i++) {
			project.getTagnameDictionary().addTag(new AdcTag(names[i], 43));
			table.setValueAt(TagUtil.parseOperand(names[i], project.getTagnameDictionary(),
					new DataTypeMap(DataType.ANY_IN), false), i / 2, i % 2);
		}
		JTextComponent fileName = control(panel, "fileNameField");
		fileName.setText("Tank/Log");
		assertEquals("", fileName.getText());
		for (String button : List.of("scheduleLoggingRadio", "everyMinuteRadio", "schedSwapRadio", "csvPerDayRadio")) {
			((AbstractButton) control(panel, button)).doClick();
		}
		// an empty name is refused too (the error dialog is a HeadlessException here)
		assertThrows(HeadlessException.class, () -> ((AbstractButton) control(panel, "applyButton")).doClick());
		fileName.setText("TankLog");
		((AbstractButton) control(panel, "applyButton")).doClick();

		AdcPlcLoggerData data = project.getLoggerData();
		assertEquals(List.of("Level1", "Level2", "Flow"), data.getTags().stream().filter(Objects::nonNull)
				.map(t -> t.getTagName()).toList());
		assertEquals("TankLog", data.getFilename());
		assertTrue(data.getFileOption());
		assertEquals(4, data.getFileIntervalOption());
		assertEquals(2, data.getLogIntervalOption());
	}

	/** Logging started by an event needs a boolean event tag: a numeric one is refused, a boolean one stored. */
	@Test
	void eventLoggingTakesOnlyABooleanTag() throws Exception {
		AdcProject project = NewProjectAction.createProject("LoggerEvent", null);
		ProjectContext.assignProject(project);
		project.getTagnameDictionary().addTag(new AdcTag("Level1", 43));
		project.getTagnameDictionary().addTag(new AdcTag("Start", 180));
		LoggerSettingsPanel panel = new LoggerSettingsPanel();
		panel.resetFromProject();
		AdcPlcLoggerData before = project.getLoggerData();
		((JTextComponent) control(panel, "fileNameField")).setText("Events");
		((AbstractButton) control(panel, "eventLoggingRadio")).doClick();
		((ComboEditorWrapper) control(panel, "eventBitTagField")).updateValue("Level1");
		assertThrows(HeadlessException.class, () -> ((AbstractButton) control(panel, "applyButton")).doClick());
		assertSame(before, project.getLoggerData());

		((ComboEditorWrapper) control(panel, "eventBitTagField")).updateValue("Start");
		((AbstractButton) control(panel, "applyButton")).doClick();
		assertEquals("Start", project.getLoggerData().getEventBitTag().getTagName());
		assertEquals(2, project.getLoggerData().getLoggingType());
	}

	@SuppressWarnings("unchecked")
	private static <T> T control(Object owner, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
