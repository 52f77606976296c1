/*
 * Groups one LinearLayout and two TextViews into a single object. Code that builds a history entry
 * can keep the views together, then reach the container and the text view through the getters.
 */
package apps.corbelbiz.nfppindia.models;

import android.widget.LinearLayout;
import android.widget.TextView;

/** Layout and text views of a text entry in the activity history. */
public class DynamicTextContent {
    private LinearLayout linearLayout;
    private TextView name;
    private TextView textView;

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public void setName(TextView name) {
        this.name = name;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
