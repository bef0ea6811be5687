package ru.pridetro.groupaa;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_launcher_background=0x7f050004;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_foreground=0x7f070009;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=0x7f0b0000;

    public static int ic_launcher_round=0x7f0b0001;
  }

  public static final class string {
    private string() {}

    public static int action_cancel=0x7f0c0000;

    public static int action_delete=0x7f0c0001;

    public static int action_ok=0x7f0c0002;

    public static int action_retry=0x7f0c0003;

    public static int action_save=0x7f0c0004;

    public static int app_name=0x7f0c0006;

    public static int empty_list=0x7f0c0013;

    public static int error_offline=0x7f0c0014;

    public static int loading=0x7f0c0017;

    public static int login_code_confirm=0x7f0c0018;

    public static int login_code_label=0x7f0c0019;

    public static int login_code_resend=0x7f0c001a;

    public static int login_code_title=0x7f0c001b;

    public static int login_email_label=0x7f0c001c;

    public static int login_error_generic=0x7f0c001d;

    public static int login_send_code=0x7f0c001e;

    public static int login_title=0x7f0c001f;

    public static int onboarding_continue=0x7f0c005b;

    public static int onboarding_name_label=0x7f0c005c;

    public static int onboarding_sobriety_label=0x7f0c005d;

    public static int onboarding_title=0x7f0c005e;

    public static int tab_announcements=0x7f0c0068;

    public static int tab_fifth=0x7f0c0069;

    public static int tab_groups=0x7f0c006a;

    public static int tab_home=0x7f0c006b;

    public static int tab_profile=0x7f0c006c;

    public static int update_available_title=0x7f0c0070;

    public static int update_check_now=0x7f0c0071;

    public static int update_download=0x7f0c0072;

    public static int update_install=0x7f0c0073;

    public static int update_later=0x7f0c0074;

    public static int update_none=0x7f0c0075;

    public static int update_permission_needed=0x7f0c0076;

    public static int update_required_body=0x7f0c0077;

    public static int update_required_title=0x7f0c0078;
  }

  public static final class style {
    private style() {}

    public static int Theme_GroupAA=0x7f0d0011;
  }

  public static final class xml {
    private xml() {}

    public static int file_paths=0x7f0f0000;

    public static int network_security_config=0x7f0f0001;
  }
}
