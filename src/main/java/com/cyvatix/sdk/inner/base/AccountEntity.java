package com.cyvatix.sdk.inner.base;

import java.io.Serializable;

/**
 * Serializable username and password pair; the no-arg constructor starts both as empty strings,
 * never null.
 */
public class AccountEntity implements Serializable{

    private String username;
    private String password;
    
    private boolean ignoreBindingAlways;
    
	public AccountEntity() {
		username = "";
		password = "";
	}
	
	/**
	 * Unlike the setters, this constructor stores null arguments as given.
	 */
	public AccountEntity(String name, String pwd) {
		username = name;
		password = pwd;
	}
	
	public AccountEntity(String name, String pwd, boolean ignoreBindingAlways) {
	    this(name, pwd);
	    this.ignoreBindingAlways = ignoreBindingAlways;
	}
	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @return the user name
	 */
	public String getUsername() {
		return username;
	}

	public boolean isIgnoreBindingAlways() {
	    return ignoreBindingAlways;
	}
	
	public void setIgnoreBindingAlways(boolean ignoreBindingAlways) {
	    this.ignoreBindingAlways = ignoreBindingAlways;
	}
	
	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		// A null argument is ignored, so the previous value is kept.
		if(password == null) return;
		this.password = password;
	}
	
	/**
	 * @param username the user name to set
	 */
	public void setUsername(String username) {
		if(username == null) return;
		this.username = username;
	}
}
