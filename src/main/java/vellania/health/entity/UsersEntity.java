/*
 * Each field maps to one users column: id to _id, username to name, password to psd and nick to
 * nick. The class has plain getters and setters with no checks.
 */
package vellania.health.entity;

/**
 * users 表的一行（_id, name, psd, nick）
 */
public class UsersEntity {
	private int id;
	private String username;
	private String password;
	private String nick;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
}
