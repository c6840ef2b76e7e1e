package com.dramemex.testing;

import com.dramemex.activities.MainActivityTest;
import com.dramemex.fragments.web.WebBrowserTest;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Store test classes that share one JVM and its Robolectric sandbox (pom.xml's store-tests). The
 * app's statics live as long as the sandbox: the first class has it fresh, as a process's first run.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({MainActivityTest.class, WebBrowserTest.class})
public class StartStoreSuite {
}
