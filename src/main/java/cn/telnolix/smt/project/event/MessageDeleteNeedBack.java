/*
 * Carries no data; the type of the instance is the whole signal.
 */
package cn.telnolix.smt.project.event;

public class MessageDeleteNeedBack {
}
