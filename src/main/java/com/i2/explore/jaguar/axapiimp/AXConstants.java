/*
 * Holds only String constants, one for each alert class or property DB name, grouped by class
 * under a comment giving its three-letter code. Values with PTR in the name are the ones whose
 * text names another class, for example S_ASB_ALERT_DEF or S_AIE_LOG_ENTRY. Each value must equal
 * the name in the repository schema. Changing a value without the schema breaks the lookups made
 * through it, while renaming a constant touches only Java code.
 */
package com.i2.explore.jaguar.axapiimp;

/**
 * DB names of the alert classes and their properties, as the Imps look them up through the data
 * API. Each class is a table and each property a column of that name (see alert-schema.sql).
 */
public final class AXConstants
{
	/* Alert definition (S_ADF). */
	public static final String ALERT_DEFNITION_CLASS = "S_ADF_CLASS";
	/**
	 * Has the same value as ALERT_DEFNITION_CLASS, so the two names find the same class.
	 */
	public static final String CLASS_ALERT_DEFINITION = "S_ADF_CLASS";
	public static final String ALERT_DEF_PROP_ALERT_NAME = "S_ADF_NAME";
	public static final String ALERT_DEF_PROP_DESCRIPTION = "S_ADF_DESCR";
	public static final String ALERT_DEF_PROP_NOTIF_MSG = "S_ADF_NOTIF_MSG";
	public static final String ALERT_DEF_PROP_IS_REPEATABLE = "S_ADF_IS_REPEATABLE";
	public static final String ALERT_DEF_PROP_IS_SUBSCRIBABLE = "S_ADF_IS_SUBSCRIBABLE";
	public static final String ALERT_DEF_PROP_IS_ACTIVE = "S_ADF_IS_ACTIVE";
	public static final String ALERT_DEF_PROP_IS_PUBLIC = "S_ADF_IS_PUBLIC";
	public static final String ALERT_DEF_PROP_USE_DEFAULT_INBOX = "S_ADF_USE_DEFAULT_INBOX";
	public static final String ALERT_DEF_PROP_SOURCE = "S_ADF_SOURCE";
	/**
	 * The PTR names from here on link a definition to its classification, condition, condition
	 * script and timer agent.
	 */
	public static final String ALERT_DEF_PTR_CLASSIFICATION = "S_ADF_CLASSIFICATION";
	public static final String ALERT_DEF_PTR_CONDITION = "S_ADF_CONDITION";
	public static final String ALERT_DEF_PTR_CONDITION_SCRIPT = "S_ADF_CONDITION_SCRIPT";
	public static final String ALERT_DEF_PTR_TIMER_AGENT = "S_ADF_TIMER_AGENT";

	/* Alert subscription (S_ASB), and the configuration and search pattern keys it points to. */
	public static final String CLASS_ALERT_SUBSCRIPTION = "S_ASB_CLASS";
	/**
	 * A subscription refers to its alert definition, its user and its user group through these
	 * S_ASB columns.
	 */
	public static final String ALERT_SUB_PTR_ALERT_DEFINITION = "S_ASB_ALERT_DEF";
	public static final String ALERT_SUB_PTR_USER = "S_ASB_USER";
	/**
	 * This value and S_PMG_NAME below carry the user and group prefixes, not S_ASB, so they name
	 * columns outside the subscription class.
	 */
	public static final String ALERT_SUB_PROP_USER_NAME = "S_USR_NAME";
	public static final String ALERT_SUB_PTR_USER_GROUP = "S_ASB_USR_GROUP";
	public static final String ALERT_SUB_PROP_USER_GROUP_NAME = "S_PMG_NAME";
	public static final String ALERT_SUB_PROP_ITEM_LEVEL = "S_ASB_IS_ITEM_LEVEL";
	public static final String ALERT_SUB_PROP_ACTIVE = "S_ASB_IS_ACTIVE";
	public static final String ALERT_SUB_PROP_PRIORITY = "S_ASB_PRIORITY";
	public static final String ALERT_SUB_PROP_USE_DEFAULT_INBOX = "S_ASB_USE_DEFAULT_INBOX";
	public static final String ALERT_SUB_PROP_START_TIME = "S_ASB_START_TIME";
	public static final String ALERT_SUB_PROP_END_TIME = "S_ASB_END_TIME";
	/**
	 * From here to the end of the group, the values with S_CNF, S_CLS and S_STH prefixes belong to
	 * the configuration and search pattern classes, which are reached through S_ASB_CONFIGURATION
	 * and S_ASB_SEARCH_PATTERN.
	 */
	public static final String ALERT_SUB_PTR_CONFIGURATION = "S_ASB_CONFIGURATION";
	public static final String ALERT_SUB_PROP_CONFIGURATION_NAME = "S_CNF_NAME";
	public static final String ALERT_SUB_PTR_CONFIGURATION_OWNER_CLASS = "S_CNF_CLS_ID";
	public static final String ALERT_SUB_PROP_CLASS_LABEL = "S_CLS_LABEL";
	public static final String ALERT_SUB_PROP_CONFIGURATION_TYPE = "S_CNF_TYPE";
	public static final String ALERT_SUB_PTR_SEARCH_PATTERN = "S_ASB_SEARCH_PATTERN";
	public static final String ALERT_SUB_PTR_SEARCH_CONFIGURATION = "S_STH_CNF_ID";
	public static final String ALERT_SUB_PROP_PATTERN_NAME = "S_STH_TEMPLATE_NAME";

	/* Inbox (S_AIE) and log entry (S_ALE). */
	public static final String ALERT_INBOX_CLASS = "S_AIE_CLASS";
	/**
	 * An inbox row refers to one log entry and one user; priority and status hold the values the
	 * example sets on AXInboxItem, such as URGENT and NEW.
	 */
	public static final String ALERT_INBOX_PTR_LOG_ENTRY = "S_AIE_LOG_ENTRY";
	public static final String ALERT_INBOX_PTR_USER = "S_AIE_USER";
	public static final String ALERT_INBOX_PROP_PRIORITY = "S_AIE_PRIORITY";
	public static final String ALERT_INBOX_PROP_STATUS = "S_AIE_STATUS";
	/**
	 * A log entry refers to its definition and to an item, and holds its own id, time stamp and
	 * log description.
	 */
	public static final String ALERT_LOG_ENTRY_CLASS = "S_ALE_CLASS";
	public static final String ALERT_LOG_PTR_ALERT_DEF = "S_ALE_ALERT_DEFINITION";
	public static final String ALERT_LOG_PROP_TIME_STAMP = "S_ALE_TIME_STAMP";
	public static final String ALERT_LOG_PROP_ID = "S_ALE_ID";
	public static final String ALERT_LOG_PROP_LOG_DESCR = "S_ALE_LOG_DESCR";
	public static final String ALERT_LOG_PTR_ITEM = "S_ALE_ITEM";

	/* Log description (S_ALD), archive (S_AAR) and archive description (S_AAD). */
	public static final String CLASS_ALERT_LOG_DESCRIPTION = "S_ALD_CLASS";
	/**
	 * Description rows refer back to their owner, a log entry here and an archive below, and each
	 * carries its own id.
	 */
	public static final String ALERT_LOG_DESC_PTR_LOG_ENTRY = "S_ALD_LOG_ENTRY";
	public static final String ALERT_LOG_DESC_PROP_ID = "S_ALD_ID";
	public static final String ALERT_LOG_DESC_PROP_DESCRIPTION = "S_ALD_DESCRIPTION";
	/**
	 * An archive holds an id, a short description and the user it belongs to; its longer
	 * description sits in the S_AAD class that points to it.
	 */
	public static final String ALERT_ARCHIVE_CLASS = "S_AAR_CLASS";
	public static final String ALERT_ARCHIVE_PROP_ID = "S_AAR_ID";
	public static final String ALERT_ARCHIVE_PROP_DESCR = "S_AAR_DESCR";
	public static final String ALERT_ARCHIVE_PTR_USER = "S_AAR_USER";
	public static final String CLASS_ALERT_ARCHIVE_DESCRIPTION = "S_AAD_CLASS";
	public static final String ALERT_ARCHIVE_DESC_PTR_ALERT_ARCHIVE = "S_AAD_ALERT_ARCHIVE";
	public static final String ALERT_ARCHIVE_DESC_PROP_ID = "S_AAD_ID";
	public static final String ALERT_ARCHIVE_DESC_PROP_DESCRIPTION = "S_AAD_DESCRIPTION";

	/* Classification (S_ACL), action (S_AAC) and permission (S_APM). */
	public static final String ALERT_CLASSIFICATION_CLASS = "S_ACL_CLASS";
	/**
	 * A classification refers to an action, and the action names its handler.
	 */
	public static final String ALERT_CLASSIF_NAME = "S_ACL_NAME";
	public static final String ALERT_CLASSIF_PTR_ACTION = "S_ACL_ACTION";
	public static final String ALERT_ACTION_CLASS = "S_AAC_CLASS";
	public static final String ALERT_ACTION_NAME = "S_AAC_NAME";
	public static final String ALERT_ACTION_HANDLER = "S_AAC_HANDLER";
	/**
	 * A permission row refers both to one definition and to one user group.
	 */
	public static final String ALERT_PERMISSION_CLASS = "S_APM_CLASS";
	public static final String ALERT_PERM_PTR_DEFINITION = "S_APM_ALERT_DEF";
	public static final String ALERT_PERM_PTR_GROUP = "S_APM_USR_GROUP";

	/* Condition (S_ACN), operator (S_AOP), attribute (S_AAT) and attribute value (S_AAV). */
	public static final String ALERT_CONDITION_CLASS = "S_ACN_CLASS";
	/**
	 * There are columns for both forms of condition: attribute, value and operator for one
	 * comparison, and left and right conditions plus IS_COMPOUNDED for a compound one.
	 */
	public static final String ALERT_CONDITION_PROP_NAME = "S_ACN_NAME";
	public static final String ALERT_COND_PROP_ID = "S_ACN_ID";
	public static final String ALERT_CONDITION_PROP_IS_COMPOUNDED = "S_ACN_IS_COMPOUNDED";
	public static final String ALERT_CONDITION_PTR_ATTRIBUTE = "S_ACN_ATTRIBUTE";
	public static final String ALERT_CONDITION_PTR_ATTR_VALUE = "S_ACN_ATTR_VALUE";
	public static final String ALERT_CONDITION_PTR_LEFT_COND = "S_ACN_LEFT_COND";
	public static final String ALERT_CONDITION_PTR_RIGHT_COND = "S_ACN_RIGHT_COND";
	public static final String ALERT_CONDITION_PTR_OPERATOR = "S_ACN_OPERATOR";
	/**
	 * Operator columns match AXOperator: its type text, such as and, or or >, plus the left, right
	 * and return data types.
	 */
	public static final String ALERT_OPERATOR_CLASS = "S_AOP_CLASS";
	public static final String ALERT_OPER_TYPE = "S_AOP_TYPE";
	public static final String ALERT_OPER_LEFT_ATTR_TYPE = "S_AOP_LEFT_ATTR_TYPE";
	public static final String ALERT_OPER_RIGHT_ATTR_TYPE = "S_AOP_RIGHT_ATTR_TYPE";
	public static final String ALERT_OPER_RET_ATTR_TYPE = "S_AOP_RET_ATTR_TYPE";
	public static final String ALERT_ATTRIBUTE_CLASS = "S_AAT_CLASS";
	public static final String ALERT_ATTRIBUTE_PROP_NAME = "S_AAT_NAME";
	public static final String ALERT_ATTRIBUTE_PROP_PREEDIT = "S_AAT_PREEDIT";
	/**
	 * Links an attribute to a form property, which is what the example passes to
	 * createAXAttribute.
	 */
	public static final String ALERT_ATTRIBUTE_PTR_FORM_PROP = "S_AAT_RPF_ID";
	public static final String ALERT_ATTRIBUTE_VALUE_CLASS = "S_AAV_CLASS";
	public static final String CLASS_ALERT_ATTRIBUTE_VALUE = "S_AAV_CLASS";
	public static final String ALERT_ATTR_VALUE_ID = "S_AAV_ID";
	/**
	 * An attribute value may refer to an attribute, to left and right values joined by an
	 * arithmetic operator, or to its alert definition. That last link is why the example saves the
	 * definition before the condition.
	 */
	public static final String ALERT_ATTR_VALUE_TYPE = "S_AAV_TYPE";
	public static final String ALERT_ATTR_VALUE_DATA_TYPE = "S_AAV_DATA_TYPE";
	public static final String ALERT_ATTR_VALUE_VALUE = "S_AAV_VALUE";
	public static final String ALERT_ATTR_VALUE_DEFAULT_VALUE = "S_AAV_DEFAULT_VALUE";
	public static final String ALERT_ATTR_VALUE_PTR_ATTRIBUTE = "S_AAV_ATTRIBUTE";
	public static final String ALERT_ATTR_VALUE_PTR_LEFT_VALUE = "S_AAV_LEFT_VALUE";
	public static final String ALERT_ATTR_VALUE_PTR_RIGHT_VALUE = "S_AAV_RIGHT_VALUE";
	public static final String ALERT_ATTR_VALUE_PTR_ARITH_OPERATOR = "S_AAV_ARITH_OPERATOR";
	public static final String ALERT_ATTR_VALUE_PTR_ALERT_DEFINITION = "S_AAV_ALERT_DEF";

	/* Alertable item (S_AAI), notification type (S_ANT) and variable value (S_AVV). */
	public static final String CLASS_ALERTABLE_ITEM = "S_AAI_CLASS";
	/**
	 * An alertable item row refers to a subscription and to the item it covers.
	 */
	public static final String ALERTABLE_PTR_ALERT_SUBSCRIPTION = "S_AAI_ALERT_SUBSCRIPTION";
	public static final String ALERTABLE_PTR_ALERTABLE_ITEM = "S_AAI_ALERTABLE_ITEM";
	public static final String CLASS_ALERT_NOTIFICATION_TYPE = "S_ANT_CLASS";
	/**
	 * Notification type rows belong to a subscription and name a type, a handler and that
	 * handler's data.
	 */
	public static final String ALERT_NOTIFICATION_PTR_SUBSCRIPTION = "S_ANT_SUBSCRIPTION";
	public static final String ALERT_NOTIFICATION_PROP_TYPE = "S_ANT_TYPE";
	public static final String ALERT_NOTIFICATION_PROP_HANDLER = "S_ANT_HANDLER";
	public static final String ALERT_NOTIFICATION_PROP_HANDLER_DATA = "S_ANT_HANDLER_DATA";
	public static final String CLASS_ALERT_VARIABLE_VALUE = "S_AVV_CLASS";
	/**
	 * A variable value refers both to a subscription and to the attribute value it fills in.
	 */
	public static final String ALERT_VAR_VALUE_PROP_VALUE = "S_AVV_VALUE";
	public static final String ALERT_VAR_VALUE_PTR_ATTR_VALUE = "S_AVV_ATTR_VALUE";
	public static final String ALERT_VAR_VALUE_PTR_SUBSCRIPTION = "S_AVV_SUBSCRIPTION";

	/* Timer agent (S_TMA), expression (S_EXN), script (S_SCR), script text (S_SCT) and the rest. */
	public static final String CLASS_ALERT_TIMER_AGENTS = "S_TMA_CLASS";
	public static final String EXPRESSION_CLASS = "S_EXN_CLASS";
	public static final String SCRIPT_PROP_SCRIPT_NAME = "S_SCR_SCRIPT_NAME";
	public static final String SCRIPT_PROP_SCRIPT_TYPE = "S_SCR_SCRIPT_TYPE";
	/**
	 * Script text rows refer to their script through S_SCT_SCR_ID and carry a sequence number, so
	 * one script's text can span several rows ordered by S_SCT_SEQUENCE.
	 */
	public static final String CLASS_SCRIPT_TEXT = "S_SCT_CLASS";
	public static final String SCRIPT_TEXT_PTR_SCRIPT_ID = "S_SCT_SCR_ID";
	public static final String SCRIPT_TEXT_PROP_SEQUENCE = "S_SCT_SEQUENCE";
	public static final String SCRIPT_TEXT_PROP_SCRIPT_TEXT = "S_SCT_SCRIPT_TEXT";
	/**
	 * A plain line feed, not the platform separator, so text joined with it is the same on every
	 * system.
	 */
	public static final String NEWLINE = "\n";
}
