/*
 * Carries one data view's content for XML binding: display names paired by index with lists of
 * entries, legends for styled tags, and per-key sorted maps of strings. addEntries appends a name
 * and its entry list together so both vectors stay aligned, and addLegend builds each
 * DataViewLegend from its style values. The nested vector and the map pass through
 * ContainerAdapter when marshalled, while names and legends bind directly.
 */
package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcAbstractTag;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.LinkedHashMap;
import java.util.SortedMap;
import java.util.Vector;

/**
 * Class used to pass data to and retrieve data from a data view (via JAXB).
 * Note that this class's methods are used by JAXB at runtime but the compiler does not see that.
 * Therefore XmlElement annotations must be used for the getX methods (but not for the setX methods).
 * 
 * @see DataViewEntry
 */
@XmlRootElement(name = "DataViewData")
@SuppressWarnings("unused")
public class DataViewData {
   
   private Vector<String>                                  names   = new Vector<String>();
   /**
    * Index i holds the entries shown under names[i].
    */
   private Vector<Vector<DataViewEntry>>                   entries = new Vector<Vector<DataViewEntry>>();
   private Vector<DataViewLegend>                          legends = new Vector<DataViewLegend>();
   /**
    * Outer keys keep insertion order, and each inner map stays sorted by its Integer key.
    */
   private LinkedHashMap<String, SortedMap<Integer, String>> udiData = new LinkedHashMap<String, SortedMap<Integer, String>>();
   
   /**
    * Stores the list reference as passed, so later changes the caller makes to it show up here.
    */
   public void addEntries(String name, Vector<DataViewEntry> entryList) {
      names.add(name);
      entries.add(entryList);
   }
   
   /**
    * Legend order follows call order, and each call adds one legend even for a tag already
    * present.
    */
   public void addLegend(AdcAbstractTag tag, int rgb, int offset,
                         int lineThickness, int pointSize,
                         String lineStrokeName, String lineShapeName, boolean fillLine) {
      legends.add(new DataViewLegend(tag, rgb, offset, lineThickness, pointSize,
                                     lineStrokeName, lineShapeName, fillLine));
   }
      
   @XmlElement
   public Vector<String> getNames() {
      return names;
   }
   
   @XmlElement
   @XmlJavaTypeAdapter(value = com.renlalio.core.xml.ContainerAdapter.class)
   public Vector<Vector<DataViewEntry>> getEntries() {
      return entries;
   }

   @XmlElement
   public Vector<DataViewLegend> getLegends() {
      return legends;
   }
   
   @XmlElement
   @XmlJavaTypeAdapter(value = com.renlalio.core.xml.ContainerAdapter.class)
   public LinkedHashMap<String, SortedMap<Integer, String>> getUDIData() {
	   return udiData;
   }
   
   public void setNames(Vector<String> names) {
      this.names = names;
   }

   public void setEntries(Vector<Vector<DataViewEntry>> entries) {
      this.entries = entries;
   }
      
   public void setLegends(Vector<DataViewLegend> legends) { 
      this.legends = legends;
   }
   
   public void setUDIData(LinkedHashMap<String, SortedMap<Integer, String>> udiData) {
      this.udiData = udiData;
   }
}
