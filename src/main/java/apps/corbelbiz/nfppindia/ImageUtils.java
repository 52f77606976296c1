/*
 * Scales a bitmap so that neither side exceeds 1280 pixels while its aspect ratio is kept, using
 * the source size recorded in BitmapFactory.Options. compressImage works out the target size and
 * stores a sample size from calculateInSampleSize in the same options. It then draws the input
 * onto a new bitmap of the target size through a scale matrix.
 */
package apps.corbelbiz.nfppindia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

public class ImageUtils
{
    private static final float maxHeight = 1280.0f;
    private static final float maxWidth = 1280.0f;

    /**
     * options must carry the source outWidth and outHeight; this method writes decode settings
     * into that object and decodes nothing itself. For a 4000x3000 source the ratio is 1.33, so
     * the height becomes 1280/4000*3000 = 960 and the width becomes 1280.
     */
    public static Bitmap compressImage(Bitmap bitmap, BitmapFactory.Options options)
    {
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float imgRatio = (float) actualWidth / actualHeight;
        // Images within 1280 on both sides keep their size. Otherwise the longer side is clamped
        // to 1280 and the other is scaled by the same factor; a square image becomes 1280 by 1280.
        if (actualHeight > maxHeight || actualWidth > maxWidth)
        {
            if (imgRatio < 1.0f)
            {
                actualWidth = (int) ((maxHeight / actualHeight) * actualWidth);
                actualHeight = (int) maxHeight;
            }
            else if (imgRatio > 1.0f)
            {
                actualHeight = (int) ((maxWidth / actualWidth) * actualHeight);
                actualWidth = (int) maxWidth;
            }
            else
            {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // When the new bitmap cannot be allocated, the input bitmap is returned unscaled.
            return bitmap;
        }


        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        // Scaling about the centre by target size over source size stretches a source-sized
        // bitmap, drawn centred below, to cover the new bitmap exactly.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, middleX - (bitmap.getWidth() / 2), middleY - (bitmap.getHeight() / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return scaledBitmap;
    }

    /**
     * Starts from the rounded smaller of the height and width ratios, then raises it until the
     * sampled pixel count is at most twice the requested area. For 4000x3000 requested at
     * 1280x960, both ratios round to 3, and 12,000,000 / 9 = 1,333,333 is under 2,457,600, so 3 is
     * returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int requestedWidth, int requestedHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > requestedHeight || width > requestedWidth) {
            final int heightRatio = Math.round(((float) height / (float) requestedHeight));
            final int widthRatio = Math.round(((float) width / (float) requestedWidth));
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        final float totalPixels = width * height;
        final float totalReqPixelsCap = requestedWidth * requestedHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }
}
