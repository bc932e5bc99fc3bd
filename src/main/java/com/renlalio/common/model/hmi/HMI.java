/*
 * A page group of the HMI project, which an HMI module of the controller shows: its name, its
 * pages (editors) and the certificate its web server uses.
 */
package com.renlalio.common.model.hmi;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.AdcProject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import unnamed.AbstractProjectDictionary;

/**
 * A page group of the HMI project.
 */
public class HMI implements Copyable.Identifiable {
    private String name = "";
    private LinkedList<Editor> editors = new LinkedList<>();
    private byte[] certificate;
    private int certificateType;
    private UUID uuid = UUID.randomUUID();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /** Page groups are no part of a project dictionary. */
    @Override
    public AbstractProjectDictionary<?> getDictionary(AdcProject project) {
        return null;
    }

    public List<Editor> getEditors() {
        return editors;
    }

    public void setEditors(List<Editor> editors) {
        this.editors = editors != null ? new LinkedList<>(editors) : new LinkedList<>();
    }

    /** The gadgets of the group's pages that belong to the given gadget group. */
    public ArrayList<GadgetData> getWidgetsByGroupId(int groupId) {
        ArrayList<GadgetData> gadgets = new ArrayList<>();
        for (Editor editor : editors) {
            for (GadgetData gadget : editor.getGadgets()) {
                if (gadget.getGadgetGroupId() == groupId) {
                    gadgets.add(gadget);
                }
            }
        }
        return gadgets;
    }

    public byte[] getCertificate() {
        return certificate;
    }

    public void setCertificate(byte[] certificate) {
        this.certificate = certificate;
    }

    public int getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    /** Identity that changes whenever the group is edited. */
    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
