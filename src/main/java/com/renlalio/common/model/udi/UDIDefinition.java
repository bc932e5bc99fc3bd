/*
 * Models a reusable unit of ladder logic: a GUI RLL program, its own dictionary of parameter and
 * system tags, a list of peripherals and version and security metadata, which other definitions
 * can embed through UDI instructions. During XML import, clearProjectDictionary must run first: it
 * saves the project and its tag dictionary into static fields and nulls them in AdcSystem.
 * Meanwhile the nested adapters and setUserStructures link tags and structures against the saved
 * state, and restoreProjectDictionary puts it back. The parents set records which definitions
 * embed this one and drives the recursion and depth checks. clone and the copy constructor rebind
 * every KeyTag operand to the copy's own dictionary.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.AssignmentScope;
import com.renlalio.common.model.SymbolIndex;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcXmlRllProgram;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcStructure;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.KeyTag;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlAccessOrder;
import jakarta.xml.bind.annotation.XmlAccessorOrder;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import unnamed.ModelLoadException;
import unnamed.NameMap;
import unnamed.ProgramConverter;
import unnamed.BaseTagDictionary;

/**
 * Properties are written in alphabetical order, so activeTagDictionary comes before program and
 * userStructures in the XML no matter how the getters are declared.
 */
@XmlAccessorOrder(XmlAccessOrder.ALPHABETICAL)
public class UDIDefinition implements AssignmentScope, ProgramSource, Structure, Cloneable
{
  /**
   * Both static fields are non-null only between clearProjectDictionary and
   * restoreProjectDictionary; isNotOpeningUDI tests exactly this.
   */
  private static BaseTagDictionary savedDictionary; // Used to remember the project dictionary for linking to tags
                                                    // during import
  private static AdcProject savedProject; // used to remember the project for linking to structs during import. The
                                          // savedDictionary holds the project tag dictionary

  // Temporarily null out the project tag dictionary and project while a UDI is being opened.
  // restoreProjectDictionary() puts both back.
  public static void clearProjectDictionary()
  {
    // The setter returns the dictionary it replaced, so one call both saves the project dictionary
    // and nulls it.
    savedDictionary = AdcSystem.setTagDictionary((BaseTagDictionary) null);
    // The project must be read before setProject(null), or null would be saved instead.
    savedProject = AdcSystem.getProject();
    AdcSystem.setProject(null);
  }

  /**
   * Pairs with clearProjectDictionary; resetting the saved fields afterwards makes isNotOpeningUDI
   * true again, and calling this without a prior clear leaves the system with no dictionary and no
   * project.
   */
  public static void restoreProjectDictionary()
  {
    AdcSystem.setTagDictionary(savedDictionary);
    AdcSystem.setProject(savedProject);
    savedDictionary = null;
    savedProject = null;
  }

  /**
   * If both the dictionary and the project were already null when cleared, this still returns true
   * while a UDI is being opened.
   */
  public static boolean isNotOpeningUDI()
  {
    return savedDictionary == null && savedProject == null;
  }

  /**
   * Definitions whose programs embed this one, maintained through addParent and removePeripheral's
   * sibling removeParent; no equals is overridden here, so membership is by identity. Copies start
   * with an empty set.
   */
  private Set<UDIDefinition> parents = new HashSet<>();

  private String name;
  private String description = "";
  private String comment = "";
  private String author;
  private String revisionNote;
  private Integer majorVersion;
  private Integer minorVersion;
  private String versionSuffix = "";
  private UDISecurityKey securityKey = UDISecurityKey.noSecurity;
  private int x = 0;
  private int y = 0;
  private boolean isVisible = false;

  private GuiRllProgram program;
  /**
   * Reset to -1 in every copy rather than copied.
   */
  private int programCounter = -1;

  /**
   * Holds this definition's parameter tags plus the system tags linked in. KeyTag operands in the
   * program must point at tags in this dictionary, which is why copies rebind them.
   */
  private ParamTagDictionary activeTagDictionary = new ParamTagDictionary();
  /**
   * Never carried over to a copy; copies get an empty map.
   */
  private HashMap<String, String> aliasTagNameMap = new HashMap<>();
  private long startAddress;

  /**
   * Order matters: addPeripheral inserts by index and getIndex and getPeripheralAt read by
   * position.
   */
  private List<Peripheral> peripherals;

  /**
   * Used by XML unmarshalling, which fills the program, tags and other properties through the
   * setters afterwards.
   */
  public UDIDefinition()
  {
    peripherals = new ArrayList();
  }

  /**
   * Seeds the dictionary with the system tags of the current system dictionary and starts from a
   * default program. If a ModelLoadException is thrown, construction still completes with whatever
   * was set before the throw.
   */
  public UDIDefinition(String name)
  {
    peripherals = new ArrayList();
    setName(name);
    try
    {
      AdcSystem.getTagDictionary().values().stream()
              .filter(t -> t.isSysTag())
              .forEach(t -> activeTagDictionary.addTag(t));
      setProgram(GuiRllProgram.DefaultProgram());
    }
    catch (ModelLoadException ex)
    {
    }
  }

  /**
   * Builds a copy around a program supplied by the caller instead of cloning the source's program.
   * Parents, alias map, start address and program counter are reset, and tags and peripherals are
   * cloned.
   */
  public UDIDefinition(UDIDefinition source, GuiRllProgram newProgram)
  {
    parents = new HashSet<>();
    name = source.name;
    comment = source.getComment();
    author = source.getAuthor();
    majorVersion = source.getMajorVersion();
    minorVersion = source.getMinorVersion();
    versionSuffix = source.getVersionSuffix();
    revisionNote = source.getRevisionNote();
    securityKey = source.securityKey.getCopy();
    program = newProgram;
    programCounter = -1;
    activeTagDictionary = source.activeTagDictionary.clone();
    aliasTagNameMap = new HashMap<>();
    startAddress = 0;
    peripherals = source.peripherals.stream().map(per -> per.clone()).collect(Collectors.toList());
    // Every KeyTag inside each instruction's data operands is looked up by name in the copied
    // dictionary and set as its data, so the new program no longer refers to the source's tags;
    // null operands are skipped.
    program.getInstructions().stream() // Now that both the program and the project dictionary have been copied,
            .flatMap(inst -> inst.getDataOperands().stream()) // correct the tags for the copy! Setting the data on
            .filter(o -> o != null) // the operand will take care of everything.
            .flatMap(o -> o.getMembers(KeyTag.class).stream())
            .forEach(o -> o.setData(activeTagDictionary.getTag(o.getTagName())));
  }

  @Override
  public UDIDefinition clone()
  {
    try
    {
      // super.clone copies every field by reference, including position, visibility and
      // description; the lines below replace the parts that must not be shared with this instance.
      UDIDefinition copy = (UDIDefinition) super.clone();

      copy.name = name;
      copy.comment = getComment();
      copy.author = getAuthor();
      copy.majorVersion = getMajorVersion();
      copy.minorVersion = getMinorVersion();
      copy.versionSuffix = getVersionSuffix();
      copy.revisionNote = getRevisionNote();
      // A fresh set, so the copy is not linked under this definition's parents until addParent is
      // called on it.
      copy.parents = new HashSet<>();
      copy.securityKey = securityKey.getCopy();
      // The program is cloned first so the operand rebinding below works on the copy's
      // instructions, not this one's.
      copy.program = program.clone();
      copy.programCounter = -1;
      copy.activeTagDictionary = activeTagDictionary.clone();
      copy.aliasTagNameMap = new HashMap<>();
      copy.startAddress = 0;
      copy.peripherals = peripherals.stream().map(per -> per.clone()).collect(Collectors.toList());
      copy.program.getInstructions().stream() // Now that both the program and the project dictionary have been
              .flatMap(inst -> inst.getDataOperands().stream()) // copies, correct the tags for the copy!
              .filter(o -> o != null)
              .flatMap(o -> o.getMembers(KeyTag.class).stream()) // Setting the data on the operand will take care
              .forEach(o -> o.setData(copy.activeTagDictionary.getTag(o.getTagName()))); // of everything.

      return copy;
    }
    catch (Exception ex)
    {
      // Any failure, including one from cloning the program or rebinding tags, becomes an
      // unchecked InternalError without the original cause attached.
      throw new InternalError();
    }
  }

  @XmlElement
  public int getX()
  {
    return x;
  }

  public void setX(int x)
  {
    this.x = x;
  }

  @XmlElement
  public int getY()
  {
    return y;
  }

  public void setY(int y)
  {
    this.y = y;
  }

  /**
   * Exposes the isVisible field under the XML name defaultOpen.
   */
  @XmlElement
  public boolean getDefaultOpen()
  {
    return isVisible;
  }

  public void setDefaultOpen(boolean isVisible)
  {
    this.isVisible = isVisible;
  }

  @Override
  @XmlElement
  public String getName()
  {
    return name;
  }

  @Override
  public void setName(String name)
  {
    this.name = name;
  }

  @XmlElement
  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  @Override
  @XmlElement
  public String getComment()
  {
    return comment;
  }

  @Override
  public void setComment(String comment)
  {
    this.comment = comment;
  }

  @XmlElement
  public Integer getMajorVersion()
  {
    return majorVersion;
  }

  public void setMajorVersion(Integer majorVersion)
  {
    this.majorVersion = majorVersion;
  }

  @XmlElement
  public Integer getMinorVersion()
  {
    return minorVersion;
  }

  public void setMinorVersion(Integer minorVersion)
  {
    this.minorVersion = minorVersion;
  }

  @XmlElement
  public String getVersionSuffix()
  {
    return versionSuffix;
  }

  public void setVersionSuffix(String versionSuffix)
  {
    this.versionSuffix = versionSuffix;
  }

  /**
   * A null part counts as 0, and "0.0" is dropped so only the suffix remains. For example, major
   * 2, minor null and suffix "b" give "2.0b"; major 0, minor 0 and suffix "x" give "x".
   */
  public String getVersionString()
  {
    String rtn = (majorVersion == null ? "0" : majorVersion.toString()) + "."
            + (minorVersion == null ? "0" : minorVersion.toString());
    if (rtn.equals("0.0"))
    {
      rtn = "";
    }
    return rtn + versionSuffix;
  }

  @XmlElement
  public String getRevisionNote()
  {
    return revisionNote;
  }

  public void setRevisionNote(String revisionNote)
  {
    this.revisionNote = revisionNote;
  }

  @XmlElement
  public String getAuthor()
  {
    return author;
  }

  public void setAuthor(String author)
  {
    this.author = author;
  }

  public Boolean getSecurityEnabled()
  {
    return securityKey != null && !UDISecurityKey.noSecurity.getName().equals(securityKey.getName());
  }

  @XmlElement
  public UDISecurityKey getSecurityKey()
  {
    return securityKey;
  }

  public void setSecurityKey(UDISecurityKey key)
  {
    securityKey = key;
  }

  @Override
  @XmlElement
  @XmlJavaTypeAdapter(XmlParamTagsAdapter.class)
  public ParamTagDictionary getActiveTagDictionary()
  {
    return activeTagDictionary;
  }

  public void setActiveTagDictionary(ParamTagDictionary dictionary)
  {
    activeTagDictionary = dictionary;
  }

  @Override
  @XmlElement
  public HashMap<String, String> getAliasTagNameMap()
  {
    return aliasTagNameMap;
  }

  public void setAliasTagNameMap(HashMap<String, String> nameMap)
  {
    aliasTagNameMap = nameMap;
  }

  @Override
  @XmlElement
  public long getStartAddress()
  {
    return startAddress;
  }

  @Override
  public void setStartAddress(long address)
  {
    startAddress = address;
  }

  /**
   * Not stored: derived on each call from tags that are UDS, so the structures a UDI uses are
   * written to XML alongside its tags.
   */
  @XmlElement
  @XmlJavaTypeAdapter(ContainerAdapter.class)
  public List<UDS> getUserStructures()
  {
    return activeTagDictionary.values().stream()
            .filter(t -> t.isUDS())
            .map(t -> (UDS) t.getStructure())
            .collect(Collectors.toList());
  }

  /**
   * Acts only during import, when savedProject is set; at any other time the list is ignored,
   * since the getter derives structures from tags. Each structure not already in the project's UDS
   * list is added to it. If getUniqueName returns a different name, the structure and every tag
   * whose structure type name matched are renamed first.
   */
  public void setUserStructures(List<UDS> structures)
  {
    if (savedProject != null)
    {
      UDSDefinitions dict = savedProject.getTagnameDictionary().getUDSDefinitions();
      NameMap<UDS> nameMap = new NameMap<>(true);
      nameMap.putAll(dict.getDefinitions());
      List dictList = dict.getDefinitionList();
      for (UDS s : structures)
      {
        if (!dictList.contains(s))
        {
          String structName = s.getName();
          String uniqueName = nameMap.getUniqueName(s, structName);
          if (!uniqueName.equals(structName))
          {
            s.setName(uniqueName);
            // Only tags already in the active tag dictionary when this runs are renamed.
            activeTagDictionary.values().stream() // Rename the struct in the tags that use it
                    .filter(t -> structName.equals(t.getStructureTypeName()))
                    .forEach(t -> t.setStructureTypeName(uniqueName));
            // Recording the new name keeps later structures in the same list from being given the
            // same unique name.
            nameMap.put(uniqueName, s);
          }
          dict.addDefinition(s);
        }
      }
      // Resolution runs after every structure has been added, so structures in the list that refer
      // to each other are found whatever their order.
      structures.forEach(s -> s.resolve(t -> dict.getStructure(t)));
    }
  }

  @Override
  @XmlElement
  @XmlJavaTypeAdapter(XmlProgramAdapter.class)
  public GuiRllProgram getProgram()
  {
    return program;
  }

  public void setProgram(GuiRllProgram program)
  {
    this.program = program;
  }

  /**
   * Exclusion is by identity, so an instruction equal to but not the same as exclude is kept.
   */
  @Override
  public <T extends AdcInstruction> List<T> getInstructions(Class<T> type, T exclude)
  {
    return program.getInstructions(type).stream()
            .filter(inst -> inst != exclude)
            .toList();
  }

  /**
   * Parameter tags come first, then instructions, in one list.
   */
  @Override
  public List<? extends SymbolIndex> getSymbolNameContainers()
  {
    return Stream
            .concat(activeTagDictionary.getParamTags().stream(), program.getInstructions().stream())
            .toList();
  }

  public List<ParamTag> getAssignableParams()
  {
    return activeTagDictionary.getParamTags().stream()
            .filter(t -> t.isAssignable())
            .toList();
  }

  public void clearSymbols()
  {
    activeTagDictionary.getParamTags().forEach(t -> t.clearIndexSymbolsMap());
  }

  /**
   * Structure tags never qualify; any other tag does when its scope takes no input or it is not
   * required.
   */
  @Override
  public List<? extends AdcAbstractTag> getDefaultableTags()
  {
    return activeTagDictionary.getParamTags().stream()
            .filter(t -> !t.isStructure() && (!t.getScope().acceptsInput() || !t.isRequired()))
            .toList();
  }

  /**
   * Adds only the other scope's system tags; its parameter tags are left out.
   */
  public void addSystemTags(AssignmentScope other)
  {
    other.getActiveTagDictionary().values().stream().filter(v -> v.isSysTag())
            .forEach(t -> activeTagDictionary.addTag(t));
  }

  /**
   * Lazily walks every rung element on each call; null elements, non-UDI instructions and UDI
   * instructions with no definition are skipped.
   */
  public Stream<UDIDefinition> getChildUDIDefStream()
  {
    return program.getRungs().stream()
            .flatMap(r -> r.getElements().stream())
            .filter(e -> e != null)
            .map(e -> e.getInstruction())
            .filter(i -> i instanceof AdcInst_UDI)
            .map(i -> ((AdcInst_UDI) i).getUDIDefinition())
            .filter(u -> u != null);
  }

  /**
   * The first part walks up from potentialChild through parents with a visited set seeded with
   * this, returning true if this is reached or any definition is met twice. The second asks each
   * current child the same question about this.
   */
  public boolean isRecursive(UDIDefinition potentialChild)
  {
    return potentialChild != null && potentialChild.isRecursive(Stream.of(this).collect(Collectors.toSet()))
            || getChildUDIDefStream().anyMatch(u -> u.isRecursive(this));
  }

  /**
   * The visited set is shared and mutated across all branches of the walk, not copied per branch.
   */
  private boolean isRecursive(Set<UDIDefinition> visitedSet)
  {
    if (visitedSet.contains(this))
    {
      return true;
    }
    visitedSet.add(this);
    return parents.stream().anyMatch(d -> d.isRecursive(visitedSet));
  }

  /**
   * True when struc is this definition itself or when any parameter tag reports a recursion
   * through struc.
   */
  public boolean isDictionaryRecursive(Structure struc)
  {
    return this == struc || activeTagDictionary.values().stream()
            .filter(v -> (v instanceof ParamTag))
            .anyMatch(t -> ((ParamTag) t).isRecursive(struc));
  }

  /**
   * A null parent counts as one level. Example: newParent has one parent with no parents, giving
   * 2, and this has one child UDI with no children, giving 1, so the result is 3.
   */
  public int getMaxDepth(UDIDefinition newParent)
  {
    return (newParent == null ? 1 : newParent.getMaxParentDepth()) + getMaxChildDepth();
  }

  /**
   * Starts at 1 for this level and takes the deepest chain through parents; it has no visited set,
   * so it ends only when the parent graph has no cycles.
   */
  private int getMaxParentDepth()
  {
    return parents.stream().reduce(1, (maxDepth, p) -> Math.max(maxDepth, 1 + p.getMaxParentDepth()),
            (d1, d2) -> Math.max(d1, d2));
  }

  private int getMaxChildDepth()
  {
    // Starts at 0, so a definition with no child UDIs adds nothing beyond the parent depth.
    return getChildUDIDefStream().reduce(0, (maxDepth, c) -> Math.max(maxDepth, 1 + c.getMaxChildDepth()),
            (d1, d2) -> Math.max(d1, d2));
  }

  /**
   * The live set is returned; changes made by the caller change this definition's parents.
   */
  public Set<UDIDefinition> getParents()
  {
    return parents;
  }

  public void addParent(UDIDefinition parent)
  {
    parents.add(parent);
  }

  public void removeParent(UDIDefinition parent)
  {
    parents.remove(parent);
  }

  @Override
  public String getDisplayString()
  {
    return getName();
  }

  @Override
  public AdcTagDefine.TagDataType getTagDataType()
  {
    return AdcTagDefine.TagDataType.UDISTRUC;
  }

  /**
   * Only top-level assignable parameter tags are members; structure elements are reached through
   * their parent structure instead.
   */
  @Override
  public List<StructureMember> getChildren()
  {
    return activeTagDictionary.getParamTags().stream()
            .filter(t -> t instanceof ParamTag
            && !t.isStructureElement()
            && t.isAssignable())
            .map(t -> (StructureMember) t)
            .toList();
  }

  /**
   * The index counts every top-level parameter tag, assignable or not, and is -1 when child is
   * absent.
   */
  @Override
  public int indexOfChild(StructureMember child)
  {
    return activeTagDictionary.getParamTags().stream()
            .filter(t -> !t.isStructureElement())
            .toList().indexOf(child);
  }

  /**
   * Clears the deleted flag before inserting, then adds the tag's structure members recursively at
   * the same index.
   */
  @Override
  public void addChildAt(StructureMember child, int index)
  {
    ParamTag tag = (ParamTag) child;
    tag.setDeleted(false);
    activeTagDictionary.add(index, tag);
    tag.getStructureMembers().forEach(t -> addChildAt(t, index));
  }

  /**
   * Mirrors addChildAt: the tag is removed, flagged deleted, and its structure members are removed
   * the same way.
   */
  @Override
  public void removeChild(StructureMember child)
  {
    ParamTag tag = (ParamTag) child;
    activeTagDictionary.removeTag(tag);
    tag.setDeleted(true);
    tag.getStructureMembers().forEach(t -> removeChild(t));
  }

  @Override
  public boolean isAbstract()
  {
    return false;
  }

  @Override
  public int getRevision()
  {
    return 0;
  }

  @Override
  public StructElementDef getDefinition()
  {
    // Each member contributes its name, type, string length, comment, structure name and
    // dimensions; null children are skipped.
    StructElementDef def = new StructElementDef(getComment());
    getChildren().stream().filter(c -> c != null)
            .forEach(m -> def.add(m.getName(), m.getDataType(), false, m.getStrLength(),
                    m.getComment(), m.getStructName(), m.getDimensions()));
    return def;
  }

  @Override
  public boolean isCallableUnit()
  {
    return true;
  }

  @Override
  public boolean isAssignedEmpty(UDIDeviceAssignment instance)
  {
    return instance.getAssignedDevice() == null;
  }

  /**
   * The assigned device must be compatible with the instance's declared peripheral and also be
   * contained in this definition's own peripheral list.
   */
  @Override
  public boolean validate(UDIDeviceAssignment instance)
  {
    Peripheral periheral = instance.getAssignedDevice();
    return instance.getPeripheral().isCompatible(periheral) && peripherals.contains(periheral);
  }

  @Override
  public String getAssignedName(UDIDeviceAssignment instance)
  {
    Peripheral periheral = instance.getAssignedDevice();
    return periheral == null ? "" : periheral.getName();
  }

  @Override
  public int getProgramCounter()
  {
    return programCounter;
  }

  @Override
  public void setProgramCounter(int value)
  {
    this.programCounter = value;
  }

  @Override
  public String getLabel()
  {
    return "UDI";
  }

  /**
   * Converts between the XML and GUI forms of the program. unmarshal clears the system tag
   * dictionary that XmlParamTagsAdapter.unmarshal set for this UDI, once the conversion has used
   * it to link tags.
   */
  public static class XmlProgramAdapter extends XmlAdapter<AdcXmlRllProgram, GuiRllProgram>
  {
    @Override
    public GuiRllProgram unmarshal(AdcXmlRllProgram xmlProgram)
    {
      ProgramConverter converter = new ProgramConverter(xmlProgram.getPgmType());
      GuiRllProgram guiRllProgram = converter.convert(xmlProgram);
      AdcSystem.setTagDictionary((BaseTagDictionary) null);
      return guiRllProgram;
    }

    @Override
    public AdcXmlRllProgram marshal(GuiRllProgram guiProgram)
    {
      return new ProgramConverter(1).convert(guiProgram, null);
    }
  }

  /**
   * Turns the tag dictionary into a plain list for XML and back. unmarshal reads the saved
   * dictionary or project, so it needs clearProjectDictionary to have run first.
   */
  public static class XmlParamTagsAdapter extends ContainerAdapter
  {
    @Override
    public Object unmarshal(Object vt)
    {
      ParamTagDictionary dict = new ParamTagDictionary();
      List tagList = (List) super.unmarshal(vt);
      // Each unmarshalled parameter tag is copied into the new dictionary; everything after this
      // looks tags up in the dictionary so links point at the copies.
      tagList.stream().filter(t -> t instanceof ParamTag)
              .forEach(t -> dict.addTag(new ParamTag((ParamTag) t)));
      ParamTag tag;
      for (Object t : tagList) // Now resolve the children of Structs
      {
        // The assignment inside the condition runs only for ParamTag items, so tag is always set
        // before isStructure is called.
        if (t instanceof ParamTag && (tag = (ParamTag) t).isStructure())
        {
          ParamTag t2 = (ParamTag) dict.getTag(tag.getTagName());
          // Pushes the structure's default value into the copied structure tag before its members
          // are linked.
          t2.getDefaultValue().apply((ts2, sv) -> ((AdcStructure) ts2).setValue(t2, sv));

          List structMembers = t2.getStructureMembers();
          for (AdcAbstractTag at : tag.getStructureMembers())
          {
            // Members are found by name in the new dictionary, then given their parent and added
            // to the copied structure's member list.
            ParamTag t3 = (ParamTag) dict.getTag(at.getName());
            t3.setParentTag(t2);
            structMembers.add(t3);
          }
        }
      }

      // Link the system tags from the saved dictionary, or else from the project's dictionary
      (savedDictionary != null ? savedDictionary : savedProject.getActiveTagDictionary())
              .values().stream()
              .filter(v -> v.isSysTag())
              .forEach(t -> dict.addTag(t));

      // Installs this dictionary as the system dictionary so the program, converted later, binds
      // its operands to these tags.
      AdcSystem.setTagDictionary(dict);

      return dict;
    }

    @Override
    public Object marshal(Object value)
    {
      // Only the parameter tags are written as a list; unmarshal rebuilds the dictionary from them
      // and links the system tags again.
      return super.marshal(new ArrayList(((ParamTagDictionary) value).getParamTags()));
    }
  }

  @Override
  public boolean isLocked()
  {
    // Locked when security is enabled and the security context has not authorized this key.
    return getSecurityEnabled() && !UDISecurityContext.isKeyAuthorized(securityKey);
  }

  @Override
  public String toString()
  {
    return getName();
  }

  // Compare everything but the program itself.
  public boolean equalPropteries(UDIDefinition x)
  {
    if (x == null)
    {
      return false;
    }

    // Compares name, version parts, suffix, revision note, author and security key; description,
    // comment, position, tags and peripherals are not compared.
    return equalsNullable(getName(), x.getName())
            && equalsNullable(getName(), x.getName())
            && equalsNullable(getMajorVersion(), x.getMajorVersion())
            && equalsNullable(getMinorVersion(), x.getMinorVersion())
            && equalsNullable(getVersionSuffix(), x.getVersionSuffix())
            && equalsNullable(getRevisionNote(), x.getRevisionNote())
            && equalsNullable(getAuthor(), x.getAuthor())
            && equalsNullable(getSecurityKey(), x.getSecurityKey());
  }

  private boolean equalsNullable(Object x, Object y)
  {
    // Two nulls are equal; a null and a non-null are not.
    return x == null && y == null || x != null && y != null && x.equals(y);
  }

  public void addPeripheral(Peripheral peripheral, int index)
  {
    // Follows List.add(int, E): an index above the size throws.
    peripherals.add(index, peripheral);
  }

  public int getIndex(Peripheral peripheral)
  {
    return peripherals.indexOf(peripheral);
  }

  public void removePeripheral(Peripheral peripheral)
  {
    // A null peripheral is ignored; otherwise the first equal entry is removed.
    if (peripheral != null)
    {
      getPeripherals().remove(peripheral);
    }
  }

  @Override
  @XmlElement
  public List<Peripheral> getPeripherals()
  {
    return peripherals;
  }

  public void setPeripherals(List<Peripheral> peripheralList)
  {
    peripherals = peripheralList;
  }

  /**
   * Returns a new list holding every peripheral, in order.
   */
  public List<Peripheral> getAssignablePeripherals()
  {
    return getPeripherals().stream().collect(Collectors.toList());
  }

  public List<GSDrive> getGSDriveDevices()
  {
    // Like the other type filters below, this builds a new list in peripheral order.
    return peripherals.stream()
            .filter(d -> d instanceof GSDrive)
            .map(d -> (GSDrive) d)
            .collect(Collectors.toList());
  }

  public List<EtherNetIPDevice> getEtherNetIPDevices()
  {
    return peripherals.stream()
            .filter(d -> d instanceof EtherNetIPDevice)
            .map(d -> (EtherNetIPDevice) d)
            .collect(Collectors.toList());
  }

  public List<CPoEDevice> getCPoEDevices()
  {
    return peripherals.stream()
            .filter(d -> d instanceof CPoEDevice)
            .map(d -> (CPoEDevice) d)
            .collect(Collectors.toList());
  }

  public List<ModbusDevice> getModbusDevices()
  {
    return peripherals.stream()
            .filter(d -> d instanceof ModbusDevice)
            .map(d -> (ModbusDevice) d)
            .collect(Collectors.toList());
  }

  public List<MailAccount> getMailDevices()
  {
    return peripherals.stream()
            .filter(d -> d instanceof MailAccount)
            .map(d -> (MailAccount) d)
            .collect(Collectors.toList());
  }

  public List<AMCDevice> getAMCDevices()
  {
    return peripherals.stream()
            .filter(d -> d instanceof AMCDevice)
            .map(d -> (AMCDevice) d)
            .collect(Collectors.toList());
  }

  public List<HSOModule> getHSOModules()
  {
    return peripherals.stream()
            .filter(d -> d instanceof HSOModule)
            .map(d -> (HSOModule) d)
            .collect(Collectors.toList());
  }

  public List<HSIModule> getHSIModules()
  {
    return peripherals.stream()
            .filter(d -> d instanceof HSIModule)
            .map(d -> (HSIModule) d)
            .collect(Collectors.toList());
  }

  public List<SerialPort> getSerialPorts()
  {
    return peripherals.stream()
            .filter(d -> d instanceof SerialPort)
            .map(d -> (SerialPort) d)
            .collect(Collectors.toList());
  }

  public Peripheral getPeripheral(String deviceName)
  {
    // Matching ignores case, and the first match wins; null when none matches.
    return getPeripherals().stream()
            .filter(p -> p.getName().equalsIgnoreCase(deviceName))
            .findFirst()
            .orElse(null);
  }

  public Peripheral getPeripheralAt(int index)
  {
    return getPeripherals().get(index);
  }

  private List<HsPeripheral> getAllHSDevices()
  {
    return getAllHSDevices(true);
  }

  /**
   * Devices come in the order AMC, HSO, then HSI; passing false leaves out the HSI input modules.
   */
  private List<HsPeripheral> getAllHSDevices(boolean includeInputDevices)
  {
    List<HsPeripheral> allDevices = new ArrayList<>();
    allDevices.addAll(getAMCDevices());
    allDevices.addAll(getHSOModules());
    if (includeInputDevices)
    {
      allDevices.addAll(getHSIModules());
    }

    return allDevices;
  }

  public List<String> getAmcModuleNames()
  {
    return getAMCDevices().stream()
            .map(m -> m.getName())
            .collect(Collectors.toList());
  }

  public List<String> getAllHSXModuleNames()
  {
    // The filter leaves out AMC devices, so only HSO and HSI module names are returned.
    return getAllHSDevices().stream()
            .filter(m -> m instanceof HSOModule || m instanceof HSIModule)
            .map(m -> m.getName())
            .collect(Collectors.toList());
  }

  public List<String> getAMCAxisNames()
  {
    List<String> axes = new ArrayList<>();
    // Every channel of an AMC device is cast to AMCAxis.
    for (HsPeripheral moduleName : getAMCDevices())
    {
      axes.addAll(moduleName.getChannels().stream()
              .map(c -> ((AMCAxis) c).getName())
              .collect(Collectors.toList()));
    }

    return axes;
  }

  public List<String> getHSIChannelNames()
  {
    List<String> channels = new ArrayList<>();
    for (HsPeripheral moduleName : getHSIModules())
    {
      channels.addAll(moduleName.getChannels().stream()
              .map(c -> ((HsChannel) c).getName())
              .collect(Collectors.toList()));
    }

    return channels;
  }

  public List<String> getAllHSOutputAxisNames()
  {
    List<String> axes = new ArrayList<>();
    // Channels of AMC and HSO devices only; HSI channels are excluded.
    for (HsPeripheral moduleName : getAllHSDevices(false))
    {
      axes.addAll(moduleName.getChannels().stream()
              .map(c -> ((HsChannel) c).getName())
              .collect(Collectors.toList()));
    }

    return axes;
  }

  public List<String> getHSXOutputNames(String moduleName)
  {
    // Takes the first high-speed device whose name equals moduleName exactly.
    return getAllHSDevices().stream()
            .filter(d -> d.getName().equals(moduleName))
            .findFirst()
            .map(d -> d.getOutputs().stream()
            .map(io -> io.getName())
            .collect(Collectors.toList()))
            .orElse(new ArrayList<>());
  }

  public List<String> getAMCOutputNames(String axisName)
  {
    List<String> outputs = new ArrayList<>();
    boolean breakOut = false;
    for (HsPeripheral moduleName : getAllHSDevices(false))
    {
      // The module is matched by the text before the first dot, so "M1.Axis2" matches a module
      // named "M1"; only AMC and HSO devices are searched.
      String[] nameSplit = axisName.split("\\.");
      if (moduleName.getName().equals(nameSplit[0]))
      {
        for (Object channel : moduleName.getChannels())
        {
          if (channel instanceof AMCAxis && ((AMCAxis) channel).getName().equals(axisName))
          {
            outputs.addAll(((AMCAxis)channel).getOutputs().stream()
                                            .map(io -> io.getName())
                                            .collect(Collectors.toList()));
            breakOut = true;
            break;
          }
        }
        if (breakOut)
        {
          break;
        }
      }
    }
    return outputs;
  }

  public List<String> getAllHSChannels()
  {
    List<String> channels = new ArrayList<>();
    for (HsPeripheral moduleName : getAllHSDevices())
    {
      // Collects channel names from AMC, HSO and HSI devices, in that order.
      channels.addAll(moduleName.getChannels().stream()
              .map(c -> ((HsChannel) c).getName())
              .collect(Collectors.toList()));
    }

    return channels;
  }

  public HsPeripheral getHsDevice(String fullChannelName)
  {
    // Only the part before the first dot is compared, and a name without a dot is compared whole.
    return getAllHSDevices().stream()
            .filter(d -> d.getName().equals(fullChannelName.split("\\.")[0])) // Just get the module name
            .findFirst()
            .orElse(null);
  }

  public int getHsChannelId(String fullChannelName)
  {
    // Stays 0 when no module matches the prefix.
    int rtnId = 0;
    String[] channelNameSplit = fullChannelName.split("\\.");
    for (HsPeripheral moduleName : getAllHSDevices())
    {
      if (moduleName.getName().equals(channelNameSplit[0]))
      {
        // When a module matches, the name must contain a dot; for "M1.X" the module M1 is asked
        // for the id of "X".
        rtnId = moduleName.getHsChannelId(channelNameSplit[1]);
        break;
      }
    }

    return rtnId;
  }

  public List<String> getAMCAxesWithServoEnable()
  {
    List<String> axes = new ArrayList<>();
    for (HsPeripheral moduleName : getAMCDevices())
    {
      for (Object channel : moduleName.getChannels())
      {
        // Every AMC channel is cast to AMCAxis and kept only if it uses servo enable.
        if (((AMCAxis) channel).usesServoEnable())
        {
          axes.add(((AMCAxis) channel).getName());
        }
      }
    }

    return axes;
  }

  public String getAMCModuleFromAxis(String axisName)
  {
    // Despite its name, this holds the module name; it stays empty when no AMC axis has exactly
    // axisName.
    String rtnAxisName = "";
    boolean moduleFound = false;
    for (HsPeripheral moduleName : getAMCDevices())
    {
      for (AMCAxis channel : (List<AMCAxis>) (List) moduleName.getChannels())
      {
        if (channel.getName().equals(axisName))
        {
          rtnAxisName = moduleName.getName();
          moduleFound = true;
          break;
        }
      }
      if (moduleFound)
      {
        break;
      }
    }

    return rtnAxisName;
  }

  public boolean isHsChannelRotary(String channelName)
  {
    boolean isRotary = false;
    boolean found = false;
    // The module is found by the prefix, but channels are compared against the full name; the
    // result is false when nothing matches.
    String[] channelNameSplit = channelName.split("\\.");
    for (HsPeripheral module : getAllHSDevices())
    {
      if (module.getName().equals(channelNameSplit[0]))
      {
        for (Object channel : module.getChannels())
        {
          if (((HsChannel) channel).getName().equals(channelName))
          {
            isRotary = ((HsChannel) channel).getUseRotaryMode();
            found = true;
            break;
          }
        }
      }
      if (found)
      {
        break;
      }
    }

    return isRotary;
  }

  /**
   * Keys are IO point ids. For an AMC module, the inputs come from the axis whose name after the
   * first dot matches that of ioName; any other module supplies its own inputs. An exception, for
   * example from a name without a dot or no matching module, returns the map as filled so far.
   */
  public Map<Integer, String> getAvailableGPInputs(String ioName, boolean addNoInputOption)
  {
    Map<Integer, String> inputs = new HashMap<>();
    try
    {
      HsPeripheral module = getHsDevice(ioName);
      if (module != null && module instanceof AMCDevice)
      {
        for (Object channel : ((AMCDevice) module).getChannels())
        {
          // Compares the second segments, so "M1.Ax1" selects the channel named "M1.Ax1" or any
          // other channel with "Ax1" after its dot.
          if (((AMCAxis) channel).getName().split("\\.")[1].equals(ioName.split("\\.")[1])) // Found the axis!
          {
            for (IOPoint io : ((AMCAxis) channel).getInputs())
            {
              inputs.put(io.getId(), io.getName());
            }

            return inputs;
          }
        }
      }
      else
      {
        for (IOPoint io : module.getInputs())
        {
          inputs.put(io.getId(), io.getName());
        }
        return inputs;
      }
    }
    catch (Exception ex)
    {
    }

    return inputs;
  }

  /**
   * Follows the same lookup as getAvailableGPInputs but collects outputs, keyed by IO point id,
   * with the same behaviour on failure.
   */
  public Map<Integer, String> getAvailableGPOutputs(String ioName, boolean addNoOutputOption,
          boolean addPauseOutputOption)
  {
    Map<Integer, String> outputs = new HashMap<>();
    try
    {
      HsPeripheral module = getHsDevice(ioName);
      if (module != null && module instanceof AMCDevice)
      {
        for (Object channel : ((AMCDevice) module).getChannels())
        {
          // Found the axis!
          if (((AMCAxis) channel).getName().split("\\.")[1].equals(ioName.split("\\.")[1]))
          {
            for (IOPoint io : ((AMCAxis) channel).getOutputs())
            {
              outputs.put(io.getId(), io.getName());
            }

            return outputs;
          }
        }
      }
      else
      {
        // A non-AMC module contributes all of its outputs, not those of one channel.
        for (IOPoint io : module.getOutputs())
        {
          outputs.put(io.getId(), io.getName());
        }
        return outputs;
      }
    }
    catch (Exception ex)
    {
    }

    return outputs;
  }
}
