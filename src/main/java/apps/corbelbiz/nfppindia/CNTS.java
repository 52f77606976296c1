/*
 * Mutable static image settings: maximum side in pixels, quality percent, and a photo request
 * code.
 */
package apps.corbelbiz.nfppindia;

public class CNTS {

    public static  int ImageWidthRatio = 4;
    public static  int ImageMaxSize = 1280;   //[Width/Height] in pixels

    public static  int ImageClarity = 100   ; //in %

    public static int REQUEST_CODE_PHOTO = 555;
}
