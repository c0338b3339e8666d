/*
 * Application entry point that hands startup to BaseAppLike through Tinker's loader, so Tinker
 * patching can apply.
 */
package com.garreria.tinyclass;

import com.tencent.tinker.loader.app.TinkerApplication;

public class BaseApp extends TinkerApplication{
    // 把要运行在tinker中的ApplicationLike交给TinkerApplication来代理
    public BaseApp() {
        super(   7,
                BaseAppLike.class.getName(),"com.tencent.tinker.loader.TinkerLoader", false);
    }


}
