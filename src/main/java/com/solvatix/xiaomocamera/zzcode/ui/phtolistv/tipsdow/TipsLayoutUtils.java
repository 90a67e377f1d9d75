/*
 * Shows a progress panel while the user's selected media are downloaded and updates it from the
 * downloader's messages. setTipsLayoutStatus flattens the selection into new MoImage and MoVideo
 * objects, sets the bar's maximum to their count and starts ImageDowLoadService with that list and
 * this class's handler. The handler is bound to the thread that creates this object. It advances
 * the bar and thumbnail on what 1 and hides the panel on what 2 or 3, adding a toast on failure.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv.tipsdow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoImageSeries;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.zzcode.widget.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 类介绍：显示下载进度提示的工具类
 */
public class TipsLayoutUtils {

    private final RelativeLayout tipsLayout;
    private final Context context;
    private RoundImageView tipsImageI;
    private RoundImageView tipsImage;
    private TextView tipsTextView;
    private SeekBar tipsSeekBar;
    private ArrayList<MoMedia> tempList;
    /**
     * These codes must match the what values DownloadUtils sends: 1 after each item, 2 when all
     * are done and 3 when an item fails, which ends the queue.
     */
    private final int TIPSSEEKBAR_UPDATA = 1;
    private final int TIPSSEEKBAR_COMPLETE = 2;
    private final int TIPSSEEKBAR_FAIL = 3;

    public TipsLayoutUtils(Context context, RelativeLayout tipsLayout) {
        this.tipsLayout = tipsLayout;
        this.context = context;
        tipsImageI = (RoundImageView) tipsLayout.findViewById(R.id.tipsImageI);
        tipsImage = (RoundImageView) tipsLayout.findViewById(R.id.tipsImage);
        tipsTextView = (TextView) tipsLayout.findViewById(R.id.tipsTextView);
        tipsSeekBar = (SeekBar) tipsLayout.findViewById(R.id.tipsSeekBar);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIPSSEEKBAR_UPDATA:
                    seekBarUpData(msg);
                    break;
                case TIPSSEEKBAR_COMPLETE:
                    seekBarComplete(msg);
                    break;
                case TIPSSEEKBAR_FAIL:
                    seekBarComplete(msg);
                    Toast.makeText(context, R.string.downloaderror, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void seekBarUpData(Message msg) {
        // arg1 is the zero-based index of the item just saved, so the first message shows "1/N"
        // and fills one step of a bar whose maximum is N.
        int progress = msg.arg1 + 1;
        MoMedia moMedia = (MoMedia) msg.obj;
        tipsSeekBar.setProgress(progress);
        tipsTextView.setText(progress + "/" + tempList.size());
        Picasso.get().load(moMedia.getmThumbnailFileUri()).resize(320, 320).noPlaceholder().noFade().centerInside().into(tipsImageI);
    }

    private void seekBarComplete(Message msg) {
        // msg is not read, so success and failure share this path: the panel hides and the bar
        // returns to 0.
        tipsLayout.setVisibility(View.GONE);
        tipsSeekBar.setProgress(0);
    }

    public void setTipsLayoutStatus(boolean isShow, ArrayList<MoMedia> choosedList) {
        tipsLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // tempList must be set before any handler message arrives, since seekBarUpData reads its
        // size; it is assigned here, before the service starts.
        tempList = getTempList(choosedList);
        tipsTextView.setText("0/" + tempList.size());
        tipsSeekBar.setMax(tempList.size());
        ImageDowLoadService.startDownLoad(context, tempList, handler);
    }

    private ArrayList<MoMedia> getTempList(ArrayList<MoMedia> choosedList) {
        // Each MoImage or MoVideo gives one entry, and each MoImageSeries gives one entry per
        // string in its series; other types are skipped. A series of 3 plus one video yields 4
        // entries, so the text reads "0/4".
        ArrayList<MoMedia> tempList = new ArrayList<>();
        for (int i = 0; i < choosedList.size(); i++) {
            MoMedia moMedia = choosedList.get(i);
            if (moMedia instanceof MoImage) {
                moImage(tempList, moMedia);
            } else if (moMedia instanceof MoImageSeries) {
                moImageSeries(tempList, moMedia);
            } else if (moMedia instanceof MoVideo) {
                moVideo(tempList, moMedia);
            }
        }
        return tempList;
    }

    private void moImage(ArrayList<MoMedia> tempList, MoMedia moMedia) {
        // Copies only the fields the download and the progress display use into a fresh object, so
        // the list handed to the service holds new instances.
        MoImage temMedia = new MoImage();
        temMedia.setmCreateTime(moMedia.getCreateTime());
        temMedia.setmID(moMedia.getmID());
        temMedia.setmThumbnailFileUri(moMedia.getmThumbnailFileUri());
        temMedia.setmType(moMedia.getmType());
        //添加Image文件的原图地址
        temMedia.setmFileUri(((MoImage) moMedia).getmFileUri());
        tempList.add(temMedia);
    }

    private void moVideo(ArrayList<MoMedia> tempList, MoMedia moMedia) {
        MoVideo temMedia = new MoVideo();
        temMedia.setmCreateTime(moMedia.getCreateTime());
        temMedia.setmID(moMedia.getmID());
        temMedia.setmThumbnailFileUri(moMedia.getmThumbnailFileUri());
        temMedia.setmType(moMedia.getmType());

        temMedia.setmFileUri(((MoVideo) moMedia).getmFileUri());
        // Besides the shared fields, a video also carries its file address and its time value.
        temMedia.setmTime(((MoVideo) moMedia).getmTime());
        tempList.add(temMedia);
    }

    private void moImageSeries(ArrayList<MoMedia> tempList, MoMedia moMedia) {
        // Each string serves as both the thumbnail and the full-size address. The type is set to
        // "image" so DownloadUtils takes its image branch, and each id is formed from the series
        // id and the index j.
        for (int j = 0; j < ((MoImageSeries) moMedia).getImageSeries().size(); j++) {
            String media = (String) ((MoImageSeries) moMedia).getImageSeries().get(j);
            MoImage temMedia = new MoImage();
            temMedia.setmCreateTime(moMedia.getCreateTime());
            temMedia.setmID(moMedia.getmID() + j);
            temMedia.setmThumbnailFileUri(media);
            temMedia.setmType("image");
            //写入原图地址
            temMedia.setmFileUri(media);
            tempList.add(temMedia);
        }
    }
}
