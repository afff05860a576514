/*
 * A read-only mailing address with a user name, phone number and address, exposed only through
 * getters.
 */
package vellania.health.activity.center.entity;

/**
 * 邮寄地址
 */
public class AddressIndfo {
    private String username;
    private String phone;
    private String address;

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
