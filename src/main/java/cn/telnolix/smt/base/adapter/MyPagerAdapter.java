/*
 * ViewPager adapter backed by a caller-supplied list of fragment instances and a parallel title
 * array. The page count comes only from the fragment list, so titles must have at least as many
 * entries as there are fragments.
 */
package cn.telnolix.smt.base.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，第 i 页显示 fragments[i]，标题为 titles[i]
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final String[] titles;

    public MyPagerAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches RESUMED, and
        // the pages kept beside it stay at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than a new one, so every page is backed by the object
        // the caller passed in.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed like the fragment list, so a shorter titles array throws here for the last
        // pages.
        return titles[position];
    }
}
