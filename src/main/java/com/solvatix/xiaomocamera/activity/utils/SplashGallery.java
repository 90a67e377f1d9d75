/*
 * Shows a row of banner images loaded from URLs and moves to the next one on a timer. start stores
 * the URLs, the timing and the dot resources, rebuilds one indicator dot per URL, installs an
 * adapter that loads each image with Picasso, and starts the timer. The timer posts the next
 * runnable on a handler. That runnable selects the following item and posts itself again. Every
 * selection, by timer or by swipe, reaches onItemSelected, which repaints the dots. Taps are
 * passed on by index to the listener set with setMyOnItemClickListener, if there is one.
 */
package com.solvatix.xiaomocamera.activity.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvatix.xiaomocamera.activity.mode.SplashBannerPictureBean;
import com.squareup.picasso.Picasso;

/**
 * The banner: a Gallery of the banner images that moves on to the next one every interval, with one
 * indicator dot per image; a tap on an image tells its index.
 */
public class SplashGallery extends Gallery implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private MyOnItemClickListener myOnItemClickListener;
    private final Handler handler = new Handler();
    /**
     * Starts empty so that startTimer, if called before start, finds fewer than two URLs and posts
     * nothing.
     */
    private String[] urls = new String[0];
    private int interval;
    private LinearLayout dotLayout;
    private int dotNormal;
    private int dotSelected;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first image after the last: with 3 URLs, position 2 gives (2 + 1) % 3 =
            // 0.
            setSelection((getSelectedItemPosition() + 1) % urls.length, true);
            // Reposts itself, so the cycle goes on until stopTimer or startTimer removes it from
            // the handler.
            handler.postDelayed(this, interval);
        }
    };

    public SplashGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
        setOnItemSelectedListener(this);
    }

    public void start(Context context, final String[] urls, final int[] placeholderIds, int interval, LinearLayout dotLayout,
                      int dotNormal, int dotSelected, SplashBannerPictureBean bean) {
        this.urls = urls;
        this.interval = interval;
        this.dotLayout = dotLayout;
        this.dotNormal = dotNormal;
        this.dotSelected = dotSelected;
        // Drops the dots of an earlier start so that a second call doesn't leave extra dots.
        dotLayout.removeAllViews();
        for (int i = 0; i < urls.length; i++) {
            ImageView dot = new ImageView(context);
            dot.setPadding(4, 0, 4, 0);
            dotLayout.addView(dot);
        }
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public Object getItem(int position) {
                return urls[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Placeholders are reused in turn: with 2 ids, position 4 shows id 4 % 2 = 0.
                // placeholderIds needs at least one entry.
                Picasso.get().load(urls[position]).placeholder(placeholderIds[position % placeholderIds.length]).into(image);
                return image;
            }
        });
        startTimer();
    }

    public void startTimer() {
        // Clears any pending run first, so repeated calls keep a single chain of advances.
        handler.removeCallbacks(next);
        // With zero or one URL there is nothing to move to, so no timer runs.
        if (urls.length > 1) {
            handler.postDelayed(next, interval);
        }
    }

    public void stopTimer() {
        handler.removeCallbacks(next);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            ((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? dotSelected : dotNormal);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (myOnItemClickListener != null) {
            myOnItemClickListener.onItemClick(position);
        }
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public interface MyOnItemClickListener {
        void onItemClick(int index);
    }
}
