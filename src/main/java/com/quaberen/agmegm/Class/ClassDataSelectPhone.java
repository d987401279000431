/*
 * Pairs a phone number with a selected flag, both taken unchanged from the constructor.
 */
package com.quaberen.agmegm.Class;

public class ClassDataSelectPhone {

	public String phone;
	public Boolean selected;


	public ClassDataSelectPhone(String stringPhone, Boolean checked) {
			this.phone = stringPhone;
			this.selected = checked;
	}
}
