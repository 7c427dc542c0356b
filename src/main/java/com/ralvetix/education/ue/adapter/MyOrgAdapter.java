/*
 * Lists organizations in a RecyclerView, each row with a square logo, a name, a category line and
 * an address taken from an OrgBean. The logo's side is computed once in the constructor from the
 * stored screen width. Binding tags each row with its position, and onClick passes that position
 * to the ItemClickCallback.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.OrgBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import java.util.List;

public class MyOrgAdapter extends RecyclerView.Adapter<MyOrgAdapter.ViewHolder> implements View.OnClickListener {

    private List<OrgBean> orgs;
    private Context context;
    private ItemClickCallback listener = null;
    /**
     * Logo side in pixels. For example, a stored width of 1080 gives 1080 * 1 / 4 = 270.
     */
    int itemSize;

    public MyOrgAdapter(
            List<OrgBean> orgs,
            Context context,
            ItemClickCallback listener) {
        this.orgs = orgs;
        this.context = context;
        this.listener = listener;
        // logo size: a quarter of the stored screen width
        int width = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey);
        this.itemSize = width * 1 / 4;
    }

    @Override
    public MyOrgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_my_org, parent, false);
        v.setOnClickListener(this);
        return new MyOrgAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyOrgAdapter.ViewHolder holder, int position) {
        OrgBean bean = orgs.get(position);

        // The tag is rewritten on each bind so that clicks on recycled rows report the current
        // position.
        holder.itemView.setTag(position);
        // Same value for width and height, so the logo is square and pinned to the parent's left
        // edge.
        AppUtils.setViewSizeWithRule(holder.image, itemSize, itemSize, RelativeLayout.ALIGN_PARENT_LEFT);
        // The logo value is appended to ApiUrls.siteUrl to form the image address.
        AppUtils.loadImage(context, holder.image, ApiUrls.siteUrl + bean.getLogo());

        holder.name.setText(bean.getName());
        // The category text is the list's entries joined with "|"; a null or empty list clears it.
        if (bean.getCurriculum_type_name() != null && bean.getCurriculum_type_name().size() > 0) {
            holder.categories.setText(AppUtils.joinList(bean.getCurriculum_type_name(), "|"));
        } else {
            // Setting empty text is needed because a recycled row would otherwise keep the
            // previous organization's categories.
            holder.categories.setText("");
        }
        holder.address.setText(bean.getAddress());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return orgs == null ? 0 : orgs.size();
    }

    @Override
    public void onClick(View v) {
        // The Integer tag from onBindViewHolder is unboxed to the position.
        listener.onItemClick(v, (int) v.getTag());
    }


    /**
     * Caches the logo, name, categories and address views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView categories;
        TextView address;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.orgImage);
            name = (TextView) itemView.findViewById(R.id.orgName);
            categories = (TextView) itemView.findViewById(R.id.categories);
            address = (TextView) itemView.findViewById(R.id.address);
        }
    }
}
