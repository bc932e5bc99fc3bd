/*
 * Groups the unit enums for high-speed scaling: position and time unit kinds, plus the standard
 * units with their short display names and, for time, their length in seconds.
 */
package com.renlalio.common.model.plc;

public class HighSpeedScalingUnits {
  public enum PosUnitType {
    Pulse("pulses"),
    Standard,
    Custom;
    
    private String name = null;
    
    private PosUnitType() {
    }
    
    private PosUnitType(String name) {
      this.name = name;
    }

    public String getName() {
      // Pulse shows "pulses"; Standard and Custom have no explicit name and show their constant
      // name.
      return (name == null) ? super.toString() : name;
    }
    
  }
  
  public enum TimeUnitType {
    Standard,
    Custom;
  }

  public enum StandardPosUnit {
    inch("in"), 
    foot("ft"), 
    mm("mm"), 
    degree("deg"), 
    revolution("rev");

    private String name;
    
    StandardPosUnit(String name) {
      this.name = name;
    }
    
    public String getName() {
      return name;
    }
  }
  
  public enum StandardTimeUnit {
    /**
     * Seconds per unit: for example, hour gives 3600.
     */
    second("sec", 1), minute("min", 60), hour("hr", 3600);
    
    private String name;
    private int numSecs;
    
    private StandardTimeUnit(String name, int numSecs) {
      this.name = name;
      this.numSecs = numSecs;
    }

    public String getName() {
      return name;
    }

    public int getSeconds() {
      return numSecs;
    }
  }

  
}
