/*
 * Compares two AdcProject instances and keeps the result as task, UDI and tag-database analogies,
 * which can be saved to and loaded from XML through JAXB. The full constructor takes two live
 * projects, fills in the author and logo, and runs init straight away. Loading from XML takes a
 * different path: the no-arg constructor, then the setters store paths, times and flags in the two
 * Side holders, then initProjects pushes those values into the reloaded projects, and init must
 * run after that. init labels both sides, sorts and matches the tasks and then the UDI
 * definitions, wraps each match, and builds the tag-database analogy.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.ui.UiColors;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.udi.UDIDefinition;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Diff;
import unnamed.AnalogyMatcher;
import unnamed.FirmwareFeatures;
import unnamed.UdiFacade;

@XmlRootElement(name = "ProjectAnalogy")
public class ProjectAnalogy implements Cloneable
{
    /**
     * Tasks are sorted by their scan option code's position in this list, not by the code's value.
     * Code 5 is listed only when P1_BRICK is enabled, and this is checked once, when the class
     * loads.
     */
    static public final List<Integer> scanOptionOrder = FirmwareFeatures.Feature.P1_BRICK.isEnabled() ?
            Arrays.asList(2, 0, 1, 4, 3, 5)
            :
            Arrays.asList(2, 0, 1, 4, 3);

    /**
     * A HashMap does not keep insertion order, so walk scanOptionOrder and look labels up here to
     * list them in display order.
     */
    public static final Map<Integer, String> scanOptionLabels = new HashMap<>();
    static {
        scanOptionLabels.put(2, "Run First Scan Only");
        scanOptionLabels.put(0, "Run Every Scan");
        scanOptionLabels.put(1, "Run Every Second");
        scanOptionLabels.put(4, "Run When Called");
        scanOptionLabels.put(3, "Disable Task");
        if (FirmwareFeatures.Feature.P1_BRICK.isEnabled())
            scanOptionLabels.put(5, "Interrupt Service Routines");
    }

    /**
     * Lets an analogy element report which AnalogyType it represents.
     */
    interface Typed
    {
        AnalogyType getAnalogyType();
    }

    /**
     * IDENTICAL has no color, so fillRect draws nothing for it and getColor returns null.
     */
    public enum AnalogyType
    {
        IDENTICAL,
        REDUNDANT(UiColors.REDUNDANT_COLOR),
        DIFFERENT(UiColors.DIFFERENT_COLOR),
        ;

        private Color color;

        AnalogyType()
        {
        }

        AnalogyType(Color color)
        {
            this.color = color;
        }

        /**
         * Paints a translucent highlight over what is already drawn, then restores the caller's
         * composite and color so later drawing is not affected.
         */
        public void fillRect(Graphics2D g, int x, int y, int width, int height)
        {
            if (color != null) {
                Composite composite = g.getComposite();
                Color color1 = g.getColor();
                g.setComposite(ProjectAnalogy.AnalogyType.composite);
                g.setColor(color);
                g.fillRect(x, y, width, height);
                g.setComposite(composite);
                g.setColor(color1);
            }
        }

        /**
         * A single shared source-over composite at 40% opacity; it is read only when fillRect is
         * called, so declaring it after the constants is fine.
         */
        private static final AlphaComposite composite = AlphaComposite.getInstance(
            AlphaComposite.SRC_OVER, 0.4f);

        public Color getColor()
        {
            // Returns the base color shaded with factor 0.5 rather than the raw fill color.
            return color == null ? null : UiColors.shade(color, 0.5);
        }
    }

    /**
     * Copies each side's prefix and name when built, so if the sides are relabeled later, titles
     * that already exist do not change.
     */
    static public class AnalogyTitle
    {
        private String name1;
        private String name2;

        private String prefix1;
        private String prefix2;

        private String suffix1;
        private String suffix2;

        private AnalogyTitle(Side side1, Side side2)
        {
            this.name1 = side1.name;
            this.name2 = side2.name;
            this.prefix1 = side1.prefix;
            this.prefix2 = side2.prefix;
        }

        private AnalogyTitle(Side side1, Side side2, String suffix1, String suffix2)
        {
            this(side1, side2);
            this.suffix1 = suffix1 == null ? null : suffix1;
            this.suffix2 = suffix2 == null ? null : suffix2;
        }

        public String getName1()
        {
            return name1;
        }

        public String getName2()
        {
            return name2;
        }

        String getPrefix1()
        {
            return prefix1;
        }

        String getPrefix2()
        {
            return prefix2;
        }

        String getSuffix1()
        {
            // Adds a "->" separator only for a non-empty suffix: "Main" gives "->Main", and null
            // or "" gives nothing.
            return suffix1 == null || suffix1.isEmpty() ? "" : "->" + suffix1;
        }

        String getSuffix2()
        {
            return suffix2 == null || suffix2.isEmpty() ? "" : "->" + suffix2;
        }

        String getTitle1()
        {
            // For example, prefix "Base Project: ", name "proj(Workspace)" and suffix "Main" give
            // "Base Project: proj(Workspace)->Main".
            return getPrefix1() + getName1() + getSuffix1();
        }

        String getTitle2()
        {
            return getPrefix2() + getName2() + getSuffix2();
        }
    }

    /**
     * Metadata kept only for the XML form; the constructors never set version or appVersionId, so
     * only their setters fill them.
     */
    private Date saveTime;
    private String logo;
    private String author;
    private AdcVersionId version;
    private AdcVersionId appVersionId;

    /**
     * Both sides always exist, so the setters can write into them before any project is bound.
     */
    private Side side1 = new Side();
    private Side side2 = new Side();

    private TagDbAnalogy tagDbAnalogy;
    private List<TaskAnalogy> taskAnalogies = new ArrayList<>();
    private List<UDIAnalogy> udiAnalogies = new ArrayList<>();

    /**
     * The default instance is there for the no-arg constructor; the full constructor replaces it
     * with the caller's options.
     */
    private AnalogyOptions analogyOptions = new AnalogyOptions();
    /**
     * Set true only by the no-arg constructor, the path used when loading; an instance built from
     * two live projects leaves it false.
     */
    private boolean useFileSource;

    /**
     * onDisk, savable, pathName and lastModifyTime hold the values read from XML until bindProject
     * runs; labelSide fills prefix and name.
     */
    static private class Side
    {
        private AdcProject project;
        private boolean onDisk = true, savable = true;
        private String pathName;
        private Date lastModifyTime;

        private String prefix;
        private String name;

        /**
         * Needs a non-null project, and overwrites that project's savable flag, path and time with
         * the stored values, including null if a setter never ran.
         */
        private void bindProject(AdcProject project)
        {
            this.project = project;
            this.project.setSavable(savable);
            this.project.setPathName(pathName);
            this.project.setLastModifyTime(lastModifyTime);
        }
    }

    public ProjectAnalogy()
    {
        useFileSource = true;
    }

    /**
     * Only side 1 gets the on-disk flag; side 2 keeps the default of true. The CPU module's model
     * definition must be a PlcModelDef, or the cast fails.
     */
    public ProjectAnalogy(AdcProject project1, AdcProject project2, boolean project1OnDisk, AnalogyOptions analogyOptions)
    {
        this.side1.project = project1;
        this.side2.project = project2;
        this.side1.onDisk = project1OnDisk;
        this.analogyOptions = analogyOptions;

        logo = ((AdcModuleDefine.PlcModelDef) project1.getPlcConfig().getCpuModule().getModelDef()).getLogo();
        author = System.getProperty("user.name");

        init();
    }

    @XmlElement(name = "SaveTime")
    public Date getSaveTime()
    {
        return saveTime;
    }

    @XmlElement(name = "Author")
    public String getAuthor()
    {
        return author;
    }

    @XmlElement(name = "Logo")
    public String getLogo()
    {
        return logo;
    }

    @XmlElement(name = "Ver")
    public AdcVersionId getVersion()
    {
        return version;
    }

    @XmlElement(name = "AppVerId")
    public AdcVersionId getAppVersionId()
    {
        return appVersionId;
    }

    public TagDbAnalogy getTagDbAnalogy()
    {
        return tagDbAnalogy;
    }

    public AdcProject getProject1()
    {
        return side1.project;
    }

    public AdcProject getProject2()
    {
        return side2.project;
    }

    @XmlElement(name = "OnDisk")
    public boolean getProject1OnDisk()
    {
        return side1.onDisk;
    }

    /**
     * This getter and the path and time getters below read through the bound projects, not the
     * Side fields, so they need both projects bound before marshalling.
     */
    @XmlElement(name = "Savable")
    public boolean getProject1Savable()
    {
        return side1.project.isSavable();
    }

    @XmlElement(name = "Path1")
    public String getProject1Path()
    {
        return side1.project.getPathName();
    }

    @XmlElement(name = "Path2")
    public String getProject2Path()
    {
        return side2.project.getPathName();
    }

    @XmlElement(name = "Time1")
    public Date getProject1Time()
    {
        return side1.project.getLastModifyTime();
    }

    @XmlElement(name = "Time2")
    public Date getProject2Time()
    {
        return side2.project.getLastModifyTime();
    }

    @XmlElement(name = "AlgOpt")
    public AnalogyOptions getAnalogyOptions()
    {
        return analogyOptions;
    }

    public void setSaveTime(Date saveTime)
    {
        this.saveTime = saveTime;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public void setVersion(AdcVersionId version)
    {
        this.version = version;
    }

    public void setAppVersionId(AdcVersionId appVersionId)
    {
        this.appVersionId = appVersionId;
    }

    /**
     * This setter and the ones below write only into the Side holders; they reach the projects
     * when initProjects binds them.
     */
    public void setProject1OnDisk(boolean b)
    {
        side1.onDisk = b;
    }

    public void setProject1Savable(boolean b)
    {
        side1.savable = b;
    }

    public void setProject1Path(String s)
    {
        side1.pathName = s;
    }

    public void setProject2Path(String s)
    {
        side2.pathName = s;
    }

    public void setProject1Time(Date lastModifyTime)
    {
        this.side1.lastModifyTime = lastModifyTime;
    }

    public void setProject2Time(Date lastModifyTime)
    {
        this.side2.lastModifyTime = lastModifyTime;
    }

    public void setAnalogyOptions(AnalogyOptions analogyOptions)
    {
        this.analogyOptions = analogyOptions;
    }

    /**
     * Call this after the XML setters and before init, because init reads the savable flag, path
     * and time from the projects.
     */
    public void initProjects(AdcProject project1, AdcProject project2)
    {
        side1.bindProject(project1);
        side2.bindProject(project2);
    }

    /**
     * The name is the path, or "No Name" if the project is not savable, followed by parentheses.
     * These hold "Workspace" when the side is not on disk, otherwise the time as MM/dd/yy HH:mm,
     * or nothing if there is no time. For example, a savable, on-disk "a.adc" with no time gives
     * "a.adc()".
     */
    private void labelSide(Side side, String prefix)
    {
        AdcProject project = side.project;
        Date date = project.getLastModifyTime();

        side.prefix = prefix;
        side.name = (project.isSavable() ? project.getPathName() : "No Name") +
            '(' + (!side.onDisk ? "Workspace" : date == null ? "" : String.format("%1$tD %1$tR", date)) + ')';
    }

    /**
     * Results are appended to the task and UDI lists and not cleared first, so a second call adds
     * duplicate entries.
     */
    public void init()
    {
        labelSide(side1, "Base Project: ");
        labelSide(side2, "Comparing To: ");

        // Orders tasks by their scan option position, then by sequence number
        class TaskComparator implements Comparator
        {
            public int compareTasks(AdcTask task1, AdcTask task2)
            {
                // A scan option code missing from scanOptionOrder gives -1, which sorts that task
                // before every listed option.
                int n1 = scanOptionOrder.indexOf(task1.getScanOption());
                int n2 = scanOptionOrder.indexOf(task2.getScanOption());

                // For example, option 2 against option 0 gives indices 0 and 1, so the first-scan
                // task comes first. With equal options, sequence numbers 3 and 7 give -4.
                return (n1 == n2) ? task1.getTaskSeqNum() - task2.getTaskSeqNum() : n1 - n2;
            }

            @Override
            public int compare(Object obj1, Object obj2)
            {
                return compareTasks((AdcTask) obj1, (AdcTask) obj2);
            }
        };

        TaskComparator taskComparator = new TaskComparator();
        // Sorting a copy leaves the project's own task list in its original order.
        List<AdcTask> tasks1 = new ArrayList<>(side1.project.getTasks());
        Collections.sort(tasks1, taskComparator);

        List<AdcTask> tasks2 = new ArrayList<>(side2.project.getTasks());
        Collections.sort(tasks2, taskComparator);

        AnalogyMatcher analyzer = new AnalogyMatcher(analogyOptions);

        for (AnalogyMatcher.Match itemAnalogy: analyzer.matchTasks(tasks1, tasks2)) {
            Diff.Kind diffType = itemAnalogy.getDiffType();
            AdcTask task1 = (AdcTask) itemAnalogy.getFirst();
            AdcTask task2 = (AdcTask) itemAnalogy.getSecond();

            // The negated on-disk flag of side 1 goes with the first task, marking it as a
            // workspace task.
            taskAnalogies.add(new TaskAnalogy(this, diffType, task1, !side1.onDisk, task2, analogyOptions));
        }

        tagDbAnalogy = new TagDbAnalogy(this);

        UdiFacade udiFacade = new UdiFacade();
        List<UDIDefinition> udis1 = udiFacade.getUdiDefinitionsAll(side1.project);
        List<UDIDefinition> udis2 = udiFacade.getUdiDefinitionsAll(side2.project);

        for (AnalogyMatcher.Match itemAnalogy: analyzer.matchUdis(udis1, udis2)) {
            Diff.Kind diffType = itemAnalogy.getDiffType();
            UDIDefinition udi1 = (UDIDefinition) itemAnalogy.getFirst(), udi2 = (UDIDefinition) itemAnalogy.getSecond();

            udiAnalogies.add(new UDIAnalogy(this, analogyOptions, diffType, udi1, !side1.onDisk, udi2));
        }

        // Replaces the instance built above, so the one kept is built after both the task and the
        // UDI analogy lists are filled.
        tagDbAnalogy = new TagDbAnalogy(this);
    }

    /**
     * Builds a new title on each call from the labels set by the last init.
     */
    public AnalogyTitle getAnalogyTitle()
    {
        return new AnalogyTitle(side1, side2);
    }

    public AnalogyTitle getAnalogyTitle(String suffix1, String suffix2)
    {
        return new AnalogyTitle(side1, side2, suffix1, suffix2);
    }

    public boolean isTaskAnalogyListEmpty()
    {
        return taskAnalogies.isEmpty();
    }

    /**
     * Returns the internal list itself, so callers see later additions and can change it.
     */
    public List<? extends Analogy> getTaskAnalogyList()
    {
        return taskAnalogies;
    }

    public boolean isUDIAnalogyListEmpty()
    {
        return udiAnalogies.isEmpty();
    }

    public List<? extends Analogy> getUDIAnalogyList()
    {
        return udiAnalogies;
    }

    public boolean usesFileAsSource()
    {
        return useFileSource;
    }
}
