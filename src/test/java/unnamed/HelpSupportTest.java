package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.KeyboardShortcutsAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Context help (F1) and Help > Keyboard Shortcuts reach their topics of the help set. */
class HelpSupportTest {

	private static final List<Integer> shown = new ArrayList<>();

	/** Stands for the system's help viewer, which the provider hands the topic to. */
	private static class Viewer extends HelpSupport {
		@Override
		protected String resolveHelpSetName() {
			return "help.chm";
		}

		@Override
		protected void displayTopic(Integer topicId) {
			shown.add(topicId);
		}
	}

	/** The help folder is read once at start; point it at the given folder. */
	private static void useHelpFolder(String dir) throws Exception {
		Field field = HelpSupport.class.getDeclaredField("helpDir");
		field.setAccessible(true);
		field.set(null, dir);
		field = HelpSupport.class.getDeclaredField("topicIds");
		field.setAccessible(true);
		((Map<?, ?>) field.get(null)).clear();
		field = HelpSupport.class.getDeclaredField("helpSetId");
		field.setAccessible(true);
		field.set(null, null);
	}

	@Test
	void f1AndKeyboardShortcutsShowTheirTopics(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("help.h"), "#define Options 120\n#define KB_SHORTCUTS 7\n");
		useHelpFolder(dir.toString());
		HelpSupport.setProvider(new Viewer());
		try {
			JPanel dialog = new JPanel();
			HelpSupport.bindHelpButton(dialog, new JButton(), "Options");
			Object key = dialog.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
			dialog.getActionMap().get(key).actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, null));
			KeyboardShortcutsAction.getInstance().actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, null));

			assertEquals(List.of(120, 7), shown);
		} finally {
			HelpSupport.setProvider(new LegacyHmiApp());
			useHelpFolder("data/help");
		}
	}
}
