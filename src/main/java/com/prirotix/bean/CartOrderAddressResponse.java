/*
 * Holds one page of the user's shipping addresses as a list of AddressInfo entries, each carrying
 * the receiver, phone, region, street, full address and default flag. A single entry can be handed
 * on by itself, and its isSelected flag exists only on the client, to mark entries while the list
 * is in edit mode.
 */
package com.prirotix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's shipping addresses (one page).
 */
public class CartOrderAddressResponse {
    /**
     * Stays null until setMsg runs, so any reader that iterates the list must allow for null.
     */
    private List<AddressInfo> msg;

    public List<AddressInfo> getMsg() {
        return msg;
    }

    public void setMsg(List<AddressInfo> msg) {
        this.msg = msg;
    }

    /**
     * Travels in FragmentArgs to the edit form, so it is Serializable. isSelected is local to the
     * list's edit mode.
     */
    public static class AddressInfo implements Serializable {
        /**
         * An int, so the id reads 0 when it was never set.
         */
        private int AddressId;
        private String ReceiverPerson;
        private String ReceiverPhone;
        private String RegionName;
        private String Street;
        private String Address;
        private boolean IsDefault;
        /**
         * Not transient, so its value goes along when the entry is serialized for the edit form.
         * Its only writer is setIsSelected.
         */
        private boolean isSelected;

        public int getAddressId() {
            return AddressId;
        }

        public void setAddressId(int addressId) {
            AddressId = addressId;
        }

        public String getReceiverPerson() {
            return ReceiverPerson;
        }

        public void setReceiverPerson(String receiverPerson) {
            ReceiverPerson = receiverPerson;
        }

        public String getReceiverPhone() {
            return ReceiverPhone;
        }

        public void setReceiverPhone(String receiverPhone) {
            ReceiverPhone = receiverPhone;
        }

        public String getRegionName() {
            return RegionName;
        }

        public void setRegionName(String regionName) {
            RegionName = regionName;
        }

        public String getStreet() {
            return Street;
        }

        public void setStreet(String street) {
            Street = street;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public boolean isIsDefault() {
            return IsDefault;
        }

        public void setIsDefault(boolean isDefault) {
            IsDefault = isDefault;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
