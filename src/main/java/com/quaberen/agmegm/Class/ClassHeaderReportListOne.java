/*
 * One report header line: type name, number of persons and share total. They are set only through
 * the constructor and read through getters, and since there are no setters they cannot change
 * afterward.
 */
package com.quaberen.agmegm.Class;

public class ClassHeaderReportListOne {

		private String HeaderTypename;
		private String HeaderNumPersons;
		private String HeaderSumShare;

		public ClassHeaderReportListOne(String strType, String strNum, String strShare) {
				HeaderTypename = strType;
				HeaderNumPersons = strNum;
				HeaderSumShare = strShare;
		}


		public String getHeaderTypename() {
				return HeaderTypename;
		}

		public String getHeaderNumPersons() {
				return HeaderNumPersons;
		}

		public String getHeaderSumShare() {
				return HeaderSumShare;
		}

}
