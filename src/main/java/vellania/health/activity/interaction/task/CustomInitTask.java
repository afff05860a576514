/*
 * Posts a request in the background and parses the response into a list of the given entity class,
 * which init receives on the UI thread. The three execute strings go to HttpGetPost as in the
 * sibling tasks, and the third is also parsed as JSON. The optional wait dialog is shown before
 * the request and dismissed after init returns.
 */
package vellania.health.activity.interaction.task;

import android.os.AsyncTask;

import vellania.health.utils.FastjsonUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.MyLogger;
import vellania.health.utils.WaitDialog;

import java.util.List;

public abstract class CustomInitTask<T> extends AsyncTask<String, Void, List<T>> {

    /**
     * Element type passed to FastjsonUtil.getEntityList to build each list entry.
     */
    private Class<T> clazz;
    private WaitDialog mDialog;
    private String md5;

    public WaitDialog getmDialog() {
        return mDialog;
    }

    public void setmDialog(WaitDialog mDialog) {
        this.mDialog = mDialog;
    }

    public CustomInitTask(Class<T> clazz, WaitDialog mDialog) {
        this.clazz = clazz;
        this.mDialog = mDialog;
        this.md5 = "";
    }

    public CustomInitTask(Class<T> clazz, WaitDialog mDialog, String md5) {
        this.clazz = clazz;
        this.mDialog = mDialog;
        this.md5 = md5;
    }

    public CustomInitTask() {
        super();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mDialog != null) {
            try {
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected List<T> doInBackground(String... arg0) {
        HttpGetPost qd = new HttpGetPost();
        List<T> list = null;
        String result = null;
        try {
            MyLogger.i("attention", arg0[0].toString() +
                    "---" + arg0[1].toString() +
                    "---" + arg0[2].toString());
            if (md5.equals("md5")) {
                result = qd.postHeaderRequest("" + arg0[0], "" + arg0[1],
                        "" + arg0[2]);
            } else {
                result = qd.postRequest("" + arg0[0], "" + arg0[1],
                        "" + arg0[2]);
            }

        } catch (Exception e) {
            // Request failures are only printed; result stays null, so the method returns null and
            // init receives null.
            e.printStackTrace();
        }
        String page = (String) GsonTools.getMapData(arg0[2]).get("page");
        if (result == null || "".equals(result)) {
            // A null or empty response gives null rather than an empty list.
            return null;
        }
        list = FastjsonUtil.getEntityList(result, clazz);

        return list;
    }

    @Override
    protected void onPostExecute(List<T> result) {
        super.onPostExecute(result);
        // Called even with null, unlike CustomInitTasklist, which skips init in that case.
        init(result);
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void init(List<T> lists);

}
