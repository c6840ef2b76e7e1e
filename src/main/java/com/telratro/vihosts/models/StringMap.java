/*
 * A HashMap of strings used as a named type by the model classes.
 */
package com.telratro.vihosts.models;

import java.util.HashMap;

public class StringMap extends HashMap<String, String> {

}
