/*
 * Mutable pair of integer width and height, both public, default zero.
 */
package com.evnotor.home.event;

public class Size {
    public int width;
    public int height;
}
