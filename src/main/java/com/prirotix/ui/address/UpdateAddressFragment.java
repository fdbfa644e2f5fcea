/*
 * Reuses the add-address form to edit an existing address. The address comes from the fragment
 * arguments and fills the four fields after the base layout is set up. It is saved to a different
 * endpoint, with its address id added to the base parameters.
 */
package com.prirotix.ui.address;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.prirotix.bean.CartOrderAddressResponse;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;

import java.util.HashMap;

/**
 * 编辑收货地址: the add form, filled with the address passed as arg "address", saving over it.
 */
public class UpdateAddressFragment extends AddNewAddressFragment {

    private CartOrderAddressResponse.AddressInfo address;

    public static void launch(Fragment srcFragment, int reqCode, FragmentArgs args) {
        FragmentContainerActivity.launchForResult(srcFragment, UpdateAddressFragment.class, args, true, reqCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because layoutInit and putParams both rely on it being set.
        address = (CartOrderAddressResponse.AddressInfo) getArguments().getSerializable("address");
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("编辑收货地址");
        mName.setText(address.getReceiverPerson());
        mPhone.setText(address.getReceiverPhone());
        mRegion.setText(address.getRegionName());
        mStreet.setText(address.getStreet());
    }

    @Override
    protected String savePath() {
        return "common/MBUser/UpdateMyAddress";
    }

    @Override
    protected void putParams(HashMap<String, String> params) {
        // Adds the id on top of the base fields so the request names the address being edited.
        params.put("addressid", String.valueOf(address.getAddressId()));
    }
}
