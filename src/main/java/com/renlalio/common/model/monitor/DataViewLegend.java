/*
 * Holds the display style for one tag in a data view: a colour packed into one int, an offset,
 * line thickness, point size, line stroke and shape names, and a fill flag. The full constructor
 * sets every value. JAXB instead uses the no-arg constructor and the setters, so any element
 * absent from the XML stays null or 0. Each getter is bound as an XML element, and the tag passes
 * through TagAdapter.
 */
package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcAbstractTag;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Class used to represent one data view legend when passing data to and retrieving data from a data view (via JAXB).
 * DataViewData contains a collection (Vector) of zero or more DataViewLegend objects.
 * Note that this class's methods are used by JAXB at runtime but the compiler does not see that.
 * Therefore XmlElement annotations must be used for the getX methods (but not for the setX methods).
 * 
 * @see DataViewData
 */
public class DataViewLegend {
   
   private AdcAbstractTag tag;
   private int            rgb;
   private int            offset;
   /**
    * Boxed, so null marks a value never set, distinct from 0; the full constructor takes ints and
    * so never leaves these null.
    */
   private Integer        lineThickness;
   private Integer        pointSize;
   private String         lineShapeName;
   private String         lineStrokeName;
   /**
    * Boolean for the same reason: null means not set, not false.
    */
   private Boolean        fillLine;
      
   public DataViewLegend() {
      // no-arg constructor for JAXB
   }
   
   /**
    * The stroke name comes before the shape name here, the reverse of the field order; both are
    * String, so a call with them swapped still compiles.
    */
   public DataViewLegend(AdcAbstractTag tag, int rgb, int offset,
                         int lineThickness, int pointSize,
                         String lineStrokeName, String lineShapeName, boolean fillLine) {
      this.tag            = tag;
      this.rgb            = rgb;
      this.offset         = offset;
      this.lineThickness  = lineThickness;
      this.pointSize      = pointSize;
      this.lineStrokeName = lineStrokeName;
      this.lineShapeName  = lineShapeName;
      this.fillLine       = fillLine;
   }
   
   @XmlElement
   @XmlJavaTypeAdapter(value = com.renlalio.core.xml.TagAdapter.class)
   public AdcAbstractTag getTag() {
      return tag;
   }
   
   @XmlElement
   public int getRGB() {
      return rgb;
   }
   
   @XmlElement
   public int getOffset() {
      return offset;
   }
   
   @XmlElement
   public Integer getLineThickness() {
      return lineThickness;
   }
   
   @XmlElement
   public Integer getPointSize() {
      return pointSize;
   }
   
   @XmlElement
   public String getLineShapeName() {
      return lineShapeName;
   }
   
   @XmlElement
   public String getLineStrokeName() {
      return lineStrokeName;
   }
   
   @XmlElement
   public Boolean getFillLine() {
      return fillLine;
   }

   public void setTag(AdcAbstractTag tag) {
      this.tag = tag;
   }

   /**
    * Stored without a check; any int is accepted.
    */
   public void setRGB(int rgb) {
      this.rgb = rgb;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }
   
   public void setLineThickness(Integer lineThickness) {
      this.lineThickness = lineThickness;
   }

   public void setPointSize(Integer pointSize) {
      this.pointSize = pointSize;
   }

   public void setLineShapeName(String lineShapeName) {
      this.lineShapeName = lineShapeName;
   }

   public void setLineStrokeName(String lineStrokeName) {
      this.lineStrokeName = lineStrokeName;
   }

   public void setFillLine(Boolean fillLine) {
      this.fillLine = fillLine;
   }
}
