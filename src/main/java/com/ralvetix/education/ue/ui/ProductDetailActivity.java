package com.ralvetix.education.ue.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.ralvetix.education.R;
import com.ralvetix.education.api.ImageRequest;
import com.ralvetix.education.api.ProductDetailApi;
import com.ralvetix.education.callback.ClassCallback;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.dialog.ConfirmPopup;
import com.ralvetix.education.dialog.QrCodeDialog;
import com.ralvetix.education.entities.MallProductDetailBean;
import com.ralvetix.education.ue.imageloader.GlideImageLoader;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.HtmlFormatter;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.util.WXShare;
import com.ralvetix.education.view.NoScrollWebView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Detail screen for one mall product, keyed by the "mid" int extra. onSuccess receives the product
 * detail JSON. onSuccess2 receives a JSON body whose "img_url" becomes the QR dialog target.
 */
@ContentView(R.layout.activity_product_detail)
public class ProductDetailActivity extends BaseActivity implements RequestCallback, ClassCallback {

    @ViewInject(R.id.mall_banner)
    Banner banner;

    @ViewInject(R.id.mall_item_name)
    TextView nameView;

    @ViewInject(R.id.mall_item_supper)
    TextView supplierView;

    @ViewInject(R.id.mall_item_price)
    TextView priceView;

    @ViewInject(R.id.mall_item_desc2)
    TextView descriptionView;

    @ViewInject(R.id.mall_item_stock)
    TextView stockView;

    @ViewInject(R.id.mall_item_bottom)
    TextView orderButton;

    @ViewInject(R.id.mall_item_web_view)
    NoScrollWebView introWebView;

    ProductDetailApi presenter;
    int productId;
    MallProductDetailBean productBean;

    WXShare wxShare;
    ImageRequest imageRequest;
    QrCodeDialog shareDialog;
    ConfirmPopup sharePopup;
    /**
     * Stays empty until a detail response parses in onSuccess. showShareDialog passes it to the QR
     * dialog as is.
     */
    String shareUrl = "";

    /**
     * Both storage permissions are requested together, and the dialog snapshot is saved only when
     * the listener reports them granted.
     */
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void initView() {

        TitleBarHelper.setTitleBarWithImage(this, "商品详情", R.drawable.share);
        presenter = new ProductDetailApi(this, this);
        imageRequest = new ImageRequest(this, this);

        wxShare = new WXShare(getApplicationContext());
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        wxShare.register();

        // Defaults to 0 when the extra is missing, and that id is still sent in the detail
        // request.
        productId = getIntent().getIntExtra("mid", 0);

        AppUtils.setHeightByScreenHeight(banner, 1, 3);

        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // productBean is null until onSuccess parses a response, so a tap before then
                // passes a null "detail" extra.
                startActivity(new Intent(getApplicationContext(), OrderDetailActivity.class).putExtra("mid", productId)
                .putExtra("detail", productBean));
            }
        });


        findViewById(R.id.main_bottom_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is gated in order: a logged-out user goes to login first, then a missing
                // WeChat client gets a toast, and only then, once the detail has loaded, does the
                // popup appear at the bottom of fab_content.
                if (!AppUtils.isLoggedIn()) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    if (!AppUtils.isWeChatInstalled(getApplicationContext())) {
                        ToastHelper.showToast("请先安装微信客户端");
                    } else if (productBean != null) {
                        sharePopup = new ConfirmPopup(ProductDetailActivity.this, popupClickListener);
                        sharePopup.showAtLocation((View) findViewById(R.id.fab_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            }
        });

        descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());

        showLoading(true, getResources().getString(R.string.loading_content));
        presenter.fetchProductDetail(productId);

    }

    @Override
    public void onSuccess(String s) {
        hideLoading();
        // A null parse result leaves the views untouched and shows no message, since loading is
        // already hidden.
        productBean = JSON.parseObject(s, MallProductDetailBean.class);
        if (productBean != null) {
            // The link is the base URL followed by the id and the stored open id. For example,
            // product 12 gives "...id=12&openid=" plus the open id.
            shareUrl = AppConstants.organDetailUrl + "id=" + productId + "&openid="
                    + SharedPrefs.getInstance().getString(AppConstants.openIdKey);
            loadBanner(productBean.getPhotos());
            nameView.setText(productBean.getName());
            priceView.setText(productBean.getTotal() + "金");
            // An empty supplier name leaves the view with its layout text.
            if (!TextUtils.isEmpty(productBean.getSupplier_name())) {
                supplierView.setText(productBean.getSupplier_name());
            }

            stockView.setText("剩余:" + productBean.getStock());

            // A null base URL makes relative links in the intro HTML resolve against about:blank.
            introWebView.loadDataWithBaseURL(null, HtmlFormatter.format(productBean.getIntroduction()), "text/html", "utf-8", null);
        }
    }

    private void loadBanner(List<String> urls) {
        // Auto-play is off, so the 5000 ms delay has no effect unless auto-play is turned on.
        banner.isAutoPlay(false);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(urls);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setDelayTime(5000);
        banner.start();
    }

    @Override
    public void onFailure(String s) {
        hideLoading();
        ToastHelper.showToast(s);
    }

    final void showShareDialog() {

        // Passes the stored first photo path as is, unlike shareProduct, which prefixes
        // ApiUrls.siteUrl.
        String photoUrl = "";
        if (productBean.getPhotos() != null && productBean.getPhotos().size() > 0) {
            photoUrl = productBean.getPhotos().get(0);
        }
        shareDialog =
                new QrCodeDialog(this, productBean.getName(), productBean.getTotal(), photoUrl,
                        shareUrl, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestStoragePermission();
                    }
                });
        shareDialog.show();
    }

    // Shares with the first product photo loaded in the background, or with a bundled image if there is none.
    void shareProduct(int position) {
        AppUtils.logInfo("share::::::::::::::::" + position);
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        // For example, name "Pen" with total 30 gives "Pen-30金".
        String title = productBean.getName() + "-" + productBean.getTotal() + "金";
        String content = getResources().getString(R.string.wx_share_desc);
        AppUtils.logInfo("share org url::::" + shareUrl);
        if (productBean.getPhotos() != null && productBean.getPhotos().size() > 0) {
            // shareImageUrl is a field, so a URL set by an earlier call stays when this product
            // has no photos.
            shareImageUrl = ApiUrls.siteUrl + productBean.getPhotos().get(0);
        }
        AppUtils.logInfo("share ::::url :" + shareImageUrl);
        if (!TextUtils.isEmpty(shareImageUrl)) {
            new ProductShareTask(this).execute(shareImageUrl);
        } else {
            hideLoading();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_default);
            wxShare.share(position, getApplicationContext(), shareUrl, title, content, bitmap);
            bitmap.recycle();
        }
    }

    int shareMode = 0;
    String shareImageUrl = "";

    final void requestStoragePermission() {
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                // The close button is hidden before capturing the decor view, so it is left out of
                // the saved image.
                Button closeButton = shareDialog.findViewById(R.id.btn_confirm);
                closeButton.setVisibility(View.GONE);
                saveViewAsImage(shareDialog.getWindow().getDecorView());
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                ToastHelper.showToast("您还有权限未同意，无法保存！");
            }
        }, permissions);
    }

    View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ConfirmPopup's three items, top to bottom: WeChat, moments (QR dialog), cancel.
            switch (v.getId()) {
                case R.id.text_cancel:
                    // The friend option shares straight away. The group option instead opens the
                    // QR dialog, whose image the user saves.
                    shareMode = 0;
                    shareProduct(0);
                    break;
                case R.id.text_must:
                    sharePopup.dismiss();
                    showShareDialog();
                    break;
                case R.id.text_confirm:
                    if (sharePopup != null && sharePopup.isShowing()) {
                        sharePopup.dismiss();
                    }
                    break;
            }
        }
    };

    private void saveViewAsImage(View view) {
        try {
            // The cache is destroyed after the inner save attempt, whether that attempt succeeded
            // or failed.
            Bitmap bitmap = view.getDrawingCache();
            String imagePath = "";
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File path = Environment.getExternalStorageDirectory();
                    // The file is named from the current epoch milliseconds at the external
                    // storage root, e.g. "share1700000000000.png".
                    File file = new File(path, "share" + Calendar.getInstance().getTimeInMillis() +
                            ".png");
                    FileOutputStream fos = new FileOutputStream(file);
                    imagePath = file.getAbsolutePath();
                    // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                    // Asks the media scanner to index the file so it shows in the gallery; only
                    // once the file is written.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
                    Toast.makeText(getApplicationContext(), "图片保存成功", Toast.LENGTH_LONG).show();
                } else {
                    // Thrown only to reach the inner catch, which leaves imagePath empty.
                    throw new Exception("创建文件失败!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppUtils.logInfo("imagePath=" + imagePath);
            view.destroyDrawingCache();
            shareDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed and cleared only if it is showing. WeChat is unregistered last.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }

        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }

        wxShare.unregister();
    }

    @Override
    public void onSuccess2(String s) {
        try {
            JSONObject object = new JSONObject(s);
            String imgUrl = object.getString("img_url");
            String photoUrl = "";
            if (productBean.getPhotos() != null && productBean.getPhotos().size() > 0) {
                photoUrl = productBean.getPhotos().get(0);
            }
            // Same dialog as showShareDialog, but the QR target is the server-returned img_url
            // instead of shareUrl.
            shareDialog = new QrCodeDialog(this, productBean.getName(), productBean.getTotal(),
                    photoUrl, imgUrl, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestStoragePermission();
                }
            });
            shareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure3(String error) {
    }

}
