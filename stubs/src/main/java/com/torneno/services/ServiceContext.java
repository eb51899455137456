// Stand-in for the host platform's API, which the host supplies at run time; not part of the plug-in.
package com.torneno.services;

/**
 * The context of one user's calls into the platform.
 */
public class ServiceContext {

	private String username;

	public ServiceContext(String username) {
		this.username = username;
	}
}
