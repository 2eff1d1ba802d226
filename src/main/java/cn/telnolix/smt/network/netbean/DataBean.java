package cn.telnolix.smt.network.netbean;

/**
 * One row of the sample home list; the rows carry no data of their own.
 */
public class DataBean {
}
