package cn.telnolix.smt.project.event;

/**
 * The page (tab index) to refresh.
 */
public class MessageRefreshPage {

    int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
