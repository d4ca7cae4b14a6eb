/*
 * Passes the data of the list's first response to LicenceRowAdapter, and any later responses are
 * not used.
 */
package com.galvivel.drivinglicenceverificationpakistan.adapter;

import android.content.Context;

import com.galvivel.drivinglicenceverificationpakistan.responce_model.PunjabDrivingLicenceData;

import java.util.List;

/**
 * Lists the rows of the list's only answer.
 */
public class PunjabDrivingLicenceAdapter extends LicenceRowAdapter {

    public PunjabDrivingLicenceAdapter(Context context, List<PunjabDrivingLicenceData> list) {
        // An empty list throws IndexOutOfBoundsException here.
        super(context, list.get(0).getData());
    }
}
