package cn.telnolix.smt.base.event;

/**
 * A payment finished; receivers refresh or close on the type alone.
 */
public class MessagePay1 {
}
