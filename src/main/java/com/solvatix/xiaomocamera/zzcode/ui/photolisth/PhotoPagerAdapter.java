/*
 * Supplies one pager fragment per media item, choosing a series, video or single-image fragment by
 * the item's type and giving each its position and the list size. setPrimaryItem tracks the shown
 * fragment: it hides the image fragment being left and, when the shown fragment changes, records
 * the position and then either shows the new image fragment or updates the hosting activity's
 * filter and download buttons. Returning POSITION_NONE makes the pager rebuild its fragments
 * whenever the data set is reported as changed.
 */
package com.solvatix.xiaomocamera.zzcode.ui.photolisth;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoImageSeries;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.image.ImageExplorFg;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.mov.MovExplorFg;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage.SeriesImageExplorFg;

import java.util.ArrayList;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    private static String TAG = "PhotoPagerAdapterZXC";
    private ArrayList<MoMedia> arrayList;
    private Fragment fragment;
    private int currPos = 0;
    private boolean isLog = true;
    /**
     * Holds the fragment shown at the last page change and stays null until the first change,
     * which lets setPrimaryItem treat that first call differently.
     */
    private Fragment mCurrentPrimaryItem = null;
    private final String from;

    public PhotoPagerAdapter(FragmentManager supportFragmentManager, ArrayList<MoMedia> arrayList, String from) {
        super(supportFragmentManager);
        this.arrayList = arrayList;
        this.from = from;
    }


    @Override
    public Fragment getItem(int position) {
        // Series is tested before video, and anything else is cast to MoImage, so each item must
        // be one of these three types.
        MoMedia iitemBean = arrayList.get(position);
        return iitemBean.isImageSeries() ?  //这里判断如果是连拍图集
                SeriesImageExplorFg.newInstance((MoImageSeries) iitemBean, position, arrayList.size(), iitemBean, from)
                : iitemBean.isVideo() ? MovExplorFg.newInstance((MoVideo) iitemBean, position, arrayList.size())

                : ImageExplorFg.newInstance((MoImage) iitemBean, position, arrayList.size(), from);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // setPrimaryItem is called repeatedly for the same page, so onHide runs only when the
        // primary fragment actually changes.
        if (fragment != object) {
            if (fragment instanceof ImageExplorFg) {
                ((ImageExplorFg) fragment).onHide();
            }
        }
        fragment = ((Fragment) object);
        super.setPrimaryItem(container, position, object);
        // A later page change reports the change at once, and the very first call passes isInit so
        // the button setup is delayed; repeated calls for the same fragment do nothing more here.
        if (mCurrentPrimaryItem != null && fragment != mCurrentPrimaryItem) {//每次滑动切换就执行
            fragmentInformationChange(container, position, object, false);//页面信息变化
        } else if (mCurrentPrimaryItem == null) {//这里是因为第一调用setPrimaryItem有误差很大，所以这里要加延迟执行
            fragmentInformationChange(container, position, object, true);//页面信息变化
        }

    }

    private void fragmentInformationChange(ViewGroup container, int position, Object object, boolean isInit) {

        //这里应该是页面改变后执行的,所以在这里执行页面改变后的位置等操作

        currPos = position;

        if (arrayList.size() > 0) {
            MoMedia iitemBean = this.arrayList.get(position);
            // Plain images update themselves through onShown, while series and video pages make
            // the activity hide its filter button and show its download button.
            if (!iitemBean.isImageSeries() && !iitemBean.isVideo() && fragment instanceof ImageExplorFg) {
                ((ImageExplorFg) fragment).onShown();
            } else if (isInit) {
                //对于第一个图片，需要把下载和过滤菜单设置一下
                new Handler() {

                }.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms after the first page change only; later changes call the
                        // method directly.
                        setActivityButtonStatus();
                    }
                }, 500);
            } else {
                setActivityButtonStatus();
            }


        }
        mCurrentPrimaryItem = fragment;//新的变成旧的

        System.gc();
    }

    private void setActivityButtonStatus() {

        // Does nothing if the fragment is not attached to an activity; otherwise the activity is
        // cast to HorizentalAlbumActivity.
        if (fragment.getActivity() == null) {
            return;
        }
        ((HorizentalAlbumActivity) fragment.getActivity()).setFilterButtonVisisbilty(View.GONE);
        ((HorizentalAlbumActivity) fragment.getActivity()).setStartDownLoadVisisbilty(fragment, View.VISIBLE, -1, getClass());
    }

    @Override
    public int getItemPosition(@NonNull Object object) {

        // Always POSITION_NONE, so after notifyDataSetChanged every page is destroyed and
        // recreated from the current list.
        return PagerAdapter.POSITION_NONE;
    }

    public Fragment getCurrFragment() {
        return fragment;
    }

    @Override//退出Fragment的destroyItem
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        System.gc();
    }

    /**
     * Recycles the ImageView's bitmap when it holds an unrecycled BitmapDrawable, after which that
     * bitmap must not be drawn again.
     */
    public void releaseImageViewResouce(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
                Bitmap bmp = bmpDraw.getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            System.gc();
        }
    }

    private void printlnLog(String count) {
        if (isLog) {
            Log.i(TAG, count);
        }
    }

}
