/*
 * Defines shared string keys for a contact entity, result and return titles, and a department id.
 */
package cn.welravia.contacts.common;

public final class Key {	
	
	public static final String K_CONTACT_ENTITY = "k_contact_entity";
	
	public static final String K_RESULT_TITLE = "k_result_title";
	
	public static final String K_RETURN_TITLE = "k_return_title";
	
	public static final String K_DEPARTMENT_ID = "k_department_id";
	
}
