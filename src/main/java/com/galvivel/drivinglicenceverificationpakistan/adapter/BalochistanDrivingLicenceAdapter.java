/*
 * Hands the rows of the list's first element to LicenceRowAdapter. An empty list throws
 * IndexOutOfBoundsException at construction, and later elements are never read.
 */
package com.galvivel.drivinglicenceverificationpakistan.adapter;

import android.content.Context;

import com.galvivel.drivinglicenceverificationpakistan.responce_model.BalochistanDrivingLicenceData;

import java.util.List;

/**
 * Lists the rows of the list's only answer.
 */
public class BalochistanDrivingLicenceAdapter extends LicenceRowAdapter {

    public BalochistanDrivingLicenceAdapter(Context context, List<BalochistanDrivingLicenceData> list) {
        super(context, list.get(0).getData());
    }
}
