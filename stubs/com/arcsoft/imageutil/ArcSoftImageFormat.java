// Stand-in for ArcSoft's image utility SDK ArcSoftImageFormat (a vendor SDK, not served by any registry): only the members this project calls.
package com.arcsoft.imageutil;

/** Image data layouts; only NV21 is used. */
public enum ArcSoftImageFormat {
    /** Full-size Y plane followed by a half-size plane of interleaved V,U byte pairs. */
    NV21
}
