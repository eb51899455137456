// Stand-in for the host platform's API, which the host supplies at run time; not part of the plug-in.
package com.torneno.suiteapi.type;

/**
 * A type: a CDT's fields are its instance properties, in order. A list type has no list type of
 * its own, and typeof is the id of its element type.
 */
public class Datatype {

	private Long id;
	private String name;
	private Long list;
	private Long typeof;
	private NamedTypedValue[] instanceProperties;

	public Datatype(Long id, String name, Long list, Long typeof, NamedTypedValue... instanceProperties) {
		this.id = id;
		this.name = name;
		this.list = list;
		this.typeof = typeof;
		this.instanceProperties = instanceProperties;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Long getList() {
		return list;
	}

	public Long getTypeof() {
		return typeof;
	}

	public NamedTypedValue[] getInstanceProperties() {
		return instanceProperties;
	}
}
