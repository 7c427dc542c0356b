/*
 * Lists the CousrseDetailBean.Student entries of a course as item_course_person rows with a
 * circular avatar and a display name. Positions are written to each row's tag when it is bound.
 * The adapter is the click listener of every row and forwards the tagged position to
 * ItemClickCallback.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.CousrseDetailBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.util.AppUtils;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

public class CoursePersonAdapter extends RecyclerView.Adapter<CoursePersonAdapter.ViewHolder> implements
        View.OnClickListener {

    private final Context context;
    private List<CousrseDetailBean.Student> students;
    private ItemClickCallback itemClickListener = null;

    public CoursePersonAdapter(List<CousrseDetailBean.Student> students, Context context, ItemClickCallback itemClickListener) {
        this.students = students;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_course_person, viewGroup, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CousrseDetailBean.Student student = students.get(position);
        // The tag is refreshed on every bind, so a reused view reports the position it currently
        // shows.
        viewHolder.itemView.setTag(position);

        // The avatar loads only when its URL is neither null nor empty.
        if (!TextUtils.isEmpty(student.getAvatar())) {
            AppUtils.loadImage(context, viewHolder.avatar, student.getAvatar());
        }

        // the nickname wins over the user nickname when present
        viewHolder.name.setText(TextUtils.isEmpty(student.getNickname())?student.getUser_nickname(): student.getNickname());

    }

    @Override
    public int getItemCount() {
        // A null student list yields zero rows.
        return students == null ? 0 : students.size();
    }

    @Override
    public void onClick(View view) {

        // Valid only for views created in onCreateViewHolder, whose tag onBindViewHolder has set
        // to an Integer position.
        itemClickListener.onItemClick(view, (Integer) view.getTag());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            avatar = (CircleImageView) itemView.findViewById(R.id.imgV_avatar);
            name = (TextView) itemView.findViewById(R.id.txtV_name);
        }
    }

}
