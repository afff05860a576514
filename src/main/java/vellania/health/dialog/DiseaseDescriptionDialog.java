/*
 * Dialog fragment offering a single-choice list. Type 1 reads the medicine_unit string array and
 * any other type reads gestation_state. Tapping an item passes its text to the listener and closes
 * the dialog.
 */
package vellania.health.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import vellania.health.R;

/**
 * 病情描述里的选择框：type 1 选药品单位，type 2 选妊娠情况；选中后交给 PriorityListener
 */
public class DiseaseDescriptionDialog extends DialogFragment {
    private PriorityListener listener;

    public static DiseaseDescriptionDialog getInstance(Context context, int type) {
        DiseaseDescriptionDialog dialog = new DiseaseDescriptionDialog();
        Bundle bundle = new Bundle();
        // Kept in the arguments Bundle so the fragment can read the type again when it is
        // recreated.
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, "DiseaseDescriptionDialog");
    }

    /**
     * Call this before show for a tap to reach the caller. The listener is a plain field that is
     * not saved in the arguments, so a recreated dialog has none.
     */
    public void dismissClickListener(PriorityListener priorityListener) {
        listener = priorityListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean unit = getArguments().getInt("type") == 1;
        final String[] items = getResources().getStringArray(unit ? R.array.medicine_unit : R.array.gestation_state);
        return new AlertDialog.Builder(getActivity())
                .setTitle(unit ? "选择单位" : "妊娠情况")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener, the tap still closes the dialog.
                        if (listener != null) {
                            listener.refreshPriorityUI(items[which]);
                        }
                        dismiss();
                    }
                })
                .create();
    }

    public interface PriorityListener {
        void refreshPriorityUI(String s);
    }
}
