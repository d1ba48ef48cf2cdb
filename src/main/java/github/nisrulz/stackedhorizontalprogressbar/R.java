package github.nisrulz.stackedhorizontalprogressbar;

public final class R {
  public static final class color {
    public static final int colorAccent=0x7f0e0033;

    public static final int colorPrimary=0x7f0e0034;

    public static final int colorPrimaryDark=0x7f0e0035;

    public static final int shpbr_background=0x7f0e008a;

    public static final int shpbr_primary_progress=0x7f0e008b;

    public static final int shpbr_secondary_progress=0x7f0e008c;
  }

  public static final class drawable {
    public static final int stacked_horizontal_progress=0x7f0202d3;
  }
}
