/*
 * Carries no fields; only the type of the instance conveys anything.
 */
package cn.telnolix.smt.project.event;

public class MessageEditShopSuccess {
}
