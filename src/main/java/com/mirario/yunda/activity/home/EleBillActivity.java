/*
 * Walks the user through a chain of server-backed pickers to choose the room whose electricity fee
 * will be recharged, then opens EleBillRechargeActivity. Each load method first checks that the
 * ids from earlier in the chain are set on bill, then checks the network. It then either shows a
 * list dialog from data already held in the fields, or shows the shared progress dialog and posts
 * a query under AppConfig.serverUrl with a response callback. The listener and callback classes
 * are handed this activity and can reach its package-private fields and final methods. The clean
 * button clears the shown choices and drops bill.
 */
package com.mirario.yunda.activity.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.EleBillBean;
import com.mirario.yunda.bean.SchoolAreaBean;
import com.mirario.yunda.view.LoadingDialog;
import util.AppConfig;
import util.StringUtils;
import net.NetworkHandlerFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * ProgressDialog and the org.apache.http name-value classes are deprecated on Android; this
 * annotation silences those warnings.
 */
@SuppressWarnings("deprecation")
public class EleBillActivity extends BaseActivity implements View.OnClickListener {
    private View backBtn, nextBtn, cleanBtn;

    /**
     * Item labels for the pick dialogs; a show method returns without showing anything while its
     * array is null or empty.
     */
    String[] areaNames, districtNames, buildNames, floorNames, elcSystemNames;
    List<SchoolAreaBean> schoolAreaList;
    /**
     * When showDlg is true, a non-null list here makes a load method show its dialog from held
     * data instead of querying again; each load method tests the list of the level before it.
     */
    List<SchoolAreaBean> areaList, districtList, buildList, floorList, roomList;
    /**
     * Display labels of the choices; goToRecharge forwards all of them except choosedElcSystem as
     * extras.
     */
    String choosedSchoolArea, choosedArea, choosedBuild, choosedFloor,
            choosedRoom, choosedElcSystem;

    private View schoolAreaLayout, areaLayout, buildLayout, floorLayout;

    private View roomLayout;
    View restfeeLayout;
    private View eleLayout;

    /**
     * One dialog shared by every load method. It is built only once, so its cancel listener is the
     * one attached by whichever load method ran first; later loads reuse it.
     */
    ProgressDialog progressDialog;

    TextView schoolAreaTxt, areaTxt, buildTxt, floorTxt, roomTxt, restfeeTxt,
            eleTxt;

    /**
     * Collects the chosen ids, which the load methods and goToRecharge read through its getters.
     * The clean button sets it to null, after which every method that tests bill stops at its
     * first check.
     */
    EleBillBean bill;

    private AlertDialog.Builder schoolAreaDialog;

    private AlertDialog.Builder areaDialog, districtDialog;

    private AlertDialog.Builder buildDialog;

    private AlertDialog.Builder floorDialog;
    private AlertDialog.Builder elcSystemDialog;
    String[] schoolAreaNames;

    /**
     * initData runs before initViews, so bill and networkHandler exist before any click listener
     * can fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_elebill);

        initData();

        initViews();

    }

    /**
     * Without network at creation, the no-network view is shown, the clean button is hidden and
     * initBillViews is skipped, so the picker rows get no listeners and only back responds.
     */
    private void initViews() {

        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        cleanBtn = findViewById(R.id.clean_btn);
        if (!StringUtils.isNetworkAvailable(EleBillActivity.this)) {
            findViewById(R.id.no_network_view).setVisibility(View.VISIBLE);
            cleanBtn.setVisibility(View.GONE);
        } else {
            initBillViews();
        }

    }

    /**
     * networkHandler is inherited and is taken from NetworkHandlerFactory only when it is still
     * null.
     */
    private void initData() {
        bill = new EleBillBean();

        if (networkHandler == null)
            networkHandler = NetworkHandlerFactory.getInstance();
    }

    /**
     * Binds each picker row and its label and makes this activity their click listener; the
     * rest-fee row is bound for display only and gets no listener.
     */
    private void initBillViews() {
        nextBtn = findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);

        eleLayout = findViewById(R.id.ele_linear);
        eleLayout.setOnClickListener(this);
        eleTxt = (TextView) findViewById(R.id.ele_txt);

        schoolAreaLayout = findViewById(R.id.schoolear_linear);
        schoolAreaLayout.setOnClickListener(this);
        schoolAreaTxt = (TextView) findViewById(R.id.schoolarea_txt);

        cleanBtn.setOnClickListener(this);

        areaLayout = findViewById(R.id.area_linear);
        areaLayout.setOnClickListener(this);
        areaTxt = (TextView) findViewById(R.id.area_txt);

        buildLayout = findViewById(R.id.build_num_linear);
        buildLayout.setOnClickListener(this);
        buildTxt = (TextView) findViewById(R.id.build_txt);

        floorLayout = findViewById(R.id.floor_linear);
        floorLayout.setOnClickListener(this);
        floorTxt = (TextView) findViewById(R.id.floor_txt);

        roomLayout = findViewById(R.id.bill_room_linear);
        roomLayout.setOnClickListener(this);
        roomTxt = (TextView) findViewById(R.id.room_txt);

        restfeeTxt = (TextView) findViewById(R.id.restfee_txt);
        restfeeLayout = findViewById(R.id.restfee_linear);
    }

    /**
     * Dispatches by view identity. Each picker row past the first calls the load for its level
     * with showDlg true, so held data is reused when present.
     */
    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == cleanBtn) {
            // Clears every label and drops bill, but the name arrays and held lists stay, so a
            // later pick can be shown without a new query.
            eleTxt.setText(null);
            schoolAreaTxt.setText(null);
            areaTxt.setText(null);
            buildTxt.setText(null);
            floorTxt.setText(null);
            roomTxt.setText(null);
            bill = null;
            restfeeTxt.setText(null);
            restfeeLayout.setVisibility(View.GONE);
        } else if (v == nextBtn) {
            goToRecharge();
        } else if (v == eleLayout) {
            loadElcSystems();

        } else if (v == schoolAreaLayout) {
            loadSchoolAreas(true);

        } else if (v == areaLayout) {

            loadDistricts(true);

        } else if (v == buildLayout) {

            loadBuilds(true);
        } else if (v == floorLayout) {
            loadFloors(true);
        } else if (v == roomLayout) {
            loadRooms(true);
        }

    }

    /**
     * Reset to false just before each request is sent. It is package-private, so the cancel
     * listeners and callbacks that hold this activity can reach it.
     */
    boolean cancelled = false;

    /**
     * The builder is made once and reused. setItems is called on every show, so the dialog lists
     * the current elcSystemNames, and each show builds a new dialog from the builder.
     */
    final void showElcSystemDialog() {
        if (elcSystemDialog == null) {
            elcSystemDialog = new AlertDialog.Builder(EleBillActivity.this)
                    .setTitle("")
                    .setNegativeButton("", null);
        }

        if (elcSystemNames == null || elcSystemNames.length == 0) {
            return;
        }
        elcSystemDialog
                .setItems(elcSystemNames, new EleBillAreaSelectListener(this));
        elcSystemDialog.show();
    }

    /**
     * First level of the chain, so it needs no id on bill. Held names are shown at once; with no
     * network a message dialog appears; otherwise the query goes out with no parameters and
     * ElectricityResponseCallback handles the reply.
     */
    private void loadElcSystems() {

        if (elcSystemNames != null && elcSystemNames.length > 0) {
            if (progressDialog != null)
                progressDialog.dismiss();
            showElcSystemDialog();
            return;
        }

        if (!StringUtils.isNetworkAvailable(EleBillActivity.this)) {
            if (progressDialog != null)
                progressDialog.dismiss();
            showSimpleMessageDialog("亲，没有网络哦");
            return;
        }

        cancelled = false;

        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(
                    EleBillActivity.this, "", true);
            progressDialog.setOnCancelListener(new ElectricityCancelListener(this));
        }
        progressDialog.show();


        String url = AppConfig.serverUrl + "/elecfee/queryelcsystem";

        this.networkHandler.request(url, null, 30, new ElectricityResponseCallback(this));
    }


    /**
     * Uses the same lazy builder pattern as showElcSystemDialog; the chosen item goes to
     * AreaPickListener.
     */
    final void showSchoolAreaDialog() {
        if (schoolAreaDialog == null) {
            schoolAreaDialog = new AlertDialog.Builder(
                    EleBillActivity.this)
                    .setTitle("")
                    .setNegativeButton("", null);
        }

        if (schoolAreaNames == null || schoolAreaNames.length == 0) {
            return;
        }
        schoolAreaDialog
                .setItems(schoolAreaNames, new AreaPickListener(this));
        schoolAreaDialog.show();
    }

    /**
     * Needs an electricity system id on bill. With showDlg false, the held-data shortcut is
     * skipped and the method always queries when online; the flag is passed on to
     * AreaResponseCallback. Example: with names held, showDlg true shows the dialog with no
     * request, while showDlg false sends queryarea again.
     */
    final void loadSchoolAreas(boolean showDlg) {
        if (bill == null || StringUtils.isEmpty(bill.getElcsysid())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT).show();
            return;
        }

        if (schoolAreaNames != null && schoolAreaNames.length > 0 && showDlg) {
            if (progressDialog != null)
                progressDialog.dismiss();
            showSchoolAreaDialog();
            return;
        }


        if (!StringUtils.isNetworkAvailable(EleBillActivity.this)) {
            if (progressDialog != null)
                progressDialog.dismiss();
            showSimpleMessageDialog("亲，没有网络哦");
            return;
        }

        cancelled = false;

        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(
                    EleBillActivity.this, "", true);
            progressDialog.setOnCancelListener(new EleBillCancelListener(this));
        }
        progressDialog.show();

        // Parameters are sent as name-value pairs; elcsysid is the only key this level needs.
        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("elcsysid", bill.getElcsysid()));

        String url = AppConfig.serverUrl + "/elecfee/queryarea";
        this.networkHandler.request(url, parameters, 30, new AreaResponseCallback(
                this, showDlg));
    }

    /**
     * Lists areaNames and hands the choice to DistrictPickListener.
     */
    final void showAreaDialog() {
        if (areaDialog == null) {
            areaDialog = new AlertDialog.Builder(EleBillActivity.this)
                    .setTitle("").setNegativeButton("", null);
        }

        if (areaNames == null || areaNames.length == 0)
            return;
        areaDialog.setItems(areaNames, new DistrictPickListener(this));
        areaDialog.show();
    }

    /**
     * Needs an area id. Unlike the first two levels, the network check comes before the held-data
     * shortcut, so with no network even held data is not shown. When areaList is set and showDlg
     * is true, it shows the area dialog instead of querying; otherwise it posts areaId and
     * elcsysid to querydistricts.
     */
    final void loadDistricts(boolean showDlg) {

        if (bill == null || StringUtils.isEmpty(bill.getAreaId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!StringUtils.isNetworkAvailable(EleBillActivity.this)) {
            if (progressDialog != null)
                progressDialog.dismiss();
            Toast.makeText(EleBillActivity.this, "未检测到网络，请确认是否开启!", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (areaList != null && showDlg) {
            showAreaDialog();
            return;
        }
        cancelled = false;

        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(
                    EleBillActivity.this, "", true);
            progressDialog.setOnCancelListener(new AreaCancelListener(this));
        }
        progressDialog.show();

        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("areaId", bill.getAreaId()));// 区域id
        parameters.add(new BasicNameValuePair("elcsysid", bill.getElcsysid()));// 电控系统id

        String url = AppConfig.serverUrl + "/elecfee/querydistricts";

        this.networkHandler.request(url, parameters, 30, new DistrictResponseCallback(this, showDlg));

    }

    /**
     * Lists districtNames and hands the choice to EleBillAreaSelectListener2.
     */
    final void showDistrictDialog() {
        if (districtDialog == null) {
            districtDialog = new AlertDialog.Builder(EleBillActivity.this)
                    .setTitle("").setNegativeButton("", null);
        }

        if (districtNames == null || districtNames.length == 0)
            return;
        districtDialog.setItems(districtNames, new EleBillAreaSelectListener2(this));
        districtDialog.show();
    }

    /**
     * Needs area and district ids, checked in that order, so the first missing one stops the call.
     * When districtList is set and showDlg is true, it shows the district dialog; otherwise
     * areaId, districtId and elcsysid go to querybuilds.
     */
    final void loadBuilds(boolean showDlg) {

        if (bill == null || StringUtils.isEmpty(bill.getAreaId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (StringUtils.isEmpty(bill.getDistrictId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.isNetworkAvailable(EleBillActivity.this)) {
            if (progressDialog != null)
                progressDialog.dismiss();
            Toast.makeText(EleBillActivity.this, "未检测到网络，请确认是否开启!", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (districtList != null && showDlg) {
            showDistrictDialog();
            return;
        }
        cancelled = false;

        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(
                    EleBillActivity.this, "", true);
            progressDialog.setOnCancelListener(new DistrictCancelListener(this));
        }
        progressDialog.show();

        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("areaId", bill.getAreaId()));// 区域id
        parameters.add(new BasicNameValuePair("districtId", bill
                .getDistrictId()));// 校区id
        parameters.add(new BasicNameValuePair("elcsysid", bill.getElcsysid()));// 电控系统id

        String url = AppConfig.serverUrl + "/elecfee/querybuilds";

        this.networkHandler.request(url, parameters, 30, new EleBillBuildingQueryCallback(this, showDlg));
    }

    /**
     * Lists buildNames; the chosen item goes to EleBillFloorSelectListener.
     */
    final void showBuildDialog() {
        if (buildDialog == null) {
            buildDialog = new AlertDialog.Builder(EleBillActivity.this)
                    .setTitle("").setNegativeButton("", null);
        }

        if (buildNames == null || buildNames.length == 0)
            return;
        buildDialog.setItems(buildNames, new EleBillFloorSelectListener(this));
        buildDialog.show();
    }

    /**
     * Adds the build id to the checks. When buildList is set and showDlg is true, it shows the
     * build dialog; otherwise the four ids are posted to queryfloors with FloorResponseCallback.
     */
    final void loadFloors(boolean showDlg) {

        if (bill == null || StringUtils.isEmpty(bill.getAreaId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (StringUtils.isEmpty(bill.getDistrictId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(bill.getBuildId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtils.isNetworkAvailable(EleBillActivity.this)) {
            if (progressDialog != null)
                progressDialog.dismiss();
            Toast.makeText(EleBillActivity.this, "未检测到网络，请确认是否开启!", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (buildList != null && showDlg) {
            showBuildDialog();
            return;
        }
        cancelled = false;

        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(
                    EleBillActivity.this, "", true);
            progressDialog.setOnCancelListener(new FloorCancelListener(this));
        }
        progressDialog.show();

        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("areaId", bill.getAreaId()));// 区域id
        parameters.add(new BasicNameValuePair("districtId", bill
                .getDistrictId()));// 校区id
        parameters.add(new BasicNameValuePair("buildId", bill.getBuildId()));// 楼栋id
        parameters.add(new BasicNameValuePair("elcsysid", bill.getElcsysid()));// 电控系统id

        String url = AppConfig.serverUrl + "/elecfee/queryfloors";

        this.networkHandler.request(url, parameters, 30, new FloorResponseCallback(this, showDlg));
    }

    /**
     * Lists floorNames; the chosen item goes to RoomPickListener.
     */
    final void showFloorDialog() {
        if (floorDialog == null) {
            floorDialog = new AlertDialog.Builder(EleBillActivity.this)
                    .setTitle("").setNegativeButton("", null);
        }

        if (floorNames == null || floorNames.length == 0)
            return;
        floorDialog.setItems(floorNames, new RoomPickListener(this));
        floorDialog.show();
    }

    /**
     * Needs area, district, build and floor ids. When floorList is set and showDlg is true, it
     * shows the floor dialog; otherwise all five ids are posted to queryrooms with
     * RoomResponseCallback.
     */
    final void loadRooms(boolean showDlg) {
        if (bill == null || StringUtils.isEmpty(bill.getAreaId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (StringUtils.isEmpty(bill.getDistrictId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(bill.getBuildId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(bill.getFloorId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.isNetworkAvailable(EleBillActivity.this)) {
            if (progressDialog != null)
                progressDialog.dismiss();
            Toast.makeText(EleBillActivity.this, "未检测到网络，请确认是否开启!", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (floorList != null && showDlg) {
            showFloorDialog();
            return;
        }
        cancelled = false;

        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(
                    EleBillActivity.this, "", true);
            progressDialog.setOnCancelListener(new RoomCancelListener(this));
        }
        progressDialog.show();

        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("areaId", bill.getAreaId()));// 区域id
        parameters.add(new BasicNameValuePair("districtId", bill
                .getDistrictId()));// 校区id
        parameters.add(new BasicNameValuePair("buildId", bill.getBuildId()));// 楼栋id
        parameters.add(new BasicNameValuePair("floorId", bill.getFloorId()));// 楼层id
        parameters.add(new BasicNameValuePair("elcsysid", bill.getElcsysid()));// 电控系统id

        String url = AppConfig.serverUrl + "/elecfee/queryrooms";

        this.networkHandler.request(url, parameters, 30, new RoomResponseCallback(this, showDlg));

    }

    /**
     * Checks the six ids in chain order, from elcsysid to roomId, and stops at the first empty
     * one. The district and floor ids are checked, but only areaId, buildId, roomId and elcsysid
     * are sent as ids, together with five display labels.
     */
    private void goToRecharge() {
        if (bill == null || StringUtils.isEmpty(bill.getElcsysid())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (bill == null || StringUtils.isEmpty(bill.getAreaId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (StringUtils.isEmpty(bill.getDistrictId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(bill.getBuildId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(bill.getFloorId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(bill.getRoomId())) {
            Toast.makeText(EleBillActivity.this, "", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(EleBillActivity.this,
                EleBillRechargeActivity.class);
        intent.putExtra("areaId", bill.getAreaId());
        intent.putExtra("buildId", bill.getBuildId());
        intent.putExtra("roomId", bill.getRoomId());
        intent.putExtra("elcsysid", bill.getElcsysid());

        intent.putExtra("choosedSchoolArea", choosedSchoolArea);
        intent.putExtra("choosedArea", choosedArea);
        intent.putExtra("choosedBuild", choosedBuild);
        intent.putExtra("choosedFloor", choosedFloor);
        intent.putExtra("choosedRoom", choosedRoom);

        startActivity(intent);
    }

    /**
     * Back first closes a showing progress dialog and keeps the screen open; a second back then
     * finishes. Dismissing does not cancel the dialog, so its cancel listener does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            } else
                finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
