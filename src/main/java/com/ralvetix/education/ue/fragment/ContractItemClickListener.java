/*
 * Opens the detail screen for a tapped contract, passing its id under "cid". pos indexes the
 * fragment's contracts list, which is the same list the adapter displays.
 */
package com.ralvetix.education.ue.fragment;

import android.content.Intent;
import android.view.View;

import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.ui.MyContractDetailActivity;

class ContractItemClickListener implements ItemClickCallback {
    final ContractListFragment fragment;

    ContractItemClickListener(ContractListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int pos) {
        fragment.startActivity(new Intent(fragment.activity, MyContractDetailActivity.class)
                .putExtra("cid", fragment.contracts.get(pos).getId()));
    }
}
