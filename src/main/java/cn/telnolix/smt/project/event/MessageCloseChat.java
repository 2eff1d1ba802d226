/*
 * Carries no data; only the type of the instance conveys anything.
 */
package cn.telnolix.smt.project.event;

public class MessageCloseChat {
}
