package com.torneno.cdt.setters;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.expression.annotations.AppianScriptingFunctionsCategory;
import com.torneno.suiteapi.expression.annotations.Function;
import com.torneno.suiteapi.expression.annotations.Parameter;
import com.torneno.suiteapi.type.TypedValue;

import org.apache.log4j.Logger;

@AppianScriptingFunctionsCategory
public class SetCDTExpression {
	private static final Logger LOG = Logger.getLogger(SetCDTExpression.class);
	
	/**
	 * Writes value into the named field of obj's data and returns obj itself rather than a new
	 * value. The name matches case-insensitively; a name that matches no field throws
	 * IllegalArgumentException.
	 */
	@Function
	public TypedValue setproperty(ServiceContext sc, @Parameter TypedValue obj, @Parameter String property, @Parameter TypedValue value) {
		CDTWrapper wrapper = new CDTWrapper(sc,obj);
		CDTWrapper field = wrapper.attr(property);
		if ( field == null )
			throw new IllegalArgumentException("cannot find property " + property);
		field.set(value);
		return obj;
	}
}
