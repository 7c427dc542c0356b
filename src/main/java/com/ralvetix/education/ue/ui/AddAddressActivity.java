/*
 * Form screen for adding or editing a delivery address. An intent type of 1 opens an empty form;
 * any other type edits the serialized "item" address, filling the form and keeping its id. Message
 * 1 on the handler starts a background load of the province, city and area lists from an asset,
 * and the region picker opens only after message 2 marks them ready. Submitting checks the four
 * fields in order, sends them with the default flag and the id through AddressApi, and closes the
 * screen when the request succeeds.
 */
package com.ralvetix.education.ue.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.ralvetix.education.R;
import com.ralvetix.education.api.AddressApi;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.AddressBean;
import com.ralvetix.education.entities.JsonBean;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.AssetReader;
import com.ralvetix.education.util.KeyboardUtil;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout named here and the ViewInject fields below are bound through xUtils by view id.
 */
@ContentView(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity implements RequestCallback {

    @ViewInject(R.id.btn_submit_address)
    EditText nameInput;
    @ViewInject(R.id.et_tel)
    EditText phoneInput;
    @ViewInject(R.id.tv_address_region)
    EditText addressInput;
    @ViewInject(R.id.iv_default_address)
    ImageView defaultImage;
    @ViewInject(R.id.rl_region_picker)
    TextView regionText;
    int type;
    AddressBean address;
    AddressApi requester;
    Thread loadThread;
    /**
     * 是否默认地址
     */
    boolean isDefault = false;
    /**
     * The three lists are parallel. Index i of cities and areas belongs to province i, and index c
     * within them to that province's city c, matching the picker's three columns.
     */
    ArrayList<JsonBean> provinces = new ArrayList<>();
    ArrayList<ArrayList<String>> cities = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();
    boolean dataReady = false;
    /**
     * Stays 0 when adding or when no item was passed, and it is sent with every submit.
     */
    int addressId = 0;
    @SuppressLint("HandlerLeak")
    private Handler handler = new AddressHandler(this);

    @Override
    public void initView() {
        requester = new AddressApi(this, this);
        // Type 1 means add; any other value, including the default 0, means edit.
        type = getIntent().getIntExtra("type", 0);
        String title;
        if (type == 1) {
            title = "新增";
        } else {
            address = (AddressBean) getIntent().getSerializableExtra("item");
            if (address != null) {
                addressId = address.getId();
                fillForm();
            }
            title = "修改";
        }
        TitleBarHelper.setTitle(this, title);
        // Starts the city data load, which AddressHandler runs on a separate thread.
        handler.sendEmptyMessage(1);
    }

    private void fillForm() {

        nameInput.setText(address.getName());
        // Prepending an empty string turns the mobile value into text.
        phoneInput.setText("" + address.getMobile());
        addressInput.setText(address.getAddress());
        regionText.setText(AppUtils.joinList(address.getRegion(), " "));
        // Only an is_default value of 1 counts as default; any other value shows the unselected
        // icon.
        isDefault = address.getIs_default() == 1;

        if (isDefault) {
            defaultImage.setImageResource(R.mipmap.ic_select);
        } else {
            defaultImage.setImageResource(R.mipmap.ic_select_no);
        }

    }

    @Event({R.id.iv_default_address, R.id.rl_region_picker, R.id.btn_submit})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_default_address:
                if (isDefault) {
                    defaultImage.setImageResource(R.mipmap.ic_select_no);
                    isDefault = false;
                } else {
                    defaultImage.setImageResource(R.mipmap.ic_select);
                    isDefault = true;
                }
                break;
            case R.id.rl_region_picker:
                // Hides the keyboard. The picker opens only once dataReady is set; otherwise a
                // toast asks the user to wait.
                KeyboardUtil.hideKeyboard(view);
                if (dataReady) {
                    showCityPicker();
                } else {
                    Toast.makeText(this, "请等数据解析成功后再操作", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_submit:
                submit();
                break;

            default:
                break;
        }
    }

    private void submit() {
        // The checks run in the order name, phone, region, detail. The first empty field shows its
        // toast and stops the submit, so each tap shows at most one message.
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showToast("请输入收货人");
            return;
        }
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("请输入手机号");
            return;
        }
        String region = regionText.getText().toString().trim();
        if (TextUtils.isEmpty(region)) {
            ToastHelper.showToast("请选择地址");
            return;
        }
        String detail = addressInput.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            ToastHelper.showToast("请输入详细地址");
            return;
        }
        showLoading(true, "正在提交数据....");
        // The picker's space-separated region becomes comma-separated, so "A B C" becomes "A,B,C".
        // A city with no areas yields "A B ", which trims to "A B" and is sent as "A,B".
        requester.addAddress(name, region.replace(" ", ","), phone, detail, isDefault ? 1 : 0, addressId);
    }

    private void showCityPicker() {

        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The selected indices go straight into the parallel lists; every city has at
                // least one area entry, so options3 always has an entry to select.
                String region = provinces.get(options1).getPickerViewText()
                        + " " + cities.get(options1).get(options2)
                        + " " + areas.get(options1).get(options2).get(options3);
                regionText.setText(region);
            }
        }).setTitleText("城市选择")
                .setCancelColor(getResources().getColor(R.color.new_order_black))
                .setSubmitColor(getResources().getColor(R.color.color_999999))
                .setDividerColor(getResources().getColor(R.color.color_999999))
                .setTextColorCenter(getResources().getColor(R.color.color_999999))
                .setContentTextSize(20)
                .build();

        pickerView.setPicker(provinces, cities, areas);//三级选择器
        pickerView.show();
    }

    final void loadCityData() {
        // Runs on the load thread started by AddressHandler, not on the main thread.
        String data = new AssetReader().readAsset(this, "province.json");
        ArrayList<JsonBean> parsed = parseProvinces(data);
        provinces = parsed;
        for (int i = 0; i < parsed.size(); i++) {
            ArrayList<String> cityNames = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> provinceAreas = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c = 0; c < parsed.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = parsed.get(i).getCityList().get(c).getName();
                cityNames.add(cityName);//添加城市
                ArrayList<String> cityAreas = new ArrayList<>();//该城市的所有地区列表
                // A city with a missing or empty area list gets one empty entry, so the third
                // column always has an item at that index.
                if (parsed.get(i).getCityList().get(c).getArea() == null
                        || parsed.get(i).getCityList().get(c).getArea().size() == 0) {
                    cityAreas.add("");
                } else {
                    cityAreas.addAll(parsed.get(i).getCityList().get(c).getArea());
                }
                provinceAreas.add(cityAreas);//添加该省所有地区数据
            }
            cities.add(cityNames);
            areas.add(provinceAreas);
        }
        // Message 2 sets dataReady on the handler's thread, and it is sent only after all the
        // lists are filled.
        handler.sendEmptyMessage(2);
    }

    public ArrayList<JsonBean> parseProvinces(String json) {
        ArrayList<JsonBean> result = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);
                JsonBean entity = gson.fromJson(jo.toString(), JsonBean.class);
                result.add(entity);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On any parse error this posts message 3, which falls to AddressHandler's default
            // branch, and returns the entries parsed before the error, possibly none.
            handler.sendEmptyMessage(3);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any messages still queued for this activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRequestSuccess(String message) {
        hideLoading();
        ToastHelper.showToast(message);
        // Closes the form after a successful save; on failure the form stays open for another try.
        finish();
    }

    @Override
    public void onRequestFailure(String msg) {
        hideLoading();
        ToastHelper.showToast(msg);
    }

    /**
     * 隐藏软键盘
     *
     * @param view 触发view
     */
    public void hideInput(View view) {
        KeyboardUtil.hideKeyboard(view);
    }

}
