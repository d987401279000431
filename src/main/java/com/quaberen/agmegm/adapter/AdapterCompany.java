/*
 * Shows ClassCompany entries as rows with a symbol and a name. The name is the Thai one when
 * Login.Lang equals "TH" and the English one otherwise. getView first stores the row's company in
 * the shared company field, then inflates a row or reuses a recycled one through its Holder tag,
 * and fills both text views. Exceptions are printed instead of being thrown.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberen.agmegm.Class.ClassCompany;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;

import java.util.ArrayList;

public class AdapterCompany extends BaseAdapter {

    private Context context;
    private ArrayList<ClassCompany> listCompany;
    /**
     * Holds the company for the row being bound. It is set at the start of each getView call and
     * read later in that same call.
     */
    private ClassCompany company;
    public AdapterCompany(Context context, ArrayList<ClassCompany> listCompany){
        this.listCompany = listCompany;
        this.context = context;
    }

    private class Holder {
        TextView txt_symbol;
        TextView txt_name;
        RelativeLayout value;
    }
    @Override
    public int getCount() {
        return listCompany.size();
    }

    @Override
    public Object getItem(int i) {
        return listCompany.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            // A position at or past the end falls back to index 0, so position 5 in a 5-item list
            // shows the first company. On an empty list get(0) throws, and company keeps whatever
            // value an earlier call left in it.
            if(i >= listCompany.size()){
                i=0;
            }

            company = listCompany.get(i);
        }catch (Exception e){
            try{
                e.printStackTrace();
            }catch (Exception ex){
                ex.printStackTrace();
                return view;
            }
        }
        try {
            Holder holder;
            // With no recycled row, a row is inflated and its views are cached in a Holder stored
            // as the view's tag.
            if (view == null) {
                LayoutInflater mInflater = LayoutInflater.from(context);
                view = mInflater.inflate(R.layout.custom_adapter_company, viewGroup, false);
                holder = new Holder();
                holder.txt_symbol = (TextView) view.findViewById(R.id.txt_symbol);
                holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
                holder.value = (RelativeLayout) view.findViewById(R.id.value);
                holder.txt_symbol.setText(company.getCompany_symbol());
                if (Login.Lang.equals("TH")){
                    holder.txt_name.setText(company.getCompany_name_th());
                }else{
                    holder.txt_name.setText(company.getCompany_name_en());
                }
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            // A holder field that is null is looked up again from the row before it is used.
            if (holder.txt_symbol == null) {
                holder.txt_symbol = (TextView) view.findViewById(R.id.txt_symbol);
            }

            if (holder.txt_name == null) {
                holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            }

            // This runs for new and recycled rows alike, so a reused row always shows the current
            // company and the current language choice.
            holder.txt_symbol.setText(company.getCompany_symbol());
            if (Login.Lang.equals("TH")){
                holder.txt_name.setText(company.getCompany_name_th());
            }else{
                holder.txt_name.setText(company.getCompany_name_en());
            }


        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }


}
