/*
 * Builds and shows an attendance report for the start of a meeting. onCreateView binds the views,
 * shows a progress dialog that cannot be cancelled, and starts a thread that starts a second
 * thread; that thread waits three seconds and then calls GetDataReport. GetDataReport loads the
 * shareholder records into list_reportholder and registers a dismiss listener on the dialog, then
 * dismisses the dialog, which fires that listener. The listener sets the titles and fills
 * productList and headerList through populateList and populateListHeader. Both lists and
 * list_reportholder are fields shared between these steps.
 */
package com.quaberen.agmegm.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.zzahn;
import com.quaberen.agmegm.Class.ClassHeaderReportListOne;
import com.quaberen.agmegm.Class.ClassReportListOne;
import com.quaberen.agmegm.Class.ClassReportListTwo;
import com.quaberen.agmegm.Class.ClassReportShareholder;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AdapterHeaderReportListOne;
import com.quaberen.agmegm.adapter.AdapterReportListOne;
import com.quaberen.agmegm.adapter.AdapterReportListTwo;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.service.LoadData;
import com.quaberen.agmegm.service.WebService;

import java.util.ArrayList;

public class Fragment_Start_Meeting extends Fragment {
    ListView list_shareholder_proxy,listview_report,list_header,list_last;
    private ProgressDialog progressBar;
    private ArrayList list_holder ;
    AdapterReportListOne adapterUP;
    AdapterReportListTwo adapter_Down;
    private ArrayList<ClassReportListOne> productList;
    private ArrayList<ClassReportListTwo> productListDown ;
    private ArrayList<ClassHeaderReportListOne> headerList ;
    public static ArrayList<String> listValuereportholder;
    public static ClassReportShareholder classReportShareholder;
    WebService webService=new WebService();
    TextView txtTitelTable,txtTitlename, txtTitelMetting ;
    TextView columType, value_holder_come, value_holder_stock, value_precent, value_proxy_come, value_proxy_stock, value_total_all, value_total_come, value_total_stock;
    ProgressDialog prog;
    private ArrayList<ClassReportShareholder> list_reportholder ;
    boolean bLoad = true;
    /**
     * chkStr starts empty, and nothing shown here assigns it, so every onCreateView call starts a
     * new report load.
     */
    String chkStr = "", total_all, total_come, total_stock, proxy_come, proxy_stock, holder_come, holder_stock, precent;
    String TitelMetting,TitleName,Titlename;
    Context context;

    @SuppressLint("WrongViewCast")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_start_meeting, container, false);
        try{
            txtTitelTable = rootView.findViewById(R.id.txtTitelTable);
            txtTitlename = rootView.findViewById(R.id.txtTitlename);
            txtTitelMetting = rootView.findViewById(R.id.txtTitelMetting);
            list_shareholder_proxy = rootView.findViewById(R.id.list_shareholder_proxy);
            list_header = rootView.findViewById(R.id.list_header);
            // These adapters are never attached to a list. The adapters that the lists actually
            // display are created inside GetDataReport.
            adapterUP = new AdapterReportListOne(getActivity(), productList);
            adapter_Down  = new AdapterReportListTwo(getActivity(), productListDown);

            productList = new ArrayList<ClassReportListOne>();
            productListDown = new ArrayList<ClassReportListTwo>();

            if(chkStr.equals("")) {
                // The dialog takes its context from container. If container is null, this line
                // throws, the catch at the end of the method logs the error, and no load starts.
                progressBar = new ProgressDialog(container.getContext());
                progressBar.setMessage("Loading Report");
                progressBar.setCancelable(false);
                progressBar.show();
                // Load the report in the background after a short delay
                Thread t1 = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread background = new Thread() {
                                public void run() {
                                    try {
                                        // The wait is 3000 ms before the report request goes out.
                                        sleep(3000);
                                        GetDataReport();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // If GetDataReport throws, the dialog is closed here. The
                                        // failure toast is posted through rootView because this
                                        // code runs on a background thread.
                                        progressBar.dismiss();
                                        rootView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(rootView.getContext(), "Load Report failed", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            };
                            background.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                t1.start();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            Log.e("LogError","Start_Meeting");
        }
        return rootView;
    }


    private void GetDataReport(){
        // The first and third arguments are fixed values. Only the meeting value comes from Login.
        list_reportholder = LoadData.getListReportHolder("00035",Login.meeting,"1");
        // On a null result the dialog is dismissed and no table is built.
        if (list_reportholder!=null){
            // If the dialog is no longer showing, neither branch does anything. The listener is
            // not set, the dialog is not dismissed, and the report never appears.
            if (progressBar.isShowing()){
                // The table is built inside the dismiss listener, so the UI work runs only after
                // the dismiss call below.
                progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The view updates are wrapped in a Runnable and handed to
                        // zzahn.runOnUiThread rather than being run directly on this background
                        // thread.
                        zzahn.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    // Each pass overwrites both titles, so the text shown comes
                                    // from the last record. When the list is empty, the titles are
                                    // left unchanged.
                                    for (int i = 0;i<list_reportholder.size();i++){
                                        ClassReportShareholder classBean = list_reportholder.get(i);

                                        TitleName = "Details of the shareholders attending the meeting (Start the meeting)";
                                        TitelMetting = classBean.getMee_title_en();

                                        // Any language other than "TH" keeps the English title. If
                                        // Login.Lang is null, this call throws, and the catch
                                        // below logs it, so no table is built.
                                        if(Login.Lang.equals("TH"))
                                        {
                                            TitleName = "รายละเอียดผู้ถือหุ้นที่เข้าร่วมประชุม (เริ่มประชุม)";
                                            TitelMetting = classBean.getMee_title_th();
                                        }
                                        // This falls back to the Thai title when the chosen title
                                        // is missing. For example, an English session whose record
                                        // has no English title shows the Thai one instead.
                                        if(TitelMetting == null)
                                        {
                                            TitelMetting = classBean.getMee_title_th();
                                        }
                                        txtTitlename.setText(TitleName);
                                        txtTitelMetting.setText(TitelMetting);
                                    }
                                    // A new list is created on each build so that rows from an
                                    // earlier load do not pile up.
                                    productList = new ArrayList<>();
                                    populateList();
                                    AdapterReportListOne adapter = new AdapterReportListOne(getActivity(), productList);
                                    list_shareholder_proxy.setAdapter(adapter);

                                    headerList = new ArrayList<>();
                                    populateListHeader();
                                    AdapterHeaderReportListOne adapter_header = new AdapterHeaderReportListOne(getActivity(), headerList);
                                    list_header.setAdapter(adapter_header);
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                    Log.e("LogError","Fragment_Start_Meeting : GetDataReport : "+ex.getMessage());
                                }
                            }
                        });
                    }
                });
                progressBar.dismiss();
            }} else {
                progressBar.dismiss();
            }
    }

    /**
     * Fills productList from the first record only. With the online status "Y" it yields seven
     * rows: column titles, in-person shareholders, proxies, online, total, paid-up capital and
     * percent. Any other status yields six rows, with the online row left out.
     */
    private void populateList() {
        try {
            // If list_reportholder is empty, get(0) throws. The catch then logs the error and
            // leaves productList empty, so the list shows no rows.
            ClassReportShareholder classBeannaja = list_reportholder.get(0);

            // The first row holds the column titles, not data, and it carries the flag "N" like
            // the count rows.
            ClassReportListOne productA = new ClassReportListOne("ประเภท \n(Type) "
                    , "จำนวน \n (ราย/Persons)", "รวมจำนวนหุ้น\n Number of Shares","N");
            productList.add(productA);

            ClassReportListOne productNumber = new ClassReportListOne("ผู้ถือหุ้นที่มาด้วยตนเอง  \n(Shareholders) "
                    , classBeannaja.getNumber_Shareholders_people(),classBeannaja.getQ_share(),"N");
            productList.add(productNumber);

            ClassReportListOne productNumberOnline = new ClassReportListOne("ผู้ถือหุ้นที่มอบฉันทะ  \n(Proxy) "
                    , classBeannaja.getNumber_Proxies_people(),classBeannaja.getQ_proxies(),"N");
            productList.add(productNumberOnline);

            // A null status is treated like any value other than "Y". The online row is added
            // only for "Y". Both branches then add the same
            // total, paid-up capital and percent rows in the same order.
            if("Y".equals(classBeannaja.getStatus_shareholders_online())) {
                ClassReportListOne productNumberPortbam = new ClassReportListOne("ลงเทะบียนออนไลน์  \n(Shareholders Online) "
                        , classBeannaja.getNumber_Shareholders_people_online(), classBeannaja.getQ_share_online(), "N");
                productList.add(productNumberPortbam);

                ClassReportListOne productSum = new ClassReportListOne("รวมจำนวน  \n(Total) "
                        , classBeannaja.getSum_people(),classBeannaja.getTotal_qShare_qProxies(),"N");
                productList.add(productSum);

                // The two closing rows carry the flag "Y" and an empty third column, unlike the
                // count rows above.
                ClassReportListOne productPortpamReport = new ClassReportListOne("ของจำนวนหุ้นที่จำหน่ายได้ทั้งหมด  \n(Total Paid up Capital)"
                        , classBeannaja.getTotal_paid_up_capital(),"","Y");
                productList.add(productPortpamReport);

                ClassReportListOne productReportPercentPortbam = new ClassReportListOne("ซึ่งคิดเป็นร้อยละ   \n(%)"
                        , classBeannaja.getPercent(),"","Y");
                productList.add(productReportPercentPortbam);
            }
            else
            {
                ClassReportListOne productSum = new ClassReportListOne("รวมจำนวน  \n(Total) "
                        , classBeannaja.getSum_people(),classBeannaja.getTotal_qShare_qProxies(),"N");
                productList.add(productSum);

                ClassReportListOne productPortpamReport = new ClassReportListOne("ของจำนวนหุ้นที่จำหน่ายได้ทั้งหมด  \n(Total Paid up Capital)"
                        , classBeannaja.getTotal_paid_up_capital(),"","Y");
                productList.add(productPortpamReport);

                ClassReportListOne productReportPercentPortbam = new ClassReportListOne("ซึ่งคิดเป็นร้อยละ   \n(%)"
                        , classBeannaja.getPercent(),"","Y");
                productList.add(productReportPercentPortbam);

            }
        }catch (Exception ex){
            Log.e("LogError","Fragment_Start_Meeting : populateList : "+ex.getMessage());
        }
    }

    /**
     * Adds one row with the same three column titles as the first productList row, for the
     * separate header list.
     */
    private void populateListHeader() {
        try {
            ClassHeaderReportListOne productA = new ClassHeaderReportListOne("ประเภท \n(Type) "
                    , "จำนวน \n (ราย/Persons)", "รวมจำนวนหุ้น\n Number of Shares");
            headerList.add(productA);
        }catch (Exception ex){
            Log.e("LogError","Fragment_Start_Meeting : populateListHeader : "+ex.getMessage());
        }
    }
}
