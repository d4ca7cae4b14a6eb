/*
 * Passes only the first answer's rows to LicenceRowAdapter, which then shows one item per row; an
 * empty list throws during construction.
 */
package com.galvivel.drivinglicenceverificationpakistan.adapter;

import android.content.Context;

import com.galvivel.drivinglicenceverificationpakistan.responce_model.KpkDrivingLicenceData;

import java.util.List;

/**
 * Lists the rows of the list's only answer.
 */
public class KpkDrivingLicenceAdapter extends LicenceRowAdapter {

    public KpkDrivingLicenceAdapter(Context context, List<KpkDrivingLicenceData> list) {
        super(context, list.get(0).getData());
    }
}
