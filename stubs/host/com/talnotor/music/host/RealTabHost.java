package com.talnotor.music.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part (Robolectric): lets TabHost's own code run, so intent tabs start their activities.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
