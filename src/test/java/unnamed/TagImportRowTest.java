package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import com.renlalio.common.model.structures.UDS;

import org.junit.jupiter.api.Test;

/** The rules a tag CSV row must pass. */
class TagImportRowTest {

	private static String[] row(String... cells) {
		String[] row = Arrays.copyOf(cells, 27);
		Arrays.setAll(row, i -> row[i] == null ? "" : row[i]);
		return row;
	}

	private static String refusal(int version, String... cells) {
		return assertThrows(ModelParseException.class, () -> new TagImportRow(new TagRegistry(), row(cells), version, 1, true)).getMessage();
	}

	@Test
	void malformedRowsAreRefusedWithTheReason() {
		String[] tag = { "", "Flow", "true", "12", "", "", "0", "", "", "", "", "false", "false", "", "false", "", "S32", "", "false" };
		assertTrue(refusal(2, tag).contains("Basic CSV"));
		tag[16] = "NOPE";
		assertEquals("Unknown or missing data type", refusal(5, tag));
		tag[16] = "S32";
		tag[1] = "Bad,Name";
		assertTrue(refusal(5, tag).contains("disallowed characters"), refusal(5, tag));
		tag[0] = "S32-000005";
		tag[1] = "S32-000007";
		assertEquals("Tag name cannot look like the System Id of a different tag", refusal(5, tag));
		tag[0] = "";
		tag[1] = "Flow";
		tag[3] = "twelve";
		assertThrows(Exception.class, () -> new TagImportRow(new TagRegistry(), row(tag), 5, 1, true));
		tag[3] = "12";
		tag[16] = "DI";
		assertEquals("I/O address is required", refusal(5, tag));
	}

	@Test
	void structureRowsNeedTheirDeclarationOnce() throws Exception {
		Map<Integer, UDS> structures = new LinkedHashMap<>();
		String[] member = row(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
				"Motor", "Speed", "S32", "", "", "", "false", "0");
		assertThrows(ModelParseException.class, () -> new TagImportRow(new TagRegistry(), member, 5, 1, true).registerUds(structures));
		String[] declaration = row(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
				"Motor", "", "", "", "Drive motor");
		new TagImportRow(new TagRegistry(), declaration, 5, 1, true).registerUds(structures);
		new TagImportRow(new TagRegistry(), member, 5, 2, true).registerUds(structures);
		assertEquals(1, structures.get(1).getMembers().size());
		assertThrows(ModelParseException.class, () -> new TagImportRow(new TagRegistry(), declaration, 5, 3, true).registerUds(structures));
	}
}
