package com.taltelin.mobile.espot;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int app_name = 2131952081;

    private string() {
    }
  }
}
