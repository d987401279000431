/*
 * Record of one participant's identity, position and address. Every field starts as an empty
 * string, never null.
 */
package com.quaberen.agmegm.Class;

public class ClassDependentDirector {

	public String participant_id = "";
	public String account_id = "";
	public String level = "";
	public String title = "";
	public String firstname = "";
	public String lastname = "";
	public String position = "";
	public String address = "";
	public String zipcode = "";
	public String participant_type_id = "";

}
