/*
 * One auto-tune command for a PID loop: each of the PID instruction's auto-tune tags with the
 * value to write to it (control 1 starts, 0 stops), and the max step size tag whose value the
 * controller uses to report the auto-tune status.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

public class AutoTuneValues {

    private AdcAbstractTag autoTuneCntrlTag;
    private int autoTuneCntrl;
    private AdcAbstractTag maxStepSizeTag;
    private AdcAbstractTag autoTuneTypeTag;
    private int autoTuneType;
    private AdcAbstractTag loopTypeTag;
    private int loopType;
    private AdcAbstractTag pvDeadBandTag;
    private int pvDeadBand;
    private AdcAbstractTag pvInitBumpTag;
    private int pvInitBump;

    public AdcAbstractTag getAutoTuneCntrlTag() {
        return autoTuneCntrlTag;
    }

    public void setAutoTuneCntrlTag(AdcAbstractTag tag) {
        this.autoTuneCntrlTag = tag;
    }

    public int getAutoTuneCntrl() {
        return autoTuneCntrl;
    }

    public void setAutoTuneCntrl(int value) {
        this.autoTuneCntrl = value;
    }

    public AdcAbstractTag getMaxStepSizeTag() {
        return maxStepSizeTag;
    }

    public void setMaxStepSizeTag(AdcAbstractTag tag) {
        this.maxStepSizeTag = tag;
    }

    public AdcAbstractTag getAutoTuneTypeTag() {
        return autoTuneTypeTag;
    }

    public void setAutoTuneTypeTag(AdcAbstractTag tag) {
        this.autoTuneTypeTag = tag;
    }

    public int getAutoTuneType() {
        return autoTuneType;
    }

    public void setAutoTuneType(int value) {
        this.autoTuneType = value;
    }

    public AdcAbstractTag getLoopTypeTag() {
        return loopTypeTag;
    }

    public void setLoopTypeTag(AdcAbstractTag tag) {
        this.loopTypeTag = tag;
    }

    public int getLoopType() {
        return loopType;
    }

    public void setLoopType(int value) {
        this.loopType = value;
    }

    public AdcAbstractTag getPvDeadBandTag() {
        return pvDeadBandTag;
    }

    public void setPvDeadBandTag(AdcAbstractTag tag) {
        this.pvDeadBandTag = tag;
    }

    public int getPvDeadBand() {
        return pvDeadBand;
    }

    public void setPvDeadBand(int value) {
        this.pvDeadBand = value;
    }

    public AdcAbstractTag getPvInitBumpTag() {
        return pvInitBumpTag;
    }

    public void setPvInitBumpTag(AdcAbstractTag tag) {
        this.pvInitBumpTag = tag;
    }

    public int getPvInitBump() {
        return pvInitBump;
    }

    public void setPvInitBump(int value) {
        this.pvInitBump = value;
    }
}
