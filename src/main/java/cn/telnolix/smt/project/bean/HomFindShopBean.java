/*
 * Mutable holder for a name and an int img value. Unlike the String image fields in the other
 * beans, img is an int and reads as 0 until setImg is called.
 */
package cn.telnolix.smt.project.bean;

public class HomFindShopBean {

    private String name;
    private int img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
