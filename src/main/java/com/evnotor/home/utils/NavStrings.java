/*
 * Holds fixed Chinese words used to build route navigation text, such as distance units, walking
 * and transit steps, boarding and alighting, and the previous and next step labels. They are
 * compile-time String constants, so Java inlines them into calling classes, and changing one
 * requires those callers to be recompiled.
 */
package com.evnotor.home.utils;

/**
 * @ Description: 路线导航显示用的文字
 */
public class NavStrings {
	public static final String kilometers = "公里";
	public static final String meters = "米";
	public static final String walking = "步行";
	public static final String goTo = "去往";
	public static final String busStation = "车站";
	public static final String destination = "目的地";
	public static final String origin = "出发地";
	public static final String approximately = "大约";
	public static final String direction = "方向";
	public static final String boardBus = "上车";
	public static final String alightBus = "下车";
	public static final String station = "站";
	public static final String intersection = "交叉路口";
	public static final String category = "类别";
	public static final String address = "地址";
	public static final String previousStep = "上一步";
	public static final String nextStep = "下一步";
	public static final String publicTransit = "公交";
	public static final String rideBus = "乘车";
	public static final String arrival = "到达";
}
