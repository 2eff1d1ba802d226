package cn.telnolix.smt.project.event;

/**
 * The phone number a registration came back with.
 */
public class MessageRegisterBack {

    String phone;

    public String getPhone() {
        return phone;
    }
}
