/*
 * Shows one album video as a pager page and passes the player's playback and title-bar events up
 * to the hosting HorizentalAlbumActivity. newInstance packs the video bean, its index and the
 * album size into the arguments, and onCreate reads them back. onViewCreated binds the
 * JZVideoPlayerStandard to the bean's file and thumbnail URIs and registers this fragment as its
 * TouchEmptyListener. Playback stops when the page leaves view, every player is released on pause,
 * and onDestroyView detaches drawable callbacks from the content tree.
 */
package com.solvatix.xiaomocamera.zzcode.ui.photolisth.mov;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.zzcode.model.Router;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.HorizentalAlbumActivity;
import com.solvatix.xiaomocamera.zzcode.widget.newvideo.JZVideoPlayer;
import com.solvatix.xiaomocamera.zzcode.widget.newvideo.JZVideoPlayerStandard;

/**
 * 视频详情
 */
public class MovExplorFg extends Fragment implements JZVideoPlayerStandard.TouchEmptyListener {

    /**
     * Bundle key for the serialized MoVideo; the index and album size use the literal keys "pos"
     * and "total".
     */
    private static final String ARG_PARAM1 = "mov";

    private JZVideoPlayerStandard videoPlayerSimple;
    /**
     * Zero-based index of this video in the album; it feeds the "pos+1/total" counter and the
     * activity's delete and download calls.
     */
    private int pos;
    private int total;


    private MoVideo mMovBean;

    private View mRootView;

    public MovExplorFg() {
        // Required empty public constructor
    }

    /**
     * Passing values through a Bundle lets the framework rebuild the fragment with the empty
     * constructor, after which onCreate restores them. The bean is stored with putSerializable.
     */
    public static MovExplorFg newInstance(MoVideo param1, int pos , int total) {
        MovExplorFg fragment = new MovExplorFg();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putInt("pos",pos);
        args.putInt("total",total);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep whatever the setters below wrote; with arguments,
        // onCreate overwrites anything set earlier.
        if (getArguments() != null) {
            mMovBean = (MoVideo) getArguments().getSerializable(ARG_PARAM1);
            pos = getArguments().getInt("pos");
            total = getArguments().getInt("total");
        }
    }

    public void setmParam1(MoVideo mParam1) {
        this.mMovBean = mParam1;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can report visibility before onViewCreated runs, so the player may still be
        // null here.
        if (!isVisibleToUser && videoPlayerSimple != null) {
            videoPlayerSimple.playerStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Static call: it releases every JZ player, not only this fragment's.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mov_explor_fg, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("MovExplorFg","View");
        mRootView = view;
        // The player is looked up only while the fragment is attached to its host activity.
        if (((HorizentalAlbumActivity) getActivity()) != null) {
            videoPlayerSimple = view.findViewById(R.id.video);
        }
        videoPlayerSimple.setOnTouchEmptyListener(this);
        // The URI may be a remote http URL or a local path; inflateEditor tells the two apart by
        // the "http" prefix.
        videoPlayerSimple.setUp(mMovBean.getmFileUri(), 0);
        videoPlayerSimple.setThumImage(mMovBean.getmThumbnailFileUri());

        videoPlayerSimple.setBottomContainer();
    }

    /**
     * Lets the activity switch the player's start control; does nothing before the view exists.
     */
    public void setvideoPlayerStartEnable(boolean isEnable) {
        if (videoPlayerSimple != null) {
            videoPlayerSimple.setvideoPlayerStartEnable(isEnable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on the "content" subtree of the view saved in onViewCreated, then clears the
        // player's static currentUrl and stops playback.
        unbindDrawables(mRootView.findViewById(R.id.content));
        JZVideoPlayer.currentUrl = "";
        if (videoPlayerSimple != null) {
            videoPlayerSimple.playerStop();
        }
    }

    /**
     * 避免内存防抖
     * @param view
     */
    private void unbindDrawables(View view) {
        // Walks the tree depth-first, clearing each background's callback so drawables stop
        // referencing their views, then empties each ViewGroup. AdapterView is skipped because its
        // removeAllViews throws UnsupportedOperationException.
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    private RelativeLayout rlEditor;
    private ImageButton mImClose;
    private TextView mTvCamCurr;
    private ImageButton mImCamDelete;
    private LinearLayout mLlCamEditer;
    private TextView mTvCamChooseAll;
    private ImageButton mImCamDown;
    private ImageButton mImCamEdit;



    /**
     * Binds the editor bar and hides it. The counter shows a one-based position: pos 0 with total
     * 5 gives "1/5".
     */
    private void inflateEditor(View view) {
        rlEditor = view.findViewById(R.id.rl_editor);
        mImClose = view.findViewById(R.id.im_close);
        mTvCamCurr = view.findViewById(R.id.tv_cam_curr);
        mImCamDelete = view.findViewById(R.id.im_cam_delete);
        mLlCamEditer = view.findViewById(R.id.ll_cam_editer);
        mTvCamChooseAll = view.findViewById(R.id.tv_cam_choose_all);
        mImCamDown = view.findViewById(R.id.im_cam_down);
        mImCamEdit = view.findViewById(R.id.im_cam_edit);

        rlEditor.setVisibility(View.GONE);
        mTvCamCurr.setText((pos + 1) +"" +"/" +total);
        // The download button stays visible only for URIs beginning with "http".
        if (!mMovBean.getmFileUri().startsWith("http")) {
            mImCamDown.setVisibility(View.GONE);
        }
        mImClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and choose-all both just finish the host activity.
                getActivity().finish();
            }
        });
        // Delete and download pass this page's index to the host activity, which owns the album
        // list.
        mImCamDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HorizentalAlbumActivity)getActivity()).deletPos(pos);
            }
        });
        mTvCamChooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mImCamDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HorizentalAlbumActivity)getActivity()).downPos(pos);
            }
        });
        mImCamEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen with this fragment's video bean.
                Router.intent2MomediaEdit(getActivity(),mMovBean);
            }
        });
    }

    /**
     * 视频开始播放
     *
     * @param isShow
     */
    @Override
    public void playingShowTitleBar(boolean isShow) {
        // Player callbacks can come while the fragment is detached, so each one checks for a host
        // activity before forwarding.
        if (((HorizentalAlbumActivity) getActivity()) != null) {
            ((HorizentalAlbumActivity) getActivity()).playingShowTitleBar(isShow);
        }
    }

    /**
     * 视频暂停
     *
     * @param isShow
     */
    @Override
    public void pauseShowTitleBar(boolean isShow) {
        if (((HorizentalAlbumActivity) getActivity()) != null) {
            ((HorizentalAlbumActivity) getActivity()).pauseShowTitle(isShow);
        }
    }


    @Override
    public void imagePlaying() {
        if (((HorizentalAlbumActivity) getActivity()) != null) {
            ((HorizentalAlbumActivity) getActivity()).setImgePlaying();
        }
    }

    @Override
    public void imagePause() {
        if (((HorizentalAlbumActivity) getActivity()) != null) {
            ((HorizentalAlbumActivity) getActivity()).setImgePause();
        }
    }

    @Override
    public void playAutoComplete() {
        if (((HorizentalAlbumActivity) getActivity()) != null) {
            ((HorizentalAlbumActivity) getActivity()).playAutoComplete(true);
        }
    }

    @Override
    public void loadAnimationStart() {
        // The start of the loading animation shows the title bar exactly as the start of playback
        // does.
        if (((HorizentalAlbumActivity) getActivity()) != null) {
            ((HorizentalAlbumActivity) getActivity()).playingShowTitleBar(true);
        }
    }

    @Override
    public void loadAnimationEnd() {
        Log.i("FDDDDDDDD","动画结束");
    }
}
