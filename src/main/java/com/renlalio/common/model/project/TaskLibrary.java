/*
 * Keeps one process-wide library of task groups, each a named, separately stored set of library
 * tasks plus a tree of display paths under "~Project~Task Library~<group>~". TaskLibrary holds the
 * single instance with the group list and the last folder used for storing groups, and saveGroup
 * exports a group. LibraryTask snapshots an existing task by building a private tag dictionary
 * from the tags its instructions use, copying the matching structure definitions and cloning the
 * program while that dictionary is the system dictionary. JAXB setters and ProgramAdapter rebuild
 * the tasks when a group is read back.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.rll.AdcXmlRllProgram;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagList;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;

import unnamed.ExportFormats;
import unnamed.FirmwareFeatures;
import unnamed.AdcVersions;
import unnamed.PersistenceBase.NamedProgram;
import unnamed.ProgramCodec;
import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;

public class TaskLibrary
{
    public static final byte[] magicBytes = new byte[] { 10, -36, 116, 108 };
    
    @XmlRootElement(name = "TaskGroup")
    public static class TaskGroup implements Serializable
    {
        private String name = "";
        private String store = "";
        private String comment = "";
        private List<LibraryTask> libraryTasks = new ArrayList<>();
        /**
         * Every new group starts at the release version; loading from XML replaces it through
         * setVersion.
         */
        private AdcVersionId version = AdcVersions.getReleaseVersion();
        private AdcTaskFileSystem taskPaths = new AdcTaskFileSystem();
        
        public void initDefault()
        {
            name = "Default";
            // Needs the library instance's folder, e.g. folder "lib" gives "lib" + separator +
            // "Default.adtkl".
            store = getLastStoreFolder() + File.separator + name + ".adtkl";
        }
        
        public String getName()
        {
            return name;
        }

        @XmlElement
        public void setName(String name)
        {
            this.name = name;
        }

        public List<LibraryTask> getLibraryTasks()
        {
            return libraryTasks;
        }

        @XmlElement
        public void setLibraryTasks(List<LibraryTask> tasks)
        {
            this.libraryTasks = tasks;
        }
        
        public String getStore()
        {
            return store;
        }
        
        public void setStore(String store)
        {
            this.store = store;
        }

        public String getComment()
        {
            return comment;
        }

        @XmlElement
        public void setComment(String comment)
        {
            this.comment = comment;
        }

        public AdcVersionId getVersion()
        {
            return version;
        }
        
        @XmlElement
        public void setVersion(AdcVersionId version)
        {
            this.version = version;
        }
        
        public AdcTaskFileSystem getTaskPaths()
        {
            // Syncing first means every task in libraryTasks has a file node before the tree is
            // returned; repeat calls add nothing for tasks already present.
            initPaths();
            return taskPaths;
        }
        
        /**
         * Only file nodes are matched, and the first one wins; this does not sync the tree first,
         * so a task added since the last initPaths returns null.
         */
        public TaskPath getPathFromName(String name)
        {
            for (TaskPath p : taskPaths.getPaths())
                if (p.isFile() && p.getNodeName().equals(name))
                    return p;
            
            return null;
        }
        
        @XmlElement
        public void setTaskPaths(AdcTaskFileSystem taskPaths)
        {
            this.taskPaths = taskPaths;
            // Old-style paths are converted as soon as the tree is loaded, so later lookups see
            // only the current format.
            this.taskPaths.convertOldPaths();
        }

        public void add(LibraryTask task)
        {
            libraryTasks.add(task);
        }

        public void add(int index, LibraryTask task)
        {
            libraryTasks.add(index, task);
        }
        
        /**
         * Position among the file children of this group's folder node, matched by task name; this
         * tree order can differ from getIndexOf, which is the order of libraryTasks.
         */
        public int getPathFileIndexOf(LibraryTask task)
        {
            TaskPath groupPath = new TaskPath("~Project~Task Library~", name, true);
            List<TaskPath> children = taskPaths.getFileChildren(groupPath);
            for (int i = 0; i < children.size(); i++)
                if (children.get(i).getNodeName().equals(task.getTaskName()))
                    return i;
            
            return -1;
        }
        
        public int getIndexOf(LibraryTask task)
        {
            return libraryTasks.indexOf(task);
        }

        private void removeTask(LibraryTask task)
        {
            libraryTasks.remove(task);
        }

        public void removeByName(String name)
        {
            // Only the first task with the name is removed; the break also ends the for-each
            // before the changed list is iterated again.
            for (LibraryTask task : libraryTasks)
                if (task.getTaskName().equals(name))
                {
                    removeTask(task);
                    break;
                }
        }


        public static String getGroupNameFromLibPath(String path)
        {
            // For "~Project~Task Library~G~T" the split gives "", "Project", "Task Library", "G",
            // "T", so index 3 is the group; a path with fewer parts throws
            // ArrayIndexOutOfBoundsException.
            return path.split("~")[3];
        }
        
        public void initPaths()
        {
            // convert old style paths
            taskPaths.convertOldPaths();
            
            String prefix = "~Project~Task Library~" + name + "~";
            for (LibraryTask task : libraryTasks)
            {
                TaskPath path = new TaskPath(prefix, task.taskName, false);
                // The name check covers the whole tree, so a file node with the same name anywhere
                // stops a new node being added; missing ones are appended at the end of the path
                // list.
                if (!taskPaths.hasFileWithName(task.getTaskName()))
                    taskPaths.addPathRelativeToParent(path, taskPaths.getPaths().size());
            }
        }

        /**
         * The task list is new but holds the same LibraryTask objects, while the path tree is
         * rebuilt from new TaskPath objects in the same order; version is not copied, so the copy
         * keeps the release version it was built with.
         */
        public TaskGroup getShallowCopy()
        {
            TaskGroup copy = new TaskGroup();
            copy.name = name;
            copy.store = store;
            copy.comment = comment;
            copy.libraryTasks.addAll(libraryTasks);
            copy.taskPaths = new AdcTaskFileSystem();
            int i = 0;
            for (TaskPath path : taskPaths.getPaths())
                copy.taskPaths.addOrMovePath(new TaskPath(path.path, path.nodeName, 
                        path.folder), i++);

            return copy;
        }
    }
    
    /**
     * Writing definitions and tags before the program puts them earlier in the XML, so on reading,
     * setTagList installs this task's dictionary before the program element is decoded and
     * setNamedProgram clears it afterwards.
     */
    @XmlType(propOrder = {"UDSDefinitions", "tagList", "namedProgram", "featureStrs"})
    public static class LibraryTask extends AdcTask
    {
        private List<String> featureStrs = new ArrayList<>();
        
        public LibraryTask()
        {
            super();
        }
        
        public LibraryTask(AdcTask task)
        {
            // The base constructor takes the task's program, which copyFrom reads for
            // instructions; the feature names saved here are checked later by verify.
            super(task, task.getProgram());
            copyFrom(task);
            featureStrs = FirmwareFeatures.featuresFor(task).stream()
                    .map(f -> f.name()).collect(Collectors.toList());
        }
        
        @Override
        public void copyFrom(AdcTask task)
        {
            // Each operand tag is expanded to its member tags and then to their containing tags,
            // so parents and members of structured tags are both kept; null operands and operands
            // without a tag are skipped, and each name is cloned once.
            tagDictionary = new TagDictionary(true);
            // populate tag dictionary with tags used by instructions
            ((GuiRllProgram)program).getInstructions().stream()
                .flatMap(ins -> ins.getDataOperands().stream())
                .map(o -> o == null ? null : o.getTag())
                .filter(t -> t != null)
                .flatMap(t -> t.getMemberTags(AdcTag.class).stream())
                .flatMap(t -> t.getContainingTags(AdcTag.class).stream())
                .filter(t -> !tagDictionary.containsKey(t.getTagName()))
                .forEach(t -> tagDictionary.addTag((AdcAbstractTag)t.cloneWithDict(tagDictionary)));
            
            // replace tag elements of struct types with the new tags
            tagDictionary.values().stream()
                .filter(t -> t.isStructure())
                .map(t -> ((AdcTag)t).getStructureElements())
                .forEach(l ->
                {
                    // Structure elements are swapped for the dictionary entries with the same
                    // names, so members point at the objects held in the new dictionary.
                    for (int i = 0; i < l.size(); i++)
                    {
                        @SuppressWarnings("rawtypes")
                        AdcTag nt = (AdcTag)tagDictionary.get(l.get(i).getTagName());
                        l.set(i, nt);
                    }
                });
            
            // The source task's own definitions are used, or the global instance when it has no
            // dictionary.
            UDSDefinitions oldDefinitions = task.tagDictionary == null ? 
                    UDSDefinitions.getInstance() : task.tagDictionary.getUDSDefinitions();
            UDSDefinitions newDefinitions = tagDictionary.getUDSDefinitions();
            // Structure types missing from the old definitions are dropped; duplicates keep the
            // first clone in first-seen order, e.g. three tags of type "Motor" give one "Motor"
            // definition.
            newDefinitions.setDefinitions(tagDictionary.values().stream()
                    .filter(t -> t.isStructure())
                    .map(t -> oldDefinitions.getDefinitionByName(t.getStructureTypeName()))
                    .filter(t -> t != null)
                    .collect(Collectors.toMap(t -> t.getName(), t -> t.clone(), (k, n) -> k, LinkedHashMap::new)));
            // Links between definitions are resolved only after the whole new set is in place, so
            // nested structures find each other within it.
            newDefinitions.resolveStructReferences();
            // The program is cloned while the new dictionary is the system dictionary; afterwards
            // the system dictionary is set to null, not back to any earlier one.
            AdcSystem.setTagDictionary(tagDictionary);
            
            program = task.program != null ? task.program.clone() : null;

            AdcSystem.setTagDictionary((BaseTagDictionary)null);
        }
        
        @Override
        public boolean isEditable()
        {
            // Library tasks are never editable in place.
            return false;
        }

        @Override
        public boolean verify()
        {
            String msg = null;
            List<String> knownFeatureStrs = FirmwareFeatures.Feature.instructionFeatureMap().values().stream()
                    .map(f -> f.name()).collect(Collectors.toList());
            // Checks run in order and only the first failure is reported: unknown feature names
            // first, then tags of UNKNOWN type; an empty feature list passes the first check.
            if (!knownFeatureStrs.containsAll(featureStrs))
            {
                msg = "unknown features";
            }
            else if (getDictionary().values().stream()
                    .anyMatch(t -> t.getTagType() == AdcTagDefine.TagDataType.UNKNOWN))
            {
                msg = "tags of unknown types";
            }
            
            if (msg != null)
            {
                // A modal error dialog is shown before false is returned, so this must run where a
                // Swing window can be shown.
                JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(),
                        "Library task contains " + msg + " and cannot be imported.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return true;
        }
        
        @Override
        public AdcTagList getTagList()
        {
            return getDictionary().getTagList();
        }
        
        @XmlElement
        public void setTagList(AdcTagList tagList)
        {
            // The loaded dictionary stays installed in AdcSystem until setNamedProgram clears it,
            // so the program read next resolves against these tags.
            TagDictionary dict = getDictionary();
            dict.loadFrom(tagList.getTags());
            AdcSystem.setTagDictionary(dict);
        }

        @Override
        public UDSDefinitions getUDSDefinitions()
        {
            return super.getUDSDefinitions();
        }
        
        @XmlElement
        @Override
        public void setUDSDefinitions(UDSDefinitions definitions)
        {
            super.setUDSDefinitions(definitions);
        }
        
        public NamedProgram getNamedProgram()
        {
            // The program must be a GuiRllProgram or the cast throws; the wrapper carries the task
            // name for the XML.
            return new NamedProgram(getTaskName(), (GuiRllProgram)super.getProgram());
        }
        
        @XmlElement
        @XmlJavaTypeAdapter(value = ProgramAdapter.class)
        public void setNamedProgram(NamedProgram namedProgram)
        {
            // Clearing the system dictionary ends the window that setTagList opened during
            // loading.
            super.setProgram(namedProgram.getProgram());
            AdcSystem.setTagDictionary((BaseTagDictionary)null);
        }

        public List<String> getFeatureStrs()
        {
            return featureStrs;
        }

        @XmlElement
        public void setFeatureStrs(List<String> featureStrs)
        {
            this.featureStrs = featureStrs;
        }

        @Override
        public Collection<? extends Structure> getStructures()
        {
            return getUDSDefinitions().getDefinitionList();
        }
        
        @Override
        public Set<AdcTag> getStructureTags()
        {
            // Only AdcTag entries that are structures are kept; the Set drops repeats.
            return getDictionary().values().stream()
                .filter(t -> t instanceof AdcTag && t.isStructure())
                .map(t -> (AdcTag)t)
                .collect(Collectors.toSet());
        }

        @Override
        public LibraryTask clone()
        {
            LibraryTask clone = (LibraryTask)super.clone();
            clone.featureStrs = new ArrayList<>(featureStrs);
            return clone;
        }

        public static class ProgramAdapter extends XmlAdapter<AdcXmlRllProgram, NamedProgram>
        {
            @Override
            public NamedProgram unmarshal(AdcXmlRllProgram xmlProgram)
            {
                // Reading picks the codec from the program type stored in the XML, while marshal
                // always builds its codec with 1.
                ProgramCodec coder = new ProgramCodec(xmlProgram.getPgmType());
                return new NamedProgram(xmlProgram.getPgmName(), coder.read(xmlProgram));
            }

            @Override
            public AdcXmlRllProgram marshal(NamedProgram namedProgram)
            {
                ProgramCodec coder = new ProgramCodec(1);
                return coder.write(namedProgram.getProgram(), namedProgram.getProgramName());
            }
        }
    }

    public static TaskLibrary getInstance()
    {
        return instance;
    }

    public static String getLastStoreFolder()
    {
        return instance.lastStoreFolder;
    }

    public static void setLastStoreFolder(String folder)
    {
        instance.lastStoreFolder = folder;
    }


    /**
     * The library is a single static instance; lastStoreFolder starts at the system's default
     * folder.
     */
    private static TaskLibrary instance = new TaskLibrary();
    private String lastStoreFolder = AdcSystem.getLibraryDir();
    private final List<TaskGroup> taskGroups = new ArrayList<>();

    public List<TaskGroup> getTaskGroups()
    {
        return taskGroups;
    }

    /**
     * Returns the first group with an equal name, or -1 when none matches.
     */
    public int getTaskGroupIndex(String name)
    {
        return IntStream.range(0, taskGroups.size())
                .filter(i -> taskGroups.get(i).getName().equals(name))
                .findFirst().orElse(-1);
    }

    public void add(TaskGroup taskGroup)
    {
        taskGroups.add(taskGroup);
    }

    public void remove(TaskGroup taskGroup)
    {
        // TaskGroup does not override equals, so only this exact group object is removed.
        taskGroups.remove(taskGroup);
    }
    
    public void clear()
    {
        taskGroups.clear();
    }


    /**
     * Exports the task group stamped with the release version,
     * then restores the group's own version.
     * @param taskGroup
     */
    public static void saveGroup(TaskGroup taskGroup)
    {
        // The group's own version is kept so it can be put back once the export has been written
        // with the release version.
        AdcVersionId versionId = taskGroup.getVersion();
        taskGroup.setVersion(AdcVersions.getReleaseVersion());
        new ExportFormats().export(taskGroup);
        taskGroup.setVersion(versionId);
    }


    public void initTaskLibrary()
    {
        // Adds the "Default" group only when the library is empty, so repeated calls change
        // nothing.
        if (!taskGroups.isEmpty())
            return;

        TaskGroup taskGroup = new TaskGroup();
        taskGroup.initDefault();
        taskGroups.add(taskGroup);
    }

    public String getTaskLibraryStoreName()
    {
        // Store paths are joined in list order with "|", e.g. groups stored at "a.adtkl" and
        // "b.adtkl" give "a.adtkl|b.adtkl".
        return taskGroups.stream()
                .map(g -> g.getStore())
                .collect(Collectors.joining("|"));
    }
}
