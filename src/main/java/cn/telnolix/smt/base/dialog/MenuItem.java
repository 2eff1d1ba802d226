/*
 * Holds the label of one menu row; the label is null until setText is called.
 */
package cn.telnolix.smt.base.dialog;

/**
 * BottomMenuDialog 的一项菜单
 */
public class MenuItem {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
