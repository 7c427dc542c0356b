/*
 * Shows one square image cell per path string in the list the caller passed in. getCount, getItem
 * and getView all index that same list, so the host must be told to redraw after the caller
 * changes it. The cell size is worked out once from the stored screen width. Each bind resizes the
 * cached ImageView and loads its path through AppUtils.loadImage. getItemId simply returns the
 * position.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralvetix.education.R;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import java.util.List;

/**
 * Grid of square photos loaded from the path list.
 */
public class PhotoGridAdapter extends BaseAdapter {
  private Context context;
  private List<String> paths;
  /**
   * Side length in pixels for every cell. It is fixed at construction, so a screen width stored in
   * SharedPrefs later is not picked up by an adapter that already exists.
   */
  int imageSize;

  public PhotoGridAdapter(Context context, List<String> paths) {
    this.context = context;
    this.paths = paths;
    // A third of the screen width minus 40. For example, 1080 gives 360 - 40 = 320.
    imageSize = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey) * 1 / 3 - 40;
   }

  @Override
  public int getCount() {
    return paths.size();
  }

  @Override
  public Object getItem(int position) {
    return getPath(position);
  }

  public String getPath(int position) {
    // Throws IndexOutOfBoundsException for a position outside the list. getItem delegates here, so
    // the same holds for it.
    return paths.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PhotoViewHolder holder;
    // New cells cache the ImageView in the tag. Recycled cells reuse it.
    if (convertView == null) {
      holder = new PhotoViewHolder();
      // The view is inflated with no parent, so the layout root's own params are not applied. The
      // size set below decides the image's dimensions.
      convertView = View.inflate(context, R.layout.item_photo2, null);
      holder.photo = (ImageView) convertView.findViewById(R.id.ID_GRID_PHOTO);
      convertView.setTag(holder);
    } else {
      holder = (PhotoViewHolder) convertView.getTag();
    }
    // The size is reapplied on every bind, so a recycled cell keeps the same square size.
    AppUtils.setViewSize(holder.photo, imageSize, imageSize);
    // The path is loaded as given, with no site URL prefix.
    AppUtils.loadImage(context, holder.photo, paths.get(position));
    return convertView;
  }
}
