package com.cyvatix.sdk.inner.base;

import java.io.Serializable;

/**
 * Serializable u and p pair; the no-arg constructor starts both as empty strings, never null.
 */
public class AccountEntity implements Serializable{

    private String u;
    private String p;
    
    private boolean ignoreBindingAlways;
    
	public AccountEntity() {
		u = "";
		p = "";
	}
	
	/**
	 * Unlike the setters, this constructor stores null arguments as given.
	 */
	public AccountEntity(String name, String pwd) {
		u = name;
		p = pwd;
	}
	
	public AccountEntity(String name, String pwd, boolean ignoreBindingAlways) {
	    this(name, pwd);
	    this.ignoreBindingAlways = ignoreBindingAlways;
	}
	/**
	 * @return the password
	 */
	public String getP() {
		return p;
	}

	/**
	 * @return the user name
	 */
	public String getU() {
		return u;
	}

	public boolean isIgnoreBindingAlways() {
	    return ignoreBindingAlways;
	}
	
	public void setIgnoreBindingAlways(boolean ignoreBindingAlways) {
	    this.ignoreBindingAlways = ignoreBindingAlways;
	}
	
	/**
	 * @param p the password to set
	 */
	public void setP(String p) {
		// A null argument is ignored, so the previous value is kept.
		if(p == null) return;
		this.p = p;
	}
	
	/**
	 * @param u the user name to set
	 */
	public void setU(String u) {
		if(u == null) return;
		this.u = u;
	}
}
