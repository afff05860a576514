/*
 * Paged variant of the list task: it posts the three execute strings, parses the response into
 * entities with FastjsonUtil.getEntityLists and reads a length value from the same response. Page
 * and len are stored in fields during doInBackground and passed to init, together with the list,
 * on the UI thread. A network exception that has a message shows 检查网络 through the activity. An
 * empty response or a failure leaves init uncalled, though the dialog is still dismissed.
 */
package vellania.health.activity.interaction.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import vellania.health.utils.FastjsonUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.MyLogger;
import vellania.health.utils.WaitDialog;

import java.util.List;

public abstract class CustomInitTasklist<T> extends AsyncTask<String, Void, List<T>> {

    private Class<T> clazz;
    private WaitDialog mDialog;

    private Activity context;
    /**
     * Read from the request JSON's page key, not from the response, so init sees the page that was
     * requested.
     */
    String page;
    /**
     * Starts at 0 and is replaced only when a non-empty response is parsed.
     */
    String len = "0";
    /**
     * Defaults to empty, so only the constructor that takes md5 can switch the request to
     * postHeaderRequest.
     */
    String md5 = "";

    public WaitDialog getmDialog() {
        return mDialog;
    }

    public void setmDialog(WaitDialog mDialog) {
        this.mDialog = mDialog;
    }

    public CustomInitTasklist(Class<T> clazz, WaitDialog mDialog, Activity context) {
        super();
        this.clazz = clazz;
        this.mDialog = mDialog;
        this.context = context;
    }

    public CustomInitTasklist(Class<T> clazz, WaitDialog mDialog, Activity context, String md5) {
        super();
        this.clazz = clazz;
        this.mDialog = mDialog;
        this.context = context;
        this.md5 = md5;
    }

    public CustomInitTasklist() {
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
        // The two branches differ only in the HttpGetPost call; both log, catch and toast in the
        // same way.
        if (md5.equals("md5")) {
            try {
                MyLogger.i("attention", arg0[0].toString() + "---" + arg0[1].toString() + "---" + arg0[2].toString());
                result = qd.postHeaderRequest("" + arg0[0], "" + arg0[1],
                        "" + arg0[2]);
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getMessage() != null) {
                    MyLogger.i("ishavenet", "---------没有网络------------");
                    // The toast is posted to the UI thread because this code runs in the
                    // background.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "检查网络", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        } else {
            try {
                MyLogger.i("attention", arg0[0].toString() + "---" + arg0[1].toString() + "---" + arg0[2].toString());
                result = qd.postRequest("" + arg0[0], "" + arg0[1],
                        "" + arg0[2]);
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getMessage() != null) {
                    MyLogger.i("ishavenet", "---------没有网络------------");
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "检查网络", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
        // Parsed even after a failed request, so page is set before the null check below.
        page = (String) GsonTools.getMapData(arg0[2]).get("page");

        if (result == null || "".equals(result)) {
            return null;
        }
        list = FastjsonUtil.getEntityLists(result, clazz);
        len = FastjsonUtil.getListLen(result);
        return list;
    }

    @Override
    protected void onPostExecute(List<T> result) {
        super.onPostExecute(result);
        // A List never equals the empty string, so only the null check matters here; an empty list
        // still reaches init.
        if (!"".equals(result) && result != null) {
            init(result, page, len);
        }

        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * lists is non-null whenever this is called; page and len arrive as raw strings from the
     * request and the response.
     */
    public abstract void init(List<T> lists, String page, String len);

}
