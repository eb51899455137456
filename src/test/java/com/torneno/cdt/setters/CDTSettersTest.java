/*
 * Checks SetCDTExpression.setproperty and CDTWrapper against one Person type, whose values are
 * Object[] of name, age and scores in field order. Each test builds fresh values, so writes made
 * in place never leak between tests, while PERSON stays shared. The tests cover case-insensitive
 * field lookup, reads by path, field access spread over a list, writes into the wrapped arrays,
 * numeric coercion, and what comes back for missing fields, non-lists and unknown type ids.
 */
package com.torneno.cdt.setters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.torneno.services.ServiceContext;
import com.torneno.services.ServiceContextFactory;
import com.torneno.suiteapi.process.framework.SmartServiceContext;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.NamedTypedValue;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.junit.Test;

public class CDTSettersTest {

	private static final ServiceContext SC = ServiceContextFactory.getServiceContext("admin");
	/**
	 * Defined once for the class: each define call takes the next free id in TypeService's static
	 * map and registers id + 1 as its list type.
	 */
	private static final Datatype PERSON = TypeService.define("Person",
			new NamedTypedValue("name", TypeService.TEXT.getId()),
			new NamedTypedValue("age", TypeService.INTEGER.getId()),
			new NamedTypedValue("scores", TypeService.INTEGER.getList()));

	/**
	 * Builds new arrays on each call, so scores {7, 9} sit at slot 2 and a write to one value
	 * never touches another.
	 */
	private static TypedValue person(String name, Object age) {
		return new TypedValue(PERSON.getId(), new Object[] { name, age, new Object[] { 7, 9 } });
	}

	@Test
	public void setpropertyWritesTheFieldOfTheGivenValue() {
		TypedValue ann = person("Ann", 30);
		// The test expects upper-case AGE to match the field age, the value to change in place,
		// and the same object to come back.
		TypedValue result = new SetCDTExpression().setproperty(SC, ann, "AGE",
				new TypedValue(TypeService.INTEGER.getId(), 31));
		assertSame(ann, result);
		assertArrayEquals(new Object[] { "Ann", 31, new Object[] { 7, 9 } }, (Object[]) ann.getValue());
		try {
			new SetCDTExpression().setproperty(SC, ann, "nickname", new TypedValue(TypeService.TEXT.getId(), "A"));
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("cannot find property nickname", e.getMessage());
		}
	}

	@Test
	public void readsOneValueByPath() {
		CDTWrapper ann = new CDTWrapper(new SmartServiceContext("admin"), person("Ann", 30));
		assertEquals(PERSON.getId(), ann.getType());
		assertEquals("Ann", ann.attr("Name").get());
		assertEquals(TypeService.INTEGER.getId(), ann.attr("age").getType());
		// Indexes are zero-based: index 1 of scores {7, 9} is 9.
		assertEquals(9, ann.attr("scores").index(1).get());
	}

	@Test
	public void readsAListOfValues() {
		TypedValue[] people = { person("Ann", 30), person("Bob", 41) };
		CDTWrapper list = new CDTWrapper(SC, people);
		assertEquals(PERSON.getList(), list.getType());
		assertEquals(2, list.length());
		assertEquals("Bob", list.index(1).attr("name").get());
		// attr on a list yields that field across all entries, so taking the index before or after
		// the field gives the same Bob.
		assertEquals("Bob", list.attr("name").index(1).get());
		assertArrayEquals(new Integer[] { 30, 41 }, list.attr("AGE").get(Integer[].class));
		assertEquals(2, new CDTWrapper(SC, people, PERSON.getList()).length());
	}

	@Test
	public void setWritesIntoTheWrappedData() {
		TypedValue ann = person("Ann", 30);
		TypedValue bob = person("Bob", 41);
		CDTWrapper list = new CDTWrapper(SC, new TypedValue[] { ann, bob });
		CDTWrapper age = list.index(1).attr("age");
		// set returns the wrapper itself and writes through to bob's own array, where slot 1 is
		// age.
		assertSame(age, age.set(new TypedValue(TypeService.INTEGER.getId(), 42)));
		assertEquals(42, ((Object[]) bob.getValue())[1]);
		// An array set on a list-wide field gives one element to each entry, while the single
		// value 50 below goes to every entry.
		list.attr("name").set(new Object[] { "Al", "Bo" });
		assertEquals("Al", ((Object[]) ann.getValue())[0]);
		assertEquals("Bo", ((Object[]) bob.getValue())[0]);
		list.attr("age").set(50);
		list.attr("name").index(1).set("Cy");
		assertArrayEquals(new Object[] { "Al", 50, new Object[] { 7, 9 } }, (Object[]) ann.getValue());
		assertArrayEquals(new Object[] { "Cy", 50, new Object[] { 7, 9 } }, (Object[]) bob.getValue());
	}

	@Test
	public void getCoercesNumbersAndNumericText() {
		CDTWrapper p = new CDTWrapper(SC, person("42", 30));
		assertEquals(BigInteger.valueOf(30), p.attr("age").get(BigInteger.class));
		// BigDecimal.equals also compares scale, so the expected 30.0 requires scale 1, and a
		// plain 30 would fail.
		assertEquals(new BigDecimal("30.0"), p.attr("age").get(BigDecimal.class));
		assertEquals(Long.valueOf(30), p.attr("age").get(Long.class));
		assertEquals(Double.valueOf(30), p.attr("age").get(Double.class));
		assertEquals(BigInteger.valueOf(42), p.attr("name").get(BigInteger.class));
		assertEquals(new BigDecimal("42.0"), p.attr("name").get(BigDecimal.class));
		assertEquals(Integer.valueOf(42), p.attr("name").get(Integer.class));
		assertEquals(Long.valueOf(42), p.attr("name").get(Long.class));
		assertEquals(Double.valueOf(42), p.attr("name").get(Double.class));
		// Reading 3.9 back as Integer gives 3, so the conversion truncates rather than rounds.
		p.attr("age").set(3.9);
		assertEquals(Integer.valueOf(3), p.attr("age").get(Integer.class));
		p.attr("name").set("x");
		// Text that is not a number yields null instead of throwing.
		assertNull(p.attr("name").get(Integer.class));
	}

	@Test
	public void attrOfAMissingFieldIsNull() {
		assertNull(new CDTWrapper(SC, person("Ann", 30)).attr("nickname"));
		assertNull(new CDTWrapper(SC, new TypedValue[] { person("Ann", 30) }).attr("nickname"));
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void indexOnAValueThatIsNoListThrows() {
		new CDTWrapper(SC, person("Ann", 30)).index(0);
	}

	@Test
	public void lengthOfAValueThatIsNoListIsZero() {
		assertEquals(0, new CDTWrapper(SC, person("Ann", 30)).length());
	}

	@Test
	public void aTypeIdTheTypeServiceLacksLeavesNoValue() {
		// 999 names no type in the map, so getType throws InvalidTypeException, and the test
		// expects get to return null.
		assertNull(new CDTWrapper(SC, new TypedValue(999L, new Object[] { "Ann" })).get());
	}
}
