package cn.telnolix.smt.project.bean;

/**
 * Holds five int counters with plain accessors: demand, moments, procuct, procuct_case and video.
 * Each one is 0 until set, so an unset count cannot be told apart from a real zero.
 */
public class CountBean {
    private int demand;
    private int moments;
    private int procuct;
    private int procuct_case;
    private int video;

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getProcuct_case() {
        return procuct_case;
    }

    public void setProcuct_case(int procuct_case) {
        this.procuct_case = procuct_case;
    }

    public int getProcuct() {
        return procuct;
    }

    public void setProcuct(int procuct) {
        this.procuct = procuct;
    }

    public int getMoments() {
        return moments;
    }

    public void setMoments(int moments) {
        this.moments = moments;
    }

    public int getDemand() {
        return demand;
    }

    public void setDemand(int demand) {
        this.demand = demand;
    }
}
