/*
 * Loads a banner image into an ImageView with Glide, stretching it to fill the view. A placeholder
 * shows while the image loads, an error image shows on failure, and a tenth-size thumbnail appears
 * first.
 */
package com.ralvetix.education.ue.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvetix.education.R;
import com.ralvetix.education.util.ApiUrls;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RequestOptions options=new RequestOptions()
                .placeholder(R.mipmap.home_no).error(R.drawable.load_error);
        // The banner path must be a String; any other type fails at this cast.
        String url = (String) path;
        // Only a path that does not start with "http" gets the site base URL prepended.
        if(!url.startsWith("http"))
            url = ApiUrls.siteUrl + url;
        Glide.with(context).load(url).thumbnail(0.1f).apply(options).into(imageView);
    }
}
