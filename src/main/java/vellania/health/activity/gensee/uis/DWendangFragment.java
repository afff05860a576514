/*
 * Shows the room's shared document in a fill-mode view with a white background. The view is handed
 * to the session object passed at construction so that it can draw into it.
 */
package vellania.health.activity.gensee.uis;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.room.RtSdk;
import com.gensee.view.GSDocViewGx;

import vellania.health.R;

public class DWendangFragment extends Fragment {

    private View rootView;
    private GSDocViewGx docView;
    private RtSdk myRtSdk;

    public DWendangFragment() {
    }

    public DWendangFragment(RtSdk myRtSdk) {
        this.myRtSdk = myRtSdk;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused. It is detached from any earlier parent before
        // being returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.d_wendang_fragment, null);
            docView = (GSDocViewGx) rootView.findViewById(R.id.my_docview);
            docView.showFillView();
            docView.setBackgroundColor(Color.WHITE);
            if (myRtSdk != null) {
                myRtSdk.setGSDocViewGx(docView);
            }
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

}
