/*
 * The remote base group an AMC module forms: numbered by the module's node number, with one
 * AdcChassis_AMC_00B base whose only slot holds the module.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcRemoteBaseGroup;

public class AdcAmcBaseGroup extends AdcRemoteBaseGroup {

  public AdcAmcBaseGroup() {
    super();
  }

  /**
   * A group holding the module, numbered by its node number.
   */
  public AdcAmcBaseGroup(AdcAmcModule module) {
    super(module.getNodeNumber());
    AdcChassis_AMC_00B chassis = new AdcChassis_AMC_00B();
    chassis.init();
    chassis.setAdminModule(0, module);
    addBaseChassis(CommConnection.DEFAULT_BASE, chassis);
  }

  /**
   * The AMC module heading the group, or null. A group read from a CPU holds only the id of the
   * module it reports there; it gives a module of that id at the group's node.
   */
  public AdcAmcModule getAmcModule() {
    AdcModule head = getHeadModule();
    if (head == null && AdcModuleDefine.createModelObject(getOperModuleId(CommConnection.DEFAULT_BASE, 0)) instanceof AdcAmcModule read) {
      read.setNodeNumber(getGroupNumber());
      return read;
    }
    return head instanceof AdcAmcModule ? (AdcAmcModule) head : null;
  }
}
