package com.ralvetix.education.ue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.AdListRequest;
import com.ralvetix.education.api.MallCategoryApi;
import com.ralvetix.education.callback.NoticeCallback;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.ADBean;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.MallBean;
import com.ralvetix.education.entities.MallTypeBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MallTypeAdapter;
import com.ralvetix.education.ue.imageloader.GlideMainImageLoader;
import com.ralvetix.education.ue.ui.MallListActivity;
import com.ralvetix.education.util.ActivityRouter;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.TitleBarHelper;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows the category grid and the ad banner. Both requests start in initViews. Categories arrive
 * in onSuccess2 and ads in onSuccess3.
 */
@ContentView(R.layout.fragment_shopping)
public class MallFragment extends BaseFragment implements NoticeCallback, RequestCallback {
    @ViewInject(R.id.type_list)
    XRecyclerView typeList;
    @ViewInject(R.id.ad_image)
    ImageView adImage;
    @ViewInject(R.id.banner)
    Banner banner;

    MallCategoryApi typePresenter;
    MallTypeAdapter typeAdapter;
    AdListRequest adPresenter;

    List<MallBean> goodsList = new ArrayList<>();
    List<MallBean> goodsListCopy = new ArrayList<>();
    List<MallTypeBean> typeBeans = new ArrayList<>();
    String advId = "10";
    List<ADBean> adBeans = new ArrayList<>();

    @Override
    public void initViews(Bundle savedInstanceState) {

        TitleBarHelper.setViewTitle(rootView, "开心果园");
        AppUtils.setHeightByScreenHeight(banner, 1, 4);
        adImage.setVisibility(View.GONE);

        typePresenter = new MallCategoryApi(activity, this);
        // The layout manager is set before the fetch, so it is in place when onSuccess2 attaches
        // the adapter.
        setupTypeGrid();
        typePresenter.fetchMallCategories();

        adPresenter = new AdListRequest(activity, this);
        adPresenter.loadAdList(advId);
    }

    void setupTypeGrid() {
        // Five category cells per row.
        GridLayoutManager gm = new GridLayoutManager(activity, 5);
        typeList.setLayoutManager(gm);
        typeList.setPullRefreshEnabled(false);
    }

    @Override
    public void onSuccess2(String result) {
        Gson gson = new Gson();
        CommonBean<MallTypeBean> bean = gson.fromJson(result, new TypeToken<CommonBean<MallTypeBean>>() {
        }.getType());
        typeBeans = bean.getData();
        AppUtils.logInfo("shopping:::" + typeBeans.size());

        // 初始化一级分类列表
        typeAdapter = new MallTypeAdapter(typeBeans, activity, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // 跳转到商品列表
                Intent intent = new Intent(activity, MallListActivity.class);
                // Reads the typeBeans field at click time, so the position indexes the list last
                // assigned in onSuccess2.
                intent.putExtra("mname", typeBeans.get(position).getName());
                intent.putExtra("mid", typeBeans.get(position).getId());
                intent.putExtra("type", typeBeans.get(position).getType());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        typeList.setAdapter(typeAdapter);

    }

    @Override
    public void onFailure3(String result) {

    }

    List<String> bannerUrls = new ArrayList<>();
    @Override
    public void onSuccess3(String result) {
        Gson gson = new Gson();
        CommonBean<ADBean> bean = gson.fromJson(result, new TypeToken<CommonBean<ADBean>>() {
        }.getType());
        adBeans = bean.getData();
        AppUtils.logInfo("adsize:" + adBeans.size());

        // Adds one image URL per ad, in the same order as adBeans, so a banner position is also an
        // index into adBeans in OnBannerClick.
        for (int i = 0; i < adBeans.size(); i++) {
            ADBean item = adBeans.get(i);
            bannerUrls.add(item.getImg());
        }

        // With no ads the banner is hidden instead of being started with an empty image list.
        if (bannerUrls.size() != 0) {
            startBanner();
        } else {
            banner.setVisibility(View.GONE);
        }

    }

    private void startBanner() {
        banner.isAutoPlay(true);
        // The loader is given adBeans as well as the URLs passed to setImages.
        banner.setImageLoader(new GlideMainImageLoader(adBeans));
        banner.setImages(bannerUrls);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // Each slide stays 5000 ms, that is 5 seconds.
        banner.setDelayTime(5000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                ADBean item = adBeans.get(position);
                AppUtils.logInfo("click.....pos" + position + " type:" + item.getType());
                ActivityRouter.openTarget(activity, item.getType(), item.getOrgan_id(), item.getCurriculum_id(),
                        item.getAdv_url());
            }
        });
        // start() comes last so every setting above is applied before playback.
        banner.start();
    }

    @Override
    public void onFailure5(String result) {

    }
}
