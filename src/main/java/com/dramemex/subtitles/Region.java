/*
 * Declares an empty public class with no fields or methods.
 */
package com.dramemex.subtitles;

public class Region {
}
