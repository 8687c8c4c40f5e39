package com.we.modoo.modoo;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static final int modoo_init_first = 2131624039;
    public static final int modoo_login_callback_not_set = 2131624040;
    public static final int modoo_login_wexin_cancel = 2131624041;
    public static final int modoo_login_wexin_failed = 2131624042;
    public static final int modoo_login_wexin_success = 2131624043;
    public static final int modoo_share_callback_not_set = 2131624044;
    public static final int modoo_share_wexin_cancel = 2131624045;
    public static final int modoo_share_wexin_failed = 2131624046;
    public static final int modoo_share_wexin_success = 2131624047;
    public static final int modoo_wechat_not_install = 2131624048;
  }
}
