/*
 * Base type for each SDK demo. It holds the demo's group, its title resource and a shared
 * component helper, and subclasses open their demo on a given activity in showSample.
 */
package com.solvatix.xiaomocamera.susdkphoto;

import android.app.Activity;

import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * SDK演示
 */
public abstract class SampleBase
{
    /** 分组类型 */
    public SampleGroup.GroupType groupId;
    /** 标题资源ID */
    public int titleResId;
    /** 组件Helper */
    public TuSdkHelperComponent componentHelper;

    /**
     * SDK演示
     *
     * @param groupId 分组类型
     * @param titleResId 标题资源ID
     */
    public SampleBase(SampleGroup.GroupType groupId, int titleResId)
    {
        this.groupId = groupId;
        this.titleResId = titleResId;
    }

    /**
     * 运行示例代码
     */
    public abstract void showSample(Activity activity);
}
