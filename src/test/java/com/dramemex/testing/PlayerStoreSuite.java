package com.dramemex.testing;

import com.dramemex.activities.player.PlayerActivityTest;
import com.dramemex.utils.SylanoTest;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Store test classes that share one JVM and its Robolectric sandbox (see {@link StartStoreSuite}).
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({PlayerActivityTest.class, SylanoTest.class})
public class PlayerStoreSuite {
}
