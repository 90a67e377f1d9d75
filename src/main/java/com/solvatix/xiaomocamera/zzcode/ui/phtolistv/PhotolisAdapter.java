/*
 * Shows camera media as a sectioned grid, with one header per section carrying the date of its
 * first item and one cell per photo, burst or video, all read from a MomediaWrraper. Each cell
 * loads its thumbnail from an http URL or a local Uri and marks bursts with their image count and
 * videos with their duration. Out of checking mode a tap opens the item through
 * OnItemClickListener and blocks further taps on that cell for one second. In checking mode a tap
 * toggles the item's isChecked flag, tempList, choosedList and the image total, which is reported
 * through ChooseCallback each time.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoImageSeries;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.zzcode.bean.MomediaWrraper;
import com.solvatix.xiaomocamera.zzcode.utils.image.ShowNetImg;
import com.solvatix.xiaomocamera.zzcode.widget.sectionrec.SectionedRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PhotolisAdapter extends SectionedRecyclerViewAdapter<PhotolisAdapter.CountHeaderViewHolder, PhotolisAdapter.CountItemViewHolder, PhotolisAdapter.CountFooterViewHolder> {



	private OnItemClickListener onItemClickListener;
	private Context context;
	/**
	 * Headers compare formatted strings, so today and yesterday are matched by calendar date and
	 * not by elapsed time.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
	/**
	 * Supplies section counts, section contents and the flat list that removeChoosed and item
	 * clicks work on; every binding method dereferences it.
	 */
	private MomediaWrraper listList;
	/**
	 * Cleared only by clearTempList, not by chooseAll or setInCheckingMode, so it can outlive a
	 * selection session.
	 */
	public ArrayList<MoMedia> tempList = new ArrayList<>();//当前选中的临时数据

	public ArrayList<MoMedia> getTempList() {
		return tempList;
	}

	public void clearTempList() {
		this.tempList.clear();
	}

	/**
	 * When true, unchecked cells show the empty circle mIcCheck2; checked cells never show it.
	 */
	private boolean ch;

	/**
	 * 是否在未选中的图片上显示选择圆圈
	 */
	public void setIsShowCircle(boolean ch) {
		this.ch = ch;
		notifyDataSetChanged();

	}

	public void setLs(MomediaWrraper ts) {
		this.listList = ts;
		notifyDataSetChanged();
	}


	/**
	 * Decides what a tap does: toggle selection when true, open the item when false.
	 */
	private boolean inCheckingMode;

	/**
	 * 全选功能
	 **/
	public void chooseAll() {
		// Every item is checked and counted as a tap would check it, so a burst adds its image
		// count and a later tap on an item unchecks it.
		choosedList.clear();
		choosedList.addAll(listList.getListUIitemBeans());
		selecetPhotoCount = 0;
		for (MoMedia media : choosedList) {
			media.isChecked = true;
			selecetPhotoCount += media.isImageSeries() ? ((MoImageSeries) media).getImageSeries().size() : 1;
		}
		notifyDataSetChanged();
		if (chooseCallback != null) {
			chooseCallback.chooseSize(selecetPhotoCount);
		}
	}

	public MomediaWrraper getMomediaWrraper() {
		return listList;
	}

	/**
	 * Removes from the wrapper's flat list only and calls no notify method, so refreshing the grid
	 * is up to the caller.
	 */
	public void removeChoosed() {
		this.listList.getListUIitemBeans().removeAll(choosedList);
	}


	public ArrayList<MoMedia> getChoosedList() {
		return choosedList;
	}

	/**
	 * Media selected in checking mode; cleared by setInCheckingMode and rebuilt by chooseAll.
	 */
	private ArrayList<MoMedia> choosedList = new ArrayList<>();

	public int getSelecetPhotoCount() {
		return selecetPhotoCount;
	}

	public void setSelecetPhotoCount(int selecetPhotoCount) {
		this.selecetPhotoCount = selecetPhotoCount;
		if (chooseCallback != null) {
			chooseCallback.chooseSize(selecetPhotoCount);
		}
	}

	/**
	 * Counts images rather than items: checking one video and one burst of 5 gives 6.
	 */
	private int selecetPhotoCount = 0;

	@Override
	protected int getSectionCount() {
		return listList.sectionCount();
	}

	@Override
	protected int getItemCountForSection(int section) {
		return listList.itemCountInsection(section);
	}

	@Override
	protected boolean hasFooterInSection(int section) {
		return false;
	}

	@Override
	protected CountHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {

		return new CountHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_view, parent, false));
	}

	@Override
	protected CountFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	protected CountItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		return new CountItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_view, parent, false));
	}

	/**
	 * 组头显示时间
	 */
	@Override
	protected void onBindSectionHeaderViewHolder(CountHeaderViewHolder holder, int section) {
		// An empty section leaves tvDate untouched, so a recycled header keeps its old text.
		if (listList.getSection(section).size() > 0) {
			String time = format.format(new Date(listList.getSection(section).get(0).getCreateTime()));

			long nowtime = System.currentTimeMillis();
			String today = format.format(new Date(nowtime));
			// 86,400,000 ms back from now, formatted with the same pattern, gives the previous
			// day's date string.
			String yesterday = format.format(new Date(nowtime - 60 * 60 * 24 * 1000));
			if (time.equals(today)) {
				//今天
				holder.tvDate.setText(context.getResources().getString(R.string.today));
			} else if (time.equals(yesterday)) {
				//昨天
				holder.tvDate.setText(context.getResources().getString(R.string.yesterday));
			} else {
				holder.tvDate.setText(time);
			}
		}
	}


	@Override
	protected void onBindSectionFooterViewHolder(CountFooterViewHolder holder, int section) {

	}

	@Override
	protected void onBindItemViewHolder(final CountItemViewHolder holder, int section, int position) {

		// position counts from the start of this section, not of the whole list.
		final MoMedia photo = listList.getSection(section).get(position);

		String url = photo.getmThumbnailFileUri();
		// A null thumbnail only clears the image; the click listener set at the end ignores it.
		// The "http" prefix also matches "https" URLs.
		if (url == null) {
			ShowNetImg.cancelImage(holder.mIm1);
			holder.mIm1.setImageDrawable(null);
		} else if (url.startsWith("http")) {
			ShowNetImg.showGalleryListPicture(context, url, holder.mIm1);
		} else {
			ShowNetImg.showGalleryUri(context, Uri.parse(photo.getmThumbnailFileUri()), holder.mIm1);
		}
		if (ch) { //原图外部圆圈
			//是否选中
			if (photo.isChecked) {
				holder.mIcCheck2.setVisibility(View.GONE);
			} else {
				holder.mIcCheck2.setVisibility(View.VISIBLE);
			}
		} else {
			holder.mIcCheck2.setVisibility(View.GONE);

		}


		holder.mIcCheck1.setVisibility(View.GONE);//选中延伸的外部灰色区域
		holder.mTvLen1.setVisibility(View.GONE);//视频时间
		holder.mIcType1.setVisibility(View.GONE);//视频标志和连拍图标
		//连拍图片
		if (photo.isImageSeries()) {

			holder.mIcType1.setVisibility(View.VISIBLE);
			holder.mIcType1.setImageResource(R.mipmap.icon_album_connecting);
			holder.mTvLen1.setVisibility(View.VISIBLE);
			MoImageSeries moImageSeries = (MoImageSeries) photo;
			holder.mTvLen1.setText("" + moImageSeries.getImageSeries().size());

		}
		//视频
		if (photo.isVideo()) {
			MoVideo moVideo = (MoVideo) photo;
			holder.mIcType1.setVisibility(View.VISIBLE);
			holder.mIcType1.setImageResource(R.mipmap.icon_album_video);
			holder.mTvLen1.setVisibility(View.VISIBLE);
			// getmTime() is in seconds and is shown as total minutes and seconds, so 75 formats as "01:15".
			long sec = moVideo.getmTime();
			holder.mTvLen1.setText(String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60));
		}
		// This block is always overridden by the next one, so the check mark and cover end up
		// following photo.isChecked alone.
		if (inCheckingMode && choosedList.contains(photo)) {
			holder.mIcCheck1.setVisibility(View.VISIBLE);
			holder.chooseCover.setVisibility(View.VISIBLE);

		} else {
			//手动取消选中状态
			holder.mIcCheck1.setVisibility(View.GONE);
			holder.chooseCover.setVisibility(View.GONE);
		}
		//手动选中状态
		if (photo.isChecked) {
			holder.mIcCheck1.setVisibility(View.VISIBLE);
			holder.chooseCover.setVisibility(View.VISIBLE);
		} else {
			//手动取消选中状态
			holder.mIcCheck1.setVisibility(View.GONE);
			holder.chooseCover.setVisibility(View.GONE);
		}


		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items with a null or empty thumbnail URI ignore taps in both modes.
				if (TextUtils.isEmpty(photo.getmThumbnailFileUri())) {
					return;
				}
				// Checking an item increases selecetPhotoCount by its image count; unchecking it
				// decreases the count by the same amount.
				if (inCheckingMode) {

					if (!photo.isChecked) { //变为选中状态
						holder.mIcCheck2.setVisibility(View.GONE);
						holder.chooseCover.setVisibility(View.VISIBLE);
						holder.mIcCheck1.setVisibility(View.VISIBLE);
						photo.isChecked = true;
						tempList.add(photo);
						choosedList.add(photo);
						if (photo.isImageSeries()) {
							MoImageSeries moImageSeries = (MoImageSeries) photo;
							selecetPhotoCount = selecetPhotoCount + moImageSeries.getImageSeries().size();

						} else {
							selecetPhotoCount++;
						}
					} else {
						holder.mIcCheck2.setVisibility(View.VISIBLE);
						holder.chooseCover.setVisibility(View.GONE);
						//取消选中状态
						String uriS = photo.getmThumbnailFileUri();
						// Entries are matched by thumbnail URI, not by identity, so every entry
						// sharing this URI is targeted.
						for (int i = 0; i < tempList.size(); i++) {
							MoMedia movie = tempList.get(i);
							String mUri = movie.getmThumbnailFileUri();
							if (mUri.equals(uriS)) {
								tempList.remove(movie);
							}
						}
						for (int i = 0; i < choosedList.size(); i++) {
							String mUri = choosedList.get(i).getmThumbnailFileUri();
							if (mUri.equals(uriS)) {
								choosedList.remove(choosedList.get(i));
							}
						}
						//手动取消选中状态
						holder.mIcCheck1.setVisibility(View.GONE);
						photo.isChecked = false;


						if (photo.isImageSeries()) {
							MoImageSeries moImageSeries = (MoImageSeries) photo;
							selecetPhotoCount = selecetPhotoCount -
									moImageSeries.getImageSeries().size();
						} else {
							selecetPhotoCount--;
						}


					}
					// Reports the new total after each toggle, whichever way it went.
					if (chooseCallback != null)
						chooseCallback.chooseSize(selecetPhotoCount);

				} else {
					// The one-second delayed message re-enables this view, so a second tap within
					// that time cannot open the item again.
					Message msg = new Message();
					msg.what = 0;
					msg.obj = holder.itemView;
					handler.sendMessageDelayed(msg, 1000);
					holder.itemView.setEnabled(false);
					if (onItemClickListener != null) {
						// The index is the first equal element in the flat list, not the
						// section-relative position.
						onItemClickListener.onItemClick(listList.getListUIitemBeans(), listList.getListUIitemBeans().indexOf(photo), photo);
					}
				}
			}
		});
	}

	private ChooseCallback chooseCallback;

	/**
	 * ls must not be null, since getSectionCount dereferences it as soon as the RecyclerView asks
	 * for counts.
	 */
	public PhotolisAdapter(Context context, MomediaWrraper ls, ChooseCallback chooseCallback) {
		this.context = context;
		this.listList = ls;
		this.chooseCallback = chooseCallback;

	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Resets choosedList and the count only; isChecked flags and tempList stay as they are, and
	 * neither the callback nor a refresh is triggered.
	 */
	public void setInCheckingMode(boolean inCheckingMode) {
		this.inCheckingMode = inCheckingMode;
		choosedList.clear();
		selecetPhotoCount = 0;
	}


	/**
	 * Caches the cell's views once so that binding does no lookups.
	 */
	public static class CountItemViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		RelativeLayout mRl1;
		ImageView mIm1;
		ImageView mIcType1;
		TextView mTvLen1;
		ImageView mIcCheck1;
		ImageView mIcCheck2;
		View chooseCover;

		public CountItemViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			mRl1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
			mIm1 = (ImageView) itemView.findViewById(R.id.im1);
			mIcType1 = (ImageView) itemView.findViewById(R.id.ic_type_1);
			mTvLen1 = (TextView) itemView.findViewById(R.id.tv_len_1);
			mIcCheck1 = (ImageView) itemView.findViewById(R.id.ic_check_1);
			mIcCheck2 = (ImageView) itemView.findViewById(R.id.ic_check_2);
			chooseCover = itemView.findViewById(R.id.choose_cover);
		}
	}

	/**
	 * Only tvDate is written by this adapter.
	 */
	public static class CountHeaderViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout llHead;
		TextView tvDate;
		TextView tvSize;
		TextView tvChoose;

		public CountHeaderViewHolder(View convertView) {
			super(convertView);
			llHead = (RelativeLayout) convertView.findViewById(R.id.ll_head);
			tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			tvSize = (TextView) convertView.findViewById(R.id.tv_size);
			tvChoose = (TextView) convertView.findViewById(R.id.tv_choose);

		}
	}

	/**
	 * Receives the whole flat list, the item's index in it and the item.
	 */
	public interface OnItemClickListener {
		void onItemClick(ArrayList<MoMedia> results, int position, MoMedia photoBean);
	}

	/**
	 * photoCount is the image total as counted in selecetPhotoCount.
	 */
	public interface ChooseCallback {
		void chooseSize(int photoCount);
	}

	/**
	 * Never created, because hasFooterInSection returns false for every section.
	 */
	public static class CountFooterViewHolder extends RecyclerView.ViewHolder {
		public CountFooterViewHolder(View itemView) {
			super(itemView);
		}
	}

	// 点击一秒后重新启用条目
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Re-enables the cell that a tap outside checking mode disabled.
			View view = (View) msg.obj;
			if (view != null)
				view.setEnabled(true);

		}
	};
}
