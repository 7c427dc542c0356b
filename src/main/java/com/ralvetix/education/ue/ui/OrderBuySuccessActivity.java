/*
 * Confirms a completed purchase and offers two ways on. initView stores the "type" extra in
 * orderType. xUtils' @Event sends clicks on back_home and check_detail to OnClick. back_home opens
 * MainActivity and leaves this screen open. check_detail opens the order screen chosen by
 * orderType and then finishes this one.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.view.View;

import com.ralvetix.education.R;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.TitleBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.order_buy_success)
public class OrderBuySuccessActivity extends BaseActivity {

    int orderType=0;
    @Override
    public void initView() {

        TitleBarHelper.setTitle(this,"");
        //订单列表类型 0商品 1课程 2兑换券
        orderType = getIntent().getIntExtra("type",0);
        AppUtils.logInfo("type:::::::::::::::::::::::::::::"+orderType );
    }

    /**
     * The xUtils injection binds both view ids to this private method.
     */
    @Event({R.id.back_home, R.id.check_detail})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_home:
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                break;
            case R.id.check_detail:
                navigateToOrderList();
                break;

        }
    }

    //type 0商品 1课程 2兑换券 7优惠券
    private void navigateToOrderList() {

        Intent intent=null;
        // Cases 0, 1, 2 and 7 each pick a screen; for example, type 1 opens LessonOrderActivity.
        switch (orderType){
            case 0:
                //普通商品
                intent = new Intent(getApplicationContext(), MyProductActivity.class);
                break;
            case 1:
                //课程
                intent = new Intent(getApplicationContext(), LessonOrderActivity.class);
                break;
            case 2:
                //兑换券
                intent = new Intent(getApplicationContext(), MyVoucherActivity.class);
                break;
            case 7:
                //优惠券
                intent = new Intent(getApplicationContext(), MyCouponActivity.class);
                break;
        }

        startActivity(intent);
        // Finishing after the start keeps this confirmation out of the back stack, so Back from
        // the order screen does not return here.
        finish();

    }
}
