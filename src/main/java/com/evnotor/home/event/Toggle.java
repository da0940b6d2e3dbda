/*
 * Mutable holder of a single public boolean flag, false by default.
 */
package com.evnotor.home.event;

public class Toggle {
    public boolean enabled;
}
