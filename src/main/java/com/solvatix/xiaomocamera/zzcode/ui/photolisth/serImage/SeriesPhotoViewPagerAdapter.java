/*
 * Pages through a list of image strings, one zoomable PhotoView per entry, loading strings that
 * start with "http" as URLs and the rest as parsed URIs. Each page is inflated fresh in
 * instantiateItem and removed in destroyItem, and getItemPosition forces every page to be rebuilt
 * on notifyDataSetChanged. Tapping a page calls showEditor(null) on the context, so the context
 * must be a HorizentalAlbumActivity.
 */
package com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.HorizentalAlbumActivity;
import com.solvatix.xiaomocamera.zzcode.utils.image.ShowNetImg;

import java.util.ArrayList;

public class SeriesPhotoViewPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Holds the caller's list reference; nontifyDataChange swaps it for another list.
     */
    private ArrayList<String> tempGaller;

    public SeriesPhotoViewPagerAdapter(Context context, ArrayList<String> tempGaller) {
        this.context = context;
        this.tempGaller = tempGaller;
    }

    @Override
    public int getCount() {
        return tempGaller.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;

        if (view == null) {
            view = View.inflate(context, R.layout.seriesphotoitem_layout, null);
        }
        // Tags the page with its position under the image view's id.
        view.setTag(R.id.seriesPhotoimg, position);

        PhotoView seriesPhotoimg = ((PhotoView) view.findViewById(R.id.seriesPhotoimg));

        seriesPhotoimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HorizentalAlbumActivity) context).showEditor(null);
            }
        });

        // position must be below getCount(), which the pager ensures by asking getCount first.
        String s = tempGaller.get(position);

        if (s.startsWith("http")) {
            ShowNetImg.showSeriesPhotoSolaBigPicture_Url(context, s, seriesPhotoimg);
        } else {
            ShowNetImg.showSeriesPhotoSolaBigPicture_Uri(context, Uri.parse(s), seriesPhotoimg);
        }

        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }

        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;

        if (view != null) {
            container.removeView(view);
        }
    }

    /**
     * POSITION_NONE makes the pager drop and re-create every page whenever notifyDataSetChanged
     * runs, so a swapped list is shown in full.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Only replaces the reference; the pager shows the new list once notifyDataSetChanged is
     * called on this adapter.
     */
    public void nontifyDataChange(ArrayList<String> tempGaller, ClipViewPager clipviewPager) {
        this.tempGaller = tempGaller;
    }
}
