/*
 * Caches one LocalUser in memory. It loads from CacheManager on the first getUser and writes
 * through to CacheManager on each save. All methods synchronize on the class, so the memory copy
 * and the stored copy change together. clear stores a blank user and relies on the application
 * context captured by an earlier getUser; the next getUser reloads that blank tourist.
 */
package com.fenvitro.unified.antiaddiction.core.data.user;

import android.content.Context;

import com.fenvitro.unified.antiaddiction.cache.CacheManager;

/**
 * 当前用户：内存中只有一个 LocalUser，读写都经过它，保存时写入 CacheManager；clear（登出）后存储中也是游客
 */
public class UserManager {
    public static final UserManager INSTANCE = new UserManager();

    private static LocalUser user;
    private static Context appContext;

    private UserManager() {
    }

    public static synchronized LocalUser getUser(Context context) {
        if (user == null) {
            appContext = context.getApplicationContext();
            user = CacheManager.instance.getUser(context);
        }
        return user;
    }

    public static synchronized void saveUser(Context context, LocalUser localUser) {
        user = localUser;
        CacheManager.instance.saveUser(context, localUser);
    }

    public static synchronized void clear() {
        user = null;
        CacheManager.instance.saveUser(appContext, new LocalUser());
    }
}
