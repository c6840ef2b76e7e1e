package st.lowlevel.licenseview;

public final class R {
  public static final class layout {
    public static final int licenseview_item = 2131493026;
  }
}
