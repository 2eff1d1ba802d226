/*
 * Holds one group for a grouped list: a header text, a footer text and the group's child entries.
 * getChildren returns the stored list itself, so changes made through it change the group.
 */
package cn.telnolix.smt.project.adapter;

import java.util.ArrayList;

public class GroupEntity {

    private String header;
    private String footer;
    private ArrayList<ChildEntity> children;

    public GroupEntity(String header, String footer, ArrayList<ChildEntity> children) {
        this.header = header;
        this.footer = footer;
        this.children = children;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }

    public ArrayList<ChildEntity> getChildren() {
        return children;
    }
}
