/*
 * Filled by Gson reflection from "data"; the getter returns the stored list itself, or null if the
 * answer lacked it.
 */
package com.galvivel.drivinglicenceverificationpakistan.responce_model;

import java.util.List;

/**
 * The verification API's answer: each row of "data" is a list of strings, a heading or a
 * label and its value.
 */
public class KpkDrivingLicenceData {

    private List<List<String>> data;

    public List<List<String>> getData() {
        return data;
    }
}
