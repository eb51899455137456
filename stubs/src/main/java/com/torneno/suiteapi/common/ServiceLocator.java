// Stand-in for the host platform's API, which the host supplies at run time; not part of the plug-in.
package com.torneno.suiteapi.common;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.type.TypeService;

public class ServiceLocator {

	public static TypeService getTypeService(ServiceContext sc) {
		return new TypeService();
	}
}
