/*
 * A page of an HMI page group: its name, background colour and gadgets.
 */
package com.renlalio.common.model.hmi;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.AbstractProjectDictionary;

/**
 * A page of the HMI project.
 */
public class Editor implements Copyable.Identifiable, Serializable {
    private static final long serialVersionUID = 1L;

    private String name = "";
    private Color backgroundColor = Color.WHITE;
    private List<GadgetData> gadgets = new ArrayList<>();
    private UUID uuid = UUID.randomUUID();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /** Pages are no part of a project dictionary. */
    @Override
    public AbstractProjectDictionary<?> getDictionary(AdcProject project) {
        return null;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /** The background colour as "#RRGGBB". */
    public String getBackGroundColorInHex() {
        return GadgetData.toHex(backgroundColor);
    }

    public List<GadgetData> getGadgets() {
        return gadgets;
    }

    public void setGadgets(List<GadgetData> gadgets) {
        this.gadgets = gadgets != null ? gadgets : new ArrayList<>();
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
