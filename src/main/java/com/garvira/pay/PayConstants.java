/*
 * Holds one mutable static string, payResult, shared across the process.
 */
package com.garvira.pay;

public class PayConstants
{
	public static String payResult = "";
}
