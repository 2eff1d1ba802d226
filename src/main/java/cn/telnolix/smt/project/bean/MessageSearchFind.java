/*
 * Carries one search keyword string, key, through a getter and a setter; it is null until set.
 */
package cn.telnolix.smt.project.bean;

public class MessageSearchFind {

    /**
     * key : 搜索关键词
     */

    String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
