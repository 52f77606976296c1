/*
 * Implements ExpandableListAdapter directly for a package-of-practice list. Group headers are
 * strings, and each header is also the key to its list of children in the map. The group at
 * todaypos is drawn with the primary colour and white text; other groups show bold black text
 * while expanded. Tapping a child stores its id with GlobalStuffs.setPopdetailspopid and then
 * opens POPDetailsActivity. Data-set observers are not kept, so changes to the lists are never
 * reported to the view.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.POPDetailsActivity;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.PackageOfPractice;

import java.util.HashMap;
import java.util.List;

public class POPListAdapter implements ExpandableListAdapter {
    Activity activity;
    List<String> listDataHeader;
    HashMap<String, List<PackageOfPractice>> listDataChild;
    /**
     * Index of the group to highlight. The default -1 matches no group, since group positions
     * start at 0.
     */
    int todaypos  = -1;
    int currentexp = -1;

    public POPListAdapter(Activity act, List<String> listDataHeader, HashMap<String, List<PackageOfPractice>> listDataChild ,int todaypos) {

        this.activity = act;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        this.todaypos = todaypos;
        this.currentexp = todaypos;
    }

    @Override
    public int getGroupCount() {

        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty map gives 0 children for every group. Otherwise every header must have a map
        // entry, or get returns null and size() throws.
        if(listDataChild.size()==0){
            return 0;
        }else
        {
            return listDataChild.get(listDataHeader.get(groupPosition)).size();
        }

    }

    @Override
    public Object getGroup(int groupPosition) {

        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {

        // Group ids are positions, and hasStableIds reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new header is inflated on every call and convertView is ignored, so each colour and
        // typeface is set from scratch.
        View mhead = inflater.inflate(R.layout.pop_list_head_row, parent, false);

        TextView tvhead = mhead.findViewById(R.id.tvhead);
         tvhead.setText(listDataHeader.get(groupPosition));
        if(todaypos== groupPosition){
             // getColor with a Theme argument exists only from API 23; older devices use the
             // single-argument form.
             if (Build.VERSION.SDK_INT >= 23) {
                mhead.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary, null));
            }
            else
            {
                mhead.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            }
            // The highlighted group keeps white text whether or not it is expanded; only the other
            // groups change style with isExpanded.
            tvhead.setTextColor(activity.getResources().getColor(R.color.white));
        }else{
            if (Build.VERSION.SDK_INT >= 23) {
                mhead.setBackgroundColor(activity.getResources().getColor(R.color.white, null));
            }
            else
            {
                mhead.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
            tvhead.setTextColor(activity.getResources().getColor(R.color.pop_det));

            if(isExpanded)
            {
                tvhead.setTextColor(activity.getResources().getColor(R.color.black));
                tvhead.setTypeface(null, Typeface.BOLD);
            }
            else
            {
                tvhead.setTextColor(activity.getResources().getColor(R.color.pop_det));
                tvhead.setTypeface(null, Typeface.NORMAL);
            }
        }




        return mhead;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each child row is newly inflated, so when the note is skipped, tvnote keeps the layout's
        // default text and not a previous child's note.
        View mchild = inflater.inflate(R.layout.pop_list_child_row, null);

        TextView tvtitle = mchild.findViewById(R.id.tvtitle);
        TextView tvcropstage = mchild.findViewById(R.id.tvcropstage);
        TextView tvnote = mchild.findViewById(R.id.tvnote);

        final String header = listDataHeader.get(groupPosition);
        tvtitle.setText(listDataChild.get(header).get(childPosition).getPackage_of_practice_name());

        // The literal string "null" counts as no note. The getter must not return a real null, or
        // contentEquals throws.
        if(!listDataChild.get(header).get(childPosition).getPackage_of_practice_short_note().contentEquals("null"))
        {
            tvnote.setText(listDataChild.get(header).get(childPosition).getPackage_of_practice_short_note());
        }

        mchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored in the static field before the activity starts, so it is
                // already set when the details screen opens.
                GlobalStuffs.setPopdetailspopid(listDataChild.get(header).get(childPosition).getPackage_of_practice_id());
                Intent intent = new Intent(activity, POPDetailsActivity.class);
                activity.startActivity(intent);
            }
        });
        return mchild;
    }


    @Override
    public boolean isEmpty() {
        return false;
    }


    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Children report themselves as not selectable; taps reach them only through the click
     * listener set on each child view.
     */
    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }
}
