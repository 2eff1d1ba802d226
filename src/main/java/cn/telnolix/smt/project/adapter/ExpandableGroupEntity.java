/*
 * A GroupEntity that also records, at construction, whether the group is expanded.
 */
package cn.telnolix.smt.project.adapter;

import java.util.ArrayList;

public class ExpandableGroupEntity extends GroupEntity {

    private boolean isExpand;

    public ExpandableGroupEntity(String header, String footer, boolean isExpand, ArrayList<ChildEntity> children) {
        super(header, footer, children);
        this.isExpand = isExpand;
    }
}
