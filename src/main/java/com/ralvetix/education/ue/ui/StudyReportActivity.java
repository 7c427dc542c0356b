package com.ralvetix.education.ue.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.ralvetix.education.R;
import com.ralvetix.education.api.StudyReportApi;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.dialog.RadarMarkerView;
import com.ralvetix.education.dialog.ReportPopup;
import com.ralvetix.education.entities.ReportLessonBean;
import com.ralvetix.education.entities.ReportSpiderBean;
import com.ralvetix.education.entities.ReportStudyBean;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.util.WXShare;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_study_report)
public class StudyReportActivity extends BaseActivity implements RequestCallback {

    @ViewInject(R.id.rootLayout)
    LinearLayout rootLayout;
    LineChart lineChart;
    RadarChart radarChart;
    @ViewInject(R.id.shareButton)
    ImageView shareButton;

    StudyReportApi presenter;
    WXShare wxShare;
    ReportPopup sharePopup;


    List<String> lessonLabels = new ArrayList<>();
    List<Integer> indexes = new ArrayList<>();
    List<ReportSpiderBean> reportItems = new ArrayList<>();
    List<ReportLessonBean> curriculumItems = new ArrayList<>();

    int shareType = 0;

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy. Keep the two calls paired.
        wxShare = new WXShare(getApplicationContext());
        wxShare.register();
        TitleBarHelper.setTitleBarWithImage(this, "学习报告", R.mipmap.share_grey);
        presenter = new StudyReportApi(this, this);

        lineChart = findViewById(R.id.linechart);
        radarChart = findViewById(R.id.radarChart);
        initLineChart();
        initRadarChart();
        presenter.loadStudyReport();

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share menu is never shown without WeChat installed.
                if (!AppUtils.isWeChatInstalled(getApplicationContext())) {
                    ToastHelper.showToast("请先安装微信客户端");
                    return;
                }
                sharePopup = new ReportPopup(StudyReportActivity.this, shareMenuListener);
                sharePopup.showAtLocation((View) findViewById(R.id.rootLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    View.OnClickListener shareMenuListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_report:
                    // shareType records the chosen target and is passed straight to the share
                    // call.
                    shareType = 0;
                    shareReport(shareType);
                    break;
                case R.id.text_confirm:
                    shareType = 1;
                    shareReport(shareType);
                    break;
                case R.id.text_cancel:
                    if (sharePopup != null && sharePopup.isShowing()) {
                        sharePopup.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    void shareReport(int type) {
        AppUtils.logInfo("share::::::::::::::::" + type);
        ToastHelper.showToast("正在获取分享信息，请稍后.....");
        // The capture happens while the popup is still showing. It is dismissed only after the
        // share call.
        Bitmap bitmap = captureView(rootLayout);
        wxShare.shareImage(type,bitmap);
        sharePopup.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    void initLineChart() {
        lineChart.setDrawGridBackground(false);

        // no description text
        lineChart.getDescription().setEnabled(false);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        lineChart.setDrawGridBackground(false);

        // enable scaling and dragging
        lineChart.setPinchZoom(true);

    }

    private void setLineChartData() {
        ArrayList<Entry> entries = new ArrayList<Entry>();

        for (int i = 0; i < curriculumItems.size(); i++) {
            // Each point carries the star drawable, which is drawn because setDrawIcons is enabled
            // below.
            entries.add(new Entry(i, curriculumItems.get(i).getNum(), getResources().getDrawable(R.drawable.star)));
        }

        // Labels are appended in curriculumItems order, the same order as the points above, so
        // point i gets item i's label.
        for (int i = 0; i < curriculumItems.size(); i++) {
            lessonLabels.add(curriculumItems.get(i).getLabel());
        }
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // This requires at least one label. With items A, B, C the point at x=0 shows A's
                // label and x=2 shows C's.
                int index = (int) value % lessonLabels.size();
                return lessonLabels.get(index);
            }
        });


        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);

        lineChart.animateY(2000);
        lineChart.getLegend().setForm(Legend.LegendForm.LINE);

        // creating dataset for line 1
        LineDataSet lineDataSet = new LineDataSet(entries, "个");
        lineDataSet.setDrawIcons(true);
        lineDataSet.setColor(getResources().getColor(R.color.colorPrimary));
        lineDataSet.setCircleColor(getResources().getColor(R.color.colorPrimary));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(12f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        // The library only supports drawable fills from API 18. Older devices get a plain black
        // fill instead.
        if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.chart_line_color_bg);
            lineDataSet.setFillDrawable(drawable);
        } else {
            lineDataSet.setFillColor(Color.BLACK);
        }
        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(lineDataSet);

        // create a data object with the datasets
        LineData data = new LineData(dataSets);

        // set data
        lineChart.setData(data);
    }

    void initRadarChart() {
        radarChart.getDescription().setEnabled(false);
        radarChart.setWebLineWidth(1.5f);
        radarChart.setWebColor(getResources().getColor(R.color.chart_web_color));
        radarChart.setWebLineWidthInner(1f);
        radarChart.setWebColorInner(getResources().getColor(R.color.chart_web_color_inner));
        radarChart.setWebAlpha(100);
        radarChart.animateXY(1400, 1400);

        RadarMarkerView radarMarkerView = new RadarMarkerView(this, R.layout.marker_view);
        radarMarkerView.setChartView(radarChart);
        radarChart.setMarker(radarMarkerView);
    }

    private void setRadarChartData() {
        ArrayList<RadarEntry> entries = new ArrayList<RadarEntry>();

        final String[] labels = new String[reportItems.size()];
        for (int i = 0; i < reportItems.size(); i++) {
            labels[i] = reportItems.get(i).getLabel();
            entries.add(new RadarEntry(reportItems.get(i).getNum()));
        }

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setYOffset(-1000f);
        xAxis.setXOffset(-100f);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            private String[] cachedLabels = labels;

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // The modulo keeps any axis value inside the label array, which holds one label
                // per radar entry.
                return cachedLabels[(int) value % cachedLabels.length];

            }
        });
        xAxis.setTextColor(getResources().getColor(R.color.radarTitle));

        YAxis yAxis = radarChart.getYAxis();
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinimum(0f);
        // The scale is fixed at 0 to 8, so the web does not resize with the data.
        yAxis.setAxisMaximum(8f);
        yAxis.setDrawLabels(false);

        RadarDataSet dataSet = new RadarDataSet(entries, "课");
        dataSet.setColor(getResources().getColor(R.color.colorPrimary));
        dataSet.setFillColor(getResources().getColor(R.color.chart_web_color_bg));
        dataSet.setDrawFilled(true);
        dataSet.setFillAlpha(180);
        dataSet.setLineWidth(1f);
        dataSet.setDrawHighlightCircleEnabled(true);
        dataSet.setDrawHighlightIndicators(false);

        ArrayList<IRadarDataSet> sets = new ArrayList<IRadarDataSet>();
        sets.add(dataSet);

        RadarData data = new RadarData(sets);
        data.setValueTextSize(8f);
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);

        radarChart.setData(data);
        radarChart.invalidate();

    }

    @Override
    public void onSuccess2(String json) {
        ReportStudyBean reportStudyBean = JSON.parseObject(json, ReportStudyBean.class);
        reportItems = reportStudyBean.getReport();
        curriculumItems = reportStudyBean.getCurriculum();
        // Each chart is only built when it has at least one item, so its labels are never empty
        // when the modulo runs.
        if (reportItems.size() > 0) {
            setRadarChartData();
        }
        if (curriculumItems.size() > 0) {
            setLineChartData();
        }
    }

    @Override
    public void onFailure3(String errorMessage) {
        ToastHelper.showToast(errorMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wxShare.unregister();
    }

    /**
     * Renders the whole window's decor view, then crops the target view's on-screen rectangle out
     * of it. The crop assumes the decor bitmap starts at screen origin. Any exception returns the
     * app icon instead, and a missing drawing cache returns null.
     */
    private Bitmap captureView(View view) {
        try {
            view.setDrawingCacheEnabled(true);
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            view.setDrawingCacheBackgroundColor(Color.WHITE);
            View rootView = getWindow().getDecorView();
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            Bitmap bitmap = rootView.getDrawingCache();
            if (bitmap != null) {
                int width = view.getWidth();
                int height = view.getHeight();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // createBitmap throws if the rectangle runs past the decor bitmap. That exception
                // falls through to the app-icon fallback below.
                bitmap = Bitmap.createBitmap(bitmap, location[0], location[1], width, height);

            }
            return bitmap;

        } catch (Exception e) {
             return BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon);
        }
    }
}
