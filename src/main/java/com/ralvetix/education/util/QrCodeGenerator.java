/*
 * Renders text as a QR code Bitmap with ZXing. It encodes the content into a BitMatrix, maps each
 * module to a pixel colour, and can optionally place a centred logo on top. The short overload
 * forwards fixed defaults to the full one, which calls overlayLogo only when a logo is supplied.
 * Any invalid input or encoding failure yields null rather than an exception.
 */
package com.ralvetix.education.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {

    /**
     * Defaults: UTF-8, highest error correction "H", margin "4", black dots on white, no
     * foreground image, no logo.
     */
    public static
    @Nullable
    Bitmap generateQrCode(@Nullable String content, int size) {
        return generateQrCode(content, size, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, null, null, 0);
    }

    /**
     * 生成一个二维码图片
     *
     * @param content        二维码内容
     * @param size           二维码宽高
     * @param charset        编码，可以为空
     * @param errorLevel     容错级别，可以为空
     * @param margin         边框宽度，可以为空
     * @param colorBlack     黑色颜色
     * @param colorWhite     白色颜色
     * @param foregroundResource 前景图片。可以为空。
     * @param logoBitmap         二维码中间的logo图片。可以为空
     * @param logoPercent        二维码中间的logo图片占二维码整个图片的百分比，
     * 百分比范围为0~1
     * @return 二维码图片
     */
    public static
    @Nullable
    Bitmap generateQrCode(@Nullable String content, int size,
                          @Nullable String charset, @Nullable String errorLevel, @Nullable String margin,
                          @ColorInt int colorBlack, @ColorInt int colorWhite,
                          @Nullable Bitmap foregroundResource, @Nullable Bitmap logoBitmap, float logoPercent) {

        // Stays null on every early exit and on WriterException, so callers must handle a null
        // result.
        Bitmap bitmap = null;

        if (TextUtils.isEmpty(content)) {
            return bitmap;
        }

        // Zero or negative sizes are rejected before the pixel array, since size × size sizes that
        // array.
        if (size <= 0) {
            return bitmap;
        }

        try {
            // 配置参数
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();

            // Empty or null hint values are left out of the table entirely, so ZXing falls back to
            // its own default for that setting.
            if (!TextUtils.isEmpty(charset)) {
                hst.put(EncodeHintType.CHARACTER_SET, charset);
            }

            if (!TextUtils.isEmpty(errorLevel)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, errorLevel);

            }

            if (!TextUtils.isEmpty(margin)) {
                // The margin is stored as a String. ZXing reads it back from the hint's text form,
                // so "4" is used as four modules of quiet zone.
                hst.put(EncodeHintType.MARGIN, margin);
            }


            // 生成二维码矩阵信息
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    size, size, hst);


            if (foregroundResource != null) {
                // Scaling the foreground to exactly size × size keeps getPixel(x, y) in bounds for
                // every pixel the loop below reads.
                foregroundResource = Bitmap.createScaledBitmap(foregroundResource, size, size, false);
            }


            // Row-major ARGB buffer: pixel (x, y) is at index y × size + x. For size 300, pixel
            // (5, 2) is index 605.
            int[] pixels = new int[size * size];

            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // A dark module takes the foreground image's pixel at the same coordinate when
                    // one is given, which textures the code with that image; otherwise it takes
                    // colorBlack.
                    if (bitMatrix.get(x, y)) {
                        if (foregroundResource != null) {
                            // 二维码点颜色
                            pixels[y * size + x] = foregroundResource.getPixel(x, y);
                        } else {
                            // 二维码点颜色
                            pixels[y * size + x] = colorBlack;

                        }
                    } else {
                        // 背景颜色
                        pixels[y * size + x] = colorWhite;
                    }
                }
            }

            // 生成二维码图片
            bitmap = Bitmap.createBitmap(size, size,
                    Bitmap.Config.ARGB_8888);
            // The stride equals size because each row of the buffer holds exactly size pixels.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);

            if (logoBitmap != null) {
                // Replaces the plain code with a new bitmap that has the logo drawn over its
                // centre.
                bitmap = overlayLogo(bitmap, logoBitmap, logoPercent);
            }

        } catch (WriterException e) {
            // Only encode throws WriterException, and it runs before bitmap is assigned, so this
            // path returns null.
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static
    @Nullable
    Bitmap overlayLogo(@Nullable Bitmap srcBmp, @Nullable Bitmap logoBitmap, float logoPercent) {

        Bitmap bitmap = null;

        // A missing logo returns the source unchanged, while a missing source returns null.
        if (srcBmp == null) {
            return bitmap;
        }

        if (logoBitmap == null) {
            return srcBmp;
        }

        // A fraction outside 0 to 1 falls back to 0.2, meaning the logo spans a fifth of the
        // code's width and height.
        if (logoPercent < 0f || logoPercent > 1) {

            logoPercent = 0.2F;
        }


        // 获取图片的宽高
        int srcWidth = srcBmp.getWidth();
        int srcHeight = srcBmp.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();


        bitmap = Bitmap.createBitmap(srcWidth, srcHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The code is copied onto a fresh bitmap first, so the logo is drawn over it and the
        // source bitmap stays unmodified.
        canvas.drawBitmap(srcBmp, 0, 0, null);

        // 计算缩放比例
        float scaleWidth = srcWidth * logoPercent / logoWidth;
        // Separate x and y factors stretch the logo to the requested fraction of each side. For a
        // 400 px code, 0.2 and a 100 px logo, scaleWidth is 400 × 0.2 / 100 = 0.8, giving an 80 px
        // logo.
        float scaleHeight = srcHeight * logoPercent / logoHeight;

        // Scaling about the centre lets the next draw use unscaled coordinates. In the 400 px
        // example the logo spans 150 to 250 before scaling and 160 to 240 after, which is still
        // centred.
        canvas.scale(scaleWidth, scaleHeight, srcWidth / 2, srcHeight / 2);
        // logo 居中显示
        canvas.drawBitmap(logoBitmap, srcWidth / 2 - logoWidth / 2, srcHeight / 2 - logoHeight / 2, null);

        return bitmap;
    }

}
