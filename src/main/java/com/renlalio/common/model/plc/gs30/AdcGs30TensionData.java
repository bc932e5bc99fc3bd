/*
 * Holds one group of tension-related drive settings as a plain bean, with no logic between the
 * values. Each private field has a public getter marked @XmlElement and a matching setter, and
 * JAXB binds each such pair to one XML element named after the property. The no-argument
 * constructor gives every field a fixed default. JAXB builds instances through that constructor
 * and then calls setters only for the elements it finds, so any element missing from an input
 * document keeps its default. Nothing checks ranges or how values relate to each other; every
 * setter stores whatever it is given.
 */
package com.renlalio.common.model.plc.gs30;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * Every field is a primitive int or float, so instances never share mutable state through their
 * fields, and copying each field in turn gives a complete, independent copy.
 */
public class AdcGs30TensionData
implements Copyable
{
    /**
     * Fields declared int are written by JAXB as whole numbers (mechGearA prints as 100), while
     * float fields print with a decimal part (pidTensionSp prints as 50.0). Changing a field
     * between int and float therefore changes both its XML text and the input it accepts.
     */
    private int                 tensionCtrl;                // Tension control mode selection
    private int                 reelingMode;                // Reeling mode selection
    private int                 mechGearA;                  // Mechanical gear A
    private int                 mechGearB;                  // Mechanical gear B
    private int                 pidReference;               // PID reference source
    private float               pidTensionSp;               // PID tension setpoint
    private int                 pidFeedbackSource;          // PID feedback source setting
    private int                 pidAutoTune;                // PID auto tune
    private float               pidGainP;                   // PID gain P
    private float               pidGainI;                   // PID gain I
    private float               pidGainP2;                  // PID gain P2
    private float               pidGainI2;                  // PID gain I2
    private int                 pidOutputDir;               // PID output direction
    private float               pidPosOutLim;               // PID positive output limit
    private float               pidNegOutLimit;             // PID negative output limit
    private float               pidFeedbackUpLim;           // PID feedback upper limit
    private float               pidFeedbackLowLim;          // PID feedback lower limit
    private int                 selectLineSpd;              // Selection of line speed
    private float               maxLineSpeed;               // Maximum line speed
    private float               minLineSpeed;               // Minimum line speed
    private float               pulsesPerMeter;             // Pulses per meter
    /**
     * Holds a speed value that only its setter changes; this class never computes or refreshes it
     * from the other line speed fields.
     */
    private float               currentLineSpd;             // Current line speed
    private float               lineSpeedLpFilt;            // Line speed low pass filter
    private float               lineSpeedAccTime;           // Line speed acceleration time
    private float               lineSpeedDecTime;           // Line speed deceleration time
    private int                 reelDiameterSrc;            // Reel diameter source
    private float               maxReelDiameter;            // Maximum reel diameter
    private float               empReelDiameter;            // Empty reel diameter
    private int                 initReelDiameterSrc;        // Initial reel diameter source
    private float               initReelDiameterZero;       // Initial reel diameter 0
    private float               initReelDiameterOne;        // Initial reel diameter 1
    private float               initReelDiameterTwo;        // Initial reel diameter 2
    private int                 pulsesPerRev;               // Pulses per revolution
    private int                 revsPerLayer;               // Revolutions per layer
    private float               materialThickness;          // Material thickness
    private float               reelDiaFiltTime;            // Reel diameter filter time
    private int                 reelDiameterComp;           // Reel diameter compensation
    private float               diameterCalcDelay;          // Diameter calculation delay time
    /**
     * Starts at 100 like the initial diameters and changes only through its setter; nothing here
     * derives it from thickness, pulses or layers.
     */
    private float               currentReelDiameter;        // Current reel diameter
    private float               minReelCalcFreq;            // Minimum frequency to calculate reel diameter
    private int                 preStartMode;               // Pre-start mode
    private float               pidEnableLevel;             // The PID enabled level
    private float               preStartFreq;               // Prestarting frequency
    private float               preStartAccTime;            // Prestarting acceleration time
    private int                 brokenBeltSel;              // Broken belt detection selection
    private float               brokenBeltLowLimit;         // Broken belt detection low limit level
    private float               brokenBeltDetError;         // Broken belt detection error level
    private float               brokenBeltTime;             // Broken belt detection time
    private int                 pidFeedbackErrLevel;        // PID feedback error detection level
    private float               pidFeedbackErrTime;         // PID feedback error detection time
    private int                 pidFeedbackErrAct;          // PID feedback error detection action
    private float               pidOutLimitGain;            // PID output limit gain
    private int                 tensionSpSrc;               // Tension setpoint source
    private int                 maxTension;                 // Maximum tension
    private int                 tensionSet;                 // Tension setup
    private int                 selTensionSetZ;             // Tension setup zero selection
    /**
     * The XML element takes this exact spelling from the getter name, so renaming the getter or
     * setter renames the element and leaves stored documents unmatched.
     */
    private int                 zeroSpdTenisonSp;           // Zero speed tension setpoint
    private float               zeroSpdTensionCut;          // Zero speed tension cutoff
    private float               fricTrqComp;                // Friction torque compensation
    private int                 materialIntriaComp;         // Material inertia compensation
    private float               intriaAccComp;              // Inertia compensation (acceleration)
    private float               intriaCompTime;             // Inertia compensation time
    private float               intriaDecComp;              // Inertia compensation (deceleration)
    private int                 tenTaperCrvSel;             // Tension taper curve selection
    private int                 tenTaperSrcSel;             // Tension taper source selection
    private int                 tensTaperVal;               // Tension taper value
    private float               tensTaperComp;              // Tension taper compensation
    private float               taperReelDiamOne;           // Taper reel diameter one
    private float               taperReelDiamTwo;           // Taper reel diameter two
    private int                 taperValOne;                // Taper value one
    private int                 taperValTwo;                // Taper value two
    private float               preDrvFreqGn;               // Pre-drive frequency gain
    private float               preDrvAccTime;              // Pre-drive acceleration time
    private float               preDrvDecTime;              // Pre-drive deceleration time
    private float               spdLimGainTime;             // Speed limit gain time
    /**
     * Its element name is tenionCtrlBit exactly as spelled, taken from the getter, so any rename
     * breaks reading of documents already written.
     */
    private int                 tenionCtrlBit;              // Tension control bit
    
    /**
     * Sets every field explicitly, including the zeros Java would assign anyway, so the whole
     * default set can be read in one place. Because JAXB creates objects through this constructor,
     * these are also the values of any element absent from the XML.
     */
    public AdcGs30TensionData()
    {
        this.tensionCtrl = 0;
        this.reelingMode = 0;
        // mechGearA and mechGearB both start at 100, so the two begin equal.
        this.mechGearA = 100;
        this.mechGearB = 100;
        this.pidReference = 0;
        this.pidTensionSp = 50f;
        this.pidFeedbackSource = 0;
        this.pidAutoTune = 0;
        this.pidGainP = 50f;
        this.pidGainI = 1f;
        this.pidGainP2 = 50f;
        this.pidGainI2 = 1f;
        this.pidOutputDir = 0;
        // The positive and negative output limits both start at a positive 20, and the feedback
        // window starts at 0 to 100.
        this.pidPosOutLim = 20f;
        this.pidNegOutLimit = 20f;
        this.pidFeedbackUpLim = 100f;
        this.pidFeedbackLowLim = 0f;
        this.selectLineSpd = 0;
        // The line speed range starts at 0 to 1000, while pulsesPerMeter and both ramp times start
        // at 0.
        this.maxLineSpeed = 1000f;
        this.minLineSpeed = 0f;
        this.pulsesPerMeter = 0f;
        this.currentLineSpd = 0f; 
        // The low-pass filter value starts at 0.1, the only fractional default among the line
        // speed fields.
        this.lineSpeedLpFilt = 0.1f;
        this.lineSpeedAccTime = 0f;
        this.lineSpeedDecTime = 0f;
        this.reelDiameterSrc = 0;
        // The defaults give a diameter span from 100 (empty) to 500 (maximum). The three initial
        // diameters and currentReelDiameter start at 100, the same as the empty diameter.
        this.maxReelDiameter = 500f;
        this.empReelDiameter = 100f;
        this.initReelDiameterSrc = 0;
        this.initReelDiameterZero = 100f;
        this.initReelDiameterOne = 100f;
        this.initReelDiameterTwo = 100f;
        // pulsesPerRev and revsPerLayer start at 1 rather than 0, and materialThickness starts at
        // 0.001.
        this.pulsesPerRev = 1;
        this.revsPerLayer = 1;
        this.materialThickness = 0.001f;
        this.reelDiaFiltTime = 1f;
        this.reelDiameterComp = 0;
        this.diameterCalcDelay = 0f;
        this.currentReelDiameter = 100f;
        this.minReelCalcFreq = 1f;
        this.preStartMode = 0;
        // The PID enable level starts at 15, the pre-start frequency at 2 and its acceleration
        // time at 3.
        this.pidEnableLevel = 15f;
        this.preStartFreq = 2f;
        this.preStartAccTime = 3f;
        this.brokenBeltSel = 0;
        this.brokenBeltLowLimit = 0f;
        // Broken belt detection starts with a low limit of 0, an error level of 100 and a time of
        // 1.
        this.brokenBeltDetError = 100f;
        this.brokenBeltTime = 1f;
        // The error level is an int set to 100, while the matching error time next to it is a
        // float set to 0.5.
        this.pidFeedbackErrLevel = 100;
        this.pidFeedbackErrTime = 0.5f;
        this.pidFeedbackErrAct = 0;
        this.pidOutLimitGain = 100f;
        this.tensionSpSrc = 0;
        // maxTension, tensionSet, selTensionSetZ and zeroSpdTenisonSp are ints that all start at
        // 0, while the zero speed cutoff below starts at 5.
        this.maxTension = 0;
        this.tensionSet = 0;
        this.selTensionSetZ = 0;
        this.zeroSpdTenisonSp = 0;
        this.zeroSpdTensionCut = 5f;
        this.fricTrqComp = 0f;
        this.materialIntriaComp = 0;
        this.intriaAccComp = 0f;
        // The inertia compensation time starts at 5, while both the acceleration and deceleration
        // compensation values start at 0.
        this.intriaCompTime = 5f;
        this.intriaDecComp = 0f;
        this.tenTaperCrvSel = 0;
        this.tenTaperSrcSel = 0;
        this.tensTaperVal = 0;
        this.tensTaperComp = 0f;
        // Both taper diameters start at 6000, which is above the 500 default for maxReelDiameter,
        // and both taper values start at 0.
        this.taperReelDiamOne = 6000f;
        this.taperReelDiamTwo = 6000f;
        this.taperValOne = 0;
        this.taperValTwo = 0;
        this.preDrvFreqGn = 0f;
        this.preDrvAccTime = 0f; 
        this.preDrvDecTime = 0f;
        // spdLimGainTime starts at 100, and tenionCtrlBit ends the list at 0.
        this.spdLimGainTime = 100f;
        this.tenionCtrlBit = 0;
    }
    
    @XmlElement
    public int getTensionCtrl()
    {
        return this.tensionCtrl;
    }
    
    @XmlElement
    public int getReelingMode()
    {
        return this.reelingMode;
    }
    
    @XmlElement
    public int getMechGearA()
    {
        return this.mechGearA;
    }
    
    @XmlElement
    public int getMechGearB()
    {
        return this.mechGearB;
    }
    
    @XmlElement
    public int getPidReference()
    {
        return this.pidReference;
    }
    
    /**
     * Returns a float, so the default of 50 is marshalled as 50.0, while int getters such as
     * getPidReference produce plain digits.
     */
    @XmlElement
    public float getPidTensionSp()
    {
        return this.pidTensionSp;
    }
    
    @XmlElement
    public int getPidFeedbackSource()
    {
        return this.pidFeedbackSource;
    }
    
    @XmlElement
    public int getPidAutoTune()
    {
        return this.pidAutoTune;
    }
    
    @XmlElement
    public float getPidGainP()
    {
        return this.pidGainP;
    }
    
    @XmlElement
    public float getPidGainI()
    {
        return this.pidGainI;
    }
    
    /**
     * The second gain pair has its own elements, pidGainP2 and pidGainI2, which are read and
     * written independently of the first pair.
     */
    @XmlElement
    public float getPidGainP2()
    {
        return this.pidGainP2;
    }
    
    @XmlElement
    public float getPidGainI2()
    {
        return this.pidGainI2;
    }
    
    @XmlElement
    public int getPidOutputDir()
    {
        return this.pidOutputDir;
    }
    
    /**
     * The element names follow the getters exactly: pidPosOutLim here and pidNegOutLimit below.
     * Documents must use these differing spellings.
     */
    @XmlElement
    public float getPidPosOutLim()
    {
        return this.pidPosOutLim;
    }
    
    @XmlElement
    public float getPidNegOutLimit()
    {
        return this.pidNegOutLimit;
    }
    
    @XmlElement
    public float getPidFeedbackUpLim()
    {
        return this.pidFeedbackUpLim;
    }
    
    @XmlElement
    public float getPidFeedbackLowLim()
    {
        return this.pidFeedbackLowLim;
    }
    
    @XmlElement
    public int getSelectLineSpd()
    {
        return this.selectLineSpd;
    }
    
    @XmlElement
    public float getMaxLineSpeed()
    {
        return this.maxLineSpeed;
    }
    
    @XmlElement
    public float getMinLineSpeed()
    {
        return this.minLineSpeed;
    }
    
    /**
     * Returns a float, so a fractional pulse count is kept. The default of 0 is marshalled as 0.0.
     */
    @XmlElement
    public float getPulsesPerMeter()
    {
        return this.pulsesPerMeter;
    }
    
    @XmlElement
    public float getCurrentLineSpd()
    {
        return this.currentLineSpd;
    }
    
    @XmlElement
    public float getLineSpeedLpFilt()
    {
        return this.lineSpeedLpFilt;
    }
    
    @XmlElement
    public float getLineSpeedAccTime()
    {
        return this.lineSpeedAccTime;
    }
    
    @XmlElement
    public float getLineSpeedDecTime()
    {
        return this.lineSpeedDecTime;
    }
    
    @XmlElement
    public int getReelDiameterSrc()
    {
        return this.reelDiameterSrc;
    }
    
    @XmlElement
    public float getMaxReelDiameter()
    {
        return this.maxReelDiameter;
    }
    
    @XmlElement
    public float getEmpReelDiameter()
    {
        return this.empReelDiameter;
    }
    
    @XmlElement
    public int getInitReelDiameterSrc()
    {
        return this.initReelDiameterSrc;
    }
    
    @XmlElement
    public float getInitReelDiameterZero()
    {
        return this.initReelDiameterZero;
    }
    
    @XmlElement
    public float getInitReelDiameterOne()
    {
        return this.initReelDiameterOne;
    }
    
    @XmlElement
    public float getInitReelDiameterTwo()
    {
        return this.initReelDiameterTwo;
    }
    
    /**
     * Returns an int, unlike the float pulsesPerMeter, so this element only accepts whole numbers.
     */
    @XmlElement
    public int getPulsesPerRev()
    {
        return this.pulsesPerRev;
    }
    
    @XmlElement
    public int getRevsPerLayer()
    {
        return this.revsPerLayer;
    }
    
    @XmlElement
    public float getMaterialThickness()
    {
        return this.materialThickness;
    }
    
    @XmlElement
    public float getReelDiaFiltTime()
    {
        return this.reelDiaFiltTime;
    }
    
    @XmlElement
    public int getReelDiameterComp()
    {
        return this.reelDiameterComp;
    }
    
    @XmlElement
    public float getDiameterCalcDelay()
    {
        return this.diameterCalcDelay;
    }
    
    @XmlElement
    public float getCurrentReelDiameter()
    {
        return this.currentReelDiameter;
    }
    
    @XmlElement
    public float getMinReelCalcFreq()
    {
        return this.minReelCalcFreq;
    }
    
    @XmlElement
    public int getPreStartMode()
    {
        return this.preStartMode;
    }
    
    @XmlElement
    public float getPidEnableLevel()
    {
        return this.pidEnableLevel;
    }
    
    @XmlElement
    public float getPreStartFreq()
    {
        return this.preStartFreq;
    }
    
    @XmlElement
    public float getPreStartAccTime()
    {
        return this.preStartAccTime;
    }
    
    @XmlElement
    public int getBrokenBeltSel()
    {
        return this.brokenBeltSel;
    }
    
    @XmlElement
    public float getBrokenBeltLowLimit()
    {
        return this.brokenBeltLowLimit;
    }
    
    @XmlElement
    public float getBrokenBeltDetError()
    {
        return this.brokenBeltDetError;
    }
    
    @XmlElement
    public float getBrokenBeltTime()
    {
        return this.brokenBeltTime;
    }
    
    /**
     * Returns an int even though the related time and gain values are floats, so this level is
     * written as whole digits, such as 100.
     */
    @XmlElement
    public int getPidFeedbackErrLevel()
    {
        return this.pidFeedbackErrLevel;
    }
    
    @XmlElement
    public float getPidFeedbackErrTime()
    {
        return this.pidFeedbackErrTime;
    }
    
    @XmlElement
    public int getPidFeedbackErrAct()
    {
        return this.pidFeedbackErrAct;
    }
    
    @XmlElement
    public float getPidOutLimitGain()
    {
        return this.pidOutLimitGain;
    }
    
    @XmlElement
    public int getTensionSpSrc()
    {
        return this.tensionSpSrc;
    }
    
    @XmlElement
    public int getMaxTension()
    {
        return this.maxTension;
    }
    
    @XmlElement
    public int getTensionSet()
    {
        return this.tensionSet;
    }
    
    @XmlElement
    public int getSelTensionSetZ()
    {
        return this.selTensionSetZ;
    }
    
    /**
     * The element is named zeroSpdTenisonSp, matching this getter's spelling.
     */
    @XmlElement
    public int getZeroSpdTenisonSp()
    {
        return this.zeroSpdTenisonSp;
    }
    
    @XmlElement
    public float getZeroSpdTensionCut()
    {
        return this.zeroSpdTensionCut;
    }
    
    @XmlElement
    public float getFricTrqComp()
    {
        return this.fricTrqComp;
    }
    
    /**
     * The element name materialIntriaComp comes straight from this getter.
     */
    @XmlElement
    public int getMaterialIntriaComp()
    {
        return this.materialIntriaComp;
    }
    
    @XmlElement
    public float getIntriaAccComp()
    {
        return this.intriaAccComp;
    }
    
    @XmlElement
    public float getIntriaCompTime()
    {
        return this.intriaCompTime;
    }
    
    @XmlElement
    public float getIntriaDecComp()
    {
        return this.intriaDecComp;
    }
    
    @XmlElement
    public int getTenTaperCrvSel()
    {
        return this.tenTaperCrvSel;
    }
    
    @XmlElement
    public int getTenTaperSrcSel()
    {
        return this.tenTaperSrcSel;
    }
    
    @XmlElement
    public int getTensTaperVal()
    {
        return this.tensTaperVal;
    }
    
    @XmlElement
    public float getTensTaperComp()
    {
        return this.tensTaperComp;
    }
    
    /**
     * Both taper diameters are floats, while the taper values paired with them are ints.
     */
    @XmlElement
    public float getTaperReelDiamOne()
    {
        return this.taperReelDiamOne;
    }
    
    @XmlElement
    public float getTaperReelDiamTwo()
    {
        return this.taperReelDiamTwo;
    }
    
    @XmlElement
    public int getTaperValOne()
    {
        return this.taperValOne;
    }
    
    @XmlElement
    public int getTaperValTwo()
    {
        return this.taperValTwo;
    }
    
    @XmlElement
    public float getPreDrvFreqGn()
    {
        return this.preDrvFreqGn;
    }
    
    @XmlElement
    public float getPreDrvAccTime()
    {
        return this.preDrvAccTime;
    }
    
    @XmlElement
    public float getPreDrvDecTime()
    {
        return this.preDrvDecTime;
    }
    
    @XmlElement
    public float getSpdLimGainTime()
    {
        return this.spdLimGainTime;
    }
    
    /**
     * Returns the raw int as stored; nothing here reads or tests any single bit of it.
     */
    @XmlElement
    public int getTenionCtrlBit()
    {
        return this.tenionCtrlBit;
    }
    
    /**
     * Setters are the write half of each JAXB property, and unmarshalling calls them for every
     * element present. Each one stores its argument as given, with no range, sign or consistency
     * check.
     */
    public void setTensionCtrl(final int tensionCtrl)
    {
        this.tensionCtrl = tensionCtrl;
    }
    
    public void setReelingMode(final int reelingMode)
    {
        this.reelingMode = reelingMode;
    }
    
    public void setMechGearA(final int mechGearA)
    {
        this.mechGearA = mechGearA;
    }
    
    public void setMechGearB(final int mechGearB)
    {
        this.mechGearB = mechGearB;
    }
    
    public void setPidReference(final int pidReference)
    {
        this.pidReference = pidReference;
    }
    
    public void setPidTensionSp(final float pidTensionSp)
    {
        this.pidTensionSp = pidTensionSp;
    }
    
    public void setPidFeedbackSource(final int pidFeedbackSource)
    {
        this.pidFeedbackSource = pidFeedbackSource;
    }
    
    public void setPidAutoTune(final int pidAutoTune)
    {
        this.pidAutoTune = pidAutoTune;
    }
    
    public void setPidGainP(final float pidGainP)
    {
        this.pidGainP = pidGainP;
    }
    
    public void setPidGainI(final float pidGainI)
    {
        this.pidGainI = pidGainI;
    }
    
    public void setPidGainP2(final float pidGainP2)
    {
        this.pidGainP2 = pidGainP2;
    }
    
    public void setPidGainI2(final float pidGainI2)
    {
        this.pidGainI2 = pidGainI2;
    }
    
    public void setPidOutputDir(final int pidOutputDir)
    {
        this.pidOutputDir = pidOutputDir;
    }
    
    /**
     * There is no sign check: the default stored for both limits is a positive 20, and whatever
     * sign the caller passes is kept unchanged.
     */
    public void setPidPosOutLim(final float pidPosOutLim)
    {
        this.pidPosOutLim = pidPosOutLim;
    }
    
    public void setPidNegOutLimit(final float pidNegOutLimit)
    {
        this.pidNegOutLimit = pidNegOutLimit;
    }
    
    public void setPidFeedbackUpLim(final float pidFeedbackUpLim)
    {
        this.pidFeedbackUpLim = pidFeedbackUpLim;
    }
    
    public void setPidFeedbackLowLim(final float pidFeedbackLowLim)
    {
        this.pidFeedbackLowLim = pidFeedbackLowLim;
    }
    
    public void setSelectLineSpd(final int selectLineSpd)
    {
        this.selectLineSpd = selectLineSpd;
    }
    
    /**
     * The two speed setters are independent. Setting the minimum to 1200 while the maximum keeps
     * its default of 1000 leaves the minimum above the maximum, and no error is raised.
     */
    public void setMaxLineSpeed(final float maxLineSpeed)
    {
        this.maxLineSpeed = maxLineSpeed;
    }
    
    public void setMinLineSpeed(final float minLineSpeed)
    {
        this.minLineSpeed = minLineSpeed;
    }
    
    /**
     * Accepts 0, which is also the default, and negative values without complaint.
     */
    public void setPulsesPerMeter(final float pulsesPerMeter)
    {
        this.pulsesPerMeter = pulsesPerMeter;
    }
    
    public void setCurrentLineSpd(final float currentLineSpd)
    {
        this.currentLineSpd = currentLineSpd;
    }
    
    public void setLineSpeedLpFilt(final float lineSpeedLpFilt)
    {
        this.lineSpeedLpFilt = lineSpeedLpFilt;
    }
    
    public void setLineSpeedAccTime(final float lineSpeedAccTime)
    {
        this.lineSpeedAccTime = lineSpeedAccTime;
    }
    
    public void setLineSpeedDecTime(final float lineSpeedDecTime)
    {
        this.lineSpeedDecTime = lineSpeedDecTime;
    }
    
    public void setReelDiameterSrc(final int reelDiameterSrc)
    {
        this.reelDiameterSrc = reelDiameterSrc;
    }
    
    /**
     * Not checked against empReelDiameter: with the default empty diameter of 100, setting a
     * maximum of 50 is stored as is.
     */
    public void setMaxReelDiameter(final float maxReelDiameter)
    {
        this.maxReelDiameter = maxReelDiameter;
    }
    
    public void setEmpReelDiameter(final float empReelDiameter)
    {
        this.empReelDiameter = empReelDiameter;
    }
    
    public void setInitReelDiameterSrc(final int initReelDiameterSrc)
    {
        this.initReelDiameterSrc = initReelDiameterSrc;
    }
    
    public void setInitReelDiameterZero(final float initReelDiameterZero)
    {
        this.initReelDiameterZero = initReelDiameterZero;
    }
    
    public void setInitReelDiameterOne(final float initReelDiameterOne)
    {
        this.initReelDiameterOne = initReelDiameterOne;
    }
    
    public void setInitReelDiameterTwo(final float initReelDiameterTwo)
    {
        this.initReelDiameterTwo = initReelDiameterTwo;
    }
    
    /**
     * Accepts 0 or negative counts, even though the constructor starts this value at 1.
     */
    public void setPulsesPerRev(final int pulsesPerRev)
    {
        this.pulsesPerRev = pulsesPerRev;
    }
    
    public void setRevsPerLayer(final int revsPerLayer)
    {
        this.revsPerLayer = revsPerLayer;
    }
    
    /**
     * Stored as a float, so values are kept to about seven significant digits. The default of
     * 0.001 is held only approximately.
     */
    public void setMaterialThickness(final float materialThickness)
    {
        this.materialThickness = materialThickness;
    }
    
    public void setReelDiaFiltTime(final float reelDiaFiltTime)
    {
        this.reelDiaFiltTime = reelDiaFiltTime;
    }
    
    public void setReelDiameterComp(final int reelDiameterComp)
    {
        this.reelDiameterComp = reelDiameterComp;
    }
    
    public void setDiameterCalcDelay(final float diameterCalcDelay)
    {
        this.diameterCalcDelay = diameterCalcDelay;
    }
    
    public void setCurrentReelDiameter(final float currentReelDiameter)
    {
        this.currentReelDiameter = currentReelDiameter;
    }
    
    public void setMinReelCalcFreq(final float minReelCalcFreq)
    {
        this.minReelCalcFreq = minReelCalcFreq;
    }
    
    public void setPreStartMode(final int preStartMode)
    {
        this.preStartMode = preStartMode;
    }
    
    public void setPidEnableLevel(final float pidEnableLevel)
    {
        this.pidEnableLevel = pidEnableLevel;
    }
    
    public void setPreStartFreq(final float preStartFreq)
    {
        this.preStartFreq = preStartFreq;
    }
    
    public void setPreStartAccTime(final float preStartAccTime)
    {
        this.preStartAccTime = preStartAccTime;
    }
    
    public void setBrokenBeltSel(final int brokenBeltSel)
    {
        this.brokenBeltSel = brokenBeltSel;
    }
    
    public void setBrokenBeltLowLimit(final float brokenBeltLowLimit)
    {
        this.brokenBeltLowLimit = brokenBeltLowLimit;
    }
    
    public void setBrokenBeltDetError(final float brokenBeltDetError)
    {
        this.brokenBeltDetError = brokenBeltDetError;
    }
    
    public void setBrokenBeltTime(final float brokenBeltTime)
    {
        this.brokenBeltTime = brokenBeltTime;
    }
    
    /**
     * Takes an int, so a fractional level cannot be stored through this property.
     */
    public void setPidFeedbackErrLevel(final int pidFeedbackErrLevel)
    {
        this.pidFeedbackErrLevel = pidFeedbackErrLevel;
    }
    
    public void setPidFeedbackErrTime(final float pidFeedbackErrTime)
    {
        this.pidFeedbackErrTime = pidFeedbackErrTime;
    }
    
    public void setPidFeedbackErrAct(final int pidFeedbackErrAct)
    {
        this.pidFeedbackErrAct = pidFeedbackErrAct;
    }
    
    public void setPidOutLimitGain(final float pidOutLimitGain)
    {
        this.pidOutLimitGain = pidOutLimitGain;
    }
    
    public void setTensionSpSrc(final int tensionSpSrc)
    {
        this.tensionSpSrc = tensionSpSrc;
    }
    
    public void setMaxTension(final int maxTension)
    {
        this.maxTension = maxTension;
    }
    
    public void setTensionSet(final int tensionSet)
    {
        this.tensionSet = tensionSet;
    }
    
    public void setSelTensionSetZ(final int selTensionSetZ)
    {
        this.selTensionSetZ = selTensionSetZ;
    }
    
    public void setZeroSpdTenisonSp(final int zeroSpdTenisonSp)
    {
        this.zeroSpdTenisonSp = zeroSpdTenisonSp;
    }
    
    public void setZeroSpdTensionCut(final float zeroSpdTensionCut)
    {
        this.zeroSpdTensionCut = zeroSpdTensionCut;
    }
    
    public void setFricTrqComp(final float fricTrqComp)
    {
        this.fricTrqComp = fricTrqComp;
    }
    
    public void setMaterialIntriaComp(final int materialIntriaComp)
    {
        this.materialIntriaComp = materialIntriaComp;
    }
    
    public void setIntriaAccComp(final float intriaAccComp)
    {
        this.intriaAccComp = intriaAccComp;
    }
    
    public void setIntriaCompTime(final float intriaCompTime)
    {
        this.intriaCompTime = intriaCompTime;
    }
    
    public void setIntriaDecComp(final float intriaDecComp)
    {
        this.intriaDecComp = intriaDecComp;
    }
    
    public void setTenTaperCrvSel(final int tenTaperCrvSel)
    {
        this.tenTaperCrvSel = tenTaperCrvSel;
    }
    
    public void setTenTaperSrcSel(final int tenTaperSrcSel)
    {
        this.tenTaperSrcSel = tenTaperSrcSel;
    }
    
    public void setTensTaperVal(final int tensTaperVal)
    {
        this.tensTaperVal = tensTaperVal;
    }
    
    public void setTensTaperComp(final float tensTaperComp)
    {
        this.tensTaperComp = tensTaperComp;
    }
    
    /**
     * The two taper diameters are set separately; nothing orders them or compares them with
     * maxReelDiameter.
     */
    public void setTaperReelDiamOne(final float taperReelDiamOne)
    {
        this.taperReelDiamOne = taperReelDiamOne;
    }
    
    public void setTaperReelDiamTwo(final float taperReelDiamTwo)
    {
        this.taperReelDiamTwo = taperReelDiamTwo;
    }
    
    public void setTaperValOne(final int taperValOne)
    {
        this.taperValOne = taperValOne;
    }
    
    public void setTaperValTwo(final int taperValTwo)
    {
        this.taperValTwo = taperValTwo;
    }
    
    public void setPreDrvFreqGn(final float preDrvFreqGn)
    {
        this.preDrvFreqGn = preDrvFreqGn;
    }
    
    public void setPreDrvAccTime(final float preDrvAccTime)
    {
        this.preDrvAccTime = preDrvAccTime;
    }
    
    public void setPreDrvDecTime(final float preDrvDecTime)
    {
        this.preDrvDecTime = preDrvDecTime;
    }
    
    public void setSpdLimGainTime(final float spdLimGainTime)
    {
        this.spdLimGainTime = spdLimGainTime;
    }
    
    /**
     * Stores any int, including negative values.
     */
    public void setTenionCtrlBit(final int tenionCtrlBit)
    {
        this.tenionCtrlBit = tenionCtrlBit;
    }
    
    /**
     * Returns a fixed label that does not depend on any field, so two instances with different
     * settings print the same text. Read values through the getters instead.
     */
    @Override
    public String toString()
    {
        return "GS30 - Tension Group Model (P12.xx)";
    }
}
