/*
 * Declares no members; only the type of the instance conveys anything.
 */
package cn.telnolix.smt.project.event;

public class TzgbBean {




}
