package com.prirato.strategy.normal.assets;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.roxhttp.ThreadManager;
import com.prirato.strategy.base.utils.SPUtil;
import com.prirato.strategy.normal.bean.NormalAssetsInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The piggy-bank strategy's owner: it holds the strategy server's host (the SDK's own is
 * CommonHelper.getROXStrategyUrl(context), a base ending in "/"), the cache switch and the cached lists of the user's
 * assets, and runs the six requests on ThreadManager, each to the callback it is handed. The user-info answer fills
 * the cache (AssetsInfoCallback): the lists are saved and read back at the next start while the cache is on.
 */
public class AssetsManager {

    public interface AssetsListener {
        void onAssetsChanged(AssetsManager manager);
    }

    private static final String CACHE_FILE = "prirato_strategy_assets";
    private static final String STOCK_KEY = "asset_stock_list";
    private static final String WITHDRAW_KEY = "withdraw_records";

    public final Context context;
    public final String host;
    public final boolean cacheEnabled;
    public List assetStockList;
    public List withdrawRecords;
    public AssetsListener listener;

    public AssetsManager(Context context, String host, boolean cacheEnabled) {
        this.context = context.getApplicationContext();
        this.host = host;
        this.cacheEnabled = cacheEnabled;
        this.assetStockList = cacheEnabled ? load(STOCK_KEY) : new ArrayList();
        this.withdrawRecords = cacheEnabled ? load(WITHDRAW_KEY) : new ArrayList();
    }

    public void checkStatus(String key, int id, CommonCallback callback) {
        ThreadManager.getInstance().addTask(new CheckStatusTask(this, key, id, callback));
    }

    public void fetchPiggyBank(int type, CommonCallback callback) {
        ThreadManager.getInstance().addTask(new FetchPiggyBankTask(this, type, callback));
    }

    public void fetchPiggyBanks(CommonCallback callback) {
        ThreadManager.getInstance().addTask(new FetchPiggyBanksTask(this, callback));
    }

    public void submitAmount(String value, int id, double amount, CommonCallback callback) {
        ThreadManager.getInstance().addTask(new SubmitAmountTask(this, value, id, amount, callback));
    }

    public void update(String key, int id, String extra, CommonCallback callback) {
        ThreadManager.getInstance().addTask(new UpdateTask(this, key, id, extra, callback));
    }

    /** The callback gets the user's NormalAssetsInfo. */
    public void fetchUserInfo(int id, String type, CommonCallback callback) {
        ThreadManager.getInstance().addTask(new UserInfoTask(this, id, type, new AssetsInfoCallback(new AssetsCallbackHolder(callback, this))));
    }

    public static String getHost(AssetsManager manager) {
        return manager.host;
    }

    public static boolean isCacheEnabled(AssetsManager manager) {
        return manager.cacheEnabled;
    }

    public static void setAssetStockList(AssetsManager manager, List list) {
        manager.assetStockList = list;
    }

    public static void saveAssetStockList(AssetsManager manager) {
        manager.save(STOCK_KEY, manager.assetStockList);
    }

    public static void setWithdrawRecords(AssetsManager manager, List list) {
        manager.withdrawRecords = list;
    }

    public static void saveWithdrawRecords(AssetsManager manager) {
        manager.save(WITHDRAW_KEY, manager.withdrawRecords);
    }

    public static void notifyAssetsChanged(AssetsManager manager) {
        if (manager.listener != null) {
            manager.listener.onAssetsChanged(manager);
        }
    }

    private void save(String key, List list) {
        SPUtil.getDefault().putString(context, CACHE_FILE, key, new JSONArray(list).toString());
    }

    private List load(String key) {
        String saved = SPUtil.getDefault().getString(context, CACHE_FILE, key);
        try {
            return NormalAssetsInfo.toList(TextUtils.isEmpty(saved) ? null : new JSONArray(saved));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }
}
