/*
 * Mutable holder pairing a file with a success flag and progress value.
 */
package com.evnotor.home.event;

import java.io.File;

public class FileTask {
    public File file;
    public boolean success;
    public int progress;
}
