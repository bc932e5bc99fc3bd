package com.renlalio.apps.pac.editor.ladder;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.grid.GridRenderer.EncodedCellStyle;
import com.renlalio.apps.pac.print.FontOptionsPanel;
import com.renlalio.apps.pac.print.TextOptionsPanel;
import com.renlalio.apps.util.AppSettings;

import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import unnamed.ProfileManager;

/** The ladder font chosen in Tool > Options. */
class LadderOptionsTest {

	@Test
	void ladderFontRedrawsTheEditorAndPersists() {
		LadderPanel editor = LadderTestKit.openEditor(LadderTestKit.newProject().getTasks().get(0));
		EncodedCellStyle before = AppSettings.getFontStyle("DEFAULT_TYPEFACE");
		try {
			// what the Ladder tab of OptionsDialog holds, and its OK button does
			LadderDisplaySettings ladder = new LadderDisplaySettings(false);
			FontOptionsPanel fonts = new FontOptionsPanel(ladder, false);
			JTable table = (JTable) ((JScrollPane) fonts.getComponent(0)).getViewport().getView();
			int size = before.font.getSize() + 3;
			table.getModel().setValueAt(size, 7, 2); // Default Text, Size
			fonts.applyTo(ladder);
			assertTrue(ladder.getChangedSettings().containsKey("DEFAULT_TYPEFACE"));
			ladder.saveSettings();
			ProfileManager.applyProfileToUi();

			assertEquals(size, editor.getView().getSettings().getBaseStyle().font.getSize());
			assertEquals(size, new LadderDisplaySettings(false).getBaseStyle().font.getSize());
		} finally {
			AppSettings.setFont("DEFAULT_TYPEFACE", before);
		}
	}

	/** The tag name length, changed alone in Tool > Options, is kept. */
	@Test
	void tagNameLengthAloneIsSaved() {
		LadderDisplaySettings ladder = new LadderDisplaySettings(false);
		int before = ladder.getFooterHeight();
		try {
			// the Text panel of the Ladder tab with only "Tag name characters shown" changed, then OK
			TextOptionsPanel text = new TextOptionsPanel(ladder, false, false, false);
			((JSpinner) text.getComponent(4)).setValue(before + 4);
			text.applyTo(ladder);
			if (!ladder.getChangedSettings().isEmpty())
				ladder.saveSettings();

			assertEquals(before + 4, new LadderDisplaySettings(false).getFooterHeight());
		} finally {
			AppSettings.putInt("TAGNAME_DISPLAY_LENGTH", before);
		}
	}
}
