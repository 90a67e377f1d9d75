/*
 * A ListView that adds a header with an image carousel, a title TextView and an icon, plus a
 * footer for loading more rows, and sends scroll and click events to one PullLoadInterface.
 * onScroll records whether the last row is on screen and which way the list moved;
 * onScrollStateChanged uses that flag with isLoadingMore to open the footer and ask for more data.
 * The caller answers with loadAccomplish, which clears isLoadingMore or marks the list finished.
 * Every callback is skipped while the interface is null, so set it before scrolling starts.
 */
package com.solvatix.xiaomocamera.activity.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.mode.SplashBannerPictureBean;
import com.solvatix.xiaomocamera.util.MoNetUtils;

public class ConstomListView extends ListView implements AbsListView.OnScrollListener, SplashGallery.MyOnItemClickListener {

    private View footerView;
    private boolean isScroll2Bottom;
    private TextView textView;//主界面上方需要被遮盖的View
    private PullLoadInterface loadInterface;
    private TextView loadTextView;
    private ProgressBar progressBar1;
    /**
     * Measured once at creation; used as negative top padding to collapse the footer, while zero
     * padding shows it.
     */
    private int footerViewMeasuredHeight;
    /**
     * First visible position and its top offset from the previous onScroll, which isUpOrDown
     * compares against to find the direction.
     */
    private int mLastFirstPostion = 0;
    private int mLastFirstTop = 0;
    /**
     * Not assigned in this class, so it stays 0 and any change in top counts as movement.
     */
    private int touchSlop;
    private LinearLayout linearLayout;

    //  图片组
    private int[] ids = {
            R.mipmap.guide_four,
            R.mipmap.guide_four,
            R.mipmap.guide_four
    };
    private Context context;
    private SplashGallery splashGallery;

    public ConstomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ConstomListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        setOnScrollListener(this);
        addConstomListViewHeaderView();//  添加上方内容View
        addConstomListViewFootView();//  添加底部提示

    }

    //  给ListView添加底部的View,用来显示加载更多数据
    private void addConstomListViewFootView() {
        footerView = View.inflate(context, R.layout.listviewfooter_layout, null);
        footerView.measure(0, 0);
        // measure(0, 0) passes an UNSPECIFIED spec, giving the layout's natural height before it
        // is attached; the negative top padding that follows pulls the whole footer out of view.
        footerViewMeasuredHeight = footerView.getMeasuredHeight();
        //  隐藏
        footerView.setPadding(0, -footerViewMeasuredHeight, 0, 0);
        loadTextView = (TextView) footerView.findViewById(R.id.loadTextView);//  加载文字提示
        progressBar1 = (ProgressBar) footerView.findViewById(R.id.progressBar1);//  加载小圈圈
        addFooterView(footerView);
    }

    //  添加ListView的头View
    private void addConstomListViewHeaderView() {
        View view = View.inflate(context, R.layout.listviewheard_layout, null);
        linearLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);
        textView = (TextView) view.findViewById(R.id.tiaoZhanText);
        textView.measure(0, 0);
        view.measure(0, 0);
        // 顶部轮播图
        splashGallery = (SplashGallery) view.findViewById(R.id.splashGallery);
        // The list itself receives carousel item clicks in onItemClick and passes them on to the
        // interface.
        splashGallery.setMyOnItemClickListener(this);
        addHeaderView(view);
        ImageView updataIcon = (ImageView) view.findViewById(R.id.updataIcon);
        updataIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadInterface != null) {
                    loadInterface.updataImageViewClick();
                }
            }
        });
    }

    //  开始轮播展示图片
    public void startLooperPictureList(String[] heardPictures, SplashBannerPictureBean splashContentLooperPictureBean) {
        // Forwards the urls and banner bean to SplashGallery.start together with the three-entry
        // ids array, 3000, the indicator layout from the header and two mipmap resources.
        splashGallery.start(context, heardPictures, ids, 3000, linearLayout, R.mipmap.home_line_normal, R.mipmap.home_line_pressed, splashContentLooperPictureBean);
    }

    //  ConstomListView的滑动监听事件
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        //  处于静止状态,但是没有在滑动,   滑动到底部了  用户开始加载数据
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && isScroll2Bottom && !isLoadingMore) {
            // Reached when scrolling becomes idle or starts flinging while isScroll2Bottom is set
            // and isLoadingMore is false.
            System.out.println("显示了脚布局, 调用用户的回调事件");

            // 如果没有联网 就不走这个方法了
            if (!MoNetUtils.getNetWorkStates(getContext())) {
                // Only when getNetWorkStates returns false are isLoadingMore set and the footer
                // opened; otherwise pullLoadData is still called but flag and footer stay
                // unchanged.
                isLoadingMore = true;
                //  显示footerView
                footerView.setPadding(0, 0, 0, 0);
                //  显示   当listView显示最后条目
                setSelection(getCount() - 1);
                // The footer's text view is hidden and its text reset, leaving the rest of the
                // footer visible.
                loadTextView.setVisibility(GONE);//  加载文本框隐藏
                loadTextView.setText(getContext().getString(R.string.loosen_load));
            }

            if (loadInterface != null) {
                loadInterface.pullLoadData();
            }
        }

        // Checked separately, so an idle state that also triggered loading still produces
        // stopScroll.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            System.out.println("gundong 已经停止 ??");
            if (loadInterface != null) {
                loadInterface.stopScroll();
            }
        }
    }

    // firstVisibleItem第一个可见Item索引 , visibleItemCount可见Item数量 , totalItemCount总Item数量
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //  firstVisibleItem事第一个可见条目的索引
        if (firstVisibleItem == 0) {
            if (textView != null) {
                // getGlobalVisibleRect returns false once the title text has scrolled fully off
                // screen; isShowTitle gets that result only while position 0 is the first visible
                // item.
                Rect rect = new Rect(0, 0, 0, 0);
                //  getGlobalVisibleRect用来获取当前view 是否显示以及显示范围(类似实现:onWindowFocusChanged()中的作用)
                boolean isGlobal = textView.getGlobalVisibleRect(rect);
                if (loadInterface != null) {
                    loadInterface.isShowTitle(isGlobal);
                }
            }
        }

        //  第一个可见索引 + 可见数量 等于总条目数   就到达最底部
        if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
            // Counts include the header and footer, e.g. first 8 plus 4 visible equals a total of
            // 12 and marks the bottom.
            System.out.println("当前滑动到底部");
            isScroll2Bottom = true; //  通过滑动状态,则判断是否到底了
        } else {
            isScroll2Bottom = false;
        }

        isUpOrDown(firstVisibleItem);
    }

    //  判断listview 当前上下滑动情况
    private void isUpOrDown(int firstVisibleItem) {
        int top;
        // No child means the list is empty or not laid out yet; returning early leaves the stored
        // position and offset untouched.
        View view = getChildAt(0);//获取 listview 中第一个位置上的 item view
        if (view != null){
            top = getChildAt(0).getTop();//获取 listview 中第一个位置的头部距父视图的距离
        }else {
            return;
        }


        // 上下滚动了距离大于距离阈值才触发
        if (firstVisibleItem == mLastFirstPostion) {//判断上次滑动的位置是否记录的位置
            // Direction is judged only while the same row stays first: top rising from -40 to -10
            // calls upScroll, falling from -10 to -40 calls downScroll.
            if (Math.abs(top - mLastFirstTop) > touchSlop) {
                if (top > mLastFirstTop) {
                    Log.i("TTCS", "equals--->up");
                    // 回调
                    if (loadInterface != null){
                        loadInterface.upScroll();
                    }
                } else if (top < mLastFirstTop) {
                    Log.i("TTCS", "equals--->down");
                    // 回调
                    if (loadInterface != null){
                        loadInterface.downScroll();
                    }
                }
                // The baseline moves only after a reported change, so small steps add up until
                // they exceed touchSlop.
                mLastFirstTop = top;//将此刻的位置记录
            }
        } else {
            // When a different row becomes first, its top becomes the new baseline and no
            // direction is reported.
            mLastFirstTop = top;//将此刻的位置记录
        }

        mLastFirstPostion = firstVisibleItem;

    }

    /**
     * Shared by onScrollStateChanged, which skips loading while it is true, and loadAccomplish,
     * which sets or clears it.
     */
    private boolean isLoadingMore = false; //  判断是否在加载数据 默认没有在加载
    //  执行加载完成之后的收尾工作
    public void loadAccomplish(int loadsDataSize) {
        // 1 clears isLoadingMore so the next bottom arrival can load again; any other value sets
        // it, blocking further loads until loadAccomplish(1) is called.
        if (loadsDataSize == 1) {
            isLoadingMore = false;

            //  如果加载数据的时候没有联网
            if (!MoNetUtils.getNetWorkStates(getContext())) {
                progressBar1.setVisibility(VISIBLE);
                loadTextView.setVisibility(GONE);//  加载文本框先隐藏,然后再显示没有加载到更多内容
                loadTextView.setText(getContext().getString(R.string.loosen_load));
                footerView.setPadding(0, -footerViewMeasuredHeight, 0, 0);
            } else {
                progressBar1.setVisibility(GONE);
                loadTextView.setText(getContext().getString(R.string.nowifi));
                loadTextView.setVisibility(VISIBLE);
                footerView.setPadding(0, 0, 0, 0);
            }


        } else {
            // The footer stays open showing the bottom string, and the list scrolls to its last
            // position.
            progressBar1.setVisibility(GONE);
            isLoadingMore = true; // 说明已经加载完毕
            loadTextView.setVisibility(VISIBLE);
            loadTextView.setText(getContext().getString(R.string.bottom));
            // 显示footerView
            footerView.setPadding(0, 0, 0, 0);
            //  把listView定位到当前位置
            setSelection(getCount() - 1);
        }
    }

    //  SplashGallery的Item的点击事件回调
    @Override
    public void onItemClick(int currentIndex) {
        if (loadInterface != null) {
            loadInterface.splashGalleryItemClick(currentIndex);
        }
    }


    public void setOnPullLoadInterface(PullLoadInterface loadInterface) {
        this.loadInterface = loadInterface;
    }

    public interface PullLoadInterface {
        void pullLoadData();//  当Item 划到最后一个的时候加载新数据

        void updataImageViewClick();// 点击查看文章方块

        void splashGalleryItemClick(int index);// 当前点击的SplashGallery

        void stopScroll();// 停止滑动

        void isShowTitle(boolean isShow);//  判断主界面上方的View是否显示

        void upScroll();

        void downScroll();
    }

    public void stopTimer() {
        if (splashGallery != null) {
            splashGallery.stopTimer();
        }
    }

    public void startTimer() {
        if (splashGallery != null) {
            splashGallery.startTimer();
        }
    }
}
