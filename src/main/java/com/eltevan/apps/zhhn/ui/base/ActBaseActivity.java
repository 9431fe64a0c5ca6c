package com.eltevan.apps.zhhn.ui.base;

/**
 * Base of the screens with the factory-built title bar (ActActivity).
 */
public abstract class ActBaseActivity extends ActBaseFragmentActivity {
}
