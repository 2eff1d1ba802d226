/*
 * Carries no data; receivers can tell it apart only by its type.
 */
package cn.telnolix.smt.project.event;

public class MessageFuHeSuccess {
}
