/*
 * Lists payment methods as radio rows showing an icon, a name and the price of each method's first
 * commodity. The adapter keeps one selected index, starting at 0. A tap reports the method to the
 * listener and redraws the old and new selected rows, so the radio follows the tap. setPayments
 * replaces the list and redraws everything.
 */
package com.chat.zeda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.zeda.R;
import com.chat.zeda.entity.Commodities;
import com.chat.zeda.model.PayMentModel;
import com.chat.zeda.utils.GlideUtils;

import java.util.List;

//支付方式
public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder> {

    private List<PayMentModel> payments;
    private Context context;
    private OnPaymentClickListener listener;

    public PaymentAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public PaymentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_item, parent, false);
        return new PaymentViewHolder(view);
    }

    public void setPayments(List<PayMentModel> payments) {
        this.payments = payments;
        notifyDataSetChanged();
    }
    /**
     * Starts at 0, so the first row is checked before any tap. setSelectedIndex does not notify,
     * so a change shows only when rows are next bound.
     */
    private int selectedIndex = 0;
    public void setSelectedIndex(int index){
        selectedIndex = index;
    }
    public void setOnPaymentClickListener(OnPaymentClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentViewHolder holder, int position) {
        PayMentModel paymentModel = payments.get(position);
        holder.name.setText(paymentModel.getPaymentName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(  listener!=  null ){
                    listener.onPaymentClick( paymentModel );
                }
                // Both rows are refreshed: the new one checks its radio and the old one clears it.
                // Tapping the already selected row refreshes it twice with the same result.
                int previousIndex = selectedIndex;
                selectedIndex = position;
                notifyItemChanged(selectedIndex);
                notifyItemChanged(previousIndex);

            }
        });
        GlideUtils.loadImage(paymentModel.getPayIconPath(),holder.icon);

        if (position == selectedIndex) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // Each method needs at least one commodity, and only the first one's price and currency
        // are shown. Whole amounts drop the decimals (1500 gives "15"), while others print the
        // float, so 1299 gives "12.99".
        int price = paymentModel.getCommodities().get(0).getPrice();
        String priceString = "";
        if (price % 100 == 0){
            priceString = String.valueOf(price / 100);
        }else {
            priceString = String.valueOf(price / 100f);
        }

        String content = "";
        // With a currency, its string is appended right after the number; without one, the number
        // fills the recharge_price string.
        if (paymentModel.getCommodities().get(0).getCurrency() != null){
            content = priceString + paymentModel.getCommodities().get(0).getCurrency() ;
        }else {
            content = context.getString(R.string.recharge_price,priceString);
        }
        holder.price.setText(content);
    }

    @Override
    public int getItemCount() {
        // Zero until setPayments supplies a list.
        return payments == null ? 0 : payments.size();
    }
  public void  onSelectionChanged( int paymentIndex ){

  }
    class PaymentViewHolder extends RecyclerView.ViewHolder {
        RadioButton radio;
        ImageView icon;
        TextView name;
        TextView price;

        public PaymentViewHolder(@NonNull View itemView) {
            super(itemView);
            radio = itemView.findViewById(R.id.radio_btn);
            icon = itemView.findViewById(R.id.img_icon);
            name = itemView.findViewById(R.id.tv_payment_name);
            price = itemView.findViewById(R.id.tv_price);
        }
    }

 /**
  * Receives the model of the tapped method, before the selected row changes.
  */
 public interface OnPaymentClickListener {
     void onPaymentClick(PayMentModel payMentModel);
 }
}
