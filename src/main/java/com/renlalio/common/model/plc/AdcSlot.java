/*
 * Holds a slot number with two module references, admin and oper, each mirrored by an integer id
 * that is 0 when no module is set. The id setters can be called on their own, while the module
 * setters also update the matching id. isConfigured, isEquipped and isMismatched read only the
 * ids, so they work even when no module objects were ever attached.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.core.xml.ModelAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcSlot implements Copyable {
    private int slotNumber = 0;
    private int adminModuleId = 0;
    private int operModuleId = 0;
    private AdcModule adminModule = null;
    private AdcModule operModule = null;
    
    public AdcSlot() {
        // Needed for JAXB
    }
    
    public AdcSlot(int slotNumber) {
        this.setSlotNumber(slotNumber);
    }
    
    /**
     * Sets ids only; both module references stay null until setAdminModule or setOperModule is
     * called.
     */
    public AdcSlot(int slotNumber, int adminModuleId, int operModuleId) {
        this.setSlotNumber(slotNumber);
        this.setAdminModuleId(adminModuleId); 
        this.setOperModuleId(operModuleId);
    }
    
    @XmlElement
    public int getSlotNumber() {
        return this.slotNumber;
    }    
    
    @XmlElement
    public int getAdminModuleId() {
        return this.adminModuleId;
    }
    
    public int getOperModuleId() {
        return this.operModuleId;
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(ModelAdapter.class)
    public AdcModule getAdminModule() {
        return this.adminModule;
    }
    
    public AdcModule getOperModule() {
        return this.operModule;
    }
    
    public void setSlotNumber(int slotNumber) {
        this.slotNumber = slotNumber;
    }
    
    public void setAdminModuleId(int adminModuleId) {
        this.adminModuleId = adminModuleId;
    }
    
    public void setOperModuleId(int operModuleId) {
        this.operModuleId = operModuleId;
    }
    
    /**
     * Keeps adminModuleId in step with the module: a module whose getModuleId is 7 sets the id to
     * 7, and null resets it to 0, so isConfigured turns false.
     */
    public void setAdminModule(AdcModule adminModule) {
        if (adminModule != null) {
            this.setAdminModuleId(adminModule.getModuleId());
        } else {
            this.setAdminModuleId(0);
        }
        this.adminModule = adminModule;
    }
    
    public void setOperModule(AdcModule operModule) {
        if (operModule != null) {
            this.setOperModuleId(operModule.getModuleId());
        } else {
            this.setOperModuleId(0);
        }
        this.operModule = operModule;
    }
    
    public boolean isConfigured() {
        return this.getAdminModuleId() != 0;
    }
    
    public boolean isEquipped() {
        return this.getOperModuleId() != 0;
    }
    
    /**
     * Compares ids only: admin 5 with oper 0 is a mismatch, while an empty slot (both 0) or a slot
     * with equal ids is not.
     */
    public boolean isMismatched() {
        if (this.getAdminModuleId() != this.getOperModuleId()) return true;
        return false;
    }

    /**
     * Two slots match when neither has an admin module, or both have one and their getModelDef
     * results are the same object; slot numbers, ids and oper modules are ignored, and a null
     * argument throws NullPointerException.
     */
    public boolean matches(AdcSlot adcSlot) {
        return this.adminModule == null ? adcSlot.adminModule == null : adcSlot.adminModule != null && this.adminModule.getModelDef() == adcSlot.adminModule.getModelDef();
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nslotNumber="); sb.append(this.getSlotNumber());
        sb.append(", adminModuleId="); sb.append(this.getAdminModuleId());
        sb.append(", operModuleId="); sb.append(this.getOperModuleId());
        return sb.toString();
    }
    
}
