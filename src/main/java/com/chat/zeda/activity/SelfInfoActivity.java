/*
 * Shows and edits the signed-in user's profile: nickname, id, gender, birthday, region, intro and
 * the domain field. initViews loads province data and the cached country, then showUserInfo fills
 * the rows from the shared Broadcaster held by MyApplication. A row click does one of two things.
 * It may open an editor screen under a request code, whose result onActivityResult handles. Or it
 * runs the date picker or the location lookup in place. Birthday, region and country changes are
 * posted to the account URL with saveBirthdayCallback. Location results come back through handler
 * messages 101 and 104 to onMessage, which also caches the place name under "local_city" for later
 * openings.
 */
package com.chat.zeda.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.location.Address;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.Countries;
import com.chat.zeda.entity.Params;
import com.chat.zeda.model.LocationManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.result.DataResult;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LocationHelper;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.google.gson.reflect.TypeToken;
import com.niuniu.web.callback.HttpCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class SelfInfoActivity extends BaseActivity{

    @BindView(R.id.img_top_bar_back)
    ImageView topBarBackImg;
    @BindView(R.id.txt_top_bar_title)
    TextView topBarTitleTv;
    @BindView(R.id.self_name_tv)
    TextView selfnameTv;
    @BindView(R.id.nick_linear)
    LinearLayout nickNameLayout;
    @BindView(R.id.self_id_tv)
    TextView selfIDTv;
    @BindView(R.id.self_sex_tv)
    TextView selfsexTv;
    @BindView(R.id.self_birth_tv)
    TextView selfBirthTv;
    @BindView(R.id.birth_linear)
    LinearLayout birthLayout;
    @BindView(R.id.self_address_tv)
    TextView selfAddressTv;
    @BindView(R.id.location_linear)
    LinearLayout locationLayout;
    @BindView(R.id.self_remark_tv)
    TextView selfRemarkTv;
    @BindView(R.id.remark_linear)
    LinearLayout remarkLayout;
    @BindView(R.id.sex_linear)
    LinearLayout sexLayout;
    @BindView(R.id.hangye_linear)
    LinearLayout hangyeLayout;
    @BindView(R.id.self_hangye_tv)
    TextView hangyeTv;

    /**
     * First country of the cached "city" file, or null when that file is empty or fails to parse.
     * A null value sends the location fallback to the country list (request 6) instead of the
     * province and city list (request 3).
     */
    private Countries countries;
    /**
     * Birthday that saveBirthdayCallback writes back to the Broadcaster after a successful save;
     * -1 means none, and then the stored birthday is left untouched.
     */
    private long pendingBirthday = -1;
    /**
     * Holds the date across openings of the picker: showBirthdayPicker seeds it and
     * birthDateListener writes the picked day into it, keeping whatever time of day it already
     * had.
     */
    Calendar birthCalendar = Calendar.getInstance();
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Runs when the user confirms a date: shows it, stores it on the Broadcaster at once without
     * waiting for the server reply, and posts it. Example: picking the third month gives
     * monthOfYear 2, since DatePicker months count from 0, and the label shows 03.
     */
    DatePickerDialog.OnDateSetListener birthDateListener = (DatePicker datePicker, int year,
                                                            int monthOfYear, int dayOfMonth) -> {
        birthCalendar.set(Calendar.YEAR, year);
        birthCalendar.set(Calendar.MONTH, monthOfYear);
        birthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        selfBirthTv.setText(dateFormat.format(birthCalendar.getTime()));

        List<Params> param = new ArrayList();
        // Sent as epoch milliseconds, the same form showUserInfo and showBirthdayPicker parse
        // back with Long.valueOf / Long.parseLong.
        param.add(new Params("birthday", birthCalendar.getTime().getTime()));

        // The Broadcaster must be non-null here; its birthday is kept as the decimal string of the
        // same millisecond value that is posted.
        MyApplication.getBroadcaster().setBirthday(String.valueOf(birthCalendar.getTime().getTime()));
        // The reply goes to saveBirthdayCallback, the same handler used for the region and country
        // saves.
        ServerApi.getInstance().postRaw(ApiUrls.getAccountUrl(),paramsToJson(param),this.saveBirthdayCallback);

    };


    @Override
    protected void initBeforeLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_info;
    }

    @Override
    protected void initViews() {
        setTransparentStatusBar();

        topBarTitleTv.setText(R.string.my_info);

        // Province data is read before showUserInfo, because showUserInfo resolves the province and
        // city names through LocationManager.
        LocationManager.getInstance().readProvinceData();

        // Loads the cached "city" file into countries; the requestCode 3 branch and
        // buildCityParams index into that object.
        loadCachedCountry();

        showUserInfo();
    }

    private Broadcaster currentUser;

    /**
     * Fills the rows from the Broadcaster; when it is null every row keeps its layout default.
     * Called once from initViews.
     */
    private void showUserInfo() {
        if (MyApplication.getBroadcaster() != null) {
            currentUser = MyApplication.getBroadcaster();
            selfnameTv.setText(currentUser.getNickname());
            selfIDTv.setText(currentUser.getUid());

            selfsexTv.setText(CommonUtils.getSexLabel(this, currentUser.getGender()));


            String birthday = currentUser.getBirthday();
            if (!TextUtils.isEmpty(birthday)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // Long.valueOf throws NumberFormatException if the stored birthday is not a plain
                // millisecond count, which stops the rest of this method.
                String birthText = CommonUtils.formatTime(format, Long.valueOf(birthday));

                selfBirthTv.setText(birthText);
            }

            // Language setting 2 shows only the country; any other value shows province and city.
            if(UserManager.getInstance().getInt("language") == 2){
                String country = LocationManager.getInstance().getCountry(currentUser.getCountry());
                selfAddressTv.setText(country);
            }else{
                String province = LocationManager.getInstance().getProvince(currentUser.getProvince());//找到省
                String city = LocationManager.getInstance().getCity(currentUser.getProvince(),currentUser.getCity());
                // With neither name found, falls back to the place last resolved by the location
                // lookup, saved by onMessage under "local_city", or else the unknown label. When
                // either name is found the two are joined with a hyphen.
                if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
                    String attr = UserManager.getInstance().getString("local_city");
                    if (!TextUtils.isEmpty(attr)) {
                       selfAddressTv.setText(attr);
                    } else {
                       selfAddressTv.setText(R.string.unknown);
                    }
                } else {
                   selfAddressTv.setText(province + "-" + city);
                }
            }

            // An empty intro is skipped, so the remark row keeps its layout text.
            if(!TextUtils.isEmpty(currentUser.getIntro())){
                LogUtils.logDebug("loginRongCloud",currentUser.getIntro());
                updateRemark(currentUser.getIntro());
            }

            hangyeTv.setText(currentUser.getDomain());
        }
    }

    /**
     * Reads the locally saved "city" JSON, takes its "countries" array and keeps only the first
     * entry. An empty list leaves countries unchanged, and a JSONException is printed and
     * swallowed.
     */
    private void loadCachedCountry() {
        String cityStr = FileUtils.readFile("city");
        if (!cityStr.equals("")) {
            try {
                JSONObject jcity = new JSONObject(cityStr);
                String countryStr = jcity.getString("countries");
                List<Countries> countryList = JsonUtils.fromJson2(countryStr, new TypeToken<List<Countries>>() {
                }.getType());
                if (countryList != null && countryList.size() > 0) {
                    countries = countryList.get(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the birthday picker seeded with the stored birthday, or today when none is stored, and
     * capped at today. Throws if the Broadcaster is null or its birthday is not numeric.
     */
    private void showBirthdayPicker() {
        if (!TextUtils.isEmpty(MyApplication.getBroadcaster().getBirthday())) {
            birthCalendar.setTimeInMillis(Long.parseLong(MyApplication.getBroadcaster().getBirthday()));
        }
        DatePickerDialog dialog = new DatePickerDialog(this, birthDateListener, birthCalendar.get(Calendar.YEAR),
                birthCalendar.get(Calendar.MONTH), birthCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    @OnClick({R.id.nick_linear, R.id.birth_linear, R.id.location_linear, R.id.remark_linear, R.id.sex_linear,R.id.hangye_linear})
    public void LinearLayoutclickListener(View view) {
        // Each editor screen gets a kind code under "intend_data" and the row's current text under
        // "intent_message". The kind equals the request code, so onActivityResult can tell which
        // row to refresh.
        switch (view.getId()) {
            case R.id.nick_linear:
                Intent intent = new Intent(SelfInfoActivity.this, EditSaveActivity.class);
                intent.putExtra("intend_data", 1);
                intent.putExtra("intent_message", selfnameTv.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.hangye_linear:
                Intent intentHang = new Intent(SelfInfoActivity.this, EditSaveActivity.class);
                intentHang.putExtra("intend_data", 30);
                intentHang.putExtra("intent_message", hangyeTv.getText().toString());
                startActivityForResult(intentHang, 30);
                break;
            case R.id.remark_linear:
                Intent reintent = new Intent(SelfInfoActivity.this, EditSaveActivity.class);
                reintent.putExtra("intend_data", 2);
                reintent.putExtra("intent_message", selfRemarkTv.getText().toString());
                startActivityForResult(reintent, 2);
                break;
            case R.id.sex_linear: {
                Intent sexintent = new Intent(SelfInfoActivity.this, SexSelectActivity.class);
                // SexSelectActivity returns the chosen label as a String in "intend_data", which
                // the 104 branch reads.
                startActivityForResult(sexintent, 104);
            }
                break;
            case R.id.birth_linear:
                showBirthdayPicker();
                break;
            case R.id.location_linear:
                // The loading dialog is dismissed by handler messages 101/104, by
                // onLocationUnavailable, or by the catch. A null address is taken as no location.
                DialogUtils.showLoading(this);
                try {
                    LocationHelper.requestLocation(this, new LocationHelper.LocationCallback() {
                        @Override
                        public void onAddressResolved(Address address) {
                            if (null != address) {//找到地址

                                // Latitude and longitude are sent as decimal strings together with
                                // the country, admin area and locality names. Both outcomes are
                                // posted to the handler, so the views and the dialog are updated
                                // in onMessage and not in this callback.
                                ServerApi.getInstance().reportLocation(String.valueOf(address.getLatitude()), String.valueOf(address.getLongitude()), address.getCountryName(),
                                        address.getAdminArea(),  address.getLocality(), new HttpCallback() {
                                    @Override
                                    public void onFailure(Map<String, ?> headers) {
                                        Log.i("zzz", "onFailure: "+headers);
                                        handler.obtainMessage(104).sendToTarget();
                                    }

                                    @Override
                                    public void onSuccess(String body) {
                                        Log.i("zzz", "onSuccess: "+body);
                                        // The Address itself travels as msg.obj; case 101 reads
                                        // its admin area and locality.
                                        handler.obtainMessage(101, address).sendToTarget();
                                    }
                                });

                            } else {
                                onLocationUnavailable();
                            }
                        }

                        @Override
                        public void onLocationUnavailable() {
                            // 获取地理位置信息失败时的处理逻辑
                            DialogUtils.dismissLoading();
                            showShortToast(getString(R.string.location_fail));
                            runOnUiThread(()->{
                                selfAddressTv.setText(R.string.unknown);
                                // Without a fix the region is picked from the lists: province and
                                // city of the cached country (3), or else the country (6).
                                if (countries != null) {
                                    startActivityForResult(new Intent(SelfInfoActivity.this, ListViewActivity.class)
                                            .putExtra("intend_data", 3).putExtra("country_entity", countries), 3);
                                } else {
                                    startActivityForResult(new Intent(SelfInfoActivity.this, ListCountryActivity.class), 6);
                                }
                            });

                        }
                    });

                } catch (Exception e) {
                    // Closes the dialog when requestLocation itself throws; the error is only
                    // printed.
                    DialogUtils.dismissLoading();
                    e.printStackTrace();
                }
                break;
        }
    }

    @OnClick(R.id.img_top_bar_back)
    public void backKeyPress() {
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing. For 1, 2 and 30 the value is read back from the shared
        // Broadcaster, not from data, so the editor screen must have updated it before returning
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (MyApplication.getBroadcaster() != null) {//昵称
                    selfnameTv.setText(MyApplication.getBroadcaster().getNickname());
                }
            } else if (requestCode == 2) {
                if (MyApplication.getBroadcaster() != null) {//签名
                    updateRemark(MyApplication.getBroadcaster().getIntro());
                }
            } else if(requestCode == 30){
                if (MyApplication.getBroadcaster() != null) {//行业
                    hangyeTv.setText(MyApplication.getBroadcaster().getDomain());
                }
            }else if (requestCode == 3) {//省、市
                // data carries [provinceIndex, cityIndex] into countries.getProvinces(). Example:
                // {2, 0} picks the third province and its first city, shows "Province-City",
                // stores both uids on the Broadcaster and posts them. Any exception, such as null
                // data, a null countries or an index out of range, is printed and the steps after
                // it are skipped.
                try {
                    int[] loaction = data.getIntArrayExtra("intend_data");
                    String provinceName = countries.getProvinces().get(loaction[0]).getName();
                    String cityName = countries.getProvinces().get(loaction[0]).getCities().get(loaction[1]).getName();
                    MyApplication.getBroadcaster().setProvince(countries.getProvinces().get(loaction[0]).getUid());
                    MyApplication.getBroadcaster().setCity(countries.getProvinces().get(loaction[0]).getCities().get(loaction[1]).getUid());
                    selfAddressTv.setText(provinceName + "-" + cityName);

                    // buildCityParams looks the uids up again from the same two indices.
                    ServerApi.getInstance().postRaw(ApiUrls.getAccountUrl(),buildCityParams(loaction[0],loaction[1]),saveBirthdayCallback);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 104) {
                // Only the label is shown; this branch sends no save request.
                String sexLabel = data.getStringExtra("intend_data");
                selfsexTv.setText(sexLabel);
            } else if (requestCode == 6) {//国家
                // data holds [display name, value sent as "country"]; a null array or one with
                // fewer than two entries throws here, outside any try.
                String[] nationsArr = data.getStringArrayExtra("intend_data");
                selfAddressTv.setText(nationsArr[0]);
                List<Params> param = new ArrayList<>();
                param.add(new Params("country", nationsArr[1]));
                ServerApi.getInstance().postRaw(ApiUrls.getAccountUrl(),paramsToJson(param),saveBirthdayCallback);
            }
        }
    }

    /**
     * Sets the intro text and aligns it by fit: right when its measured width is below the view's
     * current width, left otherwise. Before the view is laid out getWidth() is 0, so no text
     * measures narrower and the remark is left-aligned.
     */
    private void updateRemark(String text){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selfRemarkTv.getLayoutParams();

        int width = selfRemarkTv.getWidth();
        selfRemarkTv.setText(text);

        if (selfRemarkTv.getPaint().measureText(selfRemarkTv.getText().toString()) < width) {
            selfRemarkTv.setGravity(Gravity.RIGHT);
        } else {
            selfRemarkTv.setGravity(Gravity.LEFT);
        }
        // Reassigning the same params requests a new layout of the remark view.
        selfRemarkTv.setLayoutParams(layoutParams);
    }

    @Override
    public void onMessage(Message msg) {
        // Handler messages from the location lookup: 104 for a failed report, 101 for a reported
        // Address. Both close the loading dialog.
        switch (msg.what) {
            case 104:
                DialogUtils.dismissLoading();
                showLongToast("err");
                break;
            case 101:
                DialogUtils.dismissLoading();
                Address addressObj = (Address) msg.obj;
                selfAddressTv.setText(addressObj.getAdminArea() + "-" + addressObj.getLocality());
                // Cached so that, on a later opening, showUserInfo can show this place when the
                // profile has no province or city.
                UserManager.getInstance().putString("local_city", addressObj.getAdminArea() + "-" + addressObj.getLocality());
                break;
        }
    }

    /**
     * Shared reply handler for every account post from this screen: birthday, province and city,
     * and country. Only result 0 counts as success; any other reply, or one that does not parse,
     * shows nothing.
     */
    HttpCallback saveBirthdayCallback = new HttpCallback() {
        @Override
        public void onSuccess(String body) {
            BaseResult result = JsonUtils.fromJson3(body, DataResult.class);
            if (result != null && result.getResult() == 0) {
                showShortToast(getResources().getString(R.string.setting_seccess_tip));
                if (MyApplication.getBroadcaster() != null) {
                    if (pendingBirthday != -1) {
                        MyApplication.getBroadcaster().setBirthday(String.valueOf(pendingBirthday));
                    }
                }
            }
        }
    };

    /**
     * Builds {"province": provinceUid, "city": cityUid} from indices into countries. On any
     * exception the object is returned with the keys put so far, which may leave it as an empty
     * {}.
     */
    private String buildCityParams(int provinceIndex,int cityIndex){
        JSONObject jsonObject = new JSONObject();
        try {
            int Province = countries.getProvinces().get(provinceIndex).getUid();
            int CityUid = countries.getProvinces().get(provinceIndex).getCities().get(cityIndex).getUid();
            jsonObject.put("province", Province);
            jsonObject.put("city", CityUid);
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void releaseResources() {

    }
}
