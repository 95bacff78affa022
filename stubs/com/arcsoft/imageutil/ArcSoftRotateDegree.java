// Stand-in for ArcSoft's image utility SDK ArcSoftRotateDegree (a vendor SDK, not served by any registry): only the members this project calls.
package com.arcsoft.imageutil;

/** Clockwise rotation angles for ArcSoftImageUtil.rotateImage. */
public enum ArcSoftRotateDegree {
    DEGREE_90,
    DEGREE_180,
    DEGREE_270
}
