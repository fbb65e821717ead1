package com.common.utils.helpers;

import com.google.gson.f_2;

public class GsonHolder {
  private static f_2 gson;

  private GsonHolder() {
  }

  /**
   * One instance is created on the first call and returned on every later call.
   */
  public static f_2 getGson() {
    if (gson == null) {
      gson = new f_2();
    }
    return gson;
  }
}
