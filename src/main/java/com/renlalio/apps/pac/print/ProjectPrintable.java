/*
 * Assembles a whole-project printout as an ordered list of print sections and pages through them
 * as a single document. The constructor reads the project and PLC from global registries, adds one
 * program section per selected task, then appends configuration, tag, data-view and
 * cross-reference sections for each key the shared PrintContext enables. countPages walks the list
 * once, giving each section its starting page, and caches the total in the PrintContext. print
 * relies on that count to map a global page index to the section that owns it, and reset clears
 * the cache so the next count starts over.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.dataview2panel.TagTablePane;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.ProgramSource;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.FirmwareFeatures;
import unnamed.TagCrossRefWindow;

/**
 * Contains and manages all of the {@link PrintSection}s that comprise
 * the content of an entire project print.  The composition of the
 * full report is user-configurable.
 */
public class ProjectPrintable extends PrintSection {
  private AdcProject project;
  private PrintContext pageState;
  /**
   * Sections in print order: program sections first, then the rest in the order buildSections
   * appends them.
   */
  private List<PrintSection> components;
  private AdcPlc plc;
  /**
   * Logo name taken from the CPU module's model definition and handed to every section that prints
   * its own page heading.
   */
  private String logo;
  /**
   * Tells registered listeners about the "PageCount" property whenever countPages computes a new
   * total.
   */
  private PropertyChangeSupport changeSupport;

  /**
   * Constructor for the ProjectPrintable class.
   *
   * @param pageState a description of the layout, format, and content
   * for the project print.
   */
  public ProjectPrintable(PrintContext pageState) {
    super();
    this.project = ProjectContext.getProject();
    components = new ArrayList<PrintSection>();
    changeSupport = new PropertyChangeSupport(this);
    // A copy of the TASKS selection; when the context holds no selection the list stays empty and
    // no program sections are added.
    List<ProgramSource> programSources = new ArrayList<ProgramSource>();
    List<ProgramSource> selections = (List<ProgramSource>)pageState.get(PrintContext.SectionKey.TASKS);
    if (selections != null) {
      for (ProgramSource source : selections) {
        programSources.add(source);
      }
    }
    plc = DeviceRegistry.getPlc();
    AdcModuleDefine.PlcModelDef model = (AdcModuleDefine.PlcModelDef)plc.getCpuModule().getModelDef();
    logo = model.getLogo();
    // Zero marks the page count as not yet computed, so the first countPages call performs the
    // full count.
    pageState.setPageCount(0);
    this.pageState = pageState;
    // The pageState, plc and logo fields must be set before this point, because both builders read
    // them; program sections are added first so they print ahead of all other sections.
    addProgramSections(programSources);
    buildSections();
  }

  /**
   * Ignored here, because countPages always numbers this print from page zero and sets the offsets
   * of its own sections.
   */
  @Override
  public void setPageOffset(int offset) {
  }

  /**
   * Retrieve the name of this print file.  This is simply the name of
   * the open project.
   */
  @Override
  public String getName() {
    return project.getFileName();
  }

  /**
   * Reset the internal state of this print so it can be re-used to
   * generate an identical print but possibly with a different print
   * format.
   */
  @Override
  public void reset() {
    // Each section clears its own state, and the count is zeroed so the next countPages recounts
    // with whatever page format is supplied then.
    for (PrintSection pw : components) {
      pw.reset();
    }
    pageState.setPageCount(0);
  }

  /**
   * Add all program sections contained in the list to the project
   * print.
   */
  private void addProgramSections(List<ProgramSource> programSources) {
    for (ProgramSource programSource : programSources) {
      String projectName = project.getFileName();

      ProgramPrintSection section;
      // The context's alternate flag selects one layout for every program; both variants are
      // stored as ProgramPrintSection.
      if (pageState.isAlternate()) {
        section = new ProgramPrintSectionAlt(programSource, pageState, projectName, logo);
      } else {
        section = new ProgramPrintSection(programSource, pageState, projectName, logo);
      }
      components.add(section);
    }
  }

  /**
   * Build and assemble the {@link PrintSection}s for all configured
   * project sections with the exception of the list of program
   * sections.
   */
  private void buildSections() {
    String projectName = project.getFileName();
    // The I/O group always holds the module and drive tables; the Protos X and Modbus tables are
    // added only when the matching firmware feature is enabled.
    if (pageState.hasSection(PrintContext.SectionKey.IO_CONFIG)) {
      GroupPrintSection section = new GroupPrintSection(pageState, "I/O Configuration", projectName, logo);
      // Child tables use the shorter constructor with a single-cell title row and no page title or
      // logo; only the enclosing group is given the title, project name and logo.
      section.addSection(new TablePrintSection(new String[][] {{"I/O Modules"}},
          IoModuleTable.getHeaders(),
          IoModuleTable.getRows(plc),
          IoModuleTable.getColumnWidths(),
          null,
          null,
          pageState));
      section.addSection(new TablePrintSection(new String[][] {{"GS Drives"}},
          GsDriveTable.getHeaders(),
          GsDriveTable.getRows(plc),
          GsDriveTable.getColumnWidths(),
          null,
          null,
          pageState));
      if (FirmwareFeatures.Feature.PX.isEnabled()){
        section.addSection(new TablePrintSection(new String[][] {{"Protos X"}},
            IoModuleTable.ProtosX.getHeaders(),
            IoModuleTable.ProtosX.getRows(plc),
            IoModuleTable.ProtosX.getColumnWidths(),
            null,
            null,
            pageState));
      }
      if (FirmwareFeatures.Feature.VCI2.isEnabled()){
        section.addSection(new TablePrintSection(new String[][] {{"Modbus Devices"}},
            ModbusDeviceTable.getHeaders(),
            ModbusDeviceTable.getRows(plc),
            ModbusDeviceTable.getColumnWidths(),
            null,
            null,
            pageState));
      }
      components.add(section);
    }
    // The EtherNet/IP key adds two top-level components: a standalone adapter table with summary
    // rows, then a group of device tables.
    if (pageState.hasSection(PrintContext.SectionKey.EIP_ADAPTER)) {
      components.add(new TablePrintSection(
          null,
          EipAdapterTable.getHeaders(),
          EipAdapterTable.getRows(plc),
          EipAdapterTable.getColumnWidths(),
          null,
          EipAdapterTable.getSummaryRows(),
          pageState,
          "EtherNet/IP Adapters",
          projectName,
          logo));

      GroupPrintSection section = new GroupPrintSection(pageState, "EtherNet/IP Devices", projectName, logo);
      section.addSection(
          new TablePrintSection(
              new String[][] {{"Devices"}},
              EipDeviceTable.getHeaders(),
              EipDeviceTable.getRows(plc),
              EipDeviceTable.getColumnWidths(),
              null,
              null,
              pageState));
      section.addSection(
          new TablePrintSection(
              new String[][] {{"Messages"}},
              EipDeviceTable.Messages.getHeaders(true),
              EipDeviceTable.Messages.getRows(plc),
              EipDeviceTable.Messages.getColumnWidths(),
              null,
              EipDeviceTable.Messages.getSummaryRows(),
              pageState));
      section.addSection(
          new TablePrintSection(
              new String[][] {{"Data"}},
              EipDeviceTable.Data.getHeaders(true),
              EipDeviceTable.Data.getRows(plc),
              EipDeviceTable.Data.getColumnWidths(),
              null,
              EipDeviceTable.Data.getSummaryRows(),
              pageState));
      // Config Parameters are added only when the PLC reports rows for them, while the other
      // device tables are added unconditionally.
      if (EipDeviceTable.ConfigParameters.hasRows(plc)) {
        Vector rows = EipDeviceTable.ConfigParameters.getRows(plc);
        section.addSection(
            new TablePrintSection(
                new String[][] {{"Config Parameters"}},
                EipDeviceTable.ConfigParameters.getHeaders(true),
                rows,
                EipDeviceTable.ConfigParameters.getColumnWidths(),
                null,
                EipDeviceTable.ConfigParameters.getSummaryRows(),
                pageState));
      }
      components.add(section);
    }
    if (pageState.hasSection(PrintContext.SectionKey.DI_TAGS)) {
      // Top-level tag tables use the full constructor: no title rows, then the page title, project
      // name and logo, so each one starts as its own titled section.
      components.add(
          new TablePrintSection(
              null,
              TagPrintTable.getHeaders(false),
              TagPrintTable.getDiscreteInputRows(project),
              TagPrintTable.getColumnWidths(false),
              null,
              null,
              pageState,
              "Tag DB (Discrete Input Tags)",
              projectName,
              logo));
    }
    if (pageState.hasSection(PrintContext.SectionKey.DO_TAGS)) {
      components.add(
          new TablePrintSection(
              null,
              TagPrintTable.getHeaders(false),
              TagPrintTable.getDiscreteOutputRows(project),
              TagPrintTable.getColumnWidths(false),
              null,
              null,
              pageState,
              "Tag DB (Discrete Output Tags)",
              projectName,
              logo));
    }
    // Analog tables pass true to both getHeaders and getColumnWidths; the flag given to each pair
    // of calls must match so the headers and widths describe the same columns.
    if (pageState.hasSection(PrintContext.SectionKey.AI_TAGS)) {
      components.add(
          new TablePrintSection(
              null,
              TagPrintTable.getHeaders(true),
              TagPrintTable.getAnalogInputRows(project),
              TagPrintTable.getColumnWidths(true),
              null,
              null,
              pageState,
              "Tag DB (Analog Input Tags)",
              projectName,
              logo));
    }
    if (pageState.hasSection(PrintContext.SectionKey.AO_TAGS)) {
      components.add(
          new TablePrintSection(
              null,
              TagPrintTable.getHeaders(true),
              TagPrintTable.getAnalogOutputRows(project),
              TagPrintTable.getColumnWidths(true),
              null,
              null,
              pageState,
              "Tag DB (Analog Output Tags)",
              projectName,
              logo));
    }
    if (pageState.hasSection(PrintContext.SectionKey.BOOLEAN_TAGS)) {
      // The two flags passed to getHeaders and getColumnWidths are identical in each TypedTagTable
      // section, keeping headers and widths in step.
      components.add(
          new TablePrintSection(
              null,
              DataTagPrintTable.getHeaders(false, false),
              DataTagPrintTable.getBooleanRows(project),
              DataTagPrintTable.getColumnWidths(false, false),
              null,
              null,
              pageState,
              "Tag DB (Boolean Tags)",
              projectName,
              logo));
    }
    if (pageState.hasSection(PrintContext.SectionKey.INTEGER_TAGS)) {
      components.add(
          new TablePrintSection(
              null,
              DataTagPrintTable.getHeaders(true, false),
              DataTagPrintTable.getIntegerRows(project),
              DataTagPrintTable.getColumnWidths(true, false),
              null,
              null,
              pageState,
              "Tag DB (Integer Tags)",
              projectName,
              logo));
    }
    if (pageState.hasSection(PrintContext.SectionKey.FLOAT_TAGS)) {
      components.add(
          new TablePrintSection(
              null,
              DataTagPrintTable.getHeaders(false, false),
              DataTagPrintTable.getFloatRows(project),
              DataTagPrintTable.getColumnWidths(false, false),
              null,
              null,
              pageState,
              "Tag DB (Float Tags)",
              projectName,
              logo));
    }
    // This key is read directly as a Boolean instead of through hasSection, so the context must
    // hold a value for it.
    if ((Boolean)pageState.get(PrintContext.SectionKey.STRING_TAGS)) {
      components.add(
          new TablePrintSection(
              null,
              DataTagPrintTable.getHeaders(false, true),
              DataTagPrintTable.getStringRows(project),
              DataTagPrintTable.getColumnWidths(false, true),
              null,
              null,
              pageState,
              "Tag DB (String Tags)",
              projectName,
              logo));
    }
    if (pageState.hasSection(PrintContext.SectionKey.ARRAY1D_TAGS)) {
      // Array tag tables are the only tag tables that pass summary rows.
      components.add(
          new TablePrintSection(
              null,
              ArrayTagPrintTable.getHeaders(),
              ArrayTagPrintTable.getRows1D(project),
              ArrayTagPrintTable.getColumnWidths(),
              null,
              ArrayTagPrintTable.getSummaryRows(),
              pageState,
              "Tag DB (1D Array Tags)",
              projectName,
              logo));
    }
    if (pageState.hasSection(PrintContext.SectionKey.ARRAY2D_TAGS)) {
      components.add(
          new TablePrintSection(
              null,
              ArrayTagPrintTable.getHeaders(),
              ArrayTagPrintTable.getRows2D(project),
              ArrayTagPrintTable.getColumnWidths(),
              null,
              ArrayTagPrintTable.getSummaryRows(),
              pageState,
              "Tag DB (2D Array Tags)",
              projectName,
              logo));
    }
    if ((Boolean)pageState.get(PrintContext.SectionKey.STRUCT_TAGS)) {
      components.add(
          new TablePrintSection(
              null,
              DataTagPrintTable.getHeaders(true, true),
              DataTagPrintTable.getStructRows(project),
              DataTagPrintTable.getColumnWidths(true, true),
              null,
              null,
              pageState,
              "Tag DB (Structure Tags)",
              projectName,
              logo));
    }
    if (pageState.hasSection(PrintContext.SectionKey.SYS_TAGS)) {
      components.add(
          new TablePrintSection(
              null,
              TagPrintRow.getColumnTitles(),
              TagPrintRow.fromProject(project),
              TagPrintRow.getColumnWidths(),
              null,
              null,
              pageState,
              "Tag DB (System Tags)",
              projectName,
              logo));
    }
    if (pageState.hasSection(PrintContext.SectionKey.STATUS_TAGS)) {
      components.add(
          new TablePrintSection(
              null,
              TagDbPrintTable.getHeaders(),
              TagDbPrintTable.createFromProject(project),
              TagDbPrintTable.getColumnWidths(),
              null,
              null,
              pageState,
              "Tag DB (Status Tags)",
              projectName,
              logo));
    }
    // DATA_VIEWS holds the names of the views to print; each name produces its own section, in
    // list order.
    List<String> dataViews = (List<String>)pageState.get(PrintContext.SectionKey.DATA_VIEWS);
    if (dataViews.size() > 0) {
      DataViewPanel dvp = (DataViewPanel)DataViewPanel.getInstance();
      List<String> tabTitles = dvp.getTabTitles();
      List<TagTablePane> tagTabs = dvp.getTagTabs();
      for (String viewName : dataViews) {
        // A view's position among the panel's tab titles selects the TagTablePane at the same
        // position, so the two lists are read as parallel.
        TagTablePane tagTab = tagTabs.get(tabTitles.indexOf(viewName));
        components.add(
            new TablePrintSection(
                null,
                DataViewTable.getHeaders(),
                DataViewTable.getRows(tagTab),
                DataViewTable.getColumnWidths(),
                null,
                null,
                pageState,
                "Data View (" + viewName + ")",
                projectName,
                logo));
      }
    }
    if (pageState.hasSection(PrintContext.SectionKey.TAG_CROSS_REF)) {
      TagCrossRefWindow xrefWindow = (TagCrossRefWindow)TagCrossRefWindow.getInstance();
      // Labels are indexed the same way as the values below: tag, task, instruction.
      String[] filterNames = {"{Tag: ", "{Task: ", "{Instruction: "};
      String[] values = {xrefWindow.getTagFilter(), xrefWindow.getTaskFilter(), xrefWindow.getInstructionFilter()};
      String[][] filterList = null;
      int n = 0;
      // Each non-empty filter grows the array by one row, with the filter text in column 1. Column
      // 0 of the first row holds the label. For example, with tag "X" and instruction "Y" set, the
      // result is {{"Filters:  ", "{Tag: X}"}, {null, "{Instruction: Y}"}}.
      for (int i=0;i<3;++i){
        if (!values[i].isEmpty()){
          String[][] temp = filterList;
          filterList = new String[n+1][2];
          filterList[0][0] = "Filters:  ";
          for (int k=0;k<n;++k){
            filterList[k][1] = temp[k][1];
          }
          filterList[n++][1] = filterNames[i] + values[i] + "}";
        }
      }
      // If all three filters are empty, filterList stays null and the table has no title rows.
      components.add(
          new TablePrintSection(
              filterList,
              CrossRefTable.getHeaders(),
              CrossRefTable.getRows(project, xrefWindow.getRows()),
              CrossRefTable.getColumnWidths(),
              null,
              CrossRefTable.getSummaryRows(),
              pageState,
              "Tag Cross Reference",
              projectName,
              logo));
    }
  }

  /**
   * Print the page specified by <code>pageIndex</code> on the
   * supplied graphics context based on any previous page formatting
   * settings specified by <code>pf</code>.
   *
   * @param g the graphics context which is to be used for printing.
   * @param pf a page format instance encapsulating the settings for
   * the page.
   * @param pageIndex the 0-based page number to print.
   *
   * @return one of the following 2 values:
   * <ol><li>Printable.PAGE_EXISTS if the page specified exists and
   * should be printed.</li>
   * <li>Printable.NO_SUCH_PAGE if the page did not exist, no
   * rendering is to occur, and no further pages should be
   * requested.</li>
   * </ol>
   */
  @Override
  public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
    // Counting first ensures the total is cached and every section's page offset has been set
    // before any page is drawn.
    int pageCount = countPages((Graphics2D)g, pf);
    Graphics2D g2 = (Graphics2D)g;
    if (pageIndex < pageCount) {
      // i counts down through the sections' page counts. With sections of 3, 2 and 4 pages and
      // pageIndex 4, i becomes 1 after the first section and falls inside the second.
      int i = pageIndex;
      int size = components.size();
      for (int j=0;j<size;++j) {
        PrintSection pw = components.get(j);
        int numPages = pw.countPages(g2, pf);
        if (i < numPages) {
          // The section receives the absolute page index rather than i, because it already knows
          // its own starting page from setPageOffset.
          pw.print(g2, pf, pageIndex);
          break;
        }
        i = i - numPages;
      }
      return Printable.PAGE_EXISTS;
    }
    return Printable.NO_SUCH_PAGE;
  }

  @Override
  public void addPropertyChangeListener(PropertyChangeListener pcl) {
    changeSupport.addPropertyChangeListener(pcl);
  }

  /**
   * Return the page count for the project print.  If the page count
   * has not already been determined for this print (count is still
   * <code>0</code>), then the pages are calculated from each of the
   * program print sections and then added to the count for each of
   * the other print sections.  If the page count has previously been
   * maintained, then it is returned directly.
   */
  @Override
  public int countPages(Graphics2D g, PageFormat format) {
    // A nonzero count is returned unchanged, so a new page format takes effect only after reset
    // zeroes it.
    int pages = pageState.getPageCount();
    if (pages == 0) {
      for (PrintSection pw : components) {
        // Each section's offset is the running total before it. For sections of 3, 2 and 4 pages,
        // the offsets are 0, 3 and 5 and the total is 9.
        pw.setPageOffset(pages);
        pages += pw.countPages(g, format);
      }
      pageState.setPageCount(pages);
      // PropertyChangeSupport sends no event when old and new values are equal, so a total of zero
      // notifies no one.
      changeSupport.firePropertyChange("PageCount", 0, pages);
    }
    return pages;
  }
}
