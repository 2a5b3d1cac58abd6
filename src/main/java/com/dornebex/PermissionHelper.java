/*
 * Reads which permissions the app's package requests and asks the user to grant them. Requested
 * permissions come from PackageManager and are filtered against a fixed list or turned into
 * PermissionInfo records. Checking, rationale and request calls go through reflection: a class
 * named by a decrypted string is created with its no-argument constructor, and a method whose name
 * the caller passes in is invoked on it. The static fields are filled once at class load, before
 * any method can read them.
 */
package com.dornebex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.dornebex.stringfrog.StringDecryptor;
import com.dornebex.util.SHLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

    /**
     * Used by the array overload of requestPermission as the single permission whose grant state
     * decides whether the whole array is requested.
     */
    public static final String checkedPermission;

    /**
     * Indexed by request code in requestPermission(Activity, int), so every code passed there must
     * be a valid index into this array.
     */
    private static final String[] permissionNames;

    /**
     * Matched by exact string equality in isDangerPermission, so getDangerPermissions keeps only
     * requested permissions spelled exactly as listed here.
     */
    private static String[] dangerPermissionList;

    static {
        // Runs once when the class is loaded, so checkedPermission and both arrays are set before
        // any static method is called.
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        checkedPermission = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        permissionNames = new String[]{};
        dangerPermissionList = new String[]{};
    }


    private static boolean isDangerPermission(String permission) {
        // Linear scan over the list on every call.
        return Arrays.asList(dangerPermissionList).contains(permission);
    }

    private static String[] getRequestedPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        String[] result = new String[0];

        try {
            // Without GET_PERMISSIONS the returned PackageInfo leaves requestedPermissions null.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestPermissions = info.requestedPermissions;
            // A package that requests no permissions gives null here, so result stays the
            // zero-length array and callers can loop without a null check.
            if (requestPermissions != null) {
                result = new String[requestPermissions.length];
                for (int i = 0; i < requestPermissions.length; ++i) {
                    result[i] = requestPermissions[i];
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the zero-length array is returned as well.
            e.printStackTrace();
        }

        return result;
    }

    public static int checkSelfPermission(Activity activity, String permission, String methodName) {
        Object obj = null;
        try {
            // The named class needs a public no-argument constructor and a public method with
            // parameters (Context, String) named methodName.
            Class<?> forName = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            Object newInstance = forName.newInstance();
            obj = forName.getMethod(methodName, Context.class, String.class).invoke(newInstance, activity, permission);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // The reflected result is printed and parsed as an int, so it must print as a decimal
        // number; for example "0" becomes 0, which equals PackageManager.PERMISSION_GRANTED.
        return Integer.valueOf(obj.toString());
    }

    public static void closeAndroidPDialog() {
        // Does nothing below API level 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Each lookup has its own try block, so a failure in this one still lets the
                // second block run.
                Class<?> clazz = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Class<?> clazz = Class.forName(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}));
                Method declaredMethod = clazz.getDeclaredMethod(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}));
                declaredMethod.setAccessible(true);
                // A null receiver means the looked-up method must be static; the object it returns
                // is the one whose field is set below.
                Object instance = declaredMethod.invoke(null);
                Field declaredField = clazz.getDeclaredField(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}));
                declaredField.setAccessible(true);
                // setBoolean needs a field of type boolean; every failure in this block is caught
                // and printed, so the method never throws.
                declaredField.setBoolean(instance, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String[] getDangerPermissions(Context context) {
        String[] permissions = getRequestedPermissions(context);
        List<String> list = new ArrayList<>();

        // Keeps the manifest order of requested permissions in the result.
        for (String permission : permissions) {
            if (isDangerPermission(permission)) {
                list.add(permission);
            }
        }

        return list.toArray(new String[list.size()]);
    }

    public static List<PermissionInfo> getPermissionInfo(Context context) {
        List<PermissionInfo> permissionInfos = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = info.requestedPermissions;
            // No requested permissions gives an empty list rather than null.
            if (requestedPermissions == null) {
                return permissionInfos;
            }

            for (String permission : requestedPermissions) {
                // Each lookup has its own try, so a permission the system does not know is skipped
                // and the rest are still added; the list can be shorter than the requested array.
                try {
                    PermissionInfo permissionInfo = context.getPackageManager().getPermissionInfo(permission, 0);
                    permissionInfos.add(permissionInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return permissionInfos;
    }

    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        // Only PERMISSION_DENIED fails the check: {0, -1} returns false, and an empty array
        // returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    public static void requestPermission(Activity activity, int requestCode) {
        // A null activity or an API level below 23 returns without doing anything.
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // requestCode serves both as the index into permissionNames and as the code handed
                // to the request, so the result callback gets back a code that maps to the same
                // permission.
                String permission = permissionNames[requestCode];

                try {
                    if (checkSelfPermission(activity, permission, StringDecryptor.decrypt(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
                        SHLog.i(StringDecryptor.decrypt(new byte[]{},
                                new byte[]{}));
                        // Both branches request the single permission with the same requestCode;
                        // the rationale branch only adds a log line first.
                        if (shouldShowRequestPermissionRationale(activity, permission, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            requestPermissions(activity, new String[]{permission}, requestCode, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        } else {
                            requestPermissions(activity, new String[]{permission}, requestCode, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        }
                    } else {
                        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    }
                } catch (RuntimeException e) {
                    SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + e.getMessage());
                }
            }

        }
    }

    public static void requestPermission(Activity activity, String[] permissions) {
        // Only checkedPermission is tested: if it is already granted, nothing in the array is
        // requested, even entries not yet granted; the request code is always 0 and activity must
        // be non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getPackageManager().checkPermission(checkedPermission, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(permissions, 0);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, String methodName) {
        try {
            // Same reflective pattern as checkSelfPermission, with a target method taking
            // (Activity, String[], int); failures are only printed, so the caller cannot tell that
            // no request was made.
            Class<?> forName = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            Object newInstance = forName.newInstance();
            forName.getMethod(methodName, Activity.class, String[].class, int.class).invoke(newInstance, activity, permissions, requestCode);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission, String methodName) {
        Object obj = null;
        try {
            Class<?> forName = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            Object newInstance = forName.newInstance();
            // The target method takes (Activity, String) and its result is read as a boolean
            // below.
            obj = forName.getMethod(methodName, Activity.class, String.class).invoke(newInstance, activity, permission);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Boolean.parseBoolean gives true only for the text "true" in any letter case; any other
        // printed value gives false.
        return Boolean.parseBoolean(obj.toString());
    }

}
