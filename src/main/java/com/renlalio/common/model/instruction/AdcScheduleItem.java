/*
 * Calendar schedule entry with date, time, weekday, two integer type codes and a list of outputs;
 * copy transfers every field to another instance.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import java.util.Vector;

public class AdcScheduleItem implements Copyable {
    
    private int year = 2005;
    
    private int month = 1;
    
    private int day = 1;
    
    private int hour = 0;
    
    private int minute = 0;
    
    /**
     * Plain integers; this class never checks ranges, so setters accept any value.
     */
    private int dayOfWeek = 1;
    
    /**
     * No code table for scheduleType or reoccurType is kept here; both are copied unchanged.
     */
    private int scheduleType = 0;
    
    private int reoccurType = 0;
    
    /**
     * Stays null until setOutputs is called, so callers of getOutputs must handle null.
     */
    private Vector outputs = null;
    
    public int getYear() { return year; }
    
    public int getMonth() { return month; }
    
    public int getDay() { return day; }
    
    public int getHour() { return hour; }
    
    public int getMinute() { return minute; }
    
    public int getDayOfWeek() { return dayOfWeek; }
    
    public int getScheduleType() { return scheduleType; }

    public int getReoccurType() { return reoccurType; }

    public Vector getOutputs() { return outputs; }

    public void setDay(int d) { day = d; }
    
    public void setDayOfWeek(int v) { dayOfWeek = v; }
    
    public void setHour(int h) { hour = h; }
    
    public void setMinute(int m) { minute = m; }
    
    public void setMonth(int m) { month = m; }
    
    /**
     * Keeps the caller's Vector itself, not a copy.
     */
    public void setOutputs(Vector v) { outputs = v; }
    
    public void setReoccurType(int r) { reoccurType = r; }
    
    public void setScheduleType(int s) { scheduleType = s; }
    
    public void setYear(int y) { year = y; }
    
	  /**
	   * Starts from a fresh default instance, then overwrites every field through copy.
	   */
	  public Object clone() { return copy(new AdcScheduleItem()); }
	
	  public Object copy(Object o) {
	      if(o instanceof AdcScheduleItem) {
	          AdcScheduleItem item = (AdcScheduleItem)o;
	          
	          item.day = day;
	          item.dayOfWeek = dayOfWeek;
	          item.hour = hour;
	          item.minute = minute;
	          item.month = month;
	          // Vector.clone is shallow: the target gets its own Vector holding the same element
	          // objects, so editing an element is seen by both items.
	          item.outputs = outputs != null ? (Vector)outputs.clone() : null;
	          item.reoccurType = reoccurType;
	          item.scheduleType = scheduleType;
	          item.year = year;
	      }
	      return o;
	  }
}
