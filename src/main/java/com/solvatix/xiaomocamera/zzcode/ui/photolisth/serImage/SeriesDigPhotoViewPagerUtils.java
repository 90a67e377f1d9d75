/*
 * Connects a NoScrollViewPager of full-size photos to a ClipViewPager strip and keeps the two on
 * the same index. The constructor registers this object as the large pager's page listener and
 * installs a SeriesPhotoViewPagerAdapter built on the given list. Each page selection logs an
 * event, moves the strip and resets the zoom of pages not selected. The other methods read the
 * current index or URL, combine visibility with a scroll lock, and pass new data to the adapter
 * along with the strip.
 */
package com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.zzcode.widget.NoScrollViewPager;

import java.util.ArrayList;

public class SeriesDigPhotoViewPagerUtils implements ViewPager.OnPageChangeListener {
    private final Context context;
    private final NoScrollViewPager myViewPager;
    private final ArrayList<String> tempGaller;
    private SeriesPhotoViewPagerAdapter seriesPhotoViewPagerAdapter;
    private static String TAG = "SeriesDigPhotoViewPagerUtils";
    private final ClipViewPager clipviewPager;

    private boolean isLog = true;

    public SeriesDigPhotoViewPagerUtils(Context context, NoScrollViewPager myViewPager, ArrayList<String> tempGaller, ClipViewPager clipviewPager) {
        this.myViewPager = myViewPager;
        this.tempGaller = tempGaller;
        this.context = context;
        this.clipviewPager = clipviewPager;
        initView();
    }
    private void initView(){
        // The listener is added before the adapter, so the first selection event after the adapter
        // is set is already seen here.
        myViewPager.addOnPageChangeListener(this);
        seriesPhotoViewPagerAdapter = new SeriesPhotoViewPagerAdapter(context,tempGaller);
        myViewPager.setAdapter(seriesPhotoViewPagerAdapter);
    }

    public void setNoScrollViewPager(boolean isScroll){
        // The argument goes to setNoScroll unchanged.
        myViewPager.setNoScroll(isScroll);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // ViewPager also calls onPageSelected for setCurrentItem, so programmatic jumps are
        // counted as slides too.
        StatisticsHelper.onEvent(context, "previewpicture_slide");
        try{
            // The strip follows the large pager; a selection at index 3 moves the strip to 3.
            clipviewPager.setCurrentItem(position);
            int childCount = myViewPager.getChildCount();

            for(int i=0;i<childCount;i++){
                View childView = myViewPager.getChildAt(i);
                // Each page carries its adapter position as a tag; child order is not page order.
                if(!Integer.valueOf(position).equals(childView.getTag(R.id.seriesPhotoimg))){
                    PhotoView photoView =  childView.findViewById(R.id.seriesPhotoimg);
                    // Resets the zoom so a page that was zoomed shows at normal scale when the
                    // user scrolls back to it.
                    photoView.setScale(1.0f);
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void  setMyViewPagerCurrentItemIndex(int index){
        myViewPager.setCurrentItem(index);
    }

    public void  setMyViewPagerVisibility(int iVisibility){
        // A hidden pager is also locked against swipes; making it visible unlocks it.
        if(iVisibility==View.VISIBLE){
            myViewPager.setNoScroll(false);
        }else{
            myViewPager.setNoScroll(true);
        }
        myViewPager.setVisibility(iVisibility);
    }
    public void removeView(FrameLayout frameLayout){
        frameLayout.removeAllViews();
    }

    public void setOffscreenPageLimit(int size){
        myViewPager.setOffscreenPageLimit(size);
    }

    public String currentListItemUrl(){
        int currentItem = myViewPager.getCurrentItem();
        // Reads from the list given to the constructor, so an empty list throws
        // IndexOutOfBoundsException.
        return tempGaller.get(currentItem);
    }

    public int getCurrentItemIndex(){
        return    myViewPager.getCurrentItem();
    }

    public void notifyDateChange(ArrayList<String> tempGaller){
        // The adapter receives the clip pager along with the new list.
        getSeriesPhotoViewPagerAdapter().nontifyDataChange(tempGaller,clipviewPager);
    }

    public SeriesPhotoViewPagerAdapter getSeriesPhotoViewPagerAdapter() {
        return seriesPhotoViewPagerAdapter;
    }
}
