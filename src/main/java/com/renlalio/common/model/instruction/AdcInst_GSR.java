/*
 * Models a read instruction for a GS drive. It holds the drive's node and type, the poll timing,
 * the status operands and twenty-three read-data groups, each owning its own table and operands.
 * The drive type is the shared state: setDriveNode looks the node up in DeviceRegistry and feeds
 * setDriveType, which pushes the type into every group and reruns that group's own initialization
 * call. Operand lists, labeled attributes, XML binding and deep copies each walk the set of groups
 * separately. A new group therefore has to be wired into each of those paths, as well as into the
 * constructor and copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.udi.GSDrive;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.core.xml.GroupInitAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Binds the instruction to the GSDrive peripheral through getUdiDeviceClass and createUDIDevice,
 * and answers the UDI device interface from the node number held in driveData.
 */
public class AdcInst_GSR extends AdcGsInstruction implements UDIDeviceInstruction {
   /**
    * Both read flags start false and are only stored and returned. Their getters expose them as
    * XML elements, and copy carries them across; no other method in this class reads them.
    */
   private boolean autoRead = false;
   private boolean manualRead = false;
   private String deviceName = null;
   /**
    * The poll interval defaults to 100 and the poll delay to 0. The setters store any int without
    * a range check, and getLabeledAttributes shows the values as "Poll Every" and "Poll Offset".
    */
   private int pollEvery = 100;
   private int initPollDelay = 0;
   /**
    * The status and result operands stay null until set. Each getter returns validateOperand
    * applied to the field rather than the raw field, and copy clones each non-null one instead of
    * sharing it.
    */
   private AdcDataOperand actualFreq = null;
   private AdcDataOperand timeoutBit = null;
   private AdcDataOperand busyBit = null;
   private AdcDataOperand successBit = null;
   private AdcDataOperand completeBit = null;
   private AdcDataOperand errorBit = null;
   private AdcDataOperand exceptionString = null;
   /**
    * driveData carries the node number and drive type that getDriveNode and getDriveType read. The
    * group fields after it are built only by the no-arg constructor and stay null under the title
    * constructor until a setter fills them.
    */
   private AdcGsDriveData driveData = null;
   private AdcGsMotorReadData motorData = null;
   private AdcGsRampsReadData rampsData = null;
   private AdcGsVoltHzReadData voltHzData = null;
   private AdcGsDigitalReadData digitalData = null;
   private AdcGsAnalogReadData analogData = null;
   private AdcGsPresetsReadData presetsData = null;
   private AdcGsProtectionReadData protectionData = null;
   private AdcGsPidReadData pidData = null;
   private AdcGsDisplayReadData displayData = null;
   private AdcGsCommReadData commData = null;
   private AdcGsEncoderReadData encoderData = null;
   private AdcGsStatusReadData statusData = null;
   private AdcGsPumpReadData pumpData = null;
   private AdcGsFaultReadData faultData = null;
   private AdcGsDriveReadData drive20Data = null;
   private AdcGsBasicReadData basicData = null;
   private AdcGsMultiReadData multiData = null;
   private AdcGsSpecialReadData specialData = null;
   private AdcGsAdvancedReadData advancedData = null;
   private AdcGsUserDefinedReadData userDefinedData = null;
   private AdcGsProtection2ReadData protection2Data = null;
   private AdcGsSpeedReadData speedData = null;
   private AdcGsTensionReadData tensionData = null;
    /**
     * Keyed by tab number 0 to 23, each value is a six-element boolean array. initGsTabOptions
     * fills it once from the no-arg constructor, and copy gives the target this same map object
     * rather than a new one.
     */
    private HashMap<Integer, boolean[]> gsTabOptions = new HashMap<>();
      
   /**
    * Order matters here. driveData must exist before getDriveType runs, because getDriveType reads
    * through getDriveData, and every group constructor receives that type. The groups are only
    * constructed with the type; their flag-initialization calls are made in setDriveType, not
    * here.
    */
   public AdcInst_GSR() {
      this.initGsTabOptions();
      this.driveData = new AdcGsDriveData();
      // The type read here is whatever a fresh AdcGsDriveData reports. All groups start on that
      // same type until setDriveNode or setDriveType changes it.
      int driveType = this.getDriveType();
      this.motorData = new AdcGsMotorReadData(driveType);
      this.rampsData = new AdcGsRampsReadData(driveType);
      this.voltHzData = new AdcGsVoltHzReadData(driveType);
      this.digitalData = new AdcGsDigitalReadData(driveType);
      this.analogData = new AdcGsAnalogReadData(driveType);
      this.presetsData = new AdcGsPresetsReadData(driveType);
      this.protectionData = new AdcGsProtectionReadData(driveType);
      this.pidData = new AdcGsPidReadData(driveType);
      this.displayData = new AdcGsDisplayReadData(driveType);
      this.commData = new AdcGsCommReadData(driveType);
      this.encoderData = new AdcGsEncoderReadData(driveType);
      this.statusData = new AdcGsStatusReadData(driveType);
      this.pumpData = new AdcGsPumpReadData(driveType);
      this.faultData = new AdcGsFaultReadData(driveType);
      this.drive20Data = new AdcGsDriveReadData(driveType);
      this.basicData = new AdcGsBasicReadData(driveType);
      this.multiData = new AdcGsMultiReadData(driveType);
      this.specialData = new AdcGsSpecialReadData(driveType);
      this.speedData = new AdcGsSpeedReadData(driveType);
      this.advancedData = new AdcGsAdvancedReadData(driveType);
      this.tensionData = new AdcGsTensionReadData(driveType);
      this.userDefinedData = new AdcGsUserDefinedReadData(driveType);
      this.protection2Data = new AdcGsProtection2ReadData(driveType);
   }

   /**
    * Only passes the title to the superclass. gsTabOptions stays empty and driveData and every
    * group field stay null, so getGsTabOptions returns null for any index. The group-backed
    * methods need those fields assigned through the setters first.
    */
   public AdcInst_GSR(String title) {
      super(title);
   }

   /**
    * Declares two rungs; the count is fixed and depends on no field or drive type.
    */
   @Override
   public void initNumRungs() {
      this.initRungPlacements(2);
   }

   /**
    * Factory built on the title constructor, so the instance it returns has no driveData, no
    * groups and an empty tab map. clone, by contrast, starts from the no-arg constructor.
    */
   public static AdcInst_GSR DefaultInstance() {
      return new AdcInst_GSR("GS Drive Read");
   }

   @XmlElement
   public boolean getAutoRead() {
      return this.autoRead;
   }

   @XmlElement
   public boolean getManualRead() {
      return this.manualRead;
   }

   /**
    * Reads deviceName, which setDeviceName writes indirectly through setUdiDriveName; both paths
    * touch the one field.
    */
   @Override
   public @XmlElement String getDeviceName() {
      return deviceName;
   }

   @Override
   public Class<? extends Peripheral> getUdiDeviceClass() {
      return GSDrive.class;
   }

   /**
    * busConfigStr is ignored; the GSDrive is built from the node number currently in driveData.
    * setDriveNode has to run first if the device must address a particular node.
    */
   @Override
   public Peripheral createUDIDevice(String busConfigStr) {
      return new GSDrive(this.getDriveNode());
   }

   /**
    * Forwards to setUdiDriveName, so the interface setter and the public setter share a single
    * write path to deviceName.
    */
   @Override
   public void setDeviceName(String devName) {
      setUdiDriveName(devName);
   }

   // Per-tab availability flags, indexed by tab number
   private void initGsTabOptions() {
      // Tabs 0 to 6, 8, 9 and 11 have all six flags set.
      this.gsTabOptions.put(0, new boolean[]{true,true,true,true,true,true});
      this.gsTabOptions.put(1, new boolean[]{true,true,true,true,true,true});
      this.gsTabOptions.put(2, new boolean[]{true,true,true,true,true,true});
      this.gsTabOptions.put(3, new boolean[]{true,true,true,true,true,true});
      this.gsTabOptions.put(4, new boolean[]{true,true,true,true,true,true});
      this.gsTabOptions.put(5, new boolean[]{true,true,true,true,true,true});
      this.gsTabOptions.put(6, new boolean[]{true,true,true,true,true,true});
      // Tab 7 clears only the first flag.
      this.gsTabOptions.put(7, new boolean[]{false,true,true,true,true,true});
      this.gsTabOptions.put(8, new boolean[]{true,true,true,true,true,true});
      this.gsTabOptions.put(9, new boolean[]{true,true,true,true,true,true});
      // Tab 10 clears the first, second and fourth flags, so getGsTabOptions(10) returns
      // {false,false,true,false,true,true}.
      this.gsTabOptions.put(10, new boolean[]{false,false,true,false,true,true});
      this.gsTabOptions.put(11, new boolean[]{true,true,true,true,true,true});
      // Tabs 12 and 13 keep only the last three flags set.
      this.gsTabOptions.put(12, new boolean[]{false,false,false,true,true,true});
      this.gsTabOptions.put(13, new boolean[]{false,false,false,true,true,true});
      // Tabs 14 to 22 keep only the last two flags set.
      this.gsTabOptions.put(14, new boolean[]{false,false,false,false,true,true});
      this.gsTabOptions.put(15, new boolean[]{false,false,false,false,true,true});
      this.gsTabOptions.put(16, new boolean[]{false,false,false,false,true,true});
      this.gsTabOptions.put(17, new boolean[]{false,false,false,false,true,true});
      this.gsTabOptions.put(18, new boolean[]{false,false,false,false,true,true});
      this.gsTabOptions.put(19, new boolean[]{false,false,false,false,true,true});
      this.gsTabOptions.put(20, new boolean[]{false,false,false,false,true,true});
      this.gsTabOptions.put(21, new boolean[]{false,false,false,false,true,true});
      this.gsTabOptions.put(22, new boolean[]{false,false,false,false,true,true});
      // Tab 23 keeps only the last flag set.
      this.gsTabOptions.put(23, new boolean[]{false,false,false,false,false,true});
   }
   
   /**
    * Returns the stored array itself, not a copy. A caller that writes into it changes the flags
    * for this instance and for any copy sharing the map. An index outside 0 to 23, or any index on
    * an instance from the title constructor, yields null from HashMap.get.
    */
   public boolean[] getGsTabOptions(int index) {
      return this.gsTabOptions.get(index);
   }
   
   /**
    * Calls tagOrder on only four groups: protection, analog, status and comm. The other groups are
    * not touched, and all four of these must be non-null when this runs.
    */
   @Override
   public void update() {
       this.protectionData.tagOrder();
       this.analogData.tagOrder();
       this.statusData.tagOrder();
       this.commData.tagOrder();
   }
    
   //____Getters___________________________________________________
   @Override
   @XmlElement
   public int getPollEvery() {
      return pollEvery;
   }

   @Override
   @XmlElement
   public int getInitPollDelay() {
      return initPollDelay;
   }

   /**
    * The operand getters return validateOperand of the stored field. getDataOperands,
    * getStatusOperands and getLabeledAttributes all read through these getters rather than the
    * fields, so they see the same values.
    */
   @XmlElement
   public AdcDataOperand getActualFreq() {
      return validateOperand(actualFreq);
   }

   @Override
   @XmlElement
   public AdcDataOperand getTimeoutBit() {
      return validateOperand(timeoutBit);
   }

   @Override
   @XmlElement
   public AdcDataOperand getBusyBit() {
      return validateOperand(busyBit);
   }

   @Override
   @XmlElement
   public AdcDataOperand getCompleteBit() {
      return validateOperand(completeBit);
   }

   @Override
   @XmlElement
   public AdcDataOperand getSuccessBit() {
      return validateOperand(successBit);
   }

   @Override
   @XmlElement
   public AdcDataOperand getErrorBit() {
      return validateOperand(errorBit);
   }

   @Override
   @XmlElement
   public AdcDataOperand getExceptionString() {
      return validateOperand(exceptionString);
   }

   /**
    * Node number and type live only in driveData; this class keeps no separate copy. Replacing
    * driveData through setDriveData therefore changes both at once.
    */
   @Override
   public int getDriveNode() {
      return this.getDriveData().getNodeNumber();
   }

   @Override
   public int getDriveType() {
      return this.getDriveData().getDriveType();
   }

   /**
    * Bound as an XML element. Its node number and type are what getDriveNode, getDriveType and
    * createUDIDevice read.
    */
   @Override
   @XmlElement
   public AdcGsDriveData getDriveData() {
      return this.driveData;
   }

   /**
    * Each group getter is bound through GroupInitAdapter. The table methods beside each one simply
    * pass through to that group's getTableData and setTableData.
    */
   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsMotorReadData getMotorData() {
      return this.motorData;
   }

   /**
    * Delegates to the group, so the returned Vector is whatever motorData.getTableData gives. The
    * matching setMotorTable writes back into the same group through setTableData.
    */
   public Vector<Vector<Object>> getMotorTable() {
      return this.motorData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsRampsReadData getRampsData() {
      return this.rampsData;
   }

   public Vector<Vector<Object>> getRampsTable() {
      return this.rampsData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsVoltHzReadData getVoltHzData() {
      return this.voltHzData;
   }

   public Vector<Vector<Object>> getVoltHzTable() {
      return this.voltHzData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsDigitalReadData getDigitalData() {
      return this.digitalData;
   }

   public Vector<Vector<Object>> getDigitalTable() {
      return this.digitalData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsAnalogReadData getAnalogData() {
      return this.analogData;
   }

   public Vector<Vector<Object>> getAnalogTable() {
      return this.analogData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsPresetsReadData getPresetsData() {
      return this.presetsData;
   }

   public Vector<Vector<Object>> getPresetsTable() {
      return this.presetsData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsProtectionReadData getProtectionData() {
      return this.protectionData;
   }

   public Vector<Vector<Object>> getProtectionTable() {
      return this.protectionData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsPidReadData getPidData() {
      return this.pidData;
   }

   public Vector<Vector<Object>> getPidTable() {
      return this.pidData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsDisplayReadData getDisplayData() {
      return this.displayData;
   }

   public Vector<Vector<Object>> getDisplayTable() {
      return this.displayData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsCommReadData getCommData() {
      return this.commData;
   }

   public Vector<Vector<Object>> getCommTable() {
      return this.commData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsEncoderReadData getEncoderData() {
      return this.encoderData;
   }

   public Vector<Vector<Object>> getEncoderTable() {
      return this.encoderData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsPumpReadData getPumpData() {
      return this.pumpData;
   }

   public Vector<Vector<Object>> getPumpTable() {
      return this.pumpData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsFaultReadData getFaultData() {
      return this.faultData;
   }

   public Vector<Vector<Object>> getFaultTable() {
      return this.faultData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsStatusReadData getStatusData() {
      return this.statusData;
   }

   public Vector<Vector<Object>> getStatusTable() {
      return this.statusData.getTableData();
   }

   /**
    * drive20Data is the group behind getDriveTable and setDriveTable; those table methods never
    * touch driveData.
    */
   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsDriveReadData getDrive20Data() {
      return this.drive20Data;
   }

   public Vector<Vector<Object>> getDriveTable() {
      return this.drive20Data.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsBasicReadData getBasicData() {
      return this.basicData;
   }

   public Vector<Vector<Object>> getBasicTable() {
      return this.basicData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsMultiReadData getMultiData() {
      return this.multiData;
   }

   public Vector<Vector<Object>> getMultiTable() {
      return this.multiData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsSpecialReadData getSpecialData() {
      return this.specialData;
   }

   public Vector<Vector<Object>> getSpecialTable() {
      return this.specialData.getTableData();
   }
   
   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsSpeedReadData getSpeedData() {
      return this.speedData;
   }

   public Vector<Vector<Object>> getSpeedTable() {
      return this.speedData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsAdvancedReadData getAdvancedData() {
      return this.advancedData;
   }

   public Vector<Vector<Object>> getAdvancedTable() {
      return this.advancedData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsUserDefinedReadData getUserDefinedData() {
      return this.userDefinedData;
   }

   public Vector<Vector<Object>> getUserDefinedTable() {
      return this.userDefinedData.getTableData();
   }

   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsProtection2ReadData getProtection2Data() {
      return this.protection2Data;
   }

   public Vector<Vector<Object>> getProtection2Table() {
      return this.protection2Data.getTableData();
   }
    
   @XmlElement @XmlJavaTypeAdapter(GroupInitAdapter.class)
   public AdcGsTensionReadData getTensionData() {
      return this.tensionData;
   }

   public Vector<Vector<Object>> getTensionTable() {
      return this.tensionData.getTableData();
   }
    
   /**
    * Stored as given; no other state changes, and only the getter and copy read the flag back.
    */
   public void setAutoRead(boolean autoRead) {
      this.autoRead = autoRead;
   }

   public void setManualRead(boolean manualRead) {
      this.manualRead = manualRead;
   }

   /**
    * The only writer of deviceName. setDeviceName forwards here, and copy carries the name to the
    * target.
    */
   public void setUdiDriveName(String deviceName) {
      this.deviceName = deviceName;
   }

   /**
    * No bounds are enforced; zero or a negative value is stored as given.
    */
   @Override
   public void setPollEvery(int pollEvery) {
      this.pollEvery = pollEvery;
   }

   @Override
   public void setInitPollDelay(int initPollDelay) {
      this.initPollDelay = initPollDelay;
   }

   public void setActualFreq(AdcDataOperand actualFreq) {
      this.actualFreq = actualFreq;
   }

   @Override
   public void setTimeoutBit(AdcDataOperand timeoutBit) {
      this.timeoutBit = timeoutBit;
   }

   @Override
   public void setBusyBit(AdcDataOperand busyBit) {
      this.busyBit = busyBit;
   }

   @Override
   public void setCompleteBit(AdcDataOperand completeBit) {
      this.completeBit = completeBit;
   }

   @Override
   public void setSuccessBit(AdcDataOperand successBit) {
      this.successBit = successBit;
   }

   @Override
   public void setErrorBit(AdcDataOperand errorBit) {
      this.errorBit = errorBit;
   }

   @Override
   public void setExceptionString(AdcDataOperand exceptionString) {
      this.exceptionString = exceptionString;
   }

   /**
    * The node is stored first, even when the lookup finds nothing. The drive type changes only
    * when the node is non-zero and DeviceRegistry has a module for it. For node 0, or a node with
    * no registered module, the previous type and every group's settings are left untouched.
    */
   @Override
   public void setDriveNode(int nodeNum) {
      this.getDriveData().setNodeNumber(nodeNum);
     // The lookup goes to the shared DeviceRegistry instance and happens after the node is stored.
     AdcGsDriveModule module = DeviceRegistry.getInstance().getEdrive(nodeNum);

      // Node 0 is excluded even if the registry holds a module under that number.
      if (nodeNum != 0 && module != null) {
         this.setDriveType(module.getDriveType());
      }
   }

   /**
    * Pushes one type into driveData and all twenty-three groups. Each group gets setDriveType
    * followed by its own initialization call, and those call names differ from group to group. A
    * new group needs its matching pair here, and a group left out keeps its old type.
    */
   @Override
   public void setDriveType(int driveType) {
      // driveData is updated first, so getDriveType returns the new type once this method
      // finishes.
      this.getDriveData().setDriveType(driveType);
      this.getMotorData().setDriveType(driveType);
      this.getMotorData().initParameterFlags();
      this.getRampsData().setDriveType(driveType);
      this.getRampsData().initParameterFlags();
      this.getVoltHzData().setDriveType(driveType);
      this.getVoltHzData().initParameterFlags();
      this.getDigitalData().setDriveType(driveType);
      this.getDigitalData().initParameterFlags();
      this.getAnalogData().setDriveType(driveType);
      this.getAnalogData().initParameterFlags();
      this.getPresetsData().setDriveType(driveType);
      this.getPresetsData().initParameterFlags();
      this.getProtectionData().setDriveType(driveType);
      this.getProtectionData().initParameterFlags();
      this.getPidData().setDriveType(driveType);
      this.getPidData().initParameterFlags();
      this.getDisplayData().setDriveType(driveType);
      this.getDisplayData().initParameterFlags();
      this.getCommData().setDriveType(driveType);
      this.getCommData().initParameterFlags();
      this.getEncoderData().setDriveType(driveType);
      this.getEncoderData().initParameterFlags();
      this.getPumpData().setDriveType(driveType);
      this.getPumpData().initParameterFlags();
      this.getFaultData().setDriveType(driveType);
      this.getFaultData().initParameterFlags();
      this.getStatusData().setDriveType(driveType);
      this.getStatusData().initParameterFlags();
      this.getDrive20Data().setDriveType(driveType);
      this.getDrive20Data().initParameterFlags();
      this.getBasicData().setDriveType(driveType);
      this.getBasicData().initParameterFlags();
      this.getMultiData().setDriveType(driveType);
      this.getMultiData().initParameterFlags();
      this.getSpecialData().setDriveType(driveType);
      this.getSpecialData().initParameterFlags();
      this.getSpeedData().setDriveType(driveType);
      this.getSpeedData().initParameterFlags();
      this.getAdvancedData().setDriveType(driveType);
      this.getAdvancedData().initParameterFlags();
      this.getUserDefinedData().setDriveType(driveType);
      this.getUserDefinedData().initParameterFlags();
      this.getProtection2Data().setDriveType(driveType);
      this.getProtection2Data().initParameterFlags();
      this.getTensionData().setDriveType(driveType);
      this.getTensionData().initParameterFlags();
   }

   /**
    * Replaces driveData without calling setDriveType, so the groups keep the type they already
    * had. setDriveType must be called afterwards to bring them in line with the new data's type.
    */
   @Override
   public void setDriveData(AdcGsDriveData driveData) {
      this.driveData = driveData;
   }

   /**
    * Group setters replace the whole group object; the new group is neither retyped nor
    * reinitialized here.
    */
   public void setMotorData(AdcGsMotorReadData motorData) {
      this.motorData = motorData;
   }

   public void setRampsData(AdcGsRampsReadData rampsData) {
      this.rampsData = rampsData;
   }

   public void setVoltHzData(AdcGsVoltHzReadData voltHzData) {
      this.voltHzData = voltHzData;
   }

   public void setDigitalData(AdcGsDigitalReadData digitalData) {
      this.digitalData = digitalData;
   }

   public void setAnalogData(AdcGsAnalogReadData analogData) {
      this.analogData = analogData;
   }

   public void setPresetsData(AdcGsPresetsReadData presetsData) {
      this.presetsData = presetsData;
   }

   public void setProtectionData(AdcGsProtectionReadData protectionData) {
      this.protectionData = protectionData;
   }

   public void setPidData(AdcGsPidReadData pidData) {
      this.pidData = pidData;
   }

   public void setDisplayData(AdcGsDisplayReadData displayData) {
      this.displayData = displayData;
   }

   public void setCommData(AdcGsCommReadData commData) {
      this.commData = commData;
   }

   public void setEncoderData(AdcGsEncoderReadData encoderData) {
      this.encoderData = encoderData;
   }

   public void setPumpData(AdcGsPumpReadData pumpData) {
      this.pumpData = pumpData;
   }

   public void setFaultData(AdcGsFaultReadData faultData) {
      this.faultData = faultData;
   }

   public void setStatusData(AdcGsStatusReadData statusData) {
      this.statusData = statusData;
   }

   public void setDrive20Data(AdcGsDriveReadData drive20Data) {
      this.drive20Data = drive20Data;
   }

   public void setBasicData(AdcGsBasicReadData basicData) {
      this.basicData = basicData;
   }

   public void setMultiData(AdcGsMultiReadData multiData) {
      this.multiData = multiData;
   }

   public void setSpecialData(AdcGsSpecialReadData specialData) {
      this.specialData = specialData;
   }

   public void setSpeedData(AdcGsSpeedReadData speedData) {
      this.speedData = speedData;
   }
   
   public void setAdvancedData(AdcGsAdvancedReadData advancedData) {
      this.advancedData = advancedData;
   }

   public void setUserDeinedData(AdcGsUserDefinedReadData userDefinedData) {
      this.userDefinedData = userDefinedData;
   }

   public void setUserDefinedData(AdcGsUserDefinedReadData userDefinedData) {
      this.userDefinedData = userDefinedData;
   }

   public void setProtection2Data(AdcGsProtection2ReadData protection2Data) {
      this.protection2Data = protection2Data;
   }

   public void setTensionData(AdcGsTensionReadData tensionData) {
      this.tensionData = tensionData;
   }
    
   /**
    * Table setters write into the existing group through setTableData, keeping the group object
    * itself, so the group must already exist.
    */
   public void setMotorTable(Vector<Vector<Object>> data) {
      this.motorData.setTableData(data);
   }

   public void setRampsTable(Vector<Vector<Object>> data) {
      this.rampsData.setTableData(data);
   }

   public void setVoltHzTable(Vector<Vector<Object>> data) {
      this.voltHzData.setTableData(data);
   }

   public void setDigitalTable(Vector<Vector<Object>> data) {
      this.digitalData.setTableData(data);
   }

   public void setAnalogTable(Vector<Vector<Object>> data) {
      this.analogData.setTableData(data);
   }

   public void setPresetsTable(Vector<Vector<Object>> data) {
      this.presetsData.setTableData(data);
   }

   public void setProtectionTable(Vector<Vector<Object>> data) {
      this.protectionData.setTableData(data);
   }

   public void setPidTable(Vector<Vector<Object>> data) {
      this.pidData.setTableData(data);
   }

   public void setDisplayTable(Vector<Vector<Object>> data) {
      this.displayData.setTableData(data);
   }

   public void setCommTable(Vector<Vector<Object>> data) {
      this.commData.setTableData(data);
   }

   public void setEncoderTable(Vector<Vector<Object>> data) {
      this.encoderData.setTableData(data);
   }

   public void setPumpTable(Vector<Vector<Object>> data) {
      this.pumpData.setTableData(data);
   }

   public void setFaultTable(Vector<Vector<Object>> data) {
      this.faultData.setTableData(data);
   }

   /**
    * Writes into drive20Data, matching getDriveTable.
    */
   public void setDriveTable(Vector<Vector<Object>> data) {
      this.drive20Data.setTableData(data);
   }

   public void setBasicTable(Vector<Vector<Object>> data) {
      this.basicData.setTableData(data);
   }

   public void setMultiTable(Vector<Vector<Object>> data) {
      this.multiData.setTableData(data);
   }

   public void setSpecialTable(Vector<Vector<Object>> data) {
      this.specialData.setTableData(data);
   }

   public void setSpeedTable(Vector<Vector<Object>> data) {
      this.speedData.setTableData(data);
   }
   
   public void setAdvancedTable(Vector<Vector<Object>> data) {
      this.advancedData.setTableData(data);
   }

   public void setUserDefinedTable(Vector<Vector<Object>> data) {
      this.userDefinedData.setTableData(data);
   }

   public void setProtection2Table(Vector<Vector<Object>> data) {
      this.protection2Data.setTableData(data);
   }

   public void setTensionTable(Vector<Vector<Object>> data) {
      this.tensionData.setTableData(data);
   }

   public void setStatusTable(Vector<Vector<Object>> data) {
      this.statusData.setTableData(data);
   }
    
   /**
    * Builds a fresh list on every call. The structure name comes first, then the seven status
    * operands, then driveData's operands, then each group's operands. The status entries come
    * through the validating getters, while the group entries come straight from each group.
    */
   @Override
   public List<AdcDataOperand> getDataOperands() {
      ArrayList<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();
      // getStructureName is inherited and always leads the list.
      dataOperands.add(this.getStructureName());
      dataOperands.add(this.getActualFreq());
      dataOperands.add(this.getTimeoutBit());
      dataOperands.add(this.getBusyBit());
      dataOperands.add(this.getSuccessBit());
      dataOperands.add(this.getCompleteBit());
      dataOperands.add(this.getErrorBit());
      dataOperands.add(this.getExceptionString());
      // The group order here differs from setDriveType, copy and getLabeledAttributes: fault and
      // status come last, after tension.
      dataOperands.addAll(this.driveData.getDataOperands());
      dataOperands.addAll(this.motorData.getDataOperands());
      dataOperands.addAll(this.rampsData.getDataOperands());
      dataOperands.addAll(this.voltHzData.getDataOperands());
      dataOperands.addAll(this.digitalData.getDataOperands());
      dataOperands.addAll(this.analogData.getDataOperands());
      dataOperands.addAll(this.presetsData.getDataOperands());
      dataOperands.addAll(this.protectionData.getDataOperands());
      dataOperands.addAll(this.pidData.getDataOperands());
      dataOperands.addAll(this.displayData.getDataOperands());
      dataOperands.addAll(this.commData.getDataOperands());
      dataOperands.addAll(this.encoderData.getDataOperands());
      dataOperands.addAll(this.pumpData.getDataOperands());
      dataOperands.addAll(this.drive20Data.getDataOperands());
      dataOperands.addAll(this.basicData.getDataOperands());
      dataOperands.addAll(this.multiData.getDataOperands());
      dataOperands.addAll(this.speedData.getDataOperands());
      dataOperands.addAll(this.specialData.getDataOperands());
      dataOperands.addAll(this.advancedData.getDataOperands());
      dataOperands.addAll(this.userDefinedData.getDataOperands());
      dataOperands.addAll(this.protection2Data.getDataOperands());
      dataOperands.addAll(this.tensionData.getDataOperands());
      dataOperands.addAll(this.faultData.getDataOperands());
      dataOperands.addAll(this.statusData.getDataOperands());
      return dataOperands;
   }

   /**
    * Starts from a no-arg instance so that tab options and groups exist, then copy overwrites
    * every field; the groups that constructor built are discarded.
    */
   @Override
   public Object clone() {
      return this.copy(new AdcInst_GSR());
   }

   /**
    * Deep-copies operands and groups when the target is an AdcInst_GSR. It then always lets the
    * superclass copy its own state and returns whatever super.copy returns.
    */
   @Override
   public Object copy(Object copy) {
      // For a target of any other type, only the superclass part is copied.
      if (copy instanceof AdcInst_GSR) {
         AdcInst_GSR inst = (AdcInst_GSR)copy;

         inst.autoRead = this.autoRead;
         inst.manualRead = this.manualRead;
         inst.pollEvery = this.pollEvery;
         inst.deviceName = this.deviceName;
         inst.initPollDelay = this.initPollDelay;
         // Each nullable field is cloned only when non-null and set to null otherwise, so a null
         // field in the source clears the target's field too.
         inst.actualFreq = (this.actualFreq != null) ? (AdcDataOperand)this.actualFreq.clone() : null;
         inst.timeoutBit = (this.timeoutBit != null) ?(AdcDataOperand) this.timeoutBit.clone() : null;
         inst.busyBit = (this.busyBit != null) ? (AdcDataOperand)this.busyBit.clone() : null;
         inst.successBit = (this.successBit != null) ? (AdcDataOperand)this.successBit.clone() : null;
         inst.completeBit = (this.completeBit != null) ? (AdcDataOperand)this.completeBit.clone() : null;
         inst.errorBit = (this.errorBit != null) ? (AdcDataOperand)this.errorBit.clone() : null;
         inst.exceptionString = (this.exceptionString != null) ? (AdcDataOperand)this.exceptionString.clone() : null;
         // driveData is cloned like the groups, so the copy's node number and type change
         // independently of this instance.
         inst.driveData = (this.driveData != null) ? (AdcGsDriveData)this.driveData.clone() : null;
         inst.motorData = (this.motorData != null) ? (AdcGsMotorReadData)this.motorData.clone() : null;
         inst.rampsData = (this.rampsData != null) ? (AdcGsRampsReadData)this.rampsData.clone() : null;
         inst.voltHzData = (this.voltHzData != null) ?(AdcGsVoltHzReadData) this.voltHzData.clone() : null;
         inst.digitalData = (this.digitalData != null) ? (AdcGsDigitalReadData)this.digitalData.clone() : null;
         inst.analogData = (this.analogData != null) ? (AdcGsAnalogReadData)this.analogData.clone() : null;
         inst.presetsData = (this.presetsData != null) ? (AdcGsPresetsReadData)this.presetsData.clone() : null;
         inst.protectionData = (this.protectionData != null) ? (AdcGsProtectionReadData)this.protectionData.clone() : null;
         inst.pidData = (this.pidData != null) ? (AdcGsPidReadData)this.pidData.clone() : null;
         inst.displayData = (this.displayData != null) ? (AdcGsDisplayReadData)this.displayData.clone() : null;
         inst.commData = (this.commData != null) ? (AdcGsCommReadData)this.commData.clone() : null;
         inst.encoderData = (this.encoderData != null) ? (AdcGsEncoderReadData)this.encoderData.clone() : null;
         inst.pumpData = (this.pumpData != null) ?(AdcGsPumpReadData) this.pumpData.clone() : null;
         inst.faultData = (this.faultData != null) ? (AdcGsFaultReadData)this.faultData.clone() : null;
         inst.drive20Data = (this.drive20Data != null) ? (AdcGsDriveReadData)this.drive20Data.clone() : null;
         inst.basicData = (this.basicData != null) ? (AdcGsBasicReadData)this.basicData.clone() : null;
         inst.multiData = (this.multiData != null) ? (AdcGsMultiReadData)this.multiData.clone() : null;
         inst.specialData = (this.specialData != null) ? (AdcGsSpecialReadData)this.specialData.clone() : null;
         inst.speedData = (this.speedData != null) ? (AdcGsSpeedReadData)this.speedData.clone() : null;
         inst.advancedData = (this.advancedData != null) ? (AdcGsAdvancedReadData)this.advancedData.clone() : null;
         inst.userDefinedData = (this.userDefinedData != null) ? (AdcGsUserDefinedReadData)this.userDefinedData.clone() : null;
         inst.protection2Data = (this.protection2Data != null) ? (AdcGsProtection2ReadData)this.protection2Data.clone() : null;
         inst.tensionData = (this.tensionData != null) ? (AdcGsTensionReadData)this.tensionData.clone() : null;
         inst.statusData = (this.statusData != null) ? (AdcGsStatusReadData)this.statusData.clone() : null;
         // The map is shared, not cloned, so the arrays from getGsTabOptions are the same objects
         // in both instances.
         inst.gsTabOptions = this.gsTabOptions;
      }

      // Runs after the fields above, so anything super.copy writes is applied last.
      return super.copy(copy);
   }

   /**
    * Fixed name "GSR", the same string generateCode returns.
    */
   @Override
   public String getInstructionName() {
      return "GSR";
   }

   /**
    * Returns the constant "GSR" whatever the drive type, node or group contents.
    */
   public String generateCode() {
      return "GSR";
   }

   /**
    * Prefixes the superclass text with a newline and the class marker; none of this class's own
    * fields are printed.
    */
   @Override
   public String toString() {
      StringBuffer buffer = new StringBuffer();

      buffer.append("\nAdcInst_GSR::");
      buffer.append(super.toString());
      return buffer.toString();
   }

   /**
    * Returns seven operands in the order busy, complete, success, error, timeout, exception,
    * actual frequency, which is not the order getDataOperands uses. Code that indexes into either
    * result must follow that method's own order.
    */
   @Override
   public AdcDataOperand[] getStatusOperands() {
      return new AdcDataOperand[]{this.getBusyBit(), this.getCompleteBit(), this.getSuccessBit(), this.getErrorBit(), this.getTimeoutBit(), this.getExceptionString(), this.getActualFreq()};
   }

   /**
    * Adds this instruction's labels after the superclass attributes, then each group's attributes
    * in turn. driveData contributes only the node number.
    */
   @Override
   public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
      LabeledAttributes attributes = super.getLabeledAttributes(options);

      attributes.add("GS Drive Node", Integer.valueOf(this.getDriveNode()));
      attributes.add("Poll Every", Integer.valueOf(this.getPollEvery()));
      // initPollDelay appears under the label "Poll Offset", and busyBit below appears under "In
      // Progress".
      attributes.add("Poll Offset", Integer.valueOf(this.getInitPollDelay()));
      attributes.add("Actual Frequency", this.getActualFreq());
      attributes.add("In Progress", this.getBusyBit());
      attributes.add("Complete", this.getCompleteBit());
      attributes.add("Success", this.getSuccessBit());
      attributes.add("Error", this.getErrorBit());
      attributes.add("Timeout", this.getTimeoutBit());
      attributes.add("Exception", this.getExceptionString());
      // This group order puts fault after pump and status last, matching neither getDataOperands
      // nor setDriveType.
      attributes.add(this.motorData.getLabeledAttributes(options));
      attributes.add(this.rampsData.getLabeledAttributes(options));
      attributes.add(this.voltHzData.getLabeledAttributes(options));
      attributes.add(this.digitalData.getLabeledAttributes(options));
      attributes.add(this.analogData.getLabeledAttributes(options));
      attributes.add(this.presetsData.getLabeledAttributes(options));
      attributes.add(this.protectionData.getLabeledAttributes(options));
      attributes.add(this.pidData.getLabeledAttributes(options));
      attributes.add(this.displayData.getLabeledAttributes(options));
      attributes.add(this.commData.getLabeledAttributes(options));
      attributes.add(this.encoderData.getLabeledAttributes(options));
      attributes.add(this.pumpData.getLabeledAttributes(options));
      attributes.add(this.faultData.getLabeledAttributes(options));
      attributes.add(this.drive20Data.getLabeledAttributes(options));
      attributes.add(this.basicData.getLabeledAttributes(options));
      attributes.add(this.multiData.getLabeledAttributes(options));
      attributes.add(this.specialData.getLabeledAttributes(options));
      attributes.add(this.speedData.getLabeledAttributes(options));
      attributes.add(this.advancedData.getLabeledAttributes(options));
      attributes.add(this.userDefinedData.getLabeledAttributes(options));
      attributes.add(this.protection2Data.getLabeledAttributes(options));
      attributes.add(this.tensionData.getLabeledAttributes(options));
      attributes.add(this.statusData.getLabeledAttributes(options));
      return attributes;
   }
}
