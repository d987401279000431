/*
 * Tracks connectivity in two ways. As a BroadcastReceiver it checks whether the active network
 * uses Wi-Fi, cellular or Ethernet. It uses a lost flag kept by Utility to report loss on each
 * broadcast without a network, but recovery only once after a loss. The static helpers show a
 * localized warning: disable builds one shared dialog chosen by a reason code. checkNetwork tests
 * permission, radios and a live connection for GlobalData.mContext, and falls back to toasts when
 * that activity is finishing or destroyed.
 */
package com.quaberen.agmegm.utility;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.Dialog.OpenRegisterDialog;
import com.quaberen.agmegm.R;

public class NetworkChangeReceiver extends BroadcastReceiver
{
    /**
     * Reason codes for disable: EX_HOST selects the server warning, EX_CELLULAR_WIFI the
     * radios-off message, and any other value the not-connected message.
     */
    public static final String EX_CELLULAR_WIFI = "0";
    public static final String EX_INTERNET = "1";
    public static final String EX_HOST = "2";

    /**
     * Stored here, but onReceive uses the context passed in by the system.
     */
    private Context context;
    private NetworkChangeListener listener;
    /**
     * Static and checked at the start of disable, so a second call while a warning is showing does
     * nothing.
     */
    public static OpenRegisterDialog dialogNetwork;

    public NetworkChangeReceiver(Context context, NetworkChangeListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        if (isNetworkAvailable(context))
        {
            // มี network แล้ว หลังจากก่อนหน้านี้ network หาย
            if (Utility.isNetworkLost(context)) {
                Utility.setNetworkLost(context, false);
                // Fires only on the first broadcast after a loss, so repeated broadcasts while
                // connected do not notify again.
                listener.onNetworkAvailable(context);
            }
        }
        else
        {
            // ไม่มี network ที่ใช้งานได้
            Utility.setNetworkLost(context, true);
            // Sent on every broadcast without a usable network; the flag set above makes the next
            // available broadcast notify.
            listener.onNetworkLost(context);
        }
    }

    /**
     * Counts only a network with Wi-Fi, cellular or Ethernet transport, and says nothing about
     * whether it actually reaches the internet.
     */
    private boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();

        if (network == null)
        {
            return false;
        }

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

        return networkCapabilities != null && (
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        );
    }
    public interface NetworkChangeListener
    {
        void onNetworkAvailable(Context context);
        void onNetworkLost(Context context);
    }

    public static void disable(Context context, String ex)
    {
        // Skip if the warning dialog is already showing.
        if (dialogNetwork != null && dialogNetwork.isShowing())
        {
            return;
        }
        boolean isThai;
        if (Language.currentLanguage == Language.Languages.TH)
        {
            isThai = true;
        }
        else
        {
            isThai = false;
        }

        // A new dialog replaces the previous reference each time, once the isShowing check above
        // has passed.
        dialogNetwork = new OpenRegisterDialog(context);
        TextView txtTitle = dialogNetwork.findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(isThai ? R.string.internet_warning_title_th : R.string.internet_warning_title_en);

        TextView txtSubject = dialogNetwork.findViewById(R.id.txtSubject);
        txtSubject.setVisibility(View.GONE);

        TextView txtSubject1 = dialogNetwork.findViewById(R.id.txtSubject1);
        txtSubject1.setVisibility(View.VISIBLE);
        txtSubject1.setTextSize(17);

        ImageView imgIcon = dialogNetwork.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(R.drawable.ic_warning_register);

        Button secondButton = dialogNetwork.findViewById(R.id.secondButton);
        secondButton.setText(isThai ? R.string.confirm_th : R.string.confirm_en);

        secondButton.setOnClickListener(v ->
        {
            dialogNetwork.dismiss();
        });
        // The title stays the internet warning set above unless EX_HOST swaps in the host title.
        if (ex == EX_CELLULAR_WIFI)
        {
            txtSubject1.setText(isThai ? R.string.internet_disable_th : R.string.internet_disable_en);
        }
        else if (ex == EX_HOST)
        {
            txtTitle.setText(isThai ? R.string.host_warning_title_th : R.string.host_warning_title_en);
            txtSubject1.setText(isThai ? R.string.host_not_accept_th : R.string.host_not_accept_en);
        }
        else
        {
            txtSubject1.setText(isThai ? R.string.internet_not_connect_th : R.string.internet_not_connect_en);
        }
        dialogNetwork.show();
    }

    /**
     * Returns true only when the INTERNET permission is granted, cellular data or Wi-Fi is on, and
     * Utility.checkInternetConnection succeeds; otherwise it returns false. Without the permission
     * nothing is shown. GlobalData.mContext must be an AppCompatActivity, or the cast throws.
     */
    public static boolean checkNetwork()
    {
        AppCompatActivity appCompatActivity = (AppCompatActivity) GlobalData.mContext;
        if (!appCompatActivity.isFinishing() && !appCompatActivity.isDestroyed())
        {
            if (Utility.permissionGranted(GlobalData.mContext, new String[]{Manifest.permission.INTERNET}))
            {
                if (Utility.isCellularDataEnabled(GlobalData.mContext) || Utility.isWifiEnabled(GlobalData.mContext))
                {
                    if (Utility.checkInternetConnection(appCompatActivity))
                    {
                        return true;
                    }
                    else
                    {
                        disable(GlobalData.mContext, EX_INTERNET);
                    }
                }
                else
                {
                    disable(GlobalData.mContext, EX_CELLULAR_WIFI);
                }
            }
        }
        else
        {
            // The same checks run here, but failures are reported with toasts instead of the
            // dialog, because the activity is finishing or destroyed.
            Boolean isThai;
            if (Language.currentLanguage == Language.Languages.TH)
            {
                isThai = true;
            }
            else
            {
                isThai = false;
            }

            if (Utility.permissionGranted(GlobalData.mContext, new String[]{Manifest.permission.INTERNET}))
            {
                if (Utility.isCellularDataEnabled(GlobalData.mContext) || Utility.isWifiEnabled(GlobalData.mContext))
                {
                    if (Utility.checkInternetConnection(appCompatActivity))
                    {
                        return true;
                    }
                    else
                    {
                        Toast.makeText(GlobalData.mContext , isThai ? R.string.internet_not_connect_th : R.string.internet_not_connect_en, Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(GlobalData.mContext ,  isThai ? R.string.internet_disable_th : R.string.internet_disable_en, Toast.LENGTH_LONG).show();
                }
            }
        }
        return false;
    }
}
