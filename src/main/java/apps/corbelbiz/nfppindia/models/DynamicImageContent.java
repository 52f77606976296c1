package apps.corbelbiz.nfppindia.models;

import android.widget.ImageView;
import android.widget.LinearLayout;

/** Layout and image view of a photo entry in the activity history. */
public class DynamicImageContent {
    private LinearLayout linearLayout;
    private ImageView imageView;

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
