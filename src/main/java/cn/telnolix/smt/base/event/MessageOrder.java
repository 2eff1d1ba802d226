package cn.telnolix.smt.base.event;

/**
 * An order changed; receivers reload on the type alone.
 */
public class MessageOrder {
}
