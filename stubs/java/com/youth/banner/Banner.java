// Stand-in for the Banner 1.4 library (not served by any registry), written for this project's build and tests.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel. start() makes one ImageView per image (through the loader's
 * createImageView), hands each image to the loader's displayImage, and keeps the views as
 * children with only the first one visible. A click on an image calls OnBannerClick with its
 * index. Style, auto-play and delay are accepted: no timer turns the pages.
 */
public class Banner extends FrameLayout {

    private final List<Object> images = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Keeps a copy of the list; start() shows it. */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    /**
     * Ignored in this stub: no indicator is drawn, whereas the library shows a row of dots under
     * the images for CIRCLE_INDICATOR.
     */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** (Re)builds the pages from the images given last and shows the first one. */
    public Banner start() {
        removeAllViews();
        imageViews.clear();
        Context context = getContext();
        for (int i = 0; i < images.size(); i++) {
            ImageView view = imageLoader != null ? imageLoader.createImageView(context) : null;
            if (view == null) {
                view = new ImageView(context);
            }
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageViews.add(view);
            if (imageLoader != null) {
                imageLoader.displayImage(context, images.get(i), view);
            }
        }
        showFirst();
        return this;
    }

    private void showFirst() {
        for (int i = 0; i < imageViews.size(); i++) {
            // Only the first page is ever shown, with no swiping between pages, unlike the
            // library's ViewPager-based carousel.
            imageViews.get(i).setVisibility(i == 0 ? VISIBLE : GONE);
        }
    }
}
