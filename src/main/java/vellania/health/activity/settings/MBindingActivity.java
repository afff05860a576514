/*
 * Lets the user bind a device number to one of two user profiles. The number is typed, or filled
 * in from ScanTxmActivity after onActivityResult tidies the scanned text. binding() turns the
 * spinner choice into a user code, sends phone, number and code as JSON through CommentTask, and
 * maps the server's reply code to a message. Only reply "0" returns RESULT_OK with "result"="True"
 * and closes the screen.
 */
package vellania.health.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.txm.activity.ScanTxmActivity;
import vellania.health.module.UrlConstant;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DStringTools;
import vellania.health.utils.GsonTools;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定设备
 */
public class MBindingActivity extends Activity{
  /**
   * Request code for the scan screen; onActivityResult only takes scan data returned under this
   * code.
   */
  private static final int MBrequestCode=55;
  TextView tvGoToScan;
  private Spinner spinnerUser;
  private EditText etSetnum;
  ArrayAdapter<String> adapter;
  /**
   * Spinner labels; binding() compares the selected label with these exact strings to pick user
   * code 1 or 2.
   */
  String[] users={"用户A","用户B"};
  WaitDialog mDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mbinding);
    ActivityControlUtils.getInstance().addActivity(this);
    findview();
  }

  private void findview(){
    tvGoToScan=(TextView) findViewById(R.id.tvGoToScan);
    spinnerUser=(Spinner) findViewById(R.id.spinnerUser);
    etSetnum=(EditText) findViewById(R.id.et_setnum);
    //用户选择适配器
    adapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, users);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerUser.setAdapter(adapter);

    mDialog=new WaitDialog(this, "正在绑定...", R.drawable.waiting_gif);
    tvGoToScan.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v){
        Intent intent=new Intent(MBindingActivity.this, ScanTxmActivity.class);
        startActivityForResult(intent, MBrequestCode);

      }
    });
  }

  public void back(View view){
    finish();
  }

  public void binding(View view){
    String etStr=etSetnum.getText().toString();
    String userName=spinnerUser.getSelectedItem().toString();
    // Stays empty if the selected label matches neither entry in users, and the empty code is
    // still sent under "User".
    String userCode="";
    if("用户A".equals(userName)){
      userCode="1";
    }else if("用户B".equals(userName)){
      userCode="2";
    }
    if(TextUtils.isEmpty(etStr)){
      Toast.makeText(this, "请输入设备编号", Toast.LENGTH_SHORT).show();
    }else{
      SharedPreferencesUtil sp=SharedPreferencesUtil.getInstance(this);
      String phone=sp.getPhone();
      Map<String, String> map=new HashMap<String, String>();
      map.put("Phone", phone);
      map.put("Number", etStr);
      map.put("User", userCode);
      map.put("type", "BindMac");
      CommentTask task=new CommentTask(MBindingActivity.this, mDialog){
        @Override
        public void init(String result){
          if("0".equals(result))
          {
            Toast.makeText(MBindingActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
            Intent intent=new Intent();
            intent.putExtra("result", "True");
            setResult(RESULT_OK, intent);
            finish();
          }else if("1".equals(result)){
            Toast.makeText(MBindingActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
          }else if("2".equals(result)){
            Toast.makeText(MBindingActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
          }else if("3".equals(result)){
            Toast.makeText(MBindingActivity.this, "无此设备编号", Toast.LENGTH_SHORT).show();
          }else if("4".equals(result)){
            Toast.makeText(MBindingActivity.this, "您还未建档案", Toast.LENGTH_SHORT).show();
          }else if("5".equals(result)){
            Toast.makeText(MBindingActivity.this, "此手机号已经绑定多个设备", Toast.LENGTH_SHORT).show();
          }else if("6".equals(result)){
            Toast.makeText(MBindingActivity.this, "已经绑定多个设备", Toast.LENGTH_SHORT).show();
          }else if("7".equals(result)){
            Toast.makeText(MBindingActivity.this, "此设备号已经绑定", Toast.LENGTH_SHORT).show();
          }
        }
      };
      task.execute(UrlConstant.getBoundDevice, "GetMachine", GsonTools.getMapJson(map));
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data){
    super.onActivityResult(requestCode, resultCode, data);
    // The result code is checked first, so a cancelled scan falls to default and leaves the field
    // untouched.
    switch(resultCode){
      case Activity.RESULT_OK:
        if(MBrequestCode==requestCode){//扫码返回的数据
          if(data!=null && !("".equals(data))){
            try{
              // A missing "resultString" extra makes trim() throw; the catch below absorbs it and
              // the field keeps its old text.
              String resultString=data.getStringExtra("resultString").trim();
              // Scanned text containing a space is reduced by DStringTools.getSetNum before
              // display; text without a space is used as is.
              if(resultString.contains(" ")){
                resultString=DStringTools.getSetNum(resultString);
              }
              etSetnum.setText(resultString);
            }catch(Exception e){
              e.printStackTrace();
            }
          }
        }
        break;
      default:
        break;
    }
  }

}
