/*
 * Shows a dialog with a text box where the user writes an evaluation of a doctor and submits it.
 * getInstance stores the doctor id in the arguments bundle, and onCreate reads it back and sets up
 * SharedPreferencesUtil. The submit button sends a map built from the stored user data, the doctor
 * id and the text to DoctorEvaluate. On status 1 the optional PriorityListener is told to refresh
 * and the dialog closes; any other status, or an error, shows a toast and leaves the dialog open.
 */
package vellania.health.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.entity.BasicInfo;
import vellania.health.net.RetrofitHelper;
import vellania.health.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InitCommentDialog extends DialogFragment {
    /**
     * Comes from the constructor, or from getActivity() when none was given. It must be non-null
     * by onCreate(), because spUtil and every toast here use it.
     */
    private Context context;
    /**
     * Supplies the user code and user name sent with each evaluation; it is set in onCreate, so
     * getDoctorEvaluate must not run before then.
     */
    private SharedPreferencesUtil spUtil;

    /**
     * Read from the arguments in onCreate, so it survives recreation by the system; it stays null
     * if the dialog was built without getInstance.
     */
    private String doctorID;

    /**
     * Fixed tag for the fragment manager.
     */
    public void show(FragmentManager manager) {
        show(manager, "InitCommentDialog");
    }

    /**
     * Set through dismissClickListener(). A dialog recreated by the system has none, and then a
     * successful submit only dismisses.
     */
    private PriorityListener listener;

    public void dismissClickListener(PriorityListener priorityListener) {
        listener = priorityListener;
    }

    /**
     * Needed for the system to recreate the fragment; context then stays null until onCreate falls
     * back to the activity.
     */
    public InitCommentDialog() {
    }

    /**
     * This context is held only in a field, so it is not restored when the system recreates the
     * dialog.
     */
    public InitCommentDialog(Context context) {
        this.context = context;
    }

    /**
     * Passes the doctor id through setArguments, which the system keeps across recreation, unlike
     * plain fields.
     */
    public static InitCommentDialog getInstance(Context context, String doctorID) {
        InitCommentDialog dialog = new InitCommentDialog(context);
        Bundle bundle = new Bundle();
        bundle.putString("doctorID", doctorID);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the host activity when the no-arg constructor was used.
        if (context == null) {
            context = getActivity();
        }
        spUtil = SharedPreferencesUtil.getInstance(context);
        // Arguments are absent when the dialog was made by a constructor directly, leaving
        // doctorID null.
        if (getArguments() != null) {
            doctorID = getArguments().getString("doctorID");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //创建AlertDialog构造器
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.init_comment_layout, null);

        EditText editText = dialogView.findViewById(R.id.comment_edit);
        Button commentButton = dialogView.findViewById(R.id.comment_button);

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Empty text sends nothing and gives no feedback; whitespace-only text is still
                // sent, since TextUtils.isEmpty checks only for null or zero length.
                if (!TextUtils.isEmpty(content)) {
                    getDoctorEvaluate(content);
                }
            }
        });

        builder.setView(dialogView);

        return builder.create();
    }

    public void getDoctorEvaluate(String content) {
        // These keys form the body of the DoctorEvaluate call; Etype is always the string "2" from
        // this dialog.
        Map<String, Object> uMap = new HashMap<>();
        uMap.put("UserCode", spUtil.getArchivesCode());
        uMap.put("UserName", spUtil.getUserName());
        uMap.put("DoctorID", doctorID);
        uMap.put("EContent", content);
        uMap.put("Etype", "2");

        RetrofitHelper
                .getMyInquiryServer()
                .DoctorEvaluate(uMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog stays open so the same text can be sent again.
                        Toast.makeText(context, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(BasicInfo basicInfo) {
                        // Status 1 is success; the listener runs before dismiss, and it is skipped
                        // when none was set.
                        if (basicInfo.getStatus() == 1) {
                            Log.e("wjl", "{\"data\":" + basicInfo.getData() + "}");
                            if (listener != null) {
                                listener.refreshPriorityUI();
                            }
                            dismiss();
                        } else {
                            Toast.makeText(context, basicInfo.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Callback run after a successful submit, just before the dialog closes.
     */
    public interface PriorityListener {
        void refreshPriorityUI();
    }

}
