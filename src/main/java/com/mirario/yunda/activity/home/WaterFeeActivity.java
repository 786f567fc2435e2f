/*
 * Lets the user pick a water-fee location level by level and then opens WaterFeesActivity for it.
 * A room saved on an earlier visit is reused as is; otherwise the level list is fetched first. A
 * tap on the room row fetches the levels if none are loaded, fetches the current level's locations
 * if none are loaded, and otherwise reopens the picker, whose choice goes to
 * WaterFeeSelectListener. A new room is saved only when the last level is reached and next is
 * pressed.
 */
package com.mirario.yunda.activity.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.WaterFeeBean;
import com.mirario.yunda.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.db.DataKeys;
import util.AppConfig;
import util.StringUtils;

public class WaterFeeActivity extends BaseActivity
    implements OnClickListener {

  private View backButton, rightButton, roomLayout,
      nextButton;
  TextView roomText;
  private String lastLevelNum, lastRoomId, lastRoomName;
  String selectedRoomId, roomName, unitName;
  /**
   * selectedIndex indexes levels, and a pick is complete only at levelCount - 1, the last level.
   */
  int selectedIndex, levelCount;
  List<WaterFeeBean> rooms;
  
  private int levelNum;
  private String[] levelNames;
  private AlertDialog.Builder dialogBuilder;
  Gson gson;
  List<WaterFeeBean> levels;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_waterfee);
    gson = new Gson();
    loadLastSelection();
    initViews();
  }

  private void loadLastSelection() {
    lastRoomId = keyValueMapDao.getValue(DataKeys.CacheKey.lastWaterRoomId.toString());
    lastRoomName = keyValueMapDao.getValue(DataKeys.CacheKey.lastWaterRoomName.toString());
    lastLevelNum = keyValueMapDao.getValue(DataKeys.CacheKey.lastLevelNum.toString());
  }
  
  private void initViews(){
    backButton = findViewById(R.id.back_btn);
    rightButton = findViewById(R.id.right_btn);
    backButton.setOnClickListener(this);
    rightButton.setOnClickListener(this);
    roomLayout = findViewById(R.id.room_lay);
    roomLayout.setOnClickListener(this);
    roomText = (TextView) findViewById(R.id.room);
    nextButton = findViewById(R.id.next_btn);
    nextButton.setOnClickListener(this);
    // All three saved values must be present to reuse the last room; any gap clears the selection
    // and starts again from the level query.
    if(!StringUtils.isEmpty(lastLevelNum) && !StringUtils.isEmpty(lastRoomId) &&
        !StringUtils.isEmpty(lastRoomName)){
      roomText.setText(lastRoomName);
      selectedRoomId = lastRoomId;
    } else {
      resetSelection();
      queryLocationLevels();
    }
  }

  @Override
  public void onClick(View view) {
    if(backButton == view){
      finish();
    } else if(view == rightButton){
      resetSelection();
    } else if(view == roomLayout){
      if(levels == null || levels.size() == 0){
        resetSelection();
        queryLocationLevels();
      } else {
        if(rooms == null || rooms.size() == 0){
          queryLocation();
        } else {
          showNamePicker();
        }
      }
    } else if(view == nextButton){
      Bundle bundle = new Bundle();
      // A saved room from an earlier visit wins; resetSelection clears lastRoomId and lastLevelNum
      // so that a new pick is used instead.
      if(!StringUtils.isEmpty(lastRoomId) &&
          !StringUtils.isEmpty(lastLevelNum)){
        bundle.putString("pid", lastRoomId);
        bundle.putString("levelnum", lastLevelNum);
        bundle.putString("room", lastRoomName);
      } else {
        // A new pick is accepted only at the last level with a unit name; it is saved for next
        // time and passed on as pid, levelnum and room, the room text being roomName followed by
        // unitName.
        if(!StringUtils.isEmpty(selectedRoomId)
            && selectedIndex == levelCount - 1
            && !StringUtils.isEmpty(unitName)){
          String levelNum = levels.get(selectedIndex).getLevelnum() + "";
          keyValueMapDao.putValue(DataKeys.CacheKey.lastWaterRoomName.toString(),
              roomName + unitName);
          keyValueMapDao.putValue(DataKeys.CacheKey.lastWaterRoomId.toString(),
              selectedRoomId);
          keyValueMapDao.putValue(DataKeys.CacheKey.lastLevelNum.toString(),
              levelNum);
          bundle.putString("pid", selectedRoomId);
          bundle.putString("levelnum", levelNum);
          bundle.putString("room", roomName + unitName);
        } else {
          showSimpleMessageDialog("房间信息未完成选择");
          return;
        }
      }
      switchTo(WaterFeesActivity.class, bundle);
    }
  }

  /**
   * lastRoomName is kept, but with lastRoomId and lastLevelNum cleared it is no longer used.
   */
  private void resetSelection() {
    roomText.setText(null);
    selectedIndex = 0;
    selectedRoomId = "";
    rooms = null;
    roomName = "";
    lastRoomId = null;
    lastLevelNum = null;
  }
  
  private void showNamePicker() {
    if(levelNames == null || levelNames.length == 0){
      return;
    }
    if(dialogBuilder == null){
      // The builder is created once and reused; the title and items are replaced on each show, and
      // the title names the current level.
      dialogBuilder = new AlertDialog.Builder(this)
          .setNegativeButton("取消", null);
    }
    WaterFeeBean name = levels.get(selectedIndex);
    dialogBuilder.setTitle("请选择" + name.getName());
    dialogBuilder.setItems(levelNames,
        new WaterFeeSelectListener(this));
    dialogBuilder.show();
  }
  
  private void queryLocationLevels() {
    if(!StringUtils.isNetworkAvailable(this)){
      showSimpleMessageDialog("网络未开启");
      return;
    }
    // progressDialog is created here on first use; queryLocation and loadRoomNames call it without
    // a null check, so this must have run first.
    if(progressDialog == null){
      progressDialog = new LoadingDialog(this, "正在加载", false);
    }
    progressDialog.show();
    List<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("gid", gid));
    networkHandler.request(AppConfig.serverUrl +
        "/lifebill/thirdparty/querylocationlevel", params, 15,
        new WaterFeeQueryCallback(this));
  }

  final void queryLocation() {
    if(!StringUtils.isNetworkAvailable(this)){
      if(progressDialog.isShowing()){
        progressDialog.dismiss();
      }
      showSimpleMessageDialog("网络未开启");
      return;
    }
    if(!progressDialog.isShowing()){
      progressDialog.show();
    }
    // selectedIndex is clamped into 0..levelCount - 1 before levels is indexed, e.g. 5 with 3
    // levels becomes 2.
    if(selectedIndex < 0){
      selectedIndex = 0;
    } else if(selectedIndex > levelCount - 1){
      selectedIndex = levelCount - 1;
    }
    levelNum = levels.get(selectedIndex).getLevelnum();
    List<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("gid", gid));
    params.add(new BasicNameValuePair("levelnum", levelNum + ""));
    // pid is the id chosen at the previous level; after resetSelection it is the empty string.
    params.add(new BasicNameValuePair("pid", selectedRoomId));
    networkHandler.request(AppConfig.serverUrl +
        "/lifebill/thirdparty/querylocation",
        params, 15, new WaterFeeListQueryCallback(this));
  }

  final void loadRoomNames() {
    if(rooms == null){
      return;
    }
    // Picker labels are rebuilt from rooms in the same order, so a clicked index maps straight
    // back to an entry in rooms.
    levelNames = new String[rooms.size()];
    for (int i = 0; i < rooms.size(); i++) {
      WaterFeeBean bean = rooms.get(i);
      levelNames[i] = bean.getName();
    }
    if(progressDialog.isShowing()){
      progressDialog.dismiss();
    }
    showNamePicker();
  }
  
}
