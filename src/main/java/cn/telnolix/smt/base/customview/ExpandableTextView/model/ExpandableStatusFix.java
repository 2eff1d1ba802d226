/*
 * Contract for an object that stores a StatusType display state, read by getStatus and replaced by
 * setStatus.
 */
package cn.telnolix.smt.base.customview.ExpandableTextView.model;

import cn.telnolix.smt.base.customview.ExpandableTextView.app.StatusType;

public interface ExpandableStatusFix {

    /**
     * @return save textView status（expand？retract？flod？）
     * 返回保存的文本视图状态（展开？收回？圈？）
     */
    StatusType getStatus();

    void setStatus(StatusType status);
}
