package cn.telnolix.smt.base.event;

/**
 * Toggles the soft keyboard; receivers act on the type alone.
 */
public class MessageSystem0 {
}
