// Stand-in for ShareSDK (share and sign-in SDK): keeps the registered platforms and hands them out by name.
package cn.sharesdk.framework;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context context;
    private static final List<Class<? extends CustomPlatform>> customPlatforms = new ArrayList<Class<? extends CustomPlatform>>();
    // One instance per name, so the same name always gives the same platform.
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    public static synchronized void initSDK(Context ctx) {
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            app = app != null ? app : ctx;
            // A new application (a fresh start in the same process) gets platforms of its own.
            if (context != app) {
                context = app;
                platforms.clear();
            }
        }
    }

    public static synchronized void registerPlatform(Class<? extends CustomPlatform> cls) {
        if (cls != null && !customPlatforms.contains(cls)) {
            customPlatforms.add(cls);
        }
    }

    public static Platform getPlatform(Context ctx, String name) {
        initSDK(ctx);
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        if (name == null) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform != null) {
            return platform;
        }
        // Platforms registered since the last lookup are created now.
        for (Class<? extends CustomPlatform> cls : customPlatforms) {
            if (!isCreated(cls)) {
                Platform custom = create(cls);
                platforms.put(custom.getName(), custom);
            }
        }
        platform = platforms.get(name);
        if (platform == null) {
            platform = createOutside(name);
            if (platform != null) {
                platforms.put(name, platform);
            }
        }
        return platform;
    }

    private static boolean isCreated(Class<? extends CustomPlatform> cls) {
        for (Platform platform : platforms.values()) {
            if (platform.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    private static Platform create(Class<? extends CustomPlatform> cls) {
        try {
            Constructor<? extends CustomPlatform> constructor = cls.getConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create platform " + cls.getName(), e);
        }
    }

    /**
     * This stub knows only these seven outside platforms, and any other name gives null. ShareSDK
     * itself offers many more platforms.
     */
    private static Platform createOutside(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(context);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(context);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        } else if (TencentWeibo.NAME.equals(name)) {
            return new TencentWeibo(context);
        } else if (ShortMessage.NAME.equals(name)) {
            return new ShortMessage(context);
        }
        return null;
    }
}
