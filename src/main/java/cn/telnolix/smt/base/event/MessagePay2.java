package cn.telnolix.smt.base.event;

/**
 * The merchant certification was paid; receivers close on the type alone.
 */
public class MessagePay2 {
}
