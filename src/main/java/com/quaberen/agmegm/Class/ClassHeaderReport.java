/*
 * Holds one report header row: a title plus the count and share total for two groups. All are kept
 * as strings with getters and setters.
 */
package com.quaberen.agmegm.Class;

public class ClassHeaderReport {

		private String title_th;  // =========================================================== สถานะ ดิสเพลย์ ทั้งหมด
		/**
		 * Counts and share totals are strings, so callers parse them before any math; nothing here
		 * checks the format.
		 */
		private String stkh_num;  // =========================================================== ผู้ถือ จำนวน
		private String stkh_share;  // =========================================================== ผู้ถือ หุ้น
		private String total_num;  // =========================================================== อสมมัติ จำนวน
		private String total_share;  // =========================================================== อสมัติ หุ้น

		/**
		 * The accessors pass values straight through; unset fields return null.
		 */
		public String getTitle_th() {
				return title_th;
		}

		public void setTitle_th(String title_th) {
				this.title_th = title_th;
		}

		public String getStkh_num() {
				return stkh_num;
		}

		public void setStkh_num(String stkh_num) {
				this.stkh_num = stkh_num;
		}

		public String getStkh_share() {
				return stkh_share;
		}

		public void setStkh_share(String stkh_share) {
				this.stkh_share = stkh_share;
		}

		public String getTotal_num() {
				return total_num;
		}

		public void setTotal_num(String total_num) {
				this.total_num = total_num;
		}

		public String getTotal_share() {
				return total_share;
		}

		public void setTotal_share(String total_share) {
				this.total_share = total_share;
		}

}
