/*
 * Shows ClassReportListAgenda entries as a three-column table of type name, number of persons and
 * sum of shares. Row 0 is styled as a header, and row 5 gets bottom-edge cell backgrounds. When a
 * row is first inflated, its holder records the layout's own gravity, typeface and background for
 * the columns. Because header and data rows share one view type here, every bind restores those
 * values before applying the row-specific styling.
 */
package com.quaberen.agmegm.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaberen.agmegm.Class.ClassReportListAgenda;
import com.quaberen.agmegm.R;

import java.util.ArrayList;

public class AdapterReportListAgenda extends BaseAdapter {

	Activity activity;
	public ArrayList<ClassReportListAgenda> productList;

	public AdapterReportListAgenda(Activity main,
			ArrayList<ClassReportListAgenda> prosl) {

		super();
		activity = main;
		productList = prosl;
	}

	@Override
	public int getCount() {

		return productList.size();
	}

	@Override
	public Object getItem(int position) {

		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		LayoutInflater inflater = activity.getLayoutInflater();

		if (convertView == null) {

			// The layout is inflated with a null root, so layout_ attributes on the XML root
			// element are not applied from a parent.
			convertView = inflater.inflate(R.layout.custom_adapter_report_agenda, null);

			holder = new ViewHolder();

			holder.sTypename = (TextView)convertView.findViewById(R.id.sTypename);
			holder.sNumPersons = (TextView)convertView.findViewById(R.id.sNumPersons);
			holder.sSumShare = (TextView)convertView.findViewById(R.id.sSumShare);
			// These values are captured right after inflation, before any styling, so they are the
			// layout's defaults. sTypename's typeface and background are not captured because
			// every bind sets them explicitly.
			holder.nameGravity = holder.sTypename.getGravity();
			holder.numTypeface = holder.sNumPersons.getTypeface();
			holder.sumTypeface = holder.sSumShare.getTypeface();
			holder.numGravity = holder.sNumPersons.getGravity();
			holder.sumGravity = holder.sSumShare.getGravity();
			holder.numBackground = holder.sNumPersons.getBackground();
			holder.sumBackground = holder.sSumShare.getBackground();

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
	
		ClassReportListAgenda pro = productList.get(position);

        // Each getter's result has toString called on it without a catch, so a null value makes
        // getView throw.
        holder.sTypename.setText(pro.getsTypename().toString());
		holder.sNumPersons.setText(pro.getsNumPersons().toString());
		holder.sSumShare.setText(pro.getsSumShare().toString());
        // These defaults run on every bind so that recycled rows lose any header colours.
        holder.sTypename.setTypeface(Typeface.DEFAULT_BOLD);
        // The captured values are restored here. Without this step, a data row reusing the
        // header's view would stay centred and bold on header backgrounds.
        holder.sTypename.setGravity(holder.nameGravity);
        holder.sNumPersons.setTypeface(holder.numTypeface);
        holder.sSumShare.setTypeface(holder.sumTypeface);
        holder.sNumPersons.setGravity(holder.numGravity);
        holder.sSumShare.setGravity(holder.sumGravity);
        holder.sNumPersons.setBackgroundDrawable(holder.numBackground);
        holder.sSumShare.setBackgroundDrawable(holder.sumBackground);
        holder.sTypename.setTextColor(Color.BLACK);
        holder.sNumPersons.setTextColor(Color.BLACK);
        holder.sSumShare.setTextColor(Color.BLACK);
        holder.sTypename.setBackgroundResource(R.drawable.cell_front);


        // Header row: the defaults just applied are overridden with bold, centred white text on
        // cell_header backgrounds in all three columns.
        if(position == 0){
            holder.sTypename.setTypeface(Typeface.DEFAULT_BOLD);
			holder.sNumPersons.setTypeface(Typeface.DEFAULT_BOLD);
			holder.sSumShare.setTypeface(Typeface.DEFAULT_BOLD);

			holder.sTypename.setGravity(Gravity.CENTER);
			holder.sNumPersons.setGravity(Gravity.CENTER);
			holder.sSumShare.setGravity(Gravity.CENTER);
            holder.sTypename.setTextColor(Color.WHITE);
            holder.sNumPersons.setTextColor(Color.WHITE);
            holder.sSumShare.setTextColor(Color.WHITE);

            holder.sTypename.setBackgroundResource(R.drawable.cell_header);
            holder.sNumPersons.setBackgroundResource(R.drawable.cell_header);
            holder.sSumShare.setBackgroundResource(R.drawable.cell_header);
        }else if(position == 5){
            holder.sTypename.setBackgroundResource(R.drawable.cell_front_bottom);
            holder.sNumPersons.setBackgroundResource(R.drawable.cell_bottom);
            holder.sSumShare.setBackgroundResource(R.drawable.cell_bottom);

        }

		return convertView;
	}

	/**
	 * Holds the views of one row plus the layout defaults they started with. The defaults are read
	 * once, at inflate time, and reused for every later bind of that row.
	 */
	private class ViewHolder {

		TextView sTypename;
		TextView sNumPersons;
		TextView sSumShare;
		int nameGravity;
		Typeface numTypeface;
		Typeface sumTypeface;
		int numGravity;
		int sumGravity;
		Drawable numBackground;
		Drawable sumBackground;
	}

}
