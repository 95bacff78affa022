package imaging;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.PackageInfoFlags;
import android.os.Build;
import android.os.Build.VERSION_CODES;

import java.util.Arrays;

/** 权限工具类，用于处理和查询 Android 应用的权限。 */
 public abstract class PermissionUtils {

     /**
      * 兼容不同 Android 版本获取应用信息
      *
      * @param packageManager 包管理器 {@link PackageManager}
      * @param packageName 包名
      * @return 对应包名的 {@link PackageInfo}
      * @throws PackageManager.NameNotFoundException 如果未找到包名
      */
     public static PackageInfo getPackageInfoCompat(PackageManager packageManager, String packageName)
         throws PackageManager.NameNotFoundException {
       // The PackageInfoFlags overload exists from Android 13 (TIRAMISU) on; the int-flag overload
       // is deprecated there. Both ask for GET_PERMISSIONS so requestedPermissions is filled.
       if (Build.VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
           return packageManager.getPackageInfo(packageName, PackageInfoFlags.of(PackageManager.GET_PERMISSIONS));
       } else {
           return packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
       }
     }

     /**
      * 判断应用是否在清单中声明了指定权限
      *
      * <p>此方法检查指定权限是否在应用请求的权限列表中，使用 兼容版本的 {@link PackageManager} 查询类 以确保与所有 Android 版本的相容性。
      *
      * @param context 应用所在的 {@link Context}
      * @param permission 要检查的权限名称。使用 {@link Manifest.permission}
      *     中定义的预定义权限名称为常量，例如 {@code android.Manifest.permission.CAMERA}。
      * @return 如果应用声明了指定权限，则返回 {@code true}，否则返回 {@code false}。
      */
     public static boolean hasPermission(Context context, String permission) {
       try {
         PackageManager packageManager = context.getPackageManager();
         // Checks only the manifest declaration, not whether the user has granted the permission
         // at runtime.
         PackageInfo packageInfo =
             getPackageInfoCompat(packageManager, context.getPackageName());

         // 检查权限是否在请求的权限列表中
         return packageInfo.requestedPermissions != null
             && Arrays.asList(packageInfo.requestedPermissions).contains(permission);
       } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         // If the app's own package cannot be found, the answer is false.
         return false;
       }
     }
     /**
      * 判断应用是否在清单中声明了 CAMERA 权限
      * @param context 应用上下文 {@link Context}
      * @return 如果应用声明了 CAMERA 权限，则返回 {@code true}，否则返回 {@code false}。
      */
     public static boolean hasCameraPermission(Context context) {
       // True when CAMERA is declared; a runtime grant is still needed before use.
       return hasPermission(context, Manifest.permission.CAMERA);
     }
}
