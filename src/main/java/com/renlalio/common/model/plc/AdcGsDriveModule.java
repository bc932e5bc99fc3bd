/*
 * Base of the GS series AC drives that the CPU configures and controls over its remote port. A
 * drive sits at a node number and has a drive type (1 GS1, 2 GS2, 3 GS3, 4 GS4, 5 GS20, 6 GS30)
 * and a model type (its rating within the series); the drive family supplies the rating of its
 * models (horsepower, voltages, currents), either by overriding the rating getters or through a
 * DriveRating table, and the configuration block sent to the drive. A drive whose model is not
 * known (a drive found at a node where several answer, or one that could not be read) has no
 * rating: its rating getters answer empty values. When a drive is read from a controller, the
 * number of drives answering at its node and the problems found with its settings are kept with
 * it.
 */
package com.renlalio.common.model.plc;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.renlalio.common.model.instruction.AdcDataOperand;

import unnamed.DeviceInfo;

public abstract class AdcGsDriveModule extends AdcPeripheralSlaveModule implements RemotePlcComponent {

    private int driveType = 0;
    private int modelType = 0;
    private String name = "";
    private int numDuplicates = 0;
    private int driveStatus = 0;
    private AdcDataOperand driveReady = null;
    private Integer moduleId = null;
    private final List<String> errorMessages = new ArrayList<>();

    protected AdcGsDriveModule() {
    }

    /**
     * A drive of unknown model found at a node.
     */
    protected AdcGsDriveModule(int nodeNumber) {
        initialize();
        setNodeNumber(nodeNumber);
    }

    /**
     * Sets the drive up as a drive of its family; called by the family's constructor.
     */
    protected void initialize() {
        setAutoVerifyOption(0);
        if (getModelDef() == null) {
            resolveModelDef();
        }
    }

    /** The generic name of drives of the family, e.g. "GS4_Drive". */
    protected String getDriveName() {
        String series = getDriveTypePN();
        return series == null || series.isEmpty() ? "GS_Drive" : series + "_Drive";
    }

    /** The series part of the part number, e.g. "GS4"; empty for a drive of unknown model. */
    public abstract String getDriveTypePN();

    /**
     * The rating of the drive's model, for families that keep their models in a DriveRating
     * table; null when the family rates its models otherwise or the model is not known.
     */
    protected DriveRating getRating() {
        return null;
    }

    /** The part number of the rated model, else the catalogue's. */
    @Override
    public String getPartNumber() {
        DriveRating rating = getRating();
        return rating != null ? rating.partNumber() : super.getPartNumber();
    }

    /** The route over which the drive is reached: drives are found by scanning the network. */
    public DeviceInfo.RouteType getRoute() {
        return DeviceInfo.RouteType.scan;
    }

    /** Whether the drive resides on the PLC itself; GS drives are separate devices. */
    public boolean isNative() {
        return false;
    }

    /** The horsepower of the model as text, e.g. "1.00"; empty when not known. */
    public String getHpRating() {
        DriveRating rating = getRating();
        return rating != null ? rating.hp() : "";
    }

    /** The voltage of the motors the model drives; 100 to 120 V drives run 230 V motors. */
    public int getNameplateVoltage() {
        DriveRating rating = getRating();
        if (rating == null) {
            return 0;
        }
        return rating.voltageClass() == 115 ? 230 : rating.voltageClass();
    }

    public Float getMaxVoltage() {
        DriveRating rating = getRating();
        return rating != null ? rating.maxVoltage() : null;
    }

    public Float getRatedAmps() {
        DriveRating rating = getRating();
        return rating != null ? rating.ratedAmps() : null;
    }

    public Float getRatedAmpsDefault() {
        DriveRating rating = getRating();
        return rating != null ? rating.ratedAmpsDefault() : null;
    }

    public Float getNoLoadAmpsDefault() {
        DriveRating rating = getRating();
        return rating != null ? rating.noLoadAmpsDefault() : null;
    }

    public Float getMinRatedAmps() {
        DriveRating rating = getRating();
        return rating != null ? rating.minRatedAmps() : null;
    }

    public Float getMaxRatedAmps() {
        DriveRating rating = getRating();
        return rating != null ? rating.maxRatedAmps() : null;
    }

    public Float getMaxFrequency() {
        DriveRating rating = getRating();
        return rating != null ? rating.maxFrequency() : null;
    }

    /**
     * The stator resistance of the rated motor as the family's rating table gives it, or null when
     * the table has none (such drives measure it by auto-tuning).
     */
    public Float getStatorResistance() {
        DriveRating rating = getRating();
        return rating != null ? rating.statorResistance() : null;
    }

    /** The allowed output voltage as text, e.g. "(0 to 2550) x 0.1 Vac"; empty when not known. */
    public String getVoltageRangeStr() {
        DriveRating rating = getRating();
        return rating != null ? rating.voltageRangeStr() : "";
    }

    /** The motor voltages the drive can be set to; none when the model is not known. */
    public List<Integer> getVoltageList() {
        DriveRating rating = getRating();
        return rating != null ? rating.voltageList() : Collections.emptyList();
    }

    /**
     * Registers of the drive that must hold given values for the drive to be configured, keyed by
     * start address; the drive family may require none.
     */
    public Map<Integer, List<Integer>> getValidationAddrs() {
        return Collections.emptyMap();
    }

    @XmlElement
    public int getDriveType() {
        return driveType;
    }

    public void setDriveType(int driveType) {
        this.driveType = driveType;
    }

    @XmlElement
    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    /**
     * The user name of the drive, or the family's generic name with the node number.
     */
    @XmlElement
    public String getName() {
        return name == null || name.isEmpty() ? getDriveName() + "_" + getNodeNumber() : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The module id of the drive: its model's id, or the id set when the drive was found not to be
     * configurable (0).
     */
    @Override
    public int getModuleId() {
        return moduleId != null ? moduleId : super.getModuleId();
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getNumDuplicates() {
        return numDuplicates;
    }

    public void setNumDuplicates(int numDuplicates) {
        this.numDuplicates = numDuplicates;
    }

    /** The status word the drive reported when it was discovered. */
    public int getDriveStatus() {
        return driveStatus;
    }

    public void setDriveStatus(int driveStatus) {
        this.driveStatus = driveStatus;
    }

    /**
     * The boolean tag the CPU sets while the drive answers and is ready; the drive settings
     * statement connects it as an output of the drive configuration.
     */
    @XmlElement
    public AdcDataOperand getDriveReady() {
        return driveReady;
    }

    public void setDriveReady(AdcDataOperand driveReady) {
        this.driveReady = driveReady;
    }

    public void addErrorMessage(String message) {
        errorMessages.add(message);
    }

    public List<String> getErrorMessages() {
        return Collections.unmodifiableList(errorMessages);
    }

    @Override
    public String getName(com.renlalio.comm.data.CommConnection connection) {
        return getName();
    }

    @Override
    public String toString() {
        return getPartNumber() + " node " + getNodeNumber() + (name == null || name.isEmpty() ? "" : " (" + name + ")");
    }

    /**
     * One row of a drive family's rating table: part number, horsepower, voltage class, the
     * highest output voltage, the rated output current and the maximum output frequency. The
     * motor current limits follow the rated current the same way in every GS family: the default
     * full-load current is 90 %, the no-load current 40 %, and the allowed setting runs from 10 %
     * to 120 % of it.
     */
    protected record DriveRating(String partNumber, String hp, int voltageClass, float maxVoltage, float ratedAmps,
            float maxFrequency, Float statorResistance) implements java.io.Serializable {

        public DriveRating {
        }

        public Float ratedAmpsDefault() {
            return round2(ratedAmps * 0.9f);
        }

        public Float noLoadAmpsDefault() {
            return round2(ratedAmps * 0.4f);
        }

        public Float minRatedAmps() {
            return round2(ratedAmps * 0.1f);
        }

        public Float maxRatedAmps() {
            return round2(ratedAmps * 1.2f);
        }

        /** The motor voltages of the class: 100 to 120 V drives run 230 V motors. */
        public List<Integer> voltageList() {
            switch (voltageClass) {
                case 115:
                case 230:
                    return List.of(200, 208, 220, 230);
                case 460:
                    return List.of(380, 400, 415, 440, 460);
                case 575:
                    return List.of(575);
                default:
                    return List.of(voltageClass);
            }
        }

        public String voltageRangeStr() {
            return "(0 to " + (int) (maxVoltage * 10) + ") x 0.1 Vac";
        }

        private static Float round2(float value) {
            return Math.round(value * 100) / 100.0f;
        }
    }

    /**
     * The row of the rating table at the drive's model type, the first row when the model type is
     * out of the table.
     */
    protected static DriveRating ratingOf(DriveRating[] table, int modelType) {
        return modelType >= 0 && modelType < table.length ? table[modelType] : table[0];
    }
}
