// Stand-in for the host platform's API, which the host supplies at run time; not part of the plug-in.
package com.torneno.suiteapi.process.framework;

public class SmartServiceContext {

	private String username;

	public SmartServiceContext(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
}
