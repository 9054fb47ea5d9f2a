/*
 * Supplies a fixed list of chat fragments to a view pager and labels the first two pages as
 * private chats and groups.
 */
package com.melrivel.match.livekit.common.component.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MatchChatFragAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> titleList;

    public MatchChatFragAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.mFragments = list;
        titleList = new ArrayList<>();
        titleList.add("私聊");
        titleList.add("群组");
    }

    @Override
    public Fragment getItem(int arg0) {
        return mFragments.get(arg0);
    }


    @Override
    public int getCount() {
        return mFragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

}
