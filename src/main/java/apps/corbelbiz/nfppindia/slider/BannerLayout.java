/*
 * Builds its views in code: a HorizontalScrollView holding a horizontal LinearLayout of pictures
 * fills the frame, and a TextView sits over its bottom centre. initBannerImageViewWithImageName
 * clears and refills the row, each picture one screen wide, and rewrites the indicator to match
 * the pictures actually added.
 */
package apps.corbelbiz.nfppindia.slider;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.corbelbiz.nfppindia.GlobalStuffs;

import java.io.File;

/**
 * A sideways-scrolling row of pictures, read by name from GlobalStuffs.getNewImageDirectory.
 * Names whose file is not on disk are skipped. The indicator shows how many pictures there are.
 */
public class BannerLayout extends FrameLayout {

    LinearLayout images;
    TextView indicator;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        images = new LinearLayout(context);
        images.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(images, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void initBannerImageViewWithImageName(String[] names) {
        // Clearing first lets repeated calls replace the row instead of appending to it.
        images.removeAllViews();
        File dir = GlobalStuffs.getNewImageDirectory(getContext());
        int width = getResources().getDisplayMetrics().widthPixels;
        for (String name : names) {
            // A null name gets an empty path only so the File can be built; the check below then
            // skips it.
            File file = new File(dir, name == null ? "" : name);
            if (name == null || !file.isFile()) {
                continue;
            }
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            images.addView(image, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
        }
        // One filled dot for the first picture and a hollow one for each other, so three pictures
        // give "● ○ ○"; with none added the text is empty.
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < images.getChildCount(); i++) {
            dots.append(i == 0 ? "\u25CF" : " \u25CB");
        }
        indicator.setText(dots);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden indicator takes no space in the layout.
     */
    public void setShowIndicator(boolean show) {
        indicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
