/*
 * Parcelable holder for a single phone string, so it can be passed inside Intents or Bundles.
 */
package com.cyvifen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CyvifenPhoneInfo implements Parcelable {

    public String phone;

    public CyvifenPhoneInfo() {
    }

    public CyvifenPhoneInfo(Parcel in) {
        super();
        // Reads back the one string that writeToParcel writes. Any field added must be written and
        // read in the same order in both methods.
        this.phone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
    }

    public static final Creator<CyvifenPhoneInfo> CREATOR = new Creator<CyvifenPhoneInfo>() {

        @Override
        public CyvifenPhoneInfo createFromParcel(Parcel source) {
            return new CyvifenPhoneInfo(source);
        }

        @Override
        public CyvifenPhoneInfo[] newArray(int size) {
            return new CyvifenPhoneInfo[size];
        }
    };
}
