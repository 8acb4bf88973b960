/*
 * Launches the Exchange memory tool activity through an implicit intent with an eas URI as soon as
 * this header is chosen, then finishes the host activity.
 */
package com.lge.email.ui.setupwizard.hd;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class EasMemToolHdFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        Intent intent = new Intent("com.lge.exchange.MEMLEAK_ACTIVITY");
        intent.setData(Uri.parse("eas://com.lge.exchange/memleakcontroller"));
        startActivity(intent);
        
        getActivity().finish();
    }
}
