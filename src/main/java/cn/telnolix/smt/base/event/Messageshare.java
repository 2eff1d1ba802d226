package cn.telnolix.smt.base.event;

/**
 * A WeChat share succeeded; receivers act on the type alone.
 */
public class Messageshare {
}
