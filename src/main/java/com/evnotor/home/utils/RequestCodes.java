/*
 * Defines int codes in two families, codeGroup and codeBase, in which each constant's value equals
 * the number in its name. As compile-time constants, they are inlined into callers, so a changed
 * value only takes effect once those callers are recompiled.
 */
package com.evnotor.home.utils;

/**
 * @ Description: AppRequestCode
 */
public class RequestCodes {
	/**
	 * The codeGroup series covers 1000 to 1006, 4001 to 4006 and scattered values from 5000 to
	 * 5019; numbers skipped in this range, such as 5003, are unused, and a new constant must not
	 * repeat an existing value.
	 */
	public static final int codeGroup1000 = 1000;
	public static final int codeGroup1001 = 1001;
	public static final int codeGroup1002 = 1002;
	public static final int codeGroup1003 = 1003;
	public static final int codeGroup1004 = 1004;
	public static final int codeGroup1005 = 1005;
	public static final int codeGroup1006 = 1006;
	public static final int codeGroup4001 = 4001;
	public static final int codeGroup4002 = 4002;
	public static final int codeGroup4003 = 4003;
	public static final int codeGroup4004 = 4004;
	public static final int codeGroup4005 = 4005;
	public static final int codeGroup4006 = 4006;
	public static final int codeGroup5000 = 5000;
	public static final int codeGroup5001 = 5001;
	public static final int codeGroup5002 = 5002;
	public static final int codeGroup5005 = 5005;
	public static final int codeGroup5006 = 5006;
	public static final int codeGroup5007 = 5007;
	public static final int codeGroup5010 = 5010;
	public static final int codeGroup5013 = 5013;
	public static final int codeGroup5016 = 5016;
	public static final int codeGroup5017 = 5017;
	public static final int codeGroup5018 = 5018;
	public static final int codeGroup5019 = 5019;

	/**
	 * The codeBase series runs without gaps from 6001 to 6023, so the next free value in it is
	 * 6024.
	 */
	public static final int codeBase6001 = 6001;
	public static final int codeBase6002 = 6002;
	public static final int codeBase6003 = 6003;
	public static final int codeBase6004 = 6004;
	public static final int codeBase6005 = 6005;
	public static final int codeBase6006 = 6006;
	public static final int codeBase6007 = 6007;
	public static final int codeBase6008 = 6008;
	public static final int codeBase6009 = 6009;
	public static final int codeBase6010 = 6010;
	public static final int codeBase6011 = 6011;
	public static final int codeBase6012 = 6012;
	public static final int codeBase6013 = 6013;
	public static final int codeBase6014 = 6014;
	public static final int codeBase6015 = 6015;
	public static final int codeBase6016 = 6016;
	public static final int codeBase6017 = 6017;
	public static final int codeBase6018 = 6018;
	public static final int codeBase6019 = 6019;
	public static final int codeBase6020 = 6020;
	public static final int codeBase6021 = 6021;
	public static final int codeBase6022 = 6022;
	public static final int codeBase6023 = 6023;

}
