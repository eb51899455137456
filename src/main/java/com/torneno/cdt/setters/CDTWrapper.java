package com.torneno.cdt.setters;

import com.torneno.services.ServiceContext;
import com.torneno.services.ServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.process.framework.SmartServiceContext;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.NamedTypedValue;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.suiteapi.type.exceptions.InvalidTypeException;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class is a wrapper class that facilitates adjusting CDT objects in Appian Script. Using index() and attr() to navigate into the wrapped value, a set() method on a CDTWrapper instance will adjust the embedded object of that CDTWrapper. 
 */
public class CDTWrapper {

	private static final Logger LOG = Logger.getLogger(CDTWrapper.class);
	
	private ServiceContext sc;
	private Datatype type;
	private Object[] root;
	private List<Selector> indices = new ArrayList<Selector>();
	private Map<Long,Datatype> cache = null;

	/**
	 * One step of a path. index is an array position; list means that position is taken from every
	 * element of a list instead of from the list itself.
	 */
	private static class Selector	{

		private int index;
		private boolean list;
		
		public Selector(int index, boolean list) {
			this.index  = index;
			this.list = list;
		}
		
		public int getIndex() {
			return index;
		}
		
		public boolean isList() {
			return list;
		}
		
	}

	/**
	 * A child extends the parent's path and shares its root, cache and context, so set() on a
	 * child writes into the data the parent wraps.
	 */
	private CDTWrapper ( CDTWrapper parent, Datatype type, Selector selector ) {
		this.indices.addAll(parent.indices);
		this.indices.add(selector);
		this.root = parent.root;
		this.cache = parent.cache;
		this.sc = parent.sc;
		this.type = type;
		
	}
	
	public CDTWrapper(SmartServiceContext sc, TypedValue value) {
		this(ServiceContextFactory.getServiceContext(sc.getUsername()),value);
	}
	
	public CDTWrapper(ServiceContext sc, TypedValue value)  {
		try {
			this.cache = new HashMap<Long,Datatype>();
			this.sc = sc;
			this.type = this.getDatatype(value.getInstanceType());
			// The value is an array of field values in the order of getInstanceProperties(), and
			// attr() relies on that order.
			this.root = (Object[]) value.getValue();
		} catch (InvalidTypeException e) {
			CDTWrapper.LOG.error(e, e);
		}		
	}

	
	public CDTWrapper(SmartServiceContext sc, TypedValue[] value) {
		this(ServiceContextFactory.getServiceContext(sc.getUsername()),value);
	}

	
	public CDTWrapper(ServiceContext sc, TypedValue[] value)  {
		try {
			this.cache = new HashMap<Long,Datatype>();
			this.sc = sc;
			Object[] values = new Object[value.length];
			for ( int i = 0 ; i < values.length; i++ ) 
				values[i] = value[i].getValue();
			// The type is the list type of the first element's type. For an empty array it stays
			// null.
			if ( value.length  > 0 ) {
				this.type =this.getDatatype(value[0].getInstanceType());
				this.type = this.getDatatype(this.type.getList());
			}
			this.root = values;
		} catch (InvalidTypeException e) {
			CDTWrapper.LOG.error(e, e);
		}
	}

	
	public CDTWrapper(ServiceContext sc, TypedValue[] value, Long instanceType)  {
		try {
			this.cache = new HashMap<Long,Datatype>();
			this.sc = sc;
			Object[] values = new Object[value.length];
			for ( int i = 0 ; i < values.length; i++ ) 
				values[i] = value[i].getValue();
			// instanceType is used as given, so it should already be a list type id.
			this.type = this.getDatatype(instanceType);
			this.root = values;
		} catch (InvalidTypeException e) {
			CDTWrapper.LOG.error(e, e);
		}
	}

	
	
	
	/**
	 * Lookups are cached per wrapper tree, since children share this map.
	 */
	private Datatype getDatatype(Long typeId) throws InvalidTypeException {
		Datatype dtype = this.cache.get(typeId);
		if ( dtype == null ) {
			TypeService ts = ServiceLocator.getTypeService(this.sc);
			dtype = ts.getType(typeId);
			this.cache.put(typeId, dtype);
		}
		return dtype;
	}
	
	
	/**
	 * Returns the data object represented by this CDTWrapper, using Object as its return type.
	 */
	public Object get() {
		return this.get(Object.class);
	}
	
	/**
	 * Returns the data object represented by this CDTWrapper. The returnType is used to type-coerce the result in the case of numeric objects.
	 */
	public <T> T get(Class<T> returnType) {
		try {
			Object val = this.root;
			for (int i = 0; i < this.indices.size(); i++) {
				Selector sel = this.indices.get(i);
				Object[] valList = (Object[]) val;
				if (sel.isList()) {
					int length = 0;
					if ( valList != null )
						length = valList.length;
					// A list selector that ends the path needs an array returnType, because its
					// component type is used to build the result array; an earlier one builds an
					// Object[].
					Object[] list = (Object[]) Array.newInstance(i < this.indices.size() - 1
							? Object.class : returnType.getComponentType(), length);
					for (int j = 0; j < list.length; j++)
						list[j] = ((Object[]) valList[j])[sel.getIndex()];
					val = list;
				} else
					val = valList[sel.getIndex()];
			}
			// A null value fails here, is logged, and get returns null.
			if (returnType.isAssignableFrom(val.getClass()))
				return (T) val;
			// Strings are parsed before conversion. Fractional numbers are truncated, for example
			// 3.9 becomes 3.
			if (returnType.equals(BigInteger.class)) {
				if (val instanceof String)
					val = Long.parseLong((String) val);
				return (T) BigInteger.valueOf(((Number) val).longValue());
			}
			if (returnType.equals(BigDecimal.class)) {
				if (val instanceof String)
					val = Double.parseDouble((String) val);
				return (T) BigDecimal.valueOf(((Number) val).doubleValue());
			}
			// intValue() wraps out-of-range values, for example 3000000000 becomes -1294967296.
			if (returnType.equals(Integer.class)) {
				if (val instanceof String)
					val = Integer.parseInt((String) val);
				return (T) new Integer(((Number) val).intValue());
			}
			if (returnType.equals(Long.class)) {
				if (val instanceof String)
					val = Long.parseLong((String) val);
				return (T) new Long(((Number) val).longValue());
			}
			if (returnType.equals(Double.class)) {
				if (val instanceof String)
					val = Double.parseDouble((String) val);
				return (T) new Double(((Number) val).doubleValue());
			}
			return (T) val;
		} catch (Exception e) {
			CDTWrapper.LOG.error(e, e);
		}
		return null;
	}

	/**
	 * Returns the CDTWrapper containing the data object at the index given.
	 */
	public CDTWrapper index(int i) {
		try {
			// A type whose getList() is null is treated as a list type. Only list types accept
			// index().
			boolean islist = this.type.getList() == null;
			if (!islist)
				throw new ArrayIndexOutOfBoundsException();
			Datatype subType = this.getDatatype(this.type.getTypeof());
			// i is not bounds-checked here; an out-of-range index fails later in get() or set().
			Selector s = new Selector(i, false);
			return new CDTWrapper(this, subType, s);
		} catch (InvalidTypeException e) {
			CDTWrapper.LOG.error(e, e);
		}
		return null;
	}

	
	/**
	 * Returns the type id of the type represented by this CDTWrapper. 
	 */
	public Long getType() {
		return this.type.getId();
	}
	
	/**
	 * Returns the CDTWrapper formed by adding the attribute name to the path represented by this wrapper (in other words, it tries to access the field name of this CDTWrapper). 
	 */
	public CDTWrapper attr(String name) {
		try {
			boolean islist = this.type.getList() == null;
			if (islist) {
				// On a list, the property is looked up on the element type and taken from every
				// element, so the result is a list of that field's type.
				NamedTypedValue[] ntv = this.getDatatype(this.type.getTypeof())
						.getInstanceProperties();
				for (int i = 0; i < ntv.length; i++)
					if (ntv[i].getName().equalsIgnoreCase(name)) {
						Datatype subtype = this.getDatatype(this.getDatatype(
								ntv[i].getInstanceType()).getList());
						Selector s = new Selector(i, true);
						return new CDTWrapper(this, subtype, s);
					}
				// When no property matches, this logs and returns null.
				LOG.error("cannot find property " + name + " in object "
						+ this.getDatatype(this.type.getTypeof()).getName());
			} else {
				NamedTypedValue[] ntv = this.type.getInstanceProperties();
				for (int i = 0; i < ntv.length; i++)
					if (ntv[i].getName().equalsIgnoreCase(name)) {
						Datatype subtype = this.getDatatype(ntv[i]
								.getInstanceType());
						Selector s = new Selector(i, false);
						return new CDTWrapper(this, subtype, s);
					}
				LOG.error("cannot find property " + name + " in object "
						+ this.type.getName());
			}
		} catch (InvalidTypeException e) {
			CDTWrapper.LOG.error(e, e);
		}
		return null;
	}

	/**
	 * Returns the length of the underlying object
	 */
	public int length() {
		try {
			boolean islist = this.type.getList() == null;
			if (!islist)
				throw new ArrayIndexOutOfBoundsException();
			// Returns 0 after logging for non-list types or when the value cannot be read.
			return this.get(Object[].class).length;
		} catch (Exception e) {
			CDTWrapper.LOG.error(e, e);
		}
		return 0;
	}

	/**
	 * Sets the value of the curently accessed property or field of this CDTWrapper
	 * @param value
	 * @return this, used for chaining
	 */
	public CDTWrapper set (Object value) {
		try{
			Object[] val = this.root;
			// Every selector but the last is followed as get() follows it. After a list selector,
			// val holds that field of every element, and source and field say where it came from.
			Object[] source = null;
			int field = 0;
			for ( int i = 0; i < this.indices.size()-1; i++ ) {
				Selector sel = this.indices.get(i);
				if ( sel.isList() ) {
					Object[] list = new Object[val.length];
					for ( int j = 0; j < list.length; j++ )
						list[j] = ((Object[]) val[j])[sel.getIndex()];
					source = val;
					field = sel.getIndex();
					val = list;
				} else {
					source = null;
					val = (Object[])val[sel.getIndex()];
				}
			}
			// With no selectors this throws, is logged, and nothing changes.
			Selector last = this.indices.get(this.indices.size()-1);
			if ( value instanceof TypedValue )
				value = ((TypedValue)value).getValue();
			// Entry i of an Object[] value goes into the field of element i, so value needs at least
			// as many entries as the list; any other value goes into the field of every element.
			if ( last.isList() ) {
				for ( int i = 0 ; i < val.length; i++ ) {
					((Object[])val[i])[last.getIndex()] = (value instanceof Object[]) ? ((Object[])value)[i] : value;
				}
			}
			else if ( source != null ) {
				// An index into a list selector's values replaces that field of the indexed element.
				((Object[])source[last.getIndex()])[field] = value;
			}
			else {
				// Otherwise value replaces the single selected slot.
				val[last.getIndex()] =  value;
			}
		} catch (Exception e) {
			LOG.error(e,e);
		}
		return this;
	}
}
