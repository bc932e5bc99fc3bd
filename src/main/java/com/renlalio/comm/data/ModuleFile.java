/*
 * A module of a connected system as a module update sees it: its name, its position (module key)
 * and its module id, and how far its update has got.
 */
package com.renlalio.comm.data;

public class ModuleFile {
  public enum State {
    INITIAL, SUCCEEDED, FAILED
  }

  private final String name;
  private final ModuleKey moduleKey;
  private final int moduleId;
  private State state = State.INITIAL;

  public ModuleFile(String name, ModuleKey moduleKey, int moduleId) {
    this.name = name;
    this.moduleKey = moduleKey;
    this.moduleId = moduleId;
  }

  public String getName() {
    return name;
  }

  public ModuleKey getModuleKey() {
    return moduleKey;
  }

  public int getModuleId() {
    return moduleId;
  }

  public State getState() {
    return state;
  }

  public void setState(State state) {
    this.state = state;
  }

  @Override
  public String toString() {
    return name + " " + moduleKey + " (" + state + ")";
  }
}
