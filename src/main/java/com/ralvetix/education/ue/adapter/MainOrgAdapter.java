/*
 * Feeds a RecyclerView with organisation cards from a list of OrgBean. Each card's logo and
 * address are sized from one width, computed once from the screen width stored in SharedPrefs.
 * onCreateViewHolder inflates the row layout and registers the adapter itself as that row's click
 * listener. onBindViewHolder fills the holder and stores the row's position as the view tag.
 * onClick reads the tag back and forwards the view and position to the ItemClickCallback passed
 * in, so a row must have been bound before a click on it can be reported.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.ralvetix.education.R;
import com.ralvetix.education.entities.OrgBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class MainOrgAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Backing list, held by reference rather than copied; a null list is reported as zero items.
     */
    private List<OrgBean> orgs;
    private Context context;
    private ItemClickCallback listener = null;
    /**
     * Two thirds of the stored screen width, fixed at construction: a stored width of 1080 gives
     * 720, so the logo becomes 700 wide and 480 high.
     */
    int itemWidth;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrg((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public  MainOrgAdapter(List<OrgBean> list, Context context, ItemClickCallback listener){
        orgs = list;
        this.context = context;
        this.listener = listener;
        // Multiplying before dividing keeps integer precision: 2 * 1000 / 3 is 666, whereas 2 / 3
        // * 1000 would be 0.
        itemWidth = 2 * SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey) / 3;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_org_list_item, parent, false);
        // One listener instance serves every row; which row was pressed is recovered from the tag
        // set in bindOrg.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    public void bindOrg(ViewHolder viewHolder, int pos){
        OrgBean org = orgs.get(pos);
        // Store the position so onClick can report it; rebinding a recycled view overwrites the
        // tag with the new position.
        viewHolder.itemView.setTag(pos);
        AppUtils.setViewSize(viewHolder.logo, itemWidth - 20, itemWidth * 2 / 3);

        // A null label list skips setLabels entirely.
        if (org.getCurriculum_type_name() != null){
            // At most three labels are shown: a list of five keeps its first three entries, and
            // lists of three or fewer are passed through unchanged.
            if (org.getCurriculum_type_name().size() > 3){
                List<String> shownLabels = new ArrayList<>();
                shownLabels.add(org.getCurriculum_type_name().get(0));
                shownLabels.add(org.getCurriculum_type_name().get(1));
                shownLabels.add(org.getCurriculum_type_name().get(2));
                viewHolder.labels.setLabels(shownLabels);
            } else {
                viewHolder.labels.setLabels(org.getCurriculum_type_name());
            }
        }
        // The bean's logo path is appended to the site base URL and loaded through the
        // blurred-image helper.
        AppUtils.loadBlurredImage(context, viewHolder.logo, ApiUrls.siteUrl + org.getLogo());
        viewHolder.name.setText(org.getName());
        viewHolder.address.setText(org.getAddress());
        // The address width is 20 less than the card width, the same as the logo width, so the
        // text lines up with the image above it.
        viewHolder.address.setWidth(itemWidth - 20);
    }

    @Override
    public int getItemCount() {
        return null == orgs ? 0 : orgs.size();
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer stored by bindOrg, since it is unboxed to get the position.
        listener.onItemClick(v, (int)v.getTag());
    }

    /**
     * Holds the four child views, looked up once per inflated row, so that each bind reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView logo;
        LabelsView labels;
        TextView name;
        TextView address;

        public ViewHolder(View itemView) {
            super(itemView);

            logo = (ImageView) itemView.findViewById(R.id.main_org_logo);
            labels = (LabelsView) itemView.findViewById(R.id.main_org_labels);
            name = (TextView) itemView.findViewById(R.id.main_org_name);
            address = (TextView) itemView.findViewById(R.id.main_org_address);
        }
    }
}
