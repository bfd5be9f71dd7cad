package com.pellarel.code.toyslease;

import android.app.Activity;

/**
 * 邀请好友
 * Placeholder: this screen lives outside these sources; here it is an empty Activity.
 */
public class InviteFriendActivity extends Activity {
}
