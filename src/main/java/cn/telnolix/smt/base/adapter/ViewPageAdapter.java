/*
 * ViewPager2 adapter hosted by a FragmentActivity, whose pages are appended through addFragment
 * and shown in that order. It matches ViewPage2Adapter except for the host, so the pages follow
 * the activity's lifecycle.
 */
package cn.telnolix.smt.base.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 的 Fragment 适配器，页面按 addFragment 的顺序排列
 */
public class ViewPageAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public ViewPageAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        // Notifies only the appended slot, at size - 1, so the pages already added are not
        // rebound.
        notifyItemInserted(fragments.size() - 1);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance for the page.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
