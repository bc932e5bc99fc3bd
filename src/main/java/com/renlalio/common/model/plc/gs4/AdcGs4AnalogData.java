/*
 * Holds one set of analog input and output settings as private fields with defaults, each grouped
 * under the P4.xx code its comment names. Public static int option codes supply those defaults and
 * are the values callers compare against. Every field has an @XmlElement getter and a plain setter
 * that stores whatever it receives, so JAXB can read and fill the object as a bean. No method
 * reads another field or checks a range, so callers must keep the values consistent, such as valid
 * codes or ordered curve points.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * The option codes are static but not final, and the field initializers read them each time an
 * instance is built. Reassigning one changes the defaults of every object constructed afterwards,
 * but not of existing ones.
 */
public class AdcGs4AnalogData implements Copyable
{
	//P4.05 Frequency Command
	public static int srcOfFreqCmdOpt0 = 0; //AC/Decel Table
	/**
	 * Frequency command sources run from 0 to 4. srcOfFreqCmd starts at 4 and srcOfFreqCmd2 at 0,
	 * so the two sources have different defaults.
	 */
	public static int srcOfFreqCmdOpt1 = 1; //AI1
	public static int srcOfFreqCmdOpt2 = 2; //AI2
	public static int srcOfFreqCmdOpt3 = 3; //AI3
	public static int srcOfFreqCmdOpt4 = 4; //Keypad
	
	//P4.06 Analog Input 1 Setting
	public static int analogInputCmdNone = 0; //None
	/**
	 * Only codes 0, 1, 6 and 11 are named, although the field comments give a 0-31 range. The
	 * setters accept the unnamed codes too.
	 */
	public static int analogInputCmdOpt1 = 1; //Frequency Master Setting
	public static int analogInputCmdOpt6 = 6; //Frequency Trim
	public static int analogInputCmdOpt11 = 11; //Master Frequency Select
	
	//P4.07 Analog Input 1 Operation mode
	public static int analogInputModeOpt0 = 0; //0 - 10V
	/**
	 * In the input 1 order, 1 is 2-10V and 2 is reversal, which is the reverse of the P4.08 group
	 * below.
	 */
	public static int analogInputModeOpt1 = 1; //2 - 10V
	public static int analogInputModeOpt2 = 2; //0 - 10V reversal mode
	
	//P4.08 Analog Input 2 Operation Mode
	public static int analogInputModeOpt3 = 0; //0 - 10V
	/**
	 * These reuse 0, 1 and 2 in a different order: here 1 means reversal and 2 means 2-10V, so
	 * read a stored mode against the group for its own input. For example, analogInput2Mode
	 * defaults to Opt4, which is 1, the reversal code.
	 */
	public static int analogInputModeOpt4 = 1; //0 - 10V reversal mode
	public static int analogInputModeOpt5 = 2; //2 - 10V
	
	//P4.09 & P4.12 & P4.15 Bias Mode
	public static int biasModeOpt0 = 0; //Command/Bias
	public static int biasModeOpt1 = 1; //Command/Bias + Sign
	public static int biasModeOpt2 = 2; //Command/Gain*(Bias+Analog Input)
	public static int biasModeOpt3 = 3; //Command/Bias + Relative to Sign
	public static int biasModeOpt4 = 4; //Reverse @ Negative Bias
	/**
	 * biasModeDefault, Opt6 and Opt7 equal 0, 1 and 2, the same ints as Opt0 to Opt2, so a stored
	 * value cannot show which name was used.
	 */
	public static int biasModeDefault = 0; 
	public static int biasModeOpt6 = 1; 
	public static int biasModeOpt7 = 2; 
	
	//P4.19 Calculation Method
	public static int calcMethodOpt0 = 0; //ANI1+ANI2
	/**
	 * These are eight ways to combine the first two inputs, coded 0 to 7. calculationMethod starts
	 * at 0, the sum.
	 */
	public static int calcMethodOpt1 = 1; //ANI1/ANI2
	public static int calcMethodOpt2 = 2; //ANI1*ANI2
	public static int calcMethodOpt3 = 3; //ANI2/ANI1
	public static int calcMethodOpt4 = 4; //Min(ANI1, ANI2)
	public static int calcMethodOpt5 = 5; //Max(ANI1, ANI2)
	public static int calcMethodOpt6 = 6; //ANI1
	public static int calcMethodOpt7 = 7; //ANI2

	//P4.38 & P4.40 Analog Output Setting
	public static int analogOutputSignalOpt0 = 0; //(AC/DEC) Out Freq 0-Fmax
	/**
	 * Signal codes 0 to 13 serve both outputs, and codes 5 and 6 carry no label here. Both output
	 * signal fields start at 0.
	 */
	public static int analogOutputSignalOpt1 = 1; //Command Freq 0-Fmax
	public static int analogOutputSignalOpt2 = 2; //Output Voltage 0-240V?480V
	public static int analogOutputSignalOpt3 = 3; //Busbar Voltage 0-400V?800V
	public static int analogOutputSignalOpt4 = 4; //Output Current 0-250% drive's Rated Current
	public static int analogOutputSignalOpt5 = 5;
	public static int analogOutputSignalOpt6 = 6;
	public static int analogOutputSignalOpt7 = 7; //Follow ANI1
	public static int analogOutputSignalOpt8 = 8; //Reserved
	public static int analogOutputSignalOpt9 = 9; //Reserved
	public static int analogOutputSignalOpt10 = 10; //Reserved
	public static int analogOutputSignalOpt11 = 11; //Reserved
	public static int analogOutputSignalOpt12 = 12; //PLC Analog Output
	public static int analogOutputSignalOpt13 = 13; //Constant Voltage
	
	//P4.39 & P4.41 Analog Output Mode Setting
	public static int analogOutputModeOpt0 = 0; //0-10V
	/**
	 * Output mode codes 0 to 2 are shared by both outputs, and each output starts at 0.
	 */
	public static int analogOutputModeOpt1 = 1; //2-10V
	public static int analogOutputModeOpt2 = 2; //0-5V?0-10V

	//P4.28 Loss of ACI signal Action
	public static int lossActionOpt0 = 0;
	/**
	 * The loss action codes alias each other: Opt0 and lossActionNone are both 0, and Opt1 and
	 * Opt1b are both 1, so a comparison by value treats each pair as one.
	 */
	public static int lossActionOpt1 = 1;
	public static int lossActionNone = 0; //Ignore and Continue Operation
	public static int lossActionOpt1b = 1;
	public static int lossActionOpt2 = 2; //Coast to Stop
	public static int lossActionOpt3 = 3; //First Stop According to Frequency Command (P4.33/P4.35)
	
	//P4.05
	private int srcOfFreqCmd = srcOfFreqCmdOpt4; // 0-4:Keypad
	private int srcOfFreqCmd2 = srcOfFreqCmdOpt0; //0-4:AC/DEC Table
	
	//P4.06
	private int analogInput1Cmd = analogInputCmdOpt1; //0-31:FM Setting
	/**
	 * Inputs 2 and 3 start at code 0, none, so only input 1 carries a command by default.
	 */
	private int analogInput2Cmd = analogInputCmdNone; //0-31: Nothing set
	private int analogInput3Cmd = analogInputCmdNone; //0-31: Nothing set
	
	//P4.07
	private int analogInput1Mode = analogInputModeOpt0; //0
	
	//P4.08
	private int analogInput2Mode = analogInputModeOpt4; //1
	
	//P4.10
	private float trimReference = 0.00f;
	
	//P4.11
	private int trimSelection = biasModeOpt0; //0
	
	//P4.13
	private int aiReverseBiasMode = 0; //0
	
	//P4.09
	private float analogInput1BiasPercent = 0.00f;
	
	//P4.09
	private int analogInput1BiasMode = biasModeDefault; //0
	
	//P4.18
	private float analogInput1Gain = 100.00f;
	
	//P4.26
	private float analogInput1LPF = 0.01f;
	
	//P4.12
	private float analogInput2BiasPercent = 0.00f;
	
	//P4.12
	private int analogInput2BiasMode = biasModeDefault; //0
	
	//P4.21
	private float analogInput2Gain = 100.00f;
	
	//P4.27
	private float analogInput2LPF = 0.01f;
	
	//P4.15
	private float analogInput3BiasPercent = 0.00f;
	
	//P4.15
	private int analogInput3BiasMode = biasModeDefault; //0	
	
	//P4.24
	private float analogInput3PlusGain = 100.00f;
	
	//P4.25
	private float analogInput3MinusGain = 100.00f;
	
	//P4.28
	private float analogInput3LPF = 0.01f;
	
	//P4.19
	private int calculationMethod = calcMethodOpt0; // 0
	
	//P4.16 & P4.17
	private float ai1LowValue = 0.00f;
	/**
	 * The low, mid and high points each pair an input value with a frequency. The defaults (0,0),
	 * (5,50) and (10,100) lie on one line with a ratio of 10.
	 */
	private float ai1LowFreq = 0.00f;
	private float ai1MidValue = 5.00f;
	private float ai1MidFreq = 50.0f;
	private float ai1HighValue = 10.00f;
	private float ai1HighFreq = 100.00f;
	
	//P4.29 & P4.30
	private float ai2LowValue = 0.00f;
	/**
	 * Input 2 uses the same default points as input 1, but they are set and stored separately.
	 */
	private float ai2LowFreq = 0.00f;
	private float ai2MidValue = 5.00f;
	private float ai2MidFreq = 50.0f;
	private float ai2HighValue = 10.00f;
	private float ai2HighFreq = 100.00f;
	
	//P4.42 & P4.43
	private float ai3LowValue = 0.00f;
	/**
	 * This is the positive side of input 3, with the same defaults as inputs 1 and 2.
	 */
	private float ai3LowFreq = 0.00f;
	private float ai3MidValue = 5.00f;
	private float ai3MidFreq = 50.0f;
	private float ai3HighValue = 10.00f;
	private float ai3HighFreq = 100.00f;
	
	/**
	 * The negative side of input 3 mirrors the positive side with the signs flipped: (0,0),
	 * (-5,-50), (-10,-100). Here High is the point nearest zero and Low is the most negative, so
	 * the names run opposite to the magnitudes.
	 */
	private float ai3MinusHighValue = 0.00f;
	private float ai3MinusHighFreq = 0.00f;
	private float ai3MinusMidValue = -5.00f;
	private float ai3MinusMidFreq = -50.0f;
	private float ai3MinusLowValue = -10.00f;
	private float ai3MinusLowFreq = -100.00f;
	
	//P4.38
	private int analogOutput1Signal = analogOutputSignalOpt0; //0
	/**
	 * Output gain defaults to 100.00, the same as the input gains.
	 */
	private float analogOutput1Gain = 100.00f;
	
	//P4.39
	private int analogOutput1Mode = analogOutputModeOpt0; //0
	private int analogOutput1Type = 0; //0 = voltage, 1 - current
	
	//P4.40
	private int analogOutput2Signal = analogOutputSignalOpt0; //0
	private float analogOutput2Gain = 100.00f;
	
	//P4.41
	private int analogOutput2Mode = analogOutputModeOpt0; //0
	private int analogOutput2Type = 0; //0 = voltage, 1 - current	
	/**
	 * Only output 2 has an offset, and output 1 has no matching field.
	 */
	private float analogOutput2Offset = 0.00f;
	
	//P4.38, P4.40
	private float analogOutput1Level = 0.00f;
	/**
	 * Both output levels start at 0.00 and change only through their setters.
	 */
	private float analogOutput2Level = 0.00f;
	
	//P4.50
	private int plcMonitorMask = 0;
	
	//P4.28
	private int lossOfACI1SignalAction = lossActionNone;//0
	
	//P4.53
	private int lossOfACI2SignalAction = lossActionNone; //0
	
	@XmlElement
	public int getSrcOfFreqCmd()
	{
		return this.srcOfFreqCmd;
	}
	
	@XmlElement
	public int getSrcOfFreqCmd2()
	{
		return this.srcOfFreqCmd2;
	}
	
	@XmlElement
	public int getAnalogInput1Cmd()
	{
		return this.analogInput1Cmd;
	}
	
	@XmlElement
	public int getAnalogInput2Cmd()
	{
		return this.analogInput2Cmd;
	}
	
	@XmlElement
	public int getAnalogInput3Cmd()
	{
		return this.analogInput3Cmd;
	}
	
	/**
	 * The input mode getters return raw codes: read input 1 with the P4.07 group and input 2 with
	 * the P4.08 group, because the same int means different modes in each.
	 */
	@XmlElement 
	public int getAnalogInput1Mode()
	{
		return this.analogInput1Mode;
	}
	
	@XmlElement
	public int getAnalogInput2Mode()
	{
		return this.analogInput2Mode;
	}
	
	@XmlElement
	public float getTrimReference()
	{
		return this.trimReference;
	}
	
	@XmlElement
	public int getTrimSelection()
	{
		return this.trimSelection;
	}
	
	/**
	 * The upper-case AI in the getter and setter names must stay matched, since a bean property
	 * pairs its getter and setter by name.
	 */
	@XmlElement
	public int getAIReverseBiasMode()
	{
		return this.aiReverseBiasMode;
	}
	
	@XmlElement
	public float getAnalogInput1BiasPercent()
	{
		return this.analogInput1BiasPercent;
	}
	
	@XmlElement
	public int getAnalogInput1BiasMode()
	{
		return this.analogInput1BiasMode;
	}
	
	@XmlElement
	public float getAnalogInput1Gain()
	{
		return this.analogInput1Gain;
	}
	
	@XmlElement
	public float getAnalogInput1LPF()
	{
		return this.analogInput1LPF;
	}
	
	@XmlElement
	public float getAnalogInput2BiasPercent()
	{
		return this.analogInput2BiasPercent;
	}
	
	@XmlElement
	public int getAnalogInput2BiasMode()
	{
		return this.analogInput2BiasMode;
	}
	
	@XmlElement
	public float getAnalogInput2Gain()
	{
		return this.analogInput2Gain;
	}

	@XmlElement
	public float getAnalogInput2LPF()
	{
		return this.analogInput2LPF;
	}
	
	@XmlElement
	public float getAnalogInput3BiasPercent()
	{
		return this.analogInput3BiasPercent;
	}
	
	@XmlElement
	public int getAnalogInput3BiasMode()
	{
		return this.analogInput3BiasMode;
	}
	
	/**
	 * Input 3 has separate plus and minus gains, where inputs 1 and 2 have one gain each. Both
	 * default to 100.00.
	 */
	@XmlElement
	public float getAnalogInput3PlusGain()
	{
		return this.analogInput3PlusGain;
	}
	
	@XmlElement
	public float getAnalogInput3MinusGain()
	{
		return this.analogInput3MinusGain;
	}
	
	@XmlElement
	public float getAnalogInput3LPF()
	{
		return this.analogInput3LPF;
	}
	
	/**
	 * Returns the stored code; nothing in this class maps it to one of the calcMethod constants.
	 */
	@XmlElement
	public int getCalculationMethod()
	{
		return this.calculationMethod;
	}
	
	/**
	 * The curve point getters return each coordinate separately, and no method returns or checks a
	 * whole curve.
	 */
	@XmlElement
	public float getAI1LowValue()
	{
		return this.ai1LowValue;
	}
	
	@XmlElement
	public float getAI1LowFreq()
	{
		return this.ai1LowFreq;
	}
	
	@XmlElement
	public float getAI1MidValue()
	{
		return this.ai1MidValue;
	}
	
	@XmlElement
	public float getAI1MidFreq()
	{
		return this.ai1MidFreq;
	}
	
	@XmlElement
	public float getAI1HighValue()
	{
		return this.ai1HighValue;
	}
	
	@XmlElement
	public float getAI1HighFreq()
	{
		return this.ai1HighFreq;
	}
	
	@XmlElement
	public float getAI2LowValue()
	{
		return this.ai2LowValue;
	}
	
	@XmlElement
	public float getAI2LowFreq()
	{
		return this.ai2LowFreq;
	}
	
	@XmlElement
	public float getAI2MidValue()
	{
		return this.ai2MidValue;
	}
	
	@XmlElement
	public float getAI2MidFreq()
	{
		return this.ai2MidFreq;
	}
	
	@XmlElement
	public float getAI2HighValue()
	{
		return this.ai2HighValue;
	}
	
	@XmlElement
	public float getAI2HighFreq()
	{
		return this.ai2HighFreq;
	}
	
	@XmlElement
	public float getAI3LowValue()
	{
		return this.ai3LowValue;
	}

	@XmlElement
	public float getAI3LowFreq()
	{
		return this.ai3LowFreq;
	}

	@XmlElement
	public float getAI3MidValue()
	{
		return this.ai3MidValue;
	}
	
	@XmlElement
	public float getAI3MidFreq()
	{
		return this.ai3MidFreq;
	}

	@XmlElement
	public float getAI3HighValue()
	{
		return this.ai3HighValue;
	}
	
	@XmlElement
	public float getAI3HighFreq()
	{
		return this.ai3HighFreq;
	}
	
	/**
	 * The negative-side getters for input 3 return values exactly as set, signs included.
	 */
	@XmlElement
	public float getAI3MinusHighValue()
	{
		return this.ai3MinusHighValue;
	}
	
	@XmlElement
	public float getAI3MinusHighFreq()
	{
		return this.ai3MinusHighFreq;
	}
	
	@XmlElement
	public float getAI3MinusMidValue()
	{
		return this.ai3MinusMidValue;
	}
	
	@XmlElement
	public float getAI3MinusMidFreq()
	{
		return this.ai3MinusMidFreq;
	}
	
	@XmlElement
	public float getAI3MinusLowValue()
	{
		return this.ai3MinusLowValue;
	}
	
	@XmlElement
	public float getAI3MinusLowFreq()
	{
		return this.ai3MinusLowFreq;
	}
	
	/**
	 * Signal, gain, mode and type are read per output, and none of them depends on another field.
	 */
	@XmlElement
	public int getAnalogOutput1Signal()
	{
		return this.analogOutput1Signal;
	}
	
	@XmlElement
	public float getAnalogOutput1Gain()
	{
		return this.analogOutput1Gain;
	}

	@XmlElement
	public int getAnalogOutput1Mode()
	{
		return this.analogOutput1Mode;
	}
	
	@XmlElement
	public int getAnalogOutput1Type()
	{
		return this.analogOutput1Type;
	}
	
	@XmlElement
	public int getAnalogOutput2Signal()
	{
		return this.analogOutput2Signal;
	}

	@XmlElement
	public float getAnalogOutput2Gain()
	{
		return this.analogOutput2Gain;
	}

	@XmlElement
	public int getAnalogOutput2Mode()
	{
		return this.analogOutput2Mode;
	}
	
	@XmlElement
	public int getAnalogOutput2Type()
	{
		return this.analogOutput2Type;
	}
	
	@XmlElement
	public float getAnalogOutput2Offset()
	{
		return this.analogOutput2Offset;
	}
	
	@XmlElement
	public float getAnalogOutput1Level()
	{
		return this.analogOutput1Level;
	}
	
	@XmlElement
	public float getAnalogOutput2Level()
	{
		return this.analogOutput2Level;
	}
	
	/**
	 * Returns the mask as a plain int; this class neither defines nor tests any bit.
	 */
	@XmlElement
	public int getPLCMonitorMask()
	{
		return this.plcMonitorMask;
	}
	
	@XmlElement
	public int getLossOfACI1SignalAction()
	{
		return this.lossOfACI1SignalAction;
	}
	
	@XmlElement
	public int getLossOfACI2SignalAction()
	{
		return this.lossOfACI2SignalAction;
	}
	
	/**
	 * The setters store the argument as given, with no range check, no rejection of unnamed codes
	 * and no effect on other fields.
	 */
	public void setSrcOfFreqCmd(int value)
	{
		this.srcOfFreqCmd = value;
	}
	
	public void setSrcOfFreqCmd2(int value)
	{
		this.srcOfFreqCmd2 = value;
	}
	
	public void setAnalogInput1Cmd(int value)
	{
		this.analogInput1Cmd = value;
	}
	
	public void setAnalogInput2Cmd(int value)
	{
		this.analogInput2Cmd = value;
	}
	
	public void setAnalogInput3Cmd(int value)
	{
		this.analogInput3Cmd = value;
	}
	
	public void setAnalogInput1Mode(int value)
	{
		this.analogInput1Mode = value;
	}
	
	public void setAnalogInput2Mode(int value)
	{
		this.analogInput2Mode = value;
	}
	
	/**
	 * The trim reference is a float that defaults to 0.00, and the paired trimSelection starts at
	 * biasModeOpt0, which is 0.
	 */
	public void setTrimReference(float value)
	{
		this.trimReference = value;
	}
	
	public void setTrimSelection(int value)
	{
		this.trimSelection = value;
	}
	
	/**
	 * The P4.13 reverse bias mode defaults to 0 and has no named constant group of its own, so any
	 * int is stored.
	 */
	public void setAIReverseBiasMode(int value)
	{
		this.aiReverseBiasMode = value;
	}
	
	public void setAnalogInput1BiasPercent(float value)
	{
		this.analogInput1BiasPercent = value;
	}
	
	public void setAnalogInput1BiasMode(int value)
	{
		this.analogInput1BiasMode = value;
	}
	
	public void setAnalogInput1Gain(float value)
	{
		this.analogInput1Gain = value;
	}
	
	public void setAnalogInput1LPF(float value)
	{
		this.analogInput1LPF = value;
	}
	
	public void setAnalogInput2BiasPercent(float value)
	{
		this.analogInput2BiasPercent = value;
	}
	
	public void setAnalogInput2BiasMode(int value)
	{
			this.analogInput2BiasMode = value;
	}
	
	public void setAnalogInput2Gain(float value)
	{
		this.analogInput2Gain = value;
	}

	public void setAnalogInput2LPF(float value)
	{
		this.analogInput2LPF = value;
	}

	public void setAnalogInput3BiasPercent(float value)
	{
		this.analogInput3BiasPercent = value;
	}
	
	public void setAnalogInput3BiasMode(int value)
	{
		this.analogInput3BiasMode = value;
	}
	
	public void setAnalogInput3PlusGain(float value)
	{
		this.analogInput3PlusGain = value;
	}
	
	public void setAnalogInput3MinusGain(float value)
	{
		this.analogInput3MinusGain = value;
	}
	
	public void setAnalogInput3LPF(float value)
	{
		this.analogInput3LPF = value;
	}

	/**
	 * Accepts any int, although only 0 to 7 have named constants.
	 */
	public void setCalculationMethod(int value)
	{
		this.calculationMethod = value;
	}
	
	/**
	 * Each curve coordinate is set on its own, so nothing here keeps Low, Mid and High in order or
	 * keeps a value paired with its frequency.
	 */
	public void setAI1LowValue(float value)
	{
		this.ai1LowValue = value;
	}
	
	public void setAI1LowFreq(float value)
	{
		this.ai1LowFreq = value;
	}
	
	public void setAI1MidValue(float value)
	{
		this.ai1MidValue = value;
	}
	
	public void setAI1MidFreq(float value)
	{
		this.ai1MidFreq = value;
	}
	
	public void setAI1HighValue(float value)
	{
		this.ai1HighValue = value;
	}
	
	public void setAI1HighFreq(float value)
	{
		this.ai1HighFreq = value;
	}
	
	public void setAI2LowValue(float value)
	{
		this.ai2LowValue = value;
	}
	
	public void setAI2LowFreq(float value)
	{
		this.ai2LowFreq = value;
	}
	
	public void setAI2MidValue(float value)
	{
		this.ai2MidValue = value;
	}
	
	public void setAI2MidFreq(float value)
	{
		this.ai2MidFreq = value;
	}
	
	public void setAI2HighValue(float value)
	{
		this.ai2HighValue = value;
	}
	
	public void setAI2HighFreq(float value)
	{
		this.ai2HighFreq = value;
	}
	
	public void setAI3LowValue(float value)
	{
		this.ai3LowValue = value;
	}

	public void setAI3LowFreq(float value)
	{
		this.ai3LowFreq = value;
	}

	public void setAI3MidValue(float value)
	{
		this.ai3MidValue = value;
	}
	
	public void setAI3MidFreq(float value)
	{
		this.ai3MidFreq = value;
	}

	public void setAI3HighValue(float value)
	{
		this.ai3HighValue = value;
	}
	
	public void setAI3HighFreq(float value)
	{
		this.ai3HighFreq = value;
	}
	
	/**
	 * The negative-side setters accept any sign. The defaults hold negatives for Mid and Low and
	 * zero for High.
	 */
	public void setAI3MinusHighValue(float value)
	{
		this.ai3MinusHighValue = value;
	}
	
	public void setAI3MinusHighFreq(float value)
	{
		this.ai3MinusHighFreq = value;
	}
	
	public void setAI3MinusMidValue(float value)
	{
		this.ai3MinusMidValue = value;
	}
	
	public void setAI3MinusMidFreq(float value)
	{
		this.ai3MinusMidFreq = value;
	}
	
	public void setAI3MinusLowValue(float value)
	{
		this.ai3MinusLowValue = value;
	}

	public void setAI3MinusLowFreq(float value)
	{
		this.ai3MinusLowFreq = value;
	}
	
	/**
	 * The output 1 type setter takes any int, even though the field comment names only 0 and 1.
	 */
	public void setAnalogOutput1Signal(int value)
	{
		this.analogOutput1Signal = value;
	}
	
	public void setAnalogOutput1Gain(float value)
	{
		this.analogOutput1Gain = value;
	}

	public void setAnalogOutput1Mode(int value)
	{
		this.analogOutput1Mode = value;
	}
	
	public void setAnalogOutput1Type(int value)
	{
		this.analogOutput1Type = value;
	}
	
	/**
	 * The output 2 setters write only their own fields, so the two outputs never share state.
	 */
	public void setAnalogOutput2Signal(int value)
	{
		this.analogOutput2Signal = value;
	}
	
	public void setAnalogOutput2Gain(float value)
	{
		this.analogOutput2Gain = value;
	}

	public void setAnalogOutput2Mode(int value)
	{
		this.analogOutput2Mode = value;
	}
	
	public void setAnalogOutput2Type(int value)
	{
		this.analogOutput2Type = value;
	}
	
	public void setAnalogOutput2Offset(float value)
	{
		this.analogOutput2Offset = value;
	}
	
	public void setAnalogOutput1Level(float value)
	{
		this.analogOutput1Level = value;
	}
	
	public void setAnalogOutput2Level(float value)
	{
		this.analogOutput2Level = value;
	}
	
	/**
	 * Stores the mask unchanged, so any int, including a negative one, is kept.
	 */
	public void setPLCMonitorMask(int value)
	{
		this.plcMonitorMask = value;
	}
	
	/**
	 * Both loss-action setters accept either alias, since the aliased constants hold identical
	 * values.
	 */
	public void setLossOfACI1SignalAction(int value)
	{
		this.lossOfACI1SignalAction = value;
	}
	
	public void setLossOfACI2SignalAction(int value)
	{
		this.lossOfACI2SignalAction = value;
	}
	
	/**
	 * Returns a fixed label rather than any field values, so two objects with different settings
	 * print the same text.
	 */
	@Override
	public String toString()
	{
		return "GS4 - Analog Group Model (P4.xx)";
	}
}
