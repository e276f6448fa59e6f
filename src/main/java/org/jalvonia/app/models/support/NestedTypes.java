/*
 * Groups small static request, result and display types. Most of them only hold fields, set by
 * constructors or filled directly. WeekAndStaff also travels between Android components as a
 * Parcelable.
 */
package org.jalvonia.app.models.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionDetail;
import org.jalvonia.app.models.dao.PriceDetail;
import org.jalvonia.app.models.dao.Shop;

public class NestedTypes {

    /**
     * One row of a spec list: either a group heading or a name/value entry.
     */
    public static class SpecDisplay {
        /**
         * Heading form: sets mIsGroup and leaves mValue null.
         */
        public SpecDisplay(String name) {
            mIsGroup = true;
            mName = name;
        }

        /**
         * Entry form: mIsGroup keeps its default of false.
         */
        public SpecDisplay(String name, String value) {
            mName = name;
            mValue = value;
        }

        public String mName;
        public String mValue;
        public boolean mIsGroup;
    }

    /**
     * Pairs a Week with an optional staff id. It has no public constructor, so outside its package
     * and subclasses it is created only by CREATOR from a Parcel.
     */
    public static class WeekAndStaff implements Parcelable {
        public Week mWeek;
        public Long mStaffId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Week goes in through writeValue. The staff id is preceded by a presence byte, 0
            // for null and 1 otherwise, because writeLong cannot carry null.
            dest.writeValue(mWeek);
            if (mStaffId == null) {
                dest.writeByte((byte) 0x00);
            } else {
                dest.writeByte((byte) 0x01);
                dest.writeLong(mStaffId);
            }
        }

        protected WeekAndStaff(Parcel in) {
            // Reads in the same order as writeToParcel: the Week, then the presence byte, then the
            // long only when the byte is not 0.
            mWeek = (Week) in.readValue(Week.class.getClassLoader());
            if (in.readByte() == 0x00) {
                mStaffId = null;
            } else {
                mStaffId = in.readLong();
            }
        }

        public static final Parcelable.Creator<WeekAndStaff> CREATOR = new Parcelable.Creator<WeekAndStaff>() {
            @Override
            public WeekAndStaff createFromParcel(Parcel in) {
                return new WeekAndStaff(in);
            }

            @Override
            public WeekAndStaff[] newArray(int size) {
                return new WeekAndStaff[size];
            }
        };
    }

    public static class SearchEditionInventoryQuery {
        public SearchEditionInventoryQuery() {
        }
        private Long modelTypeId = null;
    }



    public static class GetEditionItemQuery {
        public GetEditionItemQuery(long editionId, String serial) {
            this.editionId = editionId;
            this.serial = serial;
        }
        public long editionId;
        public String serial;
    }

    public static class GetDataByDateRangeQuery {
        public GetDataByDateRangeQuery() {
        }
    }

    public static class ChangePasswordQuery {
        public ChangePasswordQuery(String oldPassword, String newPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        @Expose private String oldPassword;
        @Expose private String newPassword;

    }

    public static class LoginResult {
        public LoginResult() {
        }

        public UserWithPublicKey user;
        public List<Shop> shops;
        public String token;

        /**
         * Binds the JSON key appLicenseKey to this field, so the Java field name does not appear
         * in the JSON.
         */
        @SerializedName(value = "appLicenseKey")
        public String billingLicenseKey;
    }

    public static class CheckAccessTokenKeyResult {
        public CheckAccessTokenKeyResult() {
        }

        public int error;
        public String publicKey;

        /**
         * Uses the same JSON key mapping as LoginResult.
         */
        @SerializedName(value = "appLicenseKey")
        public String billingLicenseKey;

        public List<Shop> shops;
    }

    public static class EditionAndImageId {
        public long editionId;
        public long editionImageId;

        /**
         * id becomes editionId and imageId becomes editionImageId.
         */
        public EditionAndImageId(long id, long imageId) {
            editionId = id;
            editionImageId = imageId;
        }
    }

    public static class EasyTariffResult {
        public Edition edition;
        public PriceDetail priceDetail;
        public EditionDetail editionDetail;

        public EasyTariffResult() {
        }
    }

    public static class StaffRolesInfo {
    }

    public static class InviteToken {
        private String inviteToken;
        private String password;

        public InviteToken(String inviteToken, String password) {
            this.inviteToken = inviteToken;
            this.password = password;
        }
    }
}
