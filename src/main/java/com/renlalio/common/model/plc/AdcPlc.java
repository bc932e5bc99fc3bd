/*
 * Holds one controller's hardware and network configuration in memory, and Jakarta XML Binding
 * reads and writes it through the annotated getters and the matching setters. The local base group
 * always has group number 0, and remote base groups are kept ordered by group number. Each kind of
 * network device has its own vector, searched by id number or by trimmed device name. AMC modules
 * are not stored on their own; they are read from the AMC base groups in the remote list. The map
 * of high-speed module locations and the per-class module counts are derived data:
 * resetConfigModules rebuilds both from the slot layout, and incModuleCount and decModuleCount
 * keep the counts in step.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.AdminSlotModule;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.amc.AdcAmcBaseGroup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.amc.AdcChassis_AMC_00B;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.plc.px.PxSystem;
import com.renlalio.core.xml.ContainerAdapter;
import com.renlalio.core.xml.ModelAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.AppStatus;
import unnamed.FirmwareFeatures;
import unnamed.StringComparator;

@XmlRootElement(name = "Plc")
public class AdcPlc implements Copyable {

    /**
     * Stays null until setPlcId is called; the copying constructor never sets it, so a copy has no
     * id.
     */
    private String plcId = null;
    private AdcBaseGroup localBaseGroup;
    /**
     * Holds every group except the local one; addRemoteBaseGroup's binary search only finds the
     * right slot while this stays ordered by group number.
     */
    private Vector<AdcBaseGroup> remoteBaseGroups = new Vector<AdcBaseGroup>();

    private Vector<AdcGsDriveModule> edrives = new Vector<AdcGsDriveModule>();
    private List<HmiModule> hmiModules = new ArrayList<HmiModule>();
    private Vector<AdcEthernetIPDevice> eipDevices = new Vector<AdcEthernetIPDevice>();
    private Vector<AdcMQTTDevice> mqttDevices = new Vector<AdcMQTTDevice>();
    private Vector<AdcCustomProtocolClient> cpeDevices = new Vector<AdcCustomProtocolClient>();
    private Vector<PeerSync> peerSyncDevices = new Vector<PeerSync>();
    private Vector<InternetService> internetServices = new Vector<>();
    private Vector<AdcExternalDeviceModule> fileSystems = new Vector<>();
    private InternetServiceSNTP sntpService;

    private Vector<AdcInternalServerModule> internalServers = new Vector<AdcInternalServerModule>();

    private Vector<AdcModbusDevice> mBusDevices = new Vector<AdcModbusDevice>();

    // High-Speed I/O modules
    private HashMap<AdcHsModule, int[]> hsModuleLocations = new HashMap<AdcHsModule, int[]>();

    /**
     * Starts as an empty PxSystem so the copying constructor can addAll into it and
     * hasRemoteDevices can call isEmpty on it without a null check.
     */
    private PxSystem pxSystem = new PxSystem();

    // Module verification option, enabled by default
	private boolean modVerifyOption = true;

    /**
     * Totals of counted module classes across all base groups; every class in
     * AdminSlotModule.countedModuleClasses is seeded with 0 so increments and decrements always
     * find an existing entry.
     */
    private Map<Class<?>, Integer> moduleCounts = new HashMap<>();

	/**
	 * Only stored and returned here; none of the add, remove or replace methods in this class
	 * change it, so callers must set it themselves.
	 */
	private boolean dirty = false;

    /**
     * Constructs a default {@code AdcPlc} instance.
     */
    public AdcPlc() {
        // The local group is built first and its counts are zeroed; then the default EtherNet/IP
        // server and SNTP service are created.
        initLocalBaseGroup();
        initDefaultServers();
    }

    /**
     * Constructs an {@code AdcPlc} instance with the specified PLC name.
     * @param plcId The parameterized PLC name to be set to the {@code AdcPlc} instance created.
     */
    public AdcPlc(String plcId) {
        // Calling this() first means the default local group and servers exist before the id is
        // set.
        this();
        setPlcId(plcId);
    }

    /**
     * Constructs an {@code AdcPlc} instance that is a copy of the specified {@code AdcPlc} instance.
     * @param plc The parameterized {@code AdcPlc} instance from which selected attributes and 
     *            remote devices are copied to the current {@code AdcPlc} instance.
     * @param copyLocalSlaveAndConfiguration  If {@code true}, configuration of the local slave and local 
     *                                        slave's remote modules will be copied to the current 
     *                                        {@code AdcPlc} instance. Otherwise, it will not.
     * @param copyRemoteDevices  If {@code true}, all remote devices will be copied to the current 
     *                           {@code AdcPlc} instance. Otherwise, they will not.
     */
    public AdcPlc(AdcPlc plc, boolean copyLocalSlaveAndConfiguration, boolean copyRemoteDevices ) {
        // Does not call this(), so only the field initializers have run. Every group, device and
        // service below is added as the same object the source holds, so changes through either
        // PLC are seen by both.
        if (copyLocalSlaveAndConfiguration) {
            localBaseGroup = plc.localBaseGroup;
            // Controller-type remote groups travel with the local configuration; non-controller
            // groups are copied only by the copyRemoteDevices branch below.
            plc.remoteBaseGroups.stream().filter(remoteBaseGroup -> remoteBaseGroup.isControllerType()).forEach(
                remoteBaseGroup -> remoteBaseGroups.add(remoteBaseGroup));
            // Locations and counts are taken over from the source instead of being recomputed, so
            // they match the layout of the shared local group.
            hsModuleLocations.putAll(plc.hsModuleLocations);
            moduleCounts.putAll(plc.moduleCounts);
            this.modVerifyOption = plc.modVerifyOption;
        } else {
            // Without the source configuration this PLC gets a fresh local group with all counted
            // classes set to 0.
            initLocalBaseGroup();
        }
        if (copyRemoteDevices) {
            // These groups are appended after any controller-type groups already added above, in
            // the source list's own order.
            plc.remoteBaseGroups.stream().filter(remoteBaseGroup -> !remoteBaseGroup.isControllerType()).forEach(
                remoteBaseGroup -> remoteBaseGroups.add(remoteBaseGroup));
            edrives.addAll(plc.edrives);
            eipDevices.addAll(plc.eipDevices);
            mqttDevices.addAll(plc.mqttDevices);
            cpeDevices.addAll(plc.cpeDevices);
            peerSyncDevices.addAll(plc.peerSyncDevices);
            internetServices.addAll(plc.internetServices);
            // The source's SNTP service object is reused, not replaced with a new default one.
            sntpService = plc.sntpService;
            internalServers.addAll(plc.internalServers);
			pxSystem.addAll(plc.pxSystem);
            hmiModules.addAll(plc.hmiModules);
            // Modbus devices are carried over only while the VCI2 firmware feature is enabled;
            // otherwise the copy starts with none.
            if (FirmwareFeatures.Feature.VCI2.isEnabled()) {
                mBusDevices.addAll(plc.mBusDevices);
            }
            fileSystems.addAll(plc.fileSystems);
        } else {
            // A PLC that does not take the source's devices still gets the default EtherNet/IP
            // server and SNTP service, as a new PLC does.
            initDefaultServers();
        }
    }

    /**
     * Replaces the local group with a new AdcLocalBaseGroup and sets the count of each counted
     * module class to 0, overwriting any earlier totals for those classes.
     */
    private void initLocalBaseGroup() {
        localBaseGroup = new AdcLocalBaseGroup();
        for (Class<?> clazz : AdminSlotModule.countedModuleClasses) {
            moduleCounts.put(clazz, 0);
        }
    }

    /**
     * The EtherNet/IP server is initialized before it is added, and addInternalServer places it by
     * its server id number.
     */
    private void initDefaultServers() {
        AdcEthernetIPServer eipServer = new AdcEthernetIPServer();
        eipServer.init();
        addInternalServer(eipServer);

        sntpService = new InternetServiceSNTP();
    }

    @XmlElement
    public String getPlcId() {
        return plcId;
    }

    @XmlElement
    public AdcBaseGroup getLocalBaseGroup() {
        return localBaseGroup;
    }

    @XmlElement
    public Vector<AdcBaseGroup> getRemoteBaseGroups() {
        return remoteBaseGroups;
    }

    /**
     * Returns only the stored flag; nothing here sets it when the configuration changes.
     */
    public boolean getDirty() {
		return dirty;
	}
    
    /**
     * Mode comes from the static AppStatus, not from a field of this PLC, so every instance reads
     * and writes the same value.
     */
    public int getCpuMode() {
		return AppStatus.getMode();
	}

    @XmlElement
    public boolean getModVerifyOption() {
        return modVerifyOption;
    }

    public void setPlcId(String plcId) {
        this.plcId = plcId;
    }
    
    public void setLocalBaseGroup(AdcBaseGroup localBaseGroup) {
		this.localBaseGroup = localBaseGroup;
	}

    public void setRemoteBaseGroups(Vector<AdcBaseGroup> remoteBaseGroups) {
		this.remoteBaseGroups = remoteBaseGroups;
	}

    public void setEdrives(Vector<AdcGsDriveModule> edrives) {
		this.edrives = edrives;
	}

    public void setHmiModules(List<HmiModule> hmiModules) {
		this.hmiModules = hmiModules;
	}

	public void setEipDevices(Vector<AdcEthernetIPDevice> eipDevices) {
		this.eipDevices = eipDevices;
	}

    public void setMQTTDevices(Vector<AdcMQTTDevice> mqttDevices) {
		this.mqttDevices = mqttDevices;
	}

	public void setCpeDevices(Vector<AdcCustomProtocolClient> cpeDevices) {
		this.cpeDevices = cpeDevices;
	}

	public void setPeerSyncDevices(Vector<PeerSync> peerSyncDevices) {
		this.peerSyncDevices = peerSyncDevices;
	}

    /**
     * Sets the value of the internalServers property.
     * @param internalServers the value to set property
     */
    public void setInternalServers(Vector<AdcInternalServerModule> internalServers) {
        this.internalServers = internalServers;
    }

    public void setInternetServices(Vector<InternetService> internetServices) {
        this.internetServices = internetServices;
    }

    public void setFileSystems(Vector<AdcExternalDeviceModule> fileSystems) {
        this.fileSystems = fileSystems;
    }

    public void setSntpService(InternetServiceSNTP sntpService) {
        this.sntpService = sntpService;
    }

	public void setMBusDevices(Vector<AdcModbusDevice> mBusDevices) {
		this.mBusDevices = mBusDevices;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setCpuMode(int mode) {
		AppStatus.setMode(mode);
	}

	public void setModVerifyOption(boolean modVerifyOption) {
		this.modVerifyOption = modVerifyOption;
	}
   
    /**
     * @return list of controller systems: the PLC system and the Protos X system
     */
    public List<ControllerSystem> getControllerSystems() {
        // The PLC system is always first and the Protos X system second.
        List<ControllerSystem> controllerSystems = new ArrayList<>();
        controllerSystems.add(getPlcSystem());
        controllerSystems.add(getPxSystem());
        
        return controllerSystems;
    }
    public PlcSystem getPlcSystem () {
        // Puts the local group ahead of the remote groups and keeps only controller-type groups,
        // collecting them into a new PlcSystem on each call.
        return Stream.concat(Stream.of(localBaseGroup), remoteBaseGroups.stream()).filter(baseGroup -> baseGroup.isControllerType())
                                  .collect(Collectors.toCollection(PlcSystem::new));
    }
    
    public List<AdcBaseGroup> getBaseGroups() {
        // Works on a new list, so sorting and inserting the local group here never change the
        // stored remote vector.
        List<AdcBaseGroup> baseGroups = new ArrayList<AdcBaseGroup>(remoteBaseGroups);
        baseGroups.add(0, localBaseGroup);

        // Orders groups by ascending group number; the local group, numbered 0, therefore leads,
        // e.g. remote 3 and 1 give the order 0, 1, 3.
        Collections.sort(baseGroups, new Comparator() {

            public int compareGroupNumbers(AdcBaseGroup g1, AdcBaseGroup g2) {
                return g1.getGroupNumber() - g2.getGroupNumber();
            }

            public int compare(Object o1, Object o2) {
                return compareGroupNumbers((AdcBaseGroup) o1, (AdcBaseGroup) o2);
            }
        });

        return baseGroups;
    }

    public AdcBaseGroup getBaseGroup(int groupNumber) {
        // Group number 0 always means the local group; any other number is searched for among the
        // remote groups.
        if (groupNumber == 0) {
            return getLocalBaseGroup();
        } else {
            return getRemoteBaseGroup(groupNumber);
        }
    }

    public AdcBaseGroup getRemoteBaseGroup(int groupNumber) {
        // Linear scan that skips null entries and returns the first group with the number, or null
        // when none has it.
        for (int i = 0; i < getRemoteBaseGroups().size(); i++) {
            AdcBaseGroup baseGroup = getRemoteBaseGroups().get(i);
            if (baseGroup != null) {
                if (baseGroup.getGroupNumber() == groupNumber) {
                    return baseGroup;
                }
            }
        }
        return null;
    }

    public void addRemoteBaseGroup(AdcBaseGroup baseGroup) {
        Vector<AdcBaseGroup> groupList = getRemoteBaseGroups();
        // Binary search by group number over the sorted remote list. With groups 1, 3 and 5,
        // adding 4 returns -3, and -(-3 + 1) = 2 puts the new group between 3 and 5.
        int index = Collections.binarySearch(groupList, baseGroup, new Comparator() {

            public int compareGroupNumbers(AdcBaseGroup g1, AdcBaseGroup g2) {
                return g1.getGroupNumber() - g2.getGroupNumber();
            }

            public int compare(Object o1, Object o2) {
                return compareGroupNumbers((AdcBaseGroup) o1, (AdcBaseGroup) o2);
            }
        });

        // A non-negative result means a group with this number already exists; the new group goes
        // in at that index, before it, so duplicates are kept rather than replaced.
        groupList.add((index >= 0) ? index : -(index + 1), baseGroup);
    }

    public void removeRemoteBaseGroup(AdcBaseGroup baseGroup) {
        // Matches by group number, so the stored group with the same number is removed even if it
        // is a different object from the argument.
        AdcBaseGroup baseGroupToRemove = getRemoteBaseGroup(baseGroup.getGroupNumber());
        if (baseGroupToRemove != null) {
            getRemoteBaseGroups().remove(baseGroupToRemove);
        }
    }

    /**
     * Returns null when no group has the number; otherwise the group answers for the base number.
     */
    public AdcBaseChassis getBaseChassis(int groupNumber, int baseNumber) {
        AdcBaseGroup baseGroup = getBaseGroup(groupNumber);
        if (baseGroup != null) {
            return baseGroup.getBaseChassis(baseNumber);
        }
        return null;
    }

    public int[] getInvalidBase() {
        // Checks the local group first, then the remote groups in list order, and reports the
        // first bad chassis as {groupNumber, baseNumber}, or null when all are valid.
        Vector<AdcBaseGroup> baseGroups = new Vector<AdcBaseGroup>(this.remoteBaseGroups);
        baseGroups.add(0, this.localBaseGroup);

        for (AdcBaseGroup baseGroup : baseGroups) {
            for (AdcBaseChassis chassis : baseGroup.getChassis()) {
                // A chassis is valid only if it is an AdminSlotModule or the AMC_00B chassis; any
                // other chassis type is reported.
                if (!(chassis instanceof AdminSlotModule || chassis instanceof AdcChassis_AMC_00B)) {
                    return new int[] {baseGroup.getGroupNumber(), chassis.getBaseNumber()};
                }
            }
        }
        return null;
    }

    public boolean hasRemoteBaseGroups() {
        return !remoteBaseGroups.isEmpty();
    }

    public List<Integer> getRemoteBaseGroupNumbers() {
        List<Integer> groupNumbers = new ArrayList<Integer>();
        for (AdcBaseGroup group : remoteBaseGroups) {
            groupNumbers.add(group.getGroupNumber());
        }

        return groupNumbers;
    }

    public <T> void applyOnModules(Class<T> clazz, Consumer<T> applyableFunction) {
        // Visits groups in ascending group number, so group 0 is handled first.
        getBaseGroups().forEach(baseGroup -> baseGroup.applyOnModules(clazz, applyableFunction));
    }

    public <T> void applyOnModules(Class<T> clazz, CommConnection commConnection, BiConsumer<CommConnection, T> applyableFunction) {
        // Because the stream handles one element at a time, peek opens each group on the
        // connection right before that group's modules are visited, e.g. open 0, apply 0, open 1,
        // apply 1.
        getBaseGroups().stream()
                       .peek(baseGroup -> commConnection.openGroup(baseGroup.getGroupNumber(), null, null))
                       .forEach(baseGroup -> baseGroup.applyOnModules(clazz, commConnection, applyableFunction));
    }
    
    public int getNumNonStdScanRemoteGroups() {
        int numNonStd = 0;
        for (AdcBaseGroup baseGroup : remoteBaseGroups) {
            // Each remote group's hub module is cast to AdcRemoteSlaveModule, and the group is
            // counted when its IO update option is anything other than 0.
            if (((AdcRemoteSlaveModule) baseGroup.getHubModule()).getIOUpdateOption() != 0) {
                numNonStd++;
            }
        }
        return numNonStd;
    }

	public int getNumEdrives() {
		return edrives.size();
	}

    @XmlElement
    public Vector<AdcGsDriveModule> getEdrives() {
		return edrives;
	}

    /**
     * Node numbers come out in list order, which is ascending after addEdrive or addEdrives.
     */
    public Vector<Integer> getEdriveNodes() {
        Vector<Integer> numbers = new Vector<Integer>();
        for (int i=0; i<getEdrives().size(); i++) {
            numbers.add(getEdrives().get(i).getNodeNumber());
        }
        return numbers;
    }
    
    public AdcGsDriveModule getEdrive(int nodeNumber) {
    	AdcGsDriveModule edrive = null;
    	// Has no early exit, so when two drives share a node number the later one in the list is
    	// returned.
    	for (int i=0; i<getEdrives().size(); i++) {
    		AdcGsDriveModule ed = getEdrives().get(i);
			if (ed.getNodeNumber() == nodeNumber) {
				edrive = ed;
			}
		}    	
    	return edrive;
    }

    public boolean hasEdrive() {
		if ((getEdrives() != null) && (getEdrives().size() > 0)) {
			return true;
		} else {
			return false;
		}
	}

    
    /**
     * Orders drives by ascending node number by subtracting one node number from the other.
     */
    private class EdriveNodeComparator implements Comparator {

        public int compareNodeNumbers(AdcGsDriveModule g1, AdcGsDriveModule g2) {
            return g1.getNodeNumber() - g2.getNodeNumber();
        }
        @Override
        public int compare(Object o1, Object o2) {
            return compareNodeNumbers((AdcGsDriveModule) o1, (AdcGsDriveModule) o2);
        }
    }
    
	public void addEdrive(AdcGsDriveModule edrive) {
		Vector<AdcGsDriveModule> eDriveList = getEdrives();
		// Binary search by node number finds the position that keeps the vector ordered; an
		// existing node number puts the new drive just before the match.
		int index = Collections.binarySearch(eDriveList, edrive, new EdriveNodeComparator());
		eDriveList.add((index >= 0) ? index : -(index + 1), edrive);
	}
	
	public void addEdrives(Vector<AdcGsDriveModule> edList) {
		Vector<AdcGsDriveModule> eDriveList = getEdrives();
		eDriveList.addAll(edList);
        // Appends the whole batch and re-sorts; Collections.sort is stable, so drives with equal
        // node numbers keep their relative order.
        Collections.sort(eDriveList, new EdriveNodeComparator());
	}

	public void removeEdrive(AdcGsDriveModule edrive) {
		removeEdrive(edrive.getNodeNumber());
	}

	public void removeEdrive(int nodeNumber) {
		AdcGsDriveModule selectedGsDriveModule = getEdrive(nodeNumber);
        if (selectedGsDriveModule != null) {
			getEdrives().remove(selectedGsDriveModule);
        }
	}	

	public void replaceEdrive(int nodeNumber, AdcGsDriveModule edrive) {
		// Drops the drive at the node number, if there is one, and appends the new drive at the
		// end of the list.
		removeEdrive(nodeNumber);
		getEdrives().add(edrive);
	}

    @XmlElement
    @XmlJavaTypeAdapter(ModelAdapter.class)
    public List<HmiModule> getHmiModules() {
        return hmiModules;
    }
    
    public int getNumHmiModules() {
       return hmiModules.size();
    }
    
    public HmiModule getHmiModule(int nodeNumber) {
        // Returns the first module with the node number in list order, or null.
        return hmiModules.stream().filter(module -> module.getNodeNumber() == nodeNumber).findFirst().orElse(null);
    }
    
    public void addHmiModule(HmiModule hmiModule) {
       hmiModules.add(hmiModule);
    }
    
    public void sortHmiModules() {
       // The sort key is the part number with the name appended, so modules group by part number
       // first and then by name.
       Collections.sort(hmiModules, new StringComparator<>(hmiModule -> hmiModule.getPartNumber() + hmiModule.getName(), true));
    }
    public void deleteHmiModule(HmiModule hmiModule) {
        hmiModules.remove(hmiModule);
    }

    public boolean hasHmiModules() {
        return !hmiModules.isEmpty();
    }

	public int getNumEipDevices() {
		return eipDevices.size();
	}

    @XmlElement
    @XmlJavaTypeAdapter(ModelAdapter.class)
	public Vector<AdcEthernetIPDevice> getEipDevices() {
		return eipDevices;
	}

    public boolean hasEipDevices() {
        return getEipDevices() != null && getEipDevices().size() > 0;
    }

    /**
     * Id numbers are returned in the vector's current order, one entry per device.
     */
    public Vector<Integer> getEipDeviceNodes() {
        Vector<Integer> numbers = new Vector<Integer>();
        for (int i=0; i<getEipDevices().size(); i++) {
            numbers.add(getEipDevices().get(i).getIdNumber());
        }
        return numbers;
    }

    public AdcEthernetIPDevice getEipDevice(int idNumber) {
    	AdcEthernetIPDevice eip_device = null;
    	// Stops at the first device with the id, so any later duplicate is never returned.
    	for (int i=0; i<getEipDevices().size(); i++) {
    		AdcEthernetIPDevice eip_device2 = getEipDevices().get(i);
			if (eip_device2.getIdNumber() == idNumber) {
				eip_device = eip_device2;
				break;
			}
		}    	
    	return eip_device;
    }

	/**
	 * @param name
	 * @return EIP device matching specified name or null if not found
	 * 
	 * Device match is determined on trimmed text
	 */
	public AdcEthernetIPDevice getEIPDevice(String name) {
		// Only the stored name is trimmed: a stored " Pump " matches "Pump", but an argument of "
		// Pump" matches nothing.
		for (AdcEthernetIPDevice eipDevice : eipDevices) {
			final String text = eipDevice.getDeviceName();
			if (null != text) {
				if (text.trim().equals(name)) {
					return eipDevice;
				}
			}
		}
		return null;
	}
    
	public void addEipDevice(AdcEthernetIPDevice eip_device) {
		getEipDevices().add(eip_device);
	}

    public void sortEipDevices() {
        // Orders the vector in place by device name through the shared deviceNameComparator.
        Collections.sort(getEipDevices(), deviceNameComparator);
     }
		
	
	public void removeEipDevice(AdcEthernetIPDevice eip_device) {
		removeEipDevice(eip_device.getIdNumber());
	}

	/**
	 * Looks the device up by id first, so removal goes through the first device with that id, not
	 * the object passed to the overload above.
	 */
	public void removeEipDevice(int idNumber) {
		AdcEthernetIPDevice selectedEthernetIPDevice = getEipDevice(idNumber);
        if (selectedEthernetIPDevice != null) {
			getEipDevices().remove(selectedEthernetIPDevice);
        }
	}
	
	/**
	 * The new device is appended at the end of the vector, not put back where the old one was.
	 */
	public void replaceEipDevice(int idNumber, AdcEthernetIPDevice eip_device) {
		removeEipDevice(idNumber);
		getEipDevices().add(eip_device);
	}	
    
    public int getNumMQTTDevices() {
        return mqttDevices.size();
    }

    @XmlElement
    @XmlJavaTypeAdapter(ModelAdapter.class)
    public Vector<AdcMQTTDevice> getMQTTDevices() {
        return mqttDevices;
    }

    public boolean hasMQTTDevices() {
        return getMQTTDevices() != null && getMQTTDevices().size() > 0;
    }

    public Vector<Integer> getMQTTDeviceNodes() {
        Vector<Integer> numbers = new Vector<Integer>();
        for (int i=0; i<getMQTTDevices().size(); i++) {
            numbers.add(getMQTTDevices().get(i).getIdNumber());
        }
        return numbers;
    }

    public AdcMQTTDevice getMQTTDevice(int idNumber) {
        AdcMQTTDevice mqtt_device = null;
        for (int i=0; i<getMQTTDevices().size(); i++) {
            AdcMQTTDevice mqtt_device2 = getMQTTDevices().get(i);
            if (mqtt_device2.getIdNumber() == idNumber) {
                mqtt_device = mqtt_device2;
                break;
            }
        }
        return mqtt_device;
    }

    /**
     * @param name
     * @return MQTT device matching specified name or null if not found
     * 
     * Device match is determined on trimmed text
     */
    public AdcMQTTDevice getMQTTDevice(String name) {
        // Devices with a null name are skipped; the argument is compared untrimmed against the
        // trimmed stored name.
        for (AdcMQTTDevice mqttDevice : mqttDevices) {
            final String text = mqttDevice.getDeviceName();
            if (null != text) {
                if (text.trim().equals(name)) {
                    return mqttDevice;
                }
            }
        }
        return null;
    }

    public void addMQTTDevice(AdcMQTTDevice mqtt_device) {
        getMQTTDevices().add(mqtt_device);
    }

    public void addFileDevice(FileSystemRemovable file_device) {
        getFileSystems().add(file_device);
    }


    public void sortMQTTDevices() {
        Collections.sort(getMQTTDevices(), deviceNameComparator);
    }


    public void removeMQTTDevice(AdcMQTTDevice mqtt_device) {
        removeMQTTDevice(mqtt_device.getIdNumber());
    }

    public void removeFileDevice(FileSystemRemovable file_device) {
        getFileSystems().remove(file_device);
    }
    public int getMicroSDDeviceCount() {
    	// Counts file systems that are FileSystemMicroSD instances; the cast and list only feed
    	// the size.
    	return getFileSystems().stream().filter(file -> (file instanceof FileSystemMicroSD)).map(file -> (FileSystemMicroSD)file).collect(Collectors.toList()).size();
    }
    
    public int getUSBDDeviceCount() {
    	return getFileSystems().stream().filter(file -> (file instanceof FileSystemUSB)).map(file -> (FileSystemUSB)file).collect(Collectors.toList()).size();
    }
    
    
    /**
     * Removes nothing when no device has the id.
     */
    public void removeMQTTDevice(int idNumber) {
        AdcMQTTDevice selectedAdcMQTTDevice = getMQTTDevice(idNumber);
        if (selectedAdcMQTTDevice != null) {
            getMQTTDevices().remove(selectedAdcMQTTDevice);
        }
    }

    public void replaceMQTTDevice(int idNumber, AdcMQTTDevice mqtt_device) {
        removeMQTTDevice(idNumber);
        getMQTTDevices().add(mqtt_device);
    }

    public int getNumCpeDevices() {
		return cpeDevices.size();
	}

    @XmlElement
    @XmlJavaTypeAdapter(ModelAdapter.class)
	public Vector<AdcCustomProtocolClient> getCpeDevices() {
		return cpeDevices;
	}

    public boolean hasCpeDevices() {
        return getCpeDevices() != null && getNumCpeDevices() > 0;
    }

    public Vector<Integer> getCpeDeviceNodes() {
        Vector<Integer> numbers = new Vector<Integer>();
        for (int i=0; i<getCpeDevices().size(); i++) {
            numbers.add(getCpeDevices().get(i).getIdNumber());
        }
        return numbers;
    }

    public AdcCustomProtocolClient getCpeDevice(int idNumber) {
    	AdcCustomProtocolClient cpe_device = null;
    	for (int i=0; i<getCpeDevices().size(); i++) {
			AdcCustomProtocolClient cpe_device2 = getCpeDevices().get(i);
			if (cpe_device2.getIdNumber() == idNumber) {
				cpe_device = cpe_device2;
				break;
			}
		}    	
    	return cpe_device;
    }

    /**
     * @param name
     * @return CPE device matching specified name or null if not found
     * 
     * Device match is determined on trimmed text
     */
    public AdcCustomProtocolClient getCpeDevice(String name) {
        // First device in list order whose trimmed name equals the argument wins.
        for (AdcCustomProtocolClient cpeDevice : cpeDevices) {
            final String text = cpeDevice.getDeviceName();
            if (null != text) {
                if (text.trim().equals(name)) {
                    return cpeDevice;
                }
            }
        }
        return null;
    }

	public void addCpeDevice(AdcCustomProtocolClient cpe_device) {
		getCpeDevices().add(cpe_device);
	}

	   public void sortCpeDevices() {
	        Collections.sort(getCpeDevices(), deviceNameComparator);
	     }
			
		
		public void removeCpeDevice(AdcCustomProtocolClient cpe_device) {
			removeCpeDevice(cpe_device.getIdNumber());
		}


		public void removeCpeDevice(int idNumber) {
			AdcCustomProtocolClient selectedCpeDevice = getCpeDevice(idNumber);
	        if (selectedCpeDevice != null) {
				getCpeDevices().remove(selectedCpeDevice);
	        }
		}
		
		public void replaceCpeDevice(int idNumber, AdcCustomProtocolClient cpe_device) {
			removeCpeDevice(idNumber);
			getCpeDevices().add(cpe_device);
		}
		

    public int getNumMBusDevices() {
        return mBusDevices.size();
    }

    @XmlElement
    @XmlJavaTypeAdapter(ModelAdapter.class)
    public Vector<AdcModbusDevice> getMBusDevices() {
        return mBusDevices;
    }

    public boolean hasMBusDevices() {
        return !mBusDevices.isEmpty();
    }

    public Vector<Integer> getMBusDeviceNodes() {
        Vector<Integer> numbers = new Vector<Integer>();
        for (int i=0; i<getMBusDevices().size(); i++) {
            numbers.add(getMBusDevices().get(i).getIdNumber());
        }
        return numbers;
    }

    public AdcModbusDevice getMBusDevice(int idNumber) {
        AdcModbusDevice mBusDevice = null;
        for (int i=0; i<getMBusDevices().size(); i++) {
            AdcModbusDevice mBusDevice2 = getMBusDevices().get(i);
            if (mBusDevice2.getIdNumber() == idNumber) {
                mBusDevice = mBusDevice2;
                break;
            }
        }
        return mBusDevice;
    }

    /**
     * @param name
     * @return MBUS device matching specified name or null if not found
     * 
     * Device match is determined on trimmed text
     */
    public AdcModbusDevice getMBusDevice(String name) {
        for (AdcModbusDevice mBusDevice : mBusDevices) {
            final String text = mBusDevice.getDeviceName();
            if (null != text) {
                if (text.trim().equals(name)) {
                    return mBusDevice;
                }
            }
        }
        return null;
    }

    /**
     * @param name
     * @return MBUS device matching specified name or null if not found
     * 
     * Device match is determined on trimmed text
     */
    public AdcModbusPSeriesDevice getMBusPSeriesDevice(String name) {
        // Same trimmed-name match as getMBusDevice(String), but only Modbus devices that are
        // AdcModbusPSeriesDevice instances are considered, so a plain device with the name gives
        // null.
        for (AdcModbusDevice mBusDevice : mBusDevices) {
            if (mBusDevice instanceof AdcModbusPSeriesDevice) {
                final String text = mBusDevice.getDeviceName();
                if (null != text) {
                    if (text.trim().equals(name)) {
                        return (AdcModbusPSeriesDevice) mBusDevice;
                    }
                }
            }
        }
        return null;
    }

    public void addMBusDevice(AdcModbusDevice mBusDevice) {
        getMBusDevices().add(mBusDevice);
    }

    public void sortMBusDevices() {
        Collections.sort(getMBusDevices(), deviceNameComparator);
     }
    
	
	public void removeMBusDevice(AdcModbusDevice mBusDevice) {
		removeMBusDevice(mBusDevice.getIdNumber());
	}

	public void removeMBusDevice(int idNumber) {
	    AdcModbusDevice selectedMBusDevice = getMBusDevice(idNumber);
        if (selectedMBusDevice != null) {
            getMBusDevices().remove(selectedMBusDevice);
        }
	}

	public void replaceMBusDevice(int idNumber, AdcModbusDevice mBusDevice) {
        removeMBusDevice(idNumber);
        getMBusDevices().add(mBusDevice);
    }

    public int getNumAmcModules() {
        // Counted fresh on each call from the AMC base groups among the remote groups.
        return (int) amcModuleStream().count();
    }

    public Vector<AdcAmcModule> getAmcModules() {
        return amcModuleStream().collect(Collectors.toCollection(Vector<AdcAmcModule>::new));
    }

    public synchronized AdcAmcModule getAmcModule(String moduleName) {
        // Calls equals on each module's name, comparing it exactly with no trimming, and returns
        // the first match or null.
        return amcModuleStream().filter(amcModule -> amcModule.getModuleName().equals(moduleName)).findFirst().orElse(null);
    }

    public boolean hasAmcModules() {
        return getNumAmcModules() > 0;
    }

    public Vector<Integer> getAmcModuleNodes() {
        return amcModuleStream().map(amcModule -> amcModule.getNodeNumber()).collect(Collectors.toCollection(Vector<Integer>::new));
    }

    public AdcAmcModule getAmcModule(int nodeNumber) {
        return amcModuleStream().filter(amcModule -> amcModule.getNodeNumber() == nodeNumber).findFirst().orElse(null);
    }

    private Stream<AdcAmcModule> amcModuleStream() {
        // Every AMC base group contributes its one AMC module, in remote-group order; the local
        // group is never examined.
        return remoteBaseGroups
            .stream()
            .filter(baseGroup -> baseGroup instanceof AdcAmcBaseGroup)
            .map(baseGroup -> ((AdcAmcBaseGroup) baseGroup).getAmcModule());
    }


	///////// Peer-to-Peer Sync Devices ///////////

	public int getNumPeerSyncDevices() {
		return peerSyncDevices.size();
	}

    @XmlElement
    @XmlJavaTypeAdapter(ModelAdapter.class)
	public Vector<PeerSync> getPeerSyncDevices() {
		return peerSyncDevices;
	}
	public Vector<PeerSync> getPeerSyncPublisherDevices() {
	    Vector<PeerSync> peerSyncDevicesTemp = new Vector<PeerSync>();
		// Builds a new vector each call; a device that is both publisher and subscriber also shows
		// up in getPeerSyncSubscriberDevices.
		for (int i=0; i<getPeerSyncDevices().size(); i++) {
		    PeerSync pSyncDevice = getPeerSyncDevices().get(i);
            if (pSyncDevice.isPublisher()) {
                peerSyncDevicesTemp.add(pSyncDevice);
            }
		}
		return peerSyncDevicesTemp;
	}
    public Vector<PeerSync> getPeerSyncSubscriberDevices() {
        Vector<PeerSync> peerSyncDevicesTemp = new Vector<PeerSync>();
        for (int i=0; i<getPeerSyncDevices().size(); i++) {
            PeerSync pSyncDevice = getPeerSyncDevices().get(i);
            if (pSyncDevice.isSubscriber()) {
                peerSyncDevicesTemp.add(pSyncDevice);
            }
        }
        return peerSyncDevicesTemp;
    }

    public boolean hasPeerSyncDevices() {
		Vector<PeerSync> psDevList = getPeerSyncDevices();
        return (psDevList != null) && !psDevList.isEmpty();
    }

    public Vector<Integer> getPeerSyncDeviceNodes() {
        // Maps each peer sync device to its id number, keeping list order.
        return getPeerSyncDevices().stream().map(psDev -> psDev.getIdNumber()).
            collect(Collectors.toCollection(Vector<Integer>::new));
    }

    public PeerSync getPeerSyncDevice(int idNumber) {
        PeerSync peerSyncDevice = null;
    	for (int i=0; i<getPeerSyncDevices().size(); i++) {
    	    PeerSync peerSyncDevice2 = getPeerSyncDevices().get(i);
    		if (peerSyncDevice2.getIdNumber() == idNumber) {
    		    peerSyncDevice = peerSyncDevice2;
				break;
			}
		}    	
    	return peerSyncDevice;
    }

	
	public void addPeerSyncDevice(PeerSync peerSyncDevice) {
		getPeerSyncDevices().add(peerSyncDevice);
	}

	public void sortPeerSyncDevices() {
        Collections.sort(getPeerSyncDevices(), deviceNameComparator);
     }
		
	public void removePeerSyncDevice(PeerSync eip_device) {
		removePeerSyncDevice(eip_device.getIdNumber());
	}

	public void removePeerSyncDevice(int idNumber) {
	    PeerSync selectedPeerSyncDevice = getPeerSyncDevice(idNumber);
        if (selectedPeerSyncDevice != null) {
            getPeerSyncDevices().remove(selectedPeerSyncDevice);
        }
	}
	
	public void replacePeerSyncDevice(int idNumber, PeerSync peerSyncDevice) {
		removePeerSyncDevice(idNumber);
		addPeerSyncDevice(peerSyncDevice);
	}	

    public Vector<? extends AdcExternalDeviceModule> getExistingExternalDevices(Object oldDevice) {
        // Returns a new vector holding the list that matches the device's kind: internet services,
        // custom-protocol clients or EtherNet/IP devices; any other kind gets an empty vector.
        Vector<? extends AdcExternalDeviceModule> deviceList = null;
        if (oldDevice instanceof InternetService) {
            deviceList = new Vector<AdcExternalDeviceModule>(getInternetServices());
        } else if (oldDevice instanceof AdcCustomProtocolClient) {
            deviceList = new Vector<AdcExternalDeviceModule>(getCpeDevices());
        } else if (oldDevice instanceof AdcEthernetIPDevice) {
            deviceList = new Vector<AdcEthernetIPDevice>(getEipDevices());
        } else {
            deviceList = new Vector<AdcExternalDeviceModule>();
        }

		return deviceList;
	}


    /**
     * @param newDevice the device to be checked
     * @return true if the class of the new device is already a part of existingDevices
     */
    public boolean externalDeviceExists(Object newDevice) {
        boolean hasProtocol = false;

        // A device of a kind not listed in getExistingExternalDevices always yields false, because
        // its list is empty.
        final Vector<? extends AdcExternalDeviceModule> existingExternalDevices = getExistingExternalDevices(newDevice);
        if (!existingExternalDevices.isEmpty()) {
            for(AdcExternalDeviceModule device : existingExternalDevices) {
                Class<?> clazz = newDevice.getClass();
                // Exact class equality, so a subclass of an existing device's class does not count
                // as already present.
                if (device.getClass().equals(clazz)) {
                    hasProtocol = true;
                    break;
                }
            }
        }

        return hasProtocol;
    }


	/**
	 * Shared by all the sort methods above; it sorts on getDeviceName through StringComparator.
	 */
	private Comparator<AdcExternalDeviceModule> deviceNameComparator = new StringComparator<AdcExternalDeviceModule>(externalDevice -> externalDevice.getDeviceName(), true);

    public boolean hasRemoteDevices() {
	      // True when there is at least one remote base group, GS drive or Protos X entry; AMC
	      // modules count through their AMC base groups in the remote list.
	      return Arrays.asList(remoteBaseGroups, edrives, pxSystem).stream().
	        anyMatch(col -> !col.isEmpty());
	}
	

    public String getRemoteDeviceDescription() {
        // Fixed wording naming the device kinds that hasRemoteDevices covers.
        return "remote slaves, GS drives, Protos X groups, or AMC modules";
    }
 
    @XmlElement
    @XmlJavaTypeAdapter(ModelAdapter.class)
    public Vector<InternetService> getInternetServices() {
        return internetServices;
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(ModelAdapter.class)
    public Vector<AdcExternalDeviceModule> getFileSystems() {
        return fileSystems;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ModelAdapter.LegacyModelAdapter.class)
    public InternetServiceSNTP getSntpService() {
        return sntpService;
    }

    public boolean hasInternetServices() {
    	return internetServices != null && !internetServices.isEmpty();
    }

    public Vector<Integer> getInternetServiceNodes() {
        Vector<Integer> numbers = new Vector<Integer>();
        for (int i=0; i<getInternetServices().size(); i++) {
            numbers.add(getInternetServices().get(i).getIdNumber());
        }
        return numbers;
    }
    
    public List<String> getInternetServiceSMTPNames() {
    	List<String> names = new ArrayList<String>();
    	for (InternetService internetService : getInternetServices()) {
    		if (internetService instanceof InternetServiceSMTP) {	// do not collect base class
    			names.add(internetService.getDeviceName());
    		}
    	}
    	return names;
    }

    public InternetService getInternetService(int idNumber) {
    	InternetService internetService = null;
    	for (int i=0; i<getInternetServices().size(); i++) {
    		InternetService internetService2 = getInternetServices().get(i);
			if (internetService2.getIdNumber() == idNumber) {
				internetService = internetService2;
				break;
			}
		}    	
    	return internetService;
    }
    
    public InternetService getInternetService(String deviceName) {
        InternetService internetService = null;
        for (int i=0; i<getInternetServices().size(); i++) {
            InternetService internetService2 = getInternetServices().get(i);
            // Null entries are skipped, and the stored name is trimmed before comparing, as in the
            // other name lookups.
            if (internetService2 != null && internetService2.getDeviceName().trim().equals(deviceName)) {
                internetService = internetService2;
                break;
            }
        }       
        return internetService;
    }

    public int getInternetServiceIndex(String deviceName) {
        final InternetService[] temp = {null};
        // The one-element array holds the current entry so the non-null check and the name compare
        // use the same element; the name is not trimmed here, and -1 means no match.
        return IntStream.range(0, internetServices.size()).filter(index -> (temp[0] = internetServices.get(index)) != null && temp[0].getDeviceName().equals(deviceName)).findFirst().orElse(-1);
    }

	public void addInternetService(InternetService internetService) {
		getInternetServices().add(internetService);
	}
	
	public void sortInternetServices() {
		Collections.sort(getInternetServices(), deviceNameComparator);
	}


	public void removeInternetService(int idNumber) {
		InternetService selectedInternetService = getInternetService(idNumber);
        if (selectedInternetService != null) {
			getInternetServices().remove(selectedInternetService);
        }
	}

    public boolean hasInternalServers() {
        return getInternalServers() != null && getInternalServers().size() > 0;
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(ModelAdapter.class)
	public Vector<AdcInternalServerModule> getInternalServers() {
		return internalServers;
	}
    public <T extends AdcInternalServerModule> T getInternalServer(Class<T> clazz) {
        for (AdcInternalServerModule agent : getInternalServers()) {
            // isAssignableFrom also accepts subclasses, so asking for a base type returns the
            // first server of any subtype, in list order.
            if (clazz.isAssignableFrom(agent.getClass())) {
                return clazz.cast(agent);
            }
        }
        return null;
    }

    
	public void addInternalServer(AdcInternalServerModule InternalServer) {
        Vector<AdcInternalServerModule> internalServerList = getInternalServers();
        // Keeps the servers ordered by server id number with the same binary-search insertion as
        // addRemoteBaseGroup; an equal id puts the new server before the existing one.
        int index = Collections.binarySearch(internalServerList, InternalServer, new Comparator() {

            public int compareServerIds(AdcInternalServerModule s1, AdcInternalServerModule s2) {
                return s1.getServerIdNumber() - s2.getServerIdNumber();
            }

            public int compare(Object o1, Object o2) {
                return compareServerIds((AdcInternalServerModule) o1, (AdcInternalServerModule) o2);
            }
        });

        internalServerList.add((index >= 0) ? index : -(index + 1), InternalServer);
	}


	public void removeInternalServer(AdcInternalServerModule toBeRemoved) {
		Iterator<AdcInternalServerModule> i = getInternalServers().iterator();
		while (i.hasNext()) {
		    AdcInternalServerModule agent = i.next();
		    // Compares by identity, so only that exact instance is removed, and every occurrence
		    // of it goes.
		    if (agent == toBeRemoved) {
		        i.remove();
		    }
		}
	}
	
	public Vector<String> getHsiModuleNames() {
        return new Vector<String>(collectModuleNames(AdcHsInputModule.class, null));
    }
    
    public Vector<String> getHsoModuleNames() {
        return new Vector<String>(collectModuleNames(AdcHsOutputModule.class, null));
    }
    // output module names followed by input module names
    public Vector<String> getHsxModuleNames() {
    	Vector<String> allModuleNames = new Vector<String>(collectModuleNames(AdcHsOutputModule.class, null));
    	allModuleNames.addAll(collectModuleNames(AdcHsInputModule.class, null));
        return allModuleNames;
    }
    
	public Vector<String> getAmcModuleNames() {
        return new Vector<String>(collectModuleNames(null, AdcAmcModule.class));
	}
	
	public Vector<String> getAmcModuleNames(int minAxisCount) {
		Vector<String> moduleNames = new Vector<String>();
		
		// Fetches each AMC module again by name and keeps it when its axis count reaches the
		// minimum; with a minimum of 2, modules with 1 axis are left out.
		getAmcModuleNames().stream().forEach(moduleName -> {
			if (getAmcModule(moduleName).getNumberOfAxes() >= minAxisCount) {
				moduleNames.addElement(moduleName);
			}
		});
        
        return moduleNames;
	}

    private synchronized Vector<String> collectModuleNames(Class<? extends AdcHsModule> hsModuleClass,
        Class<? extends AdcPeripheralSlaveModule> amcModuleClass) {
        Vector<String> moduleNames = new Vector<String>();

        if (hsModuleClass != null) {
            // Walks the map's keys in HashMap order, which is not defined, and keeps only
            // non-blank names of the requested class.
            for (AdcHsModule hsModule : hsModuleLocations.keySet()) {
                String moduleName = hsModule.getModuleName();
                if (hsModuleClass.isInstance(hsModule)) {
                    if (moduleName != null && moduleName.trim().length() > 0) {
                        moduleNames.add(moduleName);
                    }
                }
            }
        }

        // AMC names are added only while the AMC firmware feature is enabled and an AMC class is
        // given.
        if (FirmwareFeatures.Feature.AMC.isEnabled() && amcModuleClass !=null) {
            for (AdcAmcModule amcModule : getAmcModules()) {
                String moduleName = amcModule.getModuleName();
                if (amcModuleClass.isInstance(amcModule)) {
                    if (moduleName != null && moduleName.trim().length() > 0) {
                        moduleNames.add(moduleName);
                    }
                }
            }
        }

        return moduleNames;
    }

    public Vector<AdcHsModule> getHsModules() {
        return new Vector<AdcHsModule>(hsModuleLocations.keySet());
    }

	public Vector<AdcHsInputModule> getHsiModules() {
		return filterHsModulesByType(AdcHsInputModule.class);
	}
    
    public Vector<AdcHsOutputModule> getHsoModules() {
        return filterHsModulesByType(AdcHsOutputModule.class);
    }
    
    /**
     * Returns the high-speed modules that are instances of the given class.
     * @param clazz module class to filter by
     * @return matching modules
     */
    private synchronized <T extends AdcHsModule> Vector<T> filterHsModulesByType(Class<T> clazz) {
    	// Builds a new vector from the map's keys, typed to the requested class.
    	return hsModuleLocations.keySet().stream()
    			.filter(mod -> clazz.isInstance(mod))
    			.map(mod -> clazz.cast(mod))
    			.collect(Collectors.toCollection(Vector<T>::new));
    }
    
	public AdcHsModule getHsiModule(String moduleName) {
		return findHsModuleByName(moduleName, AdcHsInputModule.class);
	}

    public AdcHsModule getHsoModule(String moduleName) {
		return findHsModuleByName(moduleName, AdcHsOutputModule.class);
    }
    
    public AdcHsModule getHsModule(String moduleName) {
        return findHsModuleByName(moduleName, AdcHsModule.class);
    }

    public HsNamedModuleDictionaryIfc getMotionOutputModule(String moduleName) {
        AdcHsModule hsModule = getHsModule(moduleName);
        // A high-speed module with the name takes precedence; only when there is none is an AMC
        // module with the name returned, or null.
        return hsModule != null ? hsModule : getAmcModule(moduleName);
    }

    private synchronized AdcHsModule findHsModuleByName(String moduleName, Class<?> clazz) {
        // Modules with a null name never match, and the compare is exact, with no trimming.
        return hsModuleLocations.keySet().stream().filter(mod -> clazz.isInstance(mod) &&
            mod.getModuleName() != null && mod.getModuleName().equals(moduleName)).findFirst().orElse(null);
    }

    /**
     * A high-speed module gives its stored {group, base, slot}, or null if it was never
     * registered; an AMC module gives {nodeNumber, 1, 1}; anything else gives {-1, -1, -1}.
     */
    public synchronized int[] getHsModuleLocation(HsNamedModuleDictionaryIfc module) {
        if (module instanceof AdcHsModule) {
            return hsModuleLocations.get(module);
        } else if (module instanceof AdcAmcModule) {
            return new int[] {((AdcAmcModule) module).getNodeNumber(), 1, 1};
        } else {
            return new int[] {-1, -1, -1};
        }
    }
    public synchronized void addHsModule(int groupNumber, int baseNumber, int slotNumber, AdcHsModule hsModule) {
    		// Putting an existing module again replaces its location rather than adding a second
    		// entry.
    		hsModuleLocations.put(hsModule, new int[] {groupNumber, baseNumber, slotNumber});
	}

    public synchronized void removeHsModule(AdcHsModule module) {
        hsModuleLocations.remove(module);
    }

    public synchronized void resetConfigModules() {
        // Both derived structures are cleared first, so modules no longer in any slot drop out of
        // the map and every count is rebuilt from 0.
        hsModuleLocations.clear();
        
        List<Class<?>> clazz = new ArrayList<Class<?>>(moduleCounts.keySet());
        for (Class<?> c : clazz) {
            moduleCounts.put(c, 0);
        }
        
        // Each group is asked to recount before its count for every tracked class is added to the
        // PLC-wide total; classes not already in moduleCounts are never totaled.
        for (AdcBaseGroup baseGroup : getBaseGroups()) {
            baseGroup.resetModuleCounts();
            for (Class<?> c : clazz) {
                moduleCounts.put(c, moduleCounts.get(c) + baseGroup.getModuleCount(c));
            }
            int groupNumber = baseGroup.getGroupNumber();
            for (AdcBaseChassis baseChassis : baseGroup.getChassis()) {
                int baseNumber = baseChassis.getBaseNumber();
                for (AdcSlot slot : baseChassis.getSlots()) {
                    int slotNumber = slot.getSlotNumber();
                    AdcModule module = slot.getAdminModule();
                    // Every high-speed module found in an admin slot is recorded with its group,
                    // base and slot, e.g. group 2, base 1, slot 4 gives {2, 1, 4}.
                    if (module instanceof AdcHsModule) {
                        hsModuleLocations.put((AdcHsModule) module, new int[] {groupNumber, baseNumber, slotNumber});
                    }
                }
            }            
            
        }
    }
    
    public int getModuleCount(Class<?> clazz) {
        // Classes that are not tracked give 0 instead of null.
        Integer count = moduleCounts.get(clazz);
        return count == null ? 0 : count.intValue();
    }
    
    public void incModuleCount(AdcModule module, AdcBaseGroup baseGroup) {
            // The group updates its own counts and returns the classes affected; each must already
            // be a key here, or unboxing the missing count throws NullPointerException.
            for (Class<?> clazz :  baseGroup.incModuleCount(module)) {
                moduleCounts.put(clazz, moduleCounts.get(clazz) + 1);
                }
    }
    
    public void decModuleCount(AdcModule module, AdcBaseGroup baseGroup) {
            // Mirrors incModuleCount; nothing stops a total from going below 0 if a module is
            // removed more times than it was added.
            for (Class<?> clazz :  baseGroup.decModuleCount(module)) {
                moduleCounts.put(clazz, moduleCounts.get(clazz) - 1);
                }
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public PxSystem getPxSystem() {
        return pxSystem;
    }

    public void setPxSystem(PxSystem pxSystem) {
        this.pxSystem = pxSystem;	
    }

    public int getAdminModuleId(int groupNumber, int baseNumber, int slotNumber) {
        AdcBaseGroup baseGroup = getBaseGroup(groupNumber);
        // 0 is returned when the group number matches no group; otherwise the group resolves the
        // base and slot.
        return baseGroup != null ? baseGroup.getAdminModuleId(baseNumber, slotNumber) : 0;
    }

    public int getOperModuleId(int groupNumber, int baseNumber, int slotNumber) {
        AdcBaseGroup baseGroup = getBaseGroup(groupNumber);
        return baseGroup != null ? baseGroup.getOperModuleId(baseNumber, slotNumber) : 0;
    }

	public AdcModule getAdminModule(int groupNumber, int baseNumber, int slotNumber) {
		AdcBaseGroup baseGroup = getBaseGroup(groupNumber);
		AdcModule adminModule = null;
		if (baseGroup!=null) {
			adminModule = baseGroup.getAdminModule(baseNumber, slotNumber);
		}
		return adminModule;
	}
    // The CPU module sits in base 1, slot 0 of the local base group
    public AdcCpuModule getCpuModule() {
        AdcBaseGroup localBaseGroup = getLocalBaseGroup();
        AdcModule cpuModule;
        if (localBaseGroup != null && (cpuModule = localBaseGroup.getAdminModule(1, 0))
            instanceof AdcCpuModule) {
            return (AdcCpuModule) cpuModule;
        }
        return null;
    }
	
	public AdcCpuModule getOperCpuModule() {
	    AdcBaseGroup localBaseGroup = getLocalBaseGroup();
        if (localBaseGroup != null) {
            // Reads the operating module at base 1, slot 0 of the local group and casts it to
            // AdcCpuModule.
            return (AdcCpuModule) localBaseGroup.getOperModule(1, 0);
        }
        return null;
	}
	
    public AdcEthernetPort getEnetPort() {
        AdcCpuModule cpuModule = getCpuModule();
        // The Ethernet port and the two serial ports below all come from the admin CPU module and
        // are null when there is none.
        return cpuModule != null ? cpuModule.getEnetPort() : null;
    }

    public AdcSerialPort getRs232Port() {
        AdcCpuModule cpuModule = getCpuModule();
		return cpuModule != null ? cpuModule.getRs232Port() : null;
    }
	
    public AdcSerialPort getRs485Port() {
        AdcCpuModule cpuModule = getCpuModule();
		return cpuModule != null ? cpuModule.getRs485Port() : null;
    }

    public List<PortNameHolder> getPortNameHolderDevices(AdcCommPort commPort) {
		// Searches EtherNet/IP, then custom-protocol, then Modbus devices, keeping those that
		// implement PortNameHolder and name the given port.
		return Stream.of(eipDevices, cpeDevices, mBusDevices).flatMap(Vector::stream)
		.filter(adc -> adc instanceof PortNameHolder)
		.map(adc -> (PortNameHolder) adc)
        .filter(p -> p.containsPortName(commPort))
        .collect(Collectors.toList());
	}
    
	@Override
	public String toString(){
		// Prints only the id, drives and EtherNet/IP devices; other devices and the base groups
		// are left out.
		StringBuilder sb = new StringBuilder();
			sb.append("\n").append(AdcPlc.class.getSimpleName()).append("::");
	    sb.append("plcId=").append(getPlcId());
	    sb.append("\n").append("edrives=").append(edrives);
	    sb.append("\n").append("eipDevices=").append(eipDevices);
	    return sb.toString();
	}
}
