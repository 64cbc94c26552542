package com.talnotor.music.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * Host part (Robolectric): lets ActivityGroup's own code run, keeping the real parent.
 */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends RealParentActivity {
}
