/*
 * Holds an ordered, vector-backed list of tags and links structure tags to their element tags.
 * While parsing, handleAndAdd pairs each structure's element slots with standalone element tags in
 * whichever order they arrive, and keeps what is left over in two pending maps.
 * refreshStructTagElements must run once all tags are added: it registers or drops the leftovers
 * in the project dictionary, clears both maps, then reshapes some structure types for older
 * project versions. TagListAdapter does a similar name-based pairing when the list is read from
 * XML.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.XmlDataModel;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.core.xml.ContainerAdapter;
import com.renlalio.data.VersionId;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Vector;
import java.util.stream.Collectors;

import unnamed.ErrorLogger;
import unnamed.TagDictionary;
import unnamed.TagUtil;

@XmlRootElement(name="TagList")
public class AdcTagList implements Copyable {
  /**
   * Remembers a structure tag and the position in its element list that still waits for a
   * standalone element tag of the same name.
   */
  private class PendingSlot {
    private AdcTag structure;
    private int index;

    private PendingSlot(AdcTag structure, int index) {
      this.structure = structure;
      this.index = index;
    }
  }

  public static class TagListAdapter extends ContainerAdapter {
    @Override
    public Object unmarshal(Object o) {
      o = super.unmarshal(o);
      Vector tempTags = new Vector<>();
      ArrayList tempStructs = new ArrayList();
      HashMap tempParts = new HashMap();
      // Every entry is copied into a fresh AdcTag, and structures and elements are gathered aside
      // so they can be linked once the whole list is known. Elements are keyed by name, so a later
      // element with a duplicate name replaces the earlier one in the lookup.
      for (Object tp : (List) o) {
        AdcTag adcTag = new AdcTag();
        adcTag.copy((BasicTag) tp);
        tempTags.add(adcTag);
        if (adcTag.isStructure()) tempStructs.add(adcTag);
        if (adcTag.isStructureElement()) tempParts.put(adcTag.getTagName(), adcTag);
      }
      //pending解析的结构体
      for (AdcTag structTag : (ArrayList<AdcTag>) tempStructs) {
        AdcDataType initvalue = structTag.getInitValue();
        // A structure without an initial value gets a one-element array value of its own data
        // type, so every structure has AdcStructure values to bind to it.
        if (initvalue == null) {
          initvalue = TagUtil.createArrayDataType(structTag.getDataType(), 1, 1, null, 0);
          structTag.basicSetInitValue(initvalue);
        }
        // Each AdcStructure inside the initial value is told which tag and index it belongs to.
        initvalue.apply((s, idx) -> ((AdcStructure) s).setValue(structTag, idx));
        // pending结构体们的全部属性
        ArrayList structParts = new ArrayList();
        // Element stubs are swapped for the element tags parsed above, matched by name. Null stubs
        // and names with no matching element are dropped, so the element list can shrink.
        for (Object p : structTag.getStructureElements()) {
          if (p == null) continue;
          AdcTag element = (AdcTag) tempParts.get(((XmlDataModel.TagStub) p).getName());
          if (element != null) {
            structParts.add(element);
            element.setParentTag(structTag);
          }
        }
        structTag.setStructureElements(structParts);
      }
      return tempTags;
    }

    @Override
    public Object marshal(Object bt) {
      ArrayList tempParts = new ArrayList();
      // Each tag is written as a BasicTag copy, which leaves the live tags untouched. A structure
      // initial value is cleared on the copy because unmarshal rebuilds it and binds it to the tag
      // again.
      for (Object tp : (List) bt) {
        BasicTag tag = new BasicTag();
        tag.copy((BasicTag) tp);
        Object obj = tag.getInitValue();
        //清空结构初始值
        if (obj instanceof AdcStructure) {
          tag.setInitValue(null);
        }
        tempParts.add(tag);
      }
      return super.marshal(tempParts);
    }
  }

  /* member data */
  private Vector<AdcAbstractTag> tags = new Vector<>();
  /**
   * Structure slots still waiting for an element tag, keyed by element name. A name holds only one
   * slot, so a second structure that uses the same name replaces the first.
   */
  private HashMap<String/* Name */, PendingSlot> unresolvedSlots = new HashMap<>();
  /**
   * Element tags that arrived before any structure claimed them, keyed by name.
   */
  private HashMap<String/* element-Name */, AdcTag> unresolvedElements = new HashMap<>();

  public AdcTagList() {
  }

  /**
   * The given collection is copied, so later changes to it do not reach this list; setTags does
   * the same.
   */
  public AdcTagList(Collection<? extends AdcAbstractTag> tags) {
    this.tags = new Vector<>(tags);
  }

  /**
   * Returns the live vector, not a copy, so changes made through it change this list.
   */
  @XmlElement
  @XmlJavaTypeAdapter(value = TagListAdapter.class)
  public Vector<? extends AdcAbstractTag> getTags() {
    return tags;
  }

  public void setTags(Vector<? extends AdcAbstractTag> tags) {
    this.tags = new Vector<>(tags);
  }

  public int sizeOfTags() {
    return tags.size();
  }

  /**
   * Casts every tag to the requested type rather than filtering, so a single tag of another type
   * makes the cast throw ClassCastException.
   */
  public <T> Vector<T> getTagsOfType(Class<T> classType) {
    Vector<T> cvt = new Vector<>();
    for (AdcAbstractTag abstractTag : tags) {
      cvt.add(classType.cast(abstractTag)); // cast
    }
    return cvt;
  }


  public boolean addTags(Collection<? extends AdcAbstractTag> tags) {
    return this.tags.addAll(tags);
  }

  public boolean addTags(AdcTagList tags) {
    return this.tags.addAll(tags.tags);
  }

  public boolean addTag(AdcAbstractTag tag) {
    return tags.add(tag);
  }

  /**
   * An out-of-range index gives null here, whereas removeTag(int) passes the index straight to the
   * vector, which throws.
   */
  public AdcAbstractTag getTag(int index) {
    if (index >= 0 && index < tags.size()) {
      return tags.get(index);
    }
    return null;
  }

  public void removeAll() {
    tags.clear();
  }

  public void removeTag(int index) {
    tags.remove(index);
  }

  public void removeTag(AdcAbstractTag tag) {
    tags.remove(tag);
  }

  /**
   * Matches when compareTo returns 0 rather than by equals, and gives the first matching index or
   * -1.
   */
  public int findTag(AdcAbstractTag tag) {
    int size = tags.size();
    for (int index = 0; index < size; index++) {
      if (tags.get(index).compareTo(tag) == 0) {
        return index;
      }
    }
    return -1;
  }

  public AdcAbstractTag findTag(String name) {
    for (AdcAbstractTag tag : tags) {
      if (tag.getTagName().equals(name)) {
        return tag;
      }
    }
    return null;
  }

  /**
   * Same linear first-match search as findTag(String), but letter case is ignored.
   */
  public AdcAbstractTag findTagNCS(String name) {
    for (AdcAbstractTag tag : tags) {
      if (tag.getTagName().equalsIgnoreCase(name)) {
        return tag;
      }
    }
    return null;
  }

  /**
   * Compares each tag's system id text with the text form of the given id.
   */
  public AdcAbstractTag findTag(AdcTagSystemId systemId) {
    String id = systemId.getSysId();
    for (AdcAbstractTag tag : tags) {
      if (tag.getSystemId().equals(id)) {
        return tag;
      }
    }
    return null;
  }

  /**
   * Only AdcTag entries are checked, by the numeric value of their system id; other tag kinds are
   * skipped.
   */
  public AdcTag findTag(long id) {
    for (AdcAbstractTag atag : tags) {
      if ((atag instanceof AdcTag tag)) {
        if (tag.getTagSystemId().getLongValue() == id) {
          return tag;
        }
      }
    }
    return null;
  }

  /**
   * As in findTag(long), only AdcTag entries are looked at, and the first one whose IO address
   * equals the text is returned.
   */
  public AdcTag findTagByIOAddress(String ioaddr) {
    for (AdcAbstractTag atag : tags) {
      if ((atag instanceof AdcTag tag)) {
        if (tag.getIOAddress().equals(ioaddr)) {
          return tag;
        }
      }
    }
    return null;
  }

  @Override
  public Object clone() {
    try {
      // The tag vector is copied, but the tag objects and both pending maps are shared with the
      // original.
      AdcTagList newObj = (AdcTagList) super.clone();
      newObj.tags = (Vector) tags.clone();
      return newObj;
    } catch (Exception e) {
      // Any failure is logged, and the caller gets null instead of an exception.
      ErrorLogger.log(e);
      return null;
    }
  }

  @Override
  public String toString() {
    return tags.toString();
  }

  // 处理结构体元素，配置所有(解析期)
  public void handleAndAdd(AdcTag atag) {
    // A tag whose name and system id are both empty is ignored and is not added at all.
    if (atag.getTagName().isEmpty() && atag.getSystemId().isEmpty()) return;
    if (atag.isStructure()) {
      List parts = atag.getStructureElements();
      // If a slot's element tag came earlier, it is taken out of the waiting map and put into the
      // slot; otherwise the slot waits for it. Example: element "a" added first sits in
      // unresolvedElements, and a structure that lists "a" at index 0 then gets it at parts[0].
      for (int i = 0, n = parts.size(); i < n; i++) {
        AdcTag tag = (AdcTag) parts.get(i);
        String n1 = tag.getTagName();
        //局部有了,就不缺解析
        AdcTag p = unresolvedElements.remove(n1);
        if (p != null) parts.set(i, p);
        else
          unresolvedSlots.put(n1, new PendingSlot(atag, i));
      }
    } else if (atag.isStructureElement()) {
      //全局有了,就以结构体为准修改
      String n2 = atag.getTagName();
      // The element goes into the structure slot waiting for its name, if there is one. In either
      // case the element is also added to this list below.
      PendingSlot slot = unresolvedSlots.remove(n2);
      if (slot != null) slot.structure.getStructureElements().set(slot.index, atag);
      else
        unresolvedElements.put(n2, atag);
    }
    addTag(atag);
  }

  // 配置其余结构体元素(加载期)
  public void refreshStructTagElements(AdcProject project) {
    //配置结构体元素
    TagDictionary dict = project.getTagnameDictionary();
    SystemidAllocator allocator = project.getSysIdAllocator();
    //1.单独引用的
    unresolvedSlots.forEach((name, slot) -> {
      AdcTag tag = slot.structure.getStructureElements().get(slot.index);
      if (dict.getTagBySysId(tag.getSystemId()) != null) {
        String id = allocator.NextSystemId(tag.getDataType()/*要求一致*/);
        tag.basicSetTagSystemId(new AdcTagSystemId(id));/*原系统Id已占用,分配新的*/
      }
      dict.addTag(tag);
    });
    //2.结构体中的
    unresolvedElements.forEach((name, tag) -> dict.removeTag(tag));
    //删除不合法的
    unresolvedSlots.clear();
    // Elements that no structure claimed have just been removed from the dictionary. Both maps are
    // emptied here, so this must run after the last handleAndAdd of a parse, and pairing starts
    // over for the next one.
    unresolvedElements.clear();
    // Each flag is true only when the project version is below that minor version. With no
    // version, every flag stays false and no structure is adjusted. Example: a 3.5 project sets
    // every flag except the 3.4 one.
    VersionId VER = project.getVersionId();
    //比3.4的低版本, 需要调整结构数据
    boolean NOTCAM34 = VER != null && VER.compareToMinor(new AdcVersionId("3.4.0.0")) < 0;
    //比3.6的低版本, 需要调整结构数据
    boolean NOTCAM36 = VER != null && VER.compareToMinor(new AdcVersionId("3.6.0.0")) < 0;
    //比3.11的低版本, 需要调整结构数据
    boolean NOTCAM311 = VER != null && VER.compareToMinor(new AdcVersionId("3.11.0.0")) < 0;
    //比4.0的低版本, 需要调整结构数据
    boolean NOTCAM40 = VER != null && VER.compareToMinor(new AdcVersionId("4.0.0.0")) < 0;
    //比4.2的低版本, 需要调整结构数据
    boolean NOTCAM42 = VER != null && VER.compareToMinor(new AdcVersionId("4.2.0.0")) < 0;
    if (NOTCAM34 || NOTCAM36 || NOTCAM311 || NOTCAM40 || NOTCAM42) {
      // The dictionary entries are first copied into a list because the loop below removes and
      // adds dictionary entries while it walks them.
      List<AdcTag> structTags = dict.values().stream().map(t -> (AdcTag) t).collect(Collectors.toList());
      //不能用foreach
      for (AdcTag structTag : structTags) {
        String typeName = structTag.getStructureTypeName();
        if (!structTag.isStructure()) continue;
        // && binds tighter than ||, so a structure type is adjusted only when the project is older
        // than that type's own version. With a 3.5 project, PID structures are adjusted but EMAL
        // ones are not.
        if (NOTCAM34 && typeName.equals("EMAL") || NOTCAM36 && typeName.equals("PID") ||
            NOTCAM311 && typeName.equals("EIPD") || NOTCAM42 && typeName.equals("STA") || NOTCAM40 && typeName.equals("EMSG")) {
          var ste = AdcTag.getStructElementDef(structTag);
          // The returned pair holds, as its key, the element tags to drop from the dictionary and,
          // as its value, a sorted map of replacement tags. Removal runs before adding.
          Map.Entry pair = ste.adjustElementTags(structTag);
          dict.removeTags((Collection) pair.getKey());
          dict.addTags(((SortedMap) pair.getValue()).values());
        }
      }
    }
  }
}
