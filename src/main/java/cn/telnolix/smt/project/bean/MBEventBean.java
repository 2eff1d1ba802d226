package cn.telnolix.smt.project.bean;

/**
 * Carries two strings, myid and pic, through plain getters and setters; both are null until set.
 */
public class MBEventBean {
    String myid;
    String pic;

    public String getMyid() {
        return myid;
    }

    public void setMyid(String myid) {
        this.myid = myid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
