/*
 * The file formats that project data is exported to and imported from: rung comments as CSV or
 * spreadsheet text, tags as CSV, and the two tag CSV layouts written beside a saved project
 * (_Basic.csv and _Extended.csv).
 */
package unnamed;

public interface ExportOptions {

	enum ExportFormat {
		csvFile,
		csvFileBasic,
		csvFileExtended,
		xlsFile
	}
}
