package com.braviza.moxapp.utils;

public interface OnGestureListener {
    /**
     * 缩放回调
     * @param factor 缩放因子
     * @param focusX 焦点x坐标
     * @param focusY 焦点y坐标
     */
    void onScale(float factor, float focusX, float focusY);

    /**
     * 拖拽回调
     * @param distanceX x坐标偏移量(上一次位置-当前事件位置)(左移为正)
     * @param distanceY y坐标偏移量(上一次位置-当前事件位置)(上移为正)
     */
    void onDrag(float distanceX, float distanceY);

    /**
     * 快速滑动回调
     * @param velocityX x轴移动速度(increase when rightward，decrease when leftward)
     * @param velocityY y轴移动速度(increase when upward，decrease when downward)
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);
}
