/*
 * Builds alert conditions on an ORDERS table, made in a new in-memory database for each test, and
 * checks the script text that generateScript produces for them. It covers comparisons, and/or
 * nesting, the no-op condition, date constants, sysDate arithmetic, pre-edit attributes and
 * variables. Several tests save a condition with its definition, read it back through the alert
 * manager and expect the regenerated script to match. Helpers put conditions together from a
 * property name, an operator symbol, an operand type and a value. A definition is saved before a
 * condition is created for it and saved.
 */
package com.i2.explore.jaguar.axapiimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;

import com.i2.explore.axapi.AXAlertDefItem;
import com.i2.explore.axapi.AXAttribute;
import com.i2.explore.axapi.AXAttributeValue;
import com.i2.explore.axapi.AXAttributeValueDataTypeENC;
import com.i2.explore.axapi.AXAttributeValueTypeENC;
import com.i2.explore.axapi.AXCondition;
import com.i2.explore.axapi.AXOperator;
import com.i2.explore.axapi.AXOperatorTypeENC;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDConnectionFactory;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItemSet;

/**
 * Conditions on the ORDERS class (made for the test), their generated script, and their save with an
 * alert definition.
 */
public class AXConditionTest
{
	/**
	 * Short aliases for the operand data types used throughout.
	 */
	private static final AXAttributeValueDataTypeENC NUMBER = AXAttributeValueDataTypeENC.NUMBER;
	private static final AXAttributeValueDataTypeENC STRING = AXAttributeValueDataTypeENC.STRING;
	private static final AXAttributeValueDataTypeENC DATE = AXAttributeValueDataTypeENC.DATE;
	private static final AXAttributeValueDataTypeENC BOOLEAN = AXAttributeValueDataTypeENC.BOOLEAN;
	/**
	 * Incremented for each test, so every setUp gets a new database name, starting from 0.
	 */
	private static int _db;

	private AXAlertDefManagerImp _alerts;
	private AXConditionManagerImp _conditions;
	private XDForm _orders;
	private XDConnection _conn;

	@Before
	public void setUp() throws Exception
	{
		String url = "jdbc:h2:mem:AXConditionTest" + _db++ + ";MODE=DB2;DB_CLOSE_DELAY=-1";
		try (Connection jdbc = DriverManager.getConnection(url); Statement st = jdbc.createStatement())
		{
			// The table is created through plain JDBC before the XD connection is opened and the
			// class is looked up by name. Its columns give the tests a number, a string and a date
			// property.
			st.execute("CREATE TABLE ORDERS (OBJ_ID BIGINT PRIMARY KEY, CLASS_ID BIGINT, AMOUNT INTEGER,"
				+ " CUSTOMER VARCHAR(2000), ORDER_DATE DATE)");
		}
		_conn = XDConnectionFactory.open(url, "alice");
		// The managers are built directly and bound with setConnection, so both work on the one
		// connection.
		_alerts = new AXAlertDefManagerImp();
		_alerts.setConnection(_conn);
		_conditions = new AXConditionManagerImp();
		_conditions.setConnection(_conn);
		// The detail form of ORDERS supplies the form properties that attribute() wraps.
		_orders = _conn.getXDClassByDBName("ORDERS").getDetailXDForm();
	}

	@Test
	public void conditionIsSavedWithItsAlertAndReadBackByName() throws Exception
	{
		AXAlertDefItem alert = _alerts.createAXAlertDefItem("LargeOrder");
		assertTrue(alert.saveToDB());
		// long enough for the script to be stored in two chunks of at most 2000 characters
		String customer = new String(new char[1990]).replace('\0', 'A');
		AXCondition cond = _conditions.createAXCondition(alert);
		cond.setCondition(simple("AMOUNT", ">", NUMBER, constant(100)), operator(AXOperatorTypeENC.AND, BOOLEAN),
			simple("CUSTOMER", "==", STRING, constant(customer)));
		String script = _conditions.generateScript(cond);
		// A full script is the condition line, two spaces and a colon, then a tab-indented branch
		// that sets retValue to "true" and an else branch that sets it to "false". String
		// constants are wrapped in double quotes; numbers are not.
		assertEquals("if ((AMOUNT > 100) and (CUSTOMER == \"" + customer + "\"))  :\n\tretValue = \"true\"\nelse :\n\t retValue = \"false\"",
			script);
		// The condition is saved first, then attached to the definition, which is saved again.
		assertTrue(cond.saveToDB());
		alert.setAlertCondition(cond);
		alert.setScript(script);
		assertTrue(alert.saveToDB());

		AXAlertDefItem read = _alerts.getAlert("LargeOrder");
		assertEquals(script, read.getScript());
		AXCondition stored = read.getAlertCondition();
		assertTrue(stored.isCompounded());
		// Operator types print in their script form, so the compound's joiner reads "and".
		assertEquals("and", stored.getOperator().getType().toString());
		AXCondition left = stored.getLeftCondition();
		assertEquals("AMOUNT", left.getAttribute().getName());
		assertEquals("AMOUNT", left.getAttribute().getFormProperty().getDBName());
		assertEquals(">", left.getOperator().getType().toString());
		assertEquals("100", left.getAttributeValue().getValue());
		assertEquals(customer, stored.getRightCondition().getAttributeValue().getValue());
		// Regenerating the script from the stored condition must give the same text, so nothing is
		// lost in the round trip.
		assertEquals(script, _conditions.generateScript(stored));
	}

	@Test
	public void compoundConditionsAreGroupedInParentheses() throws Exception
	{
		AXCondition either = _conditions.createAXCondition();
		either.setCondition(simple("AMOUNT", ">", NUMBER, constant(100)), operator(AXOperatorTypeENC.OR, BOOLEAN),
			simple("AMOUNT", "<", NUMBER, constant(5)));
		AXCondition cond = _conditions.createAXCondition();
		cond.setCondition(either, operator(AXOperatorTypeENC.AND, BOOLEAN), simple("CUSTOMER", "!=", STRING, constant("ACME")));

		// Each simple comparison and each compound gets its own parentheses, so the inner or-pair
		// adds one more level.
		assertEquals("if (((AMOUNT > 100) or (AMOUNT < 5)) and (CUSTOMER != \"ACME\"))", condition(cond));
	}

	@Test
	public void noopConditionScriptsAsOneAndSaves() throws Exception
	{
		AXAlertDefItem alert = _alerts.createAXAlertDefItem("Always");
		alert.saveToDB();
		AXCondition cond = _conditions.createAXCondition(alert);
		// A NOOP operator with a null attribute and a null value scripts as the constant 1, and it
		// still saves and reads back.
		cond.setCondition((AXAttribute) null, _conditions.createAXOperator(AXOperatorTypeENC.NOOP), null);

		assertEquals("if (1)", condition(cond));
		assertTrue(cond.saveToDB());
		alert.setAlertCondition(cond);
		alert.saveToDB();
		assertEquals("if (1)", condition(_alerts.getAlert("Always").getAlertCondition()));
	}

	@Test
	public void sysDateArithmeticGetsDaySuffixAndSaves() throws Exception
	{
		AXAlertDefItem alert = _alerts.createAXAlertDefItem("Overdue");
		alert.saveToDB();
		AXAttributeValue sysDate = constant("sysDate");
		sysDate.setAttributeValueDataType(DATE);
		AXAttributeValue plusTwo = _conditions.createAXAttributeValue(AXAttributeValueTypeENC.COMPOUNDED);
		// The + operator joins the sysDate constant and the number 2, and the script appends D to
		// the number, giving sysDate+2D. A compounded value is wrapped in parentheses.
		plusTwo.setAttributeValue(sysDate, _conditions.createAXOperator(new AXOperatorTypeENC("+"), NUMBER, NUMBER, NUMBER), constant(2));
		AXCondition cond = _conditions.createAXCondition(alert);
		cond.setCondition(attribute("ORDER_DATE"), operator(new AXOperatorTypeENC(">"), DATE), plusTwo);

		assertEquals("if (ORDER_DATE > (sysDate+2D))", condition(cond));
		assertTrue(cond.saveToDB());
		alert.setAlertCondition(cond);
		alert.saveToDB();
		assertEquals("if (ORDER_DATE > (sysDate+2D))", condition(_alerts.getAlert("Overdue").getAlertCondition()));

		AXCondition written = _conditions.createAXCondition();
		// A constant already written as sysDate arithmetic, with its D suffix, is copied through
		// unchanged and put in parentheses.
		written.setCondition(attribute("ORDER_DATE"), operator(new AXOperatorTypeENC(">"), DATE), constant("sysDate-1D"));
		assertEquals("if (ORDER_DATE > (sysDate-1D))", condition(written));
	}

	@Test
	public void dateConstantBecomesEpochMilliseconds() throws Exception
	{
		AXAttributeValue date = constant("2024-01-31");
		date.setAttributeValueDataType(DATE);
		AXCondition cond = _conditions.createAXCondition();
		cond.setCondition(attribute("ORDER_DATE"), operator(new AXOperatorTypeENC("<"), DATE), date);

		// The expected number is parsed with SimpleDateFormat in the JVM's default time zone, so
		// the generator's conversion must match it. The script appends L to mark the number as a
		// long.
		long millis = new SimpleDateFormat("yyyy-MM-dd").parse("2024-01-31").getTime();
		assertEquals("if (ORDER_DATE < " + millis + "L)", condition(cond));
	}

	@Test
	public void dateConstantInsideACompoundCondition() throws Exception
	{
		AXAlertDefItem alert = _alerts.createAXAlertDefItem("Due");
		assertTrue(alert.saveToDB());
		AXAttributeValue date = constant("2025-11-03");
		date.setAttributeValueDataType(DATE);
		AXCondition cond = _conditions.createAXCondition(alert);
		cond.setCondition(simple("ORDER_DATE", "<", DATE, date), operator(AXOperatorTypeENC.AND, BOOLEAN),
			simple("AMOUNT", ">", NUMBER, constant(0)));

		long millis = new SimpleDateFormat("yyyy-MM-dd").parse("2025-11-03").getTime();
		// The date conversion also applies to a comparison nested inside a compound, and it
		// survives a save and a reload.
		assertEquals("if ((ORDER_DATE < " + millis + "L) and (AMOUNT > 0))", condition(cond));
		assertTrue(cond.saveToDB());
		alert.setAlertCondition(cond);
		assertTrue(alert.saveToDB());
		assertEquals("if ((ORDER_DATE < " + millis + "L) and (AMOUNT > 0))", condition(_alerts.getAlert("Due").getAlertCondition()));
	}

	@Test
	public void newDefinitionKeepsTheScriptOfItsFirstSave() throws Exception
	{
		AXAlertDefItem alert = _alerts.createAXAlertDefItem("Scripted");
		AXCondition always = _conditions.createAXCondition();
		always.setCondition((AXAttribute) null, _conditions.createAXOperator(AXOperatorTypeENC.NOOP), null);
		// The script comes from a NOOP condition that is never saved; only the script text is
		// stored on the definition.
		String script = _conditions.generateScript(always);
		alert.setScript(script);
		// The first save of a new definition must store its script, and a later save must replace
		// it.
		assertTrue(alert.saveToDB());
		assertEquals(script, _alerts.getAlert("Scripted").getScript());

		// Swapping the constant lets the second save be told apart from the first.
		String changed = script.replace("if (1)", "if (0)");
		alert.setScript(changed);
		assertTrue(alert.saveToDB());
		assertEquals(changed, _alerts.getAlert("Scripted").getScript());
	}

	@Test
	public void preEditAttributeIsNamedOld() throws Exception
	{
		AXAttribute before = attribute("AMOUNT");
		// Marking the attribute as a pre-edit value gives it the _old suffix, so a field can be
		// compared with its own earlier value.
		before.setPreEditValue(true);
		AXAttributeValue old = _conditions.createAXAttributeValue(AXAttributeValueTypeENC.ATTRIBUTE);
		old.setAttribute(before);
		AXCondition cond = _conditions.createAXCondition();
		cond.setCondition(attribute("AMOUNT"), operator(new AXOperatorTypeENC(">"), NUMBER), old);

		assertEquals("if (AMOUNT > AMOUNT_old)", condition(cond));
	}

	@Test
	public void storedVariableTakesANewValueWithItsPrefix() throws Exception
	{
		AXAlertDefItem alert = _alerts.createAXAlertDefItem("Limit");
		assertTrue(alert.saveToDB());
		// A VARIABLE value carries a name instead of a literal; its stored form is read back
		// below.
		AXAttributeValue limit = _conditions.createAXAttributeValue(AXAttributeValueTypeENC.VARIABLE);
		limit.setValue("limit");
		limit.setAttributeValueDataType(NUMBER);
		AXCondition cond = _conditions.createAXCondition(alert);
		cond.setCondition(attribute("AMOUNT"), operator(new AXOperatorTypeENC(">"), NUMBER), limit);
		assertTrue(cond.saveToDB());
		alert.setAlertCondition(cond);
		assertTrue(alert.saveToDB());

		AXAttributeValue stored = _alerts.getAlert("Limit").getAlertCondition().getAttributeValue();
		// The counter becomes a prefix that is joined to the value set next, and the result reads
		// back in upper case: "Var_7_" plus "ceiling" gives VAR_7_CEILING.
		stored.setVarCounter("Var_7_");
		stored.setValue("ceiling");
		assertEquals("VAR_7_CEILING", stored.getValue());
	}

	@Test
	public void conditionWrapsAStoredRow() throws Exception
	{
		AXAlertDefItem alert = _alerts.createAXAlertDefItem("Big");
		assertTrue(alert.saveToDB());
		AXCondition cond = _conditions.createAXCondition(alert);
		cond.setCondition(attribute("AMOUNT"), operator(new AXOperatorTypeENC(">"), NUMBER), constant(100));
		assertTrue(cond.saveToDB());

		// Reads the stored condition row directly from the condition class; executeQuery returns
		// the row count, which is one here.
		XDItemSet rows = _conn.getXDClassByDBName(AXConstants.ALERT_CONDITION_CLASS).getDetailXDForm().getXDItemSet();
		assertEquals(1, rows.executeQuery());
		// An AXConditionImp built from a raw stored row reports the name of its definition and
		// scripts the same as the condition that was saved.
		AXCondition wrapped = new AXConditionImp(rows.getXDItem(0));
		assertEquals("Big", wrapped.getName());
		assertEquals("if (AMOUNT > 100)", condition(wrapped));
	}

	@Test
	public void saveWithAnUnknownOperatorFails() throws Exception
	{
		AXAlertDefItem alert = _alerts.createAXAlertDefItem("Odd");
		alert.saveToDB();
		AXCondition cond = _conditions.createAXCondition(alert);
		cond.setCondition(attribute("AMOUNT"), operator(new AXOperatorTypeENC("~="), NUMBER), constant(1));

		// An operator symbol the manager does not know makes saveToDB return false rather than
		// throw.
		assertFalse(cond.saveToDB());
	}

	/** The script's first line without its trailing "  :". */
	private String condition(AXCondition cond) throws Exception
	{
		// Cutting at the first "  :\n" leaves only the if line. A script without that marker would
		// make indexOf return -1, and substring would then throw.
		String script = _conditions.generateScript(cond);
		return script.substring(0, script.indexOf("  :\n"));
	}

	private AXCondition simple(String property, String op, AXAttributeValueDataTypeENC type, AXAttributeValue value) throws Exception
	{
		AXCondition cond = _conditions.createAXCondition();
		cond.setCondition(attribute(property), operator(new AXOperatorTypeENC(op), type), value);
		return cond;
	}

	private AXAttribute attribute(String property) throws Exception
	{
		// Wraps the ORDERS form property with that database column name as a condition attribute.
		return _conditions.createAXAttribute(_orders.getXDFormPropertyByDBName(property));
	}

	private AXOperator operator(AXOperatorTypeENC type, AXAttributeValueDataTypeENC operands) throws Exception
	{
		// Both operands take the same type and the result is BOOLEAN, which suits comparisons as
		// well as and/or joins.
		return _conditions.createAXOperator(type, operands, operands, BOOLEAN);
	}

	private AXAttributeValue constant(Object value) throws Exception
	{
		// An Integer goes through the int setter and anything else is cast to String, so any other
		// type passed in would throw ClassCastException.
		AXAttributeValue v = _conditions.createAXAttributeValue(AXAttributeValueTypeENC.CONSTANT);
		if (value instanceof Integer)
			v.setValue(((Integer) value).intValue());
		else
			v.setValue((String) value);
		return v;
	}
}
