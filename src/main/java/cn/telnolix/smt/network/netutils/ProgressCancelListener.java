/*
 * Callback through which a pending request's progress is cancelled.
 */
package cn.telnolix.smt.network.netutils;

/**
 * 请求取消监听
 */
public interface ProgressCancelListener {

    void onCancelProgress();
}
