// Stand-in for the host platform's API, which the host supplies at run time; not part of the plug-in.
package com.torneno.suiteapi.type;

/**
 * A value with its type id. A CDT value is an Object[] of its field values, in the order of its
 * type's instance properties; a list value is an Object[] of its elements.
 */
public class TypedValue {

	private Long instanceType;
	private Object value;

	public TypedValue(Long instanceType, Object value) {
		this.instanceType = instanceType;
		this.value = value;
	}

	public Long getInstanceType() {
		return instanceType;
	}

	public Object getValue() {
		return value;
	}
}
