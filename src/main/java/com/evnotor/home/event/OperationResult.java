/*
 * Mutable holder of a success flag and its accompanying message text.
 */
package com.evnotor.home.event;

public class OperationResult {
    public boolean success;
    public String message;
}
