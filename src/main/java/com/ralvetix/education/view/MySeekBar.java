/*
 * SeekBar that draws a picture below its track at the position matching the current progress, with
 * the progress plus 10 and a degree-Celsius sign written over it. The constructor reads text size,
 * text color and image from XML attributes, decodes the image once, and sets padding that reserves
 * room for it. On each draw, updateTextLayout recomputes the label and its metrics before onDraw
 * places the image and text. Every touch invalidates the view, so the label follows the thumb.
 */
package com.ralvetix.education.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.ralvetix.education.R;

public class MySeekBar extends SeekBar{
    // 属性初始化
    private String text;//画在seekbar上的 值
    private float textSize;//画在seekbar上的  文字大小
    private float textWidth;//画在seekbar上的  文字宽度
    private int gravity;// 文字位置

    private int textColor;  // 画笔颜色
    private int imgResId; // 图片ID
    private float textY; // 文字Y坐标
    private float textX; // 文字X坐标
    private float imgHeight; // 图片高度
    private float imgWidth; // 图片宽度
    private Bitmap bitmap; // 图片
    private Rect bounds; // 进度条的边界
    Paint paint; // 画笔
    private Paint.FontMetrics fontMetrics;
public MySeekBar(Context context) {
    this(context, null);
}

    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //数据设置到XML布局中，需要使用自定义属性，这里我们需要自定义属性：字体大小、字体颜色、背景图片
        @SuppressLint("ResourceType") TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MySeekBar, defStyleAttr, 0);
        int n = typedArray.getIndexCount();
        // Only attributes present in the XML are visited, so an absent one leaves its field at
        // zero; the fallbacks given here apply only when a present value cannot be resolved.
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.MySeekBar_text_size:
                    textSize = typedArray.getDimension(attr,15f);
                    break;
            case R.styleable.MySeekBar_text_color:
                    textColor = typedArray.getColor(attr,Color.WHITE);
                    break;
                case R.styleable.MySeekBar_img_src:
                    imgResId = typedArray.getResourceId(attr, R.mipmap.share_default);
                    break;
            }
        }
        typedArray.recycle();
        getImgWH();// 获取图片宽高
        paint = new Paint();//画笔设置
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        // 上下 的 padding用于留出位置 放文字（也可以用在点击到文字 或者 图片 发生反应）,左右Padding是留出位置 放图片
        setPadding((int)Math.ceil(imgWidth)/2, 0, (int)Math.ceil(imgHeight)/2, (int)Math.ceil(imgHeight)+10);
        gravity = 0x1100;//文字位置：居中
    }
    private void getImgWH(){ // 获取图片宽高
        bitmap = BitmapFactory.decodeResource(getResources(),imgResId );
        imgWidth = bitmap.getWidth();
        imgHeight = bitmap.getHeight();
    }
    @Override
        synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateTextLayout();//更新文字信息
        bounds = getProgressDrawable().getBounds();//获取进度条边界
        // The product and division are int math before the float store, so the result is
        // truncated: track width 500, progress 30, max 100 gives 15000/100 = 150. getMax() must
        // not be 0.
        float img_left = bounds.width() * getProgress() / getMax();// 图片左坐标
        float img_top = bounds.height() + 20; //图片顶坐标
        // Adding half of imgWidth minus textWidth centers the label over the image: an image 60
        // wide and a label 40 wide give an offset of 10.
        float text_left = bounds.width() * getProgress() / getMax() + (imgWidth - textWidth) / 2.0f;// 文字左坐标
        canvas.drawBitmap(bitmap, img_left, img_top, paint);//绘画图片
        // 0.16*imgHeight/2 moves the baseline down a further 8% of the image height.
        canvas.drawText(text, text_left, (float) (img_top + textY + 0.16*imgHeight/2), paint);//绘画文字
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        invalidate();//刷新自己
        return super.onTouchEvent(event);
    }
    private void updateTextLayout() {
        fontMetrics = paint.getFontMetrics();
        // The int sum is formed before the string join because + evaluates left to right, so
        // progress 25 shows "35℃", not "2510℃".
        text = getProgress() + 10 + "℃";//显示的文本，进度加10
        textWidth = paint.measureText(text);// 获到文字宽度
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // text的基线坐标 = imgHeight/2 + (descent-ascent)/2 - descent
        float baseline = imgHeight / 2f - fontMetrics.descent + textHeight / 2f;//底部基线的y
        // gravity is assigned only in the constructor, so the centered case is the one taken.
        switch (gravity) {
            case 0x10001: // 左上
                textX = textWidth / 2f;
                textY = -fontMetrics.ascent;
                break;
            case 0x11000: // 中上
                textX = imgWidth / 2f;
                textY = -fontMetrics.ascent;
                break;
            case 0x10010: // 右上
                textX = imgWidth - textWidth / 2f;
                textY = -fontMetrics.ascent;
                break;
            case 0x101: // 左中
                textX = textWidth / 2f;
                textY = baseline;
                break;
            case 0x1100: // 居中
                textX = imgWidth / 2f;
                textY = baseline;
                break;
            case 0x110: // 右中
                textX = imgWidth - textWidth / 2f;
                textY = baseline;
                break;
            case 0x100001: // 左下
                textX = textWidth / 2f;
                textY = imgHeight - fontMetrics.bottom;
                break;
            case 0x101000: // 中下
                textX = imgWidth / 2f;
                textY = imgHeight - fontMetrics.bottom;
                break;
            case 0x100010: // 右下
                textX = imgWidth - textWidth / 2f;
                textY = imgHeight - fontMetrics.bottom;
                break;
        default:
            break;
        }
    }
}
