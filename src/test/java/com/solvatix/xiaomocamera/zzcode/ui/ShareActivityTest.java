/*
 * Tests sharing from the phone side of the album. phoneMedia writes a small JPEG under DCIM/XiaoMo
 * and fills a MoImage or MoVideo with its path. viewer opens HorizentalAlbumActivity on one photo
 * and one video and presses share. For the photo, the started ShareActivity is then built from
 * that intent, and with the WeChat package installed it sends an ACTION_SEND to it. A video gets a
 * tip popup instead, and Weibo without its app gets a toast. A refused WeChat response sent back
 * through WXEntryActivity must show the refusal toast and finish that activity.
 */
package com.solvatix.xiaomocamera.zzcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.wxapi.WXEntryActivity;
import com.solvatix.xiaomocamera.zzcode.ui.photolisth.HorizentalAlbumActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a 64x48 JPEG at quality 90 whatever the file name's extension is; the file serves as
     * both thumbnail and file URI, and its lastModified time becomes the create time.
     */
    private static <T extends MoMedia> T phoneMedia(T media, String name, String id) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/XiaoMo/" + name);
        // Creates the folder first, since the stream would fail on fresh external storage.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        media.setmID(id);
        media.setmThumbnailFileUri(file.getPath());
        media.setmCreateTime(file.lastModified());
        // Any media that is not a MoImage is treated as a MoVideo; another subtype would fail the
        // cast.
        if (media instanceof MoImage) {
            ((MoImage) media).setmFileUri(file.getPath());
            media.setmType("image");
        } else {
            ((MoVideo) media).setmFileUri(file.getPath());
            media.setmType("video");
        }
        return media;
    }

    /** The viewer on the phone's photo and video, showing the given one; returns what its share button starts. */
    private HorizentalAlbumActivity viewer(int position) throws Exception {
        // Position 0 is the photo with id "2" and position 1 is the video with id "1".
        ArrayList<MoMedia> list = new ArrayList<>(Arrays.asList(phoneMedia(new MoImage(), "Image_a.jpg", "2"),
                phoneMedia(new MoVideo(), "Video_b.mp4", "1")));
        // The viewer is opened in phone mode, with fragmentflag 1 and from set to "phone".
        Intent intent = new Intent(app, HorizentalAlbumActivity.class).putExtra("fragmentflag", 1)
                .putExtra("list", list).putExtra("position", position).putExtra("from", "phone");
        HorizentalAlbumActivity activity = Robolectric.buildActivity(HorizentalAlbumActivity.class, intent).setup().get();
        activity.findViewById(R.id.shareButton).performClick();
        return activity;
    }

    @Test
    public void sharesAPhonePhotoToWeChatFriends() throws Exception {
        // Registering a package named com.tencent.mm makes the package manager report WeChat as
        // installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        Intent share = shadowOf(viewer(0)).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // Tapping the WeChat entry must start an ACTION_SEND aimed at that package with a stream
        // extra, toast success and finish the activity.
        activity.findViewById(R.id.layout_im_weichat).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.hasExtra(Intent.EXTRA_STREAM));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.shareSuccess)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoIsNotSharedAndWeiboNeedsItsApp() throws Exception {
        viewer(1);
        // For the video, pressing share raises a popup whose tip text says sharing video is not
        // supported in this version.
        TextView tips = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_tips);
        assertEquals(app.getString(R.string.thisersionNotShareVideo), tips.getText().toString());
        // ShareActivity is opened directly with the "MoMedias" extra, without the viewer, and no
        // Weibo package is installed here.
        Intent share = new Intent(app, ShareActivity.class).putExtra("MoMedias", phoneMedia(new MoImage(), "c.jpg", "3"));
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        activity.findViewById(R.id.layout_im_weibo).performClick();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.sinaClientNotInstalled)));
        // Without the Weibo app the activity only toasts and stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weChatsRefusalComesBackThroughItsCallbackActivity() {
        // Builds a WeChat send response with ERR_AUTH_DENIED and packs it into a bundle the way
        // the SDK sends it.
        SendMessageToWX.Resp refused = new SendMessageToWX.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        Bundle bundle = new Bundle();
        refused.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // MMessageActV2 starts an activity in this app's package aimed at WXEntryActivity; the
        // test then takes that intent from the started activities.
        MMessageActV2.send(app, args);
        // The wx_token_key extra is added to the captured intent before WXEntryActivity is built
        // from it.
        Intent fromWeChat = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.shareRefuse)));
        assertTrue(activity.isFinishing());
    }
}
