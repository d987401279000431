package com.quaberen.agmegm.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.quaberen.agmegm.Class.ClassDocument;
import com.quaberen.agmegm.Mainagm.document.OpenStream;
import com.quaberen.agmegm.main.Main;

import java.io.IOException;

/**
 * Shows the document picked in Fragment_Document (its static document field): a title bar with
 * "name.extension" over the PDF loaded from the document's link. Main removes this fragment on
 * Back (openFM 1) and shows its video and tabs again.
 */
public class Fragment_Read_Document extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Main.openFM = 1;
        if (Main.draggableView != null) {
            Main.draggableView.setVisibility(View.GONE);
        }
        if (Main.tabLayout != null) {
            Main.tabLayout.setVisibility(View.GONE);
        }

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Touches must not reach the list underneath.
        root.setClickable(true);

        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setPadding(16, 24, 16, 24);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(TextUtils.isEmpty(Main.color) ? Color.DKGRAY : Color.parseColor(Main.color));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        PDFView pdfView = new PDFView(getContext(), null);
        root.addView(pdfView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        ClassDocument document = Fragment_Document.document;
        if (document != null) {
            title.setText(document.getDoc_name() + "." + document.getDoc_extension());
            OpenStream openStream = new OpenStream();
            openStream.setOnOpenStreamListener(stream -> {
                // A failed download gives no stream; the page then stays empty.
                if (stream != null && isAdded()) {
                    pdfView.fromStream(stream).enableSwipe(true).spacing(15).load();
                } else if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            });
            openStream.execute(document.getDoc_url());
        }
        return root;
    }
}
