/*
 * Lets the user pick up to nine contract photos and a contract type. It then uploads the photos
 * one at a time and submits the contract with the URLs the server returns. Contract types are
 * requested in initView and filled in by onSuccess. Photos come from the camera or the gallery
 * through onActivityResult. startUpload starts a chain in which each onContractPicUploaded call
 * advances currentIndex and sends the next photo. Once every photo has a URL, submitContract sends
 * the chosen type's id and the joined URLs. currentIndex and finishedPicPaths are reset after a
 * failure and after either contract callback.
 */
package com.ralvetix.education.ue.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralvetix.education.R;
import com.ralvetix.education.api.ContractPicUploader;
import com.ralvetix.education.api.ContractTypeRequest;
import com.ralvetix.education.api.ContractUploader;
import com.ralvetix.education.callback.CourseCallback;
import com.ralvetix.education.callback.OrderCallback;
import com.ralvetix.education.callback.ProfileCallback;
import com.ralvetix.education.dialog.OptionsPopup;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.ContractType;
import com.ralvetix.education.entities.UploadPicBean;
import com.ralvetix.education.ue.adapter.PhotoAdapter;
import com.ralvetix.education.ue.adapter.SimpleCallback;
import com.ralvetix.education.ue.adapter.ViewClickListener;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.FullyGridLayoutManager;
import com.ralvetix.education.util.KeyboardUtil;
import com.ralvetix.education.util.PictureSelectorHelper;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.view.WheelSelectionListener;
import com.ralvetix.education.view.WheelViewType;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_upload_contract)
public class UploadContractActivity extends BaseActivity implements CourseCallback,
        OrderCallback, ProfileCallback {

    @ViewInject(R.id.root_layout) RelativeLayout rootLayout;
    @ViewInject(R.id.contract_type_text) EditText contractTypeText;
    @ViewInject(R.id.contract_type_spinner) NiceSpinner contractTypeSpinner;
    @ViewInject(R.id.photo_recyclerview) RecyclerView photoRecycler;
    PhotoAdapter photoAdapter;
    /**
     * The contract-type request, the contract uploader and the photo uploader all take this
     * activity as their callback.
     */
    ContractTypeRequest contractTypePresenter;
    ContractUploader contractPresenter;
    ContractPicUploader picUploadPresenter;

    /**
     * 自定义OptionsPopup
     */
    OptionsPopup bottomDialog;
    /**
     * Kept so that onDestroy can dismiss the dialog if it is still open.
     */
    AlertDialog typeDialog;

    /**
     * Set in initView and used for the full-screen photo preview.
     */
    int themeStyle;
    /**
     * This list is replaced as a whole by the gallery result, so the adapter has to be handed the
     * new list each time; a camera shot is added to it.
     */
    List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Server URLs of the photos uploaded so far in the current run, in upload order.
     * submitContract joins them.
     */
    List<String> finishedPicPaths = new ArrayList<>();

    /**
     * The same cap goes to the photo adapter and to the gallery picker.
     */
    int maxSelectNum = 9;

    /** The camera's request code, told apart from the gallery's CHOOSE_REQUEST. */
    static final int CAMERA_REQUEST = 909;

    /**
     * Kept parallel to contractTypes: entry i is the name of type i. This is why a spinner or
     * wheel position can be used directly as an index into contractTypes.
     */
    List<String> contractTypeNames = new ArrayList<>();
    List<ContractType> contractTypes = new ArrayList<>();

    /**
     * Position in selectedMedia of the photo being uploaded. It moves past the last index once the
     * final reply has been handled.
     */
    int currentIndex = 0;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "上传合同");
        themeStyle = R.style.picture_default_style;
        contractTypePresenter = new ContractTypeRequest(getApplicationContext(), this);
        // The loading message stays up until a callback hides it; both onSuccess and onFailure
        // call hideLoading.
        showLoading(true, getResources().getString(R.string.loading));
        contractTypePresenter.getContractType();

        initPhotoList();
        contractPresenter = new ContractUploader(getApplicationContext(), this);
        picUploadPresenter = new ContractPicUploader(this, this);
    }

    private void initPhotoList() {
        // Three columns, scrolling vertically.
        FullyGridLayoutManager mgr = new FullyGridLayoutManager(this, 3,
                GridLayoutManager.VERTICAL, false);
        photoRecycler.setLayoutManager(mgr);
        photoAdapter = new PhotoAdapter(this, photoAdapterListener);
        // The adapter starts with the empty initial list.
        photoAdapter.setData(selectedMedia);
        photoAdapter.setMaxNum(maxSelectNum);
        photoRecycler.setAdapter(photoAdapter);

        photoAdapter.setViewClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(int position, View v) {
                // Taps are ignored while no photo is chosen. Only media type 1 opens the preview
                // at the tapped position; other types fall through the switch.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(UploadContractActivity.this).themeStyle(themeStyle).
                                    openExternalPreview(position, selectedMedia);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Passed to PhotoAdapter. When it runs, it closes the soft keyboard and then opens the chooser
     * popup.
     */
    private SimpleCallback photoAdapterListener = new SimpleCallback() {
        @Override
        public void execute() {
            KeyboardUtil.hideKeyboard(rootLayout);
            showPicChooser();
        }
    };

    /**
     * 选择图片
     */
    final void showPicChooser() {
        // Each call builds a new popup and stores it in bottomDialog, so onDestroy can dismiss the
        // latest one.
        bottomDialog = new OptionsPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_choosepic_take:
                        bottomDialog.dismiss();
                        // The camera result returns under CAMERA_REQUEST, so onActivityResult
                        // appends it instead of replacing the list.
                        PictureSelector.create(UploadContractActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .compress(true)
                                .forResult(CAMERA_REQUEST);
                        break;
                    case R.id.tv_choosepic_choose:
                        bottomDialog.dismiss();
                        // The gallery gets the cap and the current selection.
                        PictureSelectorHelper.openImagePicker(UploadContractActivity.this, maxSelectNum, selectedMedia);
                        break;
                }
            }
        });
        bottomDialog.showAtLocation((View) findViewById(R.id.root_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, leaves the selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectedMedia) {
                        Log.i("图片-----》", media.getPath());
                    }
                    photoAdapter.setData(selectedMedia);
                    photoAdapter.notifyDataSetChanged();

                    break;
                case CAMERA_REQUEST:
                    // The camera hands back only the new shot, which joins the photos already chosen.
                    selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * xUtils binds clicks on both ids to this private method.
     */
    @Event({R.id.submit_btn, R.id.contract_type_text})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                startUpload();
                break;
            case R.id.contract_type_text:
                // While the types have not loaded, or after their request failed, the list is
                // empty and only a toast appears.
                if (contractTypes.size() > 0) {
                    showTypeDialog();
                } else {
                    ToastHelper.showToast("暂未查询到合同类型");
                }
                break;
        }
    }

    /**
     * 开始上传
     */
    private void startUpload() {
        // At least one photo and the loaded contract types are required; selectedTypeIndex decides
        // the type.
        if (selectedMedia.size() == 0) {
            ToastHelper.showToast("请至少选择一张合同图片");
            return;
        }
        if (contractTypes.size() == 0) {
            ToastHelper.showToast("暂未查询到合同类型");
            return;
        }

        // The loading message stays until the last photo's reply or an upload failure hides it.
        showLoading(true, "正在上传照片......");
        // Each run starts again from the first photo.
        currentIndex = 0;
        uploadNextPic();

    }

    /**
     * 上传下一张
     */
    void uploadNextPic() {
        AppUtils.logInfo("current index:" + currentIndex);
        // Once currentIndex reaches the list size nothing is sent, which ends the chain.
        if (currentIndex < selectedMedia.size()) {
            // The compressed file of each photo is sent with the tag "contract". The next photo is
            // sent only from onContractPicUploaded, so uploads run strictly one after another.
            picUploadPresenter.uploadContractPic(selectedMedia.get(currentIndex).getCompressPath(), "contract");
        }
    }

    /**
     * Index into contractTypes that submitContract uses. The spinner or the wheel dialog sets it;
     * until then 0 selects the first type.
     */
    int selectedTypeIndex = 0;

    /**
     * 选择类型弹窗
     */
    void showTypeDialog() {
        typeDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first; its window is then resized and its content replaced with the
        // inflated layout.
        typeDialog.show();
        Window window = typeDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey);
        // E.g. a stored width of 1080 gives a dialog 720 pixels wide.
        params.width = screenWidth * 2 / 3;  // 弹窗宽度为屏幕宽度的三分之二
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Clearing the padding and, below, making the background transparent lets the inflated
        // layout fill the resized window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 首先需要将布局文件加载到Window中
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_selecttype, null);
        window.setContentView(layout);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WheelViewType wheelView = layout.findViewById(R.id.wheel_view);
        wheelView.setOffset(2);
        wheelView.setItems(contractTypeNames);
        // The wheel always opens on the first type, not on the one picked last time.
        wheelView.setSeletion(0);
        wheelView.setOnWheelViewListener(new WheelSelectionListener() {
            @Override
            public void onWheelSelected(int selectedIndex, String item) {

                // Only logs. The choice is read when confirm is pressed.
                Log.i("tag", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
            }
        });

        ImageView closeImg = layout.findViewById(R.id.close_dialog_btn);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.dismiss();
            }
        });

        TextView confirmBtn = layout.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logInfo("select:"+wheelView.getSeletedIndex());
                // Confirm copies the wheel's index and shows its name in the text field. Closing
                // with the X keeps the earlier choice.
                selectedTypeIndex = wheelView.getSeletedIndex();
                contractTypeText.setText(wheelView.getSeletedItem());
                typeDialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Popups that are still showing are dismissed so they don't leak the destroyed activity's
        // window.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        if (typeDialog != null && typeDialog.isShowing()) {
            typeDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(String response) {
        //合同类型
        hideLoading();
        // The response is parsed as a CommonBean whose data is the list of contract types.
        CommonBean<ContractType> bean = new Gson().fromJson(response, new TypeToken<CommonBean<ContractType>>() {
        }.getType());
        contractTypes = bean.getData();
        // Names are appended in the same order as contractTypes, which keeps the indexes aligned.
        // The spinner's position is then copied straight into selectedTypeIndex.
        if (contractTypes.size() > 0) {
            for (ContractType contractType : contractTypes) {
                contractTypeNames.add(contractType.getName());
            }
            contractTypeSpinner.attachDataSource(contractTypeNames);
            contractTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    AppUtils.logInfo("click:"+position);
                    selectedTypeIndex = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }

    @Override
    public void onFailure(String message) {
        // contractTypes stays empty, so both the type picker and submit only show a toast.
        hideLoading();
    }

    @Override
    public void onContractPicUploaded(String response) {
        //上传图片
        UploadPicBean bean = JSON.parseObject(response, UploadPicBean.class);
        // Loading is hidden as soon as the last photo's reply arrives, whatever its result.
        // submitContract shows it again.
        if (currentIndex == selectedMedia.size() - 1) {
            hideLoading();
        }
        // Only a reply with a non-empty URL counts. A failed middle photo does not stop the chain:
        // the remaining photos still upload, and the gap is found at the last one.
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            AppUtils.logInfo("finame:" + bean.getUrl() + " currentIndex:" + currentIndex+" finishPicLists:"+finishedPicPaths.size());
            finishedPicPaths.add(bean.getUrl());
            AppUtils.logInfo("finishPicLists new:"+finishedPicPaths.size());
            // E.g. with 3 photos that all succeed, the reply at index 2 brings the list to 3 URLs
            // and submitContract runs. currentIndex then becomes 3, and uploadNextPic sends
            // nothing.
            if (currentIndex == selectedMedia.size() - 1 && finishedPicPaths.size() == selectedMedia.size()) {
                //图片上传完
                AppUtils.logInfo("图片都上传了，开始提交合同");
                submitContract();
            }
        }
        // E.g. with 3 photos where index 1 returned no URL, the list holds 2 at index 2. The state
        // is reset and the method returns, so no further upload starts.
        if (currentIndex == selectedMedia.size() - 1 && finishedPicPaths.size() != selectedMedia.size()) {
            AppUtils.logInfo("是最后一张了，但是没有都上传成功"+currentIndex+" :"+finishedPicPaths.size());
            resetUpload();
            return;
        }
        currentIndex++;
        uploadNextPic();
    }

    /**
     * 提交合同
     */
    private void submitContract() {
        // E.g. ["u1","u2"] becomes "u1,u2," and then "u1,u2". The list cannot be empty here,
        // because this runs only after one URL per photo and startUpload requires at least one
        // photo.
        String picPaths = "";
        for (String path : finishedPicPaths) {
            picPaths = picPaths + path + ",";
        }
        picPaths = picPaths.substring(0, picPaths.length() - 1);
        showLoading(true, "正在提交合同......");
        // The contract type id is taken from the currently selected index.
        contractPresenter.uploadContract(contractTypes.get(selectedTypeIndex).getId(), picPaths);
    }

    /**
     * Clears the progress so the next startUpload sends every photo again. The selected photos are
     * kept.
     */
    private void resetUpload() {
        ToastHelper.showToast("上传合同照片失败，请重新提交");
        currentIndex = 0;
        finishedPicPaths.clear();
    }

    @Override
    public void onContractPicUploadFailure(String message) {
        // No further upload is started, so the chain stops here.
        hideLoading();
        resetUpload();
    }

    @Override
    public void onContractUploaded(String response) {
        hideLoading();
        ToastHelper.showToast("合同提交成功");
        // State is cleared before the success screen opens. finish removes this screen from the
        // back stack.
        currentIndex = 0;
        finishedPicPaths.clear();
        startActivity(new Intent(getApplicationContext(), UploadSuccessActivity.class));
        finish();
    }

    @Override
    public void onContractUploadFailure(String message) {
        hideLoading();
        ToastHelper.showToast("合同提交失败");
        // The photos and the chosen type remain, so the user can submit again; every photo is then
        // uploaded anew.
        currentIndex = 0;
        finishedPicPaths.clear();
    }
}
