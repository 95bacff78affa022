package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.util.SizeFCompat;
import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图像压缩器类，用于处理图像的缩放与压缩，并将压缩后的图像保存到缓存目录， 同时尽可能保留图像的 EXIF 信息。
 */
public class ImageCompressor {
  public final Context context;
  public final ExifCopier exifCopier;

  /**
   * 构造函数，初始化图像压缩器。
   *
   * @param context   应用上下文，用于获取资源和文件等信息。
   * @param exifCopier EXIF 复制器，用于在压缩后保留图像的 EXIF 信息。
   */
  public ImageCompressor(Context context, ExifCopier exifCopier) {
    this.context = context;
    this.exifCopier = exifCopier;
  }

  /**
   * 计算适合的图像采样大小。
   *
   * @param options 图像的解码选项，包含原始图像的尺寸信息。
   * @param reqWidth 需要的图像宽度。
   * @param reqHeight 需要的图像高度。
   * @return 返回适合的采样大小，用于缩放图像。
   */
  public final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // Reads dimensions already stored in options. When both are 0 the loop is skipped and 1 is
    // returned.
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    if (height > reqHeight || width > reqWidth) {
      final int halfHeight = height / 2;
      final int halfWidth = width / 2;

      // Doubles while both halved sides stay at or above the request, so the result is a power of
      // two. Example: 4000x3000 with a request of 1000x750 gives 2, then 4, then stops, which
      // decodes to 1000x750.
      while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
        inSampleSize *= 2;
      }
    }

    return inSampleSize;
  }

  /**
   * 根据原图尺寸及用户提供的最大宽高，计算目标尺寸。
   *
   * @param srcWidth 原图的宽度。
   * @param srcHeight 原图的高度。
   * @param userMaxWidth 用户提供的最大宽度，可能为 null。
   * @param userMaxHeight 用户提供的最大高度，可能为 null。
   * @return 根据原图尺寸和用户提供的最大限制返回目标尺寸。
   */
  public final SizeFCompat calculateTargetSize(
      double srcWidth, double srcHeight, Double userMaxWidth, Double userMaxHeight) {
    double aspectRatio = srcWidth / srcHeight;
    boolean hasMaxWidth = userMaxWidth != null;
    boolean hasMaxHeight = userMaxHeight != null;

    // 处理宽度和高度的最小值
    double width = hasMaxWidth ? Math.min(srcWidth, Math.round(userMaxWidth)) : srcWidth;
    double height = hasMaxHeight ? Math.min(srcHeight, Math.round(userMaxHeight)) : srcHeight;

    // Downscaling happens only when a limit is strictly below the source; larger limits never
    // upscale.
    boolean shouldDownscaleWidth = hasMaxWidth && userMaxWidth < srcWidth;
    boolean shouldDownscaleHeight = hasMaxHeight && userMaxHeight < srcHeight;

    // 如果需要缩小图像
    if (shouldDownscaleWidth || shouldDownscaleHeight) {
      double widthForMaxHeight = height * aspectRatio;
      double heightForMaxWidth = width / aspectRatio;

      // 选择更合适的尺寸来保持长宽比
      if (heightForMaxWidth > height) {
        width = Math.round(widthForMaxHeight);
      } else {
        height = Math.round(heightForMaxWidth);
      }
    }

    return new SizeFCompat((float) width, (float) height);
  }

  /**
   * 复制原始图像的 EXIF 数据到压缩后的图像，尽量保留原始图像的细节信息。
   *
   * @param originalPath 原始图像路径。
   * @param compressedImagePath 压缩后的图像路径。
   */
  public final void copyExif(String originalPath, String compressedImagePath) {
    // Any EXIF failure is swallowed, so the compressed file is kept without metadata.
    try {
      ExifInterface oldExif = new ExifInterface(originalPath);
      ExifInterface newExif = new ExifInterface(compressedImagePath);

      // 复制原始 EXIF 数据
      exifCopier.copy(oldExif, newExif);
    } catch (Exception e) {
      // 忽略保存 EXIF 数据时发生的错误
    }
  }

  /**
   * 准备文件的路径，确保输出目录存在。
   *
   * @param dir 输出目录。
   * @param pathSuffix 文件名后缀。
   * @return 返回目标文件。
   */
  public final File prepareFile(File dir, String pathSuffix) {
    File file = new File(dir, pathSuffix);
    // Creates missing parent directories; with a "/scaled_<name>" suffix the parent is the cache
    // directory.
    if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
    return file;
  }

  /**
   * 将缩放后的图像保存到缓存目录。
   *
   * @param pathSuffix 文件名后缀。
   * @param scaledBitmap 缩放后的图像位图。
   * @param imageQuality 图像的压缩质量。
   * @return 返回保存的文件。
   * @throws IOException 如果保存文件过程中发生 I/O 错误。
   */
  public final File saveBitmap(String pathSuffix, Bitmap scaledBitmap, int imageQuality)
      throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Bitmaps with alpha are saved as lossless PNG, which ignores the quality value. Others are
    // saved as JPEG at imageQuality.
    Bitmap.CompressFormat format =
        scaledBitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

    // 压缩位图到内存流
    scaledBitmap.compress(format, imageQuality, out);

    // 准备文件并将内容写入文件
    File compressedImageFile = prepareFile(context.getCacheDir(), pathSuffix);
    // The whole encoded image is buffered in memory before it is written.
    FileOutputStream fileOutput = createOutputStream(compressedImageFile);
    try {
      fileOutput.write(out.toByteArray());
    } finally {
      fileOutput.close();
    }
    return compressedImageFile;
  }

  /**
   * 创建输出流，用于写入文件。
   *
   * @param compressedImageFile 压缩后的图像文件。
   * @return 文件输出流。
   * @throws FileNotFoundException 如果文件无法打开或创建。
   */
  public final FileOutputStream createOutputStream(File compressedImageFile)
      throws FileNotFoundException {
    return new FileOutputStream(compressedImageFile);
  }

  /**
   * 缩放图像位图。
   *
   * @param bitmap 原始图像位图。
   * @param width 目标宽度。
   * @param height 目标高度。
   * @param highQuality 是否进行高质量缩放。
   * @return 缩放后的图像位图。
   */
  public final Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean highQuality) {
    return Bitmap.createScaledBitmap(bitmap, width, height, highQuality);
  }

  /**
   * 解码图像文件为位图。
   *
   * @param imagePath 图像文件路径。
   * @param options 图像解码选项。
   * @return 解码后的图像位图。
   */
  public final Bitmap decodeFile(String imagePath, BitmapFactory.Options options) {
    return BitmapFactory.decodeFile(imagePath, options);
  }

  /**
   * 获取图像的原始尺寸。
   *
   * @param imagePath 图像文件路径。
   * @return 图像的原始尺寸。
   */
  public SizeFCompat getImageSize(String imagePath) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Bounds-only decode, so no pixel memory is allocated. An unreadable file leaves both sizes at
    // -1.
    options.inJustDecodeBounds = true;
    decodeFile(imagePath, options);
    return new SizeFCompat(options.outWidth, options.outHeight);
  }

  /**
   * 压缩图像并保存到缓存目录。
   *
   * @param imagePath 原始图像路径。
   * @param userMaxWidth 用户指定的最大宽度。
   * @param userMaxHeight 用户指定的最大高度。
   * @param imageQuality 图像的压缩质量。
   * @return 压缩后的图像路径。
   */
  public String compressImage(
          String imagePath, Double userMaxWidth, Double userMaxHeight, int imageQuality) {
    SizeFCompat originalImageSize = getImageSize(imagePath);

    // 如果图像尺寸无效，直接返回原始路径
    if (originalImageSize.getWidth() == -1 || originalImageSize.getHeight() == -1) {
      return imagePath;
    }

    // 如果未指定宽、高或质量压缩，直接返回原始图像
    if (userMaxWidth == null && userMaxHeight == null && imageQuality >= 100) {
      // With no size limit and quality at 100 or more, the original file is returned untouched.
      return imagePath;
    }

    try {
      // 获取文件名
      String[] pathSegments = imagePath.split("/");
      // Only the last path segment is kept. Output is written to the cache as "scaled_<name>", so
      // inputs with the same name overwrite each other.
      String pathSuffix = pathSegments[pathSegments.length - 1];

      // 计算目标尺寸
      SizeFCompat targetSize = calculateTargetSize(originalImageSize.getWidth(), originalImageSize.getHeight(), userMaxWidth, userMaxHeight);

      // 计算采样大小并解码图像
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.outWidth = (int) originalImageSize.getWidth();
      options.outHeight = (int) originalImageSize.getHeight();
      options.inSampleSize =
              calculateInSampleSize(options, (int) targetSize.getWidth(), (int) targetSize.getHeight());

      Bitmap scaledBitmap = decodeFile(imagePath, options);
      // If decoding fails, the original path is returned.
      if (scaledBitmap == null) return imagePath;

      // 保存缩放后的图像并保留EXIF信息
      File file =
              saveScaledBitmap(
                      scaledBitmap,
                      (double) targetSize.getWidth(),
                      (double) targetSize.getHeight(),
                      imageQuality,
                      pathSuffix);
      copyExif(imagePath, file.getPath());
      return file.getPath();
    } catch (IOException e) {
      // I/O errors are rethrown unchecked.
      throw new RuntimeException(e);
    }
  }

  /**
   * 保存缩放后的图像并返回保存的文件。
   *
   * @param scaledBitmap 待缩放的图像位图。
   * @param targetWidth 目标宽度。
   * @param targetHeight 目标高度。
   * @param imageQuality 图像的压缩质量。
   * @param pathSuffix 文件名后缀。
   * @return 压缩后的文件对象。
   * @throws IOException 如果保存过程中发生 I/O 错误。
   */
  public final File saveScaledBitmap(
      Bitmap scaledBitmap,
      Double targetWidth,
      Double targetHeight,
      int imageQuality,
      String pathSuffix)
      throws IOException {
    // Exact resize after the subsampled decode. intValue() truncates, but the targets are already
    // rounded.
    scaledBitmap = scaleBitmap(scaledBitmap, targetWidth.intValue(), targetHeight.intValue(), false);
    // The leading slash still resolves under the cache directory because File(dir, child) joins
    // the two.
    return saveBitmap("/scaled_" + pathSuffix, scaledBitmap, imageQuality);
  }
}
