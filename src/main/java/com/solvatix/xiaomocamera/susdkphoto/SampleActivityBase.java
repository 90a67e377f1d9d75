package com.solvatix.xiaomocamera.susdkphoto;

import android.app.Activity;

/**
 * SDK演示 (Activity模式)
 */
public class SampleActivityBase extends SampleBase
{
    /** Class<Activity> */
    public Class<?> activityClazz;

    /**
     * SDK演示 (Activity模式)
     *
     * @param groupId 分组类型
     * @param titleResId 标题资源ID
     */
    public SampleActivityBase(SampleGroup.GroupType groupId, int titleResId)
    {
        super(groupId, titleResId);
    }

    /**
     * Opens nothing; this class only keeps the group type, the title and activityClazz for
     * callers.
     */
    @Override
    public void showSample(Activity activity)
    {
    }
}
