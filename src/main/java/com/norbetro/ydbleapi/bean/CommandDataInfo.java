package com.norbetro.ydbleapi.bean;

/**
 * 待下发给门锁的一条命令数据
 */
public class CommandDataInfo {

}
