/*
 * Holds one read-only label string, null until filled by reflection.
 */
package cn.telnolix.smt.project.bean;

public class LabelBean {

    private String label;

    public String getLabel() {
        return label;
    }
}
