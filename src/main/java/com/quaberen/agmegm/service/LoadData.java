/*
 * Calls a remote service through one shared WebService instance, passing a command code and a
 * "|"-joined parameter string, then turns the JSON or pipe-delimited reply into model objects,
 * lists or plain strings. Most requests pass Main.context or Login.context to the service rather
 * than a Context from the caller. Results are also written to shared static state: classAgenda and
 * the agenda lists, Login's configuration and session fields, the growing list_message,
 * Main.connected and the Agenda fragment's views. Most parse failures are caught and printed, so
 * callers get an empty or partly filled result instead of an exception.
 */
package com.quaberen.agmegm.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.quaberen.agmegm.Class.ClassAgenda;
import com.quaberen.agmegm.Class.ClassCompany;
import com.quaberen.agmegm.Class.ClassDetailLive;
import com.quaberen.agmegm.Class.ClassDocument;
import com.quaberen.agmegm.Class.ClassListAgenda;
import com.quaberen.agmegm.Class.ClassListSubAgenda;
import com.quaberen.agmegm.Class.ClassMessage;
import com.quaberen.agmegm.Class.ClassMultiVideo;
import com.quaberen.agmegm.Class.ClassReportAgenda;
import com.quaberen.agmegm.Class.ClassReportShareholder;
import com.quaberen.agmegm.Class.ClassUserOwner;
import com.quaberen.agmegm.Class.ClassUserProxy;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AdapterAgenda;
import com.quaberen.agmegm.fragment.Fragment_Agenda;
import com.quaberen.agmegm.fragment.Fragment_Document;
import com.quaberen.agmegm.fragment.Fragment_MultiMedia;
import com.quaberen.agmegm.fragment.Fragment_Profile;
import com.quaberen.agmegm.fragment.Fragment_Type_Proxy;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadData {

	/**
	 * One WebService object serves every request made by the static methods below, whichever
	 * screen calls them.
	 */
	private static WebService webService = new WebService();
	/**
	 * The loader methods replace these lists on each call and return the same object they store,
	 * so a caller holds the live list only until the next load swaps in a new one.
	 */
	private  static ArrayList<ClassListAgenda>  listAgenda;
	private static ArrayList<ClassListSubAgenda> listSubAgenda;
	private static ArrayList<ClassCompany> listCompany; 
	private static ArrayList<ClassReportAgenda> listReport;
	private static ArrayList<ClassReportShareholder> listReportHolder;
	/**
	 * Meeting header from the latest getListAgenda reply; it is replaced only once that reply has
	 * parsed as JSON, so an unparsable reply leaves the previous header in place.
	 */
	public static ClassAgenda classAgenda;
	public static ClassReportAgenda classReportAgenda;
	private static ClassDetailLive detailLive;
	/**
	 * Chat history shared across calls: getList_message recreates it only when it is null or
	 * empty, so a non-empty list keeps growing with each fetch.
	 */
	public static ArrayList<ClassMessage> list_message = new ArrayList<ClassMessage>();
	private static ArrayList<ClassListAgenda>  listAgendaMain;
	private static ArrayList<ClassListAgenda>  listAgendaReserve;
	/**
	 * Captured once when the class loads; getTime() on it returns that load time, which is what
	 * the CheckRegister error logs print.
	 */
	private static Calendar calendar = Calendar.getInstance();
	/**
	 * Raised while scanning one main agenda's sub items when any has vote_type_id "1", and lowered
	 * again when those items are expanded, so its value never carries over from one main agenda to
	 * the next.
	 */
	private static Boolean bCheckSub = false;
	
	/**
	 * Loads one meeting's agenda, fills classAgenda with the header, and returns a flat list: main
	 * agendas (each followed by any sub items lifted out as rows), then reserve agendas. acc_proxy
	 * must be non-null; an empty one leaves the proxy field off. Example: acc "A", meeting "5",
	 * company "9", timestamp "T", proxy "P" gives "A|5|9|T|P", without proxy "A|5|9|T". On
	 * JSONException the list returned is whatever listAgenda held at that moment.
	 */
	public static ArrayList<ClassListAgenda>  getListAgenda(String cmd,String acc,String meeting_id,String register_id,String company_id,String acc_proxy,String register_timestamp){
			
		try {
			String Strproxy="";
			if(!acc_proxy.equals(""))
			{
				Strproxy  = "|" + acc_proxy;
			}
			
			JSONArray jArray;
			String parameters = acc+"|"+meeting_id+"|"+company_id+"|"+register_timestamp+Strproxy;
			
			String get_list;
			// Command "40061" is sent with an empty parameter string, so none of the id arguments
			// reach the server for it; every other cmd gets the joined parameters.
			if(cmd.equals("40061"))
			{
				String params = "";
				get_list  = webService.getWebService(Main.context, "40061",params);

				
			}else{
				get_list  = webService.getWebService(Main.context, cmd,parameters);
				
			}
			
			JSONObject jsonObject = new JSONObject(get_list);
			classAgenda = new ClassAgenda();
			// The ListAgenda value is fetched as text and parsed again into mainObject; each
			// header key is read with getString, so one missing key throws and skips the whole
			// agenda list.
			String agenda = jsonObject.getString("ListAgenda");
			
			JSONObject mainObject = new JSONObject(agenda);
			
			classAgenda.setMeeting_id(mainObject.getString("meeting_id"));
			classAgenda.setMeeting_name_th(mainObject.getString("meeting_name_th"));
			classAgenda.setMeeting_name_en(mainObject.getString("meeting_name_en"));
			classAgenda.setShare(mainObject.getString("share"));
			classAgenda.setShareInShareHolder(mainObject.getString("shareInShareHolder"));
			classAgenda.setVenue(mainObject.getString("venue"));
			classAgenda.setOpen_vote(mainObject.getString("open_vote"));
			classAgenda.setDisplay_level(mainObject.getString("display_level")); 
			classAgenda.setMeeting_type_id(mainObject.getString("meeting_type_id")); 
			classAgenda.setDefault_vote(mainObject.getString("default_vote")); 
			
			// A second parse of the same text; the agenda array is read from this copy rather than
			// from mainObject.
			JSONObject alldata = new JSONObject(agenda);
			
			// All four lists are replaced here, so a failure after this point leaves listAgenda
			// holding only the parents added so far, in raw input order.
			listAgenda = new ArrayList<ClassListAgenda>();
			listAgendaMain = new ArrayList<ClassListAgenda>();
			listAgendaReserve = new ArrayList<ClassListAgenda>();
			listSubAgenda= new ArrayList<ClassListSubAgenda>();
			
			jArray = alldata.getJSONArray("ListAgendaAndVote");
			// Each entry takes one of two paths on agenda_reserve: exactly "N" is a main agenda,
			// and any other value, including "n" or an empty string, goes down the reserve path.
			for (int i = 0; i < jArray.length(); i++) {
				ClassListAgenda  itemClass = new ClassListAgenda();
				
				JSONObject jsonData = jArray.getJSONObject(i);
				
				if(jsonData.getString("agenda_reserve").equals("N"))
				{
					// Every field is read with getString, so an entry missing any key throws and
					// ends the loop for all later entries too.
					itemClass.setAgenda_id(jsonData.getString("agenda_id"));
					itemClass.setAgenda_sub_id(jsonData.getString("agenda_sub_id"));
					itemClass.setAgenda_title_th(jsonData.getString("agenda_title_th"));
					itemClass.setAgenda_title_en(jsonData.getString("agenda_title_en"));
					itemClass.setApprove(jsonData.getString("approve"));
					itemClass.setDisapprove(jsonData.getString("disapprove"));
					itemClass.setAbstain(jsonData.getString("abstain"));
					itemClass.setVoided_ballot(jsonData.getString("voided_ballot"));
					itemClass.setCreated_timestamp(jsonData.getString("created_timestamp"));
					itemClass.setUpdated_timestamp(jsonData.getString("updated_timestamp"));
					itemClass.setTotal_sum(jsonData.getString("total_sum"));
					itemClass.setVote_type_id(jsonData.getString("vote_type_id"));
					itemClass.setAgenda_reserve(jsonData.getString("agenda_reserve"));
					itemClass.setLevel(jsonData.getString("level")); 
					itemClass.setLevel_sub(jsonData.getString("level_sub")); 
					itemClass.setDirector_number(jsonData.getString("director_number")); 
					itemClass.setAccount_id(jsonData.getString("account_id")); 
					itemClass.setApprove_share_holder_vote(jsonData.getString("approve_share_holder_vote")); 
					itemClass.setDisapprove_share_holder_vote(jsonData.getString("disapprove_share_holder_vote")); 
					itemClass.setAbstain_share_holder_vote(jsonData.getString("abstain_share_holder_vote")); 
					itemClass.setEnd_timestamp(jsonData.getString("end_timestamp"));
					itemClass.setPermission_click(jsonData.getString("permission_click"));
					
					itemClass.setApprove_proxy_holder_vote(jsonData.getString("approve_proxy_holder_vote")); 
					itemClass.setDisapprove_proxy_holder_vote(jsonData.getString("disapprove_proxy_holder_vote")); 
					itemClass.setAbstain_proxy_holder_vote(jsonData.getString("abstain_proxy_holder_vote")); 
					itemClass.setVoided_ballot_proxy_holder_vote(jsonData.getString("voided_ballot_proxy_holder_vote")); 
			
					itemClass.setStart_vote_online(jsonData.getString("start_vote_online")); 
					itemClass.setEnd_vote(jsonData.getString("end_vote")); 
					itemClass.setEnd_status(jsonData.getString("end_status"));
					itemClass.setRecheck_number(jsonData.getString("recheck_number"));
					itemClass.setEnd_vote_online_timestamp(jsonData.getString("end_vote_online_timestamp"));
			
					itemClass.setShow_report(jsonData.getString("show_report")); 
					itemClass.setChoice_number(jsonData.getString("choice_number")); 
					itemClass.setApprove_name(jsonData.getString("approve_name")); 
					itemClass.setDisapprove_name(jsonData.getString("disapprove_name")); 
					itemClass.setAbstain_name(jsonData.getString("abstain_name")); 
					
					itemClass.setApprove_hidden(jsonData.getString("approve_hidden")); 
					itemClass.setDisapprove_hidden(jsonData.getString("disapprove_hidden")); 
					itemClass.setAbstain_hidden(jsonData.getString("abstain_hidden")); 
						
					
					
					// A fresh list per main agenda, so one parent's sub items are never attached
					// to another parent.
					listSubAgenda = new ArrayList<ClassListSubAgenda>();
					JSONArray jSubAgenda = jsonData.getJSONArray("ListAgendaSub");
					
						// Sub items with vote_type_id "1" are not kept in the sub list; they only
						// raise bCheckSub and are turned into their own rows after the parent is
						// added. All other types become ClassListSubAgenda entries.
						for(int ia=0; ia<jSubAgenda.length(); ia++)
						{
							JSONObject mainSubAge = jSubAgenda.getJSONObject(ia);
							if(mainSubAge.getString("vote_type_id").equals("1")){
								bCheckSub=true;
							}else{
								
								ClassListSubAgenda itemSubAgenda = new ClassListSubAgenda();
								itemSubAgenda.setAgenda_id(mainSubAge.getString("agenda_id"));
								itemSubAgenda.setAgenda_sub_id(mainSubAge.getString("agenda_sub_id"));
								itemSubAgenda.setAgenda_title_th(mainSubAge.getString("agenda_title_th"));
								itemSubAgenda.setAgenda_title_en(mainSubAge.getString("agenda_title_en"));
								itemSubAgenda.setApprove(mainSubAge.getString("approve"));
								itemSubAgenda.setDisapprove(mainSubAge.getString("disapprove"));
								itemSubAgenda.setAbstain(mainSubAge.getString("abstain"));
								itemSubAgenda.setVoided_ballot(mainSubAge.getString("voided_ballot"));
								itemSubAgenda.setCreated_timestamp(mainSubAge.getString("created_timestamp"));
								itemSubAgenda.setUpdated_timestamp(mainSubAge.getString("updated_timestamp"));
								itemSubAgenda.setTotal_sum(mainSubAge.getString("total_sum"));
								itemSubAgenda.setVote_type_id(mainSubAge.getString("vote_type_id"));
								itemSubAgenda.setAgenda_reserve(mainSubAge.getString("agenda_reserve"));
								itemSubAgenda.setLevel(mainSubAge.getString("level")); 
								itemSubAgenda.setLevel_sub(mainSubAge.getString("level_sub")); 
								itemSubAgenda.setDirector_number(mainSubAge.getString("director_number")); 
								itemSubAgenda.setAccount_id(mainSubAge.getString("account_id")); 
								itemSubAgenda.setApprove_share_holder_vote(mainSubAge.getString("approve_share_holder_vote")); 
								itemSubAgenda.setDisapprove_share_holder_vote(mainSubAge.getString("disapprove_share_holder_vote")); 
								itemSubAgenda.setAbstain_share_holder_vote(mainSubAge.getString("abstain_share_holder_vote")); 
								itemSubAgenda.setEnd_timestamp(mainSubAge.getString("end_timestamp"));
								itemSubAgenda.setPermission_click(mainSubAge.getString("permission_click"));
								
								itemSubAgenda.setApprove_proxy_holder_vote(mainSubAge.getString("approve_proxy_holder_vote")); 
								itemSubAgenda.setDisapprove_proxy_holder_vote(mainSubAge.getString("disapprove_proxy_holder_vote")); 
								itemSubAgenda.setAbstain_proxy_holder_vote(mainSubAge.getString("abstain_proxy_holder_vote")); 
								itemSubAgenda.setVoided_ballot_proxy_holder_vote(mainSubAge.getString("voided_ballot_proxy_holder_vote")); 
						
								itemSubAgenda.setStart_vote_online(mainSubAge.getString("start_vote_online")); 
								itemSubAgenda.setEnd_vote(mainSubAge.getString("end_vote")); 
								itemSubAgenda.setEnd_status(mainSubAge.getString("end_status"));
								// recheck_number and end_vote_online_timestamp are taken from the
								// parent entry jsonData, not from the sub item, so every sub item
								// repeats its parent's values.
								itemSubAgenda.setRecheck_number(jsonData.getString("recheck_number"));
								itemSubAgenda.setEnd_vote_online_timestamp(jsonData.getString("end_vote_online_timestamp"));
							
								itemSubAgenda.setChoose_vote_ranking(mainSubAge.getString("choose_vote_ranking"));
								
								listSubAgenda.add(itemSubAgenda);
								
							}
							
							
						}
						// If any sub item had type "1", the parent's vote_type_id from the reply
						// is overwritten with "4".
						if(bCheckSub)
						{
							itemClass.setVote_type_id("4");
						}

						
						// The sub list is set only when it has entries, so a parent whose sub
						// items were all type "1", or who had none, gets no sub list from this
						// call.
						if(listSubAgenda.size()>0)
						{
							itemClass.setListSubAgenda(listSubAgenda);
						}
						
						// The parent is added before its lifted rows so they appear directly after
						// it in the returned order.
						listAgendaMain.add(itemClass);
						
						// Example: a parent whose ListAgendaSub holds types 1, 2, 1 gets
						// vote_type_id "4", a sub list with the single type-2 item, and is
						// followed in listAgendaMain by two rows built from the type-1 items in
						// array order.
						if(bCheckSub){
							bCheckSub=false;
							// The sub array is walked a second time because the first pass only
							// recorded that type-1 items exist.
							for(int ia=0; ia<jSubAgenda.length(); ia++)
							{
								
								JSONObject mainSubAge = jSubAgenda.getJSONObject(ia);
								if(mainSubAge.getString("vote_type_id").equals("1")){
									ClassListAgenda itemSubAgenda = new ClassListAgenda();
									itemSubAgenda.setAgenda_id(mainSubAge.getString("agenda_id"));
									itemSubAgenda.setAgenda_sub_id(mainSubAge.getString("agenda_sub_id"));
									itemSubAgenda.setAgenda_title_th(mainSubAge.getString("agenda_title_th"));
									itemSubAgenda.setAgenda_title_en(mainSubAge.getString("agenda_title_en"));
									itemSubAgenda.setApprove(mainSubAge.getString("approve"));
									itemSubAgenda.setDisapprove(mainSubAge.getString("disapprove"));
									itemSubAgenda.setAbstain(mainSubAge.getString("abstain"));
									itemSubAgenda.setVoided_ballot(mainSubAge.getString("voided_ballot"));
									itemSubAgenda.setCreated_timestamp(mainSubAge.getString("created_timestamp"));
									itemSubAgenda.setUpdated_timestamp(mainSubAge.getString("updated_timestamp"));
									itemSubAgenda.setTotal_sum(mainSubAge.getString("total_sum"));
									itemSubAgenda.setVote_type_id(mainSubAge.getString("vote_type_id"));
									itemSubAgenda.setAgenda_reserve(mainSubAge.getString("agenda_reserve"));
									itemSubAgenda.setLevel(mainSubAge.getString("level")); 
									itemSubAgenda.setLevel_sub(mainSubAge.getString("level_sub")); 
									itemSubAgenda.setDirector_number(mainSubAge.getString("director_number")); 
									itemSubAgenda.setAccount_id(mainSubAge.getString("account_id")); 
									itemSubAgenda.setApprove_share_holder_vote(mainSubAge.getString("approve_share_holder_vote")); 
									itemSubAgenda.setDisapprove_share_holder_vote(mainSubAge.getString("disapprove_share_holder_vote")); 
									itemSubAgenda.setAbstain_share_holder_vote(mainSubAge.getString("abstain_share_holder_vote")); 
									itemSubAgenda.setEnd_timestamp(mainSubAge.getString("end_timestamp"));
									itemSubAgenda.setPermission_click(mainSubAge.getString("permission_click"));
									
									itemSubAgenda.setApprove_proxy_holder_vote(mainSubAge.getString("approve_proxy_holder_vote")); 
									itemSubAgenda.setDisapprove_proxy_holder_vote(mainSubAge.getString("disapprove_proxy_holder_vote")); 
									itemSubAgenda.setAbstain_proxy_holder_vote(mainSubAge.getString("abstain_proxy_holder_vote")); 
									itemSubAgenda.setVoided_ballot_proxy_holder_vote(mainSubAge.getString("voided_ballot_proxy_holder_vote")); 
							
									itemSubAgenda.setStart_vote_online(mainSubAge.getString("start_vote_online")); 
									itemSubAgenda.setEnd_vote(mainSubAge.getString("end_vote")); 
									itemSubAgenda.setEnd_status(mainSubAge.getString("end_status"));
									itemSubAgenda.setRecheck_number(jsonData.getString("recheck_number"));
									itemSubAgenda.setEnd_vote_online_timestamp(jsonData.getString("end_vote_online_timestamp"));
								
									// Lifted rows get choice_number "1" and the parent's
									// show_report; the name and hidden fields set on main agendas
									// are not filled for them.
									itemSubAgenda.setChoice_number("1");
									itemSubAgenda.setShow_report(jsonData.getString("show_report")); 
						
									listAgendaMain.add(itemSubAgenda);
							
									}
								
								}
						
							}

						
				}else{
					
					// Reserve agendas keep every sub item whatever its vote_type_id, are collected
					// in listAgendaReserve, and never produce lifted rows or a "4" vote type.
					itemClass.setAgenda_id(jsonData.getString("agenda_id"));
					itemClass.setAgenda_sub_id(jsonData.getString("agenda_sub_id"));
					itemClass.setAgenda_title_th(jsonData.getString("agenda_title_th"));
					itemClass.setAgenda_title_en(jsonData.getString("agenda_title_en"));
					itemClass.setApprove(jsonData.getString("approve"));
					itemClass.setDisapprove(jsonData.getString("disapprove"));
					itemClass.setAbstain(jsonData.getString("abstain"));
					itemClass.setVoided_ballot(jsonData.getString("voided_ballot"));
					itemClass.setCreated_timestamp(jsonData.getString("created_timestamp"));
					itemClass.setUpdated_timestamp(jsonData.getString("updated_timestamp"));
					itemClass.setTotal_sum(jsonData.getString("total_sum"));
					itemClass.setVote_type_id(jsonData.getString("vote_type_id"));
					itemClass.setAgenda_reserve(jsonData.getString("agenda_reserve"));
					itemClass.setLevel(jsonData.getString("level")); 
					itemClass.setLevel_sub(jsonData.getString("level_sub")); 
					itemClass.setDirector_number(jsonData.getString("director_number")); 
					itemClass.setAccount_id(jsonData.getString("account_id")); 
					itemClass.setApprove_share_holder_vote(jsonData.getString("approve_share_holder_vote")); 
					itemClass.setDisapprove_share_holder_vote(jsonData.getString("disapprove_share_holder_vote")); 
					itemClass.setAbstain_share_holder_vote(jsonData.getString("abstain_share_holder_vote")); 
					itemClass.setEnd_timestamp(jsonData.getString("end_timestamp"));
					itemClass.setPermission_click(jsonData.getString("permission_click"));
					
					itemClass.setApprove_proxy_holder_vote(jsonData.getString("approve_proxy_holder_vote")); 
					itemClass.setDisapprove_proxy_holder_vote(jsonData.getString("disapprove_proxy_holder_vote")); 
					itemClass.setAbstain_proxy_holder_vote(jsonData.getString("abstain_proxy_holder_vote")); 
					itemClass.setVoided_ballot_proxy_holder_vote(jsonData.getString("voided_ballot_proxy_holder_vote")); 
			
					itemClass.setStart_vote_online(jsonData.getString("start_vote_online")); 
					itemClass.setEnd_vote(jsonData.getString("end_vote")); 
					itemClass.setEnd_status(jsonData.getString("end_status"));
					itemClass.setRecheck_number(jsonData.getString("recheck_number"));
					itemClass.setEnd_vote_online_timestamp(jsonData.getString("end_vote_online_timestamp"));
			
					itemClass.setShow_report(jsonData.getString("show_report")); 
					itemClass.setChoice_number(jsonData.getString("choice_number")); 
					itemClass.setApprove_name(jsonData.getString("approve_name")); 
					itemClass.setDisapprove_name(jsonData.getString("disapprove_name")); 
					itemClass.setAbstain_name(jsonData.getString("abstain_name")); 
					
					itemClass.setApprove_hidden(jsonData.getString("approve_hidden")); 
					itemClass.setDisapprove_hidden(jsonData.getString("disapprove_hidden")); 
					itemClass.setAbstain_hidden(jsonData.getString("abstain_hidden")); 
					
					
					// This local list shadows the static listSubAgenda, so reserve parsing leaves
					// the field untouched.
					ArrayList<ClassListSubAgenda> listSubAgenda;
					listSubAgenda = new ArrayList<ClassListSubAgenda>();
					JSONArray jSubAgenda = jsonData.getJSONArray("ListAgendaSub");
					
						for(int ia=0; ia<jSubAgenda.length(); ia++)
						{
							JSONObject mainSubAge = jSubAgenda.getJSONObject(ia);
							
							
								ClassListSubAgenda itemSubAgenda = new ClassListSubAgenda();
								itemSubAgenda.setAgenda_id(mainSubAge.getString("agenda_id"));
								itemSubAgenda.setAgenda_sub_id(mainSubAge.getString("agenda_sub_id"));
								itemSubAgenda.setAgenda_title_th(mainSubAge.getString("agenda_title_th"));
								itemSubAgenda.setAgenda_title_en(mainSubAge.getString("agenda_title_en"));
								itemSubAgenda.setApprove(mainSubAge.getString("approve"));
								itemSubAgenda.setDisapprove(mainSubAge.getString("disapprove"));
								itemSubAgenda.setAbstain(mainSubAge.getString("abstain"));
								itemSubAgenda.setVoided_ballot(mainSubAge.getString("voided_ballot"));
								itemSubAgenda.setCreated_timestamp(mainSubAge.getString("created_timestamp"));
								itemSubAgenda.setUpdated_timestamp(mainSubAge.getString("updated_timestamp"));
								itemSubAgenda.setTotal_sum(mainSubAge.getString("total_sum"));
								itemSubAgenda.setVote_type_id(mainSubAge.getString("vote_type_id"));
								itemSubAgenda.setAgenda_reserve(mainSubAge.getString("agenda_reserve"));
								itemSubAgenda.setLevel(mainSubAge.getString("level")); 
								itemSubAgenda.setLevel_sub(mainSubAge.getString("level_sub")); 
								itemSubAgenda.setDirector_number(mainSubAge.getString("director_number")); 
								itemSubAgenda.setAccount_id(mainSubAge.getString("account_id")); 
								itemSubAgenda.setApprove_share_holder_vote(mainSubAge.getString("approve_share_holder_vote")); 
								itemSubAgenda.setDisapprove_share_holder_vote(mainSubAge.getString("disapprove_share_holder_vote")); 
								itemSubAgenda.setAbstain_share_holder_vote(mainSubAge.getString("abstain_share_holder_vote")); 
								itemSubAgenda.setEnd_timestamp(mainSubAge.getString("end_timestamp"));
								itemSubAgenda.setPermission_click(mainSubAge.getString("permission_click"));
								
								itemSubAgenda.setApprove_proxy_holder_vote(mainSubAge.getString("approve_proxy_holder_vote")); 
								itemSubAgenda.setDisapprove_proxy_holder_vote(mainSubAge.getString("disapprove_proxy_holder_vote")); 
								itemSubAgenda.setAbstain_proxy_holder_vote(mainSubAge.getString("abstain_proxy_holder_vote")); 
								itemSubAgenda.setVoided_ballot_proxy_holder_vote(mainSubAge.getString("voided_ballot_proxy_holder_vote")); 
						
								itemSubAgenda.setStart_vote_online(mainSubAge.getString("start_vote_online")); 
								itemSubAgenda.setEnd_vote(mainSubAge.getString("end_vote")); 
								itemSubAgenda.setEnd_status(mainSubAge.getString("end_status"));
								itemSubAgenda.setRecheck_number(jsonData.getString("recheck_number"));
								itemSubAgenda.setEnd_vote_online_timestamp(jsonData.getString("end_vote_online_timestamp"));
							
								itemSubAgenda.setChoose_vote_ranking(mainSubAge.getString("choose_vote_ranking"));
								
								listSubAgenda.add(itemSubAgenda);
								
						
							
							
						}
						
						if(listSubAgenda.size()>0)
						{
							itemClass.setListSubAgenda(listSubAgenda);
						}
						
						listAgendaReserve.add(itemClass);
					
				}
				
			
				// listAgenda gets every parent in input order, main and reserve mixed, but no
				// lifted rows; on success it is replaced below by listAgendaMain.
				listAgenda.add(itemClass);
				
			}
			
			Collections.sort(listAgendaMain, new Comparator<ClassListAgenda>() {
				public int compare(ClassListAgenda c1, ClassListAgenda c2) {
	                
					String CV1=c1.getLevel();
					String CV2=c2.getLevel();
					CV1.compareTo(CV2);
					return 1;
	            }
				
			});
			
			Collections.sort(listAgendaReserve, new Comparator<ClassListAgenda>() {
				public int compare(ClassListAgenda c1, ClassListAgenda c2) {
	                
					String CV1=c1.getLevel();
					String CV2=c2.getLevel();
					CV1.compareTo(CV2);
					return 1;
	            }
				
			});
			
			// Reserve agendas are appended after every main row and lifted row, so the returned
			// list always ends with the reserve block.
			for(int i=0; i<listAgendaReserve.size(); i++){
				listAgendaMain.add(listAgendaReserve.get(i));
			}
			
			// From here listAgenda and listAgendaMain are the same object, and that object is what
			// the caller receives.
			listAgenda = listAgendaMain;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return listAgenda;
	
	
	}
	/**
	 * Orders agendas first by agenda_reserve text and then by level text; both are plain string
	 * comparisons, so a level of "10" sorts before "2".
	 */
	private  static class sortLevel implements Comparator<ClassListAgenda>{

		@Override

		public int compare(ClassListAgenda c1, ClassListAgenda c2) {
			
			String CV1=c1.getAgenda_reserve();
			String CV2=c2.getAgenda_reserve();
			
			if(CV1.compareTo(CV2)!=0){
				return CV1.compareTo(CV2);
			}else{
				return c1.getLevel().compareTo(c2.getLevel());
			}
           
		}

    }
	
	
	
	/**
	 * Orders chat messages by comparing timestamp strings, which matches time order only when
	 * every timestamp uses the same fixed-width layout.
	 */
	private  static class sortTimeChat implements Comparator<ClassMessage>{

		@Override
        public int compare(ClassMessage c1, ClassMessage c2) {
           return c1.getTimestamp().compareTo(c2.getTimestamp());
           
        }

    }
	
	/**
	 * Fetches an image as text of the form code|base64 using Login.context, and decodes the part
	 * after the first "|" only when the code is exactly "1". A reply "1|<data>" yields the decoded
	 * bytes; a code of "0", a reply beginning with "|", or one with no "|" yields null.
	 */
	public static byte[] convertImage(String cmd ,String company_id){

		String stream_image = webService.getWebService(Login.context, cmd,company_id); 
		
		int fristSplit = stream_image.indexOf("|");//ตรงนี้ ถ้ามี 1| ด้านหน้า ถอ ข้อมูลถูก
		byte[] Bitmap_logo = null;
		// Requiring an index above 0 rejects both a missing separator (-1) and an empty code
		// before it (0).
		if(fristSplit > 0){
			String codeRet = stream_image.substring(0, fristSplit);
			if(codeRet .equals("1")){
				String base64 = stream_image.substring(fristSplit+1, stream_image.length());
				Bitmap_logo =  Base64.decode(base64.getBytes(), Base64.DEFAULT);
			}
		}
	
		return Bitmap_logo;
	}
	
	/**
	 * Requests shareholder counts with meeting_id|strBeforeStartMeeting and returns one
	 * ClassReportShareholder per entry of the "value" array, each also carrying the top-level
	 * titles and online status. An empty array gives an empty list; a missing key returns the rows
	 * built before the failure.
	 */
	public final static ArrayList<ClassReportShareholder> getListReportHolder(String cmd,String meeting_id,String strBeforeStartMeeting)
	{
		
		try {
			listReportHolder = new ArrayList<ClassReportShareholder>();
			String jsonList ;
			JSONObject jSon ;
			
				jsonList = webService.getWebService(Main.context, cmd,meeting_id+"|"+strBeforeStartMeeting);
				// Reading the top-level fields here first makes a missing title or status fail the
				// call before any row is built; this object itself is replaced in the loop and is
				// not added.
				ClassReportShareholder  reportHolder = new ClassReportShareholder();
				jSon = new JSONObject(jsonList);
				reportHolder.setMee_title_en(jSon.getString("mee_title_en"));
				reportHolder.setMee_title_th(jSon.getString("mee_title_th"));
				reportHolder.setStatus_shareholders_online(jSon.getString("status_shareholders_online"));
				JSONArray vari = jSon.getJSONArray("value");
				// jMain keeps the top-level object because jSon is reassigned to each array entry
				// inside the loop.
				JSONObject jMain = jSon;
				
				for(int i = 0; i<vari.length();i++)
				{
					
					reportHolder = new ClassReportShareholder();
					reportHolder.setMee_title_en(jMain.getString("mee_title_en"));
					reportHolder.setMee_title_th(jMain.getString("mee_title_th"));
					reportHolder.setStatus_shareholders_online(jMain.getString("status_shareholders_online"));
					jSon = vari.getJSONObject(i);
					
					reportHolder.setNumber_Shareholders_people(jSon.getString("number_Shareholders_people"));
					reportHolder.setQ_share(jSon.getString("q_share"));
					reportHolder.setNumber_Shareholders_people_online(jSon.getString("number_Shareholders_people_online"));
					reportHolder.setQ_share_online(jSon.getString("q_share_online"));
					reportHolder.setNumber_Proxies_people(jSon.getString("number_Proxies_people"));
					reportHolder.setQ_proxies(jSon.getString("q_proxies"));
					reportHolder.setTotal_paid_up_capital(jSon.getString("total_paid_up_capital"));
					reportHolder.setSum_people(jSon.getString("sum_people")); 
					reportHolder.setTotal_qShare_qProxies(jSon.getString("total_qShare_qProxies")); 
					reportHolder.setPercent(jSon.getString("percent"));
					listReportHolder.add(reportHolder);
					
				}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		return listReportHolder;
		
	}
	/**
	 * Fetches vote results with meeting_id|agenda_id|recheck_number. When "items" has entries, one
	 * report per item is built from per-item counts plus totals read from the top level; when it
	 * is empty, one report is built from top-level fields alone. The "items" key must exist in
	 * both cases, otherwise JSONException leaves the list empty.
	 */
	public final static ArrayList<ClassReportAgenda> getListReport(String cmd,String meeting_id,String agenda_id,String recheck_number)
	{
		
		try {
			listReport = new ArrayList<ClassReportAgenda>();
			String jsonList ;
			JSONObject jSon ;
				jsonList = webService.getWebService(Main.context, cmd,meeting_id+"|"+agenda_id+"|"+recheck_number);
				jSon = new JSONObject(jsonList);
				JSONArray jArrayItem = jSon.getJSONArray("items");
				if(jArrayItem.length()!=0){
					
					for(int j = 0; j < jArrayItem.length();j++)
					{
						JSONObject jsonObject = jArrayItem.getJSONObject(j);
						ClassReportAgenda  reportItem = new ClassReportAgenda();
						reportItem.setReport_id(jsonObject.getString("id"));
						// These totals are read from jSon, the top-level object, so every item row
						// repeats the same values.
						reportItem.setDisplay_vote_detail_number(jSon.getString("display_vote_detail_number"));
						reportItem.setStkh_num(jSon.getString("stkh_num"));
						reportItem.setStkh_share(jSon.getString("stkh_share"));
						reportItem.setAdded_num(jSon.getString("added_num"));
						reportItem.setAdded_share(jSon.getString("added_share")); 
						reportItem.setTotal_num(jSon.getString("tot_num")); 
						// Per-item rows take their total share from "sub_tot", while the
						// single-row case reads "tot_share".
						reportItem.setTotal_share(jSon.getString("sub_tot")); 
						
						reportItem.setTitle_th(jsonObject.getString("title_th"));
						reportItem.setApp_num(jsonObject.getString("app_num"));
						reportItem.setDis_num(jsonObject.getString("dis_num"));
						reportItem.setAbs_num(jsonObject.getString("abs_num")); 
						reportItem.setBad_num(jsonObject.getString("inv_b_num")); 
						reportItem.setTotal_count(jsonObject.getString("tot_all_num")); 
						reportItem.setApp_vote(jsonObject.getString("app"));
						reportItem.setDis_vote(jsonObject.getString("dis"));
						reportItem.setAbs_vote(jsonObject.getString("abs"));
						reportItem.setBad_vote(jsonObject.getString("inv_b"));
						reportItem.setTotal_vote(jsonObject.getString("tot_share_r"));
						reportItem.setP_app(jsonObject.getString("p_app"));
						reportItem.setP_dis(jsonObject.getString("p_dis"));
						reportItem.setP_abs(jsonObject.getString("p_abs")); 
						reportItem.setP_inv_b(jsonObject.getString("p_inv_b")); 
						reportItem.setTotal_per(jsonObject.getString("per"));
						reportItem.setWin_condition(jsonObject.getString("win_condition"));
						reportItem.setWin_result(jsonObject.getString("win_result"));
						
						listReport.add(reportItem);
					}
					
				}else{
					// With no items, the top-level object must itself carry id, title_th and all
					// vote counts.
					ClassReportAgenda  reportItem = new ClassReportAgenda();
					reportItem.setReport_id(jSon.getString("id"));
					reportItem.setDisplay_vote_detail_number(jSon.getString("display_vote_detail_number"));
					reportItem.setStkh_num(jSon.getString("stkh_num"));
					reportItem.setStkh_share(jSon.getString("stkh_share"));
					reportItem.setAdded_num(jSon.getString("added_num"));
					reportItem.setAdded_share(jSon.getString("added_share")); 
					reportItem.setTotal_num(jSon.getString("tot_num")); 
					reportItem.setTotal_share(jSon.getString("tot_share")); 
					
					reportItem.setTitle_th(jSon.getString("title_th"));
					reportItem.setApp_num(jSon.getString("app_num"));
					reportItem.setDis_num(jSon.getString("dis_num"));
					reportItem.setAbs_num(jSon.getString("abs_num")); 
					reportItem.setBad_num(jSon.getString("inv_b_num")); 
					reportItem.setTotal_count(jSon.getString("tot_all_num")); 
					reportItem.setApp_vote(jSon.getString("app"));
					reportItem.setDis_vote(jSon.getString("dis"));
					reportItem.setAbs_vote(jSon.getString("abs"));
					reportItem.setBad_vote(jSon.getString("inv_b"));
					reportItem.setTotal_vote(jSon.getString("tot_share_r"));
					reportItem.setP_app(jSon.getString("p_app"));
					reportItem.setP_dis(jSon.getString("p_dis"));
					reportItem.setP_abs(jSon.getString("p_abs")); 
					reportItem.setP_inv_b(jSon.getString("p_inv_b")); 
					reportItem.setTotal_per(jSon.getString("per"));
					reportItem.setWin_condition(jSon.getString("win_condition"));
					reportItem.setWin_result(jSon.getString("win_result"));
					
					listReport.add(reportItem);
					
				}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		return listReport;
		
	}
	
	/**
	 * Sends command 40001 with no parameters; the reply must hold both GetList (companies) and
	 * GetConfig. The first config object is copied into Login's static settings before any company
	 * is parsed, so a bad company entry still leaves the settings set, while a bad config leaves
	 * the company list empty.
	 */
	public static ArrayList<ClassCompany> getListCompany() {
		
		JSONArray jArray;
		String get_list = "";
		try {
		
			listCompany = new ArrayList<ClassCompany>();
			String parameters = "";
			get_list  = webService.getWebService(Login.context, "40001",parameters);
			
			JSONObject jsonObject = new JSONObject(get_list);
			
			jArray = jsonObject.getJSONArray("GetList");
			
			JSONArray jsonArray = jsonObject.getJSONArray("GetConfig");
			
			// Only index 0 of GetConfig is read; an empty array throws JSONException and no
			// company is loaded.
			JSONObject jFirst = jsonArray.getJSONObject(0);
			// Values are read with get(...).toString(), so numbers and booleans are accepted and
			// JSON null becomes the text "null"; only a missing key throws.
			Login.Config_sent_otp =  jFirst.get("skip_sent_otp_sms").toString();
			Login.Config_skip_check_location =  jFirst.get("skip_check_location").toString();
			Login.Config_time_count_otp =  jFirst.get("time_count_otp").toString();
			Login.Config_digits_length_otp =  jFirst.get("digits_length_otp").toString();
			Login.Config_time_interval_agenda =  jFirst.get("time_interval_agenda").toString();
			Login.Config_skip_pin_vote =  jFirst.get("skip_pin_vote").toString();
			Login.IPRedis =  jFirst.get("redis_ip_address").toString();
			// A non-numeric redis_port makes Integer.parseInt throw NumberFormatException, which
			// this JSONException catch does not handle, so it reaches the caller.
			Login.PortRedis =  Integer.parseInt(jFirst.get("redis_port").toString());
			Login.AuthRedis =  jFirst.get("redis_authen").toString();
			Login.NameKeyChannelLive =  jFirst.get("name_channel_android").toString();
			Login.NameKeyChannelVideoCall =  jFirst.get("name_channel_video_call").toString();
			Login.NameKeyChannelAgendaVideoCall =  jFirst.get("name_channel_agenda_call").toString();
			Login.NameKeyChannelClearUserLogin =  jFirst.get("name_channel_clear_user_login").toString();
			jFirst.get("skip_pin_vote").toString();
			
			for (int i = 0; i < jArray.length(); i++) {
				ClassCompany  itemClass = new ClassCompany();
				
				JSONObject jObject = jArray.getJSONObject(i);
		
				itemClass.setCompany_id(jObject.getString("company_id"));
				itemClass.setCompany_name_en(jObject.getString("company_name_en"));
				itemClass.setCompany_name_th(jObject.getString("company_name_th"));
				// The stored symbol carries a trailing " : ", so "ABC" is stored as "ABC : ".
				itemClass.setCompany_symbol(jObject.getString("company_symbol")+" : ");
				itemClass.setColor_theme(jObject.getString("color_theme"));
				itemClass.setConfig_push_your_hand_up(jObject.get("config_push_your_hand_up").toString());
				
				
				listCompany.add(itemClass);
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
			// The raw reply is logged alongside the stack trace to show which key or format caused
			// the failure.
			Log.e("LogError", "getListCompany :"+get_list);
		}
		
		return listCompany;
		
	}
	
	/**
	 * Sets Login.account, then sends command 40007 with company|meeting|account|type, each part
	 * trimmed, and reads the GetListProfile array into ClassUserOwner rows. getList_proxy sends
	 * the same command and layout but reads the List array instead. A missing key returns the rows
	 * parsed before it.
	 */
	public static ArrayList<ClassUserOwner> getList_owner(String company_id,String meeting_id,String account_id,String type) {
		
		// Login.account is updated before the request, so it changes even if the request or
		// parsing fails.
		Login.account = account_id;
				
		ArrayList<ClassUserOwner> listUser=new ArrayList<ClassUserOwner>();
		JSONArray jArray;
		String selectedId = account_id.trim();
		// Each part is trimmed, so surrounding spaces never reach the server; a null argument
		// throws NullPointerException before any request is made.
		String parameters = company_id.trim()+"|"+meeting_id.trim()+"|"+selectedId+"|"+type.trim();
		
		String get_list  = webService.getWebService(Login.context, "40007",parameters);
		try {
			
			JSONObject jsonObject = new JSONObject(get_list);
			
			jArray = jsonObject.getJSONArray("GetListProfile");
			
	            for (int i = 0; i < jArray.length(); i++) {
	            	ClassUserOwner  itemClass = new ClassUserOwner();
					
					JSONObject jObject = jArray.getJSONObject(i);
			
					itemClass.setRef_no(jObject.getString("ref_no"));
					itemClass.setQ_share(jObject.getString("q_share")); 
					itemClass.setN_title(jObject.getString("n_title"));
					itemClass.setN_first(jObject.getString("n_first"));
					itemClass.setN_last(jObject.getString("n_last"));
					itemClass.setA_holder(jObject.getString("a_holder"));
					itemClass.setI_zip(jObject.getString("i_zip"));
					itemClass.setPhone(jObject.getString("phone"));
					itemClass.setM_phone(jObject.getString("m_phone"));
					itemClass.setFax(jObject.getString("fax"));
					itemClass.setE_mail(jObject.getString("e_mail"));
					itemClass.setOther(jObject.getString("other"));
					itemClass.setType(jObject.getString("type"));
					itemClass.setPincode(jObject.getString("pincode"));
					itemClass.setActive_pincode(jObject.getString("active_pincode"));
					itemClass.setStatus_register(jObject.getString("status_register"));
					itemClass.setAccept_terms_listed(jObject.getString("accept_terms_listed"));  
					itemClass.setAccept_terms_proxy(jObject.getString("accept_terms_proxy"));
					itemClass.setProxy_id(jObject.getString("proxy_id"));
					itemClass.setHas_proxy(jObject.getString("has_proxy"));
					
					listUser.add(itemClass);
				}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		
		return listUser;
		
	}
	
	/**
	 * Same request as getList_owner (command 40007, company|meeting|account|type, all trimmed) but
	 * reads the List array into ClassUserProxy rows, taking the user proxy id from "proxy_user".
	 * Login.account is not changed here.
	 */
	public  static ArrayList<ClassUserProxy> getList_proxy(String company_id,String meeting_id,String account_id,String type) {
		
		
				
		ArrayList<ClassUserProxy> listUser=new ArrayList<ClassUserProxy>();
		JSONArray jArray;
		String selectedId = account_id.trim();
		String parameters = company_id.trim()+"|"+meeting_id.trim()+"|"+selectedId+"|"+type.trim();
		
		
		String get_list  = webService.getWebService(Login.context, "40007",parameters);
		try {
			
			JSONObject jsonObject = new JSONObject(get_list);
			jArray = jsonObject.getJSONArray("List");
			
	            for (int i = 0; i < jArray.length(); i++) {
	            	ClassUserProxy  itemClass = new ClassUserProxy();
					
					JSONObject jObject = jArray.getJSONObject(i);
			
					itemClass.setCompany(jObject.getString("company"));
					itemClass.setMeeting(jObject.getString("meeting")); 
					itemClass.setAccount(jObject.getString("account"));
					itemClass.setM_phone(jObject.getString("m_phone"));
					itemClass.setEmail(jObject.getString("email"));
					itemClass.setType(jObject.getString("type"));
					itemClass.setUser_proxy_id(jObject.getString("proxy_user"));
					itemClass.setAccount_id(jObject.getString("account_id"));
					itemClass.setPincode(jObject.getString("pincode"));
					itemClass.setActive_pincode(jObject.getString("active_pincode"));
					itemClass.setAccept_terms_listed(jObject.getString("accept_terms_listed"));  
					itemClass.setShare(jObject.getString("share"));
					itemClass.setProxy_type_id(jObject.getString("proxy_type_id"));
					listUser.add(itemClass);
				}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		
		return listUser;
		
	}
	
	/**
	 * Sends command 42017 with meeting|account (both trimmed) and reads List into ClassUserProxy
	 * rows with the same fields as getList_proxy except type, which is not set.
	 */
	public  static ArrayList<ClassUserProxy> getList_proxyDirect(String meeting_id,String account_id) {
		
		
		
		ArrayList<ClassUserProxy> listUser=new ArrayList<ClassUserProxy>();
		JSONArray jArray;
		String selectedId = account_id.trim();
		String parameters = meeting_id.trim()+"|"+selectedId;
		
		
		String get_list  = webService.getWebService(Login.context, "42017",parameters);
		try {
			
			JSONObject jsonObject = new JSONObject(get_list);
			jArray = jsonObject.getJSONArray("List");
			
	            for (int i = 0; i < jArray.length(); i++) {
	            	ClassUserProxy  itemClass = new ClassUserProxy();
					
					JSONObject jObject = jArray.getJSONObject(i);
			
					itemClass.setCompany(jObject.getString("company"));
					itemClass.setMeeting(jObject.getString("meeting")); 
					itemClass.setAccount(jObject.getString("account"));
					itemClass.setM_phone(jObject.getString("m_phone"));
					itemClass.setEmail(jObject.getString("email"));
					
					itemClass.setUser_proxy_id(jObject.getString("proxy_user"));
					itemClass.setAccount_id(jObject.getString("account_id"));
					itemClass.setPincode(jObject.getString("pincode"));
					itemClass.setActive_pincode(jObject.getString("active_pincode"));
					itemClass.setAccept_terms_listed(jObject.getString("accept_terms_listed"));  
					itemClass.setShare(jObject.getString("share"));
					itemClass.setProxy_type_id(jObject.getString("proxy_type_id"));
					listUser.add(itemClass);
				}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		
		return listUser;
		
	}

	/**
	 * Takes its parameters from Login's static session fields rather than arguments:
	 * meeting|account|id, where id is Login.Proxy_id for user type "2", Login.Phone_Observe for
	 * "4", and empty otherwise. Example: User "4", meeting "7", account "A1", Phone_Observe "X9"
	 * gives "7|A1|X9"; User "1" gives "7|A1|".
	 */
	public static ArrayList<ClassMultiVideo> getList_multi() {
		
		ArrayList<ClassMultiVideo> listMulti=new ArrayList<ClassMultiVideo>();
		
		try {
			
		JSONArray jArray;
		String selectedId="";
		
		String acc_user = Main.acc_proxy;
		if (acc_user.equals("")) {
			
		} else {
			String proxy_user = "|" + acc_user;
		}
		if(Login.User.equals("2"))
		{
			selectedId = Login.Proxy_id;
		}else if(Login.User.equals("4")){
			selectedId = Login.Phone_Observe;
		}else{
			selectedId = "";	
		}
		
		
		String parameters = Login.meeting+"|"+Login.account+"|"+selectedId;
		String get_multi  = webService.getWebService(Login.context, "40021",parameters);
			
		
			JSONObject jsonObject = new JSONObject(get_multi);
			jArray = jsonObject.getJSONArray("ListMulti");
			
	            for (int i = 0; i < jArray.length(); i++) {
	            	
					 ClassMultiVideo itemClass = new ClassMultiVideo();
					 JSONObject jObject = jArray.getJSONObject(i);
			
					 itemClass.setMeeting_id(jObject.getString("meeting_id"));
					 itemClass.setMulti_datetime(jObject.getString("multi_datetime")); 
					 itemClass.setMulti_desc(jObject.getString("multi_desc"));
					 itemClass.setMulti_extension(jObject.getString("multi_exten"));
					 itemClass.setMulti_id(jObject.getString("multi_id"));
					 itemClass.setMulti_name(jObject.getString("multi_name"));
					 itemClass.setLink_android(jObject.getString("link_android"));
					 // Duration starts at 0 for every item; the reply carries no duration field
					 // that is read here.
					 itemClass.setTime_duration(0);

				
					listMulti.add(itemClass);
				}
	            
	            
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return listMulti;
		
}
	
	

	/**
	 * Requests documents with company|meeting|acc, plus "|acc_proxy" when acc_proxy is non-empty,
	 * and returns one ClassDocument per GetList entry. Any Exception is caught, so a bad reply
	 * returns the entries parsed before the failure.
	 */
	public static ArrayList<ClassDocument>  getDocument(String cmd ,String company_id,String meetingID,String acc ,String acc_proxy){

		String Strproxy="";
		if(!acc_proxy.equals(""))
		{
			Strproxy  = "|" + acc_proxy;
		}
		
		
		ArrayList<ClassDocument> listDoc = new ArrayList<ClassDocument>();
		String stream_doc = webService.getWebService(Main.context, cmd,company_id+"|"+meetingID+"|"+acc+Strproxy); 
		JSONObject jsonObject;
		try {
			
			jsonObject = new JSONObject(stream_doc);

			JSONArray jArray;							
			jArray = jsonObject.getJSONArray("GetList");
			
            for (int i = 0; i < jArray.length(); i++) {
                 JSONObject jObject = jArray.getJSONObject(i);
                 ClassDocument classDoc = new ClassDocument();
                 classDoc.setMeeting_id(jObject.getString("meeting_id"));
                 classDoc.setDoc_id(jObject.getString("doc_id"));
                 classDoc.setDoc_name(jObject.getString("doc_name"));
                 classDoc.setDoc_extension(jObject.getString("doc_extension"));
                 classDoc.setDoc_url(jObject.getString("doc_url"));
                 classDoc.setTimestamp(jObject.getString("timestamp"));
                 listDoc.add(classDoc);
            }
            
			
		} catch (Exception e) {
			e.printStackTrace();
		}
            
		
		return listDoc;           
	}
	
	/**
	 * Uses the caller's Context rather than Main.context. A new ClassDetailLive is created before
	 * the request, so the caller always gets an object, partly filled if parsing stops; the List
	 * value is reparsed as an object before its fields are read.
	 */
	public static ClassDetailLive get_detail_Live(String meeting_id,Context context){
		
		try {
			detailLive = new ClassDetailLive();
			String detailData = webService.getWebService(context, "40011",meeting_id); 
			
			JSONObject jsonObject = new JSONObject(detailData);
			String jMainDetail = jsonObject.getString("List");
			
			jsonObject = new JSONObject(jMainDetail);
			detailLive.setMeeting_id(jsonObject.getString("meeting_id"));
			detailLive.setMeeting_name_th(jsonObject.getString("meeting_name"));
			detailLive.setMeeting_name_en(jsonObject.getString("meeting_name_en"));
			detailLive.setMeeting_location(jsonObject.getString("meeting_location")); 
			detailLive.setMeeting_status(jsonObject.getString("meeting_status"));
			detailLive.setMeeting_datetime(jsonObject.getString("meeting_datetime"));
			// get(...).toString() yields "null" for a JSON null, which is how a meeting without
			// live links is detected; in that case both path fields stay unset. A missing key
			// throws instead.
			if(!jsonObject.get("path_live_android").toString().equals("null")){
				JSONObject jLive = jsonObject.getJSONObject("path_live_android");
				if(jLive.getString("live_th")!=null)
				{
					detailLive.setPath_live_android_th(jLive.getString("live_th"));
				}
				if(jLive.getString("live_en")!=null)
				{
					detailLive.setPath_live_android_en(jLive.getString("live_en"));
				}
				
			}
			
			// These fields are read after the live block, so a failure inside it leaves date, time
			// and ndid unset.
			detailLive.setMeeting_date(jsonObject.getString("meeting_date"));
			detailLive.setMeeting_time(jsonObject.getString("meeting_time"));
			detailLive.setNdid(jsonObject.getString("ndid"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return detailLive;
	}
	
	/**
	 * Fetches chat with account|proxy|meeting|notID, appends each ListChat entry to list_message
	 * and sorts the whole list by timestamp. Earlier messages are kept and a message returned
	 * twice is added twice; Collections.sort is stable, so equal timestamps keep arrival order.
	 */
	public static ArrayList<ClassMessage> getList_message(String account_id,String proxy_user_id,String meeting,String notID) {
		try {
		
			if(list_message==null  ||  list_message.size()==0)
			{
				list_message = new ArrayList<ClassMessage>();
			}
					ClassMessage itemClass;
					JSONArray jArray;
					String parameters = account_id+"|"+proxy_user_id+"|"+meeting+"|"+notID;
					String get_list  = webService.getWebService(Main.context, "40015",parameters);

						JSONObject jsonObject = new JSONObject(get_list);
						jArray = jsonObject.getJSONArray("ListChat");
						
				            for (int i = 0; i < jArray.length(); i++) {
				            	itemClass = new ClassMessage();
								JSONObject jObject = jArray.getJSONObject(i);
		

								itemClass.setChat_id(jObject.getString("chat_id"));
								itemClass.setMeeting_id(jObject.getString("meeting_id"));
								itemClass.setAccount_id(jObject.getString("account_id"));
								itemClass.setProxy_user_id(jObject.getString("proxy_user_id"));
								itemClass.setMessage(jObject.getString("message"));
								itemClass.setUsername(jObject.getString("username"));
								itemClass.setTimestamp(jObject.getString("timestamp"));

								
								list_message.add(itemClass);
							}
				
				            if(list_message.size()>0)
				            {
				            	 Collections.sort(list_message, new sortTimeChat());
				            }
				            
						
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return list_message;
		
	}
	
/**
 * Sends command 40024 with account (every space removed)|proxy|meeting|message and returns the raw
 * reply, or "" if the call throws. The message is inserted as-is, so a "|" inside it adds extra
 * fields to the parameter string.
 */
public static String InsertMessage(String account_id,String proxy_user_id,String meeting_id,String message) {
		
		String ret="";
		try {

			String parameters = account_id.replace(" ", "")+"|"+proxy_user_id+"|"+meeting_id+"|"+message;

			ret  = webService.getWebService(Main.context, "40024",parameters);

			
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		
		return ret;
		
	}

public static String InsertRegisterDevice(String acc,String meeting,String token_id,String device) {
	
	try {
		// The app id and FCM token come from Login's getters, not from the arguments.
		String param = acc+"|"+meeting+"|"+Login.getApp_unique_id()+"|"+Login.getFCM()+"|"+device;
		String get_sessionID  = webService.getWebService(Login.context, "40023",param);
		// The reply is split on "|" and field 1 becomes the session id; for "1|abc" SessionID
		// becomes "abc". A reply without "|" throws ArrayIndexOutOfBoundsException inside the try,
		// so SessionID keeps its old value and that is returned.
		String[] token = get_sessionID.split("\\|");
		Login.SessionID = token[1];
		
	
		Log.e("LogError", "SessionID23 received");	
	} catch (Exception e) {
		e.printStackTrace();
	}

	
	
	return Login.SessionID;
	
}


	/**
	 * Starts an asynchronous session query (command 40008) through FunctionSession and returns at
	 * once; the listener does the comparison. The session id is the text after the last "|". When
	 * Main.SetIP answers 200, an empty Login.SessionID is filled and a different one triggers
	 * Main.callDialogSession; otherwise an alert offers to retry.
	 */
	public static void CheckSessionID(final String company,final String meeting,final String acc,String account_proxy,final Context cxt) { 


		 try {
	            
		 
		 String strAccount="";
		 
		 // The proxy field already includes its leading "|", or is empty for an owner account.
		 if(!account_proxy.equals(""))
		 {
			 strAccount  = "|" + account_proxy;
		 }
		 
		 FunctionSession objFunctionSession = new FunctionSession(cxt);
		 objFunctionSession.setData(company, meeting, acc, strAccount);
		 objFunctionSession.returnValueAsync("40008", new FunctionSession.OnWebserviceListener(){

			@Override
			public void onReturnValue(String result) {
	               try{
	           			
						int findwebServicem = result.lastIndexOf("|");
										
						// An index above 0 skips replies with no "|" or one at the very start, so
						// for them nothing happens.
						if(findwebServicem>0)
						{
							String sessionid =  result.substring(findwebServicem+1,result.length());
							
							// Only an HTTP 200 from the server address counts as online; any other
							// code, or "" when offline or failing, shows the alert.
							if(CheckInternet(cxt).equals("200")){
								if(Login.SessionID.equals(""))
								{
									Login.SessionID =sessionid;
								}else if(!Login.SessionID.equals(sessionid))
								{
									// A different non-empty id is reported by programmatically
									// clicking Main.callDialogSession; Login.SessionID itself is
									// left unchanged.
									Main.callDialogSession.performClick();
								}
							}else{
								
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cxt);

								// set title
								alertDialogBuilder.setTitle("แจ้งเตือน");
								alertDialogBuilder.setIcon(R.drawable.about_me);
								alertDialogBuilder.setMessage(cxt.getApplicationContext().getResources().getString(R.string.check_internet)+" "+cxt.getApplicationContext().getResources().getString(R.string.contact_help_online));

								alertDialogBuilder.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											// OK probes again: when online, the five fragment view
											// fields are set to null; when still offline, the same
											// builder shows the alert again, so it repeats until
											// the server answers or Cancel is pressed.
											if(CheckInternet(cxt).equals("200")){
												
												Fragment_Agenda.view=null;
												Fragment_Document.view=null;
												Fragment_MultiMedia.view=null;
												Fragment_Profile.view=null;
												Fragment_Type_Proxy.view=null;
												
											}else{
												
												alertDialogBuilder.create().show();

												
											}

										}
									});
							
								// Cancel only closes the alert and makes no further check.
								alertDialogBuilder.setNegativeButton("Cancel" ,  new DialogInterface.OnClickListener() {
								    
									@Override
								    public void onClick(DialogInterface dialog, int which) {
								    
								    }
								    
								   });
								
								
								alertDialogBuilder.create().show();
							}

							
									     
						}
	           
	               }catch(Exception e){
	            	   e.printStackTrace();
	               }
						
	           		
					}});
	            
	        } catch (Exception e) {
	        	
	            e.printStackTrace();
	        }
	    
	}
	
	/**
	 * Calls Main.connectionAvailable and, if Main.connected is true, shows a non-cancelable
	 * "Voting..." dialog and sends meeting|acc|agenda|sub|result|score|holder
	 * type|company|register with cmd on a new thread. If not connected, Main.PopUPChecknet is
	 * shown and no request is made.
	 */
	public  static String  InsertVoteShareholder(final String cmd,final String meeting_id,final String acc,final String agenda_id,
			final String agenda_sub_id,final String vote_result_id,final String score,final String holder_type,final String company_id,final String register_id) {
		 
		// One-element arrays let the thread and Runnables below assign results, since captured
		// locals must be effectively final.
		final String[] strRet = new String[1];

		final String[] param = new String[1];
		final ProgressDialog progressBar;
		
		progressBar = new ProgressDialog(Main.context);
	
		Main.connectionAvailable(Main.context);

		if(Main.connected){
			// The flag is cleared so it reflects only this check; each call runs
			// connectionAvailable first.
			Main.connected = false;

			progressBar.setMessage("Voting...");
			progressBar.setCancelable(false);
			progressBar.show();
	        Thread background = new Thread() {

	            @Override
	            public void run() {
	                super.run();

	                try {
	                   
	                	 param[0] =   meeting_id+"|"+acc+"|"+agenda_id+"|"+agenda_sub_id+"|"+vote_result_id+"|"+score+"|"+holder_type+"|"+ company_id+"|"+register_id;
	                     strRet[0] = webService.getWebService(Main.context, cmd,param[0]);
	                     String[] key = strRet[0].split("\\|");
	                     // Reply field 0 of "0" means the vote was refused (the agenda is closed):
	                     // the agenda list is redrawn and the message, field 1, shows in "Close
	                     // Vote". Any other value only hides the voting spinner.
	                     if(key[0].equals("0"))
	                     {
	                    	 ((Activity)Main.context).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {

									Fragment_Agenda.DrawListAgenda();
									Fragment_Agenda.list_agenda.invalidateViews();
									// Selection moves one row above the stored position unless it
									// is 0; temp_agenda_position 5 selects row 4, and 0 stays 0.
									if (AdapterAgenda.temp_agenda_position == 0) {
										Fragment_Agenda.list_agenda.setSelection(AdapterAgenda.temp_agenda_position);
									} else {
										Fragment_Agenda.list_agenda.setSelection(AdapterAgenda.temp_agenda_position - 1);
									}
									AdapterAgenda.CloseVoteOnline(Main.context,key[1]);

								}
							});
	                    }else{
	                    	 ((Activity)Main.context).runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										Fragment_Agenda.progressBarVoting.setVisibility(View.GONE);
									}
								});
	                    }

	                        // dismiss runs on the worker thread after the UI update has been
	                        // posted, on success and on failure alike.
	                        progressBar.dismiss();
	                } catch (Exception e) {
	                  e.printStackTrace();
	                  Log.e("LogError", "ConfirmVerify :"+strRet[0]);
	                  progressBar.dismiss();
	                }
	            }

	        };
	        background.start();
	        

		}else{
			// Offline path: the network popup is shown and the vote is not sent.
			Main.PopUPChecknet(Main.context);
			progressBar.dismiss();
			progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

					// When the dialog is dismissed, connectivity is checked again and the popup is
					// shown once more if still offline.
					Main.connectionAvailable(Main.context);
					
					if(!Main.connected){
						Main.PopUPChecknet(Main.context);
					}
					

				}
			});	
		}
	        
		return strRet[0];
		

	}
	
	/**
	 * Sends the ranking vote on the calling thread, then posts a UI update that redraws the agenda
	 * list, restores selection and hides progressBarVoting in both outcomes; a reply whose first
	 * field is "0" also shows CloseVoteOnline with the second field. Main.bReloadAgenda is set to
	 * true either way, and the raw reply is returned.
	 */
	public  static String  InsertVoteRanking(String cmd,String meeting_id,String agenda_id,String agenda_sub_id,String register_id) {
		 
		String[] strRet = new String[1];
		
		String param = meeting_id+"|"+agenda_id+"|"+agenda_sub_id+"|"+register_id;
		strRet[0] = webService.getWebService(Main.context, cmd,param);
		
		String[] key = strRet[0].split("\\|");
		
		if(key[0].equals("0"))
		{
			
			((Activity) Main.context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
				Fragment_Agenda.DrawListAgenda();
				Fragment_Agenda.list_agenda.invalidateViews();
				if(AdapterAgenda.temp_agenda_position == 0)
				{
					Fragment_Agenda.list_agenda.setSelection(AdapterAgenda.temp_agenda_position);
				}else{
					Fragment_Agenda.list_agenda.setSelection(AdapterAgenda.temp_agenda_position-1);
				}
				
				AdapterAgenda.CloseVoteOnline(Main.context,key[1]);
				 
				 Fragment_Agenda.progressBarVoting.setVisibility(View.GONE);
				}
			});
		
		}else{
			((Activity) Main.context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
				Fragment_Agenda.DrawListAgenda();
				Fragment_Agenda.list_agenda.invalidateViews();
				if(AdapterAgenda.temp_agenda_position == 0)
				{
					Fragment_Agenda.list_agenda.setSelection(AdapterAgenda.temp_agenda_position);
				}else{
					Fragment_Agenda.list_agenda.setSelection(AdapterAgenda.temp_agenda_position-1);
				}
				
				 Fragment_Agenda.progressBarVoting.setVisibility(View.GONE);

				}
			});
		}
		// Set after both branches, so a reload is requested whatever the server answered.
		Main.bReloadAgenda = true;

		return strRet[0];
		

	}
	
	/**
	 * Sends acc|companyID|pass (acc and pass trimmed) with command 40064; the reply is
	 * status|json. Status "1" returns [register_id, path_live_android, register_timestamp]; "0",
	 * any other status, or a parse error returns an empty list. An empty reply makes nextToken
	 * throw, which the outer catch turns into an empty list.
	 */
	public static ArrayList<String> CheckRegister(String User,String acc,String pass,String companyID) {
		
		 
		ArrayList<String> strRet = new ArrayList<String>();
		
		try {
			
		
		String stream = webService.getWebService(Login.context, "40064",acc.trim()+"|"+companyID+"|"+pass.trim());
				
		// StringTokenizer treats consecutive "|" as one separator and skips empty fields, so
		// "1||{...}" still yields the JSON as the second token.
		StringTokenizer strTokem = new StringTokenizer(stream, "|");
		String statusCode   = strTokem.nextToken();
		JSONObject jParse = null;
		String register_id;
		String path_live_android;
		String register_timestamp;
		switch (statusCode) {
		case "0":
			
			
			break;
		case "1":
			String strJSON   = strTokem.nextToken();
			
			try {
				
			
				 jParse = new JSONObject(strJSON);
				 register_id = jParse.getString("register_id");
				 path_live_android = jParse.getString("path_live_android");
				 register_timestamp = jParse.getString("register_timestamp");
				 // The three values are added only after all three reads succeed, so a missing key
				 // leaves the list empty rather than partly filled.
				 strRet.add(register_id);
				 strRet.add(path_live_android);
				 strRet.add(register_timestamp);
				 break;
			} catch (JSONException e) {
				// After a JSON error control falls through to default, which also only breaks.
				e.printStackTrace();
				Log.e("LogError", "Load Data jsonError CheckRegister " + calendar.getTime());
			}
		
		
        
		default:
			break;
		}
		

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("LogError", "LoadData CheckRegister "+  calendar.getTime());
			
		}
		
		return strRet;
		

	}
	
	/**
	 * Returns the HTTP status of a request to Main.SetIP as text, for example "200", or "" when
	 * there is no connected active network or the request throws. Only the connect timeout is set
	 * (2000 ms); whenever a connection was opened, it is disconnected in finally.
	 */
	public static String CheckInternet(final Context cxt){
		HttpURLConnection urlc = null;

		String code="";
		
		try {
			ConnectivityManager connMgr = (ConnectivityManager) 
					cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				URL url = new URL(Main.SetIP);

				urlc = (HttpURLConnection) url.openConnection();
				urlc.setConnectTimeout(2000);

				urlc.connect();
				// Any status counts as a result here; callers compare against "200" themselves.
				code = urlc.getResponseCode()+"";
				
			}
			

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			if (urlc != null) {
				urlc.disconnect();
			}
		}
		
		return code;
		
		
	}
	
	/**
	 * Records Login.os_type and os_version, then sends a 13-field client log with command 40028
	 * and logs the reply. Exceptions are caught and logged, and nothing is returned.
	 */
	public static void InsertLog(String company, String Mee_id,String accID,String proxyID,
			String user_agent,String device_name,String app_unique_id,String fcm_token_id,String location_access,
			String os_type,String os_version,Double lati_location,Double long_location){
	
		try{
			
			Login.os_type = os_type;
			Login.os_version = os_version;
			
			String getCompany="";
			// An empty company is sent as "0", so the first field is never empty.
			if(company.equals("")){
				getCompany = "0";
			}else{
				getCompany=company;
			}
			
			// The Double coordinates are concatenated as text, so 13.75 becomes "13.75" and a null
			// becomes "null".
			String param = getCompany+"|"+Mee_id+"|"+accID+"|"+proxyID+"|"+user_agent+"|"+device_name+"|"+app_unique_id+"|"+fcm_token_id
					+"|"+location_access+"|"+os_type+"|"+os_version+"|"+lati_location+"|"+long_location;
			String getReturn  = webService.getWebService(Login.context, "40028",param);
			
			Log.e("LogError", "Try InsertLog : "+getReturn);
		}catch(Exception e){
			e.printStackTrace();
			Log.e("LogError", "Catch InsertLog : "+e.getMessage());
		}

	}
	private void ConfirmVerify(){
		
		
		
	}

}
