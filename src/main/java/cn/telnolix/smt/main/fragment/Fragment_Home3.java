/*
 * Shows the fragment_home3 layout and nothing more: initView, doBusiness, onBackRefresh and
 * persenter are all empty.
 */
package cn.telnolix.smt.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseFragment;

public class Fragment_Home3 extends BaseFragment {
    private String tag="fragment_home";
    private TextView tv;

    /**
     * Stores the given tag under the argument key "tag" before returning the fragment.
     */
    public static Fragment_Home3 newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment_Home3 fragment = new Fragment_Home3();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home3;
    }

    @Override
    public void initView(View view) {

    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {
    }

    @Override
    public void onBackRefresh() {
    }

    @Override
    public void persenter() {
    }

}
