/*
 * Shows a grid of chosen photos with an extra add cell at the end while the count is below maxNum.
 * getItemCount and getItemViewType both ask showsAddCell, so the add cell is always the last
 * position and only exists under the cap. Every cell uses the same item_photo layout;
 * onBindViewHolder shows either the add text or the image with a delete button and resets the
 * click listeners each time. Deleting removes the photo from the list passed to setData and
 * redraws the whole grid. setData and setMaxNum do not notify, so callers must call a notify
 * method after them.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralvetix.education.R;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加照片网格：已选照片（可删除、可点击预览），未满上限时末尾多一格“添加”。
 * <p>
 * The adapter shows the list given to setData itself, so removing a photo here removes it from the
 * caller's list too.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    /**
     * Both types inflate the same layout; the type only decides which children are shown and which
     * click action is set.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PHOTO = 2;

    private final Context context;
    /** Runs when the add cell is tapped. */
    private final SimpleCallback addListener;
    private ViewClickListener viewClickListener;
    /**
     * Starts empty so the counts work before setData is called.
     */
    private List<LocalMedia> photos = new ArrayList<>();
    /**
     * Default cap of 9 photos until setMaxNum changes it.
     */
    private int maxNum = 9;
    /**
     * Worked once in the constructor; e.g. a width of 1080 gives 1080 / 3 - 40 = 320, while a
     * width of 90 gives 30 - 40 = -10, which Math.max raises to 1 so no cell size is ever 0 or
     * negative.
     */
    private final int cellSize;

    public PhotoAdapter(Context context, SimpleCallback addListener) {
        this.context = context;
        this.addListener = addListener;
        // A third of the screen width minus 40, as in PhotoGridAdapter. The stored width is 0 until
        // the home screen saves it, so the display width stands in then.
        int width = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey);
        if (width <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        cellSize = Math.max(1, width / 3 - 40);
    }

    public void setData(List<LocalMedia> photos) {
        // A null argument becomes a fresh empty list; any other list is kept by reference, not
        // copied.
        this.photos = photos == null ? new ArrayList<LocalMedia>() : photos;
    }

    /**
     * The add cell is hidden once this many photos are chosen.
     */
    public void setMaxNum(int maxNum) {
        // Photos already over a lowered cap stay shown: e.g. a cap of 3 with 5 photos gives 5
        // cells and no add cell.
        this.maxNum = maxNum;
    }

    /**
     * Told when a photo (not the add cell) is tapped, with its position in the list.
     */
    public void setViewClickListener(ViewClickListener listener) {
        this.viewClickListener = listener;
    }

    private boolean showsAddCell() {
        // With maxNum 9, 8 photos give 9 items with the add cell at position 8, and 9 photos give
        // 9 items with no add cell.
        return photos.size() < maxNum;
    }

    @Override
    public int getItemCount() {
        return showsAddCell() ? photos.size() + 1 : photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (showsAddCell() && position == photos.size()) ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        return new PhotoAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PhotoAdapter.ViewHolder holder, int position) {
        // The image is sized on every bind, add cells included, so a reused holder keeps the
        // square cell size.
        AppUtils.setViewSize(holder.image, cellSize, cellSize);
        if (getItemViewType(position) == TYPE_ADD) {
            // The old picture is cleared so a holder reused from a photo cell shows nothing behind
            // the add text.
            holder.image.setImageDrawable(null);
            holder.image.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            holder.add.setText("+ 添加照片");
            holder.add.setGravity(Gravity.CENTER);
            AppUtils.setViewSize(holder.add, cellSize, cellSize);
            holder.delete.setVisibility(View.GONE);
            // The listener is replaced on every bind, so a holder that last showed a photo no
            // longer opens the preview.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        addListener.execute();
                    }
                }
            });
            return;
        }

        holder.add.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setText("删除");

        LocalMedia media = photos.get(position);
        // The compressed copy is what gets uploaded, so it is shown when there is one.
        String path = media.getCompressPath();
        if (TextUtils.isEmpty(path)) {
            path = media.getPath();
        }
        Glide.with(context).load(path).apply(new RequestOptions().centerCrop()).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, because deletions
                // shift later photos; the checks drop clicks on a holder being removed and on
                // anything past the last photo.
                int pos = holder.getAdapterPosition();
                if (viewClickListener != null && pos != RecyclerView.NO_POSITION && pos < photos.size()) {
                    viewClickListener.onViewClick(pos, v);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && pos < photos.size()) {
                    // Removes the photo from the caller's list too; notifyDataSetChanged redraws
                    // every cell, which brings the add cell back once the count falls below
                    // maxNum.
                    photos.remove(pos);
                    notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Caches the image, add text and delete views of one cell, looked up once per inflated view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView add;
        TextView delete;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.photoImage);
            add = (TextView) itemView.findViewById(R.id.photoAdd);
            delete = (TextView) itemView.findViewById(R.id.photoDelete);
        }
    }
}
