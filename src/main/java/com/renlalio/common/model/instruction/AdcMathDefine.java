/*
 * Groups two empty serializable types, OprID and OprTxt.
 */
package com.renlalio.common.model.instruction;

import java.io.Serializable;

public class AdcMathDefine
{
	public static class OprID implements Serializable
	{
	}

	public static class OprTxt implements Serializable
	{
	}
}
