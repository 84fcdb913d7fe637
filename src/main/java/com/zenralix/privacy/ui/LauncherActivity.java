package com.zenralix.privacy.ui;

/**
 * The launcher's icon on the entry; hiding the icon disables this component.
 */
public class LauncherActivity extends EntryActivity {
}
