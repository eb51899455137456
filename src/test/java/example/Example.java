/*
 * Runs the Person walkthrough end to end: it defines the type, builds three people, changes Ann
 * through setproperty, then reads and writes through CDTWrapper and prints the raw arrays after
 * each change. Ann is both its own variable and the first entry of people, so every change to one
 * shows in the other.
 */
package example;

import com.torneno.cdt.setters.CDTWrapper;
import com.torneno.cdt.setters.SetCDTExpression;
import com.torneno.services.ServiceContextFactory;
import com.torneno.suiteapi.process.framework.SmartServiceContext;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.NamedTypedValue;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;

import java.math.BigDecimal;
import java.util.Arrays;

import org.apache.log4j.BasicConfigurator;

/**
 * Does the host's part, through the stand-in under stubs/: defines a CDT type, calls setproperty
 * as the host would, and reads and writes CDT values through CDTWrapper.
 */
public class Example {

	public static void main(String[] args) {
		// Sets up console logging first, so anything logged through log4j during the calls below
		// reaches the console.
		BasicConfigurator.configure();
		// Text, Integer and Decimal already hold ids 1 to 6 with their lists, so Person gets 7 and
		// its list 8, the numbers the type line prints.
		Datatype person = TypeService.define("Person",
				new NamedTypedValue("name", TypeService.TEXT.getId()),
				new NamedTypedValue("age", TypeService.INTEGER.getId()),
				new NamedTypedValue("scores", TypeService.INTEGER.getList()));
		TypedValue ann = new TypedValue(person.getId(), new Object[] { "Ann", 30, new Object[] { 7, 9 } });
		TypedValue[] people = { ann,
				new TypedValue(person.getId(), new Object[] { "Bob", 41, new Object[] { 5 } }),
				new TypedValue(person.getId(), new Object[] { "Cy", 25, new Object[] {} }) };

		print("ann before setproperty(ann, \"AGE\", 31)", ann);
		// As in the tests, upper-case AGE is expected to match the field age and ann to change in
		// place.
		new SetCDTExpression().setproperty(ServiceContextFactory.getServiceContext("admin"), ann, "AGE",
				new TypedValue(TypeService.INTEGER.getId(), 31));
		print("ann after", ann);

		SmartServiceContext sc = new SmartServiceContext("admin");
		CDTWrapper list = new CDTWrapper(sc, people);
		CDTWrapper one = new CDTWrapper(sc, ann);
		System.out.println("list type " + list.getType() + ", element type " + one.getType()
				+ " (Person is " + person.getId() + ", its list " + person.getList() + ")");
		System.out.println("list.length(): " + list.length());
		System.out.println("list.index(1).attr(\"name\").get(): " + list.index(1).attr("name").get());
		System.out.println("list.attr(\"name\").get(String[].class): "
				+ Arrays.toString(list.attr("name").get(String[].class)));
		System.out.println("one.attr(\"age\").get(BigDecimal.class): " + one.attr("age").get(BigDecimal.class));
		System.out.println("one.attr(\"scores\").index(1).get(): " + one.attr("scores").index(1).get());
		System.out.println("one.attr(\"nickname\") (logs, lacks the field): " + one.attr("nickname"));

		list.index(1).attr("name").set("Robert");
		print("after list.index(1).attr(\"name\").set(\"Robert\")", people);
		// Three values for three people: Ann gets 20, Bob 21 and Cy 22.
		list.attr("age").set(new Object[] { 20, 21, 22 });
		print("after list.attr(\"age\").set(new Object[] { 20, 21, 22 })", people);
	}

	private static void print(String what, TypedValue... values) {
		// Gathers each value's raw Object[], so that deepToString also expands the nested scores
		// arrays.
		Object[] data = new Object[values.length];
		for ( int i = 0; i < values.length; i++ )
			data[i] = values[i].getValue();
		System.out.println(what + ": " + Arrays.deepToString(data));
	}
}
