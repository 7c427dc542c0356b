/*
 * Confirms a mall product purchase: the quantity, a delivery address or a student, a remark, and
 * then order creation. The product arrives in the "detail" extra, and its type decides the form.
 * Type 0 shows the address and delivery rows and loads the default address, and type 1 shows the
 * student row. The quantity lives as text in quantityView. The plus and minus buttons change it
 * between 1 and the stock, and each change updates the total price. submitOrder sends that text
 * with addressId, studentId and the remark. The pickers report back through onActivityResult, and
 * a successful order moves on to the success screen.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.R;
import com.ralvetix.education.api.AddressDefaultLoader;
import com.ralvetix.education.api.CreateOrderRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.callback.ResultView;
import com.ralvetix.education.entities.AddressBean;
import com.ralvetix.education.entities.MallProductDetailBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//订单详情
@ContentView(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity implements ResultView, RequestCallback {

    @ViewInject(R.id.t_minus)
    Button minusButton;

    @ViewInject(R.id.quantity)
    TextView quantityView;

    @ViewInject(R.id.t_plus)
    Button plusButton;

    @ViewInject(R.id.buy_remark)
    EditText remarkInput;

    @ViewInject(R.id.myaddressview)
    TextView addressView;

    @ViewInject(R.id.addresslayout)
    RelativeLayout addressLayout;

    @ViewInject(R.id.pItem_image)
    ImageView productImage;

    @ViewInject(R.id.pItem_name)
    TextView productNameView;

    @ViewInject(R.id.pItem_price)
    TextView priceView;

    @ViewInject(R.id.total_amount)
    TextView totalPriceView;

    @ViewInject(R.id.student_layout)
    RelativeLayout studentLayout;

    @ViewInject(R.id.deliverylayout)
    RelativeLayout deliveryLayout;

    @ViewInject(R.id.student_name)
    TextView studentNameView;

    AddressDefaultLoader addressPresenter;

    AddressBean selectedAddress;
    CreateOrderRequest orderPresenter;
    /**
     * Upper bound for the quantity, read from the product in showProduct.
     */
    int stock;
    int productId;
    /**
     * Stays 0 when no product detail was passed, which means the address form is shown.
     */
    int productType;
    MallProductDetailBean productDetail;
    /**
     * 0 means no address. For type 0 products submitOrder refuses to go on while it is 0.
     */
    int addressId = 0;
    /**
     * Sent as it is with the order, 0 when no student was picked, and submitOrder does not check
     * it.
     */
    int studentId = 0;
    int quantity = 1;
    /**
     * These drawable and colour pairs are used by setButtonStyle to show a quantity button as off
     * or on. They only change how it looks.
     */
    int disabledBgRes = R.drawable.btn_minus_shape;
    int enabledBgRes = R.drawable.btn_minus_enable_shape;
    int disabledTextColorRes = R.color.item_addr_gray;
    int enabledTextColorRes = R.color.buy_black;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "订单详情");
        orderPresenter = new CreateOrderRequest(this, this);
        // Read from "mid" with 0 as the default, and sent with the order.
        productId = getIntent().getIntExtra("mid", 0);
        productDetail = (MallProductDetailBean) getIntent().getSerializableExtra("detail");

        if (productDetail != null) {
            productType = productDetail.getType();
            showProduct();
        }
        if (productType == 0) {
            addressLayout.setVisibility(View.VISIBLE);
            deliveryLayout.setVisibility(View.VISIBLE);
            addressPresenter = new AddressDefaultLoader(this, this);
            addressPresenter.getAddressDefault();
        } else {
            addressLayout.setVisibility(View.GONE);
            deliveryLayout.setVisibility(View.GONE);
        }
        if (productType == 1) {
            studentLayout.setVisibility(View.VISIBLE);
        } else {
            studentLayout.setVisibility(View.GONE);
        }
    }

    private void showProduct() {
        stock = productDetail.getStock();

        // Only the first photo is shown, and its path is appended to siteUrl.
        if (productDetail.getPhotos().size() > 0) {
            AppUtils.loadImage(getApplicationContext(), productImage, ApiUrls.siteUrl + productDetail.getPhotos().get(0));
        }
        productNameView.setText(productDetail.getName());
        priceView.setText(productDetail.getTotal() + "金");
        totalPriceView.setText(productDetail.getTotal() + "金");
        // With one item in stock the quantity already starts at its maximum, so plus is shown as
        // off at once.
        if (stock == 1) {
            setButtonStyle(plusButton, disabledBgRes, disabledTextColorRes);
        }
    }


    @Event({R.id.addresslayout, R.id.submit_button, R.id.t_minus, R.id.t_plus, R.id.student_layout})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.addresslayout:
                // An empty stored user token means nobody is logged in, so the login screen opens
                // instead of the picker.
                if (TextUtils.isEmpty(SharedPrefs.getInstance().getString(AppConstants.userTokenKey))) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    ToastHelper.showToast("请先登录后再操作");
                } else {
                    //选择收货地址
                    startActivityForResult(new Intent(getApplicationContext(), MyAddressActivity.class).putExtra("type", 1), addressRequestCode);
                }
                break;
            case R.id.student_layout:
                if (TextUtils.isEmpty(SharedPrefs.getInstance().getString(AppConstants.userTokenKey))) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    ToastHelper.showToast("请先登录后再操作");
                } else {
                    startActivityForResult(new Intent(getApplicationContext(), MyStudentActivity.class).putExtra("type", 1), studentRequestCode);
                }
                break;
            case R.id.submit_button:
                //提交订单
                submitOrder();
                break;
            case R.id.t_minus: //减
                // Flag 1 means decrease and 2 means increase, as changeQuantity expects.
                changeQuantity(1);
                break;
            case R.id.t_plus: //加
                changeQuantity(2);
                break;
        }
    }

    int addressRequestCode = 2001;
    int studentRequestCode = 10003;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is ignored, and only a result that carries data is applied.
        if (data != null) {
            if (requestCode == addressRequestCode) {
                addressId = data.getIntExtra("aid", 0);
                String addname = data.getStringExtra("addname");
                AppUtils.logInfo("aid::::::::::" + addressId + addname);
                // The picked address replaces the formatted default text with the picker's name
                // string, and addressId is replaced too.
                addressView.setText(addname);
            } else if (requestCode == studentRequestCode) {
                String sname = data.getStringExtra("sname");
                studentId = data.getIntExtra("sid", 0);
                studentNameView.setText(sname);
            }
        }
    }

    private void changeQuantity(int flag) {
        //flag 1=减，2=加
        int current = Integer.parseInt(quantityView.getText().toString().trim());

        if (flag == 1) {//减
            // The early returns enforce the limits of 1 and stock, while setButtonStyle only
            // changes how the buttons look.
            if (current == 1) {
                return;
            }
            // Any decrease leaves room below the stock, so plus is shown as on again. With stock
            // 3, going 3→2 turns plus back on, and going 2→1 shows minus as off.
            setButtonStyle(plusButton, enabledBgRes, enabledTextColorRes);
            current--;
            quantityView.setText("" + current);
            updateTotalPrice(current);
            if (current == 1) {
                //disable减号
                setButtonStyle(minusButton, disabledBgRes, disabledTextColorRes);
            }
        } else {//加
            // With stock 3, going 2→3 turns minus on and then shows plus as off, and another tap
            // returns here.
            if (current == stock) {
                return;
            }
            setButtonStyle(minusButton, enabledBgRes, enabledTextColorRes);
            current++;
            quantityView.setText("" + current);
            updateTotalPrice(current);
            if (current == stock) {
                //disable加号
                setButtonStyle(plusButton, disabledBgRes, disabledTextColorRes);
            }
        }


    }

    void setButtonStyle(Button button, int bgRes, int textColorRes) {
        button.setBackground(getResources().getDrawable(bgRes));
        button.setTextColor(getResources().getColor(textColorRes));
    }

    void updateTotalPrice(int current) {
        // The total is the unit total times the quantity, so 50 with a quantity of 3 shows 150金.
        totalPriceView.setText(productDetail.getTotal() * current + "金");
    }


    private void submitOrder() {
        // Only type 0 products need an address, and no product type needs a student here.
        if (productType == 0 && addressId == 0) {
            ToastHelper.showToast("请选择收货地址");
            return;
        }

        showLoading(true, "正在提交订单...");

        // The quantity is sent as the trimmed text from quantityView.
        orderPresenter.createOrder(productId, quantityView.getText().toString().trim(), studentId, addressId, remarkInput.getText().toString().trim());
    }

    @Override
    public void onSuccess(String json) {

        // Fills the address row from an address response. Name and mobile go on the first line,
        // and the region joined with spaces plus the detail go on the second. Its id becomes
        // addressId, so the order can be sent without opening the picker.
        selectedAddress = JSON.parseObject(json, AddressBean.class);
        if (selectedAddress != null) {
            String addressString = selectedAddress.getName() + " " + selectedAddress.getMobile()
                    + "\n" + AppUtils.joinList(selectedAddress.getRegion(), " ") + " " + selectedAddress.getAddress();


            addressView.setText(addressString);
            addressId = selectedAddress.getId();
        }

    }



    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void onRequestSuccess(String json) {
        //成功购买商品
        hideLoading();
        // The server text is shown, and the success screen gets productType under "type".
        ToastHelper.showToast(json);
        startActivity(new Intent(getApplicationContext(), OrderBuySuccessActivity.class).putExtra("type", productType));
        finish();
    }

    @Override
    public void onRequestFailure(String json) {
        hideLoading();
        ToastHelper.showToast(json);
    }
}
