/*
 * Activity that takes all its behaviour from HgWXEntryActivity, adding nothing.
 */
package com.welnetix.message.wxapi;

import com.cyvatix.opensdk.HgWXEntryActivity;

public class WXEntryActivity extends HgWXEntryActivity {
}
