// Stand-in for the host platform's API, which the host supplies at run time; not part of the plug-in.
package com.torneno.services;

public class ServiceContextFactory {

	public static ServiceContext getServiceContext(String username) {
		return new ServiceContext(username);
	}
}
