/*
 * List adapter for mall items, where each row shows a name, a total followed by a fixed suffix,
 * and a square photo. Rows are recycled through a MallViewHolder stored as the view's tag. The
 * photo's side length is computed once, from the saved screen width.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.MallBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import java.util.List;

public class MallAdapter extends BaseAdapter {
  private Context context;
  private List<MallBean> items;
  /**
   * Photo side length in pixels: a third of the stored screen width minus 50, using integer
   * division. A width of 1080 gives 360 - 50 = 310, and a width of 1000 gives 333 - 50 = 283.
   */
  int imageSize;

  public MallAdapter(Context context, List<MallBean> items) {
    this.context = context;
    this.items = items;
    imageSize = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey) * 1 / 3 - 50;
   }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return getMall(position);
  }

  /**
   * Typed lookup used by getItem; a position outside the list throws IndexOutOfBoundsException.
   */
  public MallBean getMall(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    MallViewHolder holder;
    // Only a fresh row is inflated and searched for its views. A recycled row reuses the holder
    // kept as its tag, so any convertView passed in must have been built by this method.
    if (convertView == null) {
      holder = new MallViewHolder();
      convertView = View.inflate(context, R.layout.item_mall, null);
      holder.name = (TextView) convertView.findViewById(R.id.ID_NAME);
      holder.total = (TextView) convertView.findViewById(R.id.ID_TOTAL);
      holder.photo = (ImageView) convertView.findViewById(R.id.ID_PHOTO);
      convertView.setTag(holder);
    } else {
      holder = (MallViewHolder) convertView.getTag();
    }
    MallBean item = items.get(position);
    holder.name.setText(item.getName());
    holder.total.setText(item.getTotal() + "金");
    AppUtils.setViewSize(holder.photo, imageSize, imageSize);
    // The photo string is a site path; loadImage puts the site URL before it.
    AppUtils.loadImage(context, holder.photo, item.getPhoto());
    return convertView;
  }
}
