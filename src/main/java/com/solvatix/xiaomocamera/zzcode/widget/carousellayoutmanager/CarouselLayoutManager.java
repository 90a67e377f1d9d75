package com.solvatix.xiaomocamera.zzcode.widget.carousellayoutmanager;

/**
 * Type of a field SeriesImageExplorFg keeps but never sets; the burst strip is a ClipViewPager.
 */
public class CarouselLayoutManager {
}
