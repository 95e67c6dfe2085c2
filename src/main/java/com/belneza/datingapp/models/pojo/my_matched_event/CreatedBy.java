/*
 * Carries the creator of an event as JSON fields that Gson binds through the annotations, and lets
 * the object pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same five fields in the same order, so adding or moving a field means
 * changing both.
 */
package com.belneza.datingapp.models.pojo.my_matched_event;

import android.os.Parcel;
import android.os.Parcelable;

import com.belneza.datingapp.models.pojo.create_event.ImageURL;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatedBy implements Parcelable {

    @SerializedName("_id")
    @Expose
    public String _id;
    @SerializedName("profilePicURL")
    @Expose
    public ImageURL profilePicURL;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("firstName")
    @Expose
    public String firstName;
    @SerializedName("lastName")
    @Expose
    public String lastName;

    /**
     * Android looks up this public static final field by the name CREATOR to rebuild instances
     * from a parcel and to size arrays of them.
     */
    public final static Parcelable.Creator<CreatedBy> CREATOR = new Creator<CreatedBy>() {


        @SuppressWarnings({
                "unchecked"
        })
        public CreatedBy createFromParcel(Parcel in) {
            return new CreatedBy(in);
        }

        public CreatedBy[] newArray(int size) {
            return (new CreatedBy[size]);
        }

    }
            ;

    protected CreatedBy(Parcel in) {
        this._id = in.readString();
        // profilePicURL is a nested parcelable, so it is read with ImageURL's class loader, and it
        // comes back null when null was written.
        this.profilePicURL = ((ImageURL) in.readParcelable(ImageURL.class.getClassLoader()));
        this.name = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
    }

    public CreatedBy() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeParcelable(profilePicURL, flags);
        dest.writeString(name);
        dest.writeString(firstName);
        dest.writeString(lastName);
    }
}
