/*
 * Wraps a payload of the same-package DataDTO type under a read-only data field.
 */
package cn.telnolix.smt.project.bean;

public class RzOrderBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }
}
