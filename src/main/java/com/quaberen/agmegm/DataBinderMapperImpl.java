/*
 * Maps layout resources to their data-binding classes for the Android data binding library. A
 * static table turns each R.layout id into a local index from 1 to 14. getDataBinder switches on
 * that index and checks the root view's tag before building the matching binding, and getLayoutId
 * maps a tag string back to its layout id. convertBrIdToString names bindable property ids, and
 * collectDependencies adds the base adapters and signature pad mappers so their layouts and
 * properties resolve too.
 */
package com.quaberen.agmegm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.databinding.ActivityCompanySelectBindingImpl;
import com.quaberen.agmegm.databinding.ActivityLoginOfflineBindingImpl;
import com.quaberen.agmegm.databinding.ActivityMeetingTypeSelectBindingImpl;
import com.quaberen.agmegm.databinding.ActivityParticipantTypeBindingImpl;
import com.quaberen.agmegm.databinding.ActivityPincodeBindingImpl;
import com.quaberen.agmegm.databinding.ActivityResetPwdBindingImpl;
import com.quaberen.agmegm.databinding.CompanyItem2BindingImpl;
import com.quaberen.agmegm.databinding.LoginWithViewmodelBindingImpl;
import com.quaberen.agmegm.databinding.ParticipantItemBindingImpl;
import com.quaberen.agmegm.databinding.SingleChoiceItemBindingImpl;
import com.quaberen.agmegm.databinding.SubVoteBindingImpl;
import com.quaberen.agmegm.databinding.TopbarBindingImpl;
import com.quaberen.agmegm.databinding.VerifyDraftRegisterBindingImpl;
import com.quaberen.agmegm.databinding.VerifyStatusWithProxyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup is backed by static tables filled once when the class loads, so instances hold no
 * state of their own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for an unknown key, and
   * getDataBinder treats 0 as a layout outside this table.
   */
  private static final int LAYOUT_ACTIVITYCOMPANYSELECT = 1;

  private static final int LAYOUT_ACTIVITYLOGINOFFLINE = 2;

  private static final int LAYOUT_ACTIVITYMEETINGTYPESELECT = 3;

  private static final int LAYOUT_ACTIVITYPARTICIPANTTYPE = 4;

  private static final int LAYOUT_ACTIVITYPINCODE = 5;

  private static final int LAYOUT_ACTIVITYRESETPWD = 6;

  private static final int LAYOUT_COMPANYITEM2 = 7;

  private static final int LAYOUT_LOGINWITHVIEWMODEL = 8;

  private static final int LAYOUT_PARTICIPANTITEM = 9;

  private static final int LAYOUT_SINGLECHOICEITEM = 10;

  private static final int LAYOUT_SUBVOTE = 11;

  private static final int LAYOUT_TOPBAR = 12;

  private static final int LAYOUT_VERIFYDRAFTREGISTER = 13;

  private static final int LAYOUT_VERIFYSTATUSWITHPROXY = 14;

  /**
   * Maps resource id to local index. Its capacity of 14 matches the fourteen layouts put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_company_select, LAYOUT_ACTIVITYCOMPANYSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_offline, LAYOUT_ACTIVITYLOGINOFFLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_meeting_type_select, LAYOUT_ACTIVITYMEETINGTYPESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_participant_type, LAYOUT_ACTIVITYPARTICIPANTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pincode, LAYOUT_ACTIVITYPINCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_pwd, LAYOUT_ACTIVITYRESETPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.company_item2, LAYOUT_COMPANYITEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_with_viewmodel, LAYOUT_LOGINWITHVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.participant_item, LAYOUT_PARTICIPANTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_choice_item, LAYOUT_SINGLECHOICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sub_vote, LAYOUT_SUBVOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topbar, LAYOUT_TOPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.verify_draft_register, LAYOUT_VERIFYDRAFTREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.verify_status_with_proxy, LAYOUT_VERIFYSTATUSWITHPROXY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids come back as 0, skip the switch and return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag written on the inflated root is required to check which layout variant was
      // inflated, so a root with no tag throws.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only the "_0" tag of its layout, and any other tag for a known layout
        // throws IllegalArgumentException naming the received tag. Example: activity_pincode
        // resolves to index 5, and a root tagged "layout/activity_pincode_0" yields
        // ActivityPincodeBindingImpl.
        case  LAYOUT_ACTIVITYCOMPANYSELECT: {
          if("layout/activity_company_select_0".equals(tag)) {
            return new ActivityCompanySelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_company_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINOFFLINE: {
          if("layout/activity_login_offline_0".equals(tag)) {
            return new ActivityLoginOfflineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_offline is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEETINGTYPESELECT: {
          if("layout/activity_meeting_type_select_0".equals(tag)) {
            return new ActivityMeetingTypeSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_meeting_type_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPARTICIPANTTYPE: {
          if("layout/activity_participant_type_0".equals(tag)) {
            return new ActivityParticipantTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_participant_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPINCODE: {
          if("layout/activity_pincode_0".equals(tag)) {
            return new ActivityPincodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pincode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETPWD: {
          if("layout/activity_reset_pwd_0".equals(tag)) {
            return new ActivityResetPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPANYITEM2: {
          if("layout/company_item2_0".equals(tag)) {
            return new CompanyItem2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for company_item2 is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINWITHVIEWMODEL: {
          if("layout/login_with_viewmodel_0".equals(tag)) {
            return new LoginWithViewmodelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_with_viewmodel is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTICIPANTITEM: {
          if("layout/participant_item_0".equals(tag)) {
            return new ParticipantItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for participant_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLECHOICEITEM: {
          if("layout/single_choice_item_0".equals(tag)) {
            return new SingleChoiceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_choice_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBVOTE: {
          if("layout/sub_vote_0".equals(tag)) {
            return new SubVoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sub_vote is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPBAR: {
          if("layout/topbar_0".equals(tag)) {
            return new TopbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topbar is invalid. Received: " + tag);
        }
        case  LAYOUT_VERIFYDRAFTREGISTER: {
          if("layout/verify_draft_register_0".equals(tag)) {
            return new VerifyDraftRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for verify_draft_register is invalid. Received: " + tag);
        }
        case  LAYOUT_VERIFYSTATUSWITHPROXY: {
          if("layout/verify_status_with_proxy_0".equals(tag)) {
            return new VerifyStatusWithProxyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for verify_status_with_proxy is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup table, since every case returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Reverse lookup from tag string to layout resource id. Example: "layout/topbar_0" returns
    // R.layout.topbar.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 10 give null from the SparseArray.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 holds the two dependent mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The base adapters mapper and the signature pad library's mapper are included so their
    // layouts and property ids resolve alongside these.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
    return result;
  }

  /**
   * Bindable property names by id. 0 is "_all" and the rest follow in alphabetical order.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activeIcon");
      sKeys.put(2, "activityViewModel");
      sKeys.put(3, "inactiveIconId");
      sKeys.put(4, "model");
      sKeys.put(5, "textChoice");
      sKeys.put(6, "textEN");
      sKeys.put(7, "textTH");
      sKeys.put(8, "topbarViewModel");
      sKeys.put(9, "viewModel");
      sKeys.put(10, "visible");
    }
  }

  /**
   * Tag-to-layout table whose keys are the same tags getDataBinder compares against. A layout
   * added here also needs a matching switch case and an INTERNAL_LAYOUT_ID_LOOKUP entry.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_company_select_0", R.layout.activity_company_select);
      sKeys.put("layout/activity_login_offline_0", R.layout.activity_login_offline);
      sKeys.put("layout/activity_meeting_type_select_0", R.layout.activity_meeting_type_select);
      sKeys.put("layout/activity_participant_type_0", R.layout.activity_participant_type);
      sKeys.put("layout/activity_pincode_0", R.layout.activity_pincode);
      sKeys.put("layout/activity_reset_pwd_0", R.layout.activity_reset_pwd);
      sKeys.put("layout/company_item2_0", R.layout.company_item2);
      sKeys.put("layout/login_with_viewmodel_0", R.layout.login_with_viewmodel);
      sKeys.put("layout/participant_item_0", R.layout.participant_item);
      sKeys.put("layout/single_choice_item_0", R.layout.single_choice_item);
      sKeys.put("layout/sub_vote_0", R.layout.sub_vote);
      sKeys.put("layout/topbar_0", R.layout.topbar);
      sKeys.put("layout/verify_draft_register_0", R.layout.verify_draft_register);
      sKeys.put("layout/verify_status_with_proxy_0", R.layout.verify_status_with_proxy);
    }
  }
}
