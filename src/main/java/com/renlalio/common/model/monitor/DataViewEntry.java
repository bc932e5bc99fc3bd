/*
 * Places one tag at a row and column inside a grid bounded by maxRow and maxColumn, with a copies
 * count that starts at 1. The edit value is not a field here: it is read from the tag and written
 * through to it. matches compares position, bounds and tag, and incrCopies raises the count by
 * one.
 */
package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

/**
 * Class used to represent one data view entry when passing data to and retrieving data from a data view (via JAXB).
 * DataViewData contains a collection (Vector) of one or more DataViewEntry objects.
 * Note that this class's methods are used by JAXB at runtime but the compiler does not see that.
 * Therefore XmlElement annotations must be used for the getX methods (but not for the setX methods).
 * 
 * @see DataViewData
 */
@XmlType(propOrder = {"tag", "editValue", "row", "column", "maxRow", "maxColumn", "copies"})
@SuppressWarnings("serial")
public class DataViewEntry implements Serializable {
   
   private int              row;
   private int              column;
   private int              maxRow;
   private int              maxColumn;
   // Starts at 1, and stays 1 for the JAXB no-arg path when no copies element is read.
   private int              copies = 1;
   private AdcAbstractTag tag;
   
   public DataViewEntry() {
      // no-arg constructor for JAXB
   }

   public DataViewEntry(AdcAbstractTag tag, int row, int column, int maxRow, int maxColumn) {
      setTag(tag);
      setRow(row);
      setColumn(column);
      setMaxRow(maxRow);
      setMaxColumn(maxColumn);
   }
   
   @XmlElement
   public int getRow() {
      return row;
   }

   @XmlElement
   public int getColumn() {
      return column;
   }

   @XmlElement
   public int getMaxRow() {
      return maxRow;
   }

   @XmlElement
   public int getMaxColumn() {
      return maxColumn;
   }
   
   @XmlElement
   public int getCopies() {
      return copies;
   }
   
   @XmlElement
   @XmlJavaTypeAdapter(value = com.renlalio.core.xml.TagAdapter.class)
   public AdcAbstractTag getTag() {
      return tag;
   }
   
   // Null when there is no tag or the tag is an array of structures, so such entries carry no edit
   // value.
   @XmlElement
   public AdcDataType getEditValue() {
      return ((tag != null) && !tag.isArrayOfStructure()) ? tag.getEditValue() : null;
   }

   public void setRow(int row) {
      this.row = row;
   }

   public void setColumn(int column) {
      this.column = column;
   }

   public void setMaxRow(int maxRow) {
      this.maxRow = maxRow;
   }

   public void setMaxColumn(int maxColumn) {
      this.maxColumn = maxColumn;
   }

   public void setCopies(int copies) {
      this.copies = copies;
   }
   
   public void setTag(AdcAbstractTag tag) {
      this.tag = tag;
   }
   
   // propOrder puts tag before editValue, so when XML written in that order is read, the tag is
   // set before this runs; without a tag the value is dropped.
   public void setEditValue(AdcDataType value) {
      if (tag != null) {
         tag.setEditValue(value);
      }
   }

   public void incrCopies() {
      ++copies;
   }

   // copies is not compared. Example: two entries at row 2, column 3 with equal bounds and tags
   // that compareTo as 0 match even with copies 1 and 4.
   public boolean matches(DataViewEntry dve) {
      return ((row == dve.row) && (column == dve.column) &&
              (maxRow == dve.maxRow) && (maxColumn == dve.maxColumn) &&
              ((tag == null) ? (dve.tag == null) : (tag.compareTo(dve.tag) == 0)));
   }
}
