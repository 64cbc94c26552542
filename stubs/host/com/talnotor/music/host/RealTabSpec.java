package com.talnotor.music.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Host part (Robolectric): lets TabSpec's own code run.
 */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
