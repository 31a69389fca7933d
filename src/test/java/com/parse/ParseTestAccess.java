package com.parse;

import java.util.concurrent.ThreadPoolExecutor;

import bolts.Task;

/** Reaches Parse's package-private reset, so each Robolectric sandbox can initialise Parse again. */
public class ParseTestAccess {
  public static void destroy() {
    Parse.destroy();
  }

  /** Whether a Parse request, or a task that follows one, is running or waiting to run. */
  public static boolean busy() {
    for (Object executor : new Object[] {ParseRequest.NETWORK_EXECUTOR, Task.BACKGROUND_EXECUTOR}) {
      ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
      if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
        return true;
      }
    }
    return false;
  }
}
