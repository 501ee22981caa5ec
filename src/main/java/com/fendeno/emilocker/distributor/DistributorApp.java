/*
 * Application.onCreate runs once per process before any activity is created. So the base address
 * set here is already in place when a screen first builds a request through RetrofitClient.
 */
package com.fendeno.emilocker.distributor;

import android.app.Application;

import app.brand.AppConfig;
import app.brand.BrandManager;

import com.fendeno.emilocker.distributor.api.RetrofitClient;

/** Points the network client at brand.json's apiBase and starts the config and branding refresh. */
public class DistributorApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RetrofitClient.setBaseUrl(BrandManager.getApiBase(this, "https://backend.example/api/v2/"));
        AppConfig.refreshConfigAsync(this);
        BrandManager.fetchBranding(this);
    }
}
