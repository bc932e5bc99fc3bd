/*
 * The alarm entries read from the controller's alarm log (AlarmListTask): the first response, which
 * heads the list, then every alarm response in the order the controller sent them.
 */
package com.renlalio.comm.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AlarmResponse;

public class AlarmList {
  private AlarmResponse header;
  private final List<AlarmResponse> alarms = new ArrayList<>();

  public AlarmResponse getHeader() {
    return header;
  }

  public void setHeader(AlarmResponse header) {
    this.header = header;
  }

  /**
   * Add an alarm; a missing response (no reply) is skipped.
   */
  public void addAlarm(AlarmResponse alarm) {
    if (alarm != null) {
      alarms.add(alarm);
    }
  }

  public List<AlarmResponse> getAlarms() {
    return Collections.unmodifiableList(alarms);
  }
}
