package com.dramemex.activities;

import com.dramemex.activities.bases.BaseListActivity;

/**
 * Shows one list: its groups and stations.
 */
public class ListActivity extends BaseListActivity {
}
