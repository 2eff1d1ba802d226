/*
 * Holds an id plus ten further String values behind plain getters and setters, with no logic tying
 * them together. Every value, counts included, is kept as the string passed in. Nothing here
 * parses, validates or defaults the values, so any field never set reads back as null. Callers
 * must convert the count fields themselves and handle null.
 */
package cn.telnolix.smt.project.event;

public class RefreshTYnumber {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The fields below follow one rule: each setter stores its argument as is and each getter
     * returns it unchanged, with no checks between them.
     */
    String zannumber;
    String gznumber;
    String llnumber;
    String type;
    String htnumber;
    String plnumber;
    String isrefrishi;
    String hbnumber;
    String is_receive;
    String strStore;


    public String getStrStore() {
        return strStore;
    }

    public void setStrStore(String strStore) {
        this.strStore = strStore;
    }

    public String getHbnumber() {
        return hbnumber;
    }

    public void setHbnumber(String hbnumber) {
        this.hbnumber = hbnumber;
    }

    public String getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }

    public String getIsrefrishi() {
        return isrefrishi;
    }

    public void setIsrefrishi(String isrefrishi) {
        this.isrefrishi = isrefrishi;
    }

    public String getGznumber() {
        return gznumber;
    }

    public void setGznumber(String gznumber) {
        this.gznumber = gznumber;
    }

    public String getLlnumber() {
        return llnumber;
    }

    public void setLlnumber(String llnumber) {
        this.llnumber = llnumber;
    }

    public String getZannumber() {
        return zannumber;
    }

    public void setZannumber(String zannumber) {
        this.zannumber = zannumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHtnumber() {
        return htnumber;
    }

    public void setHtnumber(String htnumber) {
        this.htnumber = htnumber;
    }

    public String getPlnumber() {
        return plnumber;
    }

    public void setPlnumber(String plnumber) {
        this.plnumber = plnumber;
    }
}
