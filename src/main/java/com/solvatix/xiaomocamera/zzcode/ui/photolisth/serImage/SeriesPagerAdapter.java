package com.solvatix.xiaomocamera.zzcode.ui.photolisth.serImage;

/**
 * Type of a field SeriesImageExplorFg keeps but never sets; its pages come from SeriesPhotoViewPagerAdapter.
 */
public class SeriesPagerAdapter {
}
