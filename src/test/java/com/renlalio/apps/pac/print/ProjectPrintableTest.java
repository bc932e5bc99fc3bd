package com.renlalio.apps.pac.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProjectPrintableTest {

	/** The text of each page the printable gives, drawn as a printer would (here into a PDF). */
	private static List<String> printPages(Printable printable, PageFormat format) throws Exception {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		Document document = new Document(new Rectangle((float) format.getWidth(), (float) format.getHeight()));
		PdfWriter writer = PdfWriter.getInstance(document, pdf);
		document.open();
		PdfContentByte canvas = writer.getDirectContent();
		int page = 0;
		while (true) {
			Graphics2D g = canvas.createGraphics((float) format.getWidth(), (float) format.getHeight(), new DefaultFontMapper());
			int result = printable.print(g, format, page);
			g.dispose();
			if (result != Printable.PAGE_EXISTS)
				break;
			page++;
			document.newPage();
		}
		document.close();
		PdfReader reader = new PdfReader(pdf.toByteArray());
		List<String> pages = new ArrayList<>();
		for (int p = 1; p <= page; p++)
			pages.add(new PdfTextExtractor(reader).getTextFromPage(p));
		return pages;
	}

	/** A project print of two tasks and the Boolean tags, its headers and page count, after a page setup too. */
	@Test
	void printsTasksAndTagTableWithHeaders() throws Exception {
		AdcProject project = LadderTestKit.newProject();
		AdcTask pump = LadderTestKit.addTask(project, "Pump");
		LadderTestKit.define("Motor1", TagDataType.C);
		LadderTestKit.define("Lamp", TagDataType.C);
		LadderGrid grid = LadderTestKit.openEditor(project.getTasks().get(0)).getView().getGrid();
		LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), "Motor1");
		LadderTestKit.place(grid, 0, 3, new AdcInst_OUT(), "Lamp");

		// what the print dialog hands in: both tasks, the Boolean tag table and a heading
		PrintContext context = new PrintContext();
		context.send(PrintContext.DataKind.TASKS, List.of(project.getTasks().get(0), pump));
		context.setSection(PrintContext.SectionKey.BOOLEAN_TAGS, true);
		context.setHeaderTitle("Bottling line");
		ProjectPrintable printable = new ProjectPrintable(context);

		List<String> pages = printPages(printable, context.getPageFormat());
		assertEquals(3, pages.size());
		assertEquals(3, context.getPageCount());
		assertTrue(pages.get(0).contains("Bottling line - New Task") && pages.get(0).contains("Page 1 of 3")
				&& pages.get(0).contains("Motor1 Lamp"), pages.get(0));
		assertTrue(pages.get(1).contains("Bottling line - Pump") && pages.get(1).contains("Page 2 of 3"), pages.get(1));
		assertTrue(pages.get(2).contains("Tag DB (Boolean Tags)") && pages.get(2).contains("Motor1 No false")
				&& pages.get(2).contains("Lamp No false"), pages.get(2));

		// Page Setup: landscape; the print is laid out again for it
		PageFormat landscape = context.getPageFormat();
		landscape.setOrientation(PageFormat.LANDSCAPE);
		context.setPageFormat(landscape);
		printable.reset();
		pages = printPages(printable, context.getPageFormat());
		assertEquals(context.getPageCount(), pages.size());
		assertTrue(pages.get(pages.size() - 1).contains("Lamp No false"));
	}
}
