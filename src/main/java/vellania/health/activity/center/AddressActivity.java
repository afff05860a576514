/*
 * Lets the user view and edit the mailing address stored for their account. onCreate binds the
 * views, and getinfo then fetches the saved record and fills the three fields. The save button
 * runs save, which validates the input and sends it back. Both requests go to the PCInfo endpoint
 * with the account phone from SharedPreferencesUtil and are told apart by the type value.
 */
package vellania.health.activity.center;

import android.app.Activity;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.center.entity.AddressIndfo;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DStringTools;
import vellania.health.utils.GsonTools;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressActivity extends Activity {

    EditText etName;
    EditText etPhone;
    EditText etAddress;
    TextView tvSave;
    ImageView ivbtnLeft;
    SharedPreferencesUtil spUtils;
    WaitDialog mDialog;
    /**
     * Logged-in account phone, sent as Phone to pick whose record is read or written; it is
     * separate from the phone field, which holds the contact number typed on screen.
     */
    String phoneNumb;
    /**
     * These three hold the values read by the last save attempt, including attempts that fail
     * validation.
     */
    String name;
    String phone;
    String address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ActivityControlUtils.getInstance().addActivity(this);
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
        spUtils = SharedPreferencesUtil.getInstance(this);
        phoneNumb = spUtils.getPhone();
        // Views must be bound before getinfo, because its callback writes into the EditTexts.
        findView();
        getinfo();
    }
    public void findView(){
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etAddress = (EditText) findViewById(R.id.et_address);
        tvSave = (TextView) findViewById(R.id.tv_save);
        ivbtnLeft = (ImageView) findViewById(R.id.ivbtnLeft);
        ivbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               save();
            }
        });
    }
    private void getinfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "MailingInfo");
        map.put("Phone", phoneNumb);

        new CustomInitTask<AddressIndfo>(AddressIndfo.class, mDialog, "md5") {

            @Override
            public void init(List<AddressIndfo> list) {

                // Only the first record is shown; an empty or null result leaves the fields blank
                // for new input.
                if (list != null && list.size() > 0) {
                    AddressIndfo addressIndfo = list.get(0);
                    etName.setText(addressIndfo.getUsername());
                    // Moves the cursor to the end of the filled-in name, so typing appends instead
                    // of starting at position 0.
                    Selection.setSelection(AddressActivity.this.etName.getText(),
                            AddressActivity.this.etName.getText().length());
                    etPhone.setText(addressIndfo.getPhone());
                    etAddress.setText(addressIndfo.getAddress());
                }
            }

        }.execute(UrlConstant.pcenter, "PCInfo",
                GsonTools.getMapJson(map));
    }

    private void save(){
         name = etName.getText().toString();
         phone = etPhone.getText().toString();
         address = etAddress.getText().toString();
        // Checks run in this order: name, empty phone, phone format, then address. The first
        // failure shows its toast and returns, so later fields are not checked while an earlier
        // one is wrong.
        if (TextUtils.isEmpty(name)){
            Toast.makeText(this,"请输入姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phone)){
            Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only with a non-empty phone, so isMobileNO always receives text.
        if (!DStringTools.isMobileNO(phone)){
            Toast.makeText(this,"请正确输入手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(address)){
            Toast.makeText(this,"请输入地址",Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "updateMailingInfo");
        map.put("Phone", phoneNumb);
        map.put("name", name);
        // The typed number goes in cellnumber while Phone keeps the account number, so editing
        // this field does not change which record is updated.
        map.put("cellnumber", phone);
        map.put("address", address);
        new CommentTask(this, mDialog, "md5") {

            @Override
            public void init(String result) {

                // The screen closes only on "True". "False" leaves the input in place for another
                // try, and any other reply shows nothing.
                if ("True".equals(result))
                {
                    Toast.makeText(AddressActivity.this, "保存成功",
                            Toast.LENGTH_SHORT).show();
                    finish();

                }
                else if ("False".equals(result))
                {
                    Toast.makeText(AddressActivity.this, "提交失败",
                            Toast.LENGTH_SHORT).show();
                }
            }

        }.execute(UrlConstant.pcenter, "PCInfo",
                GsonTools.getMapJson(map));
    }
}
