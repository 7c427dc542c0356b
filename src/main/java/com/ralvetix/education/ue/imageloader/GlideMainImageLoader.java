/*
 * Banner image loader that keeps the ad list given to its constructor. It loads each banner path
 * with Glide, stretched to fill the view, with a placeholder, an error image and a tenth-size
 * thumbnail, exactly as GlideImageLoader does.
 */
package com.ralvetix.education.ue.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvetix.education.R;
import com.ralvetix.education.entities.ADBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GlideMainImageLoader extends ImageLoader {
  List<ADBean> adBeanLists = new ArrayList<>();
  public GlideMainImageLoader(List<ADBean> ab){
    // The given list replaces the empty default and must be non-null, because its size is logged
    // straight away.
    adBeanLists = ab;
    AppUtils.logInfo("adBeanLists:::::::::::::::::::::::::::::::::::" +adBeanLists.size());

  }
  void getPos(){

  }

  @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.home_no).error(R.drawable.load_error);
        String url = (String) path;
        // A path such as "img/a.png" becomes ApiUrls.siteUrl + "img/a.png"; a full http or https
        // URL is used unchanged.
        if (!url.startsWith("http"))
            url = ApiUrls.siteUrl + url;
        Glide.with(context).load(url).thumbnail(0.1f).apply(options).into(imageView);
    }

}
