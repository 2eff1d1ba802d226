/*
 * Holds the text of one search history entry; its accessors are named getsContent and setsContent.
 */
package cn.telnolix.smt.project.bean;

public class SearchHistoryBean {

    /**
     * sContent : 搜索内容
     */

    String sContent;

    public String getsContent() {
        return sContent;
    }

    public void setsContent(String sContent) {
        this.sContent = sContent;
    }
}
