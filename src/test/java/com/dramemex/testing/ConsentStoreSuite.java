package com.dramemex.testing;

import com.dramemex.consent.ConsentTest;
import com.dramemex.fragments.VideosTest;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Store test classes that share one JVM and its Robolectric sandbox (see {@link StartStoreSuite}).
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ConsentTest.class, VideosTest.class})
public class ConsentStoreSuite {
}
