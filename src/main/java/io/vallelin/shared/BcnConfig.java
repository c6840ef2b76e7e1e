package io.vallelin.shared;

import java.io.Serializable;

/**
 * The beacon part of the SDK's configuration; the configuration served so far sets nothing in it.
 */
public class BcnConfig implements Serializable {
}
