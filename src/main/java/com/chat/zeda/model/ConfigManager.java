/*
 * Stores two fixed string entries through the UserManager singleton each time setServerConfig
 * runs.
 */
package com.chat.zeda.model;

import com.chat.zeda.utils.UserManager;

public class ConfigManager {
      public   void setServerConfig(int type){
            UserManager.getInstance().putString("AGORA_APPID", "YOUR_AGORA_APP_ID");
            UserManager.getInstance().putString("ymchannel", "zeda201");
      }
}
