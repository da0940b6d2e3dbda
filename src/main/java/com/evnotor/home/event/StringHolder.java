/*
 * Wraps one mutable string, set by the constructor and changed by the setter.
 */
package com.evnotor.home.event;

public class StringHolder {


    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private String value;

}
