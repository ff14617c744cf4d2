/*
 * Shows a single-choice list of languages and, after the user confirms, switches the app language
 * and restarts the app. The list is marked from the stored "language" value when the screen is
 * built. A tap on a different row moves the mark and opens a confirm dialog. Cancel puts the mark
 * back. Confirm maps the row to a language number, changes the locale, and may reset the server
 * region and session. It then kills the process and relaunches into ConvertActivity.
 */
package com.chat.zeda.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.chat.zeda.R;
import com.chat.zeda.adapter.SingleChoiceAdapter;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.model.ConfigManager;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.UserManager;

public class LanguageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.top_bar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.select_listview)
    ListView selectlistview; private String[] languages;
    private SingleChoiceAdapter adapter;
    /**
     * Row index read from UserManager at setup. Taps never change it, so cancel always restores
     * this original row.
     */
    private int selectedIndex;

    private ConfigManager configManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected void initViews() {
        setTransparentStatusBar();//设置状态栏透明
        topBarTitleTv.setText(R.string.language);
        languages = getResources().getStringArray(R.array.languages);
        configManager = new ConfigManager();
        setupLanguageList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back_img:
                closePage();
                break;
        }
    }

    private void setupLanguageList() {
        adapter = new SingleChoiceAdapter(this, languages);
        // The stored "language" value is used directly as the row index, so it must lie within the
        // languages array.
        selectedIndex = UserManager.getInstance().getInt("language");
        adapter.setSelectedPosition(selectedIndex);
        selectlistview.setAdapter(adapter);
    }

    private void setupListClick() {
        selectlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the already-selected row does nothing, so no dialog opens and the app
                // does not restart.
                if (selectedIndex != position) {
                    //重新设置选中
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    //询问是否确认切换
                    confirmLanguageChange(position);
                }

            }
        });
    }

    private void closePage() {
        finish();
    }

    @Override
    protected void initData() {
        setupListClick();
        topBarBackImg.setOnClickListener(this);
    }

    @Override
    protected void releaseResources() {

    }

    private void confirmLanguageChange(int position) {
        DialogUtils.showConfirm(this, R.string.prompt, R.string.restart_msg,
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Row 1 is sent on as language 2, and every other row keeps its own index.
                        // For example, row 0 gives 0 and row 1 gives 2.
                        if (position == 1){
                            CommonUtils.changeLanguage(position+1);
                            applyLanguage(position +1);
                        }else {
                            CommonUtils.changeLanguage(position);
                            applyLanguage(position);
                        }

                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Cancel undoes the visual change made in the click handler before the
                        // dialog opened.
                        adapter.setSelectedPosition(selectedIndex);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
    private void applyLanguage(int lang) {
        // A reset happens only for a positive number that differs from the stored "serverCountry".
        // With lang 0, or the same region, the code goes straight to restart with the session
        // kept.
        if (lang > 0 && UserManager.getInstance().getInt("serverCountry") != lang) {
            UserManager.getInstance().putInt("serverCountry", lang);
            configManager.setServerConfig(lang);
            UserManager.getInstance().clearSession();
            RtmManager.getInstance().logout();

            // Each cached file ("city", "index", "index_user", "account") is overwritten empty, so
            // the new region's data is fetched again.
            FileUtils.writeFile("city","",0);
            FileUtils.writeFile("index","",0);
            FileUtils.writeFile("index_user","",0);
            FileUtils.writeFile("account","",0);

            MyApplication.getInstance().clearSessionData();
        }
        restartApp();
    }
    private void restartApp() {
        // The delayed runnable is posted to this activity's thread, so it still runs after every
        // activity is finished.
        MyApplication.getInstance().finishAllActivities();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(LanguageActivity.this, ConvertActivity.class);
                // NEW_TASK with CLEAR_TASK starts ConvertActivity as the root of a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The process is killed right after the launch request, so the new task starts in
                // a new process with the new settings.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }, 300);
    }
}
