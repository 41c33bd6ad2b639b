/*
 * Parcelable factory behind DataToSolution.CREATOR that rebuilds instances through the
 * package-private Parcel constructor and allocates typed arrays.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DataToSolutionCreator implements Parcelable.Creator<DataToSolution> {

    @Override
    public DataToSolution createFromParcel(Parcel source) {
        return new DataToSolution(source);
    }

    @Override
    public DataToSolution[] newArray(int size) {
        return new DataToSolution[size];
    }
}
