/*
 * Carries no fields; the type of the instance is the whole signal.
 */
package cn.telnolix.smt.project.event;

public class MessageMerchantRefresh {
}
