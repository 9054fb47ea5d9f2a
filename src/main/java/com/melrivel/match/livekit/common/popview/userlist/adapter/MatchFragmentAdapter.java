package com.melrivel.match.livekit.common.popview.userlist.adapter;

import android.support.v4.app.FragmentPagerAdapter;

public class MatchFragmentAdapter extends FragmentPagerAdapter {
    //SKELETON
}
