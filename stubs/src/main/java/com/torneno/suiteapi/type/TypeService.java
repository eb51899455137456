// Stand-in for the host platform's API, which the host supplies at run time; not part of the plug-in.
package com.torneno.suiteapi.type;

import com.torneno.suiteapi.type.exceptions.InvalidTypeException;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds every type defined on the platform, each with its list type.
 */
public class TypeService {

	private static final Map<Long,Datatype> TYPES = new HashMap<Long,Datatype>();

	public static final Datatype TEXT = define("Text");
	public static final Datatype INTEGER = define("Integer");
	public static final Datatype DECIMAL = define("Decimal");

	/**
	 * Defines a type with the given fields (none for a primitive type) and its list type, and
	 * returns the type.
	 */
	public static Datatype define(String name, NamedTypedValue... fields) {
		Long id = TYPES.size() + 1L;
		Datatype type = new Datatype(id, name, id + 1, null, fields);
		TYPES.put(id, type);
		TYPES.put(id + 1, new Datatype(id + 1, "List of " + name, null, id));
		return type;
	}

	public Datatype getType(Long id) throws InvalidTypeException {
		Datatype type = TYPES.get(id);
		if ( type == null )
			throw new InvalidTypeException("no type with id " + id);
		return type;
	}
}
