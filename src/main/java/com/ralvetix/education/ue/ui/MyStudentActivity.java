package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.StudentsRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.StudentBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.StudentAdapter;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.LinearLayoutManagerWrapper;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Lists the user's students. When started with type 1, tapping a student hands the student back to
 * the caller instead of only showing it.
 */
@ContentView(R.layout.activity_my_student)
public class MyStudentActivity extends BaseActivity implements RequestCallback {
    @ViewInject(R.id.recyclerView)
    XRecyclerView recyclerView;
    @ViewInject(R.id.add_student)
    Button addStudentButton;
    int loadState;
    StudentAdapter adapter;
    StudentsRequest presenter;
    List<StudentBean> students = new ArrayList<>();
    private int page = 1;
    private int pageSize = 10;
    /**
     * 1 means picker mode. Any other value, including the default 0, makes item taps do nothing.
     */
    int type = 0;
    /**
     * Callers must test for this code in onActivityResult, since it is neither RESULT_OK nor
     * RESULT_CANCELED.
     */
    int resultCode = 10003;
    @Override
    public void initView() {

        TitleBarHelper.setTitle(this, "宝贝资料");

        loadState = AppConstants.listModeInit;
        type = getIntent().getIntExtra("type",0);
        presenter = new StudentsRequest(this, this);
        setupList();
        addStudentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddStudentActivity.class);
                // Tells AddStudentActivity which mode to open in.
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, so a student added in AddStudentActivity
        // appears on return.
        refresh();
    }

    private void setupList() {
        LinearLayoutManagerWrapper llm = new LinearLayoutManagerWrapper(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.recycle_divider), true, true));
        // Pull refresh is off. Reloading relies on onResume.
        recyclerView.setPullRefreshEnabled(false);
    }



    public void refresh() {
        page = 1;
        loadState = AppConstants.listModeRefresh;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        students.clear();
        loadPage();
    }

    void loadPage() {
        showLoading(true, getResources().getString(R.string.loading_text));
        // Fetches the whole list with no page argument, so page and pageSize play no part in this
        // request.
        presenter.fetchStudents();
    }

    @Override
    public void onSuccess2(String s) {
        hideLoading();
        CommonBean<StudentBean> bean = new Gson().fromJson(s,new TypeToken<CommonBean<StudentBean>>(){}.getType());
        // Every response replaces both the list and the adapter, so the click handler reads the
        // list this adapter shows.
        students = bean.getData();
        adapter = new StudentAdapter(students, this, new ItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                    if(type ==1){
                    Intent intent = new Intent();
                    // Returns the id, name and mobile number under the keys sid, sname and sphone.
                    intent.putExtra("sid",students.get(position).getId());
                    intent.putExtra("sname",students.get(position).getName());
                    intent.putExtra("sphone",students.get(position).getMobile());
                    setResult(resultCode,intent);
                    finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFailure3(String s) {
        hideLoading();
        ToastHelper.showToast(s);
    }
}
