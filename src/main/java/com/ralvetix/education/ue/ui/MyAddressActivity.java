/*
 * Shows the user's saved addresses in a list. When opened with type 1, a tap on an address returns
 * it to the caller. Every onResume shows a loading dialog and asks AddressListLoader for the list,
 * and the loader answers through onRequestSuccess or onRequestFailure on this activity. A
 * successful reply replaces the addresses field, toggles the empty view and, if there are rows,
 * builds a new adapter whose click callback reads that field. The add button opens
 * AddAddressActivity, and the reload on resume is what brings a newly added address into view.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.AddressListLoader;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.AddressBean;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MyAddressAdapter;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.LinearLayoutManagerWrapper;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_address)
public class MyAddressActivity extends BaseActivity implements RequestCallback {

    @ViewInject(R.id.recyclerView)
    XRecyclerView recyclerView;

    @ViewInject(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * Created in initView with this activity as its callback; onResume calls loadAddresses, which
     * needs it to exist.
     */
    AddressListLoader addressLoader;
    MyAddressAdapter adapter;

    /**
     * Replaced, not refilled, on each successful load; updateEmptyView and the item click callback
     * both read the current value.
     */
    List<AddressBean> addresses = new ArrayList<AddressBean>();
    /**
     * Result code handed back by setResultAndFinish together with the aid and addname extras.
     */
    int resultCode = 2001;

    /**
     * Read from the launching intent's type extra, 0 if absent; only 1 makes a tap return an
     * address.
     */
    int type;

    public MyAddressActivity() {
    }

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "地址薄");
        addressLoader = new AddressListLoader(this, this);
        initRecyclerView();

        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from AddAddressActivity shows the new
        // entry.
        loadAddresses();
    }

    private void initRecyclerView() {
        LinearLayoutManagerWrapper llm = new LinearLayoutManagerWrapper(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.dividerColor), false, false));
        // Both pull gestures are off: the list is fetched with no page number and refreshed only
        // on resume.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
    }

    private void loadAddresses() {
        showLoading(true, getResources().getString(R.string.text_loading_hint));
        addressLoader.getAddressList();
    }

    @Event(R.id.btnAdd)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btnAdd:
                // The type 1 extra is passed on to the add screen; the new address is not returned
                // here, it appears through the reload in onResume.
                startActivity(new Intent(getApplicationContext(), AddAddressActivity.class)
                        .putExtra("type", 1));
                break;
        }
    }

    @Override
    public void onRequestSuccess(String json) {
        hideLoading();
        // The TypeToken keeps CommonBean's AddressBean type parameter for Gson; reply.getData()
        // supplies the new list.
        CommonBean<AddressBean> reply = new Gson().fromJson(json, new TypeToken<CommonBean<AddressBean>>() {
        }.getType());

        // The old list is emptied and the adapter showing it told so, then the field is pointed at
        // the newly parsed list. The click callback reads the field at tap time, so positions
        // always index the latest list.
        addresses.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        addresses = reply.getData();
        updateEmptyView();
        // A fresh adapter is built on each non-empty load. On an empty result no adapter is set,
        // and the old one shows its emptied list.
        if (addresses.size() > 0) {
            adapter = new MyAddressAdapter(addresses, this, new ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    // type 1: the address is being picked and returned to the caller
                    if (type == 1) {
                        // Builds a two-line label: for name Li, mobile 139 and address Road 5, the
                        // first line is "Li 139" and the second is the region items joined by
                        // joinList with a space, then a space and "Road 5".
                        String addr = addresses.get(position).getName() + " " + addresses.get(position).getMobile()
                                + "\n" + AppUtils.joinList(addresses.get(position).getRegion(), " ")
                                + " " + addresses.get(position).getAddress();

                        setResultAndFinish(addresses.get(position).getId(), addr);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    private void setResultAndFinish(int id, String addr) {
        Intent intent = new Intent();
        intent.putExtra("aid", id);
        intent.putExtra("addname", addr);
        // Sets result 2001 with both extras before finish, so the caller receives them when this
        // screen closes.
        setResult(resultCode, intent);
        finish();
    }

    void updateEmptyView() {
        // Called after addresses is reassigned, so it reflects the new reply: zero rows show
        // emptyView, any row hides it.
        if (addresses.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestFailure(String message) {
        // Only the dialog is closed; the list keeps what the last successful load put in it.
        hideLoading();
    }
}
