/*
 * Date of birth as three boxed Integer parts that can travel through a Parcel; writeToParcel and
 * the Parcel constructor both use the order year, month, day.
 */
package com.belneza.datingapp.models.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Dob implements Parcelable {
    public static final Creator<Dob> CREATOR = new Creator<Dob>() {
        @Override
        public Dob createFromParcel(Parcel source) {
            return new Dob(source);
        }

        @Override
        public Dob[] newArray(int size) {
            return new Dob[size];
        }
    };

    public Integer year;

    public Integer month;

    public Integer day;

    public Dob() {
    }

    protected Dob(Parcel in) {
        // readValue paired with writeValue keeps null parts, so a missing month stays null instead
        // of becoming zero; this read order must match writeToParcel.
        this.year = (Integer) in.readValue(Integer.class.getClassLoader());
        this.month = (Integer) in.readValue(Integer.class.getClassLoader());
        this.day = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.year);
        dest.writeValue(this.month);
        dest.writeValue(this.day);
    }
}
