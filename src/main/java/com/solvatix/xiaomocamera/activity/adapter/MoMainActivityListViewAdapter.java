/*
 * Binds a list of articles from a SplashArticleBean to rows that show the author, title, like
 * count, a publish month and day rendered as images, a picture and an expandable intro.
 * setListViewContent supplies the data, and getView builds or recycles each row through a holder
 * kept in the view's tag. getView sizes the picture to the display width and the image's aspect
 * ratio. Taps on the picture or the heart are passed to an ItemClick listener. Each bound row is
 * kept by position so that updata can later change its like count and heart icon in place.
 */
package com.solvatix.xiaomocamera.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.mode.SplashArticleBean;
import com.solvatix.xiaomocamera.activity.utils.ExpandTextView;
import com.solvatix.xiaomocamera.activity.utils.StringUtils;
import com.solvatix.xiaomocamera.zzcode.utils.image.ShowNetImg;
import com.solvatix.xiaomocamera.zzcode.widget.RoundImageView;

import java.util.HashMap;

public class MoMainActivityListViewAdapter extends BaseAdapter {
    /**
     * Optional listener; both click handlers check it for null, so taps do nothing until
     * setOnItemClick is called.
     */
    private ItemClick itemClick;
    private final Context context;
    /**
     * Null until setListViewContent is called; getCount reports 0 while it is null.
     */
    private SplashArticleBean splashContentLooperPictureBean;
    /**
     * Maps each position to the last view bound for it in getView; updata reads it to change a row
     * without rebinding the list.
     */
    private HashMap<Integer, View> hashMap = new HashMap<Integer, View>();
    private int dex;


    public MoMainActivityListViewAdapter(Context context) {
        this.context = context;
    }



    /**
     * Caches a row's child views; it is stored as the row's tag so recycled rows skip the
     * findViewById lookups.
     */
    public class SplashActivityListViewItemHandler {
        public TextView authorName;
        public TextView authorTitle;
        public TextView likeCount;
        public ImageView month;
        public ImageView day;
        public RoundImageView showImage;
        public RelativeLayout dianZhanRl;
        public ImageView dianZanImageView;
        public RelativeLayout dianZhanIma;
        public ExpandTextView expandTextView;
    }

    @Override
    public int getCount() {
        return splashContentLooperPictureBean == null ? 0 : splashContentLooperPictureBean.data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the article at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View view = null;
        SplashActivityListViewItemHandler splashActivityListViewItemHandler = null;
        // A new row is inflated and its holder filled and tagged; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            view = View.inflate(context, R.layout.splashliatviewitem_layout, null);
            splashActivityListViewItemHandler = new SplashActivityListViewItemHandler();
            splashActivityListViewItemHandler.authorName = (TextView) view.findViewById(R.id.authorName);
            splashActivityListViewItemHandler.authorTitle = (TextView) view.findViewById(R.id.authorTitle);
            splashActivityListViewItemHandler.likeCount = (TextView) view.findViewById(R.id.likeCount);
            splashActivityListViewItemHandler.month = (ImageView) view.findViewById(R.id.month);
            splashActivityListViewItemHandler.day = (ImageView) view.findViewById(R.id.day);
            splashActivityListViewItemHandler.showImage = (RoundImageView) view.findViewById(R.id.showImage);
            splashActivityListViewItemHandler.dianZhanRl = (RelativeLayout) view.findViewById(R.id.dianZhanRl);
            splashActivityListViewItemHandler.dianZanImageView = (ImageView) view.findViewById(R.id.dianZanImageView);
            splashActivityListViewItemHandler.dianZhanIma = (RelativeLayout) view.findViewById(R.id.dianZhanIma);
            splashActivityListViewItemHandler.expandTextView = (ExpandTextView) view.findViewById(R.id.txt_content);
            view.setTag(splashActivityListViewItemHandler);
        } else {
            view = convertView;
            splashActivityListViewItemHandler = (SplashActivityListViewItemHandler) view.getTag();
        }

        // Sizes the picture from the display width less its own horizontal margins: on a 1080 px
        // display with 20 px margins each side, the width is 1040, and an 800x600 image gets a
        // height of 1040 * 600 / 800 = 780.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) splashActivityListViewItemHandler.showImage.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        int rightMargin = layoutParams.rightMargin;
        float imageHeight = getImageWidth(splashContentLooperPictureBean.data.get(position).home_img,leftMargin + rightMargin);
        layoutParams.width = (int) getDisPlayWith() - (leftMargin + rightMargin);
        layoutParams.height = (int) imageHeight;
        splashActivityListViewItemHandler.showImage.setLayoutParams(layoutParams);

        splashActivityListViewItemHandler.authorName.setText(splashContentLooperPictureBean.data.get(position).article_author);
        splashActivityListViewItemHandler.authorTitle.setText(splashContentLooperPictureBean.data.get(position).article_title);



        splashActivityListViewItemHandler.showImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null){
                    itemClick.imageClick(position,splashContentLooperPictureBean);
                }
            }
        });
        final SplashActivityListViewItemHandler finalSplashActivityListViewItemHandler = splashActivityListViewItemHandler;
        splashActivityListViewItemHandler.dianZhanIma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null){
                    // Passes the convertView argument, which is null when this row was just
                    // inflated rather than recycled.
                    itemClick.heartImageClick(position,splashContentLooperPictureBean,convertView);
                }
            }
        });

        splashActivityListViewItemHandler.likeCount.setText(splashContentLooperPictureBean.data.get(position).like_count + "");
        splashActivityListViewItemHandler.month.setImageResource(StringUtils.getMonthImageResource(splashContentLooperPictureBean.data.get(position).publish_time));
        splashActivityListViewItemHandler.day.setImageResource(StringUtils.getDayIamgeResource(splashContentLooperPictureBean.data.get(position).publish_time));
        // Gives the expandable text the display width less its own margins and a two-line limit,
        // both set before the content is assigned.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) splashActivityListViewItemHandler.expandTextView.getLayoutParams();
        int leftMargin2 = layoutParams1.leftMargin;
        int rightMargin2 = layoutParams1.rightMargin;
        int whidth = (int) getDisPlayWith() - (leftMargin2+rightMargin2);
        splashActivityListViewItemHandler.expandTextView.initWidth(whidth);
        splashActivityListViewItemHandler.expandTextView.setMaxLines(2);
        String content = splashContentLooperPictureBean.data.get(position).detail_intro;
        // When the intro is null, setCloseText is skipped, so a recycled row keeps whatever intro
        // it showed before.
        if (content != null) {
            splashActivityListViewItemHandler.expandTextView.setCloseText(content);
        }

        // Without image metadata no picture is loaded, and getImageWidth has already sized the
        // area as a square.
        if (splashContentLooperPictureBean.data.get(position).home_img != null) {
            ShowNetImg.showUrlMoMain(context, splashContentLooperPictureBean.data.get(position).home_img.url, splashActivityListViewItemHandler.showImage);
        }

        // A like_stat of 1 from the data forces isClick to true; otherwise the item's existing
        // isClick value decides the heart icon.
        if(splashContentLooperPictureBean.data.get(position).like_stat == 1){
            splashContentLooperPictureBean.data.get(position).isClick = true;
        }

        if(splashContentLooperPictureBean.data.get(position).isClick){
            finalSplashActivityListViewItemHandler.dianZanImageView.setImageResource(R.mipmap.community_icon_love_pressed);
        }else{
            finalSplashActivityListViewItemHandler.dianZanImageView.setImageResource(R.mipmap.community_icon_love_normal);
        }
        // Records the view for this position so updata can find it later.
        hashMap.put(position, view);
        return view;
    }

    /**
     * Returns a height, not a width. It scales the image's aspect ratio to the display width minus
     * margin: on a 1080 px display with no margin, an 800x600 image gives 1080 * 600 / 800 = 810.
     * Without image metadata it returns that width, which gives a square area.
     */
    private float getImageWidth(SplashArticleBean.ListContentBean.HomeImg home_img,int margin) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() - margin;
        float resultImageWidth = width;
        if (home_img != null) {
            float imageWidth = home_img.width;
            float imageHeight = home_img.height;
            resultImageWidth = width * imageHeight / imageWidth;
        }
        return resultImageWidth;
    }


    /**
     * Raw width in pixels of the default display; getView uses it for both the picture and the
     * text widths.
     */
    public float getDisPlayWith() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }


    /**
     * Looks up the row stored for this position, adds or subtracts one from the item's like_count
     * (5 becomes 6 when isClick is true) and sets the heart icon to match. The count lives in the
     * bean, so later rebinds show the same value.
     */
    public void updata(int position, ListView listview, View views, boolean isClick) {
        View view = hashMap.get(position);
        if (view.getTag() instanceof SplashActivityListViewItemHandler) {
            SplashActivityListViewItemHandler itemHandler = (SplashActivityListViewItemHandler)view.getTag();
            SplashActivityListViewItemHandler vh = (SplashActivityListViewItemHandler)view.getTag();
            if(isClick){
                splashContentLooperPictureBean.data.get(position).like_count ++;
                itemHandler.likeCount.setText(splashContentLooperPictureBean.data.get(position).like_count + "");
            }else{
                splashContentLooperPictureBean.data.get(position).like_count --;
                itemHandler.likeCount.setText(splashContentLooperPictureBean.data.get(position).like_count + "");
            }
            vh.dianZanImageView.setImageResource(isClick ? R.mipmap.community_icon_love_pressed : R.mipmap.community_icon_love_normal);
        }
    }

    /**
     * Replaces the data and asks the list to redraw; any exception thrown while doing so is caught
     * and discarded.
     */
    public void setListViewContent(SplashArticleBean splashContentLooperPictureBean) {
        try {
            this.splashContentLooperPictureBean = splashContentLooperPictureBean;
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    public void setOnItemClick(ItemClick itemClick){
        this.itemClick = itemClick;
    }

    /**
     * Callbacks for row taps: imageClick fires on the picture and heartImageClick on the heart
     * area, both with the row's position and the whole data bean.
     */
    public interface ItemClick{
         void imageClick(int position,SplashArticleBean splashContentLooperPictureBean);
         void heartImageClick(int position,SplashArticleBean splashContentLooperPictureBean,View convertView);
    }
}
