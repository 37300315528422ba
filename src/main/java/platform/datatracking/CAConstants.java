package platform.datatracking;

public class CAConstants {
    /** The Referer that WebDialog sends with the pages it loads; WeChat H5 pay checks it. */
    public static final String URL_Pay_wxh5_Referer = "http://localhost/";
}
