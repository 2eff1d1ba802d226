/*
 * Callback with two boolean notifications: drag start state and delete state.
 */
package cn.telnolix.smt.base.pictureselector.listener;

public interface DragListener {
    void dragState(boolean isStart);
    void deleteState(boolean isDelete);
}
