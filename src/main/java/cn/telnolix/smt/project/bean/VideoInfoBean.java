/*
 * Plain holder of two ints, boo and duration, each with a getter and setter; both are 0 until set.
 */
package cn.telnolix.smt.project.bean;

public class VideoInfoBean {

    private int boo;
    private int duration;

    public int getBoo() {
        return boo;
    }

    public void setBoo(int boo) {
        this.boo = boo;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
