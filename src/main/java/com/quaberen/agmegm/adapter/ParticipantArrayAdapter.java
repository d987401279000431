/*
 * Supplies participant-type rows for an adapter view, each built by data binding from
 * participant_item with a ParticipantTypeItem set as its model. The list is given through
 * setParticipantTypes and counts as empty until then.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ParticipantTypeItem;
import com.quaberen.agmegm.databinding.ParticipantItemBinding;

import java.util.List;

public class ParticipantArrayAdapter extends BaseAdapter {

    private final Context context;
    private List<ParticipantTypeItem> participantTypes;

    public ParticipantArrayAdapter(Context context){
        this.context = context;
    }

    public void setParticipantTypes(List<ParticipantTypeItem> participantTypes){
        this.participantTypes = participantTypes;
    }

    @Override
    public int getCount() {
        return participantTypes == null ? 0 : participantTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return participantTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the participant type's register_type_mobile_id parsed as a long, so an id
        // that is not a number throws NumberFormatException.
        long value = Long.parseLong(participantTypes.get(position).getRegister_type_mobile_id());

        return value;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.participant_item, parent, false);

        ParticipantItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.participant_item, parent, false);

        view.setTag(binding);

        // The model is set on the binding, whose root is the returned row; convertView is not
        // reused, so each call inflates anew.
        binding.setModel(participantTypes.get(position));

        return binding.getRoot();
    }
}
