/*
 * Product id with its selling price, passable between Android components as a Parcelable.
 */
package org.jalvonia.app.models.support;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ProductPrice implements Parcelable {
    public ProductPrice(long productId, BigDecimal sellingPrice) {
        this.productId = productId;
        this.sellingPrice = sellingPrice;
    }

    public long productId;
    public BigDecimal sellingPrice;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes as a plain long and the price through writeValue, which also accepts null;
        // the Parcel constructor must read them in this same order.
        dest.writeLong(productId);
        dest.writeValue(sellingPrice);
    }

    protected ProductPrice(Parcel in) {
        productId = in.readLong();
        // BigDecimal is Serializable, so readValue restores it from its serialized form.
        sellingPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProductPrice> CREATOR = new Parcelable.Creator<ProductPrice>() {
        @Override
        public ProductPrice createFromParcel(Parcel in) {
            return new ProductPrice(in);
        }

        @Override
        public ProductPrice[] newArray(int size) {
            return new ProductPrice[size];
        }
    };
}
