/*
 * Shows one contract's detail. The id from the cid extra is fetched once in initView through
 * DetailApi, and the JSON reply is parsed with fastjson into ContractDetailBean and copied into
 * the text views and photo grid. A failure only closes the loading dialog, leaving the views as
 * the layout made them.
 */
package com.ralvetix.education.ue.ui;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.R;
import com.ralvetix.education.api.DetailApi;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.ContractDetailBean;
import com.ralvetix.education.ue.adapter.PhotoGridAdapter;
import com.ralvetix.education.util.TimestampFormatter;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.view.MyGridView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_contract_detail)
public class MyContractDetailActivity extends BaseActivity implements RequestCallback {

    @ViewInject(R.id.idText)
    TextView idText;

    @ViewInject(R.id.orgNameText)
    TextView orgNameText;

    @ViewInject(R.id.typeText)
    TextView typeText;

    @ViewInject(R.id.addTimeText)
    TextView addTimeText;

    @ViewInject(R.id.totalText)
    TextView totalText;

    @ViewInject(R.id.stateText)
    TextView stateText;

    @ViewInject(R.id.photoGrid)
    MyGridView photoGrid;

    ContractDetailBean detail;

    DetailApi detailApi;

    long contractId = 0;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "详情");

        // Read as a long; 0 if the intent carries no cid.
        contractId = getIntent().getLongExtra("cid", 0);

        detailApi = new DetailApi(this, this);
        showLoading(true, getResources().getString(R.string.text_loading_hint));
        detailApi.fetchDetail(contractId);
    }

    @Override
    public void onRequestSuccess(String json) {
        hideLoading();
        detail = JSON.parseObject(json, ContractDetailBean.class);

        // Concatenation with an empty string turns the numeric id into text for setText.
        idText.setText(""+detail.getId());
        orgNameText.setText(detail.getOrgan_name());
        typeText.setText(detail.getType_name());
        // TimestampFormatter is given the string form of add_time.
        addTimeText.setText(TimestampFormatter.formatTimestamp(""+detail.getAdd_time()));
        totalText.setText(detail.getTotal()+"元");

        // Only state 3 reads as completed; every other value, including unknown ones, shows
        // pending review.
        if (detail.getState() == 3) {
            stateText.setText("已完成");
        } else {
            stateText.setText("待审核");
        }

        // The grid adapter gets the application context and the bean's photo list.
        photoGrid.setAdapter(new PhotoGridAdapter(getApplicationContext(), detail.getPhotos()));
    }

    @Override
    public void onRequestFailure(String message) {
        hideLoading();
    }
}
