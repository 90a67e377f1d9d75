package com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.zzcode.utils.ImageLoaderUtils;
import com.solvatix.xiaomocamera.zzcode.utils.image.ShowNetImg;
import com.solvatix.xiaomocamera.zzcode.widget.RoundImageView;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class HoriMinGalleryViewPagerAdapter extends PagerAdapter {

    private static String TAG = "HoriMinGalleryViewPagerAdapterZXC";
    /**
     * printlnLog writes to logcat only while this flag is true.
     */
    private boolean isLog = false;
    private Context context;
    private ArrayList<String> stringArrayList;
    private ArrayList<RoundImageView> imageViews;
    private int layoutid;

    public HoriMinGalleryViewPagerAdapter(Context mContext, int mLayoutId,ArrayList<String> mDatas) {
        context = mContext;
        layoutid = mLayoutId;
        stringArrayList = mDatas;
    }

    @Override
    public int getCount() {
        return stringArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutid, null, false);
        }
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        // The page is attached before its image loads; both loaders fill the RoundImageView later.
        container.addView(view);
        RoundImageView imageView = view.findViewById(R.id.roundImageView);
        String s = stringArrayList.get(position);
        if (s.startsWith("http")) {
            System.out.println("instantiateItem 11111");
            ShowNetImg.showSeriesBottomThumbnailUrl(context, s, imageView, new Callback() {
                @Override
                public void onSuccess() {
                    Log.i("LOADPICTURET", "成功了");
                }

                @Override
                public void onError(Exception e) {
                    Log.i("LOADPICTURET", "失败了");
                }
            });
        } else {
            ImageLoaderUtils.getImageLoaderUtilsInfo().showThumbnaiImage("file://"+s, imageView, null);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Requires the layout's root to be a FrameLayout whose first child is the RoundImageView,
        // and that view's drawable, if any, to be a BitmapDrawable; anything else fails the casts.
        FrameLayout frameLayout = (FrameLayout) object;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ((RoundImageView) frameLayout.getChildAt(0)).getDrawable();
        if (bitmapDrawable != null) {
            Bitmap bm = bitmapDrawable.getBitmap();
            if (bm != null && !bm.isRecycled()) {
                // A recycled bitmap cannot be drawn again, so a page that comes back into range
                // gets a new view from instantiateItem.
                bm.recycle();
            }
        }
        container.removeView(frameLayout);
        System.gc();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and recreate
        // all pages instead of keeping the old views.
        return POSITION_NONE;
    }

    private void printlnLog(String count){
        if(isLog) {
            Log.i(TAG, count);
        }
    }

    /**
     * Replaces only the list reference; the pager picks up the new data when notifyDataSetChanged
     * is called.
     */
    public void notifyDataChange(ArrayList<String> stringArrayList) {
        this.stringArrayList = stringArrayList;
    }
}
