/*
 * Binds Article items, grouped under String keys by GroupRecyclerAdapter, into rows inflated from
 * item_image_text that show the title, the article content as subtitle, and an icon loaded with
 * Glide.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ralvetix.education.R;
import com.ralvetix.education.entities.Article;
import com.ralvetix.education.view.calendar.GroupRecyclerAdapter;

public class ArticleAdapter extends GroupRecyclerAdapter<String, Article>  {

    private com.bumptech.glide.RequestManager imageLoader;

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ImageTextViewHolder(inflater.inflate(R.layout.item_image_text, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, Article article, int position) {
        ImageTextViewHolder holder = (ImageTextViewHolder)viewHolder;
        holder.title.setText(article.getTitle());
        holder.subtitle.setText(article.getContent());
        // Every row goes through the one RequestManager built in the constructor, and Glide loads
        // the image into the icon view asynchronously.
        imageLoader.load(article.getImgUrl()).into(holder.icon);
    }

    protected ArticleAdapter(Context context) {
        super(context);
        // Built from the application context, so the loader follows the application's lifetime
        // rather than that of the context passed in.
        imageLoader = Glide.with(context.getApplicationContext());
    }
}
