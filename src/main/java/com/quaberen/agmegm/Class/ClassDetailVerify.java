/*
 * Holds a person's ID card values, name parts and contact numbers. Every field starts as an empty
 * string, never null.
 */
package com.quaberen.agmegm.Class;

public class ClassDetailVerify {

	public String id_card = "";
	public String id_card_back = "";
	public String title_name = "";
	public String first_name = "";
	public String last_name = "";
	public String phone = "";
	public String email = "";
	public String mobile_number = "";
	public String name = "";
	public String surname = "";

}
