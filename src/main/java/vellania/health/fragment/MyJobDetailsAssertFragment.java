/*
 * Shows the my_jobs_details_assert layout as a one-time overlay. When a view is given, the overlay
 * takes that view's current width and height. Tapping i_know removes the fragment in a transaction
 * and sets setIfGuide(true).
 */
package vellania.health.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import vellania.health.R;
import vellania.health.utils.SharedPreferencesStartUtil;

public class MyJobDetailsAssertFragment extends Fragment {
    View rootView;
    ImageView i_know;

    public MyJobDetailsAssertFragment() {
    }

    /**
     * The given view is read only in onCreateView. If it has not been laid out yet, its width and
     * height are 0.
     */
    public MyJobDetailsAssertFragment(View rootView){
        this.rootView = rootView;
    }

    public void MyJobDetailsAssertFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because there is no parent, the inflated root gets no layout params from the XML. The
        // explicit params below are set only when a view was passed in.
        View rootView = inflater.inflate(R.layout.my_jobs_details_assert, null);
        i_know = (ImageView) rootView.findViewById(R.id.i_know);
        if (this.rootView != null) {
            rootView.setLayoutParams(new ViewGroup.LayoutParams(this.rootView.getWidth(),this.rootView.getHeight()));
        }


        i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTheAssert();
            }
        });

        return rootView;
    }

    private void hideTheAssert(){
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(this);
        ft.commit();
        // The flag is written after the removal is committed, so it is set even though the
        // fragment is already leaving.
        SharedPreferencesStartUtil.getInstance(getActivity()).setIfGuide(true);
    }
}
