/*
 * Draws a watermark bitmap onto an editable ARGB_8888 copy of a source bitmap and returns the
 * copy, leaving the source untouched. createWaterMask forwards to createWaterMaskBitmap. That
 * method first scales the watermark with getFilterBitmap relative to a 2592 x 4608 reference, then
 * rotates it with rotateBitmap. It then places it near a corner chosen by the orientation value.
 */
package com.solvatix.xiaomocamera.zzcode.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

/**
 * 生成带水印的图片
 */
public class ImageUtil {

    /**
     * 生成加水印的bitmap
     * @param context
     * @param src 原始Bitmap
     * @param watermark 水印Bitmap
     * @param paddingLeft 左边距
     * @param paddingTop 顶边距
     * @param orientationStatus 水印旋转角度（0、90、270）
     * @return 带有水印的图片
     */
    public static Bitmap createWaterMask(Context context, Bitmap src, Bitmap watermark, int paddingLeft, int paddingTop, int orientationStatus) {
        return createWaterMaskBitmap(context, src,watermark, paddingLeft, paddingTop, orientationStatus);
    }

    private static Bitmap createWaterMaskBitmap(Context context, Bitmap src, Bitmap watermark, int paddingLeft, int paddingTop, int orientationStatus) {
        // A null source returns null at once. Otherwise the scaling uses integer math. For
        // example, a 1296 x 2304 source and a 400 x 100 watermark give 1296*400/2592 = 200 by
        // 2304*100/4608 = 50.
        if (src == null) {
            return null;
        }
        //按源图片相对2592*4608的比例缩放水印图片
        Bitmap newWaterBmp = getFilterBitmap(watermark,src.getWidth()*watermark.getWidth()/2592,
                src.getHeight()*watermark.getHeight()/4608);
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap newb;
        try {
            // Drawing happens on this copy, so src keeps its pixels. A failed copy returns null
            // instead of a watermarked image.
            newb = src.copy(Bitmap.Config.ARGB_8888, true);// 复制一份可编辑的源图片
        }catch (Exception e){
            return null;
        }
        Canvas cv = new Canvas( newb );
        Log.i("PXPXPXPX","watermark.getWidth() "+newWaterBmp.getWidth()+"...."+w);
        Log.i("PXPXPXPX","watermark.getHeight() "+newWaterBmp.getHeight()+"..........."+h);

        Rect dstRect=null;
        // For 0 the watermark sits paddingLeft from the left and paddingTop above the bottom edge.
        // For 90 and 270 the destination rectangle swaps width and height, because the rotated
        // bitmap has swapped sides. 90 anchors it at the top left and 270 at the bottom right.
        if (orientationStatus==0){
            dstRect = new Rect(0,0,newWaterBmp.getWidth(),newWaterBmp.getHeight());
            cv.translate(paddingLeft, h-newWaterBmp.getHeight()-paddingTop);
        }else if (orientationStatus==90){
            dstRect = new Rect(0,0,newWaterBmp.getHeight(),newWaterBmp.getWidth());
            cv.translate(paddingLeft, paddingTop);
        }else if (orientationStatus==270){
            dstRect = new Rect(0,0,newWaterBmp.getHeight(),newWaterBmp.getWidth());
            cv.translate(w-paddingLeft-newWaterBmp.getHeight(), h-newWaterBmp.getWidth()-paddingTop);
        }
        cv.drawBitmap(rotateBitmap(newWaterBmp, orientationStatus),null,dstRect,null);
        cv.save(Canvas.ALL_SAVE_FLAG);
             // 保存
        cv.restore();// 存储
        return newb;

    }

    //获取过滤器图片,用作水印
    private static Bitmap getFilterBitmap(Bitmap watermark,int newWidth,int newHeight) {
        int width = watermark.getWidth();
        int height = watermark.getHeight();
        // The scale factors are float ratios of the target size to the current size. For example,
        // 200 / 400 gives 0.5.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The final true turns on bitmap filtering, which smooths the scaled watermark.
        Bitmap newbm = Bitmap.createBitmap(watermark, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * 旋转图片
     *
     * @param origin 原图片
     * @param alpha 旋转角度
     * @return 旋转后的图片
     */
    private static Bitmap rotateBitmap(Bitmap origin, int alpha) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // The matrix rotates about the origin, and createBitmap sizes the result to the rotated
        // bounds. So 90 or 270 turns a 200 x 50 bitmap into 50 x 200.
        matrix.setRotate(alpha);
        // 围绕原地进行旋转
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // createBitmap can hand back the source object itself when nothing changes, e.g. at angle
        // 0. This check keeps the returned bitmap from being recycled.
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }
}
