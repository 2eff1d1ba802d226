/*
 * ViewPager2 adapter hosted by a Fragment, whose pages are the fragments added one by one through
 * addFragment. Because the host is a Fragment, the child pages follow that fragment's lifecycle.
 */
package cn.telnolix.smt.base.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 放在 Fragment 中的 ViewPager2 的子 Fragment 适配器，页面按 addFragment 的顺序排列
 */
public class ViewPage2Adapter extends FragmentStateAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public ViewPage2Adapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        // The new fragment is always the last item, so its index is size - 1: the first add
        // notifies index 0.
        notifyItemInserted(fragments.size() - 1);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the instance that was added, not a fresh one.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
