/*
 * Searches courses or organisations by name and keeps a history of terms in the LitePal SearchDb
 * table. The spinner sets searchType to the position of the chosen entry. Pressing Enter saves a
 * new term once, both in the table and in historyItems, and then opens the matching result screen
 * with the term. loadHistory reads every saved term into historyItems, which backs the
 * SearchAdapter list. The clear button deletes all rows and empties that same list.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.dbbean.SearchDb;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.SearchAdapter;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.LinearLayoutManagerWrapper;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.litepal.crud.DataSupport;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.search_type)
    NiceSpinner typeSpinner;

    @ViewInject(R.id.edit_search)
    EditText searchEdit;

    @ViewInject(R.id.clear_search)
    ImageView clearButton;

    @ViewInject(R.id.history_list)
    XRecyclerView historyList;

    /**
     * This is the adapter's own list, so adding or clearing entries changes the shown history once
     * the adapter is notified.
     */
    List<SearchDb> historyItems;
    SearchAdapter historyAdapter;

    /**
     * 0 selects courses and 1 selects organisations, matching the order of the spinner's two
     * entries.
     */
    int searchType = 0;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "搜索");

        LinkedList<String> dataset = new LinkedList<>(Arrays.asList("课程", "机构"));
        typeSpinner.attachDataSource(dataset);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppUtils.logInfo("click:" + position);
                searchType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the key-up of Enter is handled, so a single press triggers one search
                // rather than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    String content = searchEdit.getText().toString().trim();
                    AppUtils.logInfo("search:" + content);
                    if (TextUtils.isEmpty(content)) {
                        ToastHelper.showToast("请输入需要查询的内容");
                    } else {
                        //save label.
                        List<SearchDb> list = DataSupport.where("name=?", content).find(SearchDb.class);
                        // Exact name matches already in the table are skipped, so no term is
                        // stored twice.
                        if (list.size() == 0) {
                            SearchDb searchDb = new SearchDb();
                            searchDb.setName(content);
                            searchDb.save();
                            // The new row is also appended in memory, keeping the list in step
                            // with the table.
                            historyItems.add(searchDb);
                        }

                        openSearchResult(content);
                    }
                    // Any Enter key-up is consumed, even when the box is empty.
                    handled = true;
                }
                return handled;
            }
        });

        loadHistory();
    }

    final void openSearchResult(String content) {
        Intent intent = null;
        // Position 0 opens CourseActivity and position 1 opens OrgActivity; both receive the term
        // as "search_name".
        switch (searchType) {
            case 0: //课程
                intent = new Intent(getApplicationContext(), CourseActivity.class);
                break;
            case 1: //机构
                intent = new Intent(getApplicationContext(), OrgActivity.class);
                break;
        }
        intent.putExtra("search_name", content);
        startActivity(intent);
    }

    void loadHistory() {
        // Reads every saved term.
        historyItems = DataSupport.findAll(SearchDb.class);
        AppUtils.logInfo("labe size:" + historyItems.size());
        // The clear button is visible only if the history was non-empty when it was loaded.
        if (historyItems.size() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

        historyAdapter = new SearchAdapter(historyItems, getApplicationContext(), new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this);
        linearLayoutManagerWrapper.setOrientation(LinearLayoutManager.VERTICAL);
        historyList.setLayoutManager(linearLayoutManagerWrapper);
        historyList.addItemDecoration(
                new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.divideing_line), true, true));
        historyList.setAdapter(historyAdapter);
    }

    @Event(value = {R.id.clear_search})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.clear_search:
                // Deletes the rows first, then empties the in-memory list and refreshes the view
                // so both agree.
                DataSupport.deleteAll(SearchDb.class);
                historyItems.clear();
                historyAdapter.notifyDataSetChanged();
                break;
        }
    }
}
