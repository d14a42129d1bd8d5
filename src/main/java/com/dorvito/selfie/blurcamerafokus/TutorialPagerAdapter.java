/*
 * Supplies pageCount tutorial fragments to a pager. Each fragment gets its zero-based position
 * through its arguments and shows a centred label on a background colour worked out from that
 * position.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The tutorial's pages, one fragment each.
 */
public class TutorialPagerAdapter extends FragmentPagerAdapter {
    private final int pageCount;

    public TutorialPagerAdapter(FragmentManager manager, int pageCount) {
        super(manager);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        TutorialPage page = new TutorialPage();
        Bundle args = new Bundle();
        // Passed in the arguments, not a constructor, so the number survives when the fragment
        // manager recreates the page.
        args.putInt("page", position);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /** A placeholder page: its number on a colour of its own. */
    public static class TutorialPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int page = getArguments().getInt("page");
            TextView view = new TextView(getActivity());
            // The label is one-based: position 0 reads Tutorial 1.
            view.setText("Tutorial " + (page + 1));
            view.setTextSize(32);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            // The hue steps by 360/7, about 51.4 degrees per page, so page 2 gets about 102.9.
            view.setBackgroundColor(Color.HSVToColor(new float[]{page * 360f / 7, 0.6f, 0.5f}));
            return view;
        }
    }
}
