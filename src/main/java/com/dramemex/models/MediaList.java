/*
 * Concrete ArrayList of Media with no added state or behavior.
 */
package com.dramemex.models;

import java.util.ArrayList;

public class MediaList extends ArrayList<Media> {
}
