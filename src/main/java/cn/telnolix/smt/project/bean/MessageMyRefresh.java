package cn.telnolix.smt.project.bean;

/**
 * Carries two strings, strZan and strStore, and three ints, strpl, position and id, each with a
 * plain getter and setter. The strings start as null and the ints start as 0.
 */
public class MessageMyRefresh {
    String strZan;
    String strStore;
    /**
     * Holds an int despite the str prefix in its name.
     */
    int strpl;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    int position;
    int id;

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

    public int getStrpl() {
        return strpl;
    }

    public void setStrpl(int strpl) {
        this.strpl = strpl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
