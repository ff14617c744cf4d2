/*
 * Turns a route string into an Android screen launch. The constructor normalises the route once,
 * and jumpEvent compares it with fixed paths and starts the matching activity through the given
 * context. The three payment routes share intentPaySelectActivity, which sends the same extras and
 * differs only in pay_type. The member route reads its id out of the string itself.
 */
package com.chat.zeda.model;

import android.content.Context;
import android.content.Intent;

import com.chat.zeda.activity.AccountActivity;
import com.chat.zeda.activity.InviteActivity;
import com.chat.zeda.activity.InviteDetailActivity;
import com.chat.zeda.activity.MemberInfoActivity;

public class AppJump {
    private static final String INVITE_DETAIL_URL = "/app/invite/detail";
    private static final String INVITE_URL = "/app/invite";
    private static final String MEMBER_INFO_URL = "/app/user?id=";
    private static final String PAY_GOOGLE_URL = "/app/pay/store";
    private static final String PAY_HUAFEI_URL = "/app/pay/unipin_dcb";
    private static final String PAY_UNIPIN_URL = "/app/pay/unipin";
    private static final String PAY_URL = "/app/pay";

    private String deal;
    private Context context;
    private long totalInpour;
    private String broadcasterUid;



    /**
     * The route is lower-cased and trimmed here, so "/APP/Pay " matches PAY_URL. A null route
     * throws at this line.
     */
    public AppJump(Context context, String deal, String broadcasterUid) {
        this.deal = deal.toLowerCase().trim();
        this.context = context;
        this.broadcasterUid =broadcasterUid;
    }



    /**
     * type is 0, 1 or 2, depending on which payment route matched in jumpEvent. totalInpour and
     * broadcasterUid are passed exactly as this instance holds them.
     */
    private void intentPaySelectActivity(int type){
        Intent aintent = new Intent(context, AccountActivity.class);
        aintent.putExtra("intend_data", "0");
        aintent.putExtra("total_inpour", totalInpour);
        aintent.putExtra("broadcaster", broadcasterUid);
        aintent.putExtra("pay_type",type);
        context.startActivity(aintent);
    }

    public void jumpEvent(){

        // Each of these routes is an exact equals match, so "/app/invite/detail" reaches only the
        // detail branch and never the plain invite one.
        if(deal.equals(PAY_URL)){
            Intent intent =new Intent(context, AccountActivity.class);
            context.startActivity(intent);
        }else if(deal.equals(PAY_GOOGLE_URL)){
            intentPaySelectActivity(0);
        }else  if(deal.equals(PAY_UNIPIN_URL)){
            intentPaySelectActivity(1);
        }else  if(deal.equals(PAY_HUAFEI_URL)){
            intentPaySelectActivity(2);
        }else if(deal.equals(INVITE_URL)){
                Intent intent =new Intent(context, InviteActivity.class);
                context.startActivity(intent);
        }else if(deal.equals(INVITE_DETAIL_URL)){
                Intent intent =new Intent(context, InviteDetailActivity.class);
                context.startActivity(intent);
        }else if(deal.contains(MEMBER_INFO_URL)){
                try {
                    deal.lastIndexOf("=");
                    String [] array=deal.split("=");
                    Intent intent=new Intent(context,MemberInfoActivity.class);
                    intent.putExtra("intend_data",array[1]);
                    context.startActivity(intent);
                }catch (Exception e) {
                e.printStackTrace();
                }

        }

    }

    public void release(){

    }
}
