/*
 * Lets the user pick one mall category and toggle a can-buy switch, then returns the choice to the
 * calling screen. initView reads the starting position and canBuy from the intent extras and
 * starts the category fetch. onRequestSuccess fills the labels and preselects the starting
 * position when it is in range. returnSelectedResult puts the first selected label's id, name,
 * type and index, plus canBuy, into a result intent with code 30001 and finishes; with nothing
 * selected it only shows a toast.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvetix.education.R;
import com.ralvetix.education.api.MallCategoryApi;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.MallTypeBean;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mall_condition)
public class MallConditionActivity extends BaseActivity implements RequestCallback {
    @ViewInject(R.id.spinner)
    LabelsView labelsView;
    @ViewInject(R.id.sp_is_fs)
    Switch canBuySwitch;
    MallCategoryApi presenter;
    int position;
    boolean canBuy;
    List<MallTypeBean> mallTypes = new ArrayList<>();
    @Override
    public void initView() {
        position = getIntent().getIntExtra("position", 0);
        // The extra is an int; only 1 counts as true.
        canBuy = getIntent().getIntExtra("canBuy", 0) == 1;
        this.canBuySwitch.setChecked(canBuy);
        presenter = new MallCategoryApi(this, this);
        presenter.fetchMallCategories();
        this.canBuySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                canBuy = isChecked;
            }
        });
        this.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelectedResult();
            }
        });
    }

    /**
     * Fixed result code the caller receives with the chosen category.
     */
    int resultCode = 30001;

    void returnSelectedResult() {
        // Only the first selected label is used, even if the view allows more.
        if (this.labelsView.getSelectLabels().size() > 0) {
            int selected = this.labelsView.getSelectLabels().get(0);
            Intent intent = new Intent();
            // Indexes mallTypes, the same list given to labelsView, so a label's index matches its
            // entry.
            intent.putExtra("cid", this.mallTypes.get(selected).getId());
            intent.putExtra("cmname", this.mallTypes.get(selected).getName());
            intent.putExtra("ctype", this.mallTypes.get(selected).getType());
            intent.putExtra("cposition", selected);
            // Returned as 1 or 0, the same int form as the incoming canBuy extra.
            intent.putExtra("canbuy", this.canBuy ? 1 : 0);
            setResult(resultCode, intent);
            AppUtils.logInfo("choose   position::::" + selected + " mid:" + this.mallTypes.get(selected).getId());
            finish();
        } else {
            ToastHelper.showToast("至少选择一个");
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through the same result path as the back button.
        returnSelectedResult();
        super.onBackPressed();
    }

    @Override
    public void onRequestSuccess(String result) {
        Gson gson = new Gson();
        TypeToken<CommonBean<MallTypeBean>> type = new TypeToken<CommonBean<MallTypeBean>>() {
        };
        // The reply's data list replaces mallTypes, so later index lookups follow the fetched
        // order.
        CommonBean<MallTypeBean> reply = gson.fromJson(result, type.getType());
        this.mallTypes = reply.getData();
        this.labelsView.setLabels(this.mallTypes, new LabelsView.LabelTextProvider<MallTypeBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, MallTypeBean data) {
                return data.getName();
            }
        });
        // Preselects only when position is in range. With 5 categories, position 3 selects the
        // fourth; position 5 leaves nothing selected.
        if (this.mallTypes.size() > 0 && this.position < this.mallTypes.size())
            this.labelsView.setSelects(this.position);
    }

    @Override
    public void onRequestFailure(String err) {

    }
}
