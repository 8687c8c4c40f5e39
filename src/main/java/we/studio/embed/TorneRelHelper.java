/*
 * A single shared instance whose init only writes a debug line with the package name.
 */
package we.studio.embed;

import android.content.Context;

/**
 * TorneRel 广告聚合的初始化助手：只记日志。
 * TorneRel 由游戏自己的广告桥初始化，这里不调用它。
 */
public class TorneRelHelper {
    public static final TorneRelHelper INSTANCE = new TorneRelHelper();

    private TorneRelHelper() {
    }

    public void init(Context context) {
        EmbedLog.d("TorneRelHelper init: " + context.getPackageName());
    }
}
