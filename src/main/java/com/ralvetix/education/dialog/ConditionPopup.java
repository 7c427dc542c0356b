/*
 * Shows a list of conditions in a popup where at most one row stays checked after a tap, and
 * reports the tap to a ConditionSelectListener. The constructor inflates the layout, pre-checks
 * the row at selectedIndex through bindAdapter, and sets up three ways to close: tapping a row,
 * tapping dimArea, or releasing a touch on the content outside the list's vertical bounds. The
 * condition list passed in is shared with the adapter and changed in place, so the caller sees the
 * checked flags change.
 */
package com.ralvetix.education.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.Condition;
import com.ralvetix.education.ue.adapter.ConditionAdapter;
import com.ralvetix.education.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件筛选弹窗
 *
 */
public class ConditionPopup extends BasePopup {

    private View contentView;

    Activity activity;

    int popupHeight = 0;

    ListView conditionList;
    List<Condition> conditions = new ArrayList<>();
    ConditionAdapter adapter;
    ConditionSelectListener listener;

    LinearLayout dimArea;

    /**
     * Row to pre-check when the adapter is bound; it must be assigned before bindAdapter runs,
     * which is why the constructor sets it first.
     */
    int selectedIndex = 0;


    public ConditionPopup(final Activity activity, List<Condition> conditions,int selectedIndex, ConditionSelectListener listener) {
        this.selectedIndex = selectedIndex;
        this.activity = activity;
        this.listener = listener;

        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_condition_select, null);

        this.setContentView(contentView);

        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x50000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        popupHeight = AppUtils.measureViewHeight(contentView);

        conditionList = contentView.findViewById(R.id.list_conditions);
        dimArea = contentView.findViewById(R.id.dim_area);

        this.conditions = conditions;
        bindAdapter();

        conditionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped row and clears every other row. For example, with row 1
                // checked, tapping row 1 leaves all rows unchecked and reports false, while
                // tapping row 2 checks only row 2 and reports true.
                for (int i=0;i<conditions.size();i++){
                    if (i==position){
                        conditions.get(i).setChecked(!conditions.get(i).isChecked());
                    }else {
                        conditions.get(i).setChecked(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // Flags are updated and the adapter refreshed before the listener runs, so the
                // listener reads the new state; the popup closes afterwards.
                listener.onConditionSelected(position,conditions.get(position).getYear(),conditions.get(position).isChecked());
                dismiss();
            }
        });

        // contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                  int borderTop = conditionList.getTop();
                int borderBottom = conditionList.getBottom();
                int y = (int) event.getY();
                // Only the release counts, and only when it lands above the list's top or below
                // its bottom.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < borderTop||y>borderBottom) {
                        dismiss();
                    }
                }
                // Returning true on ACTION_DOWN is what lets the later ACTION_UP reach this
                // listener.
                return true;
            }
        });

        // Closes without calling the selection listener.
        dimArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logInfo("click dialog ");
                dismiss();
            }
        });

    }

    /**
     * With an empty list nothing is bound and adapter stays null. The preselected row is marked
     * checked without clearing other rows' flags, and an index at or past the end marks nothing.
     */
    private void bindAdapter() {
        if (conditions.size() > 0) {
            if (selectedIndex<conditions.size()) {
                conditions.get(selectedIndex).setChecked(true);
            }
            adapter = new ConditionAdapter(activity,conditions);
            conditionList.setAdapter(adapter);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
