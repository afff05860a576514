/*
 * Holds the user name and password passed to its constructor, with no getters or setters.
 */
package vellania.health.module;

public class LoginBodyBean {
    public LoginBodyBean(String userName, String userPssword) {
        super();
        this.userName = userName;
        this.userPssword = userPssword;
    }

    private String userName;
    private String userPssword;
}
