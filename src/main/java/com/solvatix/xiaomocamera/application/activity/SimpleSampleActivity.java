/*
 * Displays one local file full screen. The path arrives in the "uri" intent extra and is placed in
 * a ViewPager backed by a list of MoImage entries. For each page the adapter decodes the file into
 * a bitmap and shows it in a PhotoView. Entries typed as video also get a play icon that swaps the
 * image for a VideoView with a media controller and swaps back when playback completes. Bitmaps
 * are cached by position and recycled when the pager destroys a page, and the header shows the
 * page position over the list size.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnSingleFlingListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SimpleSampleActivity extends Activity {

	/**
	 * %% prints a literal percent sign. A tap at x 0.5 and y 0.25 on a view with id 7 formats as
	 * Photo Tap! X: 50.00 % Y:25.00 % ID: 7.
	 */
	static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %% ID: %d";
	/**
	 * The trailing f is literal text, so a scale of 1.5 prints as Scaled to: 1.50f.
	 */
	static final String SCALE_TOAST_STRING = "Scaled to: %.2ff";
	static final String FLING_LOG_STRING = "Fling velocityX: %.2f, velocityY: %.2f";

	private TextView mCurrMatrixTv;
	private PhotoView mPhotoView;
	/**
	 * Holds bitmaps decoded by the adapter, keyed by page position. destroyItem recycles an entry
	 * but leaves it in the map, and a later instantiateItem for that position overwrites it.
	 */
	private HashMap<Integer, Bitmap> mBitmapData = new HashMap<>();
	private Toast mCurrentToast;
	private ArrayList<MoImage> mData;
	private MyAdapter mAdapter;
	private Matrix mCurrentDisplayMatrix = null;
	private TextView mTitleViewDate;
	private TextView mTitleViewTime;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat mHourFormat = new SimpleDateFormat("HH-mm");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_sample);

		ViewPager mPager = (ViewPager) findViewById(R.id.iv_photoscroll);

		mData = new ArrayList<>();
		mAdapter = new MyAdapter();
		mPager.setAdapter(mAdapter);

		// Only one entry is created, so the pager has exactly one page. The path is stored through
		// setmFileUri and later read back by BitmapFactory.decodeFile and VideoView.setVideoPath.
		String uri = getIntent().getStringExtra("uri");
		MoImage image = new MoImage();
		image.setmFileUri(uri);
		mData.add(image);
		// Tells the pager that the list grew after the adapter was attached.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo()
				.setActivityOnResume(getClass().getSimpleName(), 0);
	}

	@Override
	protected void onPause() {
		super.onPause();

		CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo()
				.setActivityOnPause(getClass().getSimpleName(), 1);
	}

	/**
	 * Writes the zero-based position over the list size, so with the single page the header reads
	 * 0 / 1.
	 */
	private void setDate(long pos) {
		TextView mHeadTitleText = (TextView) findViewById(R.id.header_bar_title);
		mHeadTitleText.setText(pos + " / " + mData.size());
	}

	private void showToast(CharSequence text) {
		// Cancels the previous toast so repeated calls replace it instead of queuing behind it.
		if (null != mCurrentToast) {
			mCurrentToast.cancel();
		}

		mCurrentToast = Toast.makeText(SimpleSampleActivity.this, text, Toast.LENGTH_SHORT);
		mCurrentToast.show();
	}

	private class PhotoTapListener implements OnPhotoTapListener {

		@Override
		public void onPhotoTap(ImageView view, float x, float y) {
			// PhotoView reports tap coordinates as fractions of the image from 0 to 1, so
			// multiplying by 100 gives percentages.
			float xPercentage = x * 100f;
			float yPercentage = y * 100f;

			showToast(String.format(PHOTO_TAP_TOAST_STRING, xPercentage, yPercentage, view == null ? 0 : view.getId()));
		}
	}

	private class MatrixChangeListener implements OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {
		}
	}

	private class SingleFlingListener implements OnSingleFlingListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			Log.d("PhotoView", String.format(FLING_LOG_STRING, velocityX, velocityY));
			// Returning true reports the fling as handled.
			return true;
		}
	}

	public class MyAdapter extends PagerAdapter {
		/**
		 * Page views keyed by position, filled in instantiateItem and read back in destroyItem so
		 * the right view is removed.
		 */
		private HashMap<Integer, View> table = new HashMap<>();

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key object, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			View v = table.get(position);
			// Recycles the page's bitmap unless it is missing or already recycled, then detaches
			// the page view from the pager.
			Bitmap bitmap = mBitmapData.get(position);
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			((ViewPager) container).removeView(v);

		}

		@Override
		public Object instantiateItem(View container, final int position) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View v = inflater.inflate(R.layout.activity_simple_item, null);
			final PhotoView mImageView = (PhotoView) v.findViewById(R.id.activity_simple_sample_photoView);
			MoImage moImage = mData.get(position);
			// decodeFile returns null for a path it cannot decode, and the PhotoView is then left
			// without an image.
			Bitmap bitmap = BitmapFactory.decodeFile(moImage.getmFileUri());
			mBitmapData.put(position, bitmap);
			mImageView.setImageBitmap(bitmap);
			final ImageView playView = (ImageView) v.findViewById(R.id.activity_simple_sample_icon);
			// Only entries whose type equals "video" get a play icon. On click the VideoView is
			// looked up and replaces the PhotoView, and on completion the image and icon come
			// back.
			if (moImage.getmType().equals("video")) {
				playView.setVisibility(View.VISIBLE);
				playView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						final VideoView videoView = (VideoView) v.findViewById(R.id.videoView);
						videoView.setVisibility(View.VISIBLE);
						mImageView.setVisibility(View.GONE);
						playView.setVisibility(View.GONE);
						MediaController controller = new MediaController(SimpleSampleActivity.this);
						videoView.setMediaController(controller);
						videoView.setVideoPath(moImage.getmFileUri());
						videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mediaPlayer) {
								videoView.setVisibility(View.GONE);
								mImageView.setVisibility(View.VISIBLE);
								playView.setVisibility(View.VISIBLE);
							}
						});
						videoView.start();

					}
				});
			} else {
				playView.setVisibility(View.GONE);
			}
			// Called for every page the pager creates, including neighbouring pages; setPrimaryItem
			// then sets the title to the page actually shown.
			setDate(position);
			((ViewPager) container).addView(v);
			// Stores the page view under its position for later lookup in destroyItem.
			table.put(position, v);
			return v;

		}

		@Override
		public void setPrimaryItem(View container, int position, Object object) {
			setDate(position);
		}

	}

	class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
		}
	}
}
