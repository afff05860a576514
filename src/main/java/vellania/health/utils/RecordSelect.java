/*
 * Lets the user pick one archive record, loading the list on first use. When nothing is cached,
 * select() shows a wait dialog, fills the list with fixed sample records on a background thread
 * after a random delay, then posts back to the main thread to call select() again. With a cached
 * list, it passes null, the single record, or the user's choice from a dialog to the OnSelect
 * callback. reset() clears the cache and the callback, and destroy() drops the context, dialog and
 * handler so that a pending load ends without calling back.
 */
package vellania.health.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import vellania.health.R;

import java.util.ArrayList;
import java.util.List;

public class RecordSelect {
    private AlertDialog selectDialog;
    /**
     * Null means not loaded yet, which is different from an empty list; an empty list reports null
     * to the callback.
     */
    private List<Record> list = null;
    private WaitDialog waitDialog;
    private Context context;
    private OnSelect onSelect;
    private Handler handler;

    public RecordSelect(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * When the list is already loaded but no callback is set, this does nothing.
     */
    public void select() {
        if (list == null) {
            load();
        } else if (null != onSelect) {
            if (list.size() == 0) {
                onSelect.onSelect(null);
            } else if (list.size() == 1) {
                onSelect.onSelect(list.get(0));
            } else {
                //选择
                showSelectRecord();
            }
        }
    }

    /**
     * 选择回调
     *
     * @param onSelect
     */
    public void setOnSelect(OnSelect onSelect) {
        this.onSelect = onSelect;
    }

    private void showSelectRecord() {
        // The dialog is built only on the first call and then reused, so its entries reflect the
        // list as it was at that moment.
        if (selectDialog == null) {
            String[] menus = new String[list.size()];
            for (int index = 0; index < list.size(); index++) {
                Record record = list.get(index);
                // Each entry reads as the user name followed by the record name in brackets, for
                // example "user[clinic]".
                menus[index] = String.format("%s[%s]", record.username, record.recordName);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("请选择您的档案!");
            builder.setItems(menus, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    //用户选定
                    if (null != onSelect) {
                        // which is the index of the tapped row, and it matches the list order used
                        // to build menus.
                        onSelect.onSelect(list.get(which));
                    }
                }
            });
            selectDialog = builder.create();
        }
        selectDialog.show();
    }

    private void load() {
        //显示等待对话框
        if (waitDialog == null) {
            // One wait dialog is created and reused for every load.
            waitDialog = new WaitDialog(context, "正在加载...", R.drawable.waiting_gif);
        }
        waitDialog.show();
        new Thread() {
            @Override
            public void run() {
                // 后台加载数据
                try {
                    // The delay is 500 + random() * 1500 ms, so it ranges from 500 ms up to just
                    // under 2000 ms.
                    Thread.sleep((long) (500 + Math.random() * 1500));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 模拟数据
                list = new ArrayList<>();
                list.add(new Record("张三", "高血压协会", "2019060101"));
                list.add(new Record("张三", "示例诊所", "2019070702"));
                list.add(new Record("测试账号", "高血压协会", "2019060766"));
                // The fields are read into locals once; if destroy() has already cleared either
                // one, the load ends without dismissing the dialog or calling back.
                final WaitDialog dialog = waitDialog;
                final Handler mainHandler = handler;
                if (dialog == null || mainHandler == null) {
                    return;
                }
                //隐藏等待对话框
                dialog.dismiss();
                // select() is posted to the main looper because it may show a dialog and run UI
                // callbacks; the handler check inside skips it if destroy() ran in the meantime.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            select();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 重置数据，再次选择的时候，需要提供新数据
     */
    public void reset() {
        // After a reset, the callback must be set again before select() reports anything.
        list = null;
        onSelect = null;
    }

    /**
     * 用完之后，回收
     */
    public void destroy() {
        list = null;
        context = null;
        waitDialog = null;
        handler = null;
    }

    public interface OnSelect {
        void onSelect(Record record);
    }

    /**
     * Holds a user name, a record name and a record code; the no-arg constructor and the setters
     * allow it to be filled field by field.
     */
    public static class Record {
        private String username;
        private String recordName;
        private String record;

        public Record() {
        }

        public Record(String username, String recordName, String record) {
            this.username = username;
            this.recordName = recordName;
            this.record = record;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getRecordName() {
            return recordName;
        }

        public void setRecordName(String recordName) {
            this.recordName = recordName;
        }

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }
    }
}
