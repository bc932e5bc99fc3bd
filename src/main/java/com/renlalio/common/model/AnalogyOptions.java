/*
 * Holds eight flags choosing which items a comparison takes into account, such as comments, wiring
 * labels, constants and letter case. The no-argument constructor leaves every flag false and keeps
 * no preferences node. The global constructor loads each flag from the analogy preferences node
 * and keeps the node, so every setter then writes its value straight back. Each flag is readable
 * twice: through a comparesX query and through a getX accessor whose XmlElement name sets the XML
 * form.
 */
package com.renlalio.common.model;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.AppSettings.Scope;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.prefs.Preferences;

public class AnalogyOptions {
    private boolean tagCommentCompared;
    private boolean wiringLabelCompared;
    private boolean taskCommentCompared;
    private boolean rungCommentCompared;
    private boolean instCommentCompared;
    private boolean tunableConstCompared;
    private boolean staticConstCompared;
    private boolean caseCompared;
    /**
     * Null unless the options were loaded from global settings. Setters write through only when
     * this is set.
     */
    private Preferences preferences;

    /**
     * The constant names are the preference keys. Renaming a constant makes any stored value under
     * the old name unreachable.
     */
    private static enum ComparisonKey {
        TAG_COMMENT_COMPARED,
        WIRING_LABEL_COMPARED,
        TASK_COMMENT_COMPARED,
        RUNG_COMMENT_COMPARED,
        INST_COMMENT_COMPARED,
        TUNABLE_CONST_COMPARED,
        STATIC_CONST_COMPARED,
        CASE_COMPARED,
    }

    /**
     * Every flag is false here, including the two constant flags, which default to true when
     * loaded from preferences.
     */
    public AnalogyOptions() {
        this(false);
    }

    public AnalogyOptions(boolean getGlobalOptions) {
        if (getGlobalOptions) {
            preferences = AppSettings.getNode(Scope.analogy);
            tagCommentCompared = preferences.getBoolean(ComparisonKey.TAG_COMMENT_COMPARED.name(), false);
            wiringLabelCompared = preferences.getBoolean(ComparisonKey.WIRING_LABEL_COMPARED.name(), false);
            taskCommentCompared = preferences.getBoolean(ComparisonKey.TASK_COMMENT_COMPARED.name(), false);
            rungCommentCompared = preferences.getBoolean(ComparisonKey.RUNG_COMMENT_COMPARED.name(), false);
            instCommentCompared = preferences.getBoolean(ComparisonKey.INST_COMMENT_COMPARED.name(), false);
            // Only the tunable and static constant flags default to true when the preference has
            // never been stored.
            tunableConstCompared = preferences.getBoolean(ComparisonKey.TUNABLE_CONST_COMPARED.name(), true);
            staticConstCompared = preferences.getBoolean(ComparisonKey.STATIC_CONST_COMPARED.name(), true);
            caseCompared = preferences.getBoolean(ComparisonKey.CASE_COMPARED.name(), false);
        }
    }

    /**
     * The comparesX methods return the same fields as the getX accessors below; they are just not
     * bound to XML.
     */
    public boolean comparesTagComment() {
        return tagCommentCompared;
    }

    public boolean comparesWiringLabel() {
        return wiringLabelCompared;
    }

    public boolean comparesTaskComment() {
        return taskCommentCompared;
    }

    public boolean comparesRungComment() {
        return rungCommentCompared;
    }

    public boolean comparesInstComment() {
        return instCommentCompared;
    }

    public boolean comparesTunableConstants() {
        return tunableConstCompared;
    }

    public boolean comparesStaticConstants() {
        return staticConstCompared;
    }

    public boolean comparesCase() {
        return caseCompared;
    }

    /**
     * These short element names are what the XML holds. Changing one stops earlier documents from
     * filling the matching flag.
     */
    @XmlElement(name = "TagCmtCmpd")
    public boolean getTagCommentCompared() {
        return tagCommentCompared;
    }

    @XmlElement(name = "WiringLblCmpd")
    public boolean getWiringLabelCompared() {
        return wiringLabelCompared;
    }

    @XmlElement(name = "TaskCmtCmpd")
    public boolean getTaskCommentCompared() {
        return taskCommentCompared;
    }

    @XmlElement(name = "RungCmtCmpd")
    public boolean getRungCommentCompared() {
        return rungCommentCompared;
    }

    @XmlElement(name = "InstCmtCmpd")
    public boolean getInstCommentCompared() {
        return instCommentCompared;
    }

    @XmlElement(name = "TunableConstCmpd")
    public boolean getTunableConstCompared() {
        return tunableConstCompared;
    }

    @XmlElement(name = "StaticConstCmpd")
    public boolean getStaticConstCompared() {
        return staticConstCompared;
    }

    @XmlElement(name = "CaseCmpd")
    public boolean getCaseCompared() {
        return caseCompared;
    }

    /**
     * The field is updated first. The stored preference follows only for instances built with
     * getGlobalOptions set to true.
     */
    public void setTagCommentCompared(boolean tagCommentCompared) {
        this.tagCommentCompared = tagCommentCompared;
        if (preferences != null) preferences.putBoolean(ComparisonKey.TAG_COMMENT_COMPARED.name(), tagCommentCompared);
    }

    public void setWiringLabelCompared(boolean wiringLabelCompared) {
        this.wiringLabelCompared = wiringLabelCompared;
        if (preferences != null) preferences.putBoolean(ComparisonKey.WIRING_LABEL_COMPARED.name(), wiringLabelCompared);
    }

    public void setTaskCommentCompared(boolean taskCommentCompared) {
        this.taskCommentCompared = taskCommentCompared;
        if (preferences != null) preferences.putBoolean(ComparisonKey.TASK_COMMENT_COMPARED.name(), taskCommentCompared);
    }

    public void setRungCommentCompared(boolean rungCommentCompared) {
        this.rungCommentCompared = rungCommentCompared;
        if (preferences != null) preferences.putBoolean(ComparisonKey.RUNG_COMMENT_COMPARED.name(), rungCommentCompared);
    }

    public void setInstCommentCompared(boolean instCommentCompared) {
        this.instCommentCompared = instCommentCompared;
        if (preferences != null) preferences.putBoolean(ComparisonKey.INST_COMMENT_COMPARED.name(), instCommentCompared);
    }

    public void setTunableConstCompared(boolean tunableConstCompared) {
        this.tunableConstCompared = tunableConstCompared;
        if (preferences != null) preferences.putBoolean(ComparisonKey.TUNABLE_CONST_COMPARED.name(), tunableConstCompared);
    }

    public void setStaticConstCompared(boolean staticConstCompared) {
        this.staticConstCompared = staticConstCompared;
        if (preferences != null) preferences.putBoolean(ComparisonKey.STATIC_CONST_COMPARED.name(), staticConstCompared);
    }

    public void setCaseCompared(boolean caseCompared) {
        this.caseCompared = caseCompared;
        if (preferences != null) preferences.putBoolean(ComparisonKey.CASE_COMPARED.name(), caseCompared);
    }
}
