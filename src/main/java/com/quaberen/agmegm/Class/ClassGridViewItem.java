/*
 * One grid tile: a key used to match clicks, a drawable resource id for the icon, and the label
 * text.
 */
package com.quaberen.agmegm.Class;

public class ClassGridViewItem {
		
		public String key;
		public int icon;
		public String value;
		
		// Constructor
		public ClassGridViewItem(String key,int icon, String value) {
				this.key = key;
				this.icon = icon;
				this.value = value;
		}
		
}
