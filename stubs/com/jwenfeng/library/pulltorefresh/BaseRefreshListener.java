// Stand-in for PullToRefresh's BaseRefreshListener (com.jwenfeng.library.pulltorefresh): told when the user pulls to refresh or to load more.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
