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
	 * value. The name matches case-insensitively.
	 */
	@Function
	public TypedValue setproperty(ServiceContext sc, @Parameter TypedValue obj, @Parameter String property, @Parameter TypedValue value) {
		CDTWrapper wrapper = new CDTWrapper(sc,obj);
		wrapper.attr(property).set(value);
		return obj;
	}
}
