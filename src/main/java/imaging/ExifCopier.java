package imaging;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Copies the EXIF attributes worth keeping from an original image to its compressed copy.
 */
public class ExifCopier {

  /**
   * Orientation is kept so the copy shows the right way up; the rest is capture and location
   * metadata.
   */
  private static final String[] ATTRIBUTES = {
      ExifInterface.TAG_ORIENTATION,
      ExifInterface.TAG_DATETIME,
      ExifInterface.TAG_DATETIME_ORIGINAL,
      ExifInterface.TAG_MAKE,
      ExifInterface.TAG_MODEL,
      ExifInterface.TAG_FLASH,
      ExifInterface.TAG_FOCAL_LENGTH,
      ExifInterface.TAG_EXPOSURE_TIME,
      ExifInterface.TAG_F_NUMBER,
      ExifInterface.TAG_WHITE_BALANCE,
      ExifInterface.TAG_GPS_LATITUDE,
      ExifInterface.TAG_GPS_LATITUDE_REF,
      ExifInterface.TAG_GPS_LONGITUDE,
      ExifInterface.TAG_GPS_LONGITUDE_REF,
      ExifInterface.TAG_GPS_ALTITUDE,
      ExifInterface.TAG_GPS_ALTITUDE_REF,
      ExifInterface.TAG_GPS_TIMESTAMP,
      ExifInterface.TAG_GPS_DATESTAMP,
      ExifInterface.TAG_GPS_PROCESSING_METHOD,
  };

  /**
   * Copies each attribute the original has and saves the new file's EXIF.
   */
  public void copy(ExifInterface oldExif, ExifInterface newExif) throws IOException {
    for (String attribute : ATTRIBUTES) {
      String value = oldExif.getAttribute(attribute);
      // Tags the original lacks are skipped, leaving whatever the copy already holds for them.
      if (value != null) {
        newExif.setAttribute(attribute, value);
      }
    }
    // One write after all tags are set; until then the changes exist only in memory. Throws if the
    // file cannot be rewritten.
    newExif.saveAttributes();
  }
}
