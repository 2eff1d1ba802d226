/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package cn.telnolix.smt.project.bean;

public class UserBean {

}
