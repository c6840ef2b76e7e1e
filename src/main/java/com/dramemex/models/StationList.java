/*
 * Concrete ArrayList of Station with no added state or behavior.
 */
package com.dramemex.models;

import java.util.ArrayList;

public class StationList extends ArrayList<Station> {
}
