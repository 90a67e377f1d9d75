/*
 * Abstract base for edit samples: the constructor records a group type and a title string resource
 * id. Subclasses implement showSample, which takes an activity, a file path, a handler and a type
 * string and returns a String; subclasses also assign the public componentHelper themselves.
 */
package com.solvatix.xiaomocamera.zzcode.utils.image;

import android.app.Activity;
import android.os.Handler;

import com.solvatix.xiaomocamera.susdkphoto.SampleGroup;

import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public abstract class PhotoEditSampleBase {
    /**
     * 分组ID
     */
    public SampleGroup.GroupType groupId;

    /**
     * 列表标题 (R.string)
     */
    public int titleResId;

    /**
     * 组件帮助工具
     */
    public   TuSdkHelperComponent componentHelper;
    //抽象方法
    public abstract String showSample(Activity activity, String FileUri,Handler handler,String Type);
    //带参数的构造方法
    public PhotoEditSampleBase( SampleGroup.GroupType groupId, int titleResId)
    {
        this.groupId = groupId;
        this.titleResId = titleResId;
    }
}
