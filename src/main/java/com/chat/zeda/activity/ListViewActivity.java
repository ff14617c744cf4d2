/*
 * Two-step province and city picker that reuses one activity class at two levels. The caller
 * starts it with level 3 under "intend_data" and a Countries object under "country_entity". A
 * province tap starts a second instance at level 2 for that province. A city tap there returns its
 * index. The level-3 instance then returns {provinceIndex, cityIndex} to the first caller.
 */
package com.chat.zeda.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.adapter.BaseListAdapter;
import com.chat.zeda.adapter.CommonViewHolder;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.entity.City;
import com.chat.zeda.entity.Countries;
import com.chat.zeda.entity.Province;

import java.util.ArrayList;
import java.util.List;

public class ListViewActivity extends BaseActivity {

    @BindView(R.id.top_bar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.listview)
    ListView listview;

    private List<Province> provinces;

    private Countries country;
    /**
     * 3 means the province list and 2 means the city list. Any other value leaves the title unset
     * and the list empty, and taps are ignored.
     */
    private int level = 0;

    private List<String> provinceNames = new ArrayList<>();
    private List<String> cityNames = new ArrayList<>();

    /**
     * Both indexes start at -1 and are set when a row is tapped. A level-2 instance takes
     * provinceIndex from its intent.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }
    @Override
    protected void initBeforeLayout() {

    }
    @Override
    protected void initViews() {
        setTransparentStatusBar();
        level = getIntent().getIntExtra("intend_data", 0);
        country = (Countries) getIntent().getSerializableExtra("country_entity");
        // "country_entity" must be present, because the country is dereferenced here without a
        // check.
        provinces = country.getProvinces();
        showList();
    }

    private void setupListClick() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (level == 3) {
                    provinceIndex = position;
                    Intent intent = new Intent(ListViewActivity.this, ListViewActivity.class);
                    // The child runs at level 2, gets the tapped province under "provience", and
                    // gets the same country so it can reach that province's cities.
                    intent.putExtra("intend_data", 2);
                    intent.putExtra("provience", provinceIndex);
                    intent.putExtra("country_entity", country);
                    // Request code 1 is the only code onActivityResult acts on.
                    startActivityForResult(intent, 1);
                } else if (level == 2) {
                    cityIndex = position;
                    Intent intent = new Intent();
                    // The level-2 instance returns only the city index. The province index is
                    // added by the parent.
                    intent.putExtra("intend_data", cityIndex);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
    private void showList() {
        if (level == 3){
            topBarTitleTv.setText(R.string.select_province);
            if (provinces != null && provinces.size() != 0) {
                for (Province provinceBean : provinces) {
                    provinceNames.add(provinceBean.getName());
                }
                BaseListAdapter adapter = new BaseListAdapter<String>(this, provinceNames, R.layout.item_list_text) {
                    @Override
                    public void bindItem(CommonViewHolder holder, String item, int position) {
                       holder.setText(R.id.text,provinceNames.get(position));
                    }
                };
                listview.setAdapter(adapter);
            }
        } else if (level == 2){
            topBarTitleTv.setText(R.string.select_city);
            provinceIndex = getIntent().getIntExtra("provience", 0);
            if (provinces != null && provinces.size() != 0) {
                // The province position from the intent must be valid for this country's province
                // list.
                for (City city : provinces.get(provinceIndex).getCities()) {
                    cityNames.add(city.getName());
                }
                // The city list uses the platform ArrayAdapter, while the province list uses
                // BaseListAdapter.
                ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityNames);
                listview.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If the city screen is closed with back, resultCode is not OK and the province list stays
        // open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                int position = data.getIntExtra("intend_data", 0);
                // For example, province 4 then city 2 gives {4, 2}. A missing extra would give a
                // city index of 0.
                int[] picked = new int[] {provinceIndex, position};

                Intent intent = new Intent();
                intent.putExtra("intend_data", picked);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @OnClick({R.id.top_bar_back_img})
    public void backKeyPress() {
            finish();
    }

    @Override
    protected void initData() {
        setupListClick();
    }

    @Override
    protected void releaseResources() {

    }
}
