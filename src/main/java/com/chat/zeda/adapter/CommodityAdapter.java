/*
 * Builds ListView rows for purchasable commodities. Each row shows a name, an icon loaded with
 * Glide, and a price label formatted from an integer price in hundredths. It also shows either a
 * first-top-up VIP badge with a value text or a plain bonus text. getView reuses convertView
 * through a holder stored in the view's tag. On every bind it reads the "serverCountry" setting to
 * choose the price format, and the broadcaster's deposit to decide whether the VIP offer applies.
 * The Arabic flag is read once at construction, so a language change needs a new adapter.
 */
package com.chat.zeda.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chat.zeda.R;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.Commodities;
import com.chat.zeda.utils.DensityUtils;
import com.chat.zeda.utils.UserManager;

import com.nineoldandroids.view.ViewHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommodityAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the constructor argument, so the list passed in must be non-null; getCount and
     * getItem read it directly.
     */
    private List<Commodities> commodities = new ArrayList<>();
    /**
     * Chooses the price prefix when serverCountry is 1; at its initial 0 the label uses "Rp.".
     */
    private int currencyType = 0;

    private boolean isArabic;

    public CommodityAdapter(Context context, List<Commodities> commodities, boolean isTextOnly) {
        this.context = context;
        this.commodities = commodities;

        DensityUtils.dp2px(context, 20.0F);

        //阿拉伯
        isArabic = MyApplication.getInstance().isArabic();
    }

    /**
     * Turns the view by 90 degrees through the nineoldandroids helper; it is applied to the VIP
     * badge in Arabic layout.
     */
    private void rotate( View view ){
        int rotate = 90;
        ViewHelper.setRotation(view, rotate);
    }
    @Override
    public int getCount() {
        return commodities.size();
    }

    @Override
    public Commodities getItem(int position) {
        return commodities.get(position);
    }

    /**
     * Returns 0 for every position, so item ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is created on each call but is replaced by the tagged one when
        // convertView is recycled; only a newly inflated view keeps it.
        CommodityViewHolder commodityViewHolder = new CommodityViewHolder();
        if( null == convertView ){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_item2,null);
            commodityViewHolder.icon = convertView.findViewById(R.id.img_commodity_icon);
            commodityViewHolder.name = convertView.findViewById(R.id.tv_name);
            commodityViewHolder.priceText = convertView.findViewById(R.id.tv_item_price);
            commodityViewHolder.bonusText = convertView.findViewById(R.id.tv_bonus);
            commodityViewHolder.vipBadge = convertView.findViewById(R.id.img_vip);

            commodityViewHolder.container = convertView.findViewById(R.id.ll_commodity_item);
            convertView.setTag(commodityViewHolder);
        }else{
            commodityViewHolder = (CommodityViewHolder) convertView.getTag();
        }
        Commodities commodity = commodities.get(position);
        String description = commodity.getName();
        commodityViewHolder.name.setText(description);
        String.format( context.getResources().getString(R.string.pay_for_type),description);
        String priceText;
        int price = commodity.getPrice();
        int serverCountry = UserManager.getInstance().getInt("serverCountry");
        // Whole amounts drop the decimals: price 2000 gives "20". Otherwise the value is divided
        // by 100 as a float. For 1950, serverCountry 2 gives "19.5" from String.valueOf, and any
        // other country gives "19.50" from the "0.00" pattern.
        if(price % 100 == 0){
            priceText = String.valueOf(price / 100);
        }else {
            float priceF = price / 100f;
            if( serverCountry == 2 ){
                priceText = String.valueOf( priceF );
            }else{
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                priceText = decimalFormat.format(priceF);
            }
        }

        commodityViewHolder.name.setText( description );
        String priceLabel = "";
        // serverCountry 1 uses the currencyType prefix; every other value uses "$." with the
        // formatted price.
        if( serverCountry == 1 ){
            if( currencyType == 1 ){
                priceLabel = "RM."+price *0.000003;
            }else if( currencyType == 2){
                priceLabel = "S$."+price *0.000001;
            }else {
                priceLabel = "Rp."+priceText;
            }
        }else {
            priceLabel = "$." + priceText;
        }
        commodityViewHolder.priceText.setText( priceLabel );
        Glide.with(context).load( commodity.getIcon() ).into( commodityViewHolder.icon );
        // The VIP badge and its value text appear only when the commodity is flagged for first
        // top-up and the broadcaster's deposit is zero or negative.
        if (commodity.isVipForFirstTopUp() && MyApplication.getBroadcaster().getDeposit()<=0){
            commodityViewHolder.vipBadge.setVisibility( View.VISIBLE);
            if(isArabic){
                rotate( commodityViewHolder.vipBadge );
            }

            commodityViewHolder.bonusText.setVisibility( View.VISIBLE );
            String bonus = String.format(context.getString(R.string.bonus),commodity.getValue());
            commodityViewHolder.bonusText.setText(bonus);
        }else {
            // INVISIBLE rather than GONE keeps the badge's space in the row. The bonus text stays
            // visible but is empty when getBonus is zero or less, so 0 shows nothing and 5 shows
            // the bonus string formatted with "5".
            commodityViewHolder.vipBadge.setVisibility( View.INVISIBLE);
            commodityViewHolder.bonusText.setVisibility( View.VISIBLE );
            String bonus=( "");
            if( commodity.getBonus() > 0){
                bonus = String.format( context.getString( R.string.bonus), ""+ commodity.getBonus());
            }
            commodityViewHolder.bonusText.setText(bonus);
            commodityViewHolder.bonusText.setTextColor( context.getResources().getColor( R.color.col_fb293d));
        }
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    private static class CommodityViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView priceText;
        private TextView bonusText;
        private ImageView vipBadge;

        private LinearLayout container;
    }


}
