package com.dramemex.activities;

import com.dramemex.activities.main.BaseStoreMainActivity;

/**
 * The main screen: lists, videos and web browser tabs, with the drawer.
 */
public class MainActivity extends BaseStoreMainActivity {
}
