/*
 * Builds a read-only attendance summary screen. onCreateView inflates the layout, binds the title
 * text views and list views, then calls GetDataReport. GetDataReport loads report rows through
 * LoadData, sets a localized screen title and the meeting title, and fills two lists: summary rows
 * built by populateList, and a single column-header row built by populateListHeader. Any exception
 * after inflation is logged, and the inflated view is still returned, so a failure leaves a partly
 * filled screen rather than none.
 */
package com.quaberen.agmegm.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.Class.ClassHeaderReportListOne;
import com.quaberen.agmegm.Class.ClassReportListOne;
import com.quaberen.agmegm.Class.ClassReportListTwo;
import com.quaberen.agmegm.Class.ClassReportShareholder;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AdapterHeaderReportListOne;
import com.quaberen.agmegm.adapter.AdapterReportListOne;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.service.LoadData;
import com.quaberen.agmegm.service.WebService;

import java.util.ArrayList;

public class Fragment_All_Meeting extends Fragment {

    private ProgressDialog progressBar;
    public static ArrayList<String> listValuereportholder;
    private ArrayList<ClassReportListOne> productList;
    private ArrayList<ClassReportListTwo> productListDown;
    private ArrayList<ClassHeaderReportListOne> headerList;

    public static ClassReportShareholder classReportShareholder;
    private ArrayList list_holder;
    private ArrayList<ClassReportShareholder> list_reportholder;
    Context context;
    String total_stock, total_come, total_all, precent;
    String holder_stock, holder_come;
    String proxy_stock, proxy_come;

    TextView txtTitlename, txtTitelMetting, value_holder_come;
    TextView value_holder_stock, value_proxy_stock, value_proxy_come;
    TextView value_total_stock, value_total_come, value_total_all, value_precent;
    ListView listview_report, list_shareholder_proxy, list_last, list_header;
    WebService webService = new WebService();
    String Titlename, TitelMetting;

    String chkStr = "";

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflation sits outside the try, so an inflation error propagates to the caller; only the
        // view lookups and data loading are caught.
        View rootView = inflater.inflate(R.layout.fragment_all_meeting, container, false);
        try {
            txtTitlename = (TextView) rootView.findViewById(R.id.txtTitlename);
            txtTitelMetting = (TextView) rootView.findViewById(R.id.txtTitelMetting);
            list_shareholder_proxy = (ListView) rootView.findViewById(R.id.list_shareholder_proxy);
            list_last = (ListView) rootView.findViewById(R.id.list_last);
            list_header = (ListView) rootView.findViewById(R.id.list_header);
            // GetDataReport writes to txtTitlename, txtTitelMetting, list_shareholder_proxy and
            // list_header, so all the lookups above must run first.
            GetDataReport();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "All_Meeting");
        }

        return rootView;
    }

    private void GetDataReport() {
        // Fetches report rows with the fixed first argument "00035", the current Login.meeting and
        // an empty third argument.
        list_reportholder = LoadData.getListReportHolder("00035", Login.meeting,"");
        // Each pass overwrites both titles, so the meeting title left on screen comes from the
        // last row. The screen title depends only on Login.Lang: "TH" selects the Thai text and
        // any other value selects the English text.
        for (int a = 0; a < list_reportholder.size(); a++) {
            ClassReportShareholder classReportShareholder = list_reportholder.get(a);
            Titlename = "";
            if (Login.Lang.equals("TH")) {
                Titlename = "รายละเอียดผู้ถือหุ้นที่เข้าร่วมประชุม (ทั้งหมด)";
            } else {
                Titlename = "Details of the shareholders attending the meeting (All)";
            }
            txtTitlename.setText(Titlename);
            // The meeting title comes from the Thai-field getter whatever Login.Lang holds.
            TitelMetting = classReportShareholder.getMee_title_th();
            txtTitelMetting.setText(TitelMetting);
        }

        // populateList only appends, so a fresh list is created before it runs.
        productList = new ArrayList<>();
        populateList();
        AdapterReportListOne adapter = new AdapterReportListOne(getActivity(), productList);
        list_shareholder_proxy.setAdapter(adapter);

        headerList = new ArrayList<>();
        populateListHeader();
        AdapterHeaderReportListOne HeaderReportListOneadapterHeader = new AdapterHeaderReportListOne(getActivity(), headerList);
        list_header.setAdapter(HeaderReportListOneadapterHeader);

    }

    /**
     * Reads only the first report row, so an empty result throws here and is logged by
     * onCreateView's catch, leaving list_shareholder_proxy without an adapter. The first row added
     * repeats the column headings as data. The last argument is "Y" only for the paid-up capital
     * and percent rows, which pass an empty share count.
     */
    private void populateList() {
        ClassReportShareholder classReportShareholder = list_reportholder.get(0);

        ClassReportListOne productone = new ClassReportListOne("ประเภท \n(Type) ", "จำนวน \n (ราย/Persons)", "รวมจำนวนหุ้น\n Number of Shares", "N");
        productList.add(productone);

        ClassReportListOne productone1 = new ClassReportListOne("ผู้ถือหุ้นที่มาด้วยตนเอง  \n(Shareholders) ", classReportShareholder.getNumber_Shareholders_people(), classReportShareholder.getQ_share(), "N");
        productList.add(productone1);

        ClassReportListOne productone2 = new ClassReportListOne("ผู้ถือหุ้นที่มอบฉันทะ  \n(Proxy) ", classReportShareholder.getNumber_Proxies_people(), classReportShareholder.getQ_proxies(), "N");
        productList.add(productone2);
        // With online status "Y", an online-registration row goes before the total, giving seven
        // rows (headings, self, proxy, online, total, capital, percent); any other value gives six
        // rows, without the online row.
        if (classReportShareholder.getStatus_shareholders_online().equals("Y")) {
            ClassReportListOne productone3 = new ClassReportListOne("ลงเทะบียนออนไลน์  \n(Shareholders Online) ", classReportShareholder.getNumber_Shareholders_people_online(), classReportShareholder.getQ_share_online(), "N");
            productList.add(productone3);

            ClassReportListOne productone4 = new ClassReportListOne("รวมจำนวน  \n(Total) ", classReportShareholder.getSum_people(), classReportShareholder.getTotal_qShare_qProxies(), "N");
            productList.add(productone4);

            ClassReportListOne productone5 = new ClassReportListOne("ของจำนวนหุ้นที่จำหน่ายได้ทั้งหมด  \n(Total Paid up Capital)", classReportShareholder.getTotal_paid_up_capital(), "", "Y");
            productList.add(productone5);

            ClassReportListOne productone6 = new ClassReportListOne("ซึ่งคิดเป็นร้อยละ   \n(%)", classReportShareholder.getPercent(), "", "Y");
            productList.add(productone6);

        } else {
            ClassReportListOne productone3 = new ClassReportListOne("รวมจำนวน  \n(Total) ", classReportShareholder.getSum_people(), classReportShareholder.getTotal_qShare_qProxies(), "N");
            productList.add(productone3);

            ClassReportListOne productone5 = new ClassReportListOne("ของจำนวนหุ้นที่จำหน่ายได้ทั้งหมด  \n(Total Paid up Capital)", classReportShareholder.getTotal_paid_up_capital(), "", "Y");
            productList.add(productone5);

            ClassReportListOne productone6 = new ClassReportListOne("ซึ่งคิดเป็นร้อยละ   \n(%)", classReportShareholder.getPercent(), "", "Y");
            productList.add(productone6);
        }
    }

    /**
     * Adds one row holding the same headings as the first summary row, shown in the separate
     * list_header.
     */
    private void populateListHeader() {
        ClassHeaderReportListOne headerReportin = new ClassHeaderReportListOne("ประเภท \n(Type) ", "จำนวน \n (ราย/Persons)", "รวมจำนวนหุ้น\n Number of Shares");
        headerList.add(headerReportin);
    }
}
