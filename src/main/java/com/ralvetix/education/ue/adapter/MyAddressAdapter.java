/*
 * Lists saved addresses from a list of AddressBean. Each row shows a name, a mobile number, the
 * region and street text, a default badge and an edit button. Binding tags the row with its
 * position for whole-row clicks, which go to the ItemClickCallback. The edit button gets its own
 * listener, which opens AddAddressActivity with the bound address. The two click paths are
 * separate: the edit button handles its own click, so pressing it starts the activity without
 * reaching the callback.
 */
package com.ralvetix.education.ue.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.AddressBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.ui.AddAddressActivity;
import com.ralvetix.education.util.AppUtils;

import java.util.List;

public class MyAddressAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Backing list, held by reference; a null list reports zero items.
     */
    private List<AddressBean> addresses;
    /**
     * Context used by the edit button's listener to start AddAddressActivity.
     */
    final Context context;
    private ItemClickCallback listener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddress((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MyAddressAdapter(List<AddressBean> dataHolder, Context mContext, ItemClickCallback mListener) {
        this.addresses = dataHolder;
        this.context = mContext;
        this.listener = mListener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_address_list_item, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    public void bindAddress(ViewHolder viewHolder, int pos){
        // Declared final so the anonymous edit listener created below can capture the address
        // bound at this position.
        final AddressBean address = addresses.get(pos);
        viewHolder.itemView.setTag(pos);
        if (address.getIs_default() == 1) { // 显示为默认，否则隐藏
            viewHolder.defaultTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.defaultTag.setVisibility(View.GONE);
        }

        // A fresh listener replaces the previous one on every bind, so a recycled row's edit
        // button always refers to the address most recently bound to it.
        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddAddressActivity.class);
                // The whole address bean travels as the "item" extra, alongside a "type" extra of
                // 2.
                intent.putExtra("item", address);
                intent.putExtra("type", 2);
                context.startActivity(intent);
            }
        });

        viewHolder.name.setText(address.getName());
        // Concatenating with an empty string hands setText text, whatever type getMobile returns.
        viewHolder.mobile.setText("" + address.getMobile());
        String addressText = "";
        // Region parts are joined through joinList with a space separator only when the list is
        // non-null and non-empty. The street address is then appended directly, with no separator
        // added here.
        if (address.getRegion() != null && address.getRegion().size() > 0){
            addressText = AppUtils.joinList(address.getRegion(), " ");
        }
        addressText += address.getAddress();
        viewHolder.fullAddress.setText(addressText);
    }

    @Override
    public int getItemCount() {
        return null == addresses ? 0 : addresses.size();
    }

    @Override
    public void onClick(View v) {
        // Forwards the whole-row click with the Integer position stored by bindAddress.
        listener.onItemClick(v, (int)v.getTag());
    }

    /**
     * Caches the five child views of one inflated address row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        TextView mobile;
        TextView fullAddress;
        TextView editButton;
        TextView defaultTag;

        public ViewHolder(View itemView) {
            super(itemView);
            editButton = (TextView) itemView.findViewById(R.id.my_address_item_edit);
            defaultTag = (TextView) itemView.findViewById(R.id.my_address_item_default);
            name = (TextView) itemView.findViewById(R.id.my_address_item_name);
            mobile = (TextView) itemView.findViewById(R.id.my_address_item_mobile);
            fullAddress = (TextView) itemView.findViewById(R.id.my_address_item_address);
        }
    }
}
