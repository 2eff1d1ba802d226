/*
 * Declares no fields or methods, so an instance carries no data.
 */
package cn.telnolix.smt.project.bean;

public class AreaBean {
}
