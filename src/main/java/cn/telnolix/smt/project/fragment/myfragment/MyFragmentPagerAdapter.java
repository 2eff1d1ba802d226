/*
 * Reports zero pages and returns no fragment, so a pager using this adapter has nothing to show.
 */
package cn.telnolix.smt.project.fragment.myfragment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    /**
     * The empty body stops the base class from removing the page's fragment when it leaves the
     * pager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {}
}
