/*
 * The two states of ExpandableTextView; new content starts in STATUS_CONTRACT.
 */
package cn.telnolix.smt.base.customview.ExpandableTextView.app;

/**
 * ExpandableTextView 的状态：展开 / 收起
 */
public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
