package com.chat.zeda.model;

import com.chat.zeda.utils.PreferenceHelper;

/**
 * type is ignored; every call writes the same two preference values.
 */
public class ConfigManager {
      public   void setServerConfig(int type){
            PreferenceHelper.getInstance().putString("AGORA_APPID", "YOUR_AGORA_APP_ID");
            PreferenceHelper.getInstance().putString("ymchannel", "zeda201");
      }
}
