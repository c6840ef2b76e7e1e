package com.raltatia.datacollection.uitranslators;

import android.os.Bundle;

/**
 * Values sent to a user interface, packed in a Bundle.
 */
public interface UiFields {
    Bundle toBundle();
}
