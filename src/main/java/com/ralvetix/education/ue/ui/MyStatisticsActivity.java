package com.ralvetix.education.ue.ui;

import android.view.View;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.R;
import com.ralvetix.education.api.SpreadRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.UserSpread;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Field names do not match the view ids they are bound to. onSuccess2 writes by field name, so
 * each figure lands in the view whose id is on the annotation above that field.
 */
@ContentView(R.layout.my_statistics)
public class MyStatisticsActivity extends BaseActivity implements RequestCallback {
    @ViewInject(R.id.init)
    TextView monthRebateView;
    //当月
    @ViewInject(R.id.total_num)
    TextView monthSaleView;

    /**
     * For example, this field is bound to total_sale but receives the current month's count.
     */
    @ViewInject(R.id.total_sale)
    TextView monthNumView;

    @ViewInject(R.id.total_return)
    TextView lastMonthRebateView;

    @ViewInject(R.id.daily_num)
    TextView lastMonthSaleView;

    @ViewInject(R.id.daily_sale)
    TextView lastMonthNumView;

    @ViewInject(R.id.daily_return)
    TextView dailyRebateView;

    @ViewInject(R.id.monthly_num)
    TextView dailySaleView;

    @ViewInject(R.id.monthly_sale)
    TextView dailyNumView;

    /**
     * Bound to monthly_return, but it shows the accumulated rebate. The current month's rebate
     * goes to the init view instead.
     */
    @ViewInject(R.id.monthly_return)
    TextView totalRebateView;

    //累计
    @ViewInject(R.id.accumulative_num)
    TextView totalSaleView;
    /**
     * Shows the accumulated count, while totalSaleView, bound to accumulative_num, shows the
     * accumulated sales in 元.
     */
    @ViewInject(R.id.accumulative_sale)
    TextView totalNumView;
    /**
     * This id is bound to a Button, which opens the per-member detail list.
     */
    @ViewInject(R.id.accumulative_return)
    Button detailButton;

    SpreadRequest presenter;

    @Override
    public void initView() {

        TitleBarHelper.setTitle(this,"我的蜂巢");

        presenter = new SpreadRequest(this,this);

        // The loader stays up until onSuccess2 or onFailure3 hides it.
        showLoading(true,getResources().getString(R.string.loading_text));
        presenter.loadSpread();

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              startActivity(new Intent(getApplicationContext(),MyStatisticsDetailActivity.class));
            }
        });
    }



    /**
     * Fills the four periods: total, daily, month and shang_month. Count is shown bare, sales
     * always in 元, and rebate in the unit that matches the type.
     */
    @Override
    public void onSuccess2(String s) {
        hideLoading();
        UserSpread spread = JSON.parseObject(s, UserSpread.class);

        // When parsing yields null, the loader is still hidden but every view keeps its layout
        // text.
        if (spread != null){
            int type = spread.getType();
            String unit= "";
            // Type 3 pays rebate in 元 and type 2 in 金. Any other type shows the rebate number with
            // no unit.
            if (type == 3){
                unit = "元";
            }else if(type==2){
                unit = "金";
            }
            totalNumView.setText(spread.getTotal().getNum()+"");
            totalSaleView.setText(spread.getTotal().getSale()+"元");
            totalRebateView.setText(spread.getTotal().getRebate()+unit);

            dailyNumView.setText(spread.getDaily().getNum()+"");
            dailySaleView.setText(spread.getDaily().getSale()+"元");
            dailyRebateView.setText(spread.getDaily().getRebate()+unit);

            monthNumView.setText(spread.getMonth().getNum()+"");
            monthSaleView.setText(spread.getMonth().getSale()+"元");
            monthRebateView.setText(spread.getMonth().getRebate()+unit);

            lastMonthNumView.setText(spread.getShang_month().getNum()+"");
            lastMonthSaleView.setText(spread.getShang_month().getSale()+"元");
            lastMonthRebateView.setText(spread.getShang_month().getRebate()+unit);

        }
    }




    @Override
    public void onFailure3(String s) {
        hideLoading();
        ToastHelper.showToast(s);
    }
}
