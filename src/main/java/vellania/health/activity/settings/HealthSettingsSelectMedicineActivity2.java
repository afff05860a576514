/*
 * Shows a medicine list, read through DStringTools.readXLS2 and sorted with PinyinComparator, in a
 * ListView that a side letter bar can jump through and a search box can narrow. initViews wires
 * the bar, the list and the box. The bar and filterData both work through the shared adapter, and
 * filterData refills it with a sorted subset of SourceDateList. Tapping a row puts the chosen name
 * in the result Intent under "medicine" and closes the screen.
 */
package vellania.health.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.activity.settings.utils.CharacterParser;
import vellania.health.activity.settings.utils.ClearEditText;
import vellania.health.activity.settings.utils.MedicineModel;
import vellania.health.activity.settings.utils.PinyinComparator;
import vellania.health.activity.settings.utils.SideBar;
import vellania.health.activity.settings.utils.SortAdapter2;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DStringTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择药品
 */
public class HealthSettingsSelectMedicineActivity2 extends Activity{
  private ListView sortListView;
  private SideBar sideBar;
  private TextView dialog;
  private SortAdapter2 adapter;
  private ClearEditText mClearEditText;

  /**
   * 汉字转换成拼音的类
   */
  private CharacterParser characterParser;
  /**
   * Full sorted medicine list; filterData always filters from this, so clearing the search brings
   * back every entry.
   */
  private List<MedicineModel> SourceDateList;

  public void back(View view){
    finish();
  }

  /**
   * 根据拼音来排列ListView里面的数据类
   */
  private PinyinComparator pinyinComparator;
  /**
   * Row index handed in by the caller through the "position" extra and sent back with the chosen
   * medicine.
   */
  int mPosition=-1;

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_health_settings_select_medicine);
    ActivityControlUtils.getInstance().addActivity(this);
    // A missing extra gives 0 rather than -1, so the result-code-1000 branch in the click handler
    // runs in that case as well.
    mPosition=getIntent().getIntExtra("position", 0);
    initViews();
  }

  private void initViews(){
    // 实例化汉字转拼音类
    characterParser=CharacterParser.getInstance();

    pinyinComparator=new PinyinComparator();

    sideBar=(SideBar) findViewById(R.id.sidrbar);
    dialog=(TextView) findViewById(R.id.dialog);
    sideBar.setTextView(dialog);

    // 设置右侧触摸监听
    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener(){

      @Override
      public void onTouchingLetterChanged(String s){
        // 该字母首次出现的位置
        int position=adapter.getPositionForSection(s.charAt(0));
        // -1 means no row carries that letter, so the list stays where it is.
        if(position!=-1){
          sortListView.setSelection(position);
        }

      }
    });

    sortListView=(ListView) findViewById(R.id.country_lvcountry);
    sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
        Intent intent=new Intent();
        intent.putExtra("medicine", ((MedicineModel) adapter.getItem(position)).getName());
        // The setResult call below replaces this one, so code 2000 only reaches the caller when
        // mPosition is -1.
        setResult(2000, intent);
        if(mPosition!=-1){
          intent.putExtra("medicine", ((MedicineModel) adapter.getItem(position)).getName());
          intent.putExtra("position", mPosition);
          setResult(1000, intent);
        }
        finish();
      }
    });

    //根据a-z进行排序源数据
    SourceDateList=DStringTools.readXLS2(this);

    Collections.sort(SourceDateList, pinyinComparator);
    adapter=new SortAdapter2(this, SourceDateList);
    sortListView.setAdapter(adapter);

    mClearEditText=(ClearEditText) findViewById(R.id.filter_edit);

    //根据输入框输入值的改变来过滤搜索
    mClearEditText.addTextChangedListener(new TextWatcher(){

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count){
        //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
        filterData(s.toString());
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after){

      }

      @Override
      public void afterTextChanged(Editable s){
      }
    });

  }

  /**
   * 为ListView填充数据
   *
   * @param date
   */
  private List<MedicineModel> filledData(String[] date){
    List<MedicineModel> mSortList=new ArrayList<MedicineModel>();

    for(int i=0; i<date.length; i++){
      MedicineModel sortModel=new MedicineModel();
      sortModel.setName(date[i]);
      //汉字转换成拼音
      String pinyin=characterParser.getSelling(date[i]);
      // Only the first pinyin character is kept and upper-cased, e.g. pinyin starting with "a"
      // files under "A"; a digit or symbol fails the [A-Z] test and goes under "#".
      String sortString=pinyin.substring(0, 1).toUpperCase();

      // 正则表达式，判断首字母是否是英文字母
      if(sortString.matches("[A-Z]")){
        sortModel.setSortLetters(sortString.toUpperCase());
      }else{
        sortModel.setSortLetters("#");
      }

      mSortList.add(sortModel);
    }
    return mSortList;

  }

  /**
   * 根据输入框中的值来过滤数据并更新ListView
   */
  private void filterData(String filterStr){
    List<MedicineModel> filterDateList=new ArrayList<MedicineModel>();

    if(TextUtils.isEmpty(filterStr)){
      // An empty query reuses SourceDateList itself rather than a copy, so the sort below reorders
      // the source list in place.
      filterDateList=SourceDateList;
    }else{
      filterDateList.clear();
      for(MedicineModel sortModel : SourceDateList){
        String name=sortModel.getName();
        // A row matches when the query appears anywhere in the name or begins its pinyin; both
        // String checks are case-sensitive.
        if(name.indexOf(filterStr.toString())!=-1||
                characterParser.getSelling(name)
                        .startsWith(filterStr.toString())){
          filterDateList.add(sortModel);
        }
      }
    }

    // 根据a-z进行排序
    Collections.sort(filterDateList, pinyinComparator);
    adapter.updateListView(filterDateList);
  }
}
