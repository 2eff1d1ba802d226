package cn.telnolix.smt.project.event;

/**
 * A changed item (id) of a content list: its like and collect state. position names the list.
 */
public class MessageRefreshFind {

    int position;
    String id;
    String strZan;
    String strStore;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStrZan() {
        return strZan;
    }

    public void setStrZan(String strZan) {
        this.strZan = strZan;
    }

    public String getStrStore() {
        return strStore;
    }

    public void setStrStore(String strStore) {
        this.strStore = strStore;
    }
}
