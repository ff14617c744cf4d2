/*
 * Picks a country and returns it to the caller. The list comes from LocationManager's cache. If
 * the cache holds no list, the city data is downloaded, saved to the "city" file and parsed again
 * before the list is shown. A tap finishes with RESULT_OK and a two-element String array {name,
 * uid} under "intend_data".
 */
package com.chat.zeda.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.adapter.BaseListAdapter;
import com.chat.zeda.adapter.CommonViewHolder;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.entity.Countries;
import com.chat.zeda.entity.LocationBase;
import com.chat.zeda.model.LocationManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.FileUtils;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListCountryActivity extends BaseActivity {

    @BindView(R.id.top_bar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.listview)
    ListView listview;

    /**
     * Parsed countries. Row positions match countryNames one to one, which the click handler
     * relies on.
     */
    private List<Countries> countries;

    private List<String> countryNames;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }
    @Override
    protected void initBeforeLayout() {

    }
    @Override
    protected void initViews() {

    }

    private void showCountryList() {
        // Both a null list and an empty one skip the adapter, so the list view shows no rows.
        if (countries == null || countries.size() == 0) {
            return;
        }
        countryNames = new ArrayList<>();
        for (LocationBase country : countries) {
            countryNames.add(country.getName());
        }
        setupCountryAdapter();
    }

    private void setupListClick() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] picked = new String[2];
                    picked[0] = countryNames.get(position);
                    // The uid becomes a string so both values travel in one String[] extra. For
                    // example, a country with uid 86 gives {name, "86"}.
                    picked[1] = countries.get(position).getUid() + "";

                Intent intent = new Intent();
                intent.putExtra("intend_data", picked);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void setupCountryAdapter() {
        BaseListAdapter adapter = new BaseListAdapter<String>(this, countryNames, R.layout.item_list_text) {
            @Override
            public void bindItem(CommonViewHolder holder, String item, int position) {
                // The name is read from countryNames by position, not from the item argument. The
                // two are the same entry.
                holder.setText(R.id.text, countryNames.get(position));
            }
        };
        listview.setAdapter(adapter);
    }

    private void loadCountries() {
        countries = LocationManager.getInstance().getCountryList();
        // Only a null list triggers the download. An empty cached list is kept and shows nothing.
        if (countries != null) {
                showCountryList();
        } else {
            ServerApi.getInstance().getRequest(ApiUrls.citiesUrl, null, new HttpCallback() {
                @Override
                public void onSuccess(String body) {
                    try {
                        JSONObject json = new JSONObject(body);
                        int result = json.getInt("result");
                        // Only result 0 is handled. Any other value leaves the screen empty, and
                        // parse failures are only printed.
                        if (result == 0) {
                            String data = json.getString("data");
                            //添加城市
                            FileUtils.writeFile("city", data, 0);
                            LocationManager.getInstance().readProvinceData();
                            countries = LocationManager.getInstance().getCountryList();
                            // The HTTP callback thread is not assumed to be the UI thread, so
                            // adapter work is posted to it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showCountryList();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    @OnClick({R.id.top_bar_back_img})
    public void backKeyPress() {
            finish();
    }

    @Override
    protected void initData() {
        setTransparentStatusBar();
        loadCountries();
        setupListClick();
    }

    @Override
    protected void releaseResources() {

    }
}
