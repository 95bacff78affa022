/*
 * Holds a study info id, a validate id and a validate type id, all private and without accessors.
 */
package com.work.facesdk.Bean;

public class FacePutBean {

    private String studyInfoId;
    private String validateId;
    private String validateTypeId;
}
