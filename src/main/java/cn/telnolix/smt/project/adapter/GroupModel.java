/*
 * Builds in-memory sample groups for the grouped list adapters. Each group gets a header, a footer
 * and a list of children whose text names the group and the position. A count or children of 0
 * yields an empty list or groups with no children.
 */
package cn.telnolix.smt.project.adapter;

import java.util.ArrayList;

public class GroupModel {

    /**
     * getGroupsAZ makes exactly one group per letter, 26 in all, with the letter itself as the
     * header.
     */
    private static String[] mLetters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public static ArrayList<GroupEntity> getGroups(int count, int children) {
        ArrayList<GroupEntity> groups = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            ArrayList<ChildEntity> temp = new ArrayList<>();
            for (int k = 0; k < children; k++) {
                // Numbers are 1-based, so i = 0 and k = 2 give 第1组第3项.
                temp.add(new ChildEntity("第" + (i + 1) + "组第" + (k + 1) + "项", ""));
            }
            groups.add(new GroupEntity("第" + (i + 1) + "组头部", "第" + (i + 1) + "组尾部", temp));
        }

        return groups;
    }

    public static ArrayList<GroupEntity> getGroupsAZ(int children) {
        ArrayList<GroupEntity> groups = new ArrayList<>();

        for (int i = 0; i < mLetters.length; i++) {
            ArrayList<ChildEntity> temp = new ArrayList<>();
            for (int k = 0; k < children; k++) {
                temp.add(new ChildEntity(mLetters[i] + "组第" + (k + 1) + "项", ""));
            }
            groups.add(new GroupEntity(mLetters[i], mLetters[i] + "组尾部", temp));
        }

        return groups;
    }

    public static ArrayList<ExpandableGroupEntity> getExpandableGroups(int count, int children) {
        ArrayList<ExpandableGroupEntity> groups = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            ArrayList<ChildEntity> temp = new ArrayList<>();
            for (int k = 0; k < children; k++) {
                temp.add(new ChildEntity("第" + (i + 1) + "组第" + (k + 1) + "项", ""));
            }
            // Every expandable group is built with the same true flag passed to
            // ExpandableGroupEntity.
            groups.add(new ExpandableGroupEntity("第" + (i + 1) + "组头部", "第" + (i + 1) + "组尾部", true, temp));
        }

        return groups;
    }
}
