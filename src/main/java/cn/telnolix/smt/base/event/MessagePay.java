package cn.telnolix.smt.base.event;

/**
 * A payment succeeded; receivers act on the type alone.
 */
public class MessagePay {
}
