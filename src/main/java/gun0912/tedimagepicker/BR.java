package gun0912.tedimagepicker;

/** The binding variable ids of the picker's layouts (as the databinding compiler numbers them). */
public class BR {
  public static final int _all = 0;

  public static final int buttonBackground = 1;

  public static final int buttonDrawableOnly = 2;

  public static final int buttonGravity = 3;

  public static final int buttonText = 4;

  public static final int buttonTextColor = 5;

  public static final int imageCountFormat = 6;

  public static final int isAlbumOpened = 7;

  public static final int isSelect = 8;

  public static final int items = 9;

  public static final int selectType = 10;

  public static final int selectedAlbum = 11;

  public static final int showButton = 12;
}
