// Stand-in for the host platform's API, which the host supplies at run time; not part of the plug-in.
package com.torneno.suiteapi.type;

/**
 * A field of a type: its name and the id of its type.
 */
public class NamedTypedValue extends TypedValue {

	private String name;

	public NamedTypedValue(String name, Long instanceType) {
		super(instanceType, null);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
