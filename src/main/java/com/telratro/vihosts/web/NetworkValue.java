/*
 * Holds a single name/value pair used for form fields; every constructor turns its value into a
 * String, so true becomes "true" and 'x' becomes "x".
 */
package com.telratro.vihosts.web;

import java.util.HashMap;

public class NetworkValue extends HashMap<String, String> {

    /**
     * The pair lives in these two fields, which the getters return, rather than as entries of the
     * map this class extends.
     */
    private String name;
    private String value;

    public NetworkValue(String name, char value) {
        this(name, String.valueOf(value));
    }

    public NetworkValue(String name, int value) {
        this(name, String.valueOf(value));
    }

    public NetworkValue(String name, long value) {
        this(name, String.valueOf(value));
    }

    public NetworkValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public NetworkValue(String name, boolean value) {
        this(name, String.valueOf(value));
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
