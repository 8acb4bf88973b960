package com.lge.email.shadows;

import android.content.ContentResolver;
import android.content.SyncStatusObserver;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Stand-in for the system's sync status listener registry (the content service behind
 * ContentResolver.addStatusChangeListener / removeStatusChangeListener), which Robolectric's
 * ContentResolver leaves out: a listener is kept under the handle given back until it is removed.
 * Everything else is Robolectric's ShadowContentResolver.
 */
@Implements(ContentResolver.class)
public class ShadowSyncStatusContentResolver extends ShadowContentResolver {
  private static final Map<Object, SyncStatusObserver> listeners =
      Collections.synchronizedMap(new IdentityHashMap<Object, SyncStatusObserver>());

  @Implementation
  protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
    Object handle = new Object();
    listeners.put(handle, callback);
    return handle;
  }

  @Implementation
  protected static void removeStatusChangeListener(Object handle) {
    listeners.remove(handle);
  }
}
