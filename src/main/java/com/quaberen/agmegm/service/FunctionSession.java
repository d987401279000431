/*
 * Runs one web service command off the UI thread and passes the reply to a listener. setData
 * builds the parameter string. returnValueAsync then stores the command and listener and starts an
 * AsyncTask, whose result reaches the listener on the UI thread.
 */
package com.quaberen.agmegm.service;

import android.content.Context;
import android.os.AsyncTask;

public class FunctionSession {
	
	private String cmd;
	private String param;
	private Context context;
	private OnWebserviceListener listener;
	private static WebService webService = new WebService();
	
	
	public FunctionSession(Context context) {
		this.context = context;
	}
	
	public void setData(String company_id, String meeting_id, String account_id, String proxy_id){
		try {
			// Example: "C", "M", "A" and "P" give "C|M|AP", because proxy_id is appended to
			// account_id with no separator.
			this.param = company_id+"|"+meeting_id+"|"+account_id+proxy_id;
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void returnValueAsync(String cmd, OnWebserviceListener listener ){
		try {
			this.listener = listener;
			this.cmd = cmd;
			new asyncWorker().execute(cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class asyncWorker extends AsyncTask<String, Void, String>{
		
		@Override
		protected String doInBackground(String... arg) {
			
			String Mobile;
			try {
				// Reads cmd and param from the fields, not from arg. A failure delivers an empty
				// string, and if setData was never called, param is null.
				Mobile = webService.getWebService(context, cmd, param);
			} catch (Exception e) {
				e.printStackTrace();
				Mobile = "";
			}
			return Mobile;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			listener.onReturnValue(result);
		}
	}
	
	public interface OnWebserviceListener{
		public void onReturnValue(String resultValue);
	}

}
