/*
 * Fills an item_student row for each StudentBean with its name and mobile number, and forwards row
 * clicks to the caller's ItemClickCallback. The list is kept as given, with null treated as empty.
 * Binding reads it by position and also stores that position in the row's tag. The adapter is the
 * single click listener for all rows, and it passes the tagged position on, so the caller can look
 * up the same StudentBean in its own list.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.StudentBean;
import com.ralvetix.education.listener.ItemClickCallback;

import java.util.List;

/**
 * Lists the user's students (宝贝资料), each with a name and a mobile number.
 */
public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.ViewHolder> implements View.OnClickListener {

    private List<StudentBean> students;
    private Context context;
    private ItemClickCallback listener = null;

    public StudentAdapter(
            List<StudentBean> students,
            Context context,
            ItemClickCallback listener) {
        this.students = students;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public StudentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
        v.setOnClickListener(this);
        return new StudentAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StudentAdapter.ViewHolder holder, int position) {
        // The bean is fetched once per bind and its two fields are read from it. A position past
        // the list's end throws here.
        StudentBean bean = students.get(position);

        // The position goes into the tag before the text is set, so onClick can report it for any
        // recycled row.
        holder.itemView.setTag(position);
        holder.name.setText(bean.getName());
        // Passed straight to setText. A null mobile clears the view rather than leaving an earlier
        // row's number.
        holder.mobile.setText(bean.getMobile());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return students == null ? 0 : students.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position set in onBindViewHolder.
        listener.onItemClick(v, (int) v.getTag());
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both TextViews are found once per created view, so binding only sets their text.
         */
        TextView name;
        TextView mobile;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.studentName);
            mobile = (TextView) itemView.findViewById(R.id.studentMobile);
        }
    }
}
