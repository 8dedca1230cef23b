/*
 * Relays host activity lifecycle events to registered IActivityCallback listeners. A shared
 * instance from getInstance holds the listener list. registerActivityCallBack either adds a given
 * listener or scans the app's dex for the first concrete BaseActivityCallBack subclass under
 * com.cyvifen.channel and instantiates it. Each event method records the call with
 * ApiStatusChecker at once, then posts a task that walks the list 500 ms later and forwards the
 * event.
 */
package com.cyvifen.sdk.defaultSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import com.cyvifen.ApiStatusChecker;
import com.cyvifen.sdk.interfaces.IActivityCallback;
import com.cyvifen.sdk.open.CyvifenLog;
import com.cyvifen.sdk.open.CyvifenSDK;

import dalvik.system.DexFile;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ActivityCallBack {
    public static final String TAG = "ActivityCallBack";
    /**
     * Created on the first getInstance call and never reset, so registered listeners stay for the
     * life of the process.
     */
    public static ActivityCallBack instance;
    /**
     * Listeners in registration order. Each dispatched event reaches every entry, duplicates
     * included, and nothing here removes entries.
     */
    public final List<IActivityCallback> mActivityCallbacks = new ArrayList<IActivityCallback>();

    /**
     * Returns the first class whose name starts with pkgName, that is neither an interface nor
     * abstract, and that parent is assignable from. Returns null if none qualifies or the dex
     * cannot be read. Entries are scanned in dex order, so with several matches that order decides
     * which one wins.
     */
    public static Class<?> findClassImplements(Context ctx, String pkgName, Class<?> parent) {
        CyvifenLog.dLog(TAG,"findClassImplements() called with: packageName = [" + pkgName + "], superClass = ["
                + parent.getSimpleName() + "]");
        DexFile dex = null;
        try {
            // Only the file at getPackageCodePath is opened, so classes packaged anywhere else are
            // not seen.
            dex = new DexFile(ctx.getPackageCodePath());
            Enumeration<String> entries = dex.entries();
            while (entries.hasMoreElements()) {
                String entry = entries.nextElement();
                // This is a plain string-prefix test. "com.cyvifen.channel" also matches packages
                // such as "com.cyvifen.channelx".
                if (!entry.startsWith(pkgName)) {
                    continue;
                }
                Class<?> clazz = null;
                CyvifenLog.dLog(TAG,"Checking class: " + entry);
                try {
                    // The one-argument Class.forName also initialises the class, so the static
                    // initialisers of every candidate under the prefix run, even for candidates
                    // rejected below.
                    clazz = Class.forName(entry);
                } catch (ClassNotFoundException | NoClassDefFoundError e) {
                    // A class whose dependencies cannot be resolved is skipped instead of ending
                    // the scan.
                    continue;
                }
                // Abstract classes are excluded, so BaseActivityCallBack itself never matches. A
                // concrete subclass of it under com.cyvifen.channel passes all three tests, while
                // an interface there fails the first.
                if (!clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers()) &&
                        parent.isAssignableFrom(clazz)) {
                    CyvifenLog.dLog(TAG,"Found matching class: " + entry);
                    // The dex is closed before this early return as well as after a full scan.
                    dex.close();
                    return clazz;
                }
            }
            dex.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static ActivityCallBack getInstance() {
        if (instance == null) {
            instance = new ActivityCallBack();
        }
        return instance;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so every event method must be called on
     * a thread that has one, normally the main thread. The event reaches the listeners'
     * Activity-taking overload, not their deprecated no-arg one.
     */
    @Deprecated
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        ApiStatusChecker.getInstance().recordCall("onActivityResult");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    // The deprecated overloads read CyvifenSDK's current activity when the delayed
                    // task runs, not when the event happened. After 500 ms it may be a different
                    // activity, or null.
                    callBack.onActivityResult(CyvifenSDK.getInstance().getActivity(), requestCode, resultCode, data);
                }
            }
        }, 500);
    }

    /**
     * The call is recorded at once but delivered 500 ms later. Because the list is read when the
     * task runs, a listener registered within that window still receives the event.
     */
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        ApiStatusChecker.getInstance().recordCall("onActivityResult");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onActivityResult(activity, requestCode, resultCode, data);
                }
            }
        }, 500);
    }

    /**
     * Returns at once, so the host's own back handling is neither delayed nor blocked. Listeners
     * learn of it half a second later.
     */
    @Deprecated
    public void onBackPressed() {
        ApiStatusChecker.getInstance().recordCall("onBackPressed");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onBackPressed(CyvifenSDK.getInstance().getActivity());
                }
            }
        }, 500);
    }


    /**
     * Listeners receive exactly the activity passed here, even if it has finished by the time the
     * task runs.
     */
    public void onBackPressed(final Activity activity) {
        ApiStatusChecker.getInstance().recordCall("onBackPressed");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onBackPressed(activity);
                }
            }
        }, 500);
    }

    /**
     * newConfig is captured by the posted task and read by listeners only when the task runs.
     */
    public void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
        ApiStatusChecker.getInstance().recordCall("onConfigurationChanged");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onConfigurationChanged(activity, newConfig);
                }
            }
        }, 500);
    }

    @Deprecated
    public void onConfigurationChanged(final Configuration newConfig) {
        ApiStatusChecker.getInstance().recordCall("onConfigurationChanged");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onConfigurationChanged(CyvifenSDK.getInstance().getActivity(), newConfig);
                }
            }
        }, 500);
    }

    /**
     * Listeners' onCreate runs half a second after the host's, so they cannot take part in the
     * host's initial setup.
     */
    @Deprecated
    public void onCreate() {
        ApiStatusChecker.getInstance().recordCall("onCreate");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onCreate(CyvifenSDK.getInstance().getActivity());
                }
            }
        }, 500);
    }

    public void onCreate(final Activity activity) {
        ApiStatusChecker.getInstance().recordCall("onCreate");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onCreate(activity);
                }
            }
        }, 500);
    }

    @Deprecated
    public void onDestroy() {
        ApiStatusChecker.getInstance().recordCall("onDestroy");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onDestroy(CyvifenSDK.getInstance().getActivity());
                }
            }
        }, 500);
    }

    /**
     * Listeners get this reference only after the delay, so the activity may already be torn down
     * when they see it.
     */
    public void onDestroy(final Activity activity) {
        ApiStatusChecker.getInstance().recordCall("onDestroy");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onDestroy(activity);
                }
            }
        }, 500);
    }

    @Deprecated
    public void onNewIntent(final Intent intent) {
        ApiStatusChecker.getInstance().recordCall("onNewIntent");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onNewIntent(CyvifenSDK.getInstance().getActivity(), intent);
                }
            }
        }, 500);
    }

    /**
     * The intent is held by the posted task until the listeners run.
     */
    public void onNewIntent(final Activity activity, final Intent intent) {
        ApiStatusChecker.getInstance().recordCall("onNewIntent");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onNewIntent(activity, intent);
                }
            }
        }, 500);
    }

    /**
     * Besides forwarding, the onPause relays save the calls ApiStatusChecker has recorded. Only
     * the two onPause forms do this.
     */
    @Deprecated
    public void onPause() {
        ApiStatusChecker.getInstance().recordCall("onPause");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onPause(CyvifenSDK.getInstance().getActivity());
                }
                // Saving runs after every listener has handled the pause, so calls recorded during
                // their handling are included.
                ApiStatusChecker.getInstance().saveApiStatus();
            }
        }, 500);
    }

    public void onPause(final Activity activity) {
        ApiStatusChecker.getInstance().recordCall("onPause");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onPause(activity);
                }
                ApiStatusChecker.getInstance().saveApiStatus();
            }
        }, 500);
    }

    @Deprecated
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        ApiStatusChecker.getInstance().recordCall("onRequestPermissionsResult");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onRequestPermissionsResult(CyvifenSDK.getInstance().getActivity(),
                            requestCode, permissions, grantResults);
                }
            }
        }, 500);
    }

    /**
     * permissions and grantResults are handed to listeners as given and read when the task runs,
     * not when this method is called.
     */
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        ApiStatusChecker.getInstance().recordCall("onRequestPermissionsResult");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                }
            }
        }, 500);
    }

    @Deprecated
    public void onRestart() {
        ApiStatusChecker.getInstance().recordCall("onRestart");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onRestart(CyvifenSDK.getInstance().getActivity());
                }
            }
        }, 500);
    }

    public void onRestart(final Activity activity) {
        ApiStatusChecker.getInstance().recordCall("onRestart");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onRestart(activity);
                }
            }
        }, 500);
    }

    @Deprecated
    public void onResume() {
        ApiStatusChecker.getInstance().recordCall("onResume");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onResume(CyvifenSDK.getInstance().getActivity());
                }
            }
        }, 500);
    }

    public void onResume(final Activity activity) {
        ApiStatusChecker.getInstance().recordCall("onResume");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onResume(activity);
                }
            }
        }, 500);
    }

    @Deprecated
    public void onStart() {
        ApiStatusChecker.getInstance().recordCall("onStart");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onStart(CyvifenSDK.getInstance().getActivity());
                }
            }
        }, 500);
    }

    /**
     * Same delayed relay as the other Activity-taking events: record now, deliver after 500 ms in
     * registration order.
     */
    public void onStart(final Activity activity) {
        ApiStatusChecker.getInstance().recordCall("onStart");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onStart(activity);
                }
            }
        }, 500);
    }

    @Deprecated
    public void onStop() {
        ApiStatusChecker.getInstance().recordCall("onStop");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onStop(CyvifenSDK.getInstance().getActivity());
                }
            }
        }, 500);
    }

    /**
     * Like every event except pause, this relay does not save API status.
     */
    public void onStop(final Activity activity) {
        ApiStatusChecker.getInstance().recordCall("onStop");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IActivityCallback callBack : mActivityCallbacks) {
                    callBack.onStop(activity);
                }
            }
        }, 500);
    }

    /**
     * Adds at most one discovered listener per call. The class needs a no-argument constructor,
     * which may be private since it is made accessible. If no class is found or construction
     * throws, nothing is added. Calling this twice adds a second instance, and both then receive
     * every event.
     */
    public void registerActivityCallBack(Application application){
        // Only the first matching class under "com.cyvifen.channel" is registered. Any further
        // subclasses of BaseActivityCallBack there are ignored.
        Class<?> clazz = findClassImplements(application, "com.cyvifen.channel", BaseActivityCallBack.class);
        if (clazz == null) {
            CyvifenLog.dLog(TAG,"Activity CallBack not found");
            return;
        }
        try {
            Constructor<?> declaredConstructor = clazz.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            IActivityCallback callBack = (IActivityCallback) declaredConstructor.newInstance();
            mActivityCallbacks.add(callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends without a duplicate check, so the same listener added twice receives each event
     * twice.
     */
    public void registerActivityCallBack(IActivityCallback callBack){
        mActivityCallbacks.add(callBack);
    }

}
