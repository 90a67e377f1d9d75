/*
 * Saves bitmaps as JPEG files, by default under DCIM/XiaoMo with a name hashed from the current
 * time and a random number. Each save writes the bitmap at quality 100. When the time-check
 * preference is on, it reads the file back, stamps the watermark resource on it, and rewrites the
 * file through writeFile; saveSystemDcim also runs the FilterManager filter named by id. Each save
 * then broadcasts a media-scan intent for the file and posts 0 or -1 to the caller's Handler. The
 * static path field is shared and overwritten by every public call.
 */
package com.solvatix.xiaomocamera.zzcode.model;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.solvatix.xiaomocamera.AppContext;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.util.MD5;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.zzcode.utils.ImageUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;

public class FilterDown {


    private static String savedPath = null;
    private static String path=null;

    /**
     * Copies the stream into the file, replacing any existing file, and closes both streams at the
     * end. Read and write errors are thrown as an IOException.
     */
    private static void writeFile(InputStream in, File file) throws IOException {
        // The parent directory is created first so that FileOutputStream can open the file.
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs(); //不在时就新建目录
        }
        if(file!=null){
            if (file.exists()) {
                file.delete();
            }
        }
        FileOutputStream out = null;
        int num=0;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            /* 连续三次读不到数据就中断 */
            while ( true ) {
                int len=in.read(buffer);
                if ((len != -1)) {
                    out.write(buffer, 0, len);
                    num=0;
                    continue;
                }
                // Each read that returns data resets num, so only three end-of-stream results in a
                // row end the loop; for a finished stream this adds about 90 ms of sleeping.
                num+=1;
                Thread.sleep(30);//每次暂停0.03s
                if(num>=3){
                    out.flush();
                    break;
                }
            }
        } catch ( Exception e ) {
            // Also wraps the InterruptedException from Thread.sleep, not only read and write
            // failures.
            throw new IOException(e);
        } finally {
            try {
                out.close();
            } catch ( Exception e ) {
            }
            try {
                in.close();
            } catch ( Exception e ) {
            }
        }
    }

    public static boolean saveToSystemDcim(final Handler handler, final Bitmap bitmap, String pathN,String from) {
        String fileName;
        // The default target is rebuilt on each call as DCIM/XiaoMo/ plus an MD5-derived .jpg
        // name, and is used only when pathN is null.
        path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/XiaoMo/";
        fileName = MD5.getMD5(""+System.currentTimeMillis()+Math.random())+".jpg";
        path+=fileName;
        return saveToMyBitmap(handler, bitmap, pathN==null?path:pathN,from);
    }

    /**
     * Uses the same default naming as saveToSystemDcim, but saves through saveMyBitmap, so the
     * filter named by id is also applied when the preference is on.
     */
    public static boolean saveSystemDcim(final Handler handler, final String absolutePath, final Bitmap bitmaps,String id) {
        String fileName;
        path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/XiaoMo/";
        fileName = MD5.getMD5(""+System.currentTimeMillis()+Math.random())+".jpg";
        path+=fileName;
        return saveMyBitmap(handler, absolutePath==null?path:absolutePath,bitmaps,id);
    }

    /**
     * 保存图片
     *
     * @param path
     * @return
     */
    private static boolean saveMyBitmap(Handler handler, String path, Bitmap mBitmap,String id) {
        // resultColde starts at 0 and any failing step sets it to -1. Later steps still run, so
        // the handler gets -1 if at least one step failed.
        int resultColde=0;//错误码
        File f = new File(path);
        try {
            if (!f.exists()) {
                f.getParentFile().mkdirs();//不在时就新建目录
            }
        } catch (Exception e) {
            System.out.println("在保存图片时出错："+e.toString());
            resultColde=-1;
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            resultColde=-1;
        }
        try {
            //100表示不压缩
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            resultColde=-1;
        }
        try {
            if (fOut != null) {
                fOut.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            resultColde=-1;
        }
        if (fOut != null) {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
                resultColde=-1;
            }
        }
        //打开相机水印
        if(SharedPreferencesUtil.getTimeCheck()){
            // The watermarked image is decoded, filtered by FilterManager using id, re-encoded as
            // JPEG at quality 100, and written back over the same file.
            try {
                InputStream tempInputStream = new FileInputStream(f.getAbsolutePath());
                InputStream markbitmapis = addBitmapWatermark(tempInputStream);
                // addBitmapWatermark has already decoded the whole file into memory, so this file
                // stream can be closed and the file overwritten by writeFile afterwards.
                try {
                    tempInputStream.close();
                } catch (Exception e) {
                }
                tempInputStream = markbitmapis;
                Bitmap bitmap = BitmapFactory.decodeStream(tempInputStream);
                //滤镜
                FilterManager sf = FilterManager.shared();
                Bitmap fitlerbitmap = sf.process(bitmap, id);
                writeFile(Bitmap2InputStream(fitlerbitmap), f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }catch (IOException e) {
                e.printStackTrace();
                resultColde=-1;
            }
        }

        // 最后通知图库更新
        AppContext.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+f.getAbsolutePath())));
        // The message's what value is the result code. The method returns true whatever that code
        // holds.
        handler.sendEmptyMessage(resultColde);
        return true;
    }

    /**
     * 保存图片
     *
     * @param path
     * @return
     */
    private static boolean saveToMyBitmap(Handler handler, Bitmap mBitmap, String path,String from) {
        // Follows the same sequence as saveMyBitmap, without the FilterManager step. The watermark
        // applies only when the preference is on and from is "cam"; from is compared only in that
        // case, so it must be non-null whenever the preference is on.
        int resultColde=0;//错误码
        File f = new File(path);
        try {
            if (!f.exists()) {
                f.getParentFile().mkdirs();//不在时就新建目录
            }
        } catch (Exception e) {
            System.out.println("在保存图片时出错："+e.toString());
            resultColde=-1;
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            resultColde=-1;
        }
        try {
            //100表示不压缩
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            resultColde=-1;
        }
        try {
            if (fOut != null) {
                fOut.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            resultColde=-1;
        }
        if (fOut != null) {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
                resultColde=-1;
            }
        }
        //打开相机水印
        if(SharedPreferencesUtil.getTimeCheck() && from.equals("cam")){
            try {
                InputStream tempInputStream = new FileInputStream(f.getAbsolutePath());
                InputStream markbitmapis = addBitmapWatermark(tempInputStream);
                try {
                    tempInputStream.close();
                } catch (Exception e) {
                }
                tempInputStream = markbitmapis;
                // Unlike saveMyBitmap, the watermarked bytes are written as produced, with no
                // decode or filter step.
                writeFile(tempInputStream, f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }catch (IOException e) {
                e.printStackTrace();
                resultColde=-1;
            }
        }

        // 最后通知图库更新
        AppContext.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+f.getAbsolutePath())));
        handler.sendEmptyMessage(resultColde);
        return true;
    }

    /**
     * 加水印
     *
     * @param inputStream
     * @return
     */
    private static InputStream addBitmapWatermark(InputStream inputStream) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        Bitmap mWatermark= BitmapFactory.decodeResource(AppContext.getInstance().getResources(), R.mipmap.watermark);
        // The two values passed after the watermark scale with the image size using integer math.
        // For example, a 1080x1920 photo gives 1080*108/2596 = 44 and 1920*108/4608 = 45, and a
        // 2596x4608 photo gives 108 and 108.
        Bitmap newWaterMaskBitmap=ImageUtil.createWaterMask(AppContext.getInstance(),bitmap,mWatermark,(int)(bitmap.getWidth()*108/2596),(int)(bitmap.getHeight()*108/4608),0);

        try {
            // The source and watermark bitmaps are recycled once createWaterMask has produced the
            // new bitmap; recycle errors are ignored.
            bitmap.recycle();
        }catch (Exception e){

        }
        try {
            mWatermark.recycle();
        }catch (Exception e){

        }

        // The composite is encoded to bytes before it is recycled, so the returned stream does not
        // depend on that bitmap.
        InputStream markBitmapIs = Bitmap2InputStream(newWaterMaskBitmap);
        try {
            newWaterMaskBitmap.recycle();
        }catch (Exception e){

        }
        return markBitmapIs;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into a byte array and returns a stream over a copy
     * of those bytes; the bitmap itself is not recycled here.
     */
    private static InputStream Bitmap2InputStream(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }
}
