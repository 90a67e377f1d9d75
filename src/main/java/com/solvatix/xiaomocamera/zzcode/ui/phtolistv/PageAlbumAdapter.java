/*
 * Serves the album's pages from a fragment list the caller owns, and the page count follows that
 * list's size.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The album screen's two pages: the camera's and the phone's gallery.
 */
public class PageAlbumAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public PageAlbumAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment yet for a position; after
        // that it reuses the attached fragment.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
